/*
 * Sets up the device side of the audio tests. start() makes every MediaPlayer source report a 1000
 * ms duration with no preparation delay, creates MusicService and registers the binder it returns
 * for media browsers, so a client's bindService reaches that service. ShadowSessionService
 * replaces MediaSessionManager so that each created session is a FakeSession, two Java proxies
 * sharing one state. Controller calls are passed on to the session's CallbackStub, and values the
 * session sets are stored and pushed to every registered controller callback. idle() then lets
 * those posted hand-offs run.
 */
package com.zalvedex.divinemercy.audioservice

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ParceledListSlice
import android.media.MediaMetadata
import android.media.session.ISession
import android.media.session.ISessionController
import android.media.session.ISessionControllerCallback
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.media.session.ParcelableListBinder
import android.media.session.PlaybackState
import android.os.Binder
import android.os.Bundle
import android.os.Looper
import android.os.Process
import android.os.ResultReceiver
import androidx.media.MediaBrowserServiceCompat
import java.lang.reflect.Proxy
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaPlayer

/**
 * The device's part in the audio tests (with @Config(shadows = [ShadowSessionService::class,
 * RealMediaController::class])): MusicService bound for media browsers, each asset a 1 s track.
 */
object AudioHost {
    fun start(): MusicService {
        // MediaInfo(1000, 0) gives duration in ms, then preparation delay, for any data source the
        // service sets.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(MusicService::class.java).create().get()
        // Binding with the browser-service action yields the binder MediaBrowserServiceCompat
        // serves browsers on.
        val binder = service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE))
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MusicService::class.java), binder)
        return service
    }

    /** Lets [ms] of test time pass; call once an activity is set up, animation frames then follow the clock. */
    fun idle(ms: Long = 50) {
        ShadowChoreographer.setPaused(true)
        // Advances the main looper's clock by ms and runs every task that falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    }
}

/**
 * Stands in for the device's media session service, which Robolectric leaves as a proxy that does
 * nothing: a controller's commands reach the session's callback, and the session's metadata, state
 * and queue reach the controllers.
 */
@Implements(MediaSessionManager::class)
class ShadowSessionService {
    @Implementation
    protected fun __constructor__(context: Context) {}

    @Implementation
    protected fun createSession(callback: MediaSession.CallbackStub, tag: String, info: Bundle?): ISession =
        FakeSession(callback).session
}

/** Takes back Robolectric's MediaController shadow, so controllers talk to the session service above. */
@Implements(MediaController::class)
class RealMediaController

/**
 * State of one session, shared by its controller proxy and its session proxy.
 */
private class FakeSession(val callback: MediaSession.CallbackStub) {
    /**
     * Kept as Long: setFlags receives an Int, while getFlags hands back this value.
     */
    var flags = 0L
    var metadata: MediaMetadata? = null
    var state: PlaybackState? = null
    var queue: List<MediaSession.QueueItem>? = null
    /**
     * Controller callbacks registered through the controller proxy; each session setter notifies
     * them.
     */
    val listeners = mutableListOf<ISessionControllerCallback>()
    /**
     * One Binder answers asBinder for both proxies.
     */
    val binder = Binder()
    val pkg = RuntimeEnvironment.getApplication().packageName

    /**
     * Turns controller calls into calls on the session callback with pid 0 and this process's uid;
     * the first argument of sendCommand and registerCallback is not used, and pkg takes the
     * caller's place.
     */
    val controller: ISessionController = proxy { name, args ->
        val uid = Process.myUid()
        when (name) {
            "sendCommand" -> callback.onCommand(pkg, 0, uid, args[1] as String, args[2] as Bundle?, args[3] as ResultReceiver?)
            "play" -> callback.onPlay(pkg, 0, uid)
            "pause" -> callback.onPause(pkg, 0, uid)
            "stop" -> callback.onStop(pkg, 0, uid)
            "next" -> callback.onNext(pkg, 0, uid)
            "previous" -> callback.onPrevious(pkg, 0, uid)
            "prepare" -> callback.onPrepare(pkg, 0, uid)
            "seekTo" -> callback.onSeekTo(pkg, 0, uid, args[1] as Long)
            "registerCallback" -> listeners += args[1] as ISessionControllerCallback
            "unregisterCallback" -> listeners.remove(args[0])
            "getFlags" -> return@proxy flags
            "getQueue" -> return@proxy queue?.let { ParceledListSlice(it) }
            "getMetadata" -> return@proxy metadata
            "getPlaybackState" -> return@proxy state
        }
        // Void and unlisted methods answer null; proxy then supplies a primitive default where the
        // return type needs one.
        null
    }

    /**
     * Session calls: each setter stores its value and then tells every listener.
     */
    val session: ISession = proxy { name, args ->
        when (name) {
            "getController" -> return@proxy controller
            "setFlags" -> flags = (args[0] as Int).toLong()
            "setMetadata" -> metadata = (args[0] as MediaMetadata?).also { m -> listeners.toList().forEach { it.onMetadataChanged(m) } }
            "setPlaybackState" -> state = (args[0] as PlaybackState?).also { s -> listeners.toList().forEach { it.onPlaybackStateChanged(s) } }
            "getBinderForSetQueue" -> return@proxy ParcelableListBinder(MediaSession.QueueItem::class.java) { q ->
                queue = q
                listeners.toList().forEach { it.onQueueChanged(ParceledListSlice(q)) }
            }
        }
        null
    }

    /**
     * Builds a java.lang.reflect.Proxy for interface T. Java passes null args for a no-argument
     * method, hence the empty array. A null answer is replaced for primitive return types, because
     * a handler returning null there makes the proxy throw NullPointerException: an unlisted
     * method returning boolean gives false, int gives 0 and long gives 0L.
     */
    private inline fun <reified T> proxy(crossinline answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            when (method.name) {
                "asBinder" -> binder
                else -> answer(method.name, args ?: emptyArray()) ?: when (method.returnType) {
                    java.lang.Boolean.TYPE -> false
                    java.lang.Integer.TYPE -> 0
                    java.lang.Long.TYPE -> 0L
                    else -> null
                }
            }
        } as T
}
