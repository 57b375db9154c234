/*
 * Receives the app set service's reply as a Binder: onTransact reads transaction 1, builds an
 * AppSetIdInfo and completes the TaskCompletionSource held by the AppSetSession that
 * AppSetIdClient sent with its request. The casts to AppSetIdCallback and AppSetSession mean the
 * receiving object must be an AppSetSession.
 */
package app.appset;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

public class AppSetIdCallbackStub
    extends Binder
    implements IInterface
{

    public AppSetIdCallbackStub()
    {
        // attachInterface also sets the descriptor that getInterfaceDescriptor returns, which the
        // enforceInterface check below compares against.
        attachInterface(this, "com.google.android.gms.appset.internal.IAppSetIdCallback");
    }

    @Override
    public final IBinder asBinder()
    {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel parcel, Parcel reply, int flags)
        throws RemoteException
    {
        boolean flag = true;
        // Codes above 0xffffff are system transactions left to Binder; one that Binder declines
        // falls through and ends up returning false.
        if (code > 0xffffff) {
            if (super.onTransact(code, parcel, reply, flags))
                return true;
        } else {
            parcel.enforceInterface(getInterfaceDescriptor());
        }
        AppSetIdCallback appsetidcallback = (AppSetIdCallback) this;
        // Transaction 1 delivers the status and the app set ID.
        if (code == 1) {
            int marker = ParcelUtils.marker;
            // Each parcelable is preceded by an int flag, and zero means it was written as null.
            Status mstatus = parcel.readInt() != 0 ? Status.CREATOR.createFromParcel(parcel) : null;
            com.google.android.gms.appset.zzc idparcel = parcel.readInt() != 0 ? com.google.android.gms.appset.zzc.CREATOR.createFromParcel(parcel) : null;
            AppSetSession session = (AppSetSession) appsetidcallback;
            AppSetIdInfo appsetidinfo = null;
            if (idparcel != null)
                appsetidinfo = new AppSetIdInfo(idparcel.zzb(), idparcel.zza());
            // Status codes of zero or below count as success and set the result, which is null
            // when no ID parcel came; a positive code fails the task with an ApiException carrying
            // that status.
            boolean success = mstatus.getStatusCode() <= 0;
            TaskCompletionSource<AppSetIdInfo> completion = session.callbacks;
            if (success)
                completion.setResult(appsetidinfo);
            else
                completion.setException(new ApiException(mstatus));
        } else {
            flag = false;
        }
        return flag;
    }
}
