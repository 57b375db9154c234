/*
 * Holds the suspended state of PurchaseActivity.acknowledgePurchase: the last resumed result, the
 * label and the activity. On resumption it calls that method again with itself so the method can
 * carry on.
 */
package app.ui.listeners;

import com.zalvedex.divinemercy.PurchaseActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AcknowledgePurchaseContinuation extends ContinuationImpl {
    public final PurchaseActivity activity;
    public Object result;
    public int label;

    public AcknowledgePurchaseContinuation(PurchaseActivity activity, Continuation<? super AcknowledgePurchaseContinuation> continuation) {
        super((Continuation) continuation);
        this.activity = activity;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // sign bit marks a resumed invocation
        this.label |= Integer.MIN_VALUE;
        // Whatever acknowledgePurchase returns, including a suspension marker, goes straight back
        // to the coroutine machinery.
        return PurchaseActivity.acknowledgePurchase(activity, null, this);
    }
}
