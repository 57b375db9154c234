/*
 * Decides, whenever the app leaves a screen or opens another one, whether to show one cached
 * full-screen interstitial ad first, then finishes the screen or starts the target intent either
 * at once or after the ad is closed. The singleton's fields are shared with
 * InterstitialLoadCallback, which fills interstitialAd and needsReload when a load ends. Showing
 * an ad clears the cached one, and closing it starts the next load. An ad is shown only when the
 * stored purchase flag is not set, showCount is a multiple of five and the stored interval since
 * the last ad has passed.
 */
package app.ads

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import java.util.Calendar

object InterstitialAdManager {
    /**
     * Set by InterstitialLoadCallback.onAdLoaded and cleared once shown or when a load fails, so
     * each loaded ad is shown at most once.
     */
    var interstitialAd: InterstitialAd? = null
    /**
     * A dismissal raises it to 1, and each later call raises it until the next multiple of five,
     * e.g. 1→2→3→4→5, so the ad is eligible again on the fourth call; at 5 it stays put until the
     * time check also passes.
     */
    var showCount = 0
    /**
     * Stays false until the first ad is closed, so before then showCount stays 0 and every call
     * passes the count check.
     */
    var adDismissed = false
    /**
     * Set when a load fails; the next call that cannot show an ad starts one new load and clears
     * it.
     */
    var needsReload = false


    // Handles ad display and finishing the activity
    @JvmStatic
    fun showAndFinish(activity: Context?) {
        // Runs before the purchase check, so the count also advances for users with the purchase
        // flag set.
        if (adDismissed && (showCount % 5 != 0)) {
            showCount++
        }
        // Users with the purchase flag set never see an ad; the screen just closes.
        if (activity?.getSharedPreferences("InappBillingPreference", Context.MODE_PRIVATE)?.getBoolean("isPurchased", false) == true) {
            (activity as AppCompatActivity?)?.finish()
            return
        }
        // Show ad if it's available
        if (interstitialAd != null && showCount % 5 == 0 && isAdTimeElapsed(activity)) {
            // Set up the full screen content callback
            interstitialAd?.setFullScreenContentCallback(object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    Log.d("===TAG", "Ad was dismissed.")

                    // Finish the activity after ad is dismissed
                    if (activity != null) {
                        (activity as AppCompatActivity).finish()
                        adDismissed = true
                        // Moves the count off the multiple of five, which starts the next gap of
                        // calls without an ad.
                        showCount++
                        val adRequest = AdRequest.Builder().build()
                        if (activity != null) {
                            Log.i("====", "initAndLoadInterstialAd")
                            // Loads the next ad now, since the one just shown was cleared in
                            // onAdShowedFullScreenContent.
                            InterstitialAd.load(
                                activity, "ca-app-pub-0000000000000000/0000000000",
                                adRequest, InterstitialLoadCallback()
                            )
                        }
                    }
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    Log.d("===TAG", "Ad failed to show.")
                    (activity as AppCompatActivity?)?.finish()
                }

                override fun onAdShowedFullScreenContent() {
                    Log.d("===TAG", "Ad was shown.")
                    // Drops the shown ad so that no later call can show it again before a new one
                    // loads.
                    interstitialAd = null
                }
            })

            // Show the ad and record the time it was shown
            interstitialAd?.show(activity as AppCompatActivity)
            // The time is stored when show is requested, so the interval is measured from here,
            // not from dismissal.
            saveAdTime(activity)
        } else {
            // Ad is not ready, finish the activity
            if (needsReload) {
                // Only a recorded load failure triggers a load here; a null ad with no failure
                // recorded is left to the load already pending.
                loadAd(activity)
                needsReload = false
            }
            Log.d("===TAG", "The Interstitial ad wasn't ready yet.")
            (activity as AppCompatActivity).finish()
            return
        }
    }

    // Handles ad display and starting another activity
    @JvmStatic
    fun showAdThenStart(activity: Context?, targetIntent: Intent) {
        // The same count step as in showAndFinish; here the current screen is never finished, only
        // covered by the started activity.
        if (adDismissed && (showCount % 5 != 0)) {
            showCount++
        }
        if (activity?.getSharedPreferences("InappBillingPreference", Context.MODE_PRIVATE)?.getBoolean("isPurchased", false) == true) {
            activity?.startActivity(targetIntent)
            return
        }
        // Show ad if it's available
        if (interstitialAd != null && showCount % 5 == 0 && isAdTimeElapsed(activity)) {
            // Set up the full screen content callback
            interstitialAd?.setFullScreenContentCallback(object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    Log.d("===TAG", "Ad was dismissed.")

                    activity?.let {
                        // Start the target activity
                        it.startActivity(targetIntent)
                        adDismissed = true
                        showCount++
                        val adRequest = AdRequest.Builder().build()
                        if (activity != null) {
                            Log.i("====", "initAndLoadInterstialAd")
                            InterstitialAd.load(
                                activity, "ca-app-pub-0000000000000000/0000000000",
                                adRequest, InterstitialLoadCallback()
                            )
                        }
                    }
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    Log.d("===TAG", "Ad failed to show.")
                    // The user still reaches the target screen when the ad cannot be shown; the
                    // cached ad is not cleared on this path.
                    activity?.startActivity(targetIntent)
                }

                override fun onAdShowedFullScreenContent() {
                    Log.d("===TAG", "Ad was shown.")
                    interstitialAd = null
                }
            })

            // Show the ad and record the time it was shown
            interstitialAd?.show(activity as AppCompatActivity)
            saveAdTime(activity)
        } else {
            // Ad is not ready, start the target activity
            if (needsReload) {
                loadAd(activity)
                needsReload = false
            }
            Log.d(
                "===TAG",
                "The Interstitial ad wasn't ready yet. isAdCountOk : " + (showCount % 5 == 0) + " showCountAd: " + showCount + "  isAdTimeElapsed(cxt): " + isAdTimeElapsed(
                    activity
                ) + " "
            )
            // Unlike showAndFinish, the current screen stays open.
            activity?.startActivity(targetIntent)
        }
    }


    fun loadAd(activity: Context?) {
        val adRequest = AdRequest.Builder().build()
        if (activity != null) {
            Log.i("====", "initAndLoadInterstialAd")
            InterstitialAd.load(
                activity, "ca-app-pub-0000000000000000/0000000000",
                adRequest, InterstitialLoadCallback()
            )
        }
    }

    /**
     * Returns true once more than adInterval seconds have passed since the stored adTime. With no
     * stored time, adTime is 0, so the first check passes. Example: adTime T with the default of
     * 120 gives true only after T + 120000 ms. The context must be non-null, because !! throws
     * NullPointerException.
     */
    fun isAdTimeElapsed(context: Context?): Boolean {
        val sharedPreferences =
            context!!.getSharedPreferences("adTimePreference", Context.MODE_PRIVATE)
        val adTime = sharedPreferences.getLong("adTime", 0)
        // Nothing in these files writes adInterval, so the 120-second default applies unless the
        // key is already present.
        val adInterval = sharedPreferences.getLong("adInterval", 120) // Default to 2 minutes

        val calendar = Calendar.getInstance()
        val currentTime = calendar.timeInMillis

        return (currentTime - adTime) > (adInterval * 1000) // Convert seconds to milliseconds
    }

    fun saveAdTime(context: Context?) {
        val calendar = Calendar.getInstance()
        val currentTime = calendar.timeInMillis

        val sharedPreferences =
            context!!.getSharedPreferences("adTimePreference", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putLong("adTime", currentTime)
        // commit writes synchronously, so the new time is stored before the next isAdTimeElapsed
        // call reads it.
        editor.commit()
    }
}
