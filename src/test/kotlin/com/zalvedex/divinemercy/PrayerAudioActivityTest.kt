/*
 * Runs PrayerAudioActivity against MusicService. Each test starts from a stored font size of 16, a
 * started service and a built activity, with the audio host idled in between. The order matters:
 * the service is started before the activity is built, so the activity's browser can connect
 * during setup. Every click is followed by an idle so session updates reach the screen. The tests
 * cover the queue and labels, play, next, previous and seek, the move to the completion screen
 * after the last track, and back stopping playback.
 */
package com.zalvedex.divinemercy

import android.support.v4.media.session.PlaybackStateCompat
import android.util.TypedValue
import android.view.View
import androidx.preference.PreferenceManager
import app.playback.PrayerTracks
import com.zalvedex.divinemercy.audioservice.AudioHost
import com.zalvedex.divinemercy.audioservice.MusicService
import com.zalvedex.divinemercy.audioservice.RealMediaController
import com.zalvedex.divinemercy.audioservice.ShadowSessionService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The chaplet audio screen against MusicService, with 1 s silent tracks. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowSessionService::class, RealMediaController::class])
class PrayerAudioActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var service: MusicService
    private lateinit var activity: PrayerAudioActivity

    @Before
    fun setUp() {
        // commit() writes synchronously, so the activity reads 16 while it is being built. The
        // artist text is then expected at 18 sp.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("fontSize", 16).commit()
        service = AudioHost.start()
        activity = Robolectric.buildActivity(PrayerAudioActivity::class.java).setup().get()
        AudioHost.idle()
    }

    private fun click(id: Int) { activity.findViewById<View>(id).performClick(); AudioHost.idle() }
    /**
     * The resource id the play button's current drawable came from, used to tell the play icon
     * from the pause icon.
     */
    private fun icon() = shadowOf(activity.playButton.drawable).createdFromResId
    /**
     * Read through the activity's own browser, so it is the state as the screen sees it.
     */
    private fun state() = activity.browser.mediaController.playbackState.state

    @Test
    fun queuesTheChapletAndFollowsTheSession() {
        val ids = PrayerTracks.metadataById.keys.toList()
        // 4 + 5 × 11 + 3 = 62 tracks. The last one has index 61.
        assertEquals(4 + 5 * 11 + 3, ids.size)
        // The session queue must list the same media ids in the same order as PrayerTracks.
        assertEquals(ids, activity.browser.mediaController.queue.map { it.description.mediaId })
        assertEquals("Sign of the Cross", activity.titleView.text.toString())
        val sp18 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18f, app.resources.displayMetrics)
        assertEquals(sp18, activity.artistView.textSize, 0.01f)
        assertNotNull(activity.albumArt.drawable)
        assertEquals(5000, activity.seekBar.max)

        click(R.id.btnPlay)
        assertTrue(service.playerAdapter.isPlaying())
        assertEquals("p1_name_of_father.mp3", service.playerAdapter.currentMediaId)
        assertEquals(R.drawable.ic_pause_circle, icon())
        click(R.id.btnNext)
        assertEquals("p2_our_father.mp3", service.playerAdapter.currentMediaId)
        assertEquals("Our Father", activity.titleView.text.toString())
        click(R.id.btnPrevious)
        assertEquals("p1_name_of_father.mp3", service.playerAdapter.currentMediaId)
        // The play button toggles, so a second tap pauses playback and brings back the play icon.
        click(R.id.btnPlay)
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state())
        assertEquals(R.drawable.ic_play_circle, icon())

        // Releasing the thumb seeks the player; the bar then shows the reported position.
        val bar = activity.seekBar
        val touch = shadowOf(bar).onSeekBarChangeListener
        // The listener is driven by hand because setting progress in code never calls the tracking
        // callbacks.
        touch.onStartTrackingTouch(bar)
        bar.progress = 600
        touch.onStopTrackingTouch(bar)
        AudioHost.idle()
        // Position 600 reaches the player, and after the idle the bar shows the position the
        // session reports back.
        assertEquals(600, service.playerAdapter.player.currentPosition)
        assertEquals(600, bar.progress)
    }

    @Test
    fun afterTheLastTrackOpensTheCompletionScreen() {
        click(R.id.btnPlay)
        // 61 taps of next from index 0 reach index 61, the last of the 62 tracks, and nothing has
        // been started yet.
        repeat(61) { click(R.id.btnNext) }
        assertEquals("p7_holy_god.mp3", service.playerAdapter.currentMediaId)
        assertNull(shadowOf(activity).nextStartedActivity)
        // Advancing 1500 ms outlasts the 1 s last track, so it completes.
        AudioHost.idle(1500) // the last track ends
        assertEquals(PrayerCompletionActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backStopsPlaybackWithoutTheCompletionScreen() {
        click(R.id.btnPlay)
        // Even with iscompleted already true, back must not open the completion screen.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("iscompleted", true).commit()
        activity.onBackPressed()
        AudioHost.idle()
        // The state is read from the service's own session, since the activity is finishing.
        assertEquals(PlaybackStateCompat.STATE_STOPPED, service.mediaSession.controller.playbackState.state)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(activity.isFinishing)
    }
}
