/*
 * Sets up a screen listing the prayer apps. It titles the action bar, turns on its up arrow, and
 * gives each of four buttons its own click listener object built with this activity, with the
 * second and third listeners also receiving DEFAULT_POSITION. Pressing the up arrow follows the
 * same path as the system back button.
 */
package com.zalvedex.divinemercy;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.ui.listeners.DivineMercyAppListener;
import app.ui.listeners.NextPageOrAppLinkListener;
import app.ui.listeners.OpenSolmeliaAppListener;
import app.ui.listeners.PrevPageOrAppLinkListener;

import kotlin.jvm.internal.Intrinsics;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public final class OurAppsActivity extends AppCompatActivity {

    /**
     * Start position passed to the previous and next listeners built in onCreate.
     */
    public static final int DEFAULT_POSITION = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_our_apps);
        // apply toolbar
        ActionBar s = getSupportActionBar();
        // Each action bar result is null-checked on its own, so a null skips only that step and the
        // button wiring below still runs.
        if (s != null) {
            s.setTitle("Our Prayer Apps");
        }
        // set back button
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        ActionBar abSettings = getSupportActionBar();
        if (abSettings != null) {
            abSettings.setDisplayShowHomeEnabled(true);
        }
        // config buttons listeners
        View findViewById = findViewById(R.id.btnApp1);
        // Throws NullPointerException if the layout has no btnApp1, so a missing button fails
        // while the screen is created rather than at its first click.
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.btnApp1)");
        ((Button)findViewById).setOnClickListener((View.OnClickListener) new OpenSolmeliaAppListener(this));
        View findViewById2 = findViewById(R.id.btnApp2);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.btnApp2)");
        ((Button)findViewById2).setOnClickListener((View.OnClickListener) new PrevPageOrAppLinkListener(DEFAULT_POSITION, this));
        View findViewById3 = findViewById(R.id.btnApp3);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(R.id.btnApp3)");
        ((Button)findViewById3).setOnClickListener((View.OnClickListener) new NextPageOrAppLinkListener(DEFAULT_POSITION, this));
        View findViewById4 = findViewById(R.id.btnApp4);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(R.id.btnApp4)");
        ((Button)findViewById4).setOnClickListener((View.OnClickListener) new DivineMercyAppListener(this));

    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Sending up through onBackPressed keeps both ways out on one path, and returning true
        // marks the event as handled.
        onBackPressed();
        return true;
    }
}
