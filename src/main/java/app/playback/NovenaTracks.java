/*
 * Holds the nine novena-day entries as parallel arrays of title string resource, audio file name
 * and duration, indexed by day from 0 to 8, plus lookup maps keyed by media id. loadBitmap decodes
 * the icon resource registered for an id in iconResIds.
 */
package app.playback;

import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.media.MediaMetadataCompat;

import com.zalvedex.divinemercy.R;

import java.util.HashMap;
import java.util.TreeMap;

import kotlin.jvm.internal.Intrinsics;

public final class NovenaTracks {

    public static final TreeMap<String, MediaMetadataCompat> metadataById = new TreeMap<>();
    public static final HashMap<String, Integer> iconResIds = new HashMap<>();
    public static final HashMap<String, String> subtitles = new HashMap<>();

    // Converts a zero-based index to column-style letters (0 -> A, 26 -> AA)
    public static String toLetters(int number) {
        // Same conversion as PrayerTracks.formatId: 25 -> "Z", 52 -> "BA". Any negative number
        // gives "".
        return number < 0 ? "" : toLetters(number / 26 - 1) + (char) (65 + number % 26);
    }

    public static final int[] titleResIds = {
            R.string.novena_day1, R.string.novena_day2, R.string.novena_day3, R.string.novena_day4, R.string.novena_day5, R.string.novena_day6,
            R.string.novena_day7, R.string.novena_day8, R.string.novena_day9,
    };
    public static final String[] audioFiles = {
            "novenaday1.mp3", "novenaday2.mp3", "novenaday3.mp3", "novenaday4.mp3", "novenaday5.mp3",
            "novenaday6.mp3", "novenaday7.mp3", "novenaday8.mp3", "novenaday9.mp3"
    };
    /**
     * Same index order as titleResIds and audioFiles, with nine entries in each array.
     */
    public static final int[] durations = {74, 69, 75, 75, 88, 116, 119, 113, 97};


    public static Bitmap loadBitmap(ContextWrapper context, String mediaId) {
        Intrinsics.checkNotNullParameter((Object) context, "context");
        Resources resources = context.getResources();
        // An id with no registered icon falls back to resource 0, which names no resource, so
        // decoding yields null and the null check below rejects it.
        int resId = iconResIds.containsKey(mediaId) ? iconResIds.get(mediaId) : 0;

        Bitmap bitmap = BitmapFactory.decodeResource(resources, resId);
        Intrinsics.checkNotNullExpressionValue(bitmap, "decodeResource(\n        \u2026bumRes(mediaId)\n        )");

        return bitmap;
    }

}
