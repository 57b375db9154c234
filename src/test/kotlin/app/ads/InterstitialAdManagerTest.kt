/*
 * Exercises the InterstitialAdManager singleton, which loads one interstitial ad, shows it from
 * showAndFinish or showAdThenStart, and then finishes the screen or starts the given Intent. Its
 * fields interstitialAd, showCount, adDismissed and needsReload persist across tests, so each test
 * starts from a reset. Whether an ad shows depends on four things: an ad being loaded, the
 * "adTime" timestamp in "adTimePreference" being old enough, the number of calls since the last
 * dismissal, and the "isPurchased" flag. In the skipped cases tested here the screen still
 * finishes or the target still opens. Ad loads and callbacks complete on the main looper, so tests
 * idle it before checking.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.zalvedex.divinemercy.ChapletTextActivity
import com.zalvedex.divinemercy.MainActivity
import com.zalvedex.divinemercy.R
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InterstitialAdManagerTest {
    private val m = InterstitialAdManager

    @Before
    fun reset() {
        // The manager is an object, so state left by one test would otherwise change the outcome
        // of the next.
        m.interstitialAd = null; m.showCount = 0; m.adDismissed = false; m.needsReload = false
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Each call gives a fresh created activity, so isFinishing and started intents can be checked
     * per call.
     */
    private fun screen() = Robolectric.buildActivity(AppCompatActivity::class.java).create().get()

    /**
     * Loads an ad and asserts it arrived, so later steps start with interstitialAd set.
     */
    private fun loaded() { m.loadAd(screen()); idle(); assertNotNull(m.interstitialAd) }

    // Moves the last shown ad more than the 120 s interval into the past.
    private fun Context.timePassed() = getSharedPreferences("adTimePreference", Context.MODE_PRIVATE)
        .edit().putLong("adTime", System.currentTimeMillis() - 121_000).commit()

    @Test
    fun mainLoadsAnAdThatTheChapletListShowsBeforeOpeningItsScreen() {
        // setup() takes MainActivity through its start lifecycle, which triggers the first load
        // that the idle below completes.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val first = m.interstitialAd
        assertNotNull(first)
        // Clicking the first list row shows the ad instead of opening the chaplet text; nothing is
        // started until the ad's dismissal runs on the looper.
        main.findViewById<RecyclerView>(R.id.list).getChildAt(0).performClick()
        assertNull(shadowOf(main).nextStartedActivity)
        idle()
        assertEquals(ChapletTextActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        assertTrue(m.adDismissed)
        // Dismissal sets adDismissed and loads a fresh ad, so a different instance is held
        // afterwards.
        assertNotNull(m.interstitialAd)
        assertNotSame(first, m.interstitialAd)
        // Leaving the reading screen right away is too soon for the next ad: it just finishes.
        val reading = Robolectric.buildActivity(ChapletTextActivity::class.java).setup().get()
        val next = m.interstitialAd
        // Navigating up so soon after the last ad finishes the screen without showing, leaving the
        // same ad loaded.
        reading.onSupportNavigateUp()
        idle()
        assertTrue(reading.isFinishing)
        assertSame(next, m.interstitialAd)
    }

    @Test
    fun skippedWhenNotLoadedOrTooSoon() {
        val first = screen()
        // With no ad loaded, the call only finishes the activity, with no looper idle needed.
        m.showAndFinish(first)
        assertTrue(first.isFinishing)
        loaded()
        val second = screen()
        // Stamping adTime with the current time puts the last show inside the interval, so the
        // loaded ad is kept and the screen just finishes.
        second.getSharedPreferences("adTimePreference", Context.MODE_PRIVATE)
            .edit().putLong("adTime", System.currentTimeMillis()).commit()
        val ad = m.interstitialAd
        m.showAndFinish(second)
        idle()
        assertTrue(second.isFinishing)
        assertSame(ad, m.interstitialAd)
    }

    @Test
    fun showsOnlyEveryFifthCallAfterADismissal() {
        loaded()
        val a = screen()
        m.showAndFinish(a)
        idle()
        assertTrue(a.isFinishing)
        assertTrue(m.adDismissed)
        // The first call shows the ad, finishes the screen once the ad is dismissed, sets
        // adDismissed, counts 1 and loads a replacement.
        assertEquals(1, m.showCount)
        assertNotNull(m.interstitialAd)
        // Backdating adTime stops the interval from blocking, so from here only the call count
        // decides.
        a.timePassed()
        val next = m.interstitialAd
        // Calls two to four after the dismissal are counted but skipped, so the replacement ad is
        // still held.
        repeat(3) { m.showAndFinish(screen()); idle() }
        assertEquals(4, m.showCount)
        assertSame(next, m.interstitialAd)
        // The fifth call shows the replacement; showCount then reads 6 and a newer ad has been
        // loaded.
        m.showAndFinish(screen())
        idle()
        assertEquals(6, m.showCount)
        assertTrue(next !== m.interstitialAd)
    }

    @Test
    fun failedLoadIsRetriedByTheNextSkippedCall() {
        // Reports a load failure straight to the callback, which marks needsReload and leaves no
        // ad.
        InterstitialLoadCallback().onAdFailedToLoad(LoadAdError("No fill"))
        assertTrue(m.needsReload)
        assertNull(m.interstitialAd)
        val target = Intent("open")
        val a = screen()
        m.showAdThenStart(a, target)
        // Without an ad the target starts at once, and the skipped call clears needsReload by
        // starting a new load that the idle completes.
        assertSame(target, shadowOf(a).nextStartedActivity)
        assertFalse(m.needsReload)
        idle()
        assertNotNull(m.interstitialAd)
    }

    /** An ad the SDK cannot display: show() reports the failure to its callback. */
    private class FailingAd : InterstitialAd() {
        /**
         * Holds the callback the manager installs, so show can report to it.
         */
        private var callback: FullScreenContentCallback? = null
        override fun setFullScreenContentCallback(callback: FullScreenContentCallback) { this.callback = callback }
        /**
         * Reports the show failure to the manager's callback before returning.
         */
        override fun show(activity: Activity) { callback!!.onAdFailedToShowFullScreenContent(AdError("Internal error")) }
    }

    @Test
    fun anAdThatFailsToShowStillFinishesOrOpensTheTarget() {
        m.interstitialAd = FailingAd()
        val a = screen()
        // The failure callback alone finishes the screen, with no looper idle.
        m.showAndFinish(a)
        assertTrue(a.isFinishing)
        m.interstitialAd = FailingAd()
        // The backdated adTime lets the show be tried for b as well, so the target must be started
        // from the failure path.
        val b = screen().apply { timePassed() }
        val target = Intent("open")
        m.showAdThenStart(b, target)
        assertSame(target, shadowOf(b).nextStartedActivity)
    }

    @Test
    fun purchasedShowsNoAd() {
        loaded()
        val a = screen()
        // With isPurchased set in the billing preferences, both methods skip the ad: it stays
        // untouched and nothing is counted.
        a.getSharedPreferences("InappBillingPreference", Context.MODE_PRIVATE).edit().putBoolean("isPurchased", true).commit()
        val ad = m.interstitialAd
        m.showAndFinish(a)
        idle()
        assertTrue(a.isFinishing)
        val target = Intent("open")
        m.showAdThenStart(a, target)
        idle()
        assertSame(target, shadowOf(a).nextStartedActivity)
        assertSame(ad, m.interstitialAd)
        assertEquals(0, m.showCount)
    }
}
