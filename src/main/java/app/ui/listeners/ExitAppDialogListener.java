/*
 * Closes the app's main screen from a dialog button: it dismisses the dialog and then finishes the
 * MainActivity.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.zalvedex.divinemercy.MainActivity;

public final class ExitAppDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int n) {
        MainActivity mainActivity = this.activity;
        // The dialog is dismissed first so it is not left attached to an activity that is
        // finishing.
        dialog.dismiss();
        mainActivity.finish();
    }

    public ExitAppDialogListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
