/*
 * Finds the theme resource an activity was declared with by reading its manifest entry through the
 * package manager.
 */
package com.mivorio.dev898163.app1027502;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public final class ThemeResolver {

	private ThemeResolver() {
	}

	/**
	 * The theme the activity runs with: its own from the manifest, else the application's.
	 */
	static int resolveThemeId(final Context context) {
		try {
			// Requires an Activity context: the cast throws for any other context before the
			// lookup runs.
			return context.getPackageManager()
					.getActivityInfo(((Activity) context).getComponentName(), 0).getThemeResource();
		} catch (final PackageManager.NameNotFoundException e) {
			return context.getApplicationInfo().theme;
		}
	}
}
