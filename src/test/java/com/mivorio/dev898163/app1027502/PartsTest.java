/*
 * Robolectric tests of parts used by the screens. They cover the asset content provider's answer
 * for a missing file, AspectRatioImageView sizing from its drawable with an optional ancestor cap,
 * ColumnGridLayoutManager widening spans to the recycler's width, AudioItem's Parcelable creator,
 * and the Glide decode format set through manifest configuration.
 */
package com.mivorio.dev898163.app1027502;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {

	@Test
	public void assetProviderFailsOnMissingAsset() {
		final Context context = RuntimeEnvironment.getApplication();
		// Points at an asset that does not exist in the gallery folder.
		final Uri missing = Uri.parse("content://com.mivorio.dev898163.app1027502.provider.FileAssetProvider/"
				+ IndexTest.FOLDER + "missing.jpg");
		try {
			context.getContentResolver().openInputStream(missing);
			fail();
		} catch (final FileNotFoundException e) {
			// Opening fails with FileNotFoundException, whose message is the unable_to_open_file
			// string formatted with the URI.
			assertEquals(context.getString(R.string.unable_to_open_file, missing), e.getMessage());
		}
		try (Cursor cursor = context.getContentResolver().query(missing, null, null, null, null)) {
			assertTrue(cursor.moveToFirst());
			// The query still returns one row, with no size column and a display name equal to the
			// URI's last segment.
			assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
			assertEquals("missing.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
		}
	}

	private static View measured(final String adjust, final int width, final int height, final ViewGroup ancestor) {
		final Context context = RuntimeEnvironment.getApplication();
		// adjustSides names the sides the view may change to match the drawable's ratio.
		final Robolectric.AttributeSetBuilder attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.adjustSides, adjust);
		if (ancestor != null) {
			// With an ancestor, the view is pointed at the ancestor with id pager and capped at
			// half its width and half its height.
			attrs.addAttribute(R.attr.parentId, "@id/pager").addAttribute(R.attr.widthRatio, "0.5").addAttribute(R.attr.heightRatio, "0.5");
		}
		final AspectRatioImageView view = new AspectRatioImageView(context, (AttributeSet) attrs.build());
		// A 200x100 bitmap gives every case a 2:1 ratio.
		view.setImageDrawable(new BitmapDrawable(context.getResources(), Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
		if (ancestor != null) {
			ancestor.addView(view);
		}
		// The specs are exact, so only the adjustable sides may depart from these sizes.
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		return view;
	}

	private static void assertSize(final int width, final int height, final View view) {
		assertEquals(width + "x" + height, view.getMeasuredWidth() + "x" + view.getMeasuredHeight());
	}

	@Test
	public void aspectRatioImageViewSizesFromDrawable() {
		// Height follows width: 600 wide gives 300 high, under the 1000 offered.
		assertSize(600, 300, measured("height", 600, 1000, null));
		// Width follows height: 150 high gives 300 wide.
		assertSize(300, 150, measured("width", 1000, 150, null));
		// With both sides adjustable, a 400x100 box shrinks to the largest 2:1 size inside it,
		// 200x100.
		assertSize(200, 100, measured("height|width", 400, 100, null));

		final FrameLayout ancestor = new FrameLayout(RuntimeEnvironment.getApplication());
		ancestor.setId(R.id.pager);
		ancestor.setLayoutParams(new ViewGroup.LayoutParams(1000, 400));
		new LinearLayout(RuntimeEnvironment.getApplication()).addView(ancestor);
		// Capped at half the ancestor's 1000x400, so 500x200, and the ratio gives 400x200.
		assertSize(400, 200, measured("height|width", 1000, 1000, ancestor));

		// No ancestor in a window has the id: the walk ends at the window root, with no cap.
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final FrameLayout content = new FrameLayout(activity);
		activity.setContentView(content);
		assertSize(1000, 500, measured("height|width", 1000, 1000, content));
	}

	@Test
	public void columnGridWidensSpansToRecyclerWidth() {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The base width is the display's shorter side, so a recycler exactly that wide keeps the
		// 3 base spans.
		final int shorterSide = DisplayUtils.getBaseWidth(activity);
		final LinearLayout root = new LinearLayout(activity);
		final RecyclerView wide = new RecyclerView(activity);
		final RecyclerView base = new RecyclerView(activity);
		final ColumnGridLayoutManager wideGrid = new ColumnGridLayoutManager(activity, 3);
		final ColumnGridLayoutManager baseGrid = new ColumnGridLayoutManager(activity, 3);
		wide.setLayoutManager(wideGrid);
		base.setLayoutManager(baseGrid);
		root.addView(wide, new LinearLayout.LayoutParams(2 * shorterSide, 100));
		root.addView(base, new LinearLayout.LayoutParams(shorterSide, 100));
		// Attached before any layout: the span count is worked out once the widths are known.
		activity.setContentView(root);
		shadowOf(Looper.getMainLooper()).idle();
		// Twice the base width doubles the spans from 3 to 6.
		assertEquals(6, wideGrid.getSpanCount());
		assertEquals(3, baseGrid.getSpanCount());

		// Reattaching widens from the base count again, not from the widened one.
		root.removeView(wide);
		root.addView(wide, new LinearLayout.LayoutParams(2 * shorterSide, 100));
		// Idling runs the layout pass that works the span count out again after the new attach.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(6, wideGrid.getSpanCount());
	}

	@Test
	public void audioItemComesBackThroughCreator() {
		final Parcel parcel = Parcel.obtain();
		// Creates an item from an empty parcel and writes it back, so the second read checks that
		// written data can be read again. newArray must return an array of the size asked for.
		AudioItem.CREATOR.createFromParcel(parcel).writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		assertNotNull(AudioItem.CREATOR.createFromParcel(parcel));
		assertEquals(2, AudioItem.CREATOR.newArray(2).length);
		parcel.recycle();
	}

	@Test
	public void glideAppliesConfigurationFromManifest() throws Exception {
		// getDecodeFormat is private in Glide, so the test reads it through reflection.
		final Method decodeFormat = Glide.class.getDeclaredMethod("getDecodeFormat");
		decodeFormat.setAccessible(true);
		// Glide.get initialises Glide with the configuration declared in the manifest, so
		// ARGB_8888 here shows that configuration took effect.
		assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.invoke(Glide.get(RuntimeEnvironment.getApplication())));
	}
}
