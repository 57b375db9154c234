package app.ui.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zalvedex.divinemercy.OurAppsActivity;

/**
 * Opens the Play Store listing for the solmelia app. No exception is caught here, so a missing store
 * or browser crashes the click.
 */
public final class OpenSolmeliaAppListener implements View.OnClickListener {
    public final OurAppsActivity activity;

    public OpenSolmeliaAppListener(OurAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent("android.intent.action.VIEW",
                Uri.parse("https://play.google.com/store/apps/details?id="
                .concat("example.apps.holyrosarywithaudiooffline"))));
    }
}
