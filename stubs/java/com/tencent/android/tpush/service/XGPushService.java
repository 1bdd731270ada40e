/*
 * Stand-in for the Tencent XG push SDK: the push service, which the app only starts and stops.
 * It does nothing; XGPushManager.deliverTextMessage stands in for a message it would deliver.
 */
package com.tencent.android.tpush.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class XGPushService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
