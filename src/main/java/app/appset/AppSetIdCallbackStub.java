package app.appset;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public class AppSetIdCallbackStub
    extends Binder
    implements IInterface
{

    /**
     * Registers this object under the callback descriptor, so a local queryLocalInterface lookup
     * returns it.
     */
    public AppSetIdCallbackStub()
    {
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
        // Codes above 0xffffff are Binder system transactions, so Binder handles them first; user
        // codes must carry the matching interface token.
        if (code > 0xffffff) {
            if (super.onTransact(code, parcel, reply, flags))
                return true;
        } else {
            parcel.enforceInterface(getInterfaceDescriptor());
        }
        // This cast and the AppSetSession cast below require every instance to be an
        // AppSetSession.
        AppSetIdCallback appsetidcallback = (AppSetIdCallback) this;
        // Transaction 1 delivers the status and the app set ID.
        if (code == 1) {
            int marker = ParcelUtils.marker;
            // Each parcelable is preceded by an int presence flag, and zero means null.
            Status mstatus = parcel.readInt() != 0 ? Status.CREATOR.createFromParcel(parcel) : null;
            n3.e idparcel = parcel.readInt() != 0 ? n3.e.CREATOR.createFromParcel(parcel) : null;
            AppSetSession session = (AppSetSession) appsetidcallback;
            n3.b_2 appsetidinfo = null;
            if (idparcel != null)
                appsetidinfo = new n3.b_2(idparcel.h, idparcel.i);
            // A status code of zero or below counts as success, and the ID info may still be null
            // if none was sent.
            boolean success = mstatus.i <= 0;
            l4.h_2 completion = session.callbacks;
            if (success)
                completion.a.m(appsetidinfo);
            else
                completion.a.l(new r3.b_2(mstatus));
        } else {
            // Unknown codes return false so Binder reports them as unhandled.
            flag = false;
        }
        return flag;
    }
}
