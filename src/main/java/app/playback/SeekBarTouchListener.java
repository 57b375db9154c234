/*
 * Links a MediaSeekBar's drag gestures to the media session. While the user drags, the bar's
 * stopAnimation flag is raised; on release, the bar's progress is sent as a seek through the
 * controller's transport controls and the flag is then cleared. Progress changes during the drag
 * send nothing, so only the final position is sought.
 */
package app.playback;

import android.support.v4.media.session.MediaControllerCompat;
import android.widget.SeekBar;

import com.zalvedex.divinemercy.audioservice.MediaSeekBar;

import kotlin.jvm.internal.Intrinsics;

public final class SeekBarTouchListener implements SeekBar.OnSeekBarChangeListener {

    public final MediaSeekBar mediaSeekBar;

    public SeekBarTouchListener(MediaSeekBar mediaSeekBar) {
        this.mediaSeekBar = mediaSeekBar;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
        mediaSeekBar.stopAnimation = true;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
        MediaSeekBar mediaSeekBar = this.mediaSeekBar;
        MediaControllerCompat mediaControllerCompat = mediaSeekBar.getMediaController();
        // With no controller attached the seek is dropped, but the flag is still cleared below.
        if (mediaControllerCompat != null) {
            MediaControllerCompat.TransportControls transportControls = mediaControllerCompat.getTransportControls();
            long progress = (long) mediaSeekBar.getProgress();
            transportControls.seekTo(progress);
        }
        mediaSeekBar.stopAnimation = false;
    }

}
