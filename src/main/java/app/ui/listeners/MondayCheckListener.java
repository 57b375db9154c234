/*
 * Handles a checked-state change in one of two ways chosen by mode. In mode 0 the target is the
 * reminder screen: the switch is synced with the days and the Monday choice is saved under "mon".
 */
package app.ui.listeners;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.CompoundButton;

import com.zalvedex.divinemercy.SetReminderActivity;
import com.google.android.material.chip.Chip;

public final class MondayCheckListener implements CompoundButton.OnCheckedChangeListener {
	public final KeyEvent.Callback target;
	public final int mode;

	@Override
	public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
		switch (mode) {
			case 0:
				// Mode 0 needs the target to be a SetReminderActivity, or the cast throws
				// ClassCastException.
				SetReminderActivity setReminderActivity = (SetReminderActivity) target;
				setReminderActivity.syncSwitchWithDays(checked);
				Boolean checkedValue = checked;
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(setReminderActivity).edit();
				// commit writes the value synchronously, as the other day listeners do.
				editor.putBoolean("mon", checkedValue).commit();
				return;
			default:
				CompoundButton.OnCheckedChangeListener onCheckedChangeListener = ((Chip) target) == null ? null : null;
				if (onCheckedChangeListener != null) {
					onCheckedChangeListener.onCheckedChanged(compoundButton, checked);
				}
				return;
		}
	}

	/**
	 * Pass the callback first and the mode second.
	 */
	public MondayCheckListener(KeyEvent.Callback callback, int i) {
		this.mode = i;
		this.target = callback;
	}
}
