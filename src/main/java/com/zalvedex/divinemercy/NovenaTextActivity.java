package com.zalvedex.divinemercy;

import android.os.Bundle;

import androidx.fragment.app.z_2;

import app.ads.InterstitialAdManager;
import app.fragments.DayPagerFragment;

import f.f_2;

/**
 * Hosts DayPagerFragment in container_settings, using the same activity_frag layout as
 * ChapletTextActivity.
 */
public final class NovenaTextActivity extends f_2 {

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
        actionBar = this.v();
        if (actionBar != null) {
            actionBar.r("Divine Mercy Novena");
        }

        DayPagerFragment dayPagerFragment = new DayPagerFragment();
        final z_2 fragmentManager = this.q();
        d6.e.d(fragmentManager, "supportFragmentManager");
        final androidx.fragment.app.a_2 fragmentTransaction = new androidx.fragment.app.a_2(fragmentManager);
        fragmentTransaction.d(R.id.container_settings, dayPagerFragment);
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
