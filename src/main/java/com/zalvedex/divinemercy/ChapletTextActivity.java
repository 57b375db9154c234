package com.zalvedex.divinemercy;

import android.os.Bundle;

import androidx.fragment.app.z_2;

import app.ads.InterstitialAdManager;
import app.fragments.DecadePagerFragment;

import f.f_2;

/**
 * Hosts DecadePagerFragment in container_settings; both back and w() go through
 * InterstitialAdManager.
 */
public final class ChapletTextActivity extends f_2 {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frag);

        f.a_2 actionBar = this.v();
        if (actionBar != null) {
            actionBar.m(true);
        }
        actionBar = this.v();
        if (actionBar != null) {
            actionBar.n();
        }

        DecadePagerFragment decadePagerFragment = new DecadePagerFragment();
        final z_2 fragmentManager = this.q();
        d6.e.d(fragmentManager, "supportFragmentManager");
        final androidx.fragment.app.a_2 fragmentTransaction = new androidx.fragment.app.a_2(fragmentManager);
        fragmentTransaction.d(R.id.container_settings, decadePagerFragment);
        fragmentTransaction.f();

    }

    @Override
    public final void onBackPressed() {
        // super is not called, so ending the activity is left to showAndFinish.
        InterstitialAdManager.showAndFinish(this);
    }

    @Override
    public final boolean w() {
        // Takes the same ad-then-finish path as back and reports the event as handled.
        InterstitialAdManager.showAndFinish(this);
        return true;
    }
}
