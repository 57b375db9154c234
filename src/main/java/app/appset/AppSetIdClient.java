package app.appset;

import android.content.Context;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.ads.yc;

public final class AppSetIdClient extends r3.c_2<r3.a_2.c_2.c_3>
        implements
        n3.a_2
{

    public AppSetIdClient(Context context, q3.f_2 availability)
    {
        super(context, APPSET_API, r3.a_2.c_2.a, r3.c_2.a_2.b);
        this.context = context;
        this.availability = availability;
    }

    @Override
    public final l4.g_2<n3.b_2> a()
    {
        // Any nonzero result from the availability check fails straight away with status 17,
        // without contacting the service.
        if (availability.c(context, 212800000) == 0)
        {
            s3.k_2.a_2 builder = new s3.k_2.a_2();
            builder.c = (new q3.d_2[] {
                n3.g_2.a
            });
            builder.a = new yc(8, this);
            builder.b = false;
            builder.d = 27601;
            // The builder fields are all set before a() builds the request.
            return c(0, builder.a());
        } else
        {
            return l4.j_2.a(new r3.b_2(new Status(null, 17)));
        }
    }

    public static final r3.a_2<r3.a_2.c_2.c_3> APPSET_API;
    public final Context context;
    public final q3.f_2 availability;

    /**
     * APPSET_API is built once, when the class loads, and shared by all instances.
     */
    static
    {
        r3.a_2.f_2 key = new r3.a_2.f_2();
        AppSetClientFactory clientfactory = new AppSetClientFactory();
        APPSET_API = new r3.a_2("AppSet.API", clientfactory, key);
    }
}
