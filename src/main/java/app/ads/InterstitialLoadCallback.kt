/*
 * Receives the result of each interstitial load started by InterstitialAdManager and writes it
 * into the manager's shared fields: a loaded ad becomes the cached ad, and a failure clears it and
 * marks that a reload is needed.
 */
package app.ads

import android.util.Log
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class InterstitialLoadCallback : InterstitialAdLoadCallback() {
    override fun onAdFailedToLoad(error: LoadAdError) {
        Log.i("====", error.message)
        InterstitialAdManager.needsReload = true
        InterstitialAdManager.interstitialAd = null
    }

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        InterstitialAdManager.interstitialAd = interstitialAd
        Log.i("====", "onAdLoaded")
        InterstitialAdManager.needsReload = false
    }
}
