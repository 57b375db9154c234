package app.ui.listeners;

import android.content.SharedPreferences;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.zalvedex.divinemercy.PurchaseActivity;
import com.zalvedex.divinemercy.PurchaseActivity.AcknowledgePurchaseCoroutine;

import java.util.ArrayList;

public final class PurchaseUpdateHandler {
    public final PurchaseActivity activity;

    public PurchaseUpdateHandler(PurchaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Codes 0, 1 and 7 follow the Play Billing response codes: OK, user canceled and item already
     * owned.
     */
    public final void onPurchasesUpdated(l2.h_2 result, ArrayList<Purchase> purchases) {
        Log.d("=======", "=====PurchasesUpdatedListener billingResult.responseCode:" + result.a + purchases + result);
        int responseCode = result.a;
        // Code 0 with null purchases falls through to the error log below.
        if (responseCode == 0 && purchases != null) {
            Log.d("===onPurchasesUpdated", "=====BillingResponseCode.OK");
            for (Purchase purchase : purchases) {
                // One coroutine is launched for each purchase, so each purchase is acknowledged on
                // its own.
                androidx.activity.n_2.a(activity).g(new AcknowledgePurchaseCoroutine(activity, purchase, null));
            }
        } else {
            String message;
            if (responseCode == 1) {
                // user canceled
                SharedPreferences.Editor editor = activity.getSharedPreferences("InappBillingPreference", 0).edit();
                editor.putBoolean("isPurchased", false);
                editor.commit();
                message = "=====purchase user canceled";
            } else {
                if (responseCode == 7) {
                    // item already owned
                    Log.d("===onPurchasesUpdated", "=====ITEM_ALREADY_OWNED>");
                    SharedPreferences.Editor editor = activity.getSharedPreferences("InappBillingPreference", 0).edit();
                    editor.putBoolean("isPurchased", true);
                    editor.commit();
                    // Returns early, so nothing is logged after the owned flag is saved.
                    return;
                }
                message = android.support.v4.media.a_2.a("=====Error", responseCode);
            }
            Log.d("===onPurchasesUpdated", message);
        }
    }
}
