package privacy;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Opens the privacy policy page, the same one as the drawer's privacy entry.
 */
public final class PrivacyClickListener implements View.OnClickListener {
    public final Fragment fragment;

    public PrivacyClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.startActivity(new Intent("android.intent.action.VIEW",
                Uri.parse("http://privacy.example/2017/02/privacy-policy-for-our-apps-your.html")));
    }
}
