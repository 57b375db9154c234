/*
 * Reacts to the send button of a rating dialog by opening a follow-up dialog chosen from the star
 * count. Ratings of 1 to 3 offer an email feedback action, 4 offers sharing the app, and 5 offers
 * rating it on the store; each follow-up dialog also has a Cancel button. Any other value shows a
 * snackbar asking for a rating and leaves the rating dialog open. Otherwise the rating dialog is
 * dismissed after the follow-up dialog is shown.
 */
package app.ui.listeners;

import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRatingBar;

import app.ads.CancelDialogListener;
import app.ads.RateAppListener;
import app.ads.SendFeedbackListener;
import app.ads.ShareAppListener;
import app.dialogs.DialogBuilder;
import com.zalvedex.divinemercy.MainActivity;
import com.zalvedex.divinemercy.R;
import com.google.android.material.snackbar.Snackbar;

public final class RatingDialogClickListener implements View.OnClickListener {
    /**
     * Used as the context for the follow-up dialogs and passed to their action listeners.
     */
    public final MainActivity activity;
    /**
     * This is the rating dialog itself, which is dismissed once a follow-up dialog has been shown.
     */
    public final AlertDialog dialog;
    public final AppCompatRatingBar ratingBar;
    /**
     * Serves only as the anchor view for the "Select Rating Here" snackbar.
     */
    public final Button sendButton;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        String feedbackLabel;
        String message;
        DialogBuilder builder;
        CancelDialogListener cancelListener;
        float rating;
        MainActivity mainActivity = this.activity;
        AlertDialog alertDialog = this.dialog;
        feedbackLabel = "Send Feedback";
        // Without a rating bar, the handler does nothing at all, and the dialog stays open.
        Float currentRating = ratingBar != null ? ratingBar.getRating() : null;
        if (currentRating != null) {
            rating = currentRating;
            String cancelLabel = "Cancel";
            Button button = this.sendButton;
            // Exact float comparisons are used, so only whole-star values match a branch. For
            // example, 3.5 falls through to the snackbar case.
            if (rating == 1.0f) {
                Log.i("=======", "Terrible");
                builder = new DialogBuilder(mainActivity);
                DialogBuilder params = builder;
                params.setTitle("Please help us to improve this App");
                message = "Thanks for submiting your feedback! We are sorry to hear that you didn't like this app. If you don't mind, please give us your suggestions via email to improve this App!";
                params.setMessage(message);
                params.setIcon(R.mipmap.ic_launcher);
                builder.setPositiveButton(feedbackLabel, new SendFeedbackListener(mainActivity));
                cancelListener = new CancelDialogListener();
                builder.setNegativeButton(cancelLabel, cancelListener);

                builder.show();


            } else {
                // Ratings 2 and 3 build the same kind of feedback dialog as rating 1, with only
                // the message text changed.
                if (rating == 2.0f) {
                    Log.i("=======", "Bad");
                    builder = new DialogBuilder(mainActivity);
                    DialogBuilder params = builder;
                    params.setTitle("Please help us to improve this App");
                    message = "Thanks for submiting your feedback! We are sorry to hear that you are not satisfied with this app. If you don't mind please let us know why you don't like this app!";
                    params.setMessage(message);
                    params.setIcon(R.mipmap.ic_launcher);
                    builder.setPositiveButton(feedbackLabel, new SendFeedbackListener(mainActivity));
                    cancelListener = new CancelDialogListener();
                    builder.setNegativeButton(cancelLabel, cancelListener);

                    builder.show();
                } else if (rating == 3.0f) {
                    Log.i("=======", "Okay");
                    builder = new DialogBuilder(mainActivity);
                    DialogBuilder params = builder;
                    params.setTitle("Please help us to improve this App");
                    message = "Thanks for submiting your feedback! We are sorry to hear that you are not satisfied with this app. If you don't mind, please give us your suggestions to improve this App!";
                    params.setMessage(message);
                    params.setIcon(R.mipmap.ic_launcher);
                    builder.setPositiveButton(feedbackLabel, new SendFeedbackListener(mainActivity));
                    cancelListener = new CancelDialogListener();
                    builder.setNegativeButton(cancelLabel, cancelListener);

                    builder.show();

                } else if (rating == 4.0f) {
                    Log.i("=======", "Good");
                    builder = new DialogBuilder(mainActivity);
                    DialogBuilder params = builder;
                    params.setTitle("Share this App with friends!");
                    message = "We are glad to hear that you like this Application!. If you don't mind, please share the link of this App to your social media friends! This will help them to use this Yoga App!";
                    params.setMessage(message);
                    params.setIcon(R.mipmap.ic_launcher);
                    builder.setPositiveButton("Share this App", new ShareAppListener(mainActivity));
                    cancelListener = new CancelDialogListener();
                    builder.setNegativeButton(cancelLabel, cancelListener);

                    builder.show();
                } else {
                    boolean great = true;
                    // By this point the rating is not 1, 2, 3 or 4, so only exactly 5 counts as
                    // great. Values such as 0 or 4.5 go to the snackbar.
                    if (rating != 5.0f) {
                        great = false;
                    }
                    if (great) {
                        Log.i("=======", "Great");
                        builder = new DialogBuilder(mainActivity);
                        DialogBuilder params = builder;
                        params.setTitle("Rate this app on Play store!");
                        message = "We are glad to hear that you like this Application!. If you don't mind, please rate this App on Play store! Your feedback may help others to know about this App!";
                        params.setMessage(message);
                        params.setIcon(R.mipmap.ic_launcher);
                        builder.setPositiveButton("Rate App", new RateAppListener(mainActivity));
                        cancelListener = new CancelDialogListener();
                        builder.setNegativeButton(cancelLabel, cancelListener);

                        builder.show();

                    } else {
                        Log.i("=======", "None");
                        Snackbar snackbar = Snackbar.make(button, "Select Rating Here", Snackbar.LENGTH_SHORT);
                        snackbar.show();
                        // The early return skips the dismiss below, so the user can pick a rating
                        // and press send again.
                        return;
                    }
                }
            }
            // Reached after any of the five follow-up dialogs is shown, so that dialog replaces
            // the rating dialog.
            alertDialog.dismiss();
        }
    }

    /**
     * The rating bar may be null, but the dialog and the activity must not be null if a whole-star
     * rating is sent.
     */
    public RatingDialogClickListener(AppCompatRatingBar ratingBar, MainActivity activity, AlertDialog dialog, Button button) {
        this.ratingBar = ratingBar;
        this.activity = activity;
        this.dialog = dialog;
        this.sendButton = button;
    }
}
