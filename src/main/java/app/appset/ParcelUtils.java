package app.appset;

/**
 * Parcel helpers for the app set callback; reading marker loads this class before a transaction
 * is read.
 */
public final class ParcelUtils {
   public static int marker;
}
