/*
 * Shows short toasts through the application context, so no activity is needed. The icon variants
 * build a centred white-on-translucent-black TextView with the icon drawn above the text.
 */
package com.fentetix.tinder.utility;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.fentetix.tinder.system.Wowo;

/**
 * Toast 提示（使用 Wowo.appContext）
 */
public class PromptTool {

	public static void showToast(String content) {
		Toast.makeText(Wowo.appContext, content, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(int resId) {
		Toast.makeText(Wowo.appContext, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 带图标的提示，例如 showToast(R.drawable.ic_toast_success, R.string.alert_delete_success)
	 */
	public static void showToast(int iconRes, int textRes) {
		// Resolves the text first, then shares the layout code with the String variant.
		showToast(iconRes, Wowo.appContext.getString(textRes));
	}

	/**
	 * 带图标的提示
	 */
	public static void showToast(int iconRes, String content) {
		Context context = Wowo.appContext;
		TextView view = new TextView(context);
		view.setText(content);
		view.setTextColor(Color.WHITE);
		view.setGravity(Gravity.CENTER);
		// Alpha 0xCC is 204 of 255, about 80% opaque black.
		view.setBackgroundColor(0xCC000000);
		// Sizes are given in dp and converted per device, e.g. 16dp becomes 32 px at density 2.0.
		int padding = CommonTool.dip2px(context, 16);
		view.setPadding(padding, padding, padding, padding);
		view.setCompoundDrawablePadding(CommonTool.dip2px(context, 8));
		// Places the icon in the top slot, above the text; a resource id of 0 leaves that slot
		// empty.
		view.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
		Toast toast = new Toast(context);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
