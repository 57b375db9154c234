/*
 * Restarts the purchase flow on click, catching any exception and printing its stack trace so the
 * click handler never propagates it.
 */
package app.ui.listeners;

import android.view.View;

import com.zalvedex.divinemercy.PurchaseActivity;

public final class PurchaseRefreshListener implements View.OnClickListener {
    public final PurchaseActivity activity;

    public PurchaseRefreshListener(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            activity.launchPurchaseFlow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
