package com.fentetix.tinder.widget.dialog;

import java.util.Calendar;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentetix.tinder.R;
import com.fentetix.tinder.widget.wheel.OnWheelChangedListener;
import com.fentetix.tinder.widget.wheel.WheelView;

/**
 * Year, month and day wheels; on confirm it reports the date picked. Months are 0-based on the way
 * in and out, as in Calendar, and shown as 1 to 12. Years run from YEAR_SPAN years ago to this
 * year.
 */
public class DateWheelDialog extends BaseWheelDialog {

	private static final int YEAR_SPAN = 100;

	private Context ctx;
	private String title;
	private int year;
	private int month;
	private int day;
	private OnWheelDateChangedListener listener;

	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;
	private int minYear;

	public DateWheelDialog(Context ctx, String title, int year, int month,
			int day, OnWheelDateChangedListener listener) {
		this.ctx = ctx;
		this.title = title;
		this.year = year;
		this.month = month;
		this.day = day;
		this.listener = listener;
	}

	private int getDaysOfMonth(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Rebuilds the day wheel for the selected year and month, keeping the day when the month has
	 * it and taking the month's last day otherwise.
	 */
	private void updateDays(int day) {
		int days = getDaysOfMonth(minYear + yearWheel.getCurrentItem(),
				monthWheel.getCurrentItem());
		getNumericWheelAdapter(ctx, dayWheel, 1, days,
				Math.max(1, Math.min(day, days)) - 1);
	}

	/**
	 * A default outside the wheels is moved to the nearest date they show.
	 */
	public CustomDialog build() {
		int maxYear = Calendar.getInstance().get(Calendar.YEAR);
		minYear = maxYear - YEAR_SPAN;

		View wheelViewLayout = LayoutInflater.from(ctx).inflate(
				R.layout.dialog_date_wheel, null);
		wheelViewLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		yearWheel = (WheelView) wheelViewLayout.findViewById(R.id.wheelYear);
		monthWheel = (WheelView) wheelViewLayout.findViewById(R.id.wheelMonth);
		dayWheel = (WheelView) wheelViewLayout.findViewById(R.id.wheelDay);
		styleWheels(ctx, R.dimen.dialog_date_selectLineHeight, yearWheel, monthWheel, dayWheel);

		getNumericWheelAdapter(ctx, yearWheel, minYear, maxYear,
				Math.max(minYear, Math.min(year, maxYear)) - minYear);
		getNumericWheelAdapter(ctx, monthWheel, 1, 12,
				Math.max(0, Math.min(month, 11)));
		updateDays(day);

		OnWheelChangedListener monthChanged = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays(dayWheel.getCurrentItem() + 1);
			}
		};
		yearWheel.addChangingListener(monthChanged);
		monthWheel.addChangingListener(monthChanged);

		return buildConfirmDialog(ctx, title, wheelViewLayout,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onDateChanged(minYear + yearWheel.getCurrentItem(),
								monthWheel.getCurrentItem(),
								dayWheel.getCurrentItem() + 1);
					}
				});
	}
}
