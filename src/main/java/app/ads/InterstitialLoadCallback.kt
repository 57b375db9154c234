package app.ads

import android.util.Log
import w2.j_2

class InterstitialLoadCallback : androidx.activity.result.c_2() {
    /**
     * A failed load clears the ad and marks the manager to retry on the next skipped call.
     */
    override fun b(error: j_2) {
        Log.i("====", error.b)
        InterstitialAdManager.needsReload = true
        InterstitialAdManager.interstitialAd = null
    }

    override fun d(interstitialAd: Any?) {
        InterstitialAdManager.interstitialAd = interstitialAd as f3.a_2?
        Log.i("====", "onAdLoaded")
        InterstitialAdManager.needsReload = false
    }
}
