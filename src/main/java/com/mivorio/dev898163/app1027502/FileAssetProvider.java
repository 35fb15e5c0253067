/*
 * Read-only content provider that maps each URI path to an asset file name; onCreate must run
 * first to set the asset manager that the open and query methods use. Opening returns the asset's
 * descriptor, and query reports the file without opening a stream. Insert, update and delete
 * change nothing.
 */
package com.mivorio.dev898163.app1027502;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Serves files from the app's assets. Queries are answered with display name, size, MIME type
 * and data columns; the MIME type is always image/jpeg.
 */
public class FileAssetProvider extends ContentProvider {

	/**
	 * Formats the URI into the unable_to_open_file string resource for FileNotFoundException
	 * messages.
	 */
	private static String getOpenErrorMessage(final Uri uri) {
		return MivorioApplication.getAppContext().getString(R.string.unable_to_open_file, uri);
	}

	private AssetManager assetManager;

	@Override
	public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Uri insert(final Uri uri, final ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		assetManager = this.getContext().getAssets();
		return true;
	}

	@Override
	public AssetFileDescriptor openAssetFile(final Uri uri, final String mode) throws FileNotFoundException {
		// Drops the leading slash, so a path of /photos/a.jpg names the asset photos/a.jpg; the
		// mode is not consulted.
		final String fileName = uri.getPath().substring(1);
		if (fileName == null) {
			throw new FileNotFoundException(getOpenErrorMessage(uri));
		} else {
			try {
				return assetManager.openFd(fileName);
			} catch (final IOException e) {
				// An asset that is missing, or one that cannot be opened as a descriptor, surfaces
				// as FileNotFoundException, the only checked exception this method declares.
				throw new FileNotFoundException(getOpenErrorMessage(uri));
			}
		}
	}

	@Override
	public ParcelFileDescriptor openFile(final Uri uri, final String mode) {

		return null;
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeType, Bundle opts) throws FileNotFoundException {
		// Ignores the requested MIME type and options and opens the asset exactly as openAssetFile
		// does.
		final String fileName = uri.getPath().substring(1);
		if (fileName == null) {
			throw new FileNotFoundException(getOpenErrorMessage(uri));
		} else {
			try {
				return assetManager.openFd(fileName);
			} catch (final IOException e) {
				throw new FileNotFoundException(getOpenErrorMessage(uri));
			}
		}
	}

	@Override
	public Cursor query(final Uri uri, final String[] originalProjection, final String selection,
	                    final String[] selectionArgs, final String sortOrder) {

		final String fileName = uri.getPath().substring(1);
		// The size stays 0 when the asset cannot be opened, and a size of 0 drops the SIZE column
		// from the result.
		long size = 0;
		if (fileName != null) {
			try {
				final AssetFileDescriptor descriptor = assetManager.openFd(fileName);
				if (descriptor != null) {
					size = descriptor.getLength();
					try {
						descriptor.close();
					} catch (final IOException ignored) {
					}
				}
			} catch (final IOException ignored) {
			}
		}

		final String[] projection = size == 0
				? new String[]{OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE,
				MediaStore.MediaColumns.DATA}
				: new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE,
				MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};

		final MatrixCursor cursor = new MatrixCursor(projection);
		// Returns one row whatever the projection, selection or sort order; both the display name
		// and the DATA column hold the last path segment, such as a.jpg.
		cursor.addRow(size == 0
				? new Object[]{
				uri.getLastPathSegment(),
				"image/jpeg",
				uri.getLastPathSegment()
		}
				: new Object[]{
				uri.getLastPathSegment(),
				size,
				"image/jpeg",
				uri.getLastPathSegment()
		});
		return cursor;
	}

	@Override
	public int update(final Uri uri, final ContentValues values, final String selection,
	                  final String[] selectionArgs) {
		return 0;
	}
}
