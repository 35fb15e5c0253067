/*
 * Stand-in for the host: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class,
 * which the SDK 35 runtime lacks, so WallpaperManager could not load without it. It is never made.
 */
package android.app.wallpaper;

/**
 * Unlike Android's, it has no members.
 */
public final class WallpaperDescription {

	private WallpaperDescription() {
	}
}
