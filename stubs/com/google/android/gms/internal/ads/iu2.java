// Stand-in for the Google Mobile Ads SDK's internal interface iu2: a media extractor.
package com.google.android.gms.internal.ads;

public interface iu2 {
}
