/*
 * A dialog button handler that opens this app's Google Play listing so the user can rate it. The
 * link is built from the package name each time the button is pressed.
 */
package app.ads;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/** Opens this app's store page so that it can be rated. */
public final class RateAppListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public RateAppListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog is not dismissed here, so it stays open behind the page that opens.
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=".concat(activity.getPackageName()))));
    }
}
