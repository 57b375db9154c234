/*
 * Requests the app set ID from Play services as a Task. getAppSetIdInfo first checks that Play
 * services of the required version is available, then runs a TaskApiCall that sends one oneway
 * binder transaction carrying an AppSetSession, and that session completes the task when the
 * service calls back. When the check fails, the task fails at once with status 17, which
 * AppSetRepository handles. The static APPSET_API, built from AppSetClientFactory and a fresh
 * client key, ties this GoogleApi to AppSetClient.
 */
package app.appset;

import android.content.Context;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.appset.zza;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class AppSetIdClient extends GoogleApi<Api.ApiOptions.NoOptions>
        implements
        com.google.android.gms.appset.AppSetIdClient
{

    public AppSetIdClient(Context context, GoogleApiAvailabilityLight availability)
    {
        super(context, APPSET_API, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS);
        this.context = context;
        this.availability = availability;
    }

    @Override
    public final Task<AppSetIdInfo> getAppSetIdInfo()
    {
        // Zero is ConnectionResult.SUCCESS; any other result skips the service entirely.
        if (availability.isGooglePlayServicesAvailable(context, 212800000) == 0)
        {
            TaskApiCall.Builder<AppSetClient, AppSetIdInfo> builder = TaskApiCall.builder();
            builder.setFeatures(new Feature[] {
                com.google.android.gms.appset.zze.zza
            });
            builder.run((client, completion) -> {
                // Asks the service for the ID; the session completes the task when it answers.
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(client.getServiceDescriptor());
                    // Presence flag for the request parcelable that follows, matching the
                    // flag-then-parcelable layout the callback stub reads.
                    data.writeInt(1);
                    new zza(null, null).writeToParcel(data, 0);
                    // The session binder is the only channel for the answer: the call is oneway
                    // with no reply parcel, so the result arrives through AppSetSession's
                    // onTransact.
                    data.writeStrongBinder(new AppSetSession(completion));
                    ((AppSetServiceProxy) client.getService()).binder.transact(1, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            });
            builder.setAutoResolveMissingFeatures(false);
            builder.setMethodKey(27601);
            // The builder fields are all set before build() builds the request.
            return doRead(builder.build());
        } else
        {
            return Tasks.forException(new ApiException(new Status(17)));
        }
    }

    public static final Api<Api.ApiOptions.NoOptions> APPSET_API;
    public final Context context;
    public final GoogleApiAvailabilityLight availability;

    static
    {
        Api.ClientKey<AppSetClient> key = new Api.ClientKey<>();
        AppSetClientFactory clientfactory = new AppSetClientFactory();
        APPSET_API = new Api<>("AppSet.API", clientfactory, key);
    }
}
