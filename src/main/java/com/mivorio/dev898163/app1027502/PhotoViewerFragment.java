/*
 * Builds each viewer page from its arguments: title, caption, caption visibility and the asset
 * path of the photo, which is loaded through ImageCache. setCaptionVisible and onCreateView share
 * the stored flag, so a page built later or rebuilt shows the current state. The photo view is
 * registered for the host activity's context menu.
 */
package com.mivorio.dev898163.app1027502;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the photo with its title and caption. The caption state lives in the
 * arguments, so it is kept when it is set before the view exists and when the page is restored.
 */
public class PhotoViewerFragment extends Fragment {

	private static final String ASSET_PATH = "assetPath";
	private static final String TITLE = "title";
	private static final String CAPTION = "caption";
	private static final String CAPTION_VISIBLE = "captionVisible";

	private ImageCache imageCache;
	private View captionPanel;

	public static PhotoViewerFragment newInstance(final String assetPath, final String title, final String caption,
	                                              final boolean captionVisible, final ImageCache cache) {
		final Bundle args = new Bundle();
		args.putString(ASSET_PATH, assetPath);
		args.putString(TITLE, title);
		args.putString(CAPTION, caption);
		args.putBoolean(CAPTION_VISIBLE, captionVisible);
		final PhotoViewerFragment fragment = new PhotoViewerFragment();
		fragment.setArguments(args);
		// The cache is a plain field, not an argument, so a fragment the system recreates comes
		// back without it, and onCreateView then falls back to the application-wide instance.
		fragment.imageCache = cache;
		return fragment;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final Bundle args = getArguments();
		final View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
		((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(TITLE));
		((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString(CAPTION));
		captionPanel = view.findViewById(R.id.caption_panel);
		// Animation is off here because the view is only being built, so the stored state shows at
		// once.
		setCaptionVisible(args.getBoolean(CAPTION_VISIBLE), false);

		final ImageView photo = (ImageView) view.findViewById(R.id.photo);
		final String assetPath = args.getString(ASSET_PATH);
		if (imageCache == null) {
			imageCache = ImageCache.getInstance(inflater.getContext());
		}
		// Tagging before the load lets ImageLoadCallback tell whether this view still wants this
		// path when an asynchronous decode returns.
		photo.setTag(assetPath);
		final ImageLoadCallback callback = new ImageLoadCallback(photo, assetPath);
		final BitmapDrawable drawable = imageCache.loadDrawable(assetPath, callback);
		// A cache hit returns the drawable instead of calling back, so it is delivered here by
		// hand. A miss returns null, and the callback fires later on the main thread.
		if (drawable != null) {
			callback.onImageLoaded(drawable);
		}
		// Registration goes to the host activity, which receives the long press on the photo.
		getActivity().registerForContextMenu(photo);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dropping the reference means a later setCaptionVisible on a page whose view is gone only
		// updates the arguments.
		captionPanel = null;
	}

	public void setCaptionVisible(final boolean visible, final boolean animate) {
		// Writing the arguments first keeps the state even when no view exists. This relies on the
		// arguments that newInstance sets.
		getArguments().putBoolean(CAPTION_VISIBLE, visible);
		if (captionPanel == null) {
			return;
		}
		captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
		if (animate) {
			// A view with a running animation is drawn even once gone, so the fade-out shows too.
			final AlphaAnimation fade = new AlphaAnimation(visible ? 0f : 1f, visible ? 1f : 0f);
			// Fades from 0 to 1 when showing and from 1 to 0 when hiding, over the platform's
			// short animation time.
			fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
			captionPanel.startAnimation(fade);
		}
	}
}
