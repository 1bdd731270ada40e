/*
 * Small app-wide helpers: dp-to-pixel conversion, a one-second click debounce check, and two
 * launcher shortcut calls. hasShortcut looks up the launcher's favorites table by the app_name
 * string, which is the same name addShortcut puts on the shortcut it asks for, so the two pair up.
 * All methods are static and keep no state.
 */
package com.fentetix.tinder.utility;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.fentetix.tinder.R;
import com.fentetix.tinder.activity.WelcomeActivity;

/**
 * 通用工具
 */
public class CommonTool {

	private static final String TAG = "CommonTool";

	/** 两次点击的最小间隔（毫秒） */
	private static final long RESPONSE_INTERVAL = 1000;

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 7dp at density 1.5
		// gives 10.5 + 0.5 = 11.0, so 11 px rather than a truncated 10.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 距上次响应已超过间隔时返回 true（防止重复点击）
	 */
	public static boolean isResponseEvent(long lastTime) {
		// The comparison is strict, so a click exactly 1000 ms after lastTime still counts as a
		// repeat and returns false.
		return System.currentTimeMillis() - lastTime > RESPONSE_INTERVAL;
	}

	/**
	 * 桌面上是否已有本应用的快捷方式（查询桌面的 favorites 表，查询不到时返回 false）
	 */
	public static boolean hasShortcut(Context context) {
		String title = context.getString(R.string.app_name);
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = null;
		try {
			// The whole query sits in the try, so any exception thrown by the lookup is logged and
			// reported as no shortcut.
			Uri uri = Uri.parse("content://com.android.launcher.settings/favorites?notify=true");
			cursor = resolver.query(uri, new String[] { "title" }, "title=?",
					new String[] { title }, null);
			return cursor != null && cursor.getCount() > 0;
		} catch (Exception e) {
			Print.w(TAG, "query shortcut error: " + e.getMessage());
			return false;
		} finally {
			// Runs on every path, including after the early returns, so the cursor is always
			// released.
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 请求桌面添加启动本应用的快捷方式
	 */
	public static void addShortcut(Context context) {
		Intent launch = new Intent(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		launch.setClass(context, WelcomeActivity.class);

		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));
		// Tells the launcher not to add a second shortcut with the same name.
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(context, R.drawable.ic_launcher));
		context.sendBroadcast(shortcut);
	}
}
