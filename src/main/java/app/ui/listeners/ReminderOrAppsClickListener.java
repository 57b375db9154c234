/*
 * Handles a click in one of two ways chosen by mode. Mode 0 opens the time picker on a
 * SetReminderActivity target. Any other mode starts OurAppsActivity from a SettingsFragment
 * target.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.zalvedex.divinemercy.OurAppsActivity;
import com.zalvedex.divinemercy.SetReminderActivity;
import com.zalvedex.divinemercy.ui.settings.SettingsFragment;

public final class ReminderOrAppsClickListener implements View.OnClickListener {
    public final Object target;
    public final int mode;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                SetReminderActivity setReminderActivity = (SetReminderActivity) target;
                setReminderActivity.showTimePicker();
                return;
            default:
                SettingsFragment settingsFragment = (SettingsFragment) target;
                // The intent is built from the fragment's activity, which is null if the fragment
                // is detached when clicked.
                settingsFragment.startActivity(new Intent(settingsFragment.getActivity(), OurAppsActivity.class));
                return;
        }
    }

    /**
     * The mode comes first; the target's runtime type must match it, or the cast in onClick
     * throws.
     */
    public ReminderOrAppsClickListener(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }
}
