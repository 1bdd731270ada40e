/*
 * Wraps a short profile summary inside a BaseBean subclass: an avatar, a user name and a percent
 * value, all stored as Strings.
 */
package com.fentetix.tinder.task.bean;

public class ProfileBean extends BaseBean {

	private ProfileItme data;

	public ProfileItme getData() {
		return data;
	}

	public void setData(ProfileItme data) {
		this.data = data;
	}

	/**
	 * ProfileItme is an inner, non-static class, so creating one directly needs an enclosing
	 * ProfileBean instance.
	 */
	public class ProfileItme {

		private String avatar;
		private String percent;
		private String userName;

		public String getAvatar() {
			return avatar;
		}

		public String getPercent() {
			return percent;
		}

		public String getUserName() {
			return userName;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public void setPercent(String percent) {
			this.percent = percent;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

	}

}
