/*
 * Plays the Divine Mercy chaplet as a media playlist. onCreate resets the iscompleted preference,
 * adds every track to PrayerTracks in prayer order, and creates a PlaylistBrowser with a
 * PlaybackCallback; onStart and onStop forward to the browser's own onStart and onStop. When the
 * browser reports its controller, the seek bar is attached, and onChildrenLoaded queues the loaded
 * items if the session has no queue yet, then calls prepare. Button clicks go to the transport
 * controls, and PlaybackCallback copies the session back into the title, artist, art and play
 * icon. A stop, or a later load that finds no queue, opens PrayerCompletionActivity when
 * iscompleted is true, unless back navigation has begun.
 */
package com.zalvedex.divinemercy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import app.ads.AudioSession;
import app.ads.InterstitialAdManager;
import app.playback.MediaBrowserHelper;
import app.playback.PrayerTracks;

import com.zalvedex.divinemercy.audioservice.MediaSeekBar;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class PrayerAudioActivity extends AppCompatActivity {
    public ImageButton playButton;
    public TextView titleView;
    public TextView artistView;
    public ImageView albumArt;
    public MediaSeekBar seekBar;
    public PlaylistBrowser browser;
    /**
     * Holds whether the last state reported to PlaybackCallback was playing, and starts false.
     */
    public boolean isPlaying;
    /**
     * Becomes true the first time onChildrenLoaded fills an empty queue, and stays true for this
     * instance.
     */
    public boolean playlistInitialized;
    /**
     * Starts false in onCreate, and only onBackPressed sets it; nothing in this activity resets it
     * afterwards.
     */
    public boolean backNavigating;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        backNavigating = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prayer_audio);
        titleView = findViewById(R.id.song_title);
        artistView = findViewById(R.id.song_artist);
        albumArt = findViewById(R.id.album_art);
        seekBar = findViewById(R.id.seekbar_audio);
        playButton = findViewById(R.id.btnPlay);
        //progress view
        ProgressBar mProgressBar = findViewById(R.id.mProgress);
        TextView mDialogTxt = findViewById(R.id.txtDownloading);
        // One listener instance serves all three transport buttons and tells them apart by view
        // id.
        final PlayerButtonClickListener listener = new PlayerButtonClickListener();
        View prevButton = findViewById(R.id.btnPrevious);
        prevButton.setOnClickListener((View.OnClickListener) listener);
        View pb = (ImageButton)this.playButton;
        if (pb != null) {
            pb.setOnClickListener((View.OnClickListener) listener);
        }
        View nextButton = findViewById(R.id.btnNext);
        nextButton.setOnClickListener((View.OnClickListener) listener);

        AudioSession.mode = 1;
        final Boolean flag = Boolean.FALSE;
        // iscompleted is written as false with commit(), which saves synchronously, on every
        // onCreate. The completion checks in onPlaybackStateChanged and onChildrenLoaded therefore
        // read false until something sets the flag again.
        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences((Context)this).edit();
        Intrinsics.checkNotNull(flag);
        editor.putBoolean("iscompleted", (boolean)flag).commit();


        // Emptying the shared map first keeps entries from an earlier onCreate out of it before
        // the tracks below are added.
        PrayerTracks.metadataById.clear();
        Log.d("========","=========>>initPlaylist");
        //init first prayers array
        int[] strInitialTitles = PrayerTracks.titleResIds;
        int[] strInitialDesc = PrayerTracks.descResIds;
        // count carries through all three loops, so ids run in sequence across the whole chaplet.
        // The first opening track gets formatId(26), and with two opening titles the first decade
        // heading gets formatId(28).
        int count =0 ;
        // titleResIds drives the loop, so descResIds, durations and audioFiles each need at least
        // as many entries, or indexing throws ArrayIndexOutOfBoundsException.
        for (int i=0;i<strInitialTitles.length;i++){
            count++;
            String str1 = PrayerTracks.formatId(count + 25);
            String listId = "list_id" + str1;
            String title = this.getResources().getString(strInitialTitles[i]);
            Intrinsics.checkNotNullExpressionValue(title,"mCxt.resources.getString(strInitialTitles[i])");
            String desc = this.getResources().getString(strInitialDesc[i]);
            Intrinsics.checkNotNullExpressionValue(desc,"mCxt.resources.getString(strInitialDesc[i])");
            PrayerTracks.addTrack(listId, title,  desc, "DivineMercy",  "DivineMercy", PrayerTracks.durations[i], TimeUnit.SECONDS
                , PrayerTracks.audioFiles[i], "divinemercy");
        }

        //load decades tracks
        int[] strMercyTitles = PrayerTracks.decadeTitleResIds;
        int[] strMercyDesc = PrayerTracks.decadeDescResIds;

        // Each decade adds one heading track, followed by one track for every repeatingTitleResIds
        // entry, all labelled with the same set number.
        for (int i=0;i<strMercyTitles.length;i++) {

            String strMercyTitle = this.getResources().getString(strMercyTitles[i]);
            Intrinsics.checkNotNullExpressionValue(strMercyTitle, "mCxt.resources.getString(strMercyTitles[i])");
            count++;
            String str1 = PrayerTracks.formatId(count + 25);
            String listId = "list_id" + str1;
            int countSet = i + 1;

            // trimIndent drops the blank first and last lines and the shared indentation. For a
            // single-line title with countSet 2, this yields "Set : 2/5", then a newline and the
            // title.
            String title = StringsKt.trimIndent("\n                    Set : " + countSet + "/5\n                    "
                + strMercyTitle + "\n                    ");
            String desc = this.getResources().getString(strMercyDesc[i]);
            Intrinsics.checkNotNullExpressionValue(desc, "mCxt.resources.getString(strMercyDesc[i])");

            PrayerTracks.addTrack(listId, title, desc, "Mercy", "Mercy", PrayerTracks.decadeDurations[i], TimeUnit.SECONDS, PrayerTracks.decadeAudioFiles[i], "divinemercy");
            int[] strTitleHailMarys = PrayerTracks.repeatingTitleResIds;
            int[] strDescHailMarys = PrayerTracks.repeatingDescResIds;
            for (int j=0;j<strTitleHailMarys.length;j++) {

                String title2 = this.getResources().getString(strTitleHailMarys[j]);
                Intrinsics.checkNotNullExpressionValue(title2, "mCxt.resources.getString(strTitleHailMarys[j])");
                // Only the first ten repeating entries get a counter: j = 0 appends " (1/10)" and
                // j = 9 appends " (10/10)". Any entry from index 10 on keeps its bare title.
                if(j<10){
                    title2 = title2 +" ("+(j+1)+"/10)";
                }
                String fileName = PrayerTracks.repeatingAudioFiles[j];
                int duration = PrayerTracks.repeatingDurations[j];
                count++;
                Log.d("========","=========strTitleHailMarys>>list_id"+count);
                String str3 = PrayerTracks.formatId(count + 25);
                String listId2 = "list_id" + str3;
                String title3 = StringsKt.trimIndent("\n                        Set : " + countSet + "/5\n                        "
                    + title2 + "\n                        ");
                String desc2 = this.getResources().getString(strDescHailMarys[j]);
                Intrinsics.checkNotNullExpressionValue(desc2, "mCxt.resources.getString(strDescHailMarys[j])");
                PrayerTracks.addTrack(listId2, title3, desc2, "Mercy", "Mercy", duration, TimeUnit.SECONDS, fileName, "mercy");
            }
        }
        // load end file
        int[] strEndingTitles = PrayerTracks.endingTitleResIds;
        int[] strEndingDesc = PrayerTracks.endingDescResIds;
        // Closing tracks continue the same count, so their ids follow the last repeating track of
        // the final decade.
        for (int i=0;i<strEndingTitles.length;i++) {
            count++;
            String str1 = PrayerTracks.formatId(count + 25);
            String listId = "list_id" + str1;
            String title = this.getResources().getString(strEndingTitles[i]);
            Intrinsics.checkNotNullExpressionValue(title, "mCxt.resources.getString(strEndingTitles[i])");
            String desc = this.getResources().getString(strEndingDesc[i]);
            Intrinsics.checkNotNullExpressionValue(desc, "mCxt.resources.getString(strEndingDesc[i])");
            PrayerTracks.addTrack(listId, title, desc, "DivineMercy", "DivineMercy", PrayerTracks.endingDurations[i], TimeUnit.SECONDS, PrayerTracks.endingAudioFiles[i], "divinemercy");
        }
        // init playlist
        this.browser = new PlaylistBrowser((Context) this);
        browser.registerCallback(new PlaybackCallback());

        // apply toolbar
        ActionBar s = getSupportActionBar();
        if (s != null) {
            s.setTitle("Divine Mercy Chaplet");
        }
        // set back button
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        ActionBar abSettings = getSupportActionBar();
        if (abSettings != null) {
            abSettings.setDisplayShowHomeEnabled(true);
        }

    }

    @Override
    public final void onStop() {
        Log.d("======", "==========onStop");
        super.onStop();
        // The seek bar is detached first: its callback is unregistered from the controller and
        // both references are cleared, then the browser is stopped. onControllerReady attaches a
        // controller again later.
        if (this.seekBar != null) {
            MediaControllerCompat mediaController = this.seekBar.getMediaController();
            if (mediaController != null) {
                MediaSeekBar.PlaybackCallback playbackCallback = this.seekBar.playbackCallback;
                if (playbackCallback != null) {
                    mediaController.unregisterCallback(playbackCallback);
                }
                this.seekBar.playbackCallback = null;
                this.seekBar.setMediaController(null);
            }
        }

        PlaylistBrowser browser = this.browser;
        if (browser != null) {
            browser.onStop();

        }
    }

    @Override
    public final void onStart() {
        Log.d("======", "==========onStart");
        super.onStart();
        PlaylistBrowser browser = this.browser;
        if (browser != null) {
            browser.onStart();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public final void onBackPressed(){
        Log.d("======", "==========isBackNavigate");
        // Set before stop() so the STOPPED state it causes returns early in onPlaybackStateChanged
        // instead of opening the completion screen.
        backNavigating = true;
        // Exceptions raised while reaching the transport controls are printed and swallowed, so
        // InterstitialAdManager.showAndFinish below still runs whether or not the stop succeeded.
        try {
            PlaylistBrowser browser = this.browser;
            if (browser != null) {
                browser.getTransportControls().stop();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This override never calls super.onBackPressed, so the activity does not finish from this
        // method itself.
        InterstitialAdManager.showAndFinish(this);
    }

    /**
     * Receives controller callbacks for the browser's session; onQueueChanged and
     * onSessionDestroyed only check their argument or log.
     */
    public final class PlaybackCallback extends MediaControllerCompat.Callback {

        @Override
        public final void onQueueChanged(List<MediaSessionCompat.QueueItem> queue) {
            Intrinsics.checkNotNullParameter(queue, "queue");

        }

        @Override
        public final void onSessionDestroyed() {
            Log.d("======", "==========onSessionDestroyed");

        }

        @Override
        public final void onMetadataChanged(MediaMetadataCompat mediaMetadata) {
            Intrinsics.checkNotNullParameter(mediaMetadata, "mediaMetadata");
            // The font size preference defaults to 18. Unit 2 is TypedValue.COMPLEX_UNIT_SP, so
            // with the default both the title and the artist are drawn at 20sp.
            int fontSize = PreferenceManager.getDefaultSharedPreferences((Context)PrayerAudioActivity.this).getInt("fontSize", 18);
            if (PrayerAudioActivity.this.titleView != null) {
                PrayerAudioActivity.this.titleView.setText(mediaMetadata.getString("android.media.metadata.TITLE"));
            }
            if (PrayerAudioActivity.this.titleView != null) {
                PrayerAudioActivity.this.titleView.setTextSize(2, fontSize +2 );
            }
            if (PrayerAudioActivity.this.artistView != null) {
                PrayerAudioActivity.this.artistView.setText(mediaMetadata.getString("android.media.metadata.ARTIST"));
            }
            if (PrayerAudioActivity.this.artistView != null) {
                PrayerAudioActivity.this.artistView.setTextSize(2, fontSize +2 );
            }
            // The media id keys both this bitmap lookup and the subtitles map below, and the
            // subtitle file name found there is only logged.
            final Bitmap bitmap = PrayerTracks.loadBitmap(PrayerAudioActivity.this, mediaMetadata.getString("android.media.metadata.MEDIA_ID"));
            if (PrayerAudioActivity.this.albumArt != null) {
                PrayerAudioActivity.this.albumArt.setImageBitmap(bitmap);
            }
            String string = mediaMetadata.getString("android.media.metadata.MEDIA_ID").toString();
            String fileName = String.valueOf(PrayerTracks.subtitles.containsKey(string) ? (String) PrayerTracks.subtitles.get(string) : null);
            Log.d("==========","===========fileName:>>"+fileName);
            Log.d("==========","===========media ID:>>"+mediaMetadata.getString("android.media.metadata.MEDIA_ID"));

        }

        @Override
        public final void onPlaybackStateChanged(PlaybackStateCompat playbackState) {
            Intrinsics.checkNotNullParameter(playbackState, "playbackState");
            // Buffering, paused and stopped all count as not playing, so each of them shows the
            // play icon.
            int state = playbackState.getState();
            boolean b = true;
            if (state != PlaybackStateCompat.STATE_PLAYING){
                b=false;
            }
            PrayerAudioActivity.this.isPlaying = b;
            if(PrayerAudioActivity.this.isPlaying){
                ImageButton imageButton = PrayerAudioActivity.this.playButton;
                if (imageButton != null) {
                    imageButton.setImageResource(R.drawable.ic_pause_circle);
                }
            }else{
                ImageButton imageButton = PrayerAudioActivity.this.playButton;
                if (imageButton != null) {
                    imageButton.setImageResource(R.drawable.ic_play_circle);
                }
            }
            Log.d("=====", "=========onPlaybackStateChanged>> state:"+state);

            // The icon update above still runs while the activity is finishing; only the
            // completion check is skipped.
            if (PrayerAudioActivity.this.isFinishing() || backNavigating == true)
                return;
            if (state == PlaybackStateCompat.STATE_STOPPED) {
                Log.d("======", "==========isAudioCompletedOnce");
                Log.d("======", "==========onPlaybackStateChanged");

                // The completion screen needs both STATE_STOPPED and iscompleted true; a stop with
                // the flag false leaves the user on this screen.
                if (
                    (Boolean)PreferenceManager.getDefaultSharedPreferences((Context)PrayerAudioActivity.this).getBoolean("iscompleted", false) == true) {
                    PrayerAudioActivity.this.startActivity(new Intent((Context)PrayerAudioActivity.this, (Class)PrayerCompletionActivity.class));
                    PrayerAudioActivity.this.finish();
                }
            }
        }

    }

    public final class PlaylistBrowser extends MediaBrowserHelper {
        @Override
        public final void onControllerReady(MediaControllerCompat mediaController)
        {
            // The seek bar receives the controller here, and onStop takes it back off.
            MediaSeekBar seekBar = PrayerAudioActivity.this.seekBar;
            if (seekBar != null) {
                seekBar.setMediaController(mediaController);
            }
        }

        @Override
        public final void onChildrenLoaded(String parentId, ArrayList children) {

            Intrinsics.checkNotNullParameter(parentId, "parentId");
            Intrinsics.checkNotNullParameter(children, "children");
            // Runs the helper's own handling before this method reads the helper's mediaController
            // field.
            super.onChildrenLoaded(parentId, children);

            try {
                MediaControllerCompat _mediaController = this.mediaController;
                // A null controller throws into the catch below, which prints the trace and skips
                // prepare.
                if (_mediaController == null) {
                    throw new IllegalStateException("MediaController is null!");
                }
                List<MediaSessionCompat.QueueItem> queue = _mediaController.getQueue();
                // Only a session with no queue is filled. If a queue already exists, no items are
                // added and only prepare runs.
                if (queue == null) {
                    Iterator iterator ;
                    // A load that finds no queue after the first fill, with iscompleted true,
                    // opens the completion screen instead of queuing the items again.
                    if( playlistInitialized == true && (Boolean)PreferenceManager.getDefaultSharedPreferences(PrayerAudioActivity.this).getBoolean("iscompleted", false) == true){
                        PrayerAudioActivity.this.startActivity(new Intent((Context) PrayerAudioActivity.this, (Class) PrayerCompletionActivity.class));
                        PrayerAudioActivity.this.finish();
                        Log.d("======", "==========isPlaylistInitialized ... go completed ");

                    } else{
                        playlistInitialized = true;
                        Log.d("=======", "=========>>onChildrenLoadedQueue up all media items for this simple sample");
                        iterator = children.iterator();

                        // Items are queued in the order the browser delivered them, each one as
                        // its description.
                        while (iterator.hasNext()) {
                            _mediaController.addQueueItem(((MediaBrowserCompat.MediaItem) iterator.next()).getDescription());
                        }
                    }
                }
                // prepare runs on every path that reaches it, including after the completion
                // branch has called finish.
                _mediaController.getTransportControls().prepare();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public PlaylistBrowser(Context context) {
            super(context);
            Intrinsics.checkNotNullParameter(context, "context");
        }
    }

    public final class PlayerButtonClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            Intrinsics.checkNotNullParameter(v, "v");
            int id = v.getId();
            // Ids other than the three transport buttons fall through with no action.
            if (id != R.id.btnNext) {
                if (id != R.id.btnPlay) {
                    if (id == R.id.btnPrevious) {
                        PlaylistBrowser browser4 = PrayerAudioActivity.this.browser;
                        if (browser4 != null) {
                            browser4.getTransportControls().skipToPrevious();

                        }
                    }
                } else {

                    // Toggles on isPlaying, which changes only when onPlaybackStateChanged reports a
                    // new state.
                    if (PrayerAudioActivity.this.isPlaying == true) {
                        PlaylistBrowser browser3 = PrayerAudioActivity.this.browser;
                        if (browser3 != null) {
                            browser3.getTransportControls().pause();
                        }
                    } else {
                        PlaylistBrowser browser2 = PrayerAudioActivity.this.browser;
                        if (browser2 != null) {
                            browser2.getTransportControls().play();
                        }
                    }
                }
            } else {
                PlaylistBrowser browser1 = PrayerAudioActivity.this.browser;
                if (browser1 != null) {
                    browser1.getTransportControls().skipToNext();
                }
            }
        }

    }

}
