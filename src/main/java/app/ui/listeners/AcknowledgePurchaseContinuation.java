package app.ui.listeners;

import com.zalvedex.divinemercy.PurchaseActivity;

public final class AcknowledgePurchaseContinuation extends y5.c_2 {
    public final PurchaseActivity activity;
    public Object result;
    public int label;

    public AcknowledgePurchaseContinuation(PurchaseActivity activity, w5.d_2<? super AcknowledgePurchaseContinuation> continuation) {
        super((w5.d_2) continuation);
        this.activity = activity;
    }

    /**
     * Resumes the suspended acknowledgePurchase by calling it again with this continuation. The
     * value delivered on resume is held in result.
     */
    @Override
    public final Object i(Object result) {
        this.result = result;
        // sign bit marks a resumed invocation
        this.label |= Integer.MIN_VALUE;
        return PurchaseActivity.acknowledgePurchase(activity, null, this);
    }
}
