/*
 * Asks the system wallpaper manager whether setting a wallpaper is blocked.
 */
package com.mivorio.dev898163.app1027502;

import android.app.WallpaperManager;
import android.os.Build;

public final class DeviceCapabilities {

	private DeviceCapabilities() {
	}

	/**
	 * True where this device or its policy does not let the app set a wallpaper.
	 */
	static boolean isWallpaperDisabled() {
		final WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getAppContext());
		// isWallpaperSupported exists from API 23 and isSetWallpaperAllowed from API 24, so each
		// check runs only where its method exists, and older releases always report not disabled.
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !manager.isWallpaperSupported())
				|| (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !manager.isSetWallpaperAllowed());
	}
}
