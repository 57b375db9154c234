// Stand-in for the Google Mobile Ads SDK's internal interface qj: a factory of data sources (rj).
package com.google.android.gms.internal.ads;

public interface qj {
    rj zza();
}
