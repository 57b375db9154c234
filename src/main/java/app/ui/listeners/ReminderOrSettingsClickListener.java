/*
 * A click listener with two roles chosen by action. With 0 it opens SetReminderActivity's time
 * picker; with any other value it sends feedback using the context of a view.
 */
package app.ui.listeners;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.zalvedex.divinemercy.SetReminderActivity;

import utils.AppActions;

public final class ReminderOrSettingsClickListener implements View.OnClickListener {

    public final int action;
    /**
     * Typed as KeyEvent.Callback because both Activity and View implement it. The constructor
     * takes target before action.
     */
    public final KeyEvent.Callback target;

    public ReminderOrSettingsClickListener(KeyEvent.Callback target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        if (action == 0) {
            SetReminderActivity activity = (SetReminderActivity) target;
            activity.showTimePicker();
        } else {
            View root = (View) target;
            Context context = root.getContext();
            AppActions.sendFeedback(context);
        }
    }
}
