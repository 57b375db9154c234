/*
 * Builds the AppSetClient for the AppSet.API definition in AppSetIdClient; the NoOptions argument
 * carries nothing and is dropped, and the other arguments pass straight through.
 */
package app.appset;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;

public final class AppSetClientFactory extends Api.AbstractClientBuilder<AppSetClient, Api.ApiOptions.NoOptions> {
    @Override
    public final AppSetClient buildClient(Context context, Looper looper, ClientSettings settings,
                                      Api.ApiOptions.NoOptions options, ConnectionCallbacks connectioncallbacks,
                                      OnConnectionFailedListener failureListener) {
        // Options are not forwarded because AppSetClient's constructor takes none.
        return new AppSetClient(context, looper, settings, connectioncallbacks, failureListener);
    }
}
