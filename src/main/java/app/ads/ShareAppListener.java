/*
 * A dialog button handler that passes its activity to AppActions.shareApp, which offers the app's
 * store link in a share chooser.
 */
package app.ads;

import android.app.Activity;
import android.content.DialogInterface;

import utils.AppActions;

public final class ShareAppListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public ShareAppListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AppActions.shareApp(activity);
    }
}
