/*
 * Helpers that wheel picker dialogs share. They fill a WheelView with a string-array or numeric
 * adapter whose text is sized from dimension resources, give wheels one look, and wrap the wheels'
 * view in a cancel/confirm dialog. The nested interfaces are the callbacks through which dialogs
 * pass back what was picked.
 */
package com.fentetix.tinder.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.fentetix.tinder.R;
import com.fentetix.tinder.utility.DialogTool;
import com.fentetix.tinder.widget.wheel.WheelView;
import com.fentetix.tinder.widget.wheel.adapters.ArrayWheelAdapter;
import com.fentetix.tinder.widget.wheel.adapters.NumericWheelAdapter;

public class BaseWheelDialog {

	public interface OnCitySettingListener {
		void onCitySetting(String provinceCode, String provinceName,
				String cityCode, String cityName);
	}
	
	public interface OnWorkSettingListener {
		void onWorkSetting(String provinceCode, String provinceName,
				String cityCode, String cityName);
	}

	public interface OnWheelDateChangedListener {

		public void onDateChanged(int year, int month, int date);
	};

	/**
	 * The adapter is set on the wheel before the item is selected, so currentItem indexes into
	 * items. The adapter is returned so callers can change it further.
	 */
	public ArrayWheelAdapter<String> getArrayWheelAdatter(Context context,
			WheelView wheel, String[] items, int currentItem) {
		ArrayWheelAdapter<String> numericWheelAdapter1 = new ArrayWheelAdapter<String>(
				context, items);
		numericWheelAdapter1.setTextSize(context.getResources()
				.getDimensionPixelSize(R.dimen.dialog_city_textSize));
		numericWheelAdapter1.setTextMinHeight(context.getResources()
				.getDimensionPixelSize(R.dimen.dialog_city_textHeight));
		wheel.setViewAdapter(numericWheelAdapter1);
		wheel.setCurrentItem(currentItem);
		return numericWheelAdapter1;
	}

	public NumericWheelAdapter getNumericWheelAdapter(Context context,
			WheelView wheel, int minValue, int maxValue, int currentValue) {
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(
				context, minValue, maxValue);
		// getDimension gives a float size here, while the array adapter uses the integer
		// getDimensionPixelSize.
		numericWheelAdapter1.setTextSize(context.getResources()
				.getDimension(R.dimen.dialog_date_textSize));
		numericWheelAdapter1.setTextMinHeight(context.getResources()
				.getDimensionPixelSize(R.dimen.dialog_date_textHeight));
		wheel.setViewAdapter(numericWheelAdapter1);
		wheel.setCurrentItem(currentValue);
		return numericWheelAdapter1;
	}

	/**
	 * The look the wheel dialogs share: no background or shadows, and lines of the given height
	 * around the centre item.
	 */
	protected void styleWheels(Context context, int selectLineHeightRes, WheelView... wheels) {
		// Both values are read once and shared by every wheel passed in.
		int selectLineHeight = context.getResources().getDimensionPixelSize(selectLineHeightRes);
		int selectLineColor = context.getResources().getColor(R.color.base_bg_color);
		for (WheelView wheel : wheels) {
			wheel.setWheelBackground(R.drawable.drawable_transparent);
			wheel.setDrawShadows(false);
			wheel.setLineSelector(selectLineHeight, selectLineColor, 0.55F);
		}
	}

	/**
	 * The wheels' view with cancel on the left and confirm on the right.
	 */
	protected CustomDialog buildConfirmDialog(Context context, String title, View wheels,
			DialogInterface.OnClickListener onConfirm) {
		// Cancel gets the black text selector and no listener of its own; only the confirm button
		// runs onConfirm.
		return DialogTool.buildAlertDialog(context, 0, title, wheels,
				context.getString(R.string.btn_cancel),
				context.getResources().getColorStateList(
						R.drawable.dialog_button_text_bg_black_selector),
				null, context.getString(R.string.btn_verify), null, onConfirm);
	}
}
