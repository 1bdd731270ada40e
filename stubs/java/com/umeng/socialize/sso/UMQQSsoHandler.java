/*
 * Stand-in for the Umeng social share SDK: the QQ platform handler. No QQ client is reached;
 * the handler only keeps what it is given.
 */
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler {

	private String title;
	private String targetUrl;

	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	/** Nothing to register with: shares go through UMSocialService alone. */
	public void addToSocialSDK() {
	}
}
