// Stand-in only (no such class in the Play Billing Library): the store's catalogue and this user's
// purchases, which the billing stand-in answers from. Empty, i.e. unpaid, unless a test adds to it.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PlayStore {
    static final List<SkuDetails> offered = new CopyOnWriteArrayList<>();
    static final List<Purchase> owned = new CopyOnWriteArrayList<>();

    public static void offer(String sku, String price) {
        offered.add(new SkuDetails(sku, price));
    }

    /** purchaseState is Purchase.PurchaseState.PURCHASED or PENDING. */
    public static Purchase own(String sku, int purchaseState) {
        Purchase purchase = new Purchase(sku, purchaseState, "token-" + sku + "-" + owned.size());
        owned.add(purchase);
        return purchase;
    }

    public static void clear() {
        offered.clear();
        owned.clear();
    }

    static List<SkuDetails> offered(List<String> skus) {
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails details : offered) {
            if (skus.contains(details.getSku())) found.add(details);
        }
        return found;
    }

    static BillingResult acknowledge(String purchaseToken) {
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                purchase.acknowledged = true;
                return new BillingResult(BillingClient.BillingResponseCode.OK, "");
            }
        }
        return new BillingResult(BillingClient.BillingResponseCode.ITEM_NOT_OWNED, "not owned");
    }
}
