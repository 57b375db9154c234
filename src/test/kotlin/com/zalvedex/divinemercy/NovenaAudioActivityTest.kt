/*
 * Starts MusicService through the audio host, opens NovenaAudioActivity for one day and checks its
 * single-track queue, its labels and how the play, previous and next buttons move the session.
 * After each click, AudioHost.idle() lets the service and controller callbacks run before anything
 * is asserted. The service's foreground notification must reopen this screen, and stepping past
 * the only track must stop playback and open the completion screen.
 */
package com.zalvedex.divinemercy

import android.content.Intent
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import com.zalvedex.divinemercy.audioservice.AudioHost
import com.zalvedex.divinemercy.audioservice.RealMediaController
import com.zalvedex.divinemercy.audioservice.ShadowSessionService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** One novena day on the novena audio screen against MusicService. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowSessionService::class, RealMediaController::class])
class NovenaAudioActivityTest {

    @Test
    fun playsTheTrackOfTheChosenDay() {
        val app = RuntimeEnvironment.getApplication()
        val service = AudioHost.start()
        // day_pos counts from zero: 3 becomes "Day : 4", the novena_day4 text and novenaday4.mp3.
        val intent = Intent(app, NovenaAudioActivity::class.java).putExtra("day_pos", 3)
        val activity = Robolectric.buildActivity(NovenaAudioActivity::class.java, intent).setup().get()
        AudioHost.idle()
        val controller = activity.mediaHelper.mediaController
        // The queue holds only the chosen day's track.
        assertEquals(1, controller.queue.size)
        assertEquals("Day : 4", activity.titleView.text.toString())
        assertEquals(app.getString(R.string.novena_day4), activity.artistView.text.toString())

        activity.findViewById<View>(R.id.btnPlay).performClick(); AudioHost.idle()
        assertEquals("novenaday4.mp3", service.playerAdapter.currentMediaId)
        assertEquals(PlaybackStateCompat.STATE_PLAYING, controller.playbackState.state)
        // The PendingIntent on the last foreground notification is unwrapped to the intent it
        // would start.
        val open = shadowOf(shadowOf(service).lastForegroundNotification.contentIntent).savedIntent
        assertEquals(NovenaAudioActivity::class.java.name, open.component!!.className)
        // A second tap on play pauses playback.
        activity.findViewById<View>(R.id.btnPlay).performClick(); AudioHost.idle()
        assertEquals(PlaybackStateCompat.STATE_PAUSED, controller.playbackState.state)
        // Previous from the paused state plays again within the same one-track queue.
        activity.findViewById<View>(R.id.btnPrevious).performClick(); AudioHost.idle()
        assertEquals(PlaybackStateCompat.STATE_PLAYING, controller.playbackState.state)
        // Next past the only track stops playback and starts the completion screen.
        activity.findViewById<View>(R.id.btnNext).performClick(); AudioHost.idle()
        assertEquals(PlaybackStateCompat.STATE_STOPPED, controller.playbackState.state)
        assertEquals(PrayerCompletionActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
