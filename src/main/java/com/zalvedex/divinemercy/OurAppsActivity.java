package com.zalvedex.divinemercy;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.ui.listeners.DivineMercyAppListener;
import app.ui.listeners.NextPageOrAppLinkListener;
import app.ui.listeners.OpenSolmeliaAppListener;
import app.ui.listeners.PrevPageOrAppLinkListener;

import d6.e;

import f.f_2;

/**
 * Lists the other prayer apps; each of the four buttons gets its own listener.
 */
public final class OurAppsActivity extends f_2 {

    public static final int DEFAULT_POSITION = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_our_apps);
        // apply toolbar
        f.a_2 s = v();
        // Each v() result is null-checked on its own, so a null skips only that step and the
        // button wiring below still runs.
        if (s != null) {
            s.r("Our Prayer Apps");
        }
        // set back button
        f.a_2 ab = v();
        if (ab != null) {
            ab.m(true);
        }

        f.a_2 abSettings = v();
        if (abSettings != null) {
            abSettings.n();
        }
        // config buttons listeners
        View findViewById = findViewById(R.id.btnApp1);
        e.d(findViewById, "findViewById(R.id.btnApp1)");
        ((Button)findViewById).setOnClickListener((View.OnClickListener) new OpenSolmeliaAppListener(this));
        View findViewById2 = findViewById(R.id.btnApp2);
        e.d(findViewById2, "findViewById(R.id.btnApp2)");
        ((Button)findViewById2).setOnClickListener((View.OnClickListener) new PrevPageOrAppLinkListener(DEFAULT_POSITION, this));
        View findViewById3 = findViewById(R.id.btnApp3);
        e.d(findViewById3, "findViewById(R.id.btnApp3)");
        ((Button)findViewById3).setOnClickListener((View.OnClickListener) new NextPageOrAppLinkListener(DEFAULT_POSITION, this));
        View findViewById4 = findViewById(R.id.btnApp4);
        e.d(findViewById4, "findViewById(R.id.btnApp4)");
        ((Button)findViewById4).setOnClickListener((View.OnClickListener) new DivineMercyAppListener(this));

    }

    @Override
    public final boolean w() {
        onBackPressed();
        return true;
    }
}
