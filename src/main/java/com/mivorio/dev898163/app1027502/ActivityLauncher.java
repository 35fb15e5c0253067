/*
 * Starts the given intent from the given activity as it is, without first checking that any
 * activity handles it.
 */
package com.mivorio.dev898163.app1027502;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {

	private ActivityLauncher() {
	}

	static void launch(final Activity activity, final Intent intent) {
		activity.startActivity(intent);
	}
}
