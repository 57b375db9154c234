package app.appset;

import android.content.Context;

/**
 * The one per-process cache that AppSetRepository shares, bound to the application context.
 */
public final class AppSetIdCache {
   public static AppSetIdCache instance;
   public final Context context;

   public AppSetIdCache(Context context) {
      this.context = context;
   }
}
