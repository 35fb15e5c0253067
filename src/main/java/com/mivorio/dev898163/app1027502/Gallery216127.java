/*
 * Shows a grid of photo thumbnails from the app's assets; a tap opens a detail screen and a long
 * press opens a context menu to set the photo as wallpaper or share it. PhotoAdapter and
 * PhotoViewHolder build the grid and put the adapter position into each context menu item, which
 * onContextItemSelected reads back. Setting a wallpaper checks the storage permission, stores the
 * position in pendingPosition, and then calls setAsWallpaper, either at once or from
 * onRequestPermissionsResult. setAsWallpaper copies the asset to public storage through
 * exportPhoto and hands it to a wallpaper app. WallpaperReceiver is registered in onCreate and
 * unregistered in onDestroy, and it reports success only while wallpaperPending is set.
 */
package com.mivorio.dev898163.app1027502;

import android.app.WallpaperManager;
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery216127 extends MivorioActivity implements OnPhotoClickListener {

	PhotoAdapter photoAdapter;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	int themeId = -1;
	private int initialPage = -1;
	/**
	 * Read by the context menu builder and by the share branch; when false, no share item is
	 * offered.
	 */
	private static boolean shareAllowed = true;
	/**
	 * Computed once, when the class loads; it gates the wallpaper menu item, the menu handler and
	 * setAsWallpaper.
	 */
	private static boolean wallpaperAllowed = !DeviceCapabilities.isWallpaperDisabled();
	private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();
	/**
	 * Adapter position saved before a permission request, so that onRequestPermissionsResult can
	 * resume the wallpaper action for the same photo.
	 */
	private int pendingPosition;
	/**
	 * Set just before a wallpaper is written, so WallpaperReceiver shows a success toast only for
	 * changes this screen started.
	 */
	private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    private int thumbnailSize = 0;
    private int spanCount = 0;
    /**
     * No shown code reassigns this, so onCreate builds the grid layout with spacing decoration.
     */
    private int layoutType = RecyclerView.VERTICAL;

    private Uri exportPhoto(int position,  boolean isWallpaper) {
        String assetName = getAssetPath(position);

        if (assetName != "") {
            Uri uri = Uri.parse(assetName);
            File externalPictureStorage;

            if (uri != null) {
                String fileName = uri.getLastPathSegment();
                String extension = fileName.substring(fileName.lastIndexOf("."));
                // A shared copy keeps the asset's own file name; a wallpaper copy is always named
                // "wallpaper" with the asset's extension, so repeated exports become
                // wallpaper.jpg, wallpaper1.jpg and so on.
                if (!isWallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        extension = ".jpg";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                }
                // getExternalStoragePublicDirectory exists only from API 8, so older devices build
                // the same Pictures path by hand from the storage root.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                    externalPictureStorage = new File(
                            Environment
                                    .getExternalStoragePublicDirectory(
                                            Environment.DIRECTORY_PICTURES), File.separator + "Mods for GTA 5");
                } else {
                    externalPictureStorage = new File(
                            Environment
                                    .getExternalStorageDirectory()
                            + File.separator + "Pictures" + File.separator +
                                    "Mods for GTA 5"
                    );
                }
                if (!externalPictureStorage.exists()) {
                    externalPictureStorage.mkdirs();
                }
                String outputPrefix = externalPictureStorage.getAbsolutePath();
                String attachedFileName = null;
                if (outputPrefix != null) {
                    attachedFileName = uniqueFileUri(outputPrefix, fileName, extension);
                }
                Uri attachedFileUri = null;
                File attachedFile = null;
                if (attachedFileName != null) {
                    attachedFileUri = Uri.parse(attachedFileName);
                    if (attachedFileUri != null) {
                        attachedFile = new File(attachedFileUri.getPath());
                    }
                }

                if (attachedFile != null) {
                    try {
                        copyAsset(getResources().getAssets().openFd(assetName), attachedFile);
                        // The scan broadcast makes the new file visible to MediaStore, which
                        // setAsWallpaper then queries by path.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, attachedFileUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return attachedFileUri;
            }
        }
        return null;
    }

    private static String uniqueFileUri(String prefix, String baseName, String ext) {
        int serial = 0;
        String fn = baseName + ext;
        File f = new File(prefix, fn);
        while (f.exists()) {
            serial++;
            fn = baseName + serial + ext;
            f = new File(prefix, fn);
        }
        return "file://" + prefix + File.separator + fn;
    }

    /**
     * Streams the asset into f through an 8 KB buffer until read returns -1. Both streams are
     * closed in finally, and an IOException is printed and rethrown to the caller.
     */
    private static void copyAsset(AssetFileDescriptor src, File f) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            final int bufferSize = 8192;
            byte[] buffer = new byte[bufferSize];
            in = new BufferedInputStream(src.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(f));
            while (true) {
                int count = in.read(buffer);
                if (count == -1) break;
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                // When in.close() throws, out.close() is skipped.
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Listens for ACTION_WALLPAPER_CHANGED; it confirms success and clears the flag only when this
     * activity set wallpaperPending.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

	/**
	 * Maps an adapter position to an asset path through the photo_files array. Position must be in
	 * range of that array, or the lookup throws ArrayIndexOutOfBoundsException. An empty entry
	 * yields "".
	 */
	private String getAssetPath(int position) {
		String assetName = "";
		// This array is indexed by the same positions as the adapter's photo_index_files array, so
		// the two arrays must list photos in the same order.
		String[] files = getResources().getStringArray(R.array.Gallery216127_photo_files);
		if (!"".equals(files[position])) {
			assetName = "Gallery216127/gallery_1027502_898163_216127/" + files[position];
		}
		return assetName;
	}

    /**
     * Sets the photo at position as wallpaper. Where ACTION_ATTACH_DATA can be used, the photo is
     * exported, given a MediaStore content URI and offered to a chooser of wallpaper apps.
     * Otherwise the asset stream goes directly to WallpaperManager.
     */
    private void setAsWallpaper(final int position) {
        if (!wallpaperAllowed) {
            return;
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD ||
                ActivityHelper.supportsAttachData()) {
            if (wallpaperAllowed) {

                String assetName = getAssetPath(position);
                if (assetName != "") {
                    // Exporting writes to public external storage, which is why
                    // onContextItemSelected obtains WRITE_EXTERNAL_STORAGE before this method
                    // runs.
                    Uri uri = exportPhoto(position, true);
                    File file = new File(uri.getPath());
                    String filePath = file.getAbsolutePath();

                    String[] projection = new String[]{MediaStore.Images.Media._ID};

                    // Looks up an existing MediaStore row whose DATA column equals the exported
                    // file's absolute path, to reuse its _ID.
                    Cursor cursor = getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                            MediaStore.Images.Media.DATA + "=? ",
                            new String[]{filePath}, null);

                    Uri imageUri = null;
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor
                                .getColumnIndex(MediaStore.MediaColumns._ID));
                        imageUri = Uri.withAppendedPath(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));

                    } else {
                        // Without an indexed row, the file is inserted into MediaStore directly,
                        // so the chooser does not have to wait for the media scanner.
                        if (file.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filePath);

                            imageUri = getContentResolver().insert(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (imageUri != null) {
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(imageUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // Grants the chosen app read and write access to the content URI for the
                        // duration of the request.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // NEW_TASK starts the chooser as a task separate from this gallery.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        getActivityTitleForAnalytics();
                        try {
                            startActivity(chooser);
                        }
                        catch (android.content.ActivityNotFoundException e) {
                            // When no app handles ACTION_ATTACH_DATA, the helper's picker is shown
                            // if there is one; otherwise the wallpaper is written directly from
                            // the asset.
                            if (ActivityHelper.hasPicker()) {
                                ActivityHelper.showPicker(this);
                            }
                            else {
                                try {
                                    if (assetName != "") {
                                        // Set before setStream so that the WALLPAPER_CHANGED
                                        // broadcast it causes finds the flag raised.
                                        wallpaperPending = true;
                                        InputStream is = getResources().getAssets().open(assetName);
                                        WallpaperManager wpm = WallpaperManager.getInstance(this);
                                        try {
                                            wpm.setStream(is);
                                        } finally {
                                            is.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    }
                                } catch (IOException e1) {
                                    // A failed write clears the flag, so a later wallpaper change
                                    // from elsewhere is not reported as success.
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                } catch (NullPointerException e1) {
                                    // ignored
                                }
                            }
                        }
                    }
                }
            }
        }
        else {
            // Devices below API 9 without attach-data support skip export and MediaStore and write
            // the asset stream straight to the wallpaper.
            try {

                String assetName = getAssetPath(position);
                if (assetName != "") {
                    wallpaperPending = true;
                    InputStream is = getResources().getAssets().open(assetName);
                    WallpaperManager wpm = WallpaperManager.getInstance(this);
                    try {
                        wpm.setStream(is);
                    } finally {
                        is.close();
                    }
                    getActivityTitleForAnalytics();
                }
            } catch (IOException e) {
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
	}

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

    /**
     * Request code handed from the rationale dialog's listener to requestPermissions;
     * onRequestPermissionsResult handles it under case 2.
     */
    int permissionRequestCode;

    @Override
	public boolean onContextItemSelected(MenuItem item) {
		int position = item.getItemId();
		if (position != -1) {
			switch (item.getGroupId()) {
				case 1:
                    if (!wallpaperAllowed) {
                        break;
                    }
                    permissionRequestCode = 2;
                    pendingPosition = position;
                    // Without the storage permission, the wallpaper action is deferred. The user
                    // either sees a rationale dialog first or is asked directly, and
                    // onRequestPermissionsResult continues with pendingPosition once access is
                    // granted.
                    if (ContextCompat.checkSelfPermission(this,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // OK requests the permission; Cancel leaves the wallpaper
                                    // action dropped.
                                    switch (which) {
                                        case AlertDialog.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery216127.this,
                                                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                            break;
                                        case AlertDialog.BUTTON_NEGATIVE:
                                            break;
                                    }
                                }
                            };
                            new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                        } else {
                            ActivityCompat.requestPermissions(this,
                                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2);
                        }
                    } else {
                        setAsWallpaper(pendingPosition);
                    }
                    // The menu event counts as handled even while the permission request is still
                    // outstanding.
                    return true;
				case 2:
					break;
				case 3:
                    if (!shareAllowed) {
                        break;
                    }
					Intent intent;
					if (shareAllowed) {
						// Shares the asset through the app's FileAssetProvider content URI, built
						// from the provider authority plus the asset path, so no copy on external
						// storage is needed.
						Intent shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/jpeg");
						String assetName = getAssetPath(position);
						if (assetName != "") {
							shareIntent.putExtra(Intent.EXTRA_STREAM,
									Uri.parse("content://com.mivorio.dev898163.app1027502.provider.FileAssetProvider/" + assetName));
							intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
						} else {
							intent = null;
						}
					} else {
						intent = null;
					}
					if (intent != null) {
						startActivity(intent);
						return true;
					}
					break;
				default:
					return super.onContextItemSelected(item);
			}
			// Group 2 and disabled actions still report the item as consumed.
			return true;
		}
		return super.onContextItemSelected(item);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();

        // Pairs with the registration in onCreate, so the receiver does not outlive the activity.
        unregisterReceiver(wallpaperReceiver);
	}

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
        // Delegates to the shared static checker with the fixed key "material".
        return parentChecker.isParentReachable(this, "material");
	}


	@Override
    protected boolean isToolbarEnabled() {
        return true;
    }

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery216127_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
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
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

	/**
	 * Registers the wallpaper receiver, resolves the theme once, sizes the thumbnails from the
	 * display, builds the grid, and loads the banner ad.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter iFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, iFilter);

        if (themeId == -1) {
            themeId = ThemeResolver.resolveThemeId(this);
        }
        setToolbarTitle(R.string.Gallery216127_activity_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Thumbnails are first capped at a third of the shorter screen side. The column count
            // is then rounded up and the size shrunk so the columns fill the width exactly.
            // Example: for 1000x2000, min(333, 666) = 333, 1000/333 = 3, 3 < 3.003 gives 4
            // columns, and the size becomes 1000/4 = 250. For 1080x1920, the result is 3 columns
            // of 360.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / thumbnailSize;
            if (spanCount < ((double) display.getWidth()) / thumbnailSize) {
                spanCount++;
            }
            thumbnailSize = display.getWidth() / spanCount;

            recyclerView.setHasFixedSize(true);

            // RecyclerView.VERTICAL gives the grid. Any other layoutType gives a single-column
            // list with no spacing decoration.
            switch (layoutType) {
                case RecyclerView.HORIZONTAL:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case RecyclerView.VERTICAL:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            photoAdapter = new PhotoAdapter(this, thumbnailSize, this);
            if (layoutType == RecyclerView.VERTICAL) {
                // Spacing is added only for the grid, not for the single-column list.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(photoAdapter);
        }

        // The banner is loaded here and again in onDelayedAdLoad.
        AdHelper.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	}

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdHelper.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onPhotoClick(int position) {
        Class<?> contentClass;
        Intent intent;
        try {
            contentClass = Class.forName("com.mivorio.dev898163.app1027502.Gallery216127_Content");
            intent = new Intent(this, contentClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
            // ignored
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Resumes the wallpaper action stored by onContextItemSelected before the
                    // permission prompt.
                    setAsWallpaper(pendingPosition);
                }
                break;
            default:
                // Other requests from super classes
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

	/**
	 * Supplies one thumbnail cell per entry of the photo_index_files array, loading images through
	 * the shared ImageCache and sizing each cell from the size computed in onCreate.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {

        private ImageCache imageCache = null;
		private final LayoutInflater inflater;
		private OnPhotoClickListener listener;
		int photoFilesArrayId = R.array.Gallery216127_photo_index_files;
		String[] photoFiles;
		Resources resources;
        private int thumbnailSize;

        public PhotoAdapter(Context context, int size,  OnPhotoClickListener listener) {
			inflater = LayoutInflater.from(context);

            imageCache = ImageCache.getInstance(context);

			resources = context.getResources();
			photoFiles = resources.getStringArray(photoFilesArrayId);
            thumbnailSize = size;
			this.listener = listener;
		}

		@Override
		public int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			PhotoViewHolder photoHolder = (PhotoViewHolder) viewHolder;
			if (photoHolder != null && photoHolder.thumbnail != null) {
				// Thumbnails come from the same asset folder as the full photos, but their names
				// come from the index array.
				String imageName = "Gallery216127/gallery_1027502_898163_216127/" + photoFiles[position];
                ImageLoadCallback callback = new ImageLoadCallback(photoHolder.thumbnail, imageName);
				// The tag marks which image this view is waiting for. When the cache already holds
				// the drawable, it is set at once and the tag cleared. Otherwise the callback
				// receives the view and the name.
				photoHolder.thumbnail.setTag(imageName);
				BitmapDrawable drawable = imageCache.loadDrawable(imageName, callback);
                if (drawable != null) {
                    photoHolder.thumbnail.setImageDrawable(drawable);
                    photoHolder.thumbnail.setTag(null);
                }
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
			return new PhotoViewHolder(itemView, thumbnailSize, listener);
		}

		/**
		 * One grid cell: a tap reports the adapter position to the listener, and a long press
		 * builds the context menu that onContextItemSelected decodes.
		 */
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener {
			ImageView thumbnail;
			private OnPhotoClickListener listener;

			public PhotoViewHolder(View itemView, int size, OnPhotoClickListener listener) {
				super(itemView);
				this.listener = listener;
				itemView.setOnClickListener(this);
                // With both actions disabled, no context menu listener is attached, so a long
                // press shows no menu.
                if (wallpaperAllowed || shareAllowed) {
                    itemView.setOnCreateContextMenuListener(this);
                }
				thumbnail = (ImageView)itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces a square size x size cell, so every column has the width computed in
                    // onCreate.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                    thumbnail.setLayoutParams(lp);
                }
			}

			@Override
			public void onClick(View v) {
				if (listener != null) {
					// getAdapterPosition can be -1 while the adapter is changing, and that value
					// is passed on unchanged.
					int position = getAdapterPosition();
					listener.onPhotoClick(position);
				}
			}

            @Override
            public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // Each item stores the position as its item id and the action as its group id (1
                // wallpaper, 3 share), which is how onContextItemSelected knows which photo and
                // action were chosen.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperAllowed) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareAllowed) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
		}
	}
}
