package app.fragments;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * Closes the screen by finishing the activity returned by the host's getActivity().
 */
public final class CloseClickListener implements View.OnClickListener {
    public final PrayerEndFragment host;

    public CloseClickListener(PrayerEndFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        int i = PrayerEndFragment.defaultValue;
        Fragment this$0 = host;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Activity activity = this$0.getActivity();
        // Nothing happens when getActivity() returns null; otherwise that activity is finished.
        if (activity != null) {
            activity.finish();
        }
    }
}
