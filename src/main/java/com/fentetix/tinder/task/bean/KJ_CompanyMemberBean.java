/*
 * List of company members, each ProfileItem holding the id, nickname, age, post and avatar parsed
 * from the JSON.
 */
package com.fentetix.tinder.task.bean;

import java.util.ArrayList;

/**
 * 企业成员列表（company/companyUsers.do）
 */
public class KJ_CompanyMemberBean extends BaseBean {

	/**
	 * The list is the top-level data value: null if the field is missing, empty for an empty JSON
	 * array.
	 */
	private ArrayList<ProfileItem> data;

	public ArrayList<ProfileItem> getData() {
		return data;
	}

	public void setData(ArrayList<ProfileItem> data) {
		this.data = data;
	}

	public static class ProfileItem {

		private String userId;

		private String nickName;

		/**
		 * Reads 0 when the field is missing.
		 */
		private int age;

		/**
		 * 职位
		 */
		private String post;

		private String avatar;

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getNickName() {
			return nickName;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public int getAge() {
			return age;
		}

		public void setAge(int age) {
			this.age = age;
		}

		public String getPost() {
			return post;
		}

		public void setPost(String post) {
			this.post = post;
		}

		public String getAvatar() {
			return avatar;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}
	}
}
