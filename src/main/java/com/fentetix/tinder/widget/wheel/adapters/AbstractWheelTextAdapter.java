package com.fentetix.tinder.widget.wheel.adapters;

import android.content.Context;
import android.util.TypedValue;

/**
 * Items of a WheelView as text, with the text size and the least row height the wheel draws them
 * with. Both are in pixels.
 */
public abstract class AbstractWheelTextAdapter {

	private static final int DEFAULT_TEXT_SIZE_SP = 18;

	protected Context context;
	private float textSize;
	private int textMinHeight;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				DEFAULT_TEXT_SIZE_SP, context.getResources().getDisplayMetrics());
	}

	public abstract int getItemsCount();

	public abstract CharSequence getItemText(int index);

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public int getTextMinHeight() {
		return textMinHeight;
	}

	public void setTextMinHeight(int textMinHeight) {
		this.textMinHeight = textMinHeight;
	}
}
