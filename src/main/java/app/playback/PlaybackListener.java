package app.playback;

import android.support.v4.media.session.PlaybackStateCompat;

/**
 * Receives what MediaPlayerPlayback reports: every new playback state, and the end of a track.
 */
public abstract class PlaybackListener {

    public abstract void onPlaybackStateChange(PlaybackStateCompat state);

    public abstract void onPlaybackCompleted();
}
