/*
 * Presents a run of consecutive integers as wheel rows, with row i showing the decimal text of
 * minValue + i and any index outside the rows giving null.
 */
package com.fentetix.tinder.widget.wheel.adapters;

import android.content.Context;

/**
 * The whole numbers from minValue to maxValue, both included; row 0 is minValue.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

	private int minValue;
	private int maxValue;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		super(context);
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public int getItemsCount() {
		// E.g. 3 to 7 gives 7 - 3 + 1 = 5 rows; a maxValue below minValue clamps to 0 rows.
		return Math.max(0, maxValue - minValue + 1);
	}

	@Override
	public CharSequence getItemText(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		return String.valueOf(minValue + index);
	}
}
