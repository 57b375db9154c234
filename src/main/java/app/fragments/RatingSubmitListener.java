/*
 * Handles the submit click on the end-of-prayer rating card. It reads the stars from the host's
 * rating bar and, for a whole value from 1 to 5, opens a dialog with a cancel button. Ratings 1 to
 * 3 offer to send feedback, 4 offers to share the app and 5 offers to rate it. Any other value
 * shows a short snackbar prompt and stops there. After a dialog is shown, the card is swapped for
 * a thank-you line and a flag is saved in shared preferences.
 */
package app.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.ads.CancelDialogListener;
import app.ads.RateAppListener;
import app.ads.SendFeedbackListener;
import app.ads.ShareAppListener;

import com.zalvedex.divinemercy.R;
import com.google.android.material.snackbar.Snackbar;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import kotlin.jvm.internal.Intrinsics;

final public class RatingSubmitListener implements View.OnClickListener {

    public final PrayerEndFragment host;

    public RatingSubmitListener(PrayerEndFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        int i = PrayerEndFragment.defaultValue;
        PrayerEndFragment fragment = host;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        RatingBar ratingBar = fragment.ratingBar;
        // A missing rating bar gives null here, which skips the whole click with no feedback to
        // the user.
        Float ratingValue = ratingBar != null ? Float.valueOf(ratingBar.getRating()) : null;
        if (ratingValue != null) {
            float rating = ratingValue;
            FragmentActivity activity = fragment.getActivity();
            // When getActivity() returns null, no dialog is shown, the views stay unchanged and no
            // preference is written.
            if (activity != null) {
                // Whole-star values compare exactly as floats. A half step such as 2.5, or 0 when
                // nothing is picked, matches none of the five branches and reaches the snackbar
                // below.
                if ((rating == 1.0f)) {
                    Log.i("=======", "Terrible");
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
                    // dialog title, message and icon
                    MaterialAlertDialogBuilder params = builder;
                    params.setTitle("Please help us to improve this App");
                    params.setMessage("Thanks for submiting your feedback! We are sorry to hear that you didn't like this app. If you don't mind, please give us your suggestions via email to improve this App!");
                    params.setIcon(R.mipmap.ic_launcher);
                    builder.setPositiveButton("Send Feedback", new SendFeedbackListener(activity));
                    builder.setNegativeButton("Cancel", new CancelDialogListener());
                    // show() returns at once without waiting for a button, so the code after the
                    // branches runs while the dialog is still open.
                    builder.show();
                } else {
                    // Ratings 1, 2 and 3 share the title and the feedback action; they differ only
                    // in the logged tag and the message.
                    if ((rating == 2.0f)) {
                        Log.i("=======", "Bad");
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
                        // dialog title, message and icon
                        MaterialAlertDialogBuilder params = builder;
                        params.setTitle("Please help us to improve this App");
                        params.setMessage("Thanks for submiting your feedback! We are sorry to hear that you are not satisfied with this app. If you don't mind please let us know why you don't like this app!");
                        params.setIcon(R.mipmap.ic_launcher);
                        builder.setPositiveButton("Send Feedback", new SendFeedbackListener(activity));
                        builder.setNegativeButton("Cancel", new CancelDialogListener());
                        builder.show();
                    } else {
                        if ((rating == 3.0f)) {
                            Log.i("=======", "Okay");
                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
                            // dialog title, message and icon
                            MaterialAlertDialogBuilder params = builder;
                            params.setTitle("Please help us to improve this App");
                            params.setMessage("Thanks for submiting your feedback! We are sorry to hear that you are not satisfied with this app. If you don't mind, please give us your suggestions to improve this App!");
                            params.setIcon(R.mipmap.ic_launcher);
                            builder.setPositiveButton("Send Feedback", new SendFeedbackListener(activity));
                            builder.setNegativeButton("Cancel", new CancelDialogListener());
                            builder.show();
                        } else {
                            // From 4 stars up, the dialogs stop asking for feedback and instead
                            // ask the user to share the app (4) or rate it (5).
                            if ((rating == 4.0f)) {
                                Log.i("=======", "Good");
                                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
                                // dialog title, message and icon
                                MaterialAlertDialogBuilder params = builder;
                                params.setTitle("Share this App with friends!");
                                params.setMessage("We are glad to hear that you like this Application!. If you don't mind, please share the link of this App to your social media friends! This will help them to use this Yoga App!");
                                params.setIcon(R.mipmap.ic_launcher);
                                builder.setPositiveButton("Share this App", new ShareAppListener(activity));
                                builder.setNegativeButton("Cancel", new CancelDialogListener());
                                builder.show();
                            } else {
                                if ((rating == 5.0f)) {
                                    Log.i("=======", "Great");
                                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
                                    // dialog title, message and icon
                                    MaterialAlertDialogBuilder params = builder;
                                    params.setTitle("Rate this app on Play store!");
                                    params.setMessage("We are glad to hear that you like this Application!. If you don't mind, please rate this App on Play store! Your feedback may help others to know about this App!");
                                    params.setIcon(R.mipmap.ic_launcher);
                                    builder.setPositiveButton("Rate App", new RateAppListener(activity));
                                    builder.setNegativeButton("Cancel", new CancelDialogListener());
                                    builder.show();
                                } else {
                                    // Reached for any value other than 1 to 5. The snackbar is
                                    // anchored on the submit button, so a null button means no
                                    // prompt at all.
                                    Log.i("=======", "None");
                                    Button button = fragment.submitButton;
                                    if (button != null) {
                                        // Snackbar.make needs a view so it can find a parent
                                        // layout to attach the bar to.
                                        Snackbar snackbar = Snackbar.make(button, "Select Rating Here", Snackbar.LENGTH_SHORT);
                                        snackbar.show();
                                    }
                                    // Returning here keeps the card visible, so the user can pick
                                    // a rating and submit again.
                                    return;
                                }
                            }
                        }
                    }
                }
                // The steps from here run only after a whole-star dialog: the no-match branch returns
                // above, so the card stays and the app is not marked as rated.
                TextView textView = fragment.thanksText;
                if (textView != null) {
                    // The rating bar listener may already have set a star label in thanksText;
                    // this replaces it with the final thanks.
                    textView.setText("Thanks for your rating!");
                }
                View ratingCard = fragment.ratingCard;
                if (ratingCard != null) {
                    // GONE rather than INVISIBLE lets the surrounding layout close up the space
                    // the card took.
                    ratingCard.setVisibility(View.GONE);
                }
                View thanksView = fragment.thanksText;
                if (thanksView != null) {
                    thanksView.setVisibility(View.VISIBLE);
                }
                // The activity is fetched again instead of reusing the one above, and this check
                // must pass as well for the flag to be stored.
                Context context = fragment.getActivity();
                if (context != null) {
                    // Mode 0 is Context.MODE_PRIVATE. The flag is written whichever dialog button
                    // the user later taps, Cancel included, because this runs right after show().
                    SharedPreferences.Editor edit = context.getSharedPreferences("ratingPreference", 0).edit();
                    edit.putBoolean("isRated", true);
                    // commit() writes to disk synchronously on the calling thread before it
                    // returns.
                    edit.commit();
                }
            }
        }
    }
}
