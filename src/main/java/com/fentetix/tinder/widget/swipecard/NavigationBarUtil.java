package com.fentetix.tinder.widget.swipecard;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

/**
 * 导航栏相关工具
 */
public class NavigationBarUtil {

	/**
	 * True on a Flyme system, whose build display string names it.
	 */
	public static boolean isFlyme() {
		return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
	}

	/**
	 * The system's navigation bar height in px, or 0 when the system defines none.
	 */
	public static int getNavigationBarHeight(Context context) {
		Resources res = context.getResources();
		int resId = res.getIdentifier("navigation_bar_height", "dimen", "android");
		if (resId > 0) {
			return res.getDimensionPixelSize(resId);
		}
		return 0;
	}
}
