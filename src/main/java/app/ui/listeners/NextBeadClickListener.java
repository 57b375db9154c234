/*
 * Moves the bead counter forward one page, or finishes the activity when the counter is already on
 * its last page.
 */
package app.ui.listeners;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.zalvedex.divinemercy.BeadCounterActivity;

public final class NextBeadClickListener implements View.OnClickListener {
	public final BeadCounterActivity activity;

	@Override
	public final void onClick(View view) {
		BeadCounterActivity beadCounterActivity = this.activity;
		int i2 = beadCounterActivity.currentPage;
		// Page 10 is treated as the end, so a tap there closes the counter rather than advancing.
		if (i2 == 10) {
			beadCounterActivity.finish();
			return;
		}
		// For example, page 4 becomes 5, and the stored index changes even when the pager is null.
		int i3 = i2 + 1;
		beadCounterActivity.currentPage = i3;
		ViewPager viewPager = beadCounterActivity.pager;
		if (viewPager != null) {
			viewPager.setCurrentItem(i3, true);
		}
	}

	public NextBeadClickListener(BeadCounterActivity beadCounterActivity) {
		this.activity = beadCounterActivity;
	}
}
