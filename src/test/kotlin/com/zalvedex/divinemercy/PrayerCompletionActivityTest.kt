/*
 * Checks the completion screen's rating fragment: the label for each star count, a submit with no
 * stars, the follow-up dialog for each star count, hiding the card, storing isRated and finishing.
 * The activity and fragment are fields, so each test instance builds its own. submit sets the
 * stars, clicks submit, drains the main looper and returns the latest dialog's title.
 */
package com.zalvedex.divinemercy

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.fragments.PrayerEndFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The completion screen that the audio screens open after the last track. */
@RunWith(RobolectricTestRunner::class)
class PrayerCompletionActivityTest {
    private val activity = Robolectric.buildActivity(PrayerCompletionActivity::class.java).setup().get()
    /**
     * The rating fragment lives in the container_settings slot.
     */
    private val fragment = activity.supportFragmentManager.findFragmentById(R.id.container_settings) as PrayerEndFragment

    private fun submit(stars: Float): String? {
        fragment.ratingBar!!.rating = stars
        fragment.submitButton!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Gives null only when no dialog has appeared yet in this test. A dismissed dialog stays
        // the latest one.
        return ShadowDialog.getLatestDialog()?.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text?.toString()
    }

    @Test
    fun starsLabelSubmitAndFinish() {
        // Indexed by star count, with index 0 the label for no rating.
        val labels = listOf("Select Rating Here", "Terrible (1/5)", "Bad (2/5)", "Okay (3/5)", "Good (4/5)", "Great (5/5)")
        for (stars in 1..5) {
            fragment.ratingBar!!.rating = stars.toFloat()
            assertEquals(labels[stars], fragment.thanksText!!.text.toString())
        }

        val rated = { activity.getSharedPreferences("ratingPreference", Context.MODE_PRIVATE).getBoolean("isRated", false) }
        assertEquals(null, submit(0f)) // no whole star: no dialog, a snackbar instead, and the card stays
        assertEquals("Select Rating Here", activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString())
        // The label, the card's visibility and the stored flag are checked together: unchanged,
        // visible and false.
        assertEquals(listOf(labels[0], View.VISIBLE, false), listOf(fragment.thanksText!!.text.toString(), fragment.ratingCard!!.visibility, rated()))

        val feedback = "Please help us to improve this App"
        // Stars 1 to 3 ask for feedback, 4 offers sharing and 5 asks for a store rating.
        // Submitting keeps working after the first time, and each submit shows the dialog for its
        // own star count.
        val titles = listOf(feedback, feedback, feedback, "Share this App with friends!", "Rate this app on Play store!")
        for (stars in 1..5) {
            assertEquals(titles[stars - 1], submit(stars.toFloat()))
            assertEquals("Thanks for your rating!", fragment.thanksText!!.text.toString())
        }
        // After the submits the card is hidden and isRated is stored.
        assertEquals(View.GONE, fragment.ratingCard!!.visibility)
        assertTrue(rated())

        activity.findViewById<View>(R.id.btnFinish).performClick()
        assertTrue(activity.isFinishing)
    }
}
