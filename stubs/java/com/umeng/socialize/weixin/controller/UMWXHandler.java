/*
 * Stand-in for the Umeng social share SDK: the WeChat platform handler, for chats or, with
 * setToCircle(true), for Moments. No WeChat client is reached; the handler only keeps what it
 * is given.
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {

	private boolean toCircle;
	private String title;
	private String targetUrl;

	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	public void setToCircle(boolean toCircle) {
		this.toCircle = toCircle;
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
