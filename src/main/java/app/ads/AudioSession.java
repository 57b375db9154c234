package app.ads;

/**
 * The catalogue the audio screen in front has filled: 1 = chaplet prayer tracks (PrayerTracks),
 * 2 = novena tracks (NovenaTracks). MusicService and its notification read it.
 */
public final class AudioSession {
    public static int mode;
}
