package com.zalvedex.divinemercy;

import android.os.Bundle;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;

import app.fragments.PrayerEndFragment;

import d6.e;

import f.f_2;

/**
 * Opened by PrayerAudioActivity when playback stops or the queue is empty with iscompleted set.
 * Hosts PrayerEndFragment in container_settings.
 */
public final class PrayerCompletionActivity extends f_2 {
            @Override
            public final void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);

                setContentView(R.layout.activity_frag);

                f.a_2 ab = v();
                if (ab != null) {
                    ab.m(true);
                }

                f.a_2 abSettings = v();
                if (abSettings != null) {
                    abSettings.n();
                }

                // display prayer end fragment
                PrayerEndFragment rdFragment = new PrayerEndFragment();
                FragmentManager mFragmentManager = q();
                e.d(mFragmentManager, "supportFragmentManager");
                final BackStackRecord backStackRecord = new BackStackRecord(mFragmentManager);
                backStackRecord.d(R.id.container_settings, rdFragment);
                backStackRecord.f();
            }

            @Override
            public final void onBackPressed(){
                super.onBackPressed();

            }

            @Override
            public final boolean w() {
                super.onBackPressed();
                return true;
            }
}
