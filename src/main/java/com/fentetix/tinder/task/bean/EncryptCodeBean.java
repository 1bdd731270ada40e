/*
 * Response holding the encryption code that UploadUtils passes to CommitEncrypt when signing
 * upload parameters, along with any cookies the server returned.
 */
package com.fentetix.tinder.task.bean;

import java.util.HashMap;

/**
 * 提交前获取的加密码（account/rcode.do）
 */
public class EncryptCodeBean extends BaseBean {

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data {

		/**
		 * 加密码，随上传一起提交
		 */
		private String code;

		/**
		 * Null when the response carries no cookies.
		 */
		private HashMap<String, String> cookieMap;

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public HashMap<String, String> getCookieMap() {
			return cookieMap;
		}

		public void setCookieMap(HashMap<String, String> cookieMap) {
			this.cookieMap = cookieMap;
		}
	}
}
