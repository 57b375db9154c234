/*
 * A custom view that draws a white dial with a dark rim and two hands for a stored hour and
 * minute. setTime stores both values and invalidates the view, so onDraw repaints the hands from
 * the new fields.
 */
package com.zalvedex.divinemercy.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * A clock face that shows the reminder time as an hour and a minute hand.
 */
class SimpleAnalogClock(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var hour = 0
        private set
    var minute = 0
        private set
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeCap = Paint.Cap.ROUND }

    /**
     * Values are kept as given: hour is reduced modulo 12 only when drawn, and minute is not
     * limited to a range.
     */
    fun setTime(hour: Int, minute: Int) {
        this.hour = hour
        this.minute = minute
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val cx = width / 2f
        val cy = height / 2f
        // The dial fills 90% of half the smaller side. For example, a 200 by 100 view gets centre
        // (100, 50) and radius 45.
        val r = min(cx, cy) * 0.9f
        paint.style = Paint.Style.FILL
        paint.color = Color.WHITE
        canvas.drawCircle(cx, cy, r, paint)
        paint.style = Paint.Style.STROKE
        paint.color = Color.DKGRAY
        // Rim and hand widths scale with the radius, so the clock looks the same at any size.
        paint.strokeWidth = r / 20
        canvas.drawCircle(cx, cy, r, paint)
        // 12 o'clock points up; the hour hand moves on with the minutes
        hand(canvas, cx, cy, (hour % 12 + minute / 60f) * 30f, r * 0.5f, r / 10)
        // Each minute turns the minute hand by 6 degrees, and the hour hand turns 30 degrees per
        // hour plus its share of the minutes. At 3:30 the hour hand is at 105 degrees and the
        // minute hand at 180.
        hand(canvas, cx, cy, minute * 6f, r * 0.8f, r / 16)
    }

    private fun hand(canvas: Canvas, cx: Float, cy: Float, degrees: Float, length: Float, stroke: Float) {
        val a = Math.toRadians(degrees.toDouble())
        paint.strokeWidth = stroke
        // Angles run clockwise from 12: x grows with the sine and y shrinks with the cosine,
        // because the canvas y axis points down. So 90 degrees points to 3 o'clock.
        canvas.drawLine(cx, cy, cx + length * sin(a).toFloat(), cy - length * cos(a).toFloat(), paint)
    }
}
