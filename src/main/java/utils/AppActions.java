/*
 * Two static helpers that start a chooser from any Context. One shares the app's Google Play link
 * as plain text, and the other opens an email draft to a fixed feedback address with the package
 * name in the subject.
 */
package utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Share and feedback actions used by the drawer, the settings screen and the rating dialogs.
 */
public final class AppActions {

    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=".concat(context.getPackageName()));
        // FLAG_ACTIVITY_NEW_TASK lets a Context that is not an activity start the chooser.
        context.startActivity(Intent.createChooser(intent, "Share this App").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void sendFeedback(Context context) {
        // ACTION_SENDTO with a mailto URI limits the choice to apps that handle email.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@apps.example"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback: ".concat(context.getPackageName()));
        context.startActivity(Intent.createChooser(intent, "Send Feedback").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
