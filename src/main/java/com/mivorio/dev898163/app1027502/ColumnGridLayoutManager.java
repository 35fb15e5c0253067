/*
 * Grid layout manager that, once attached to a RecyclerView, may widen the column count so that
 * each column's width approaches DisplayUtils.getBaseWidth divided by the base count, when
 * DisplayUtils.useAdaptiveColumns returns true for the view's context. setSpanCount records the
 * requested base count in spanCount. Attaching and later layout passes recompute from that base
 * and apply the result through super.setSpanCount, so the base is kept. If the view has no width
 * yet, a one-shot global layout listener redoes the computation after layout. The view is held
 * weakly and cleared on detach.
 */
package com.mivorio.dev898163.app1027502;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
	protected WeakReference<RecyclerView> recyclerViewRef;
	/**
	 * Base count from the last setSpanCount call; both recomputations start from it rather than
	 * from a previously widened count.
	 */
	protected int spanCount;

	public ColumnGridLayoutManager(final Context context, final int spanCount) {
		super(context, spanCount);

		recyclerViewRef = new WeakReference<>(null);
	}

	protected final int computeSpanCount(final int baseSpanCount) {
		final RecyclerView recyclerView = recyclerViewRef.get();

		if (recyclerView == null) {
			return baseSpanCount;
		}

		if (recyclerView.getWidth() == 0) {
			recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));

			return baseSpanCount;
		}

		final Context context = recyclerView.getContext();
		if (DisplayUtils.useAdaptiveColumns(context)) {
			final int recyclerWidth = recyclerView.getWidth();
			final int defaultColumnWidth = DisplayUtils.getBaseWidth(context) / baseSpanCount;

			int minDiff = Integer.MAX_VALUE;
			int minSpanCount = baseSpanCount;
			int prevDiff = Integer.MAX_VALUE;

			// Pick the span count whose column width comes closest to the default column width
			for (int i = 0; i < 9; i++) {
				final int newSpanCount = baseSpanCount + i;
				final int diff = Math.abs(recyclerWidth / newSpanCount - defaultColumnWidth);
				if (diff < minDiff) {
					minDiff = diff;
					minSpanCount = newSpanCount;
				} else if (diff > prevDiff) {
					return minSpanCount;
				}
				prevDiff = diff;
			}

			return minSpanCount;
		} else {
			return baseSpanCount;
		}
	}

	@Override
	public void onAttachedToWindow(final RecyclerView view) {
		super.onAttachedToWindow(view);

		recyclerViewRef = new WeakReference<>(view);

		// The widened count bypasses the override, so spanCount stays the base count.
		super.setSpanCount(computeSpanCount(spanCount));
	}

	@Override
	public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
		super.onDetachedFromWindow(view, recycler);

		recyclerViewRef = new WeakReference<>(null);
	}

	@Override
	public void setSpanCount(int spanCount) {
		super.setSpanCount(spanCount);
		this.spanCount = spanCount;
	}

	protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
		private RecyclerView recyclerView;

		public SpanCountUpdater(final RecyclerView recyclerView) {
			this.recyclerView = recyclerView;
		}

		@Override
		public final void onGlobalLayout() {
			// The listener removes itself first, so it runs once per registration.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				//noinspection deprecation
				recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			} else {
				recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}

			ColumnGridLayoutManager.super.setSpanCount(computeSpanCount(spanCount));
		}
	}
}
