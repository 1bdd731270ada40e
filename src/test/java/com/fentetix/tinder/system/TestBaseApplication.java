package com.fentetix.tinder.system;

import com.fentetix.tinder.TestServer;

/**
 * Robolectric uses this class in place of BaseApplication (the "Test" prefix). It saves the API
 * server stand-in's address as the app's own server setting, test_server_url, before the app starts.
 */
public class TestBaseApplication extends BaseApplication {

	@Override
	public void onCreate() {
		getSharedPreferences("wowo_preferences", MODE_PRIVATE).edit()
				.putString("test_server_url", TestServer.get().url()).commit();
		super.onCreate();
	}
}
