/*
 * Handles a click in one of two ways chosen by mode. Mode 0 treats the target as a
 * SetReminderActivity and opens its time picker. Any other mode treats the target as a View and
 * passes that view's context to AppActions.shareApp.
 */
package app.ui.listeners;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import utils.AppActions;
import com.zalvedex.divinemercy.SetReminderActivity;

public final class ActionClickListener implements View.OnClickListener {
    public final int mode;
    public final KeyEvent.Callback target;

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                SetReminderActivity setReminderActivity = (SetReminderActivity) target;
                setReminderActivity.showTimePicker();
                return;
            default:
                View view2 = (View) target;
                Context context = view2.getContext();
                AppActions.shareApp(context);
                return;
        }
    }

    /**
     * The callback comes first and the mode second, which is the reverse of the order in several
     * sibling listeners.
     */
    public ActionClickListener(KeyEvent.Callback callback, int i) {
        this.mode = i;
        this.target = callback;
    }
}
