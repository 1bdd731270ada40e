/*
 * Wraps android.util.Log. d and i write only while ENABLE_D or ENABLE_I is true, and both start as
 * BuildConfig.DEBUG; w and e always write. Each message passes through String.valueOf, so a null
 * msg logs as "null" instead of throwing.
 */
package com.fentetix.tinder.utility;

import android.util.Log;

import com.fentetix.tinder.BuildConfig;

/**
 * 日志输出。debug 和 info 级别只在调试版本输出。
 */
public class Print {

	/**
	 * Public and non-final, so debug output can be switched at run time.
	 */
	public static boolean ENABLE_D = BuildConfig.DEBUG;

	public static boolean ENABLE_I = BuildConfig.DEBUG;

	public static void d(String tag, String msg) {
		if (ENABLE_D) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void d(String tag, String msg, Throwable tr) {
		if (ENABLE_D) {
			Log.d(tag, String.valueOf(msg), tr);
		}
	}

	public static void i(String tag, String msg) {
		if (ENABLE_I) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void w(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	/**
	 * tr may be null.
	 */
	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, String.valueOf(msg), tr);
	}
}
