// Stand-in for the Google Mobile Ads SDK's internal class o51 (only passed to StatementBinder).
package com.google.android.gms.internal.ads;

public class o51 {
}
