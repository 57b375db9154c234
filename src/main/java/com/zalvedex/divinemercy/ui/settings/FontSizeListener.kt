/*
 * Turns seek bar progress into a font size in sp, previews it on a sample text while dragging, and
 * stores it under "fontSize" when the drag ends. The size lives in an IntRef shared with the
 * settings screen, so onProgressChanged writes it and onStopTrackingTouch reads it back.
 */
package com.zalvedex.divinemercy.ui.settings

import android.util.TypedValue
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import kotlin.jvm.internal.Ref
import preferences.PreferenceHelper

class FontSizeListener(private val fontSize : Ref.IntRef, private val sampleText : TextView, private val fragment: SettingsFragment) : SeekBar.OnSeekBarChangeListener  {
    override fun onStopTrackingTouch(seeker : SeekBar) {
        // The toast shows whatever size the last onProgressChanged call computed.
        Toast.makeText(fragment.activity, "Font Size :"+fontSize.element, Toast.LENGTH_SHORT).show()
        //save the new value
        val value = fontSize.element
        val prefs = fragment.activity?.let { PreferenceHelper.getPreferences(it) }
        val editor = prefs?.edit()
        editor?.putInt("fontSize", value)
        // commit writes synchronously, and nothing is stored when activity is null.
        editor?.commit()
    }
    override fun onStartTrackingTouch(seeker : SeekBar) {}
    override fun onProgressChanged(seeker : SeekBar, progress : Int, fromUser : Boolean) {
        // Every ten progress steps add one sp to the 18 sp base, using integer division: progress
        // 0 gives 18, 9 gives 18 and 25 gives 20.
        fontSize.element = when(progress) {
            0 -> 18
            else -> 18 + (progress / 10)
        }
        sampleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize.element.toFloat())
    }
}
