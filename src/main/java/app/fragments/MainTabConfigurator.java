/*
 * Labels each tab of the day pager from the host fragment's dayTitles, one title per tab position.
 */
package app.fragments;

import com.google.android.material.tabs.TabLayout;

import kotlin.jvm.internal.Intrinsics;

final public class MainTabConfigurator implements com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy {
    public final DayPagerFragment host;

    public MainTabConfigurator(DayPagerFragment host) {
        this.host = host;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        int defaultTab = DayPagerFragment.defaultTab;
        DayPagerFragment this$0 = host;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // The position indexes dayTitles directly, so that array needs an entry for every page or
        // this throws.
        tab.setText(this$0.dayTitles[position]);
    }
}
