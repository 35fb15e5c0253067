/*
 * Subclasses supply their layout, flags and candidate parent class names. onCreate applies an
 * optional detail theme overlay, builds the screen and wires the toolbar. Pressing Up then starts
 * the parent that ParentChecker finds and clears the back stack above it. The toolbar step needs
 * setContentView to have put a view with id toolbar in place.
 */
package com.mivorio.dev898163.app1027502;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Base of the app's screens: lays out the screen, sets its toolbar as the action bar and leads
 * Up to the first parent screen that the subclass names.
 */
public abstract class MivorioActivity extends AppCompatActivity {

	protected abstract void setContentView();

	public abstract String[] getParentClassNamesArray();

	protected abstract boolean isDetailActivity();

	protected abstract boolean isParentReachable();

	protected abstract boolean isToolbarEnabled();

	protected abstract boolean getHandleCustomWindowColor();

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	protected int getDetailOverridesResId() {
		return R.style.DetailOverrides_UnpinnedNoImage;
	}

	/**
	 * Called when an ad is ready after the screen was shown. The ad stand-in never loads late.
	 */
	public void onDelayedAdLoad() {
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		if (isDetailActivity()) {
			// The overlay is applied before super.onCreate and setContentView, so views inflated
			// afterwards see its attributes. Passing force true lets it override attributes the
			// base theme already sets.
			getTheme().applyStyle(getDetailOverridesResId(), true);
		}
		super.onCreate(savedInstanceState);
		setContentView();

		if (isToolbarEnabled()) {
			setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
			final ActionBar actionBar = getSupportActionBar();
			if (actionBar != null) {
				// The Up arrow shows only when the subclass reports a reachable parent. A home
				// press is still resolved through ParentChecker either way.
				actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
			}
		}
	}

	protected void setToolbarTitle(final int resId) {
		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(resId);
		}
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// When no parent is found, the press falls through to the superclass handling.
			final Class<?> parent = ParentChecker.findParent(this);
			if (parent != null) {
				// CLEAR_TOP brings back an existing parent instance and drops the screens above
				// it. finish removes this screen even when the parent was not already in the
				// stack.
				startActivity(new Intent(this, parent).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				finish();
				return true;
			}
		}
		return super.onOptionsItemSelected(item);
	}

	public static class ParentChecker {

		/**
		 * The first class named by the activity, other than its own, that the app holds, or null.
		 */
		static Class<?> findParent(final MivorioActivity activity) {
			// Names are tried in array order. The activity's own class is skipped, so it is never
			// its own parent, and a name with no class in the app is passed over; for {own,
			// missing, index} the result is index.
			for (final String name : activity.getParentClassNamesArray()) {
				if (!name.equals(activity.getClass().getName())) {
					try {
						return Class.forName(name);
					} catch (final ClassNotFoundException ignored) {
					}
				}
			}
			return null;
		}

		public boolean isParentReachable(final MivorioActivity activity, final String style) {
			// The style argument plays no part; the answer is only whether findParent finds a
			// class.
			return findParent(activity) != null;
		}
	}
}
