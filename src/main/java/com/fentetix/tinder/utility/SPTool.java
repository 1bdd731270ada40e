/*
 * Reads and writes the one private preferences file "wowo_preferences" through the application
 * context. Each put and removeKey opens its own editor and calls commit(), which writes
 * synchronously, so the value is on disk when the call returns.
 */
package com.fentetix.tinder.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentetix.tinder.system.Wowo;

/**
 * SharedPreferences 读写（基于 Wowo.appContext）
 */
public class SPTool {

	private static final String SP_NAME = "wowo_preferences";

	private static SharedPreferences getSP() {
		// Android caches the SharedPreferences object per name, so fetching it on each call reuses
		// one instance.
		return Wowo.appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return getSP().getBoolean(key, defValue);
	}

	public static long getLong(String key, long defValue) {
		return getSP().getLong(key, defValue);
	}

	public static String getString(String key, String defValue) {
		return getSP().getString(key, defValue);
	}

	public static void put(String key, String value) {
		getSP().edit().putString(key, value).commit();
	}

	public static void put(String key, boolean value) {
		getSP().edit().putBoolean(key, value).commit();
	}

	public static void put(String key, int value) {
		// A key stored as int must be read back as int; getLong on the same key throws
		// ClassCastException.
		getSP().edit().putInt(key, value).commit();
	}

	public static void put(String key, long value) {
		getSP().edit().putLong(key, value).commit();
	}

	public static void removeKey(String key) {
		getSP().edit().remove(key).commit();
	}
}
