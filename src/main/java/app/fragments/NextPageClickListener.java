/*
 * Advances the host's pager by one page each time the attached view is clicked.
 */
package app.fragments;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class NextPageClickListener implements View.OnClickListener {
    public final DayPagerFragment host;

    public NextPageClickListener(DayPagerFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        int i = DayPagerFragment.defaultTab;
        DayPagerFragment this$0 = host;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        int currentItem = this$0.getPager().getCurrentItem();
        // Asking for one past the last page does no harm, since ViewPager2 clamps the requested
        // item into its range.
        this$0.getPager().setCurrentItem(currentItem + 1);
    }
}
