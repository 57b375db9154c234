/*
 * A click listener with two roles chosen by action. With 0 it opens a Google Play listing from an
 * OurAppsActivity; with any other value it moves a DecadePagerFragment's pager back one page.
 */
package app.ui.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zalvedex.divinemercy.OurAppsActivity;

import app.fragments.DecadePagerFragment;

public final class PrevPageOrAppLinkListener implements View.OnClickListener {

    public final int action;
    /**
     * Must match action, since onClick casts it: an OurAppsActivity for 0 and a
     * DecadePagerFragment otherwise, or the click throws ClassCastException.
     */
    public final Object target;

    public PrevPageOrAppLinkListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        if (action == 0) {
            OurAppsActivity activity = (OurAppsActivity) target;
            activity.startActivity(new Intent("android.intent.action.VIEW",
                    Uri.parse("https://play.google.com/store/apps/details?id="
                    .concat("example.apps.audiosantorosario"))));
        } else {
            DecadePagerFragment fragment = (DecadePagerFragment) target;
            int currentItem = fragment.getPager().getCurrentItem();
            // On page 2, for example, this requests page 1; from page 0 it requests page -1.
            fragment.getPager().setCurrentItem(currentItem - 1);
        }
    }
}
