// Stand-in for the Google Mobile Ads SDK's internal interface sv0: a consumer of one value.
package com.google.android.gms.internal.ads;

public interface sv0 {
    void g(Object value);
}
