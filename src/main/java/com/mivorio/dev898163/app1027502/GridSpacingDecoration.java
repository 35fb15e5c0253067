/*
 * Converts a spacing in dp to pixels once, then gives every grid cell the same inset on all four
 * sides.
 */
package com.mivorio.dev898163.app1027502;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Half the spacing on each side of every cell, so neighbouring cells sit the whole spacing apart.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

	private final int halfSpacing;

	public GridSpacingDecoration(final Context context, final float dp) {
		// applyDimension scales dp by display density, and the int cast truncates the half, so 10
		// dp at density 1.5 is 15 px, giving 7 px per side and 14 px between cells.
		halfSpacing = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics()) / 2);
	}

	@Override
	public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
		outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
	}
}
