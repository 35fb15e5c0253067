/*
 * A ViewPager built from layout attributes that carries a package-visible page-change listener
 * field for other classes of this package.
 */
package com.mivorio.dev898163.app1027502;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class PhotoViewPager extends ViewPager {

	ViewPager.OnPageChangeListener scrollListener;

	public PhotoViewPager(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}
}
