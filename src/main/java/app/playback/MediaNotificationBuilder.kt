/*
 * Builds the media-style notification for MusicService from the session's current metadata and
 * playback state. The four button actions are made once, when the builder is constructed, and each
 * fires a media-button PendingIntent. Construction also cancels every notification the app has
 * posted. buildNotification makes sure the channel exists on Android O and later, and picks the
 * large icon and the activity to open from AudioSession.mode. It then adds previous, play-or-pause
 * and next buttons, in that order, according to the actions the state allows.
 */
package app.playback

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.media.app.NotificationCompat.MediaStyle
import androidx.media.session.MediaButtonReceiver
import app.ads.AudioSession
import com.zalvedex.divinemercy.NovenaAudioActivity
import com.zalvedex.divinemercy.PrayerAudioActivity
import com.zalvedex.divinemercy.R
import com.zalvedex.divinemercy.audioservice.MusicService

/**
 * The property initializers below call getString and getSystemService on mService, so the service
 * must already have a Context when this class is constructed.
 */
class MediaNotificationBuilder(mService: MusicService) {

    private val service: MusicService = mService

    @JvmField val notificationManager: NotificationManager =
        mService.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * MediaButtonReceiver wraps each action in a PendingIntent carrying the matching media key
     * event, so the buttons act like media button presses.
     */
    private val playAction = NotificationCompat.Action(
        R.drawable.ic_play_notification, mService.getString(R.string.label_play),
        MediaButtonReceiver.buildMediaButtonPendingIntent(mService, PlaybackStateCompat.ACTION_PLAY)
    )
    private val pauseAction = NotificationCompat.Action(
        R.drawable.ic_pause_notification, mService.getString(R.string.label_pause),
        MediaButtonReceiver.buildMediaButtonPendingIntent(mService, PlaybackStateCompat.ACTION_PAUSE)
    )
    private val skipNextAction = NotificationCompat.Action(
        R.drawable.ic_skip_next, mService.getString(R.string.label_next),
        MediaButtonReceiver.buildMediaButtonPendingIntent(mService, PlaybackStateCompat.ACTION_SKIP_TO_NEXT)
    )
    private val skipPreviousAction = NotificationCompat.Action(
        R.drawable.ic_skip_previous, mService.getString(R.string.label_previous),
        MediaButtonReceiver.buildMediaButtonPendingIntent(mService, PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS)
    )

    init {
        notificationManager.cancelAll()
    }

    fun buildNotification(mMetadata: MediaMetadataCompat,
                          mPlaybackState: PlaybackStateCompat,
                          token: MediaSessionCompat.Token
    ): Notification {

        // Only STATE_PLAYING counts as playing; paused, buffering or stopped states all get the
        // play button.
        val isPlaying = mPlaybackState.state == PlaybackStateCompat.STATE_PLAYING
        val description = mMetadata.description


        // Create the (mandatory) notification channel when running on Android Oreo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created only on the first call. After that the system keeps its
            // settings, so editing the values below does not change a channel that already exists.
            if (notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
                val name: CharSequence = "MediaSession"
                val description2 = "MediaSession and MediaPlayer"
                val importance = NotificationManager.IMPORTANCE_LOW
                val mChannel = NotificationChannel(CHANNEL_ID, name, importance)
                mChannel.description = description2
                mChannel.enableLights(true)
                mChannel.lightColor = Color.RED
                notificationManager.createNotificationChannel(mChannel)

                Log.d("b", "createChannel: New channel created")
            } else {
                Log.d("b", "createChannel: Existing channel reused")
            }
        }

        // Mode 1 takes the icon from PrayerTracks and any other mode from NovenaTracks. A null
        // mediaId is passed on as the text "null".
        val icon:Bitmap = if(AudioSession.mode == 1){
            PrayerTracks.loadBitmap(service, description.mediaId.toString())
        }else{
            NovenaTracks.loadBitmap(service, description.mediaId.toString())
        }

        val notificationBuilder = NotificationCompat.Builder(service, CHANNEL_ID)

        // The compact view shows every action added below: play or pause and each skip action the
        // playback state allows, so the indices never pass the end of the action list.
        val mediaStyle = MediaStyle()
            .setMediaSession(token)
            .setShowActionsInCompactView(*IntArray(1 + java.lang.Long.bitCount(mPlaybackState.actions and
                (PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or PlaybackStateCompat.ACTION_SKIP_TO_NEXT))) { it })
            .setCancelButtonIntent(
                MediaButtonReceiver.buildMediaButtonPendingIntent(
                    service, PlaybackStateCompat.ACTION_STOP)
            )
            .setShowCancelButton(true)

        // Example: with both skip actions allowed, bitCount is 2 and the compact view shows
        // indices 0, 1 and 2. With neither allowed, it shows only index 0.
        notificationBuilder.setStyle(mediaStyle)

        notificationBuilder.setColor(ContextCompat.getColor(service, R.color.purple_500))
        notificationBuilder.setSmallIcon(R.drawable.ic_audio_track)
        val intent: Intent = if((AudioSession.mode == 1)) {
            Intent(service, PrayerAudioActivity::class.java)
        }else{
            Intent(service, NovenaAudioActivity::class.java)
        }
        // SINGLE_TOP reuses the activity if it is already on top instead of stacking a new copy.
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        // CANCEL_CURRENT drops any earlier matching PendingIntent with this request code, so a tap
        // uses the intent just built. A mutability flag such as FLAG_IMMUTABLE is required for
        // apps targeting Android 12 and later.
        val pendingIntent =  PendingIntent.getActivity(
            service, REQUEST_CODE_OPEN,
            intent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        notificationBuilder.setContentIntent(pendingIntent)
        notificationBuilder.setContentInfo("Divine Mercy")
        notificationBuilder.setContentTitle(description.title)
        notificationBuilder.setContentText(description.subtitle)

        // The builder scales the icon down to the notification's maximum large icon size where needed.
        notificationBuilder.setLargeIcon(icon)
        // Swiping the notification away sends ACTION_STOP, the same as the cancel button.
        notificationBuilder.setDeleteIntent(
            MediaButtonReceiver.buildMediaButtonPendingIntent(
                service, PlaybackStateCompat.ACTION_STOP))

        // VISIBILITY_PUBLIC shows the full content on the lock screen.
        notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)


        // Adding previous, then play or pause, then next keeps the order the compact view indices
        // expect. For example, while playing with only skip-next allowed, the actions are pause
        // and next at indices 0 and 1.
        val actions = mPlaybackState.actions
        if (actions and PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS != 0L) {
            skipPreviousAction.let { notificationBuilder.addAction(skipPreviousAction) }
        }

        (if (isPlaying) pauseAction else playAction).let { notificationBuilder.addAction(it) }

        if (actions and PlaybackStateCompat.ACTION_SKIP_TO_NEXT != 0L) {
            skipNextAction.let { notificationBuilder.addAction(it) }
        }

        return notificationBuilder.build()
    }


    companion object {
        private const val CHANNEL_ID = "com.example.android.musicplayer.channel"

        // Pending intent code.
        const val REQUEST_CODE_OPEN = 501
    }
}
