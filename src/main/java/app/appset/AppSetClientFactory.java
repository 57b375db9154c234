package app.appset;

import android.content.Context;
import android.os.Looper;

/**
 * Builds one AppSetClient per call; the options argument is not used.
 */
public final class AppSetClientFactory extends r3.a_2.a_3<AppSetClient, r3.a_2.c_2.c_3> {
    @Override
    public final r3.a_2.e b(Context context, Looper looper, t3.c_2 settings,
                                      r3.a_2.c_2 options, s3.c_2 connectioncallbacks,
                                      s3.i_2 failureListener) {
        return new AppSetClient(context, looper, settings, connectioncallbacks, failureListener);
    }
}
