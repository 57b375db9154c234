// Stand-in for the Google Mobile Ads SDK's internal class pj: a data source over a byte array.
package com.google.android.gms.internal.ads;

public class pj implements rj {
    public final byte[] data;

    public pj(byte[] data) {
        this.data = data;
    }
}
