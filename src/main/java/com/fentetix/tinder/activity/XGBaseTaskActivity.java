/*
 * Base activity that registers for XG push under the logged-in user's id and starts the push
 * service on create, then unregisters and stops it on destroy.
 */
package com.fentetix.tinder.activity;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;
import com.fentetix.tinder.system.Wowo;

public class XGBaseTaskActivity extends BaseTaskActivity {

	private Intent service;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Wowo.loginAccount must already be set, since its user id is read here.
		XGPushManager.registerPush(this, Wowo.loginAccount.getUserId());
		// 启动SDK
		service = new Intent(this,XGPushService.class);
		this.startService(service);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		XGPushManager.unregisterPush(this);
		if(service != null)
			this.stopService(service);

	}
	
}
