/*
 * Subclasses ViewPager without adding behaviour; each constructor only hands its arguments to
 * ViewPager.
 */
package com.fentetix.tinder.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of a tab fragment (BaseTabFragment.mPager).
 */
public class CustomViewPager extends ViewPager {
	/**
	 * Inflating this view from a layout XML file needs this constructor.
	 */
	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomViewPager(Context context) {
		super(context);
	}
}
