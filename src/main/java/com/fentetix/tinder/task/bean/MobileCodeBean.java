/*
 * Response shared by sending a mobile code and registering by mobile; data carries the cookie map
 * the server returns after registration.
 */
package com.fentetix.tinder.task.bean;

import java.util.HashMap;

/**
 * 手机验证码发送 / 手机注册（account/mobileCodeSend.do, account/registerByMobile.do）
 */
public class MobileCodeBean extends BaseBean {

	/**
	 * Null when the JSON has no data object, so callers check it before reading cookies.
	 */
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data {

		/**
		 * 注册成功后服务器下发的cookie
		 */
		private HashMap<String, String> cookieMap;

		public HashMap<String, String> getCookieMap() {
			return cookieMap;
		}

		public void setCookieMap(HashMap<String, String> cookieMap) {
			this.cookieMap = cookieMap;
		}
	}
}
