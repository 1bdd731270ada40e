/*
 * Sends analytics events through MobclickAgent with the application context.
 */
package com.fentetix.tinder.utility;

import com.fentetix.tinder.system.Wowo;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 友盟统计事件（使用 Wowo.appContext）
 */
public class WowoMobclickAgent {

	public static void onEvent(String eventId) {
		MobclickAgent.onEvent(Wowo.appContext, eventId);
	}

	/**
	 * 带一个属性值的事件，属性名为事件id
	 */
	public static void mapEvent(String eventId, String value) {
		HashMap<String, String> map = new HashMap<String, String>();
		// The event id serves as both event and attribute key, e.g. mapEvent("share", "qq") sends
		// {"share": "qq"}.
		map.put(eventId, value);
		MobclickAgent.onEvent(Wowo.appContext, eventId, map);
	}
}
