/*
 * Shows the end-of-prayer screen. It enables the action bar's up arrow and places a new
 * PrayerEndFragment in the container_settings view of the activity_frag layout. Both back and up
 * end in AppCompatActivity's default back handling.
 */
package com.zalvedex.divinemercy;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.fragments.PrayerEndFragment;

import kotlin.jvm.internal.Intrinsics;


public final class PrayerCompletionActivity extends AppCompatActivity {
            @Override
            public final void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);

                setContentView(R.layout.activity_frag);

                ActionBar ab = getSupportActionBar();
                if (ab != null) {
                    ab.setDisplayHomeAsUpEnabled(true);
                }

                ActionBar abSettings = getSupportActionBar();
                if (abSettings != null) {
                    abSettings.setDisplayShowHomeEnabled(true);
                }

                // display prayer end fragment
                PrayerEndFragment rdFragment = new PrayerEndFragment();
                FragmentManager mFragmentManager = getSupportFragmentManager();
                Intrinsics.checkNotNullExpressionValue(mFragmentManager, "supportFragmentManager");
                final FragmentTransaction backStackRecord = mFragmentManager.beginTransaction();
                // replace removes whatever fragment the container already holds, so only this one
                // is shown there. commit schedules the change rather than running it at once.
                backStackRecord.replace(R.id.container_settings, rdFragment);
                backStackRecord.commit();
            }

            @Override
            public final void onBackPressed(){
                super.onBackPressed();

            }

            @Override
            public final boolean onSupportNavigateUp() {
                // Calling super directly reaches the same default handling as this class's
                // onBackPressed, since that override only calls super.
                super.onBackPressed();
                return true;
            }
}
