/*
 * Handles a click in one of two ways chosen by mode. Mode 0 finishes the activity hosting a
 * CounterFragment, if the fragment is attached. Any other mode toggles a password field between
 * hidden and visible text, then refreshes the toggle icon.
 */
package app.ui.listeners;

import android.app.Activity;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import app.textfield.PasswordToggleDelegate;
import com.zalvedex.divinemercy.BeadCounterActivity;

public final class PasswordToggleClickListener implements View.OnClickListener {
	public final Object target;
	public final int mode;

	@Override
	public final void onClick(View view) {
		switch (mode) {
			case 0:
				BeadCounterActivity.CounterFragment counterFragment = (BeadCounterActivity.CounterFragment) target;
				Activity activity = counterFragment.getActivity();
				// getActivity returns null when the fragment is detached, so the finish call is
				// guarded.
				if (activity != null) activity.finish();
				return;
			default:
				PasswordToggleDelegate delegate = (PasswordToggleDelegate) target;
				if (delegate.editText != null) {
					// The cursor position is saved because changing the transformation method
					// resets the selection.
					int selectionEnd = delegate.editText.getSelectionEnd();
					// When the text is currently masked, removing the method shows it; otherwise
					// password masking is applied.
					if ((delegate.editText != null && delegate.editText.getTransformationMethod() instanceof PasswordTransformationMethod)) {
						delegate.editText.setTransformationMethod(null);
					} else {
						delegate.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
					}
					// A value of -1 means the field had no selection, so there is nothing to
					// restore.
					if (selectionEnd >= 0) {
						delegate.editText.setSelection(selectionEnd);
					}
					// The icon is updated last, so it reflects the transformation just applied.
					delegate.updateIconState();
				}
				return;
		}
	}

	public PasswordToggleClickListener(int i, Object obj) {
		this.mode = i;
		this.target = obj;
	}
}
