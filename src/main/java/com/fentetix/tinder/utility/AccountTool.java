package com.fentetix.tinder.utility;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.fentetix.tinder.activity.KJ_GuidePageActivity;
import com.fentetix.tinder.manager.AccountManager;
import com.tencent.android.tpush.XGPushManager;

/**
 * 账号相关操作
 */
public class AccountTool {

	/**
	 * 退出登录：清除账号和 cookie，注销推送，清除通知栏消息，清空任务栈后进入引导页
	 */
	public static void Logout(Activity activity) {
		AccountManager.getInatance().logout();
		Context appContext = activity.getApplicationContext();
		XGPushManager.unregisterPush(appContext);
		NotificationManager nm = (NotificationManager) appContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (nm != null) {
			nm.cancelAll();
		}
		Intent intent = new Intent(activity, KJ_GuidePageActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		activity.startActivity(intent);
		activity.finish();
	}
}
