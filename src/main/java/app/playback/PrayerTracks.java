/*
 * Builds and holds media metadata for prayer tracks. addTrack assembles a MediaMetadataCompat for
 * one id, stores it in the sorted metadataById map, and records that id's icon resource and
 * subtitle in two side maps that loadBitmap reads from. The static arrays describe the sequence in
 * four groups (opening, decade, repeating and ending). Each group has title resource, description
 * resource, audio file and duration arrays of equal length: 4, 5, 10 and 3 entries.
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
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

public final class PrayerTracks {

    public static final TreeMap<String, MediaMetadataCompat> metadataById = new TreeMap<>();
    public static final HashMap<String, Integer> iconResIds = new HashMap<>();
    public static final HashMap<String, String> subtitles = new HashMap<>();

    /**
     * Registering the same id again replaces its metadata, icon and subtitle, since all three are
     * maps keyed by id. metadataById iterates in string order of ids, which differs from
     * formatId's numeric order: formatId(1) is "B", formatId(26) is "AA", and "AA" sorts before
     * "B".
     */
    public static void addTrack(
            String id,
            String title,
            String description,
            String albumArtName,
            String iconUrl,
            long durationSeconds,
            TimeUnit timeUnit,
            String iconResName,
            String iconRes
    ) {
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
        builder.putString("android.media.metadata.MEDIA_ID", id);
        builder.putString("android.media.metadata.TITLE", title);
        builder.putString("android.media.metadata.ARTIST", description);
        builder.putString("android.media.metadata.ALBUM", albumArtName);
        // The duration is converted from the given unit to milliseconds, e.g. 42 with
        // TimeUnit.SECONDS stores 42000.
        builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, TimeUnit.MILLISECONDS.convert(durationSeconds, timeUnit));
        // The art URI and the display-icon URI both append iconRes to the same fixed drawable
        // prefix, so iconRes has to be a drawable entry name for them to resolve.
        builder.putString("android.media.metadata.ALBUM_ART_URI",
                "android.resource://com.example.divinemercy/drawable/".concat(iconRes));
        builder.putString("android.media.metadata.DISPLAY_ICON_URI",
                "android.resource://com.example.divinemercy/drawable/".concat(iconRes));
        builder.putString("android.media.metadata.GENRE", iconUrl);
        metadataById.put(id, builder.build());

        // Every track is mapped to this same drawable, whatever iconRes the URIs name, so
        // loadBitmap returns this image for any registered id.
        int resId = R.drawable.banner_home1;
        iconResIds.put(id, resId);
        subtitles.put(id, iconResName);
    }

    public static Bitmap loadBitmap(ContextWrapper context, String mediaId) {
        Intrinsics.checkNotNullParameter((Object) context, "context");
        Resources resources = context.getResources();
        // Ids never passed to addTrack fall back to resource 0; decoding then gives null, and the
        // check below rejects it.
        int resId = iconResIds.containsKey(mediaId) ? iconResIds.get(mediaId) : 0;

        Bitmap bitmap = BitmapFactory.decodeResource(resources, resId);
        Intrinsics.checkNotNullExpressionValue(bitmap, "decodeResource(\n        \u2026bumRes(mediaId)\n        )");

        return bitmap;
    }

    // Converts a zero-based index to column-style letters (0 -> A, 26 -> AA)
    public static String formatId(int number) {
        // The quotient minus one is recursed on to build the leading letters, and the remainder
        // gives the last letter: 27 becomes formatId(0) + 'B', i.e. "AB". Negative input ends the
        // recursion with "".
        return number < 0 ? "" : formatId(number / 26 - 1) + (char) (number % 26 + 65);
    }

    public static final int[] titleResIds = {
        R.string.title1_intro, R.string.title2_intro, R.string.title3_intro, R.string.title4_intro
    };

    public static final int[] descResIds = {
        R.string.txt_name_of, R.string.desc2_intro, R.string.desc3_intro, R.string.desc4_intro,
    };

    public static final String[] audioFiles = {
            "p1_name_of_father.mp3", "p2_our_father.mp3", "p3_hail_mary.mp3", "p4_i_believe.mp3"
    };
    /**
     * Parallel to titleResIds, descResIds and audioFiles: index i in each array describes the same
     * opening track.
     */
    public static final int[] durations = {5, 22, 16, 42};

    // Eternal Father beads, one entry per decade
    public static final int[] decadeTitleResIds = {R.string.title_decade, R.string.title_decade,
            R.string.title_decade, R.string.title_decade, R.string.title_decade};
    public static final int[] decadeDescResIds = {R.string.desc_decade, R.string.desc_decade,
            R.string.desc_decade, R.string.desc_decade, R.string.desc_decade};
    public static final String[] decadeAudioFiles = {"p5_eternal_father.mp3", "p5_eternal_father.mp3",
            "p5_eternal_father.mp3", "p5_eternal_father.mp3", "p5_eternal_father.mp3"};
    /**
     * Index i across the four decade arrays describes one entry; all five share one title,
     * description, file and duration.
     */
    public static final int[] decadeDurations = {13, 13, 13, 13, 13};

    // Decade beads, ten entries
    public static final int[] repeatingTitleResIds = {R.string.title_decade_repeating,
            R.string.title_decade_repeating, R.string.title_decade_repeating, R.string.title_decade_repeating,
            R.string.title_decade_repeating, R.string.title_decade_repeating, R.string.title_decade_repeating,
            R.string.title_decade_repeating, R.string.title_decade_repeating, R.string.title_decade_repeating};
    public static final int[] repeatingDescResIds = {R.string.desc_decade_repeating,
            R.string.desc_decade_repeating, R.string.desc_decade_repeating, R.string.desc_decade_repeating,
            R.string.desc_decade_repeating, R.string.desc_decade_repeating, R.string.desc_decade_repeating,
            R.string.desc_decade_repeating, R.string.desc_decade_repeating, R.string.desc_decade_repeating};
    public static final String[] repeatingAudioFiles = {"p6_for_the_sake.mp3",
            "p6_for_the_sake.mp3", "p6_for_the_sake.mp3", "p6_for_the_sake.mp3", "p6_for_the_sake.mp3",
            "p6_for_the_sake.mp3", "p6_for_the_sake.mp3", "p6_for_the_sake.mp3", "p6_for_the_sake.mp3",
            "p6_for_the_sake.mp3"};
    /**
     * Parallel to the other repeating arrays; every entry reuses the same file and duration, so
     * the entries differ only by position.
     */
    public static final int[] repeatingDurations = {6, 6, 6, 6, 6, 6, 6, 6, 6, 6};

    // Closing prayer, three entries
    public static final int[] endingTitleResIds = {R.string.title_decade_ending1,
            R.string.title_decade_ending2, R.string.title_decade_ending3};
    public static final int[] endingDescResIds = {R.string.desc_decade_ending, R.string.desc_decade_ending,
            R.string.desc_decade_ending};
    public static final String[] endingAudioFiles = {"p7_holy_god.mp3", "p7_holy_god.mp3", "p7_holy_god.mp3"};
    /**
     * Titles differ for each ending entry, while the description, audio file and duration repeat.
     */
    public static final int[] endingDurations = {10, 10, 10};

}
