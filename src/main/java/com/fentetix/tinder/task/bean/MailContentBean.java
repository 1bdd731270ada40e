/*
 * Holds one mail conversation: getData() returns a MailContent with a messageList of MailItem
 * entries, plus an avatar, name and user id for each of two sides. Per the field comments, the
 * plain fields give the sender, and the obj fields change meaning with sendType. The sendType they
 * refer to is not a member of these classes. Both nested classes are inner classes and need an
 * enclosing MailContentBean to be created.
 */
package com.fentetix.tinder.task.bean;

import java.util.ArrayList;

public class MailContentBean extends BaseBean{

	private MailContent data;
	
	public MailContent getData() {
		return data;
	}

	public void setData(MailContent data) {
		this.data = data;
	}

	public class MailContent{
		
		/**
		 * Null rather than empty when it was never set, so callers should check it before
		 * iterating.
		 */
		private ArrayList<MailItem> messageList;

		public ArrayList<MailItem> getMessageList() {
			return messageList;
		}

		public void setMessageList(ArrayList<MailItem> messageList) {
			this.messageList = messageList;
		}

		/**
		 * 发送方头像,下同
		 */
		private String avatar;
		
		/**
		 * sendType为1时为接收方头像
		 * sendType为2时为发送方头像
		 */
		private String objAvatar;
		
		/**
		 * 发送方名字,下同
		 */
		private String realName;
		
		/**
		 * sendType为1时为接收方名字
		 * sendType为2时为发送方名字
		 */
		private String objRealName;		
				
		/**
		 * 发送方用户id,下同
		 */
		private String userId;
		
		/**
		 * sendType为1时为接收方用户id
		 * sendType为2时为发送方用户id
		 */
		private String objUserId;

		public String getAvatar() {
			return avatar;
		}

		public String getObjAvatar() {
			return objAvatar;
		}

		public String getRealName() {
			return realName;
		}

		public String getObjRealName() {
			return objRealName;
		}

		public String getUserId() {
			return userId;
		}

		public String getObjUserId() {
			return objUserId;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public void setObjAvatar(String objAvatar) {
			this.objAvatar = objAvatar;
		}

		public void setRealName(String realName) {
			this.realName = realName;
		}

		public void setObjRealName(String objRealName) {
			this.objRealName = objRealName;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public void setObjUserId(String objUserId) {
			this.objUserId = objUserId;
		}
		
		
	}
	
	/**
	 * Unlike the top-level MailItem class in this package, this one has no messageId, state or
	 * type. MailSendBean reuses this nested version as its data.
	 */
	public class MailItem{
		private String content;
		private int messageType; // 1-认识申请已发送的信件 2-邮件已发送信件 4-认识申请已撤回信件 5-被拒绝邮件
		private String sendTime;
		
		public String getContent() {
			return content;
		}
		public int getMessageType() {
			return messageType;
		}
		public String getSendTime() {
			return sendTime;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public void setMessageType(int messageType) {
			this.messageType = messageType;
		}
		public void setSendTime(String sendTime) {
			this.sendTime = sendTime;
		}
		
	}
}
