package com.zalvedex.divinemercy.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * A row of step marks under a pager. Steps before the current one are drawn as done, the current
 * one larger and highlighted, the rest pale. A page past the last step shows every step done.
 */
class StepperIndicator(context: Context, attrs: AttributeSet?) : View(context, attrs), ViewPager.OnPageChangeListener {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var steps = 0
        private set
    var currentStep = 0
        private set

    fun setViewPager(pager: ViewPager?, steps: Int) {
        this.steps = steps
        currentStep = pager?.currentItem ?: 0
        pager?.addOnPageChangeListener(this)
        invalidate()
    }

    override fun onPageSelected(position: Int) {
        currentStep = position
        invalidate()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    override fun onPageScrollStateChanged(state: Int) {}

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = (24 * resources.displayMetrics.density).toInt()
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        if (steps <= 0) return
        val slot = width / steps.toFloat()
        val radius = minOf(slot, height.toFloat()) / 4
        for (i in 0 until steps) {
            paint.color = if (i == currentStep) Color.rgb(98, 0, 238) else if (i < currentStep) Color.DKGRAY else Color.LTGRAY
            canvas.drawCircle(slot * i + slot / 2, height / 2f, if (i == currentStep) radius * 1.5f else radius, paint)
        }
    }
}
