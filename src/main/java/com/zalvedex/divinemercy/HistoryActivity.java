/*
 * Displays the how-to and history texts in activity_history and scales both to the user's saved
 * font size; Up behaves like back.
 */
package com.zalvedex.divinemercy;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public final class HistoryActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        ActionBar actionbar;
        actionbar = getSupportActionBar();
        // Each action bar call fetches the bar again and skips the step when the theme provides
        // none.
        if (actionbar != null) {
            actionbar.setTitle("About Divine Mercy");
        }
        actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setDisplayHomeAsUpEnabled(true);
        }
        actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setDisplayShowHomeEnabled(true);
        }

        Integer fontSize = null;
        SharedPreferences preferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(this);
        if (preferences != null) {
            // A missing "fontSize" key yields 18, the same default NovenaAudioActivity uses for
            // its labels.
            fontSize = preferences.getInt("fontSize", 18);
        }

        TextView txtHowto = (TextView) findViewById(R.id.txtHowto);
        TextView txtHistory = (TextView) findViewById(R.id.txtHistory);

        // fontSize stays null only if no preferences object came back, and then the layout's own
        // text sizes remain.
        if (fontSize != null) {
            txtHowto.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            txtHistory.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Routing Up to onBackPressed gives it the default back handling, which finishes this
        // activity.
        onBackPressed();
        return true;
    }


}
