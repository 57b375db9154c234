/*
 * Reacts to the reminder switch by first passing the new state to
 * SetReminderActivity.setReminderEnabled, then saving it as doRemind in the default shared
 * preferences.
 */
package app.ui.listeners;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

import com.zalvedex.divinemercy.SetReminderActivity;

public final class ReminderCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final SetReminderActivity activity;

    public ReminderCheckedListener(SetReminderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        activity.setReminderEnabled(isChecked);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        // commit blocks until the value is written, so a later read of doRemind sees it.
        editor.putBoolean("doRemind", isChecked).commit();
    }
}
