/*
 * Holds the remote app set service binder; AppSetIdClient reads the binder field directly to call
 * transact, and asBinder returns that same object.
 */
package app.appset;

import android.os.IBinder;
import android.os.IInterface;

public final class AppSetServiceProxy implements IInterface {
   public final IBinder binder;
   public final String descriptor = "com.google.android.gms.appset.internal.IAppSetService";

   public AppSetServiceProxy(IBinder binder) {
      this.binder = binder;
   }

   @Override
   public final IBinder asBinder() {
      return this.binder;
   }
}
