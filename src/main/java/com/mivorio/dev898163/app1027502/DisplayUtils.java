/*
 * Reads the display facts that grid layout code sizes itself from: a resource flag for adaptive
 * columns and the display's shorter side.
 */
package com.mivorio.dev898163.app1027502;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DisplayUtils {

	private DisplayUtils() {
	}

	static boolean useAdaptiveColumns(final Context context) {
		return context.getResources().getBoolean(R.bool.use_adaptive_columns);
	}

	/**
	 * The display's shorter side in pixels: the width a base span count is meant for.
	 */
	static int getBaseWidth(final Context context) {
		final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Taking the minimum gives the same value in portrait and landscape, for example 1080 for
		// a 1080x1920 display either way.
		return Math.min(metrics.widthPixels, metrics.heightPixels);
	}
}
