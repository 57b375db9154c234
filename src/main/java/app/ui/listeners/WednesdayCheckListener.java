/*
 * Reacts to the Wednesday toggle on the reminder screen. It first lets the activity sync its
 * switch with the day selection, then stores the new state under "wed" in the default shared
 * preferences.
 */
package app.ui.listeners;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

import com.zalvedex.divinemercy.SetReminderActivity;

public final class WednesdayCheckListener implements CompoundButton.OnCheckedChangeListener {
	public final SetReminderActivity activity;

	@Override
	public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
		SetReminderActivity setReminderActivity = activity;
		setReminderActivity.syncSwitchWithDays(checked);
		Boolean checkedValue = checked;
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
		// commit writes synchronously on the calling thread, so the value is stored before the
		// handler returns.
		editor.putBoolean("wed", checkedValue).commit();
	}

	public WednesdayCheckListener(SetReminderActivity setReminderActivity) {
		this.activity = setReminderActivity;
	}
}
