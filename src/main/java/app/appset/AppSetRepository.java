package app.appset;

import android.content.Context;

import androidx.lifecycle.v_2;

public final class AppSetRepository implements n3.a_2 {
   public final AppSetIdClient client;
   public final AppSetIdCache sharedCache;

   public AppSetRepository(Context context) {
      this.client = new AppSetIdClient(context, q3.f_2.b);
      AppSetIdCache cache;
      // One cache per process, bound to the application context.
      synchronized (AppSetIdCache.class) {
         // Locking on the class stops two threads from each creating an instance.
         if (AppSetIdCache.instance == null) {
            // The application context stops the long-lived cache from keeping an activity alive.
            AppSetIdCache.instance = new AppSetIdCache(context.getApplicationContext());
         }
         cache = AppSetIdCache.instance;
      }
      this.sharedCache = cache;
   }

   @Override
   public final l4.g_2<n3.b_2> a() {
      return this.client.a().f(new v_2(10, this));
   }
}
