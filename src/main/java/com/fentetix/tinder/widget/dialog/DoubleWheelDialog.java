package com.fentetix.tinder.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentetix.tinder.R;
import com.fentetix.tinder.widget.wheel.WheelView;

/**
 * Two-wheel range picker, lower boundary on the left and upper on the right; on confirm it
 * reports the two selected strings.
 */
public class DoubleWheelDialog extends BaseWheelDialog {

	/**
	 * STYLE_LOWER_BOUNDARY_ANY puts the "any" text first on the lower wheel, unless the lower
	 * items hold it already.
	 */
	public enum WheelDialogStyle {
		STYLE_LOWER_BOUNDARY_ANY;
	}

	public interface OnDoubleWheelChangeListener {
		void onDoubleWheelChangeListener(String min, String max);
	}

	private Context ctx;
	private WheelDialogStyle style;
	private String title;
	private String anyText;
	private String[] lowerItems;
	private String[] upperItems;
	private String defaultLower;
	private String defaultUpper;
	private OnDoubleWheelChangeListener listener;

	private WheelView lowerWheel;
	private WheelView upperWheel;

	public DoubleWheelDialog(Context ctx, WheelDialogStyle style, String title,
			String anyText, String[] lowerItems, String[] upperItems,
			String defaultLower, String defaultUpper,
			OnDoubleWheelChangeListener listener) {
		this.ctx = ctx;
		this.style = style;
		this.title = title;
		this.anyText = anyText;
		this.lowerItems = lowerItems;
		this.upperItems = upperItems;
		this.defaultLower = defaultLower;
		this.defaultUpper = defaultUpper;
		this.listener = listener;
	}

	private static int indexOf(String[] items, String item) {
		for (int i = 0; i < items.length; i++) {
			if (items[i].equals(item)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * A default missing from its wheel starts the lower wheel on its first item and the upper
	 * wheel on its last (an upper default of "any" means no upper limit). Confirm reports only
	 * strings shown on the wheels, then dismisses.
	 */
	public CustomDialog builder() {
		final String[] lower;
		if (style == WheelDialogStyle.STYLE_LOWER_BOUNDARY_ANY
				&& indexOf(lowerItems, anyText) < 0) {
			lower = new String[lowerItems.length + 1];
			lower[0] = anyText;
			System.arraycopy(lowerItems, 0, lower, 1, lowerItems.length);
		} else {
			lower = lowerItems;
		}
		final String[] upper = upperItems;
		int lowerIndex = indexOf(lower, defaultLower);
		if (lowerIndex < 0) {
			lowerIndex = 0;
		}
		int upperIndex = indexOf(upper, defaultUpper);
		if (upperIndex < 0) {
			upperIndex = upper.length - 1;
		}

		View wheelViewLayout = LayoutInflater.from(ctx).inflate(
				R.layout.dialog_location_wheel, null);
		wheelViewLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		lowerWheel = (WheelView) wheelViewLayout.findViewById(R.id.wheel1);
		upperWheel = (WheelView) wheelViewLayout.findViewById(R.id.wheel2);
		styleWheels(ctx, R.dimen.dialog_city_selectLineHeight, lowerWheel, upperWheel);

		getArrayWheelAdatter(ctx, lowerWheel, lower, lowerIndex);
		getArrayWheelAdatter(ctx, upperWheel, upper, upperIndex);

		return buildConfirmDialog(ctx, title, wheelViewLayout,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onDoubleWheelChangeListener(
								lower[lowerWheel.getCurrentItem()],
								upper[upperWheel.getCurrentItem()]);
					}
				});
	}
}
