/*
 * Up-navigation listener that always returns false, so it reports that it did not handle the
 * navigate-up request.
 */
package app.ui.listeners;

import androidx.navigation.ui.AppBarConfiguration;

public final class InstanceHolder implements AppBarConfiguration.OnNavigateUpListener {
	public static InstanceHolder instance;

	@Override
	public boolean onNavigateUp() {
		return false;
	}
}
