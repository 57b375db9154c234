/*
 * Screen whose only content is DecadePagerFragment, placed in the activity_frag layout that
 * NovenaTextActivity also uses for its day pager. onCreate sets up the action bar and then the
 * fragment, and the exit handlers hand this activity to InterstitialAdManager.
 */
package com.zalvedex.divinemercy;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import app.ads.InterstitialAdManager;
import app.fragments.DecadePagerFragment;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Hosts DecadePagerFragment in container_settings; both back and Up go through
 * InterstitialAdManager.
 */
public final class ChapletTextActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frag);

        // getSupportActionBar() returns null when the theme has no action bar, so it is fetched
        // again and null-checked before each use.
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
        }

        DecadePagerFragment decadePagerFragment = new DecadePagerFragment();
        final FragmentManager fragmentManager = this.getSupportFragmentManager();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(fragmentManager, "supportFragmentManager");
        final androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace() drops whatever fragment the container holds, so after recreation the restored
        // pager is swapped for a new one.
        fragmentTransaction.replace(R.id.container_settings, decadePagerFragment);
        fragmentTransaction.commit();

    }

    @Override
    public final void onBackPressed() {
        // super.onBackPressed() is not called, so closing the screen depends on showAndFinish.
        InterstitialAdManager.showAndFinish(this);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        InterstitialAdManager.showAndFinish(this);
        // Returning true tells the framework that Up was handled.
        return true;
    }
}
