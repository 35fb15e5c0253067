/*
 * Stand-in for the ad service, which is not part of this project: it places no ad and leaves the
 * container as it is.
 */
package com.mivorio.dev898163.app1027502;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdHelper {

	private AdHelper() {
	}

	public static void loadBanner(final Activity activity, final LinearLayout container) {
	}

	public static void loadAd(final Activity activity, final LinearLayout container, final AdConfig.Placement placement) {
	}
}
