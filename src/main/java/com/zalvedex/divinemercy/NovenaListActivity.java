package com.zalvedex.divinemercy;

import android.os.Bundle;

import androidx.fragment.app.z_2;

import app.ads.InterstitialAdManager;
import app.novena.ui.NovenaListFragment;

import f.f_2;

/**
 * Hosts NovenaListFragment in container_novena; w() goes through InterstitialAdManager, while
 * plain back keeps the default handling.
 */
public final class NovenaListActivity extends f_2 {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_novena_list);

        f.a_2 actionBar = this.v();
        if (actionBar != null) {
            actionBar.m(true);
        }
        actionBar = this.v();
        if (actionBar != null) {
            actionBar.n();
        }

        actionBar = this.v();
        if (actionBar != null) {
            actionBar.r("Novena - Audio Version");
        }

        NovenaListFragment novenaListFragment = new NovenaListFragment();
        final z_2 fragmentManager = this.q();
        d6.e.d(fragmentManager, "supportFragmentManager");
        final androidx.fragment.app.a_2 fragmentTransaction = new androidx.fragment.app.a_2(fragmentManager);
        fragmentTransaction.d(R.id.container_novena, novenaListFragment);
        fragmentTransaction.f();

    }

    @Override
    public final boolean w() {
        // Reports the event as handled after handing exit to the ad manager.
        InterstitialAdManager.showAndFinish(this);
        return true;
    }
}
