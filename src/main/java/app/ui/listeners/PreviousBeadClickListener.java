/*
 * Moves the bead counter back one page and scrolls the pager to it with animation.
 */
package app.ui.listeners;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.zalvedex.divinemercy.BeadCounterActivity;

public final class PreviousBeadClickListener implements View.OnClickListener {
    public final BeadCounterActivity activity;
    
    @Override
    public final void onClick(View view) {
        BeadCounterActivity beadCounterActivity = this.activity;
        // No lower bound is checked; for example, page 5 becomes 4, and the stored index changes
        // even when the pager is null.
        int i2 = beadCounterActivity.currentPage - 1;
        beadCounterActivity.currentPage = i2;
        ViewPager viewPager = beadCounterActivity.pager;
        if (viewPager != null) {
            viewPager.setCurrentItem(i2, true);
        }
    }
    
    public PreviousBeadClickListener(BeadCounterActivity beadCounterActivity) {
        this.activity = beadCounterActivity;
    }
}
