package app.playback

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager

/**
 * Links playback to system audio focus and to the becoming-noisy broadcast. Subclasses supply the
 * player controls.
 */
abstract class AudioFocusManager protected constructor(context: Context) {

    @JvmField val context: Context
    @JvmField val audioManager: AudioManager
    @JvmField val focusListener: AudioManager.OnAudioFocusChangeListener
    /**
     * Tracks whether noisyReceiver is registered, so it is registered and unregistered only once
     * each. Unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    @JvmField var receiverRegistered = false
    /**
     * Set to true only when a transient loss pauses active playback. Cleared on the next GAIN or
     * permanent LOSS.
     */
    var wasPlayingBeforeLoss = false
        private set

    // Pauses playback when the audio output becomes noisy.
    @JvmField val noisyReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY == intent.action) {
                if (isPlaying()) {
                    // don't abandon audio focus if we transiently loss focus and then noisy arrives
                    if (!wasPlayingBeforeLoss) {
                        audioManager.abandonAudioFocus(focusListener)
                    }
                    if (receiverRegistered) {
                        this@AudioFocusManager.context.unregisterReceiver(noisyReceiver)
                        receiverRegistered = false
                    }
                    pause()
                }
            }
        }
    }

    abstract fun setVolume(volume: Float)
    abstract fun isPlaying(): Boolean
    abstract fun pause()
    abstract fun play()
    abstract fun stop()

    /**
     * Starts playback only after focus is granted. If focus is denied, nothing happens.
     */
    fun requestFocus() {
        val requestFocusResult = audioManager.requestAudioFocus(focusListener,
            // Use the music stream.
            AudioManager.STREAM_MUSIC,
            // Request permanent focus.
            AudioManager.AUDIOFOCUS_GAIN)
        if (requestFocusResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            if (!receiverRegistered) {
                context.registerReceiver(noisyReceiver, becomingNoisyFilter)
                receiverRegistered = true
            }
            // Start playback.
            play()
        }
    }

    private inner class AudioFocusListener : AudioManager.OnAudioFocusChangeListener {
        override fun onAudioFocusChange(focusChange: Int) {
            when (focusChange) {
                // Playback resumes only after a transient loss that paused it. After ducking, full
                // volume is restored.
                AudioManager.AUDIOFOCUS_GAIN -> {
                    // if we were playing prior loss we start again otherwise we just set volume back
                    // Higher value means louder (can be up to 1.0)
                    if (wasPlayingBeforeLoss && !isPlaying()) {
                        // let's start the session and request audio focus back
                        requestFocus()
                    } else if (isPlaying()) {
                        // set session's volume to max
                        setVolume(1.0f)
                    }
                    wasPlayingBeforeLoss = false
                }
                // A transient loss while already paused leaves the flag false, so regaining focus
                // does not start playback.
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> if (isPlaying()) {
                    // keep track that we paused for this loss
                    wasPlayingBeforeLoss = true
                    // don't listen to noise anymore
                    if (receiverRegistered) {
                        context.unregisterReceiver(noisyReceiver)
                        receiverRegistered = false
                    }
                    pause()
                }
                // Playback continues at 20% volume until the next GAIN sets it back to 1.0.
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                    // keep playing but in a lower volume
                    // set session's volume to 0.2f
                    setVolume(0.2f)
                }
                // A permanent loss clears the flag, so a later GAIN will not restart playback.
                AudioManager.AUDIOFOCUS_LOSS -> {
                    audioManager.abandonAudioFocus(this)
                    wasPlayingBeforeLoss = false
                    audioManager.abandonAudioFocus(focusListener)
                    if (receiverRegistered) {
                        context.unregisterReceiver(noisyReceiver)
                        receiverRegistered = false
                    }
                    // we are done playing let's stop it
                    stop()
                }
            }
        }
    }

    companion object {
        /**
         * Shared by all instances because it only matches the becoming-noisy action.
         */
        private val becomingNoisyFilter = IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
    }

    init {

        // Get a reference to the system's audio manager.
        this.context = context.applicationContext
        audioManager = this.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

        focusListener = AudioFocusListener()
    }
}
