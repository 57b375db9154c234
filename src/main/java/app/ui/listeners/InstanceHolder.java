package app.ui.listeners;

import app.support.Operation;

public final class InstanceHolder implements Operation.Callback {
	/**
	 * This field is static, so one value is shared by every caller. It starts null.
	 */
	public static InstanceHolder instance;
}
