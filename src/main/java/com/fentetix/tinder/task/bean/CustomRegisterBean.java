/*
 * Response to an invitation-code application; data wraps the returned user id and is null if the
 * JSON has no data field.
 */
package com.fentetix.tinder.task.bean;

/**
 * 申请邀请码（account/apply.do）
 */
public class CustomRegisterBean extends BaseBean {

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data {

		private String userId;

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}
	}
}
