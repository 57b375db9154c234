/*
 * Switches the main screen between its three sections when a bottom-navigation item is selected.
 * For a recognised item it changes the header banner image and the collapsing toolbar title on
 * MainActivity, then navigates the NavController to the destination with the same id.
 */
package app.ui.listeners;

import android.view.MenuItem;
import android.widget.ImageView;

import androidx.navigation.NavController;

import com.google.android.material.navigation.NavigationBarView;
import com.zalvedex.divinemercy.MainActivity;
import com.zalvedex.divinemercy.R;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class NavigationItemListener implements NavigationBarView.OnItemSelectedListener {
    public final MainActivity activity;
    public final NavController navController;

    @Override
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        MainActivity mainActivity = this.activity;
        NavController navController = this.navController;
        boolean flag = true;

        // Each known item id maps to itself as the destination id, and any other id maps to 0 as
        // the "unknown" marker.
        int n = menuItem.getItemId() == R.id.nav_chaplet ? R.id.nav_chaplet :
                menuItem.getItemId() == R.id.nav_novena ? R.id.nav_novena :
                        menuItem.getItemId() == R.id.nav_settings ? R.id.nav_settings : 0;

        if (n == 0) {
            flag = false;
        }
        // For an unknown id nothing changes: no banner, no title and no navigation.
        if (flag) {
            ImageView imageView = mainActivity.topBarImage;
            // The banner and the title must be chosen from the same id as the navigation, or the
            // header would not match the page shown.
            imageView.setImageResource(n == R.id.nav_chaplet ? R.drawable.banner_chaplet :
                    n == R.id.nav_novena ? R.drawable.banner_novena : R.drawable.banner_settings);
            CollapsingToolbarLayout collapsingToolbarLayout = mainActivity.collapsingToolbar;
            collapsingToolbarLayout.setTitle(n == R.id.nav_chaplet ? "Chaplet" :
                    n == R.id.nav_novena ? "Novena" : "Settings");
            navController.navigate(n, null);
        }
        // Returns true for every item, unknown ones included, so the bar still shows the tapped
        // item as selected.
        return true;
    }

    public NavigationItemListener(MainActivity activity, NavController navController) {
        this.activity = activity;
        this.navController = navController;
    }
}
