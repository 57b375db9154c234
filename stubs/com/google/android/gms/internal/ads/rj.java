// Stand-in for the Google Mobile Ads SDK's internal interface rj: a data source.
package com.google.android.gms.internal.ads;

public interface rj {
}
