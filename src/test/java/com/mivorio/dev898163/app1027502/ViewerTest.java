/*
 * Robolectric tests of the photo viewer. They cover opening at the position in the intent, paging,
 * caption toggling that survives recreation, sharing a file copy through the app's provider, the
 * wallpaper path through a rationale dialog and a permission request, and Up returning to the
 * index. IndexTest's helpers supply asset bytes, exported files and chooser unwrapping.
 */
package com.mivorio.dev898163.app1027502;

import static com.mivorio.dev898163.app1027502.IndexTest.FOLDER;
import static com.mivorio.dev898163.app1027502.IndexTest.asset;
import static com.mivorio.dev898163.app1027502.IndexTest.chosen;
import static com.mivorio.dev898163.app1027502.IndexTest.exported;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

	/**
	 * Starts the viewer with the index_position extra, as the index does. It then idles so posted
	 * work, such as the pager creating pages, finishes.
	 */
	private static ActivityController<Gallery216127_Content> viewer(final int position) {
		final Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery216127_Content.class)
				.putExtra("index_position", position);
		final ActivityController<Gallery216127_Content> controller = Robolectric.buildActivity(Gallery216127_Content.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	private static View page(final Gallery216127_Content activity, final int position) {
		// Reaches a page's view through the fragment references the pager adapter keeps by
		// position, so only pages already created can be read.
		return activity.pagerAdapter.fragmentRefs.get(position).get().getView();
	}

	private static String text(final View page, final int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	@Test
	public void opensAtGivenPhotoAndPagesToOthers() throws Exception {
		final Gallery216127_Content activity = viewer(2).get();
		assertEquals(2, activity.pager.getCurrentItem());
		assertEquals("Blue triangle", text(page(activity, 2), R.id.photo_title));
		assertEquals("A blue triangle on white.", text(page(activity, 2), R.id.photo_caption));
		assertEquals(16, activity.pager.getPageMargin());
		final ActionBar bar = activity.getSupportActionBar();
		assertEquals(activity.getString(R.string.Gallery216127_activity_title), bar.getTitle());
		// Unlike the index, the viewer has a reachable parent, so the Up flag is set.
		assertNotEquals(0, bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

		// Jumping without a smooth scroll and then idling creates page 0's fragment so it can be
		// read.
		activity.pager.setCurrentItem(0, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Red circle", text(page(activity, 0), R.id.photo_title));
		// The photo decodes in the background, so the test polls until the drawable is set.
		IndexTest.idleUntil(() -> ((AspectRatioImageView) page(activity, 0).findViewById(R.id.photo)).getDrawable() != null);
	}

	@Test
	public void captionsToggleAndSurviveRecreation() {
		final ActivityController<Gallery216127_Content> controller = viewer(1);
		Gallery216127_Content activity = controller.get();
		assertEquals(View.VISIBLE, page(activity, 1).findViewById(R.id.caption_panel).getVisibility());
		// One menu click hides the captions on every created page, the current one and its
		// neighbour alike.
		assertTrue(shadowOf(activity).clickMenuItem(R.id.captions));
		assertEquals(View.GONE, page(activity, 1).findViewById(R.id.caption_panel).getVisibility());
		assertEquals(View.GONE, page(activity, 0).findViewById(R.id.caption_panel).getVisibility());

		// recreate rebuilds the activity and its fragments, and the hidden state must come back
		// from the saved fragment arguments.
		activity = controller.recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, page(activity, 1).findViewById(R.id.caption_panel).getVisibility());
		// The toggle starts from the restored hidden state, so one click shows the captions again.
		assertTrue(shadowOf(activity).clickMenuItem(R.id.captions));
		assertEquals(View.VISIBLE, page(activity, 1).findViewById(R.id.caption_panel).getVisibility());
	}

	@Test
	public void shareActionGrantsProviderCopy() throws Exception {
		final Gallery216127_Content activity = viewer(0).get();
		final MenuItem share = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.share);
		assertNotNull(share.getIcon());
		// A copy that can't be written shares nothing: a file stands where the folder should be.
		final File files = activity.getFilesDir();
		// Putting a plain file where the files folder should be makes the copy fail, and the share
		// then starts nothing.
		assertTrue(files.delete() && files.createNewFile());
		assertTrue(shadowOf(activity).clickMenuItem(R.id.share));
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Restoring a real folder lets the second share write its copy.
		assertTrue(files.delete() && files.mkdir());
		assertTrue(shadowOf(activity).clickMenuItem(R.id.share));

		final Intent send = chosen(shadowOf(activity).getNextStartedActivity(), Intent.ACTION_SEND);
		// The receiver can read the copy only through the read grant the intent carries.
		assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		final Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The copy is served under the package name plus .provider, not by the asset provider the
		// index shares through.
		assertEquals(activity.getPackageName() + ".provider", uri.getAuthority());
		try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
			// The copy's bytes equal photo_1.jpg, the photo at position 0.
			assertArrayEquals(asset(FOLDER + "photo_1.jpg"), in.readAllBytes());
		}
	}

	@Test
	public void wallpaperActionExplainsAsksAndExportsCurrentPhoto() throws Exception {
		final Gallery216127_Content activity = viewer(2).get();
		// Makes the app show its rationale dialog before it requests the permission.
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		assertTrue(shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper));
		final AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.file_save_permission_request),
				((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
		// Accepting the rationale issues the permission request with code 2.
		rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
		// Discards the permission request activity, so the next activity read is the chooser.
		shadowOf(activity).getNextStartedActivity();

		shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
				new int[]{PackageManager.PERMISSION_GRANTED});
		// The export is photo_3.jpg, the photo the viewer shows at position 2.
		assertArrayEquals(asset(FOLDER + "photo_3.jpg"), java.nio.file.Files.readAllBytes(exported("wallpaper.jpg").toPath()));
		chosen(shadowOf(activity).getNextStartedActivity(), Intent.ACTION_ATTACH_DATA);
	}

	@Test
	public void upLeadsBackToIndex() {
		final Gallery216127_Content activity = viewer(0).get();
		assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
		final Intent up = shadowOf(activity).getNextStartedActivity();
		assertEquals(Gallery216127.class.getName(), up.getComponent().getClassName());
		// Up starts the index with CLEAR_TOP and finishes the viewer, as MivorioActivity handles
		// the home item.
		assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(activity.isFinishing());
	}
}
