/*
 * Stand-in for the Tencent XG push SDK: registration only records the account in memory and
 * nothing is sent anywhere. deliverTextMessage plays the push service's part and hands a text
 * message to the app's receiver.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;

public class XGPushManager {

	/** The account given to the last registerPush, or null when none is registered. */
	private static volatile String sRegisteredAccount;

	public static void registerPush(Context context, String account) {
		sRegisteredAccount = account;
	}

	public static void unregisterPush(Context context) {
		sRegisteredAccount = null;
	}

	public static String getRegisteredAccount() {
		return sRegisteredAccount;
	}

	/**
	 * Sends the push service's text-message broadcast to the app's own package, where an
	 * XGPushBaseReceiver turns it into onTextMessage.
	 */
	public static void deliverTextMessage(Context context, String content) {
		Intent intent = new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE);
		intent.setPackage(context.getPackageName());
		intent.putExtra(XGPushBaseReceiver.EXTRA_CONTENT, content);
		context.sendBroadcast(intent);
	}
}
