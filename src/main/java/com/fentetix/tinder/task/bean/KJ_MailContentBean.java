/*
 * Response wrapper whose MailContent pairs avatar, nickname and user id with objAvatar,
 * objNickName and objUserId. It also adds a gender, a likeState and a list of MailItem messages.
 */
package com.fentetix.tinder.task.bean;

import java.util.ArrayList;

public class KJ_MailContentBean extends BaseBean{
	
	private MailContent data;

	public MailContent getData() {
		return data;
	}

	public void setData(MailContent data) {
		this.data = data;
	}

	/**
	 * Non-static inner class, bound to an enclosing KJ_MailContentBean instance.
	 */
	public class MailContent {
		
		/**
		 * Six strings declared together; each avatar, nickName and userId field has an
		 * obj-prefixed counterpart with its own accessors.
		 */
		private String avatar, nickName, objAvatar, objNickName, userId, objUserId ;
		
		private int gender;

		public String getAvatar() {
			return avatar;
		}

		public int getGender() {
			return gender;
		}
	
		/**
		 * Raw int with no value mapping defined here; it is declared between accessors, and its
		 * getter is the last method in the class.
		 */
		private int likeState;
		
		/**
		 * An unset list reads as null, not as an empty list.
		 */
		private ArrayList<MailItem> messageList;
		
		public ArrayList<MailItem> getMessageList() {
			return messageList;
		}

		public String getNickName() {
			return nickName;
		}

		public String getObjAvatar() {
			return objAvatar;
		}

		public String getObjNickName() {
			return objNickName;
		}

		public String getObjUserId() {
			return objUserId;
		}

		public String getUserId() {
			return userId;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public void setGender(int gender) {
			this.gender = gender;
		}

		public void setLikeState(int likeState) {
			this.likeState = likeState;
		}

		public void setMessageList(ArrayList<MailItem> messageList) {
			this.messageList = messageList;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public void setObjAvatar(String objAvatar) {
			this.objAvatar = objAvatar;
		}

		public void setObjNickName(String objNickName) {
			this.objNickName = objNickName;
		}

		public void setObjUserId(String objUserId) {
			this.objUserId = objUserId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public int getLikeState() {
			return likeState;
		}
		
		
	}

}
