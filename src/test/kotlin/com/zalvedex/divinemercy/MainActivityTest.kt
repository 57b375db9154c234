/*
 * Drives MainActivity through its bottom bar, its drawer, back presses and dialogs, and checks
 * destinations, titles, stored preferences and started intents. start() builds a fresh activity
 * and stores its controller in a shared field, which the rate-prompt tests then use to pause and
 * resume that instance. Helpers select a tab, pick a drawer item and read the navigation
 * controller's current destination, and each one idles the main looper afterwards. latestDialog
 * only counts a dialog that is still showing.
 */
package com.zalvedex.divinemercy

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * idleFor moves the paused looper's clock ahead by one second, so tasks posted with delays up
     * to that also run, not just those already due.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    /**
     * Set by start(). Each later start() replaces it, so pause and resume act on the newest
     * activity.
     */
    private lateinit var controller: ActivityController<MainActivity>

    private fun start(): MainActivity {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        return controller.get()
    }

    private fun MainActivity.tab(id: Int) {
        // Setting selectedItemId goes through the bar's own selection handling, the same path a
        // tap takes.
        findViewById<BottomNavigationView>(R.id.bottom_nav_view).selectedItemId = id
        idle()
    }

    private fun MainActivity.destination() =
        androidx.navigation.Navigation.findNavController(this, R.id.nav_host_fragment).currentDestination!!.id

    private fun MainActivity.drawerItem(id: Int) {
        // The drawer is opened without animation, and the item is passed straight to
        // onNavigationItemSelected instead of being clicked inside the drawer view.
        findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(Gravity.START, false)
        idle()
        onNavigationItemSelected(findViewById<NavigationView>(R.id.nav_view).menu.findItem(id))
        idle()
    }

    /** Runs the drawer's settle animation to its end (Robolectric draws no frames). */
    private fun MainActivity.drawerOpen(): Boolean {
        idle()
        drawerLayout.computeScroll()
        idle()
        return drawerLayout.isDrawerOpen(Gravity.START)
    }

    /**
     * A dismissed dialog stays the latest one in ShadowDialog, so this returns null for it.
     */
    private fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    @Test
    fun startsOnTheChapletTabWithItsList() {
        val activity = start()
        assertEquals(R.id.nav_chaplet, activity.destination())
        val list = activity.findViewById<RecyclerView>(R.id.list)
        // The chaplet tab's list has six rows.
        assertEquals(6, list.adapter!!.itemCount)
        assertEquals("Chaplet", activity.collapsingToolbar.title)
    }

    @Test
    fun tabsSwitchFromBottomBarAndDrawerAndBackReturnsThenAsksToExit() {
        val activity = start()
        activity.tab(R.id.nav_novena)
        assertEquals(R.id.nav_novena, activity.destination())
        assertEquals("Novena", activity.collapsingToolbar.title)
        activity.drawerItem(R.id.nav_settings)
        assertEquals(R.id.nav_settings, activity.destination())
        assertEquals("Settings", activity.collapsingToolbar.title)
        // Picking a drawer item also closes the drawer.
        assertFalse(activity.drawerOpen())

        // back with the drawer open only closes it
        activity.drawerLayout.openDrawer(Gravity.START, false)
        idle()
        activity.onBackPressed()
        assertFalse(activity.drawerOpen())
        assertEquals(R.id.nav_settings, activity.destination())

        // A second back from Settings returns to the Chaplet start destination without any dialog.
        activity.onBackPressed()
        idle()
        assertEquals(R.id.nav_chaplet, activity.destination())
        assertEquals("Chaplet", activity.collapsingToolbar.title)
        assertNull(latestDialog())

        // Back on the start destination asks before exiting. In this test the negative button is
        // the one that finishes the activity.
        activity.onBackPressed()
        idle()
        val dialog = latestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals("Do you want to exit app?", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        dialog.getButton(Dialog.BUTTON_NEGATIVE).performClick()
        idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun settingsTabShowsVersionStoresFontSizeAndSendsItsIntents() {
        val activity = start()
        activity.tab(R.id.nav_settings)
        assertEquals("App Version: 1.0", activity.findViewById<TextView>(R.id.txtAppVer).text.toString())
        val sample = activity.findViewById<TextView>(R.id.txtFontSizeSample)
        val bar = activity.findViewById<SeekBar>(R.id.fontSizeSeekBar)
        // Changing progress in code already resizes the sample: 45 gives 22 sp. It stores nothing,
        // which the next assertion confirms.
        bar.progress = 45
        assertEquals(
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22f, activity.resources.displayMetrics),
            sample.textSize, 0.01f
        )
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).contains("fontSize"))
        // Setting progress in code never calls the tracking callbacks, so the stop is sent by
        // hand. Only that call writes fontSize (22) and shows the toast.
        shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar)
        assertEquals(22, PreferenceManager.getDefaultSharedPreferences(activity).getInt("fontSize", 0))
        assertEquals("Font Size :22", ShadowToast.getTextOfLatestToast())

        val shadow = shadowOf(activity)
        activity.findViewById<TextView>(R.id.txtBtnPrivacy).performClick()
        assertEquals("http://privacy.example/2017/02/privacy-policy-for-our-apps-your.html", shadow.nextStartedActivity.dataString)
        activity.findViewById<TextView>(R.id.txtBtnFeedback).performClick()
        assertEquals(Intent.ACTION_SENDTO, chosen(shadowOf(activity.application).nextStartedActivity).action)
        activity.findViewById<TextView>(R.id.txtBtnShare).performClick()
        val share = chosen(shadowOf(activity.application).nextStartedActivity)
        assertEquals("https://play.google.com/store/apps/details?id=com.zalvedex.divinemercy", share.getStringExtra(Intent.EXTRA_TEXT))
        activity.findViewById<TextView>(R.id.txtBtnOurApps).performClick()
        assertEquals(OurAppsActivity::class.java.name, shadow.nextStartedActivity.component!!.className)
    }

    /**
     * Checks that the intent is a chooser and returns the intent it wraps. The !! fails the test
     * when no EXTRA_INTENT is present.
     */
    private fun chosen(chooser: Intent): Intent {
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT)!!
    }

    @Test
    fun drawerActionsSendIntentsOpenScreensAndCloseTheDrawer() {
        val activity = start()
        val app = shadowOf(activity.application)
        // Each item is paired with the component class it should start, or with its action when
        // the intent names no component (choosers and the privacy view intent).
        val cases = listOf(
            R.id.nav_share to Intent.ACTION_CHOOSER, R.id.nav_feedback to Intent.ACTION_CHOOSER,
            R.id.nav_privacy to Intent.ACTION_VIEW, R.id.nav_our_apps to OurAppsActivity::class.java.name,
            R.id.nav_reminder to SetReminderActivity::class.java.name, R.id.nav_purchase to PurchaseActivity::class.java.name
        )
        for ((item, expected) in cases) {
            activity.drawerItem(item)
            val started = app.nextStartedActivity
            // The class name is compared when the intent has a component, otherwise its action.
            assertEquals(expected, started.component?.className ?: started.action)
            assertFalse(activity.drawerOpen())
        }
    }

    @Test
    fun ratePromptComesOnALaterResumeOnceAndPicksTheFollowUpByStars() {
        val activity = start()
        assertNull(latestDialog())
        // No prompt shows on the first resume. A pause followed by a later resume brings it up.
        controller.pause().resume()
        idle()
        val prompt = latestDialog()!!
        val stars = prompt.findViewById<RatingBar>(R.id.mRatingBar)
        val label = prompt.findViewById<TextView>(R.id.txtRating)
        stars.rating = 1f
        assertEquals("Terrible (1/5)", label.text.toString())
        // Zero stars puts the label back to its placeholder text.
        stars.rating = 0f
        assertEquals("Select Rating Here", label.text.toString())

        // no whole star: a snackbar, and the prompt stays
        prompt.findViewById<Button>(R.id.btnRate).performClick()
        idle()
        assertTrue(prompt.isShowing)

        // Four stars close the prompt and open the share dialog. Its positive button then starts a
        // chooser.
        stars.rating = 4f
        prompt.findViewById<Button>(R.id.btnRate).performClick()
        idle()
        assertFalse(prompt.isShowing)
        val share = latestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals("Share this App with friends!", share.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        share.getButton(Dialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity.application).nextStartedActivity.action)

        // once per activity instance
        controller.pause().resume()
        idle()
        // Identity check: the latest dialog is still the share dialog, so the second resume
        // created no new prompt.
        assertTrue(ShadowDialog.getLatestDialog() === share)
    }

    @Test
    fun ratePromptClosesAndIsNotShownOnceRated() {
        val activity = start()
        controller.pause().resume()
        idle()
        val prompt = latestDialog()!!
        prompt.findViewById<ImageView>(R.id.btnClose).performClick()
        assertFalse(prompt.isShowing)

        // commit() writes synchronously, so the activity built next already reads isRated as true.
        activity.getSharedPreferences("ratingPreference", Context.MODE_PRIVATE).edit().putBoolean("isRated", true).commit()
        // Replaces controller, so the following pause and resume apply to this new activity.
        val again = start()
        controller.pause().resume()
        idle()
        assertNull(latestDialog())
        assertNotNull(again)
    }
}
