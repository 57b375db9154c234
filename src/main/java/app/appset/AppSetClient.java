/*
 * Connects to the Play services app set service through GmsClient: it supplies the service
 * descriptor, start action, minimum APK version and required features, and turns the returned
 * binder into an AppSetServiceProxy. AppSetClientFactory builds it, and AppSetIdClient casts
 * getService() to AppSetServiceProxy to send its transaction. That cast holds because
 * createServiceInterface returns only that type for a non-null binder.
 */
package app.appset;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

public final class AppSetClient extends GmsClient<IInterface> {
   public AppSetClient(Context context, Looper looper, ClientSettings settings, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener failureListener) {
      super(context, looper, 300, settings, connectionCallbacks, failureListener);
   }

   @Override
   public final Feature[] getApiFeatures() {
      return com.google.android.gms.appset.zze.zzb;
   }

   @Override
   public final int getMinApkVersion() {
      // AppSetIdClient passes this same minimum version to isGooglePlayServicesAvailable before it
      // makes a call.
      return 212800000;
   }

   @Override
   public final String getServiceDescriptor() {
      return "com.google.android.gms.appset.internal.IAppSetService";
   }

   @Override
   public final String getStartServiceAction() {
      return "com.google.android.gms.appset.service.START";
   }

   @Override
   public final boolean getUseDynamicLookup() {
      return true;
   }

   @Override
   public final IInterface createServiceInterface(IBinder binder) {
      if (binder == null) {
         return null;
      } else {
         // A same-process binder that already carries an AppSetServiceProxy is reused; otherwise
         // the remote binder is wrapped in a new proxy.
         IInterface mIInterface = binder.queryLocalInterface("com.google.android.gms.appset.internal.IAppSetService");
         return (IInterface)(mIInterface instanceof AppSetServiceProxy ? (AppSetServiceProxy)mIInterface : new AppSetServiceProxy(binder));
      }
   }
}
