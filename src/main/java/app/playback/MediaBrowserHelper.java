package app.playback;

import android.content.ComponentName;
import android.content.Context;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import com.zalvedex.divinemercy.audioservice.MusicService;

import java.util.ArrayList;
import java.util.List;

/**
 * Connects a MediaBrowserCompat to MusicService between onStart and onStop. On connect it builds
 * mediaController from the session token, registers every callback given to registerCallback,
 * hands the controller to onControllerReady and subscribes to the browser root, whose children
 * arrive in onChildrenLoaded.
 */
public abstract class MediaBrowserHelper {
    private final Context context;
    private final List<MediaControllerCompat.Callback> callbacks = new ArrayList<>();
    private final ConnectionCallback connectionCallback = new ConnectionCallback();
    private final SubscriptionCallback subscriptionCallback = new SubscriptionCallback();
    private MediaBrowserCompat mediaBrowser;
    public MediaControllerCompat mediaController;

    public MediaBrowserHelper(Context context) {
        this.context = context;
    }

    public void onStart() {
        if (mediaBrowser == null) {
            mediaBrowser = new MediaBrowserCompat(context, new ComponentName(context, MusicService.class), connectionCallback, null);
            mediaBrowser.connect();
        }
    }

    public void onStop() {
        if (mediaController != null) {
            for (MediaControllerCompat.Callback callback : callbacks) {
                mediaController.unregisterCallback(callback);
            }
            mediaController = null;
        }
        if (mediaBrowser != null) {
            mediaBrowser.disconnect();
            mediaBrowser = null;
        }
    }

    public void registerCallback(MediaControllerCompat.Callback callback) {
        callbacks.add(callback);
        if (mediaController != null) {
            mediaController.registerCallback(callback);
        }
    }

    // Throws while not connected; the screens catch this only around stop.
    public MediaControllerCompat.TransportControls getTransportControls() {
        if (mediaController == null) {
            throw new IllegalStateException("MediaController is null!");
        }
        return mediaController.getTransportControls();
    }

    /** Called on every connect with the controller of MusicService's session. */
    public abstract void onControllerReady(MediaControllerCompat mediaController);

    /** Called with the children of the browser root; subclasses queue them. */
    public void onChildrenLoaded(String parentId, ArrayList<MediaBrowserCompat.MediaItem> children) {
        Log.d("MediaBrowserHelper", "onChildrenLoaded: " + parentId + ", " + children.size() + " items");
    }

    private final class ConnectionCallback extends MediaBrowserCompat.ConnectionCallback {
        @Override
        public void onConnected() {
            mediaController = new MediaControllerCompat(context, mediaBrowser.getSessionToken());
            MediaMetadataCompat metadata = mediaController.getMetadata();
            PlaybackStateCompat state = mediaController.getPlaybackState();
            for (MediaControllerCompat.Callback callback : callbacks) {
                mediaController.registerCallback(callback);
                // A screen that reconnects to a running session shows its current track and state.
                if (metadata != null) {
                    callback.onMetadataChanged(metadata);
                }
                if (state != null) {
                    callback.onPlaybackStateChanged(state);
                }
            }
            onControllerReady(mediaController);
            mediaBrowser.subscribe(mediaBrowser.getRoot(), subscriptionCallback);
        }
    }

    private final class SubscriptionCallback extends MediaBrowserCompat.SubscriptionCallback {
        @Override
        public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
            MediaBrowserHelper.this.onChildrenLoaded(parentId, new ArrayList<>(children));
        }
    }
}
