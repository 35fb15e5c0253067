/*
 * Robolectric tests of the index screen. They cover its title and thumbnail grid, tapping and
 * long-pressing items, sharing through the asset content provider, and the wallpaper path:
 * permission request, export to Pictures and the "set as" chooser. The static helpers are shared
 * with the other test classes: idleUntil waits for background image loads, asset reads expected
 * bytes, exported locates the copied file and chosen unwraps a chooser intent.
 */
package com.mivorio.dev898163.app1027502;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class IndexTest {

	/**
	 * Asset folder that holds the gallery photos; both the provider URIs and the expected bytes
	 * are built from it.
	 */
	static final String FOLDER = "Gallery216127/gallery_1027502_898163_216127/";

	/**
	 * Polls up to 500 times with 10 ms sleeps, about five seconds. Each round runs the main looper
	 * so callbacks posted from the decode thread are delivered. It fails if the condition still
	 * does not hold.
	 */
	static void idleUntil(final BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	static boolean thumbnailsLoaded(final RecyclerView grid) {
		// Only laid-out children are checked, so with all 3 items on screen all 3 drawables must
		// be set.
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
				return false;
			}
		}
		return true;
	}

	static byte[] asset(final String path) throws IOException {
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
			return in.readAllBytes();
		}
	}

	/** The file that the app copied into its folder under Pictures. */
	static File exported(final String name) {
		// Asserts that exactly one folder exists under Pictures and resolves the name inside it.
		// Whether the file exists is left to the caller.
		final File[] folders = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
		assertEquals(1, folders.length);
		return new File(folders[0], name);
	}

	static Intent chosen(final Intent chooser, final String action) {
		// Checks both the chooser's action and the wrapped intent's action, then returns the
		// wrapped intent for further checks.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		final Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(action, target.getAction());
		return target;
	}

	private static Gallery216127 index() {
		// setup runs create, start, postCreate, resume and visible, so the grid is laid out when
		// this returns.
		return Robolectric.buildActivity(Gallery216127.class).setup().get();
	}

	private static ContextMenuBuilder longPress(final Gallery216127 activity, final int position) {
		// Builds the context menu the way a long press would, by asking the item view to fill a
		// menu builder.
		final ContextMenuBuilder menu = new ContextMenuBuilder(activity);
		activity.recyclerView.findViewHolderForAdapterPosition(position).itemView.createContextMenu(menu);
		return menu;
	}

	private static void choose(final Gallery216127 activity, final int position, final int group) {
		final ContextMenuBuilder menu = longPress(activity, position);
		for (int i = 0; i < menu.size(); i++) {
			// Selects every item of the given group at that position and asserts each is handled.
			// Group 1 holds the wallpaper item and group 3 the share item.
			if (menu.getItem(i).getGroupId() == group) {
				assertTrue(activity.onContextItemSelected(menu.getItem(i)));
			}
		}
	}

	@Test
	public void startShowsTitledGridOfLoadedThumbnails() throws Exception {
		final Gallery216127 activity = index();
		final ActionBar bar = activity.getSupportActionBar();
		assertEquals(activity.getString(R.string.Gallery216127_activity_title), bar.getTitle());
		// The index names no reachable parent, so the Up flag is clear.
		assertEquals(0, bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

		final RecyclerView grid = activity.recyclerView;
		assertEquals(3, grid.getAdapter().getItemCount());
		assertEquals(3, grid.getChildCount());
		// 320 px wide: a third is 106 px, rounded up to 4 columns of 80 px.
		assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
		assertEquals(1, grid.getItemDecorationCount());
		// Thumbnails decode on ImageCache's background thread, so the test waits before reading
		// them.
		idleUntil(() -> thumbnailsLoaded(grid));
		final Bitmap first = ((BitmapDrawable) ((ImageView) grid.getChildAt(0).findViewById(R.id.thumbnail)).getDrawable()).getBitmap();
		assertEquals(120, first.getWidth());
	}

	@Test
	public void tapOpensViewerAtThatPosition() {
		final Gallery216127 activity = index();
		activity.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
		final Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Gallery216127_Content.class.getName(), started.getComponent().getClassName());
		// The viewer receives the tapped position under the index_position extra; -1 here means
		// the extra is absent.
		assertEquals(1, started.getIntExtra("index_position", -1));
	}

	@Test
	public void longPressOffersWallpaperAndShareForThatPosition() {
		final Gallery216127 activity = index();
		final ContextMenuBuilder menu = longPress(activity, 2);
		assertEquals(activity.getString(R.string.photo_context_menu_title), menu.getHeaderTitle());
		// Both items carry item id 2, the long-pressed position, so the group id selects the
		// action and the item id selects the photo.
		assertEquals(2, menu.size());
		final MenuItem wallpaper = menu.getItem(0);
		final MenuItem share = menu.getItem(1);
		assertEquals(1, wallpaper.getGroupId());
		assertEquals(activity.getString(R.string.photo_context_menu_wallpaper), wallpaper.getTitle());
		assertEquals(3, share.getGroupId());
		assertEquals(activity.getString(R.string.photo_context_menu_share), share.getTitle());
		assertEquals(2, wallpaper.getItemId());
		assertEquals(2, share.getItemId());
	}

	@Test
	public void loadedImageSkipsViewRecycledForAnother() {
		final ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		// The view was tagged for b.jpg, meaning it was reused, by the time the a.jpg load
		// returns.
		view.setTag("b.jpg");
		new ImageLoadCallback(view, "a.jpg").onImageLoaded(new BitmapDrawable(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
		// The late image is dropped, and the newer tag stays for its own load.
		assertNull(view.getDrawable());
		assertEquals("b.jpg", view.getTag());
	}

	@Test
	public void recyclerDropsAdapterWhenDetached() {
		final RecyclerView grid = index().recyclerView;
		((ViewGroup) grid.getParent()).removeView(grid);
		assertNull(grid.getAdapter());
	}

	@Test
	public void shareServesAssetThroughProvider() throws Exception {
		final Gallery216127 activity = index();
		choose(activity, 1, 3);
		// Group 3 is share, and the resulting intent arrives wrapped in a chooser.
		final Intent send = chosen(shadowOf(activity).getNextStartedActivity(), Intent.ACTION_SEND);
		assertEquals("image/jpeg", send.getType());
		final Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// Position 1 maps to photo_2.jpg, and its asset path is appended after the provider
		// authority.
		assertEquals("content://com.mivorio.dev898163.app1027502.provider.FileAssetProvider/" + FOLDER + "photo_2.jpg", uri.toString());

		// Reading through the resolver must give the asset's exact bytes.
		try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
			assertArrayEquals(asset(FOLDER + "photo_2.jpg"), in.readAllBytes());
		}
		try (Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null)) {
			// The query answers with one row: the display name and size from the asset, plus a
			// mime_type column.
			assertTrue(cursor.moveToFirst());
			assertEquals("photo_2.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
			assertEquals(asset(FOLDER + "photo_2.jpg").length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
			assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
		}
	}

	@Test
	public void wallpaperExportsCopyAndOffersSetAs() throws Exception {
		// Grants storage write up front, so the wallpaper action runs without a permission prompt.
		shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		final Gallery216127 activity = index();
		choose(activity, 0, 1);
		// Position 0's photo_1.jpg is copied into Pictures as wallpaper.jpg.
		assertArrayEquals(asset(FOLDER + "photo_1.jpg"), Files.readAllBytes(exported("wallpaper.jpg").toPath()));
		final Intent attach = chosen(shadowOf(activity).getNextStartedActivity(), Intent.ACTION_ATTACH_DATA);
		assertEquals("image/*", attach.getType());
		assertNotNull(attach.getData());

		// A second export takes a new name, wallpaper1.jpg, so the first copy is left in place.
		choose(activity, 2, 1);
		assertArrayEquals(asset(FOLDER + "photo_3.jpg"), Files.readAllBytes(exported("wallpaper1.jpg").toPath()));
	}

	@Test
	public void wallpaperAsksForStoragePermissionFirst() {
		final Gallery216127 activity = index();
		// Without the grant, choosing wallpaper only requests the permission, with request code 2.
		choose(activity, 1, 1);
		assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
		// The permission request is the only activity started; no chooser appears yet.
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Feeding back a granted result carries out the export that was waiting.
		activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
				new int[]{PackageManager.PERMISSION_GRANTED});
		assertTrue(exported("wallpaper.jpg").exists());
		chosen(shadowOf(activity).getNextStartedActivity(), Intent.ACTION_ATTACH_DATA);
	}

	@Test
	public void wallpaperSetDirectlyWhereNothingTakesIt() {
		final Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// checkActivities makes intent resolution strict, so with no "set as" handler the app sets
		// the wallpaper itself through WallpaperManager.
		shadowOf(app).checkActivities(true);
		final Gallery216127 activity = index();
		choose(activity, 0, 1);
		assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

		// The success toast appears only after the wallpaper-changed broadcast, which is delivered
		// once the main looper runs.
		activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
	}
}
