/*
 * Wraps an Android MediaPlayer and reports every state change to a PlaybackListener as a
 * PlaybackStateCompat. The play, pause and stop methods act on the player only when one exists,
 * then call updatePlaybackState. That method records the state, chooses which position to report
 * and an action mask, and passes the built state to the callback. The player field is shared by
 * all methods; stop releases and clears it, so play does nothing afterwards until the field is set
 * again.
 */
package app.playback;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.zalvedex.divinemercy.audioservice.MusicService;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class MediaPlayerPlayback extends AudioFocusManager {
    public final Context appContext;
    public MediaPlayer player;
    public String currentMediaId;
    public MediaMetadataCompat metadata;
    /**
     * Last state passed to updatePlaybackState; it decides which action mask is reported.
     */
    public int state;
    /**
     * Set when STATE_STOPPED is reported; nothing in this class clears it.
     */
    public boolean stopped;
    /**
     * Pending seek position that is reported instead of the live player position; -1 means there
     * is none.
     */
    public int seekPosition = -1;
    public final PlaybackListener callback;

    @Override
    public boolean isPlaying() {
        MediaPlayer mediaPlayer = player;
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public void play() {
        if (player != null && !isPlaying()) {
            MediaPlayer mediaPlayer = player;
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
            updatePlaybackState(PlaybackStateCompat.STATE_PLAYING);
        }
    }

    @Override
    public void pause() {
        if (isPlaying()) {
            MediaPlayer mediaPlayer = player;
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
            updatePlaybackState(PlaybackStateCompat.STATE_PAUSED);
        }
    }

    @Override
    public void stop() {
        // The state is reported before the release, so the position is still read from the live
        // player; once player is null the reported position would be 0.
        updatePlaybackState(PlaybackStateCompat.STATE_STOPPED);
        MediaPlayer mediaPlayer = player;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            player = null;
        }
    }

    @Override
    public void setVolume(float f2) {
        MediaPlayer mediaPlayer = player;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(f2, f2);
        }
    }

    public final void updatePlaybackState(int newState) {
        long actions;
        ArrayList object;
        state = newState;
        if (newState == PlaybackStateCompat.STATE_STOPPED) {
            stopped = true;
        }
        long currentPosition;
        // A pending seek wins over the live position and survives pause or stop reports; only a
        // PLAYING report clears it. For example, with seekPosition 5000, pause reports 5000 and
        // keeps it, then play reports 5000 and resets it to -1.
        if (seekPosition >= 0) {
            currentPosition = seekPosition;
            if (newState == PlaybackStateCompat.STATE_PLAYING) {
                seekPosition = -1;
            }
        } else {
            MediaPlayer mediaPlayer = player;
            if (mediaPlayer == null) {
                currentPosition = 0;
            } else {
                currentPosition = mediaPlayer.getCurrentPosition();
            }
        }
        object = new ArrayList();
        int currentState = state;
        // Action mask offered in each state
        if (currentState == PlaybackStateCompat.STATE_STOPPED) {
            actions = 3126L;
        } else if (currentState == PlaybackStateCompat.STATE_PAUSED) {
            actions = 3125L;
        } else if (currentState == PlaybackStateCompat.STATE_PLAYING) {
            actions = 3379L;
        } else {
            // Any state value other than the three above gets this fallback mask.
            actions = 3639L;
        }
        // Speed 1.0 with the elapsedRealtime timestamp lets a controller extrapolate the position
        // forward from this snapshot.
        PlaybackStateCompat playbackStateCompat = new PlaybackStateCompat.Builder().setState(
                currentState,
                currentPosition,
                1.0F,
                SystemClock.elapsedRealtime()
        ).setActions(actions).build();
        callback.onPlaybackStateChange(playbackStateCompat);
    }

    public MediaPlayerPlayback(Context context, MusicService.PlaybackStateListener playbackStateListener) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "context.applicationContext");
        // Keeps the application context instead of the caller's context, so this field does not
        // hold on to a shorter-lived context passed in.
        appContext = applicationContext;
        callback = playbackStateListener;
    }
}
