/*
 * Shows NovenaListFragment in the activity_novena_list layout under the title "Novena - Audio
 * Version"; onCreate sets up the action bar first and then commits the fragment.
 */
package com.zalvedex.divinemercy;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import app.ads.InterstitialAdManager;
import app.novena.ui.NovenaListFragment;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Hosts NovenaListFragment in container_novena; Up goes through InterstitialAdManager, while
 * plain back keeps the default handling.
 */
public final class NovenaListActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_novena_list);

        // Each step fetches the action bar again and skips the step when the theme provides none.
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
        }

        actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Novena - Audio Version");
        }

        NovenaListFragment novenaListFragment = new NovenaListFragment();
        final FragmentManager fragmentManager = this.getSupportFragmentManager();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(fragmentManager, "supportFragmentManager");
        final androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace() swaps out any fragment already in container_novena, including one restored
        // after recreation, for a new instance.
        fragmentTransaction.replace(R.id.container_novena, novenaListFragment);
        fragmentTransaction.commit();

    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Returning true marks Up as handled, and the finishing itself is left to showAndFinish.
        InterstitialAdManager.showAndFinish(this);
        return true;
    }
}
