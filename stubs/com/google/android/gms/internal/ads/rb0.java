// Stand-in for the Google Mobile Ads SDK's internal class rb0 (only its static field D is read).
package com.google.android.gms.internal.ads;

public class rb0 {
    public static int D;
}
