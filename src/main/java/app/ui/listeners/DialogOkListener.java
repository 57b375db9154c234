/*
 * Dismisses whichever dialog reports the button press, whatever button index it receives.
 */
package app.ui.listeners;

import android.content.DialogInterface;

public final class DialogOkListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialogInterface, int n) {
		dialogInterface.dismiss();
	}
}
