/*
 * A click handler for a decade's bead row. It starts BeadCounterActivity from the context of the
 * MysteryAdapter it was built with.
 */
package app.solmelia;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zalvedex.divinemercy.BeadCounterActivity;

/**
 * Opens the bead counter from a decade's bead row.
 */
public final class MysteryBeadClickListener implements View.OnClickListener {
    public final MysteryAdapter adapter;

    @Override()
    public final void onClick(View it) {
        // The intent carries no extras, so the bead counter opens the same way for every decade.
        Context context = this.adapter.getContext();
        context.startActivity(new Intent(context, BeadCounterActivity.class));
    }

    public MysteryBeadClickListener(MysteryAdapter adapter) {
        this.adapter = adapter;
    }
}
