/*
 * A click handler for a novena day's bead row. It starts BeadCounterActivity using the context of
 * the NovenaAdapter it was built with.
 */
package app.solmelia;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zalvedex.divinemercy.BeadCounterActivity;

/**
 * Opens the bead counter from a novena day's bead row.
 */
public final class NovenaBeadClickListener implements View.OnClickListener {
    public final NovenaAdapter adapter;

    @Override()
    public final void onClick(View it) {
        // No extras are put on the intent, so every novena day opens the same counter.
        Context context = this.adapter.getContext();
        context.startActivity(new Intent(context, BeadCounterActivity.class));
    }

    public NovenaBeadClickListener(NovenaAdapter adapter) {
        this.adapter = adapter;
    }
}
