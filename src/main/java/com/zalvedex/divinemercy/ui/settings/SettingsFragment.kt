/*
 * Builds the settings screen. It shows the app's version name, sets up a font size slider with a
 * live sample, and attaches click listeners to the privacy, feedback, share and other-apps
 * buttons. The stored font size becomes the starting slider position here, and FontSizeListener
 * applies the reverse mapping. Both work through one IntRef, so the value the listener writes is
 * the one it later saves. Preferences are read with requireContext, so this code must run while
 * the fragment is attached.
 */
package com.zalvedex.divinemercy.ui.settings

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zalvedex.divinemercy.R
import kotlin.jvm.internal.Ref
import app.ui.listeners.ActionClickListener
import app.ui.listeners.ReminderOrAppsClickListener
import app.ui.listeners.ReminderOrSettingsClickListener
import preferences.PreferenceHelper
import privacy.PrivacyClickListener

class SettingsFragment : Fragment() {

    companion object {
        const val ZERO = 0
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?,
                              bundle: Bundle?): View? {
        val result = inflater.inflate(R.layout.fragment_settings, group, false)

        val appVersion = result.findViewById<TextView>(R.id.txtAppVer)
        val manager: PackageManager? = activity?.packageManager
        val packageName: String? = activity?.packageName
        // Package info is looked up only when an activity is present; otherwise info stays null.
        val info: PackageInfo? = if(packageName != null && manager != null)
            manager.getPackageInfo(packageName, 0)
        else null

        // With no activity or no version name, the template prints the word null after the label.
        appVersion.text = "App Version: ${info?.versionName}"

        val txtFontSizeSample : TextView = result.findViewById<TextView>(R.id.txtFontSizeSample)
        val seekBar = result.findViewById<SeekBar>(R.id.fontSizeSeekBar)
        val defaultFontSize = 18
        val prefs = PreferenceHelper.getPreferences(this.requireContext())
        val fontSize = Ref.IntRef()
        fontSize.element = prefs.getInt("fontSize", defaultFontSize)

        //Set initial progress based on existing font size
        val step = 10
        // This is the reverse of FontSizeListener's mapping: a stored 20 sp gives (20 - 18) * 10 =
        // 20, and the listener turns 20 back into 18 + 20 / 10 = 20.
        val startPoint = (fontSize.element - defaultFontSize) * step
        // Progress is set before the listener is attached, so no onProgressChanged runs, and the
        // sample size is therefore set by hand on the next line.
        seekBar.progress = startPoint
        txtFontSizeSample.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize.element.toFloat())

        // set the change listener
        val listener = FontSizeListener(fontSize, txtFontSizeSample, this)
        // From here on, slider moves update both the shared IntRef and the sample text.
        seekBar.setOnSeekBarChangeListener(listener)

        //set click listeners for settings
        val txtBtnPrivacy = result.findViewById<TextView>(R.id.txtBtnPrivacy)
            txtBtnPrivacy.setOnClickListener(
                PrivacyClickListener(this)
            )

        val txtBtnFb = result.findViewById<TextView>(R.id.txtBtnFeedback)
            txtBtnFb.setOnClickListener(
                ReminderOrSettingsClickListener(result, 1))
        val txtBtnShare = result.findViewById<TextView>(R.id.txtBtnShare)
            txtBtnShare.setOnClickListener(
                ActionClickListener(result, 1))
        val txtBtnApps = result.findViewById<TextView>(R.id.txtBtnOurApps)
            txtBtnApps.setOnClickListener(
                ReminderOrAppsClickListener(1, this))

        return result
    }
}
