package com.fentetix.tinder.utility;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.res.ColorStateList;
import android.view.View;

import com.fentetix.tinder.R;
import com.fentetix.tinder.activity.BaseActivity;
import com.fentetix.tinder.widget.dialog.BaseWheelDialog;
import com.fentetix.tinder.widget.dialog.CityWheelDialog;
import com.fentetix.tinder.widget.dialog.CustomDialog;
import com.fentetix.tinder.widget.dialog.DateWheelDialog;

/**
 * Builds the app's dialogs on CustomDialog. Nothing is shown here; callers call show(). Every
 * button dismisses the dialog after its listener, and a button whose text is null is hidden.
 */
public class DialogTool {

	/**
	 * A message dialog. btn1 is the positive button and btn2 the negative one; an iconRes of 0
	 * means no icon, and a null title no title.
	 */
	public static CustomDialog buildAlertDialog(Context ctx, int iconRes,
			String title, String message, String btn1, OnClickListener l1,
			String btn2, OnClickListener l2) {
		CustomDialog.Builder builder = new CustomDialog.Builder(ctx);
		builder.setTitleIcon(iconRes);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(btn1, l1);
		builder.setNegativeButton(btn2, l2);
		return builder.create();
	}

	/**
	 * Same as the message dialog, with a view of the caller's in place of the message.
	 */
	public static CustomDialog buildAlertDialog(Context ctx, int iconRes,
			String title, View content, String btn1, OnClickListener l1,
			String btn2, OnClickListener l2) {
		CustomDialog.Builder builder = new CustomDialog.Builder(ctx);
		builder.setTitleIcon(iconRes);
		builder.setTitle(title);
		builder.setContentView(content);
		builder.setPositiveButton(btn1, l1);
		builder.setNegativeButton(btn2, l2);
		return builder.create();
	}

	/**
	 * A view of the caller's with the left/right button row; a null colour keeps the layout's
	 * text colour.
	 */
	public static CustomDialog buildAlertDialog(Context ctx, int iconRes,
			String title, View content, String leftText,
			ColorStateList leftColor, OnClickListener leftListener,
			String rightText, ColorStateList rightColor,
			OnClickListener rightListener) {
		CustomDialog.Builder builder = new CustomDialog.Builder(ctx);
		builder.setTitleIcon(iconRes);
		builder.setTitle(title);
		builder.setContentView(content);
		builder.setLeftButton(leftText, leftColor, leftListener);
		builder.setRightButton(rightText, rightColor, rightListener);
		return builder.create();
	}

	/**
	 * Asks before leaving a screen with unsaved input: quit closes the activity, continue only
	 * closes the dialog.
	 */
	public static CustomDialog buildQuitTipsDialog(final Activity activity) {
		return buildAlertDialog(activity, 0,
				activity.getString(R.string.dialog_quit_tips_title),
				activity.getString(R.string.dialog_quit_tips_content),
				activity.getString(R.string.dialog_quit_tips_btn_quit),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (activity instanceof BaseActivity) {
							((BaseActivity) activity).hideKeyboard();
							((BaseActivity) activity).finish(BaseActivity.ActivityAnim.EXIT_RIGHT);
						} else {
							activity.finish();
						}
					}
				}, activity.getString(R.string.dialog_quit_tips_btn_continue), null);
	}

	/**
	 * Tells that the account is disabled, with one OK button that only closes the dialog.
	 */
	public static CustomDialog buildAccountDisabledDialog(Activity activity) {
		return buildAlertDialog(activity, 0, null,
				activity.getString(R.string.dialog_account_disable_tips_content),
				activity.getString(R.string.btn_ok), null, null, null);
	}

	public static CustomDialog buildCityDialog(Context ctx, String title,
			String defaultCityCode,
			BaseWheelDialog.OnCitySettingListener listener) {
		return new CityWheelDialog(ctx, title, defaultCityCode, listener).build();
	}

	/**
	 * month is 0-based as in Calendar, both here and in what the listener receives; it is told
	 * only on confirm.
	 */
	public static CustomDialog buildDateWheelDialog(Context ctx, String title,
			int year, int month, int day,
			BaseWheelDialog.OnWheelDateChangedListener listener) {
		return new DateWheelDialog(ctx, title, year, month, day, listener).build();
	}
}
