/*
 * Describes one message with an id, content, send time, message type, read state and direction
 * code. Unlike the nested MailContentBean.MailItem, it carries an int messageId along with the
 * state and type codes.
 */
package com.fentetix.tinder.task.bean;

public class MailItem {

	private String content;
	private int messageId;
	/**
	 * No values are listed here. The nested MailContentBean.MailItem documents codes 1, 2, 4 and 5
	 * for its field of the same name.
	 */
	private int messageType;
	private String sendTime;
	/**
	 * 0-已读 1-未读
	 */
	private int state;
	private int type; // 1-发送方 2-接收方
	
	public String getContent() {
		return content;
	}

	public int getMessageId() {
		return messageId;
	}

	public int getMessageType() {
		return messageType;
	}

	public String getSendTime() {
		return sendTime;
	}

	public int getState() {
		return state;
	}

	public int getType() {
		return type;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setType(int type) {
		this.type = type;
	}
	
}
