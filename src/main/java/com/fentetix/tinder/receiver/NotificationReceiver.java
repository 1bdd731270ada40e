/*
 * Zeros the static DaemonService.count when the chat notification goes away, either swiped off
 * (the broadcast) or cancelled in code with id 1. Cancelling any other id leaves the count alone.
 */
package com.fentetix.tinder.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentetix.tinder.service.DaemonService;
import com.fentetix.tinder.system.Wowo;

/**
 * 通知栏消息：用户划掉聊天通知时（DaemonService 的 deleteIntent）清零标题上的消息计数。
 */
public class NotificationReceiver extends BroadcastReceiver {

	/** DaemonService 设置的 deleteIntent 的 action（拼写与其一致） */
	public static final String ACTION_NOTIFICATION_CANCEL = "NOFITICATION_CANCEL";

	/** DaemonService 中所有聊天类推送共用的通知id */
	private static final int CHAT_NOTIFICATION_ID = 1;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Other actions, or a null intent, leave the count unchanged.
		if (intent != null && ACTION_NOTIFICATION_CANCEL.equals(intent.getAction())) {
			DaemonService.count = 0;
		}
	}

	/**
	 * 取消通知栏中指定id的通知；取消聊天通知时同时清零消息计数。
	 */
	public static void hideNotification(int id) {
		NotificationManager manager = (NotificationManager) Wowo.appContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager != null) {
			manager.cancel(id);
		}
		// Only the shared chat id zeros the count; other ids are cancelled without touching it.
		if (id == CHAT_NOTIFICATION_ID) {
			DaemonService.count = 0;
		}
	}
}
