/*
 * Shows the photos bundled as app assets in a swipeable pager, taking each page's title and
 * caption from three parallel string arrays indexed by page position. It also lets the user toggle
 * captions, share the current photo or set it as wallpaper. The adapter builds a viewer fragment
 * per page and keeps weak references to the live ones, so the caption toggle can reach pages other
 * than the current one. Wallpaper requests pass through the storage write permission check first.
 * Once granted, the asset is copied to the public pictures folder, found or registered in the
 * media store, and handed to an attach-data chooser, with a direct WallpaperManager write as
 * fallback. The wallpaperPending flag links that direct write to the broadcast receiver, and
 * caption visibility survives recreation under the saved-state key CaptionState.
 */
package com.mivorio.dev898163.app1027502;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery216127_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
	/**
	 * Static, so one checker serves every instance of this activity; only isParentReachable uses
	 * it.
	 */
	private static final ParentChecker parentChecker = new ParentChecker();

	/**
	 * Registered in onCreate for ACTION_WALLPAPER_CHANGED and unregistered in onDestroy. The
	 * pending flag limits the success toast to changes started by this activity's direct
	 * WallpaperManager path, and clearing it stops a second broadcast from repeating the toast.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(final Context context, final Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * The page count comes from the photo file array alone, so the title and caption arrays need
	 * at least as many entries for getItem to index them at every position.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * Maps page position to the fragment last instantiated there. The reference is weak, so a
		 * destroyed page's fragment is not kept alive. Entries are cleared but never removed, so a
		 * looked-up reference can return null from get().
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

		public PhotoPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public final void destroyItem(final ViewGroup container, final int position, final Object object) {
			super.destroyItem(container, position, object);
			// Only the reference is cleared; the key stays and is overwritten by the next
			// instantiateItem for that position.
			WeakReference<Fragment> wr = this.fragmentRefs.get(position);
			if (wr != null) {
				wr.clear();
			}
		}

		@Override
		public final int getCount() {
			// Reads the resource array on each call rather than caching its length.
			return Gallery216127_Content.this.getResources()
					.getStringArray(R.array.Gallery216127_photo_files).length;
		}

		@Override
		public final Fragment getItem(final int position) {
			Fragment fragment = null;

			Resources resources = Gallery216127_Content.this.getResources();
			if (resources != null) {
				String[] photoFiles = resources.getStringArray(R.array.Gallery216127_photo_files);
				String[] photoTitles = resources.getStringArray(R.array.Gallery216127_photo_titles);
				String[] photoCaptions = resources.getStringArray(R.array.Gallery216127_photo_captions);
				if (photoFiles != null && photoTitles != null && photoCaptions != null) {
					// The path prefix must match getPhotoAssetPath, so that share and wallpaper
					// act on the photo this page shows. The current captionsVisible is passed in,
					// so a newly built page starts in the current caption state.
					fragment = PhotoViewerFragment.newInstance(
							"Gallery216127/gallery_1027502_898163_216127/" + photoFiles[position],
							photoTitles[position], photoCaptions[position],
							captionsVisible, imageCache);
				}
			}
			return fragment;
		}

		@Override
		public final Object instantiateItem(final ViewGroup container, final int position) {
			// The base class returns the fragment it already holds for this position or builds one
			// via getItem, which is why updateFragmentCaptions can use this call as a lookup.
			final Object o = super.instantiateItem(container, position);
			if (o != null) {
				// The cast relies on getItem producing PhotoViewerFragment instances.
				final PhotoViewerFragment f = (PhotoViewerFragment) o;
				final WeakReference<Fragment> wr = this.fragmentRefs.get(position);
				if (wr != null) {
					wr.clear();
				}
				this.fragmentRefs.put(position, new WeakReference<Fragment>(f));
			}
			return o;
		}

	}

	int currentPosition = -1;
	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager pager;

	/**
	 * When true, onCreate opens the page given by the index_position intent extra.
	 */
	private boolean restoreInitialPage = true;

	/**
	 * Fixed when the activity is constructed; it gates the menu entries and applyWallpaper.
	 */
	private boolean wallpaperAllowed = !(DeviceCapabilities.isWallpaperDisabled());
	private boolean shareAllowed = true;

	private boolean captionsEnabledByDefault = true;

	private final WallpaperReceiver wallpaperReceiver = new WallpaperReceiver();
	private boolean wallpaperPending = false;

	/**
	 * Only the starting value; onCreate replaces it with the saved state when one exists.
	 */
	private boolean captionsVisible = captionsEnabledByDefault;

	private ImageCache imageCache = null;
	/**
	 * Set to 2 before each request, and onRequestPermissionsResult compares against the literal 2,
	 * so the two must stay equal.
	 */
	private int permissionRequestCode;

	private Uri saveImageToStorage(int position, boolean wallpaper) {
		final String assetPath = getPhotoAssetPath(position);
		if (assetPath == "") {
			return null;
		}

		Uri assetUri = Uri.parse(assetPath);
		if (assetUri != null) {
			String fileName = assetUri.getLastPathSegment();
			// The suffix keeps the dot, so sunset.png gives ".png".
			String suffix = fileName.substring(fileName.lastIndexOf("."));

			if (wallpaper) {
				if (fileName != null && !"".equals(fileName)) {
					suffix = fileName.substring(fileName.lastIndexOf("."));
					fileName = "wallpaper";
				} else {
					fileName = "wallpaper";
					suffix = ".jpg";
				}
			} else {
				if (fileName != null && !"".equals(fileName)) {
				} else {
					fileName = "image";
					suffix = ".jpg";
				}
			}

			File dir;
			// The public-pictures API exists from API level 8; older builds put together the same
			// location by hand under the external storage root.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Mods for GTA 5");
			} else {
				dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Mods for GTA 5");
			}

			// If mkdirs fails, the later copy throws and is logged by the catch below.
			if (!dir.exists()) {
				//noinspection ResultOfMethodCallIgnored
				dir.mkdirs();
			}

			final String dirPath = dir.getAbsolutePath();
			String fileUriString = null;
			if (dirPath != null) {
				fileUriString = uniqueFileUri(dirPath, fileName, suffix);
			}

			Uri outputFileUri = null;
			File f = null;
			if (fileUriString != null) {
				outputFileUri = Uri.parse(fileUriString);
				if (outputFileUri != null) {
					f = new File(outputFileUri.getPath());
				}
			}

			if (f != null) {
				try {
					// openFd works only for assets stored uncompressed in the package; otherwise
					// it throws, and no file is written.
					copyAsset(getResources().getAssets().openFd(assetPath), f);
					// Asks the media scanner to index the copy. Scanning is asynchronous, which is
					// why applyWallpaper inserts a media store row itself when its lookup finds
					// none.
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputFileUri));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			return outputFileUri;
		}

		return null;
	}

	private static String uniqueFileUri(final String dirPath, final String fileName, final String suffix) {
		String baseName = fileName;
		String filePath = baseName + suffix;
		File f = new File(dirPath, filePath);
		int i = 0;
		while (f.exists()) {
			i++;
			filePath = baseName + i + suffix;
			f = new File(dirPath, filePath);
		}

		return "file://" + dirPath + File.separator + filePath;
	}

	/**
	 * If write permission is already held, sets the current page as wallpaper at once. Otherwise
	 * it requests the permission, first showing a rationale dialog when the system asks for one,
	 * and onRequestPermissionsResult completes the action on grant.
	 */
	private void requestStoragePermissionAndSet() {
		permissionRequestCode = 2;

		// Make sure we are allowed to write to external files
		if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			// Should we show an explanation?
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				DialogInterface.OnClickListener okClickListener = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The same listener serves both buttons; cancel just closes the dialog
						// with no request made.
						switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								ActivityCompat.requestPermissions(Gallery216127_Content.this,
										new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
										permissionRequestCode);
								break;
							case DialogInterface.BUTTON_NEGATIVE:
								break;
						}
					}
				};

				new android.support.v7.app.AlertDialog.Builder(this).setMessage(getString(R.string.file_save_permission_request))
						.setPositiveButton(android.R.string.ok, okClickListener)
						.setNegativeButton(android.R.string.cancel, okClickListener)
						.create().show();
			} else {
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						permissionRequestCode);
			}
		} else {
			// Permission already granted
			applyWallpaper(pager.getCurrentItem());
		}
	}

	/**
	 * The bounds check is needed because onPageScrolled also passes position + 1. With 5 photos on
	 * the last page, position 4 is handled and 5 is rejected here. The instantiateItem call can
	 * create a fragment when none exists for the position.
	 */
	private void updateFragmentCaptions(int position, boolean visible, boolean animate) {
		if (position < 0 || position >= pagerAdapter.getCount()) {
			return;
		}

		PhotoViewerFragment photoFragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
		if (photoFragment != null) {
			photoFragment.setCaptionVisible(visible, animate);
		}
	}

	/**
	 * Streams the asset in 8 KB chunks into destFile. Both streams are closed in finally, input
	 * first, and any IOException is logged and rethrown to the caller.
	 */
	private static void copyAsset(final AssetFileDescriptor assetFileDescriptor, final File destFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new BufferedInputStream(assetFileDescriptor.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(destFile));

			// Transfer bytes from in to out
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Copies the asset into the app's private files directory under a name of current milliseconds
	 * plus the asset's extension, e.g. <millis>.jpg. It then shares that file through a content
	 * Uri with a read grant. Sharing disabled, an empty asset path, or any exception while copying
	 * or building the Uri yields null.
	 */
	private Intent createShareIntent(int position) {
		Intent shareIntent = null;

		if (shareAllowed) {
			shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			String photoAssetPath = getPhotoAssetPath(position);

			if (photoAssetPath != "") {
				String extension = photoAssetPath.substring(photoAssetPath.lastIndexOf("."));
				String tempFileName = System.currentTimeMillis() + extension;
				File tempFile = new File(getFilesDir(), tempFileName);

				try {
					InputStream in = getAssets().open(photoAssetPath);
					try {
						int size;
						byte[] buffer = new byte[1024];

						final FileOutputStream out = new FileOutputStream(tempFile);

						try {
							// Stops once read returns 0 or -1.
							while ((size = in.read(buffer, 0, buffer.length)) > 0) {
								out.write(buffer, 0, size);
							}
						} finally {
							out.close();
						}
					} finally {
						in.close();
					}

					// The authority is the package name plus ".provider"; if the Uri cannot be
					// built, the catch below turns the result into null.
					Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(),
							getPackageName() + ".provider", tempFile);
					shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
				} catch (Exception ignored) {
					shareIntent = null;
				}
			} else {
				shareIntent = null;
			}
		}

		return shareIntent;
	}

	/**
	 * Returns null whenever createShareIntent does, so callers skip startActivity.
	 */
	private Intent createShareChooser(int position) {
		Intent chooser = null;

		if (shareAllowed) {
			Intent shareIntent = createShareIntent(position);

			if (shareIntent != null) {
				chooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
			}
		}

		return chooser;
	}

	/**
	 * Returns "" for a position outside the array or for an empty entry, and callers test for ""
	 * before using the path.
	 */
	private String getPhotoAssetPath(final int position) {
		String result = "";
		String[] photoFiles = getResources().getStringArray(R.array.Gallery216127_photo_files);
		if (position >= 0 && position < photoFiles.length && !"".equals(photoFiles[position])) {
			result = "Gallery216127/gallery_1027502_898163_216127/" + photoFiles[position];
		}

		return result;
	}

	/**
	 * Takes one of two routes. Newer devices copy the photo out, register it in the media store
	 * and offer a set-as chooser. Older devices without attach-data support write the asset
	 * straight to WallpaperManager.
	 */
	private void applyWallpaper(int position) {
		if (!wallpaperAllowed) {
			return;
		}

		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || ActivityHelper.supportsAttachData()) {
			final String assetPath = getPhotoAssetPath(position);
			if (assetPath == "") {
				return;
			}

			Uri outputFileUri = saveImageToStorage(position, true);

			File file = new File(outputFileUri.getPath());
			final String filePath = file.getAbsolutePath();

			// Finds the copy's media store row by matching its absolute path in the DATA column.
			Cursor cursor = getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
					new String[]{MediaStore.MediaColumns._ID},
					MediaStore.MediaColumns.DATA + "=? ",
					new String[]{filePath}, null);

			Uri uri = null;
			if (cursor != null && cursor.moveToFirst()) {
				int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
				uri = Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
			} else if (file.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.MediaColumns.DATA, filePath);
				uri = getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
			}
			if (cursor != null) {
				cursor.close();
			}

			if (uri != null) {
				// ACTION_ATTACH_DATA lets the user pick which app uses the image. The "mimeType"
				// extra repeats the type for receivers that read it from extras.
				Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
				intent.setDataAndType(uri, "image/*");
				intent.putExtra("mimeType", "image/*");
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

				Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
				chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				try {
					getActivityTitleForAnalytics();
					startActivity(chooser);
				} catch (ActivityNotFoundException e) {
					// Reached only when no activity can take the chooser; uses the helper's picker
					// when it has one, else writes the wallpaper directly.
					if (ActivityHelper.hasPicker()) {
						ActivityHelper.showPicker(this);
					} else {
						try {
							try {
								// Set before setStream so the wallpaper-changed broadcast that
								// follows shows the toast; reset on failure so a later unrelated
								// change stays silent.
								wallpaperPending = true;
								InputStream is = getResources().getAssets().open(assetPath);
								try {
									WallpaperManager.getInstance(this).setStream(is);
								} finally {
									is.close();
								}

								getActivityTitleForAnalytics();
							} catch (IOException ioe) {
								wallpaperPending = false;
								Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
							}
						} catch (NullPointerException npe) {
							// fallback failures are ignored
						}
					}
				}
			}
		} else {
			try {
				final String assetPath = getPhotoAssetPath(position);
				if (assetPath == "") {
					return;
				}
				wallpaperPending = true;
				InputStream is = getResources().getAssets().open(assetPath);
				try {
					WallpaperManager.getInstance(this).setStream(is);
				} finally {
					is.close();
				}

				getActivityTitleForAnalytics();
			} catch (IOException ioe) {
				wallpaperPending = false;
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public final void onPageScrollStateChanged(final int state) {

	}

	@Override
	public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
		// During a swipe, both the page leaving and the page entering are visible, so both get the
		// current caption state without animation.
		updateFragmentCaptions(position, captionsVisible, false);
		updateFragmentCaptions(position + 1, captionsVisible, false);
	}

	@Override
	public final void onPageSelected(final int position) {
		// Once a page is selected, the pager's scrollListener is cleared.
		pager.scrollListener = null;
		updateFragmentCaptions(position, captionsVisible, false);
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery216127_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	@Override
	protected int getDetailOverridesResId() {
		int id = super.getDetailOverridesResId();
		// Swaps each unpinned detail style for its pinned counterpart; any other style id is
		// returned unchanged.
		if (id == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			id = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if (id == R.style.DetailOverrides_UnpinnedNoImage) {
			id = R.style.DetailOverrides_PinnedNoImage;
		}
		return id;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected boolean isParentReachable() {
		return parentChecker.isParentReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		int position = pager.getCurrentItem();
		if (position == -1) {
			return super.onContextItemSelected(item);
		}

		final int groupId = item.getGroupId();

		// Group ids 1 and 3 match the items added in onCreateContextMenu. Group 2 is consumed with
		// no action.
		switch (groupId) {
			case 1:
				if (wallpaperAllowed) {
					requestStoragePermissionAndSet();
				}
				return true;
			case 2:
				return true;
			case 3:
				if (shareAllowed) {
					Intent shareChooser = createShareChooser(position);

					if (shareChooser != null) {
						startActivity(shareChooser);
					}
				}
				return true;
			default:
				return super.onContextItemSelected(item);
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setToolbarTitle(R.string.Gallery216127_activity_title);

		// A saved bundle without the key defaults to visible.
		captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabledByDefault;

		imageCache = ImageCache.getInstance(this);

		final IntentFilter wallpaperChanged = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Must stay paired with the unregisterReceiver in onDestroy.
		registerReceiver(wallpaperReceiver, wallpaperChanged);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

		pager = (PhotoViewPager) findViewById(R.id.pager);

		// 16 dp is converted to pixels for the current screen; at density 2.0 that gives 32 px.
		pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				16, getResources().getDisplayMetrics()));

		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);

		if (restoreInitialPage) {
			int initialPosition = -1;
			final Bundle extras = getIntent().getExtras();
			if (extras != null) {
				initialPosition = extras.getInt("index_position", -1);
			}

			// Without the extra, the pager stays on its first page.
			if (initialPosition != -1) {
				pager.setCurrentItem(initialPosition, false);
			}
		}

		AdHelper.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
	}

	@Override
	public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);

		if (wallpaperAllowed) {
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}

		if (shareAllowed) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
		if (menu != null) {
			if (!captionsEnabledByDefault) {
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperAllowed) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		// Added in code with id R.id.share, which onOptionsItemSelected handles.
		if (shareAllowed) {
			MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if (item != null) {
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
				item.setIcon(R.drawable.ic_share_black_24dp);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdHelper.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			case R.id.captions:
				// The current page's caption change is animated. Other live pages are switched
				// instantly through the weak references, and pages whose reference is gone pick up
				// the state when next built.
				captionsVisible = !captionsVisible;
				int position = pager.getCurrentItem();

				updateFragmentCaptions(position, captionsVisible, true);

				for (int i = 0; i < pagerAdapter.getCount(); i++) {
					Fragment fragment = null;
					WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
					if (ref != null) {
						fragment = ref.get();
					}
					PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;
					if (i != position && photoFragment != null) {
						photoFragment.setCaptionVisible(captionsVisible, false);
					}
				}
				return true;

			case R.id.set_as_wallpaper:
				requestStoragePermissionAndSet();
				return true;

			case R.id.share:
				Intent shareChooser = createShareChooser(pager.getCurrentItem());
				if (shareChooser != null) {
					startActivity(shareChooser);
				}
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
		// Only a grant for request code 2 triggers the wallpaper; a denial does nothing.
		if (requestCode == 2) {
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				applyWallpaper(pager.getCurrentItem());
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	protected void onRestoreInstanceState(final Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Uses the same key and default as onCreate.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			outState.putBoolean("CaptionState", captionsVisible);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_main);

	}
}
