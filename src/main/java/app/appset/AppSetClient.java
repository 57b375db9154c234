package app.appset;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

/**
 * Client for the app set service; the descriptor and action strings below must match what the
 * service publishes.
 */
public final class AppSetClient extends t3.f_2 {
   public AppSetClient(Context context, Looper looper, t3.c_2 settings, s3.c_2 connectionCallbacks, s3.i_2 failureListener) {
      super(context, looper, 300, settings, connectionCallbacks, failureListener);
   }

   @Override
   public final q3.d_2[] t() {
      return n3.g_2.b;
   }

   @Override
   public final int h() {
      // Same 212800000 value that AppSetIdClient checks availability against, so keep the two in
      // step.
      return 212800000;
   }

   @Override
   public final String y() {
      return "com.google.android.gms.appset.internal.IAppSetService";
   }

   @Override
   public final String z() {
      return "com.google.android.gms.appset.service.START";
   }

   @Override
   public final boolean A() {
      return true;
   }

   @Override
   public final IInterface r(IBinder binder) {
      // A null binder yields null; otherwise an existing local proxy is reused, or the binder is
      // wrapped.
      if (binder == null) {
         return null;
      } else {
         IInterface mIInterface = binder.queryLocalInterface("com.google.android.gms.appset.internal.IAppSetService");
         return (IInterface)(mIInterface instanceof AppSetServiceProxy ? (AppSetServiceProxy)mIInterface : new AppSetServiceProxy(binder));
      }
   }
}
