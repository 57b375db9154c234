// Stand-in for the Google Mobile Ads SDK's internal interface eu2: supplies the constructor of an
// optional extension class; throws ClassNotFoundException when the extension is absent.
package com.google.android.gms.internal.ads;

import java.lang.reflect.Constructor;

public interface eu2 {
    Constructor<?> zza_2() throws Exception;
}
