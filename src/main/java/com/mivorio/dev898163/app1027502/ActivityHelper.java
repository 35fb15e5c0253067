/*
 * Checks through the package manager whether any activity answers the image "set as" intent or the
 * wallpaper picker intent, and opens the picker. The checks use the application context kept by
 * MivorioApplication, so its onCreate must have run before they are called.
 */
package com.mivorio.dev898163.app1027502;

import android.app.Activity;
import android.content.Intent;

public final class ActivityHelper {

	private ActivityHelper() {
	}

	private static boolean isHandled(final Intent intent) {
		return !MivorioApplication.getAppContext().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}

	/**
	 * Whether an activity takes images through ACTION_ATTACH_DATA ("set as").
	 */
	static boolean supportsAttachData() {
		return isHandled(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
	}

	/**
	 * Whether the system's wallpaper picker is there, the fallback when "set as" finds no taker.
	 */
	static boolean hasPicker() {
		return isHandled(new Intent(Intent.ACTION_SET_WALLPAPER));
	}

	static void showPicker(final Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
