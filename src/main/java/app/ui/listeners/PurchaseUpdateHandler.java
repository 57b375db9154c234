/*
 * Receives Play Billing purchase updates for PurchaseActivity. A successful result with a purchase
 * list starts one acknowledgement coroutine per purchase. A user cancel stores isPurchased as
 * false and an already-owned result stores it as true, both in the private InappBillingPreference
 * file. Any other result is only logged.
 */
package app.ui.listeners;

import android.content.SharedPreferences;
import android.util.Log;

import androidx.lifecycle.LifecycleOwnerKt;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.zalvedex.divinemercy.PurchaseActivity;
import com.zalvedex.divinemercy.PurchaseActivity.AcknowledgePurchaseCoroutine;

import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class PurchaseUpdateHandler implements PurchasesUpdatedListener {
    public final PurchaseActivity activity;

    public PurchaseUpdateHandler(PurchaseActivity activity) {
        this.activity = activity;
    }

    public final void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        Log.d("=======", "=====PurchasesUpdatedListener billingResult.responseCode:" + result.getResponseCode() + purchases + result);
        int responseCode = result.getResponseCode();
        // Response code 0 with a null list falls to the else branch and logs "=====Error0".
        if (responseCode == 0 && purchases != null) {
            Log.d("===onPurchasesUpdated", "=====BillingResponseCode.OK");
            for (Purchase purchase : purchases) {
                // Coroutines in the activity's lifecycle scope are cancelled when it is destroyed;
                // each one gets its own purchase.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AcknowledgePurchaseCoroutine(activity, purchase));
            }
        } else {
            String message;
            if (responseCode == 1) {
                // user canceled
                SharedPreferences.Editor editor = activity.getSharedPreferences("InappBillingPreference", 0).edit();
                editor.putBoolean("isPurchased", false);
                // commit writes the flag synchronously before returning.
                editor.commit();
                message = "=====purchase user canceled";
            } else {
                if (responseCode == 7) {
                    // item already owned
                    Log.d("===onPurchasesUpdated", "=====ITEM_ALREADY_OWNED>");
                    SharedPreferences.Editor editor = activity.getSharedPreferences("InappBillingPreference", 0).edit();
                    editor.putBoolean("isPurchased", true);
                    editor.commit();
                    // Returning here skips the final log call, so only the already-owned message
                    // is written.
                    return;
                }
                message = "=====Error" + responseCode;
            }
            Log.d("===onPurchasesUpdated", message);
        }
    }
}
