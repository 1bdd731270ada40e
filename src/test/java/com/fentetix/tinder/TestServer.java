package com.fentetix.tinder;

import android.os.Handler;
import android.os.Looper;

import com.tencent.android.tpush.XGPushManager;

import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

/**
 * The API server stand-in, started once per test run on a free port of 127.0.0.1. Its pushes go
 * through the push stand-in, as the push service delivers a server push to the account
 * registered on this device.
 */
public class TestServer {

	private static ApiServer server;

	public static synchronized ApiServer get() {
		if (server == null) {
			try {
				server = new ApiServer();
				server.start(0);
				server.pushListener = (userId, content) -> {
					if (userId.equals(XGPushManager.getRegisteredAccount())) {
						new Handler(Looper.getMainLooper()).post(
								() -> XGPushManager.deliverTextMessage(RuntimeEnvironment.getApplication(), content));
					}
				};
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return server;
	}
}
