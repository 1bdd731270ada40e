/*
 * Carries one push message: XGMessageReceiver builds it from the push JSON with Gson, reads
 * msgType and objUserId to filter it, and passes it as a Serializable extra to DaemonService for
 * display. msgType holds one of the PushType codes, and the avatar bitmap is set only through its
 * setter, never by parsing.
 */
package com.fentetix.tinder.receiver;

import android.graphics.Bitmap;

import java.io.Serializable;

public class PushItemBean implements PushType, Serializable {

	/**
	 * Fixed serial version, so the bean read back from the intent extra matches the class that
	 * wrote it.
	 */
	private static final long serialVersionUID = 5768524534020838428L;
	private String avatar;
	/**
	 * Bitmap is not Serializable: transient keeps it out of the intent extra and out of Gson.
	 */
	private transient Bitmap avatarBitmap;
	private String icon;
	private String message;
	private String msgContent;
	private String msgTitle;
	private int msgType;
	private String objUserId;
	private String title;
	private String invitationCode;


	public String getAvatar() {
		return avatar;
	}

	public Bitmap getAvatarBitmap() {
		return avatarBitmap;
	}

	public String getIcon() {
		return icon;
	}

	public String getInvitationCode() {
		return invitationCode;
	}

	public String getMessage() {
		return message;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public String getMsgTitle() {
		return msgTitle;
	}

	public int getMsgType() {
		return msgType;
	}

	public String getObjUserId() {
		return objUserId;
	}

	public String getTitle() {
		return title;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setAvatarBitmap(Bitmap avatarBitmap) {
		this.avatarBitmap = avatarBitmap;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setInvitationCode(String invitationCode) {
		this.invitationCode = invitationCode;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public void setObjUserId(String objUserId) {
		this.objUserId = objUserId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String toString() {
		// Lists the text fields and msgType, leaving out avatarBitmap and invitationCode. For
		// example, msgType 1 with title "Hi" and all else unset yields "[, objUserId=null,
		// msgType=1, title=Hi, message=null, ...]".
		final StringBuilder sb = new StringBuilder("[");
		sb.append(", objUserId=").append(objUserId);
		sb.append(", msgType=").append(msgType);
		sb.append(", title=").append(title);
		sb.append(", message=").append(message);
		sb.append(", msgTitle=").append(msgTitle);
		sb.append(", msgContent=").append(msgContent);
		sb.append(", icon=").append(icon);
		sb.append(", avatar=").append(avatar);
		sb.append(']');
		return sb.toString();
	}
}
