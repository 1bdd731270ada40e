package com.fentetix.tinder.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Pager whose height always follows the width spec, so an exact width yields a square pager.
 */
public class SquareViewPager extends ViewPager {
	public SquareViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareViewPager(Context context) {
		super(context);
	}

	// Height is measured with the width spec so the pager stays square.
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
