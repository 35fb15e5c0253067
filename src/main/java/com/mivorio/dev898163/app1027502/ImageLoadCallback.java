/*
 * Pairs an image view with the asset name it was tagged with when the load began. The tag is how
 * the callback checks that the view still wants that image when the drawable arrives.
 */
package com.mivorio.dev898163.app1027502;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Shows a loaded image on its view, unless the view has been recycled for another image since.
 */
public class ImageLoadCallback {

	private final ImageView imageView;
	private final String imageName;

	public ImageLoadCallback(final ImageView imageView, final String imageName) {
		this.imageView = imageView;
		this.imageName = imageName;
	}

	public void onImageLoaded(final BitmapDrawable drawable) {
		if (imageName.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
			// Clearing the tag marks the view as filled, so a second delivery for the same name is
			// ignored.
			imageView.setTag(null);
		}
	}
}
