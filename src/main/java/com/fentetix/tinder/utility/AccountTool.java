/*
 * Logs the user out in two steps: Logout sends the logout request through RequestManager, and its
 * result callback runs clearAccount, which tears down the local account state and restarts the app
 * at the guide page.
 */
package com.fentetix.tinder.utility;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.fentetix.tinder.activity.KJ_GuidePageActivity;
import com.fentetix.tinder.manager.AccountManager;
import com.fentetix.tinder.manager.RequestManager;
import com.fentetix.tinder.task.BaseTask;
import com.fentetix.tinder.task.TaskExecuteListener;
import com.fentetix.tinder.task.base.TaskKey;
import com.fentetix.tinder.task.base.UrlConstants;
import com.fentetix.tinder.task.bean.BaseBean;
import com.tencent.android.tpush.XGPushManager;

/**
 * 账号相关操作
 */
public class AccountTool {

	/**
	 * 退出登录：先带着当前会话的 cookie 通知服务器结束会话，服务器应答后（无论成败）再退出
	 */
	public static void Logout(final Activity activity) {
		RequestManager.getInstance().requestAsync(TaskKey.LOGOUT_TASK_ID, UrlConstants.ACCOUNT_LOGOUT, "POST",
				new TaskExecuteListener() {

					@Override
					public boolean onTaskIsCreateable(int taskId, BaseTask task) {
						return true;
					}

					@Override
					public void onTaskResult(int taskKey, BaseBean result) {
						// Runs on whatever result arrives, failure included, so a server error
						// does not keep the user logged in.
						clearAccount(activity);
					}
				}, BaseBean.class, false);
	}

	/**
	 * 清除账号和 cookie，注销推送，清除通知栏消息，清空任务栈后进入引导页
	 */
	private static void clearAccount(Activity activity) {
		// Local account state is cleared first, then push and notifications, then navigation.
		AccountManager.getInatance().logout();
		Context appContext = activity.getApplicationContext();
		XGPushManager.unregisterPush(appContext);
		NotificationManager nm = (NotificationManager) appContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (nm != null) {
			nm.cancelAll();
		}
		Intent intent = new Intent(activity, KJ_GuidePageActivity.class);
		// NEW_TASK together with CLEAR_TASK drops every activity in the task, so Back cannot
		// return to logged-in screens; finish then ends the caller.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		activity.startActivity(intent);
		activity.finish();
	}
}
