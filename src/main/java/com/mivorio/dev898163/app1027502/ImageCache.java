/*
 * Loads asset images for views. A hit in the in-memory LRU cache returns at once. A miss queues
 * the decode on one background thread, which stores the result and posts it to the caller's
 * callback on the main thread. One instance is shared per application context and is replaced when
 * that context changes. The cache, executor and handler belong to each instance, so a replaced
 * instance keeps its own entries.
 */
package com.mivorio.dev898163.app1027502;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes asset images off the main thread and keeps them in memory, one cache per app.
 */
public final class ImageCache {

	private static ImageCache instance;

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * One thread decodes one asset at a time, in request order. Two requests for the same uncached
	 * path both decode, and the later put replaces the earlier entry.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	// Sized in bytes: an eighth of what the VM may use.
	private final LruCache<String, BitmapDrawable> memoryCache =
			new LruCache<String, BitmapDrawable>((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
				@Override
				protected int sizeOf(final String key, final BitmapDrawable value) {
					// Weighs each entry by its bitmap's bytes, to match the byte-sized limit; a
					// 120x120 bitmap at 4 bytes per pixel counts 57,600.
					return value.getBitmap().getByteCount();
				}
			};

	private ImageCache(final Context context) {
		// Holding the application context rather than the caller's keeps the shared instance from
		// retaining an activity.
		this.context = context.getApplicationContext();
	}

	public static synchronized ImageCache getInstance(final Context context) {
		// A new application, as the host makes for each run, gets a cache of its own.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new ImageCache(context);
		}
		return instance;
	}

	/**
	 * The cached drawable, or null while the asset is decoded and then handed to the callback on
	 * the main thread.
	 */
	public BitmapDrawable loadDrawable(final String assetPath, final ImageLoadCallback callback) {
		final BitmapDrawable cached = memoryCache.get(assetPath);
		if (cached != null) {
			return cached;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try (InputStream in = context.getAssets().open(assetPath)) {
					final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
					memoryCache.put(assetPath, drawable);
					// The put happens on the worker thread before posting, so a request that
					// arrives meanwhile already gets a hit. The callback is posted to the main
					// thread because it touches views.
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.onImageLoaded(drawable);
						}
					});
				} catch (final IOException e) {
					// A failed open caches nothing and never calls the callback, so the view keeps
					// what it showed and the next request tries again.
					e.printStackTrace();
				}
			}
		});
		return null;
	}
}
