/*
 * Sizes an image view from its drawable's intrinsic aspect ratio, using attributes read once in
 * the constructor. onMeasure takes the available space from the measure specs minus padding and
 * may cap it at a fraction of a chosen ancestor's size. It then fits the drawable within both
 * sides, derives the height from the width, or derives the width from the height, and passes exact
 * specs to ImageView's own measuring. Any case it cannot compute falls back to the incoming specs.
 */
package com.mivorio.dev898163.app1027502;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {

	private final boolean adjustHeight;
	private final boolean adjustWidth;
	/**
	 * Ancestor id to size against; it is -1 when the attribute is absent, which turns the cap off.
	 */
	private final int parentId;
	private final double widthRatio;
	private final double heightRatio;

	public AspectRatioImageView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AspectRatioImageView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyleAttr, 0);
		// adjustSides is a bit set: bit 1 adjusts height, bit 2 adjusts width, and both bits
		// together fit the drawable within both sides.
		adjustHeight = (a.getInt(R.styleable.AspectRatioImageView_adjustSides, 0) & 1) == 1;
		adjustWidth = (a.getInt(R.styleable.AspectRatioImageView_adjustSides, 0) & 2) == 2;
		parentId = a.getResourceId(R.styleable.AspectRatioImageView_parentId, -1);
		widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1f);
		heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1f);
		a.recycle();
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		final int w = MeasureSpec.getSize(widthMeasureSpec);
		final int h = MeasureSpec.getSize(heightMeasureSpec);

		final int hPad = getPaddingLeft() + getPaddingRight();
		final int vPad = getPaddingTop() + getPaddingBottom();
		// Available content area, kept as doubles so fractional results survive until the final
		// rounding.
		double pw = w - hPad;
		double ph = h - vPad;

		// Limit the available space to a fraction of the size of the ancestor with the given id
		if (parentId != -1 && (widthRatio != 1 || heightRatio != 1)) {
			View p = getParent() instanceof View ? (View) getParent() : null;

			while (p != null) {
				if (p.getId() == parentId) {
					ViewGroup.LayoutParams params = p.getLayoutParams();
					if (params != null) {
						// A positive layout width is a fixed pixel size, while MATCH_PARENT and
						// WRAP_CONTENT are negative, so for those the ancestor's last measured
						// width is used. Example: a measured width of 1000, a widthRatio of 0.5
						// and 20 of padding give a cap of 480.
						double w1 = (params.width > 0) ? params.width : p.getMeasuredWidth();
						w1 *= widthRatio;
						w1 -= hPad;
						double h1 = (params.height > 0) ? params.height : p.getMeasuredHeight();
						h1 *= heightRatio;
						h1 -= vPad;

						// The cap only ever shrinks the space and is skipped when it is not
						// positive; the walk stops at the first ancestor whose id matches.
						if (w1 > 0) {
							if (pw > w1) {
								pw = w1;
							}
						}
						if (h1 > 0) {
							if (ph > h1) {
								ph = h1;
							}
						}
					}
					break;
				}

				// The window root's parent is not a view, which ends the walk.
				p = p.getParent() instanceof View ? (View) p.getParent() : null;
			}
		}

		Drawable d = getDrawable();
		if (d != null) {
			if (adjustHeight && adjustWidth) {
				double w1 = d.getIntrinsicWidth();
				double h1 = d.getIntrinsicHeight();

				if (w1 > 0 && h1 > 0) {
					final double scaleW = pw / w1;
					final double scaleH = ph / h1;

					// The smaller scale fits both sides. With 300x400 of space and a 100x50
					// drawable the scales are 3 and 8, so 3 is used and the content becomes
					// 300x150 before padding is added back.
					double scale = Math.min(Math.abs(scaleW), Math.abs(scaleH));
					w1 *= scale;
					h1 *= scale;

					w1 += hPad;
					h1 += vPad;
					super.onMeasure(
							MeasureSpec.makeMeasureSpec((int) (w1 + 0.5), MeasureSpec.EXACTLY),
							MeasureSpec.makeMeasureSpec((int) (h1 + 0.5), MeasureSpec.EXACTLY)
					);
				} else {
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				}
			} else if (adjustHeight) {
				double h1 = d.getIntrinsicHeight();
				double w1 = d.getIntrinsicWidth();
				if (w1 > 0) {
					// The height follows the width: 300 of space with a 100x50 drawable gives 150,
					// plus vertical padding, and the width spec passes through unchanged.
					h1 = pw * h1 / w1;

					super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (h1 + 0.5) + vPad, MeasureSpec.EXACTLY));
				} else {
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				}
			} else if (adjustWidth) {
				double w1 = d.getIntrinsicWidth();
				double h1 = d.getIntrinsicHeight();
				if (h1 > 0) {
					w1 = ph * w1 / h1;

					super.onMeasure(MeasureSpec.makeMeasureSpec((int) (w1 + 0.5) + hPad, MeasureSpec.EXACTLY), heightMeasureSpec);
				} else {
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				}
			} else {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
