/*
 * Tests MusicService end to end through a MediaBrowserHelper client, on the fake session service
 * from AudioHost. setUp swaps the PrayerTracks catalogue for three tracks, starts the service and
 * connects a client. Once the root's children load, that client queues each of them and asks for
 * prepare. Each test then drives transport controls and idles so the session's updates reach the
 * controller. It then checks the controller's state, the service's foreground notification or the
 * stored completion flag.
 */
package com.zalvedex.divinemercy.audioservice

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.preference.PreferenceManager
import app.ads.AudioSession
import app.playback.MediaBrowserHelper
import app.playback.PrayerTracks
import com.zalvedex.divinemercy.PrayerAudioActivity
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** MusicService through a MediaBrowserHelper client, on a three-track chaplet catalogue. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowSessionService::class, RealMediaController::class])
class MusicServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var service: MusicService
    private lateinit var client: MediaBrowserHelper
    private var root: String? = null
    private val files = listOf("p1_name_of_father.mp3", "p2_our_father.mp3", "p7_holy_god.mp3")

    @Before
    fun setUp() {
        // Empties the shared catalogue so only the three tracks below exist in this test.
        PrayerTracks.metadataById.clear()
        files.forEachIndexed { i, f ->
            PrayerTracks.addTrack("list_id" + PrayerTracks.formatId(26 + i), "T$i", "D$i", "A", "G", 5, TimeUnit.SECONDS, f, "divinemercy")
        }
        AudioSession.mode = 1
        service = AudioHost.start()
        // A client whose callbacks build the queue as soon as the catalogue's children load.
        client = object : MediaBrowserHelper(app) {
            override fun onControllerReady(mediaController: MediaControllerCompat) {}
            override fun onChildrenLoaded(parentId: String, children: ArrayList<MediaBrowserCompat.MediaItem>) {
                root = parentId
                // Adds each child in turn, then prepares, so the service holds a queue before any
                // play.
                children.forEach { mediaController.addQueueItem(it.description) }
                mediaController.transportControls.prepare()
            }
        }
        client.onStart()
        // Lets the connection, child loading, queueing and prepare complete.
        AudioHost.idle()
    }

    private fun state() = client.mediaController.playbackState.state
    /**
     * Each command is followed by idle so the new playback state reaches the controller.
     */
    private fun play() { client.transportControls.play(); AudioHost.idle() }

    @Test
    fun browsesTheSelectedCatalogueAndKeepsTheQueue() {
        assertEquals("root", root)
        val queue = client.mediaController.queue
        // The queue holds every catalogue id, in the catalogue's own order.
        assertEquals(PrayerTracks.metadataById.keys.toList(), queue.map { it.description.mediaId })
        client.mediaController.removeQueueItem(queue[1].description)
        AudioHost.idle()
        // Removing the middle item leaves the first and third, still in order.
        assertEquals(listOf(queue[0], queue[2]).map { it.description.mediaId }, client.mediaController.queue.map { it.description.mediaId })
    }

    @Test
    fun playingRunsInTheForegroundWithTheMediaNotification() {
        play()
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state())
        // Play starts at the first queued file.
        assertEquals("p1_name_of_father.mp3", service.playerAdapter.currentMediaId)
        val notification = shadowOf(service).lastForegroundNotification
        // While playing, the service is in the foreground with three actions, the middle one
        // Pause.
        assertEquals(listOf("Previous", "Pause", "Next"), notification.actions.map { it.title.toString() })
        // A state without skip actions gets play or pause alone, in the compact view too.
        val playOnly = PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_PAUSED, 0, 1f).setActions(PlaybackStateCompat.ACTION_PLAY).build()
        val single = service.notificationManager.buildNotification(client.mediaController.metadata, playOnly, service.sessionToken!!)
        // With only a play action, the compact view lists index 0 alone.
        assertEquals(listOf(0), single.extras.getIntArray(Notification.EXTRA_COMPACT_ACTIONS)!!.toList())
        // Tapping the notification opens PrayerAudioActivity.
        val open = shadowOf(notification.contentIntent).savedIntent
        assertEquals(PrayerAudioActivity::class.java.name, open.component!!.className)

        client.transportControls.pause(); AudioHost.idle()
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state())
        // Pausing leaves the foreground, yet the notification stays posted under id 412 with its
        // middle action now Play.
        assertTrue(shadowOf(service).isForegroundStopped)
        val manager = app.getSystemService(NotificationManager::class.java)
        assertEquals("Play", shadowOf(manager).getNotification(412).actions[1].title.toString())

        client.transportControls.stop(); AudioHost.idle()
        assertEquals(PlaybackStateCompat.STATE_STOPPED, state())
        // Stop asks for the notification to be removed as well.
        assertTrue(shadowOf(service).notificationShouldRemoved)
    }

    @Test
    fun skipPastTheLastTrackStoresCompletionAndStops() {
        play()
        // Two skips from the first track reach the third and last one.
        repeat(2) { client.transportControls.skipToNext(); AudioHost.idle() }
        assertEquals("p7_holy_god.mp3", service.playerAdapter.currentMediaId)
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("iscompleted", false))
        // 1500 ms is more than the 1000 ms the player reports, so the track completes.
        AudioHost.idle(1500) // the last track ends
        // Finishing the last track sets iscompleted and stops playback.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("iscompleted", false))
        assertEquals(PlaybackStateCompat.STATE_STOPPED, state())
    }

    @Test
    fun focusLossPausesAndFocusGainResumes() {
        play()
        // The focus request made by play; its listener is driven by hand below.
        val focus = shadowOf(app.getSystemService(Context.AUDIO_SERVICE) as AudioManager).lastAudioFocusRequest
        // A transient loss pauses; a later gain resumes playback.
        focus.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT); AudioHost.idle()
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state())
        focus.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN); AudioHost.idle()
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state())
    }

    @Test
    fun becomingNoisyPauses() {
        play()
        // The becoming-noisy broadcast pauses both the session state and the player.
        app.sendBroadcast(Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY)); AudioHost.idle()
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state())
        assertFalse(service.playerAdapter.isPlaying())
    }
}
