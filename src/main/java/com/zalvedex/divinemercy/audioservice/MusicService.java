/*
 * Runs a background audio player that media browser clients drive through a session, listing a
 * catalog of tracks and playing them from app assets. AudioSession.mode picks one catalog for
 * browsing, file lookup and metadata alike. Controller commands reach MediaSessionCallback, which
 * keeps the queue: onPrepare builds metadata for the item at queueIndex and onPlay opens its asset
 * in a MediaPlayer. State changes from the player come back through PlaybackStateListener, which
 * copies them into the session and turns them into foreground status and notifications. A finished
 * track calls skipToNext, and running off the end of the queue stores a completion flag and stops.
 */
package com.zalvedex.divinemercy.audioservice;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.media.MediaMetadata;
import android.media.MediaPlayer;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.media.MediaBrowserServiceCompat;
import androidx.preference.PreferenceManager;

import app.ads.AudioSession;
import app.playback.MediaNotificationBuilder;
import app.playback.MediaPlayerPlayback;
import app.playback.NovenaTracks;
import app.playback.PlaybackCompletionListener;
import app.playback.PlaybackListener;
import app.playback.PrayerTracks;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Owns the media session, the player wrapper and the notification builder. AudioSession.mode == 1
 * selects PrayerTracks, otherwise NovenaTracks.
 */
public final class MusicService extends MediaBrowserServiceCompat {

    public static final int IDLE_STATE = 0;
    /**
     * Created in onCreate and released in onDestroy; every other use reaches it through this field
     * and checks it for null first.
     */
    public MediaSessionCompat mediaSession;
    /**
     * Built in onCreate with a PlaybackStateListener, so its state reports flow back into this
     * service.
     */
    public MediaPlayerPlayback playerAdapter;

    public MediaNotificationBuilder notificationManager;
    /**
     * Set when a play state first starts the service and cleared by the listener's stop handling,
     * so the start intent is sent once per playing stretch, not on every play state.
     */
    public boolean serviceStarted;

    @Override
    public final BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        // Every caller gets the root id "root", whatever its package or AudioSession.mode.
        if (AudioSession.mode == 1) {
            return new BrowserRoot("root", null);
        }
        return new BrowserRoot("root", null);
    }

    @Override
    public final void onLoadChildren(String parentMediaId, Result<List<MediaBrowserCompat.MediaItem>> result) {
        ArrayList<MediaBrowserCompat.MediaItem> list;
        if (AudioSession.mode == 1) {
            list = new ArrayList<>();
            // Items follow the iteration order of metadataById.values(), not the order of the
            // playback queue.
            for (MediaMetadataCompat it : PrayerTracks.metadataById.values()) {
                list.add(new MediaBrowserCompat.MediaItem(it.getDescription(), 2));
            }
        } else {
            list = new ArrayList<>();
            for (MediaMetadataCompat it : NovenaTracks.metadataById.values()) {
                list.add(new MediaBrowserCompat.MediaItem(it.getDescription(), 2));
            }
        }
        // The list is built in memory, so the result is sent at once rather than detached and sent
        // later.
        result.sendResult(list);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        mediaSession = new MediaSessionCompat(this, "MusicService");
        MediaSessionCallback mediaSessionCallback = new MediaSessionCallback();
        MediaSessionCompat session = mediaSession;
        if (session != null) {
            // A Handler made here binds to the thread running onCreate, so session callbacks, and
            // with them the queue fields, run on that one thread.
            session.setCallback(mediaSessionCallback, new Handler());
        }

        session = mediaSession;
        if (session != null) {
            session.setFlags(7);
        }

        MediaSessionCompat.Token token = null;
        session = mediaSession;
        if (session != null) {
            token = session.getSessionToken();
        }

        // setSessionToken may be called only once per service; these checks fail before a second
        // call would reach it.
        if (token == null) {
            throw new IllegalArgumentException("Session token may not be null");
        } else if (getSessionToken() != null) {
            throw new IllegalStateException("The session token has already been set");
        } else {
            // Hands the session token to the browser service implementation.
            setSessionToken(token);
            // Both must exist before any controller command arrives, because the callback and
            // listener read them through the service fields.
            notificationManager = new MediaNotificationBuilder(this);
            playerAdapter = new MediaPlayerPlayback(this, new PlaybackStateListener());
            Log.d("MusicService", "onCreate: MusicService creating MediaSession, and MediaNotificationManager");
        }
    }

    @Override
    public final void onDestroy() {
        if (notificationManager != null) {
            Log.d("MusicService", "onDestroy: ");
        }

        MediaPlayerPlayback it = playerAdapter;
        if (it != null) {
            // Teardown follows the same order as MediaSessionCallback.onStop: give up focus,
            // unregister the receiver only if registered, then stop the player.
            it.audioManager.abandonAudioFocus(it.focusListener);
            // The flag is checked because unregistering a receiver that is not registered throws
            // IllegalArgumentException.
            if (it.receiverRegistered) {
                BroadcastReceiver receiver = it.noisyReceiver;
                it.context.unregisterReceiver(receiver);
                it.receiverRegistered = false;
            }
            it.stop();
        }

        MediaSessionCompat session = mediaSession;
        if (session != null) {
            // Released last, after the player is stopped; a released session cannot be used again.
            session.release();
        }

        Log.d("MusicService", "onDestroy: MediaPlayerAdapter stopped, and MediaSession released");
    }

    @Override
    public final void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Removing the app's task stops the service even while audio is playing.
        stopSelf();
    }

    /**
     * Receives the player's reports and turns them into session state, foreground status and the
     * notification.
     */
    public final class PlaybackStateListener extends PlaybackListener {

        public final OuterHolder holder = new OuterHolder();

        private MusicService getService() {
            return MusicService.this;
        }

        @Override
        public final void onPlaybackStateChange(PlaybackStateCompat state) {
            MediaSessionCompat session = mediaSession;
            if (session != null) {
                session.setPlaybackState(state);
            }

            // Only these three state values lead anywhere; any other value only updates the
            // session.
            int playbackState = state.getState();
            if (playbackState == 3) {
                this.onPlay(state);
            } else if (playbackState == 2) {
                this.onPause(state);
            } else if (playbackState == 1) {
                this.onStop();
            }
        }

        @Override
        public final void onPlaybackCompleted() {
            MediaSessionCompat session = mediaSession;
            if (session != null) {
                MediaControllerCompat controller = session.getController();
                if (controller != null) {
                    // Goes through the session's transport controls, so the command comes back
                    // into MediaSessionCallback.onSkipToNext on the session handler.
                    controller.getTransportControls().skipToNext();
                }
            }
        }

        public final class OuterHolder {

        }

        /**
         * The notification is built only when player, metadata, token and builder all exist;
         * otherwise null is passed on.
         */
        private void onPlay(PlaybackStateCompat state) {
            MusicService service = getService();
            Notification notification = null;
            MediaPlayerPlayback player = service.playerAdapter;
            if (player != null) {
                MediaMetadataCompat metadata = player.metadata;
                if (metadata != null) {
                    MediaSessionCompat.Token token = service.getSessionToken();
                    if (token != null) {
                        MediaNotificationBuilder builder = service.notificationManager;
                        if (builder != null) {
                            notification = builder.buildNotification(metadata, state, token);
                        }
                    }
                }
            }

            final MusicService starter = getService();
            // The start intent is sent only once; on API 26 and above a service started with
            // startForegroundService must then call startForeground.
            if (!starter.serviceStarted) {
                Intent startIntent = new Intent(starter, MusicService.class);
                if (Build.VERSION.SDK_INT >= 26) {
                    ContextCompat.startForegroundService(starter, startIntent);
                } else {
                    starter.startService(startIntent);
                }

                starter.serviceStarted = true;
            }

            try {
                // Called on every play state with the same id, so the notification is replaced
                // with the current state. Any failure shows a toast and playback goes on.
                starter.startForeground(412, notification);
            } catch (Exception exception) {
                Toast.makeText(starter, "Error occured while playing audio in background!", Toast.LENGTH_LONG).show();
            }
        }

        private void onPause(PlaybackStateCompat state) {
            // Leaving the foreground with false keeps the notification posted, so it can be
            // replaced below.
            getService().stopForeground(false);
            MusicService service = getService();
            Notification notification = null;
            MediaPlayerPlayback player = service.playerAdapter;
            if (player != null) {
                MediaMetadataCompat metadata = player.metadata;
                if (metadata != null) {
                    MediaSessionCompat.Token token = service.getSessionToken();
                    if (token != null) {
                        MediaNotificationBuilder builder = service.notificationManager;
                        if (builder != null) {
                            notification = builder.buildNotification(metadata, state, token);
                        }
                    }
                }
            }

            MediaNotificationBuilder builder = service.notificationManager;
            if (builder != null) {
                NotificationManager manager = builder.notificationManager;
                if (manager != null) {
                    // Same id as the foreground notification, so the paused version takes its
                    // place.
                    manager.notify(412, notification);
                }
            }
        }

        private void onStop() {
            // True removes the notification; clearing serviceStarted lets the next play state
            // start the service again.
            getService().stopForeground(true);
            MusicService service = getService();
            service.stopSelf();
            service.serviceStarted = false;
        }
    }

    /**
     * Keeps the playback queue and position and turns session commands into player actions.
     */
    public final class MediaSessionCallback extends MediaSessionCompat.Callback {
        /**
         * Null means the next onPlay must call onPrepare to load the item at queueIndex.
         */
        public MediaMetadataCompat currentMetadata;
        public final ArrayList<MediaSessionCompat.QueueItem> queue;
        /**
         * -1 means nothing has been queued; onAddQueueItem moves it to 0 and emptying the queue
         * puts it back.
         */
        public int queueIndex;

        @Override
        public final void onPlay() {
            // An empty queue plays nothing. If nothing is loaded yet, onPrepare() loads the item
            // at queueIndex.
            if (queue.isEmpty()) {
                return;
            }
            if (currentMetadata == null) {
                onPrepare();
            }

            MediaPlayerPlayback player = playerAdapter;
            if (player != null) {
                MediaMetadataCompat metadata = currentMetadata;
                player.metadata = metadata;
                String mediaId;
                if (metadata != null) {
                    mediaId = metadata.getDescription().getMediaId();
                } else {
                    mediaId = null;
                }

                // The asset name comes from the subtitles map of the active catalog, keyed by
                // media id.
                String file = null;
                if (AudioSession.mode == 1) {
                    HashMap<String, String> files = PrayerTracks.subtitles;
                    if (files.containsKey(mediaId)) {
                        file = files.get(mediaId);
                    }
                } else {
                    HashMap<String, String> files = NovenaTracks.subtitles;
                    if (files.containsKey(mediaId)) {
                        file = files.get(mediaId);
                    }
                }

                // String.valueOf turns a missing entry into the text null rather than a null
                // reference.
                String fileName = String.valueOf(file);
                String currentFile = player.currentMediaId;
                // Example: currentMediaId "a.mp3" and fileName "a.mp3" count as unchanged, unless
                // stopped is set, which forces a reload after a stop.
                boolean mediaHasChanged = currentFile == null || !fileName.equals(currentFile);
                if (player.stopped) {
                    player.stopped = false;
                    mediaHasChanged = true;
                }

                // The same file is not reopened, so the player keeps its position; focus is
                // requested only if it is not already playing.
                if (!mediaHasChanged) {
                    if (!player.isPlaying()) {
                        player.requestFocus();
                    }
                } else {
                    // The old MediaPlayer is released before a new one is made, so only one holds
                    // the audio at a time.
                    MediaPlayer oldPlayer = player.player;
                    if (oldPlayer != null) {
                        oldPlayer.release();
                        player.player = null;
                    }

                    player.currentMediaId = fileName;
                    if (player.player == null) {
                        player.player = new MediaPlayer();
                        // The completion listener is attached to each new player, since each
                        // player is created fresh here.
                        player.player.setOnCompletionListener(new PlaybackCompletionListener(player));
                    }

                    try {
                        AssetManager assets = player.appContext.getAssets();
                        String assetName = player.currentMediaId;
                        Objects.requireNonNull(assetName);
                        AssetFileDescriptor descriptor = assets.openFd(assetName);
                        MediaPlayer mediaPlayer = player.player;
                        if (mediaPlayer != null) {
                            mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                        }
                        // The player keeps its own copy of the descriptor, so this one is closed.
                        descriptor.close();
                    } catch (Exception exception) {
                        // Open and prepare failures are rethrown unchecked, so they leave this
                        // callback rather than being skipped.
                        throw new RuntimeException("Failed to open file: " + player.currentMediaId, exception);
                    }

                    try {
                        MediaPlayer mediaPlayer = player.player;
                        if (mediaPlayer != null) {
                            // prepare() is synchronous and blocks the session handler thread until
                            // the asset is ready.
                            mediaPlayer.prepare();
                        }
                    } catch (Exception exception) {
                        throw new RuntimeException("Failed to open file: " + player.currentMediaId, exception);
                    }

                    player.requestFocus();
                }
            }

            Log.d("MusicService", "onPlayFromMediaId: MediaSession active");
        }

        @Override
        public final void onPause() {
            MediaPlayerPlayback player = playerAdapter;
            if (player != null) {
                // Focus is given up only when getWasPlayingBeforeLoss() is false; otherwise it is
                // kept.
                if (!player.getWasPlayingBeforeLoss()) {
                    player.audioManager.abandonAudioFocus(player.focusListener);
                }
                if (player.receiverRegistered) {
                    BroadcastReceiver receiver = player.noisyReceiver;
                    player.context.unregisterReceiver(receiver);
                    player.receiverRegistered = false;
                }
                player.pause();
            }
        }

        @Override
        public final void onStop() {
            MusicService service = MusicService.this;
            MediaPlayerPlayback player = service.playerAdapter;
            if (player != null) {
                player.audioManager.abandonAudioFocus(player.focusListener);
                if (player.receiverRegistered) {
                    BroadcastReceiver receiver = player.noisyReceiver;
                    player.context.unregisterReceiver(receiver);
                    player.receiverRegistered = false;
                }
                player.stop();
            }

            MediaSessionCompat session = service.mediaSession;
            if (session != null) {
                // The session is made inactive here; onPrepare makes it active again on the next
                // load.
                session.setActive(false);
            }
        }

        @Override
        public final void onSeekTo(long pos) {
            MediaPlayerPlayback player = playerAdapter;
            if (player != null) {
                MediaPlayer mediaPlayer = player.player;
                if (mediaPlayer != null) {
                    // Remembers the position to start from when not playing.
                    if (!mediaPlayer.isPlaying()) {
                        // The cast to int keeps positions in milliseconds up to Integer.MAX_VALUE.
                        player.seekPosition = (int) pos;
                    }
                    MediaPlayer current = player.player;
                    if (current != null) {
                        current.seekTo((int) pos);
                    }
                    // Passes the player's current state back through updatePlaybackState so
                    // controllers get a report after the seek.
                    player.updatePlaybackState(player.state);
                }
            }
        }

        @Override
        public final void onAddQueueItem(MediaDescriptionCompat description) {
            // The item id comes from the description's hashCode, so two descriptions with equal
            // hashes share an id.
            queue.add(new MediaSessionCompat.QueueItem(description, description.hashCode()));
            // Example: on an empty queue the index goes from -1 to 0; later adds leave it where it
            // is.
            queueIndex = queueIndex == -1 ? 0 : queueIndex;
            MediaSessionCompat session = mediaSession;
            if (session != null) {
                session.setQueue(queue);
            }
        }

        @Override
        public final void onRemoveQueueItem(MediaDescriptionCompat description) {
            // QueueItem has no equals(), so the item to drop is found by its media id.
            for (MediaSessionCompat.QueueItem item : new ArrayList<>(queue)) {
                if (Objects.equals(item.getDescription().getMediaId(), description.getMediaId())) queue.remove(item);
            }
            // The index becomes -1 only when the queue is emptied. Otherwise it is unchanged even
            // if it now lies past the end, a case onPrepare() catches and returns from.
            queueIndex = queue.isEmpty() ? -1 : queueIndex;
            MediaSessionCompat session = mediaSession;
            if (session != null) {
                session.setQueue(queue);
            }
        }

        @Override
        public final void onSkipToNext() {
            // Example: with 3 items at index 2, the index becomes 3, which is not below 3, so the
            // else branch runs.
            queueIndex = queueIndex + 1;
            if (queueIndex < queue.size()) {
                // Clearing currentMetadata makes onPlay() call onPrepare() to load the new item.
                currentMetadata = null;
                this.onPlay();
            } else {
                Context applicationContext = MusicService.this.getApplicationContext();
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(applicationContext).edit();
                // commit() writes synchronously before the stop that follows.
                editor.putBoolean("iscompleted", true).commit();
                // The index is put back on the last item, so a later skip to previous starts from
                // there.
                queueIndex = queue.size() - 1;
                // Calls this callback's onStop, which stops the player and makes the session
                // inactive.
                this.onStop();
            }

            Log.d("==========", "=========service onSkipToNext>> mQueueIndex" + queueIndex + "===>> mPlaylist.size():" + queue.size());
        }

        @Override
        public final void onSkipToPrevious() {
            // At index 0 the index stays 0 and the first item is loaded again from the start.
            if (queueIndex > 0) {
                queueIndex = queueIndex - 1;
            }

            // Cleared even when the index did not move, so onPlay always reloads through
            // onPrepare.
            currentMetadata = null;
            onPlay();
        }

        @Override
        public final void onPrepare() {
            // Example: index 0 on an empty queue passes this check, and get throws below, which is
            // caught and ends the method with currentMetadata unchanged.
            if (queueIndex < 0 && queue.isEmpty()) {
                return;
            }

            String mediaId;
            try {
                mediaId = queue.get(queueIndex).getDescription().getMediaId();
            } catch (Exception exception) {
                exception.printStackTrace();
                return;
            }

            MusicService service = MusicService.this;
            MediaMetadataCompat prepared;
            if (AudioSession.mode == 1) {
                // A fresh metadata object is built rather than reusing the stored one, so the
                // album art bitmap can be attached.
                if (mediaId != null) {
                    MediaMetadataCompat stored = PrayerTracks.metadataById.get(mediaId);
                    Bitmap bitmap = PrayerTracks.loadBitmap(service, mediaId);
                    MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
                    String[] fields = new String[]{"android.media.metadata.MEDIA_ID", "android.media.metadata.ALBUM", "android.media.metadata.ARTIST", "android.media.metadata.GENRE", "android.media.metadata.TITLE"};

                    for (int i = 0; i < fields.length; ++i) {
                        String key = fields[i];
                        // A media id missing from metadataById gives null for all five string
                        // fields and no duration.
                        builder.putString(key, stored != null ? stored.getString(key) : null);
                    }

                    if (stored != null) {
                        builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, stored.getLong("android.media.metadata.DURATION"));
                    }

                    builder.putBitmap("android.media.metadata.ALBUM_ART", bitmap);
                    prepared = builder.build();
                } else {
                    prepared = null;
                }
            } else if (mediaId != null) {
                // Same build as the branch above, read from the other catalog.
                MediaMetadataCompat stored = NovenaTracks.metadataById.get(mediaId);
                Bitmap bitmap = NovenaTracks.loadBitmap(service, mediaId);
                MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
                String[] fields = new String[]{"android.media.metadata.MEDIA_ID", "android.media.metadata.ALBUM", "android.media.metadata.ARTIST", "android.media.metadata.GENRE", "android.media.metadata.TITLE"};

                for (int i = 0; i < fields.length; ++i) {
                    String key = fields[i];
                    builder.putString(key, stored != null ? stored.getString(key) : null);
                }

                if (stored != null) {
                    builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, stored.getLong("android.media.metadata.DURATION"));
                }

                builder.putBitmap("android.media.metadata.ALBUM_ART", bitmap);
                prepared = builder.build();
            } else {
                prepared = null;
            }

            // Set even when null, so the session then carries no metadata.
            currentMetadata = prepared;
            MediaSessionCompat session = service.mediaSession;
            if (session != null) {
                session.setMetadata(prepared);
            }

            MediaSessionCompat current = service.mediaSession;
            // Activates the session on the first load and again after onStop has made it inactive.
            if (current != null && !current.isActive()) {
                MediaSessionCompat activeSession = service.mediaSession;
                if (activeSession != null) {
                    activeSession.setActive(true);
                }
            }
        }

        /**
         * Starts with an empty queue and index -1, so onPlay and onPrepare return at once until
         * something is queued.
         */
        MediaSessionCallback() {
            queue = new ArrayList<>();
            queueIndex = -1;
        }
    }
}
