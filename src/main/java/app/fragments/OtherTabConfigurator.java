package app.fragments;

import com.google.android.material.tabs.TabLayout;

import kotlin.jvm.internal.Intrinsics;

final public class OtherTabConfigurator implements com.google.android.material.tabs.d_2.b_2 {
    public final DecadePagerFragment host;

    public OtherTabConfigurator(DecadePagerFragment host) {
        this.host = host;
    }

    @Override
    public final void a(TabLayout.g_2 tab, int position) {
        int defaultTab = DecadePagerFragment.defaultTab;
        DecadePagerFragment this$0 = host;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // The tab label is decadeTitles at the tab's position, so decadeTitles needs an entry for
        // every page.
        tab.a(this$0.decadeTitles[position]);
    }
}
