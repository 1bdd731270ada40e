/*
 * Forwards debug messages to Print.d, so they appear only while Print.ENABLE_D is true.
 */
package com.fentetix.tinder.utility;

/**
 * 调试日志
 */
public class DebugUtils {

	public static void d(String tag, String msg) {
		Print.d(tag, msg);
	}
}
