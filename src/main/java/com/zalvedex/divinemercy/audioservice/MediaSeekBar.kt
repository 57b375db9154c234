package com.zalvedex.divinemercy.audioservice

import android.animation.ValueAnimator
import android.content.Context
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import app.playback.SeekBarTouchListener

/**
 * A [SeekBar] subclass for seeking within a media stream.
 */

class MediaSeekBar(context: Context, attrs: AttributeSet?) : AppCompatSeekBar(context, attrs) {
    /**
     * Holds the running animation so the next playback state change can cancel it before starting
     * another.
     */
    private var progressAnimator: ValueAnimator? = null

    /**
     * This always throws; the only listener is the one installed through super in init.
     */
    override fun setOnSeekBarChangeListener(l: SeekBar.OnSeekBarChangeListener) {
        /**
         * This class sets its own [SeekBar.OnSeekBarChangeListener] in init,
         * so outside listeners are rejected.
         */
        throw UnsupportedOperationException("Cannot add listeners to a MediaSeekBar")
    }

    @JvmField var playbackCallback: PlaybackCallback? = null
    @JvmField var stopAnimation = false
    var mediaController: MediaControllerCompat? = null
        set(controller) {
            if (controller != null) {
                // A controller set over another one first takes the old callback off it.
                field?.let { oldController -> playbackCallback?.let { oldController.unregisterCallback(it) } }
                playbackCallback = PlaybackCallback().also { controller.registerCallback(it) }
            } else field?.let { oldController ->
                playbackCallback?.let { oldController.unregisterCallback(it) }
                // Clearing the controller hands the current callback back to the old controller
                // before dropping it.
                playbackCallback = null
            }
            field = controller
        }

    init {
        val listener = SeekBarTouchListener(this)
        // This goes through super because this class's own override always throws.
        super.setOnSeekBarChangeListener(listener)
    }

    inner class PlaybackCallback : MediaControllerCompat.Callback(), ValueAnimator.AnimatorUpdateListener {
        override fun onSessionDestroyed() {
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat) {
            // Cancel any previous animation.
            if (this@MediaSeekBar.progressAnimator != null) {
                // Cancelling before replacing keeps two animators from writing progress at the
                // same time.
                this@MediaSeekBar.progressAnimator!!.cancel()
                this@MediaSeekBar.progressAnimator = null
            }

            // Update the UI for the current position.
            val currentPosition = state.position.toInt()
            // Progress and max share one unit, because max is the duration set in
            // onMetadataChanged.
            this@MediaSeekBar.progress = currentPosition

            // If the media is playing then the seekbar should follow it.
            if (state.state == PlaybackStateCompat.STATE_PLAYING) {
                // Estimate how many milliseconds until the seek bar reaches its max value.
                val timeToEnd = ((this@MediaSeekBar.max - currentPosition).toFloat() /
                        state.playbackSpeed).toInt()

                // Set up an animation that moves from the current position
                // to the end, and play it, unless no time is left.
                if (timeToEnd > 0) {
                    // Example: going from 30000 to a max of 60000 with a divisor of 1.0 takes
                    // 30000 ms, and with 2.0 it takes 15000 ms.
                    this@MediaSeekBar.progressAnimator = ValueAnimator.ofInt(
                            currentPosition,
                            this@MediaSeekBar.max
                    )
                            .setDuration(timeToEnd.toLong())
                            .apply {
                                interpolator = LinearInterpolator()
                                addUpdateListener(this@PlaybackCallback)
                            }

                    this@MediaSeekBar.progressAnimator?.start()
                }
            }
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat) {
            // Update the max value
            val duration = metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION).toInt()
            this@MediaSeekBar.run {
                progress = 0
                // Progress is reset before max changes, so a new item starts at zero.
                max = duration
            }
        }

        override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
            // With stopAnimation set, the next frame cancels the animator instead of moving the
            // bar.
            if (stopAnimation) valueAnimator.cancel()
            else progress = valueAnimator.animatedValue as Int
        }
    }
}
