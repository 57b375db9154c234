package app.appset;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/**
 * The one per-process cache that AppSetRepository shares, bound to the application context.
 */
public final class AppSetIdCache {
   public static AppSetIdCache instance;
   public final Context context;

   public AppSetIdCache(Context context) {
      this.context = context;
   }

   /** The app-scoped id: made once as a random UUID and kept in the app's own preferences. */
   public synchronized Task<AppSetIdInfo> getAppScopedIdInfo() {
      SharedPreferences preferences = context.getSharedPreferences("app_set_id_storage", Context.MODE_PRIVATE);
      String id = preferences.getString("app_set_id", null);
      if (id == null) {
         id = UUID.randomUUID().toString();
         preferences.edit().putString("app_set_id", id).commit();
      }
      return Tasks.forResult(new AppSetIdInfo(id, AppSetIdInfo.SCOPE_APP));
   }
}
