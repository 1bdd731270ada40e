/*
 * A GridView that is measured to full content height and ignores drag movement, so it never
 * scrolls on its own but still gets down and up events for taps.
 */
package com.fentetix.tinder.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class NoSlideGridView extends GridView {

	public NoSlideGridView(Context context) {
		super(context);
	}

	public NoSlideGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoSlideGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// ACTION_MOVE is reported as handled without reaching GridView, so drags cannot scroll it,
		// while other actions are passed on as usual.
		return ev.getAction() == MotionEvent.ACTION_MOVE ? true : super
				.dispatchTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Same full-height measure as a non-scrolling grid: AT_MOST with the largest MeasureSpec
		// size.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
