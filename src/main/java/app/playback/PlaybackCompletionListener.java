/*
 * Forwards MediaPlayer completion to the playback's listener: it first signals completion, then
 * reports numeric state 2 through updatePlaybackState, so listeners see the completed event before
 * the new state.
 */
package app.playback;

import android.media.MediaPlayer;

import kotlin.jvm.internal.Intrinsics;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    public final MediaPlayerPlayback playback;

    public PlaybackCompletionListener(MediaPlayerPlayback playback) {
        this.playback = playback;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        Intrinsics.checkNotNullParameter((Object) playback, "this$0");
        playback.callback.onPlaybackCompleted();
        playback.updatePlaybackState(2);
    }
}
