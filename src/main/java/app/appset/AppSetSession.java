/*
 * Carries the TaskCompletionSource for one request; AppSetIdCallbackStub completes it when the
 * service answers transaction 1.
 */
package app.appset;

import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class AppSetSession extends AppSetIdCallback {
   public final TaskCompletionSource<AppSetIdInfo> callbacks;

   public AppSetSession(TaskCompletionSource<AppSetIdInfo> callbacks) {
      this.callbacks = callbacks;
   }
}
