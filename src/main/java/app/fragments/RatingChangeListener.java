/*
 * Updates the host's thanksText as the rating bar changes. The text is made visible first and then
 * given a label for the new star value. Only the whole values 1 to 5 get their own label. Any
 * other value, such as 0 or a half step like 3.5, falls through to the prompt text. A null
 * thanksText turns every step into a no-op.
 */
package app.fragments;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

final public class RatingChangeListener implements RatingBar.OnRatingBarChangeListener{
    public final PrayerEndFragment host;

    public RatingChangeListener(PrayerEndFragment host) {
        this.host = host;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float f, boolean z) {
        int i = PrayerEndFragment.defaultValue;
        PrayerEndFragment this$0 = host;
        Intrinsics.checkNotNullParameter(this$0, "this$0");

        // The text is shown before the label is chosen, so even the fallback prompt appears on
        // screen.
        View thanksView = this$0.thanksText;
        if (thanksView != null) {
            thanksView.setVisibility(View.VISIBLE);
        }

        // Exact float equality works because whole star values are stored exactly: 4.0f from a
        // full-step bar matches, while 4.5f matches no branch.
        if (f == 5.0f) {
            TextView textView = this$0.thanksText;
            if (textView != null) {
                textView.setText("Great (5/5)");
            }
        } else {
            if (f == 4.0f) {
                TextView textView = this$0.thanksText;
                if (textView != null) {
                    textView.setText("Good (4/5)");
                }
            } else {
                if (f == 3.0f) {
                    TextView textView = this$0.thanksText;
                    if (textView != null) {
                        textView.setText("Okay (3/5)");
                    }
                } else {
                    if (f == 2.0f) {
                        TextView textView = this$0.thanksText;
                        if (textView != null) {
                            textView.setText("Bad (2/5)");
                        }
                    } else {
                        if (f == 1.0f) {
                            TextView textView = this$0.thanksText;
                            if (textView != null) {
                                textView.setText("Terrible (1/5)");
                            }
                        } else {
                            TextView textView = this$0.thanksText;
                            if (textView != null) {
                                textView.setText("Select Rating Here");
                            }
                        }
                    }
                }
            }
        }
    }
}
