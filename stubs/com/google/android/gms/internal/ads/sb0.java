// Stand-in for the Google Mobile Ads SDK's internal class sb0: a data source that serves the first
// length bytes from a byte-array source and the rest from an upstream source.
package com.google.android.gms.internal.ads;

public class sb0 implements rj {
    public final pj head;
    public final int length;
    public final rj upstream;

    public sb0(pj head, int length, rj upstream) {
        this.head = head;
        this.length = length;
        this.upstream = upstream;
    }
}
