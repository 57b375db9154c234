/*
 * Labels each tab of the decade pager from the host fragment's decadeTitles, one title per tab
 * position.
 */
package app.fragments;

import com.google.android.material.tabs.TabLayout;

import kotlin.jvm.internal.Intrinsics;

final public class OtherTabConfigurator implements com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy {
    public final DecadePagerFragment host;

    public OtherTabConfigurator(DecadePagerFragment host) {
        this.host = host;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        int defaultTab = DecadePagerFragment.defaultTab;
        DecadePagerFragment this$0 = host;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // The position indexes decadeTitles directly, so that array needs an entry for every page
        // or this throws.
        tab.setText(this$0.decadeTitles[position]);
    }
}
