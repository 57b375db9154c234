// Stand-in for the Google Mobile Ads SDK's internal class ak2 (the value type sv0.g receives here).
package com.google.android.gms.internal.ads;

public class ak2 {
}
