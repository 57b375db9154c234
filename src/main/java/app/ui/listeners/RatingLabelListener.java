/*
 * Keeps a text label in step with a rating bar, so that each whole-star value from 1 to 5 shows
 * its own word and score.
 */
package app.ui.listeners;

import android.widget.RatingBar;
import android.widget.TextView;

public final class RatingLabelListener implements RatingBar.OnRatingBarChangeListener {
    public final TextView label;

    @Override // android.widget.RatingBar.OnRatingBarChangeListener
    public final void onRatingChanged(RatingBar ratingBar, float f, boolean z) {
        String str;
        // The float is widened to double and compared exactly, so fractional ratings never match a
        // named label.
        double d = f;
        boolean isGreat = d == 5.0d;
        String greatLabel = "Great (5/5)";
        if (isGreat) {
            str = greatLabel;
        } else if (d == 4.0d) {
            str = "Good (4/5)";
        } else if (d == 3.0d) {
            str = "Okay (3/5)";
        } else if (d == 2.0d) {
            str = "Bad (2/5)";
        } else if (d == 1.0d) {
            str = "Terrible (1/5)";
        } else {
            // Covers 0 and any half-star value; for example, 2.5 shows "Select Rating Here".
            str = "Select Rating Here";
        }

        label.setText(str);
    }

    public RatingLabelListener(TextView textView) {
        this.label = textView;
    }
}
