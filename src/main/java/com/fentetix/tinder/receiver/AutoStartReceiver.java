/*
 * On a broadcast, starts DaemonService with a recommend-check action, then, when the Wowo login
 * account has a user id, registers the Tencent XG push client under that id and starts its push
 * service.
 */
package com.fentetix.tinder.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;
import com.fentetix.tinder.service.DaemonService;
import com.fentetix.tinder.system.Wowo;

public class AutoStartReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent backgroundDaemonService = new Intent(context, DaemonService.class);
		backgroundDaemonService.putExtra("extra_action", "action_recommend_check");
		context.startService(backgroundDaemonService);
		// Push registration is skipped without an account or user id, but the daemon start above
		// runs either way.
		if( Wowo.loginAccount != null && Wowo.loginAccount.getUserId() != null ) {
			XGPushManager.registerPush(context, Wowo.loginAccount.getUserId());
			Intent service = new Intent(context, XGPushService.class);
			context.startService(service);
		}
	}
}
