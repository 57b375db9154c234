/*
 * Wraps AppSetIdClient so that an API_NOT_CONNECTED failure is answered from a process-wide
 * AppSetIdCache instead. Each repository gets its own client but shares one cache, which is
 * created on first use under a lock on AppSetIdCache.class.
 */
package app.appset;

import android.content.Context;

import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;

public final class AppSetRepository implements com.google.android.gms.appset.AppSetIdClient {
   public final AppSetIdClient client;
   public final AppSetIdCache sharedCache;

   public AppSetRepository(Context context) {
      // GoogleApiAvailabilityLight.getInstance() supplies the availability check that gates each
      // request.
      this.client = new AppSetIdClient(context, GoogleApiAvailabilityLight.getInstance());
      AppSetIdCache cache;
      // One cache per process, bound to the application context.
      synchronized (AppSetIdCache.class) {
         // Checking and creating inside the lock means constructors running at the same time still
         // share a single instance.
         if (AppSetIdCache.instance == null) {
            AppSetIdCache.instance = new AppSetIdCache(context.getApplicationContext());
         }
         cache = AppSetIdCache.instance;
      }
      this.sharedCache = cache;
   }

   @Override
   public final Task<AppSetIdInfo> getAppSetIdInfo() {
      // Without Play services (status 17) the id comes from the cache; any other outcome passes through.
      return this.client.getAppSetIdInfo().continueWithTask(task -> task.getException() instanceof ApiException
            && ((ApiException) task.getException()).getStatusCode() == CommonStatusCodes.API_NOT_CONNECTED
            ? sharedCache.getAppScopedIdInfo() : task);
   }
}
