/*
 * Handles the Saturday switch by passing its new state to SetReminderActivity.syncSwitchWithDays,
 * then storing it under sat in the default shared preferences.
 */
package app.ui.listeners;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

import com.zalvedex.divinemercy.SetReminderActivity;

public final class SaturdayReminderCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final SetReminderActivity activity;

    public SaturdayReminderCheckedListener(SetReminderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        activity.syncSwitchWithDays(isChecked);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        // commit writes synchronously, and only after the activity has been updated.
        editor.putBoolean("sat", isChecked).commit();
    }
}
