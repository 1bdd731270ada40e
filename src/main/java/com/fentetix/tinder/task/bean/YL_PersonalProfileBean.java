/*
 * Own profile page data: match count, nickname, signature, post, company name and photos. The
 * nickname, introduce and post fields each come with a review-state field that drives a warning
 * icon.
 */
package com.fentetix.tinder.task.bean;

import java.util.ArrayList;

/**
 * 我的主页资料（user/userDetail.do）
 */
public class YL_PersonalProfileBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Null when the JSON has no data object.
	 */
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * 各 *State 字段：1-正常/审核中 2-未通过（显示警告图标）
	 */
	public static class Data {

		/**
		 * 互相喜欢的人数
		 */
		private int matchNum;

		private String nickname;

		/**
		 * A missing state field reads 0, which is neither of the values listed in the class
		 * comment.
		 */
		private int nicknameState;

		/**
		 * 个性签名
		 */
		private String introduce;

		/**
		 * Same 1/2 scheme as nicknameState, applied to the signature.
		 */
		private int introduceState;

		/**
		 * 职位
		 */
		private String post;

		/**
		 * Same scheme, applied to the post.
		 */
		private int postState;

		private String corporationName;

		/**
		 * Photos as PhotoInfo items: null if the field is absent, empty for an empty array.
		 */
		private ArrayList<PhotoInfo> photoUrls;

		public int getMatchNum() {
			return matchNum;
		}

		public void setMatchNum(int matchNum) {
			this.matchNum = matchNum;
		}

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public int getNicknameState() {
			return nicknameState;
		}

		public void setNicknameState(int nicknameState) {
			this.nicknameState = nicknameState;
		}

		public String getIntroduce() {
			return introduce;
		}

		public void setIntroduce(String introduce) {
			this.introduce = introduce;
		}

		public int getIntroduceState() {
			return introduceState;
		}

		public void setIntroduceState(int introduceState) {
			this.introduceState = introduceState;
		}

		public String getPost() {
			return post;
		}

		public void setPost(String post) {
			this.post = post;
		}

		public int getPostState() {
			return postState;
		}

		public void setPostState(int postState) {
			this.postState = postState;
		}

		public String getCorporationName() {
			return corporationName;
		}

		public void setCorporationName(String corporationName) {
			this.corporationName = corporationName;
		}

		public ArrayList<PhotoInfo> getPhotoUrls() {
			return photoUrls;
		}

		public void setPhotoUrls(ArrayList<PhotoInfo> photoUrls) {
			this.photoUrls = photoUrls;
		}
	}
}
