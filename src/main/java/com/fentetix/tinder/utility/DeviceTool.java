/*
 * Detects Nexus devices by a case-insensitive substring match on Build.MODEL, so a model such as
 * "Nexus 5" matches.
 */
package com.fentetix.tinder.utility;

import android.content.Context;
import android.os.Build;

/**
 * 设备信息
 */
public class DeviceTool {

	/**
	 * 是否 Nexus 系列手机（其相机返回结果的方式不同）
	 */
	public static boolean isNexus(Context context) {
		return Build.MODEL != null && Build.MODEL.toLowerCase().contains("nexus");
	}
}
