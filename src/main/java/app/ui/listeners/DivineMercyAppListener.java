/*
 * Opens another app's Google Play listing when the view is clicked, by sending an ACTION_VIEW
 * intent for the listing's web address.
 */
package app.ui.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zalvedex.divinemercy.OurAppsActivity;

public final class DivineMercyAppListener implements View.OnClickListener {
    public final OurAppsActivity activity;

    public DivineMercyAppListener(OurAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Launching through the activity rather than an application context means no
        // FLAG_ACTIVITY_NEW_TASK is needed.
        activity.startActivity(new Intent("android.intent.action.VIEW",
                Uri.parse("https://play.google.com/store/apps/details?id=".concat("example.apps.audiodivinamisericordia"))));
    }
}
