/*
 * Plays the audio for one novena day, chosen by the intent extra day_pos, and moves on to
 * PrayerCompletionActivity when it ends. onCreate writes one track's metadata into NovenaTracks'
 * static maps and creates a MediaBrowserCallback, and onStart and onStop forward to it. Once the
 * browser lists its children, they are queued and playback is prepared. MediaControllerCallback
 * keeps the title, artist, artwork and play button in step with the controller. Completion depends
 * on the "iscompleted" preference, which onCreate sets to false, and on isBackNavigate, which
 * tells the user leaving apart from the audio stopping by itself.
 */
package com.zalvedex.divinemercy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import app.ads.AudioSession;
import app.playback.MediaBrowserHelper;
import app.playback.NovenaTracks;

import com.zalvedex.divinemercy.audioservice.MediaSeekBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class NovenaAudioActivity extends AppCompatActivity {

    public MediaBrowserCallback mediaHelper;

    /**
     * Holds the last state reported by onPlaybackStateChanged; the play button uses it to choose
     * between pause and play.
     */
    public boolean isPlaying;
    public TextView titleView, artistView;
    public ImageView albumArt;
    public MediaSeekBar seekBar;
    public ImageButton playButton;

    /**
     * Set the first time the controller's queue comes back null; a later null queue, together with
     * "iscompleted", is read as playback having run through.
     */
    public boolean isPlaylistInitialized = false;
    public boolean isBackNavigate;//to return prayer completion when audio over.

    @Override
    public final void onBackPressed() {
        Log.d("======", "==========isBackNavigate");
        // Set before stop() so that any STATE_STOPPED report that follows is not mistaken for the
        // audio finishing.
        isBackNavigate = true;

        // A failing transport call is only logged, so back navigation still goes ahead.
        try {
            if (null != mediaHelper) {
                mediaHelper.getTransportControls().stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_novena_audio);

        // Reset on every creation, since only onBackPressed sets it to true.
        isBackNavigate = false;

        titleView = (TextView) findViewById(R.id.song_title);
        artistView = (TextView) findViewById(R.id.song_artist);
        albumArt = (ImageView) findViewById(R.id.album_art);
        seekBar = (MediaSeekBar) findViewById(R.id.seekbar_audio);
        playButton = (ImageButton) findViewById(R.id.btnPlay);
        ProgressBar mProgress = (ProgressBar) findViewById(R.id.mProgress);
        TextView txtDownloading = (TextView) findViewById(R.id.txtDownloading);

        //============play audio============================
        ButtonClickListener buttonListener = new ButtonClickListener();
        findViewById(R.id.btnPrevious).setOnClickListener(buttonListener);
        if (null != playButton) {
            playButton.setOnClickListener(buttonListener);
        }
        findViewById(R.id.btnNext).setOnClickListener(buttonListener);

        AudioSession.mode = 2;
        Boolean b = false;
        // commit() writes synchronously, so the callbacks read false for "iscompleted" from here
        // until the flag is set true again.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("iscompleted", b).commit();

        // Zero-based day index that defaults to 0. It indexes NovenaTracks' titleResIds, durations
        // and audioFiles, so a value past their length throws.
        int mDayPos = getIntent().getIntExtra("day_pos", 0);
        Log.d("====", "=====mDayPos:" + mDayPos);

        // metadataById is emptied so it holds only this day's track, while iconResIds and
        // subtitles are added to without clearing.
        NovenaTracks.metadataById.clear();
        Log.d("========", "=========>>initPlaylist");
        int day_no = mDayPos + 1;

        // Example: day_pos 2 gives day_no 3, the title "Day : 3" and the id "list_id" followed by
        // toLetters(57).
        String id = NovenaTracks.toLetters(mDayPos + 55);
        id = "list_id" + id;
        String title = "Day : " + day_no;
        String artist = getResources().getString(NovenaTracks.titleResIds[mDayPos]);
        long duration = NovenaTracks.durations[mDayPos];
        TimeUnit unit = TimeUnit.SECONDS;
        String genereMusic = "DivineMercy";
        String fileName = NovenaTracks.audioFiles[mDayPos];
        String iconUri = "android.resource://com.zalvedex.divinemercy/drawable/divinemercy";

        // Add a new song to the list of songs.
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();

        builder.putString("android.media.metadata.MEDIA_ID", id);
        builder.putString("android.media.metadata.ALBUM", genereMusic);
        builder.putString("android.media.metadata.ARTIST", artist);

        // durations are in seconds and the metadata wants milliseconds, so 900 becomes 900000.
        builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, TimeUnit.MILLISECONDS.convert(duration, unit));
        builder.putString("android.media.metadata.GENRE", genereMusic);
        builder.putString("android.media.metadata.ALBUM_ART_URI", iconUri);
        builder.putString("android.media.metadata.DISPLAY_ICON_URI", iconUri);
        builder.putString("android.media.metadata.TITLE", title);

        // The same id keys all three maps; onMetadataChanged passes it to NovenaTracks.loadBitmap
        // and looks it up in subtitles.
        NovenaTracks.metadataById.put(id, builder.build());
        NovenaTracks.iconResIds.put(id, R.drawable.banner_novena1);
        NovenaTracks.subtitles.put(id, fileName);

        // The helper is built here with the callback registered, but it is only driven from
        // onStart and onStop.
        mediaHelper = new MediaBrowserCallback(this);
        mediaHelper.registerCallback(new MediaControllerCallback());

        ActionBar actionbar;
        actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setTitle("Divine Mercy Novena");
        }
        actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setDisplayHomeAsUpEnabled(true);
        }
        actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public final void onStop() {
        Log.d("======", "==========onStop");
        super.onStop();
        // Detach the seek bar from the media controller.
        if (null != seekBar) {
            // Nothing is detached if onControllerReady never attached a controller.
            MediaControllerCompat controller = seekBar.getMediaController();
            if (controller != null) {
                MediaSeekBar.PlaybackCallback callback = seekBar.playbackCallback;
                if (callback != null) {
                    // The callback is unregistered before the controller is cleared, so the
                    // controller stops calling into a seek bar whose controller is gone.
                    controller.unregisterCallback(callback);
                }
                seekBar.playbackCallback = null;
                seekBar.setMediaController(null);
            }
        }
        if (null != mediaHelper) {
            // The seek bar is detached first, and then the helper is told the screen stopped.
            mediaHelper.onStop();
        }
    }

    @Override
    public final void onStart() {
        Log.d("======", "==========onStart");
        super.onStart();
        if (null != mediaHelper) {
            mediaHelper.onStart();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up reuses onBackPressed, so it too sets isBackNavigate and stops playback before
        // leaving.
        onBackPressed();
        return true;
    }

    /**
     * Customizes the browser connection for this screen.
     */
    public final class MediaBrowserCallback extends MediaBrowserHelper {
        public MediaBrowserCallback(Context context) {
            super(context);
        }

        @Override
        public final void onControllerReady(MediaControllerCompat mediaController) {
            // Each new controller is attached to the seek bar, and onStop detaches it again.
            if (null != seekBar) {
                seekBar.setMediaController(mediaController);
            }
        }

        @Override
        public final void onChildrenLoaded(String parentId, ArrayList<MediaBrowserCompat.MediaItem> children) {
            // The base helper's handling runs before the queue is examined.
            super.onChildrenLoaded(parentId, children);

            try {
                MediaControllerCompat mediaController = this.mediaController;
                // A null controller throws into the catch below, which logs it and skips
                // prepare().
                if (mediaController == null) {
                    throw new IllegalStateException("MediaController is null!");
                }
                List<MediaSessionCompat.QueueItem> queueItems = mediaController.getQueue();
                // Only a null queue is acted on. The first time, the children are queued; on a
                // later null queue with "iscompleted" true, the completion screen opens instead; a
                // later one with the flag false queues them again. A non-null queue is left
                // unchanged.
                if (queueItems == null) {
                    if (isPlaylistInitialized && PreferenceManager.getDefaultSharedPreferences(NovenaAudioActivity.this).getBoolean("iscompleted", false)) {
                        startActivity(new Intent(NovenaAudioActivity.this, PrayerCompletionActivity.class));
                        NovenaAudioActivity.this.finish();
                        Log.d("======", "==========isPlaylistInitialized ... go completed ");
                    } else {
                        isPlaylistInitialized = true;
                        Log.d("=======", "=========>>onChildrenLoadedQueue up all media items for this simple sample");
                        for (MediaBrowserCompat.MediaItem mediaItem : children) {
                            mediaController.addQueueItem(mediaItem.getDescription());
                        }
                    }
                }

                // prepare() asks the session to get ready to play without starting playback.
                mediaController.getTransportControls().prepare();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Customize the {@link MediaControllerCompat.Callback} to provide more
     * fine-grained control of the UI elements managed by {@link NovenaAudioActivity}.
     */
    public final class MediaControllerCallback extends MediaControllerCompat.Callback {

        @Override
        public final void onMetadataChanged(MediaMetadataCompat mediaMetadata) {
            // The font size defaults to 18 as in HistoryActivity, and labels are drawn 2 sp
            // larger, so 18 gives 20 sp.
            int fontSize = PreferenceManager.getDefaultSharedPreferences(NovenaAudioActivity.this).getInt("fontSize", 18);

            int labelSize = fontSize + 2;
            if (null != titleView) {
                titleView.setText(mediaMetadata.getString("android.media.metadata.TITLE"));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, labelSize);
            }
            if (null != artistView) {
                artistView.setText(mediaMetadata.getString("android.media.metadata.ARTIST"));
                artistView.setTextSize(TypedValue.COMPLEX_UNIT_SP, labelSize);
            }

            String mediaId = mediaMetadata.getString("android.media.metadata.MEDIA_ID");
            // Artwork is looked up by media id, which is the id onCreate stored for this day.
            Bitmap artWork = NovenaTracks.loadBitmap(NovenaAudioActivity.this, mediaId);
            if (null != albumArt) {
                albumArt.setImageBitmap(artWork);
            }

            //================Labels============
            String key = mediaMetadata.getString("android.media.metadata.MEDIA_ID").toString();
            HashMap<String, String> subtitles = NovenaTracks.subtitles;
            // The subtitle only feeds the log, and String.valueOf turns a missing key into the
            // text "null".
            String toShow = String.valueOf(subtitles.containsKey(key) ? subtitles.get(key) : null);
            Log.d("==========", "===========fileName:>>" + toShow);
            Log.d("==========", "===========media ID:>>" + mediaMetadata.getString("android.media.metadata.MEDIA_ID"));
        }

        @Override
        public final void onPlaybackStateChanged(PlaybackStateCompat state) {
            int stateLocal = state.getState();
            // 3 is the playing state
            boolean playing = stateLocal == PlaybackStateCompat.STATE_PLAYING;
            isPlaying = playing;
            // Every state other than playing, paused and buffering alike, shows the play icon.
            if (playing) {
                if (null != playButton) {
                    playButton.setImageResource(R.drawable.ic_pause_circle);
                }
            } else {
                if (null != playButton) {
                    playButton.setImageResource(R.drawable.ic_play_circle);
                }
            }

            // Below, isFinishing() skips the completion check once the activity is already
            // closing, for example after onChildrenLoaded has finished it.
            Log.d("=====", "=========onPlaybackStateChanged>> state:" + stateLocal);
            // 1 is the stopped state: playback ended without the user navigating back.
            if (stateLocal == PlaybackStateCompat.STATE_STOPPED
                    && !isFinishing() && !isBackNavigate) {
                Log.d("======", "==========isAudioCompletedOnce");
                isCompleted(NovenaAudioActivity.this);
            }
        }

        @Override
        public final void onQueueChanged(List<MediaSessionCompat.QueueItem> queue) {
        }

        @Override
        public final void onSessionDestroyed() {
            Log.d("======", "==========onSessionDestroyed");
        }

        /**
         * mCxt must be an AppCompatActivity, because the cast fails for any other context.
         */
        public void isCompleted(Context mCxt) {
            Log.d("======", "==========onPlaybackStateChanged");
            // With "iscompleted" false, as onCreate leaves it, a stop leaves this screen open.
            if (PreferenceManager.getDefaultSharedPreferences(mCxt).getBoolean("iscompleted", false)) {
                mCxt.startActivity(new Intent(mCxt, PrayerCompletionActivity.class));
                ((AppCompatActivity) mCxt).finish();
            }
        }
    }

    /**
     * Delegates the transport buttons to the media controller.
     */
    public final class ButtonClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.btnPlay: {
                    // Play toggles on isPlaying, so it follows the last reported state, not a
                    // count of taps.
                    if (isPlaying) {
                        if (null != mediaHelper) {
                            mediaHelper.getTransportControls().pause();
                        }
                    } else {
                        if (null != mediaHelper) {
                            mediaHelper.getTransportControls().play();
                        }
                    }
                    break;
                }
                case R.id.btnPrevious: {
                    // Skips move through the controller's queue, which for this screen holds the
                    // browser's children.
                    if (null != mediaHelper) {
                        mediaHelper.getTransportControls().skipToPrevious();
                    }
                    break;
                }
                case R.id.btnNext: {
                    if (null != mediaHelper) {
                        mediaHelper.getTransportControls().skipToNext();
                    }
                    break;
                }
            }
        }
    }

}
