/*
 * Opens NovenaAudioActivity for the tapped novena day, passing the list position as the day_pos
 * extra.
 */
package app.novena.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zalvedex.divinemercy.NovenaAudioActivity;

public final class DayClickListener implements View.OnClickListener {
    public final int position;
    public final NovenaAdapter adapter;

    @Override()
    public final void onClick(View it) {
        Context context = this.adapter.context;
        Intent intent = new Intent(context, NovenaAudioActivity.class);
        // This is the position captured when the row was bound; with NovenaDays.items it equals
        // the day's id, 0 for day 1.
        intent.putExtra("day_pos", this.position);
        context.startActivity(intent);
    }


    public DayClickListener(NovenaAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
