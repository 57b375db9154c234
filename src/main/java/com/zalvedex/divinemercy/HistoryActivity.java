package com.zalvedex.divinemercy;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.TextView;

import f.f_2;

public final class HistoryActivity extends f_2 {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        f.a_2 actionbar;
        actionbar = v();
        if (actionbar != null) {
            actionbar.r("About Divine Mercy");
        }
        actionbar = v();
        if (actionbar != null) {
            actionbar.m(true);
        }
        actionbar = v();
        if (actionbar != null) {
            actionbar.n();
        }

        // Stays null when no preferences are returned, which leaves the layout's text sizes
        // unchanged.
        Integer fontSize = null;
        SharedPreferences preferences = h1.a_2.a(this);
        if (preferences != null) {
            // Defaults to 18 sp when no fontSize has been saved.
            fontSize = preferences.getInt("fontSize", 18);
        }

        TextView txtHowto = (TextView) findViewById(R.id.txtHowto);
        TextView txtHistory = (TextView) findViewById(R.id.txtHistory);

        if (fontSize != null) {
            txtHowto.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            txtHistory.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        }
    }

    @Override
    public final boolean w() {
        // Delegates to the normal back handling and reports the event as handled.
        onBackPressed();
        return true;
    }


}
