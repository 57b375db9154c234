/*
 * Handles a click in one of two ways chosen by mode. Mode 0 dismisses an AlertDialog target. Any
 * other mode moves a DayPagerFragment's pager back one page.
 */
package app.ui.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.fragments.DayPagerFragment;

public final class DialogOrPagerClickListener implements View.OnClickListener {
	public final Object target;
	public final int mode;

	@Override
	public final void onClick(View view) {
		switch (mode) {
			case 0:
				AlertDialog dialog = (AlertDialog) target;
				dialog.dismiss();
				return;
			default:
				DayPagerFragment dayPagerFragment = (DayPagerFragment) target;
				int n = dayPagerFragment.getPager().getCurrentItem();
				// No lower bound is checked here; for example, from item 3 the pager is asked for
				// item 2.
				dayPagerFragment.getPager().setCurrentItem(n - 1);
				return;
		}
	}

	/**
	 * The mode comes first and the target second, and the target's runtime type must match the
	 * mode or onClick throws ClassCastException.
	 */
	public DialogOrPagerClickListener(int n, Object object) {
		this.mode = n;
		this.target = object;
	}
}
