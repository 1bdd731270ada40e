/*
 * Describes one photo record: its id, its URL, the owning user's id, and two int codes, avatar and
 * verified. All of them are exposed through plain getters and setters with no validation.
 */
package com.fentetix.tinder.task.bean;

import java.io.Serializable;

public class PhotoInfo implements Serializable {

	/**
	 * An explicit serialVersionUID keeps the serialized stream id fixed even when members change.
	 */
	private static final long serialVersionUID = -4497202391365217225L;
	private int avatar;
	private String photoId;
	private String photoUrl;
	private String userId;
	private int verified;

	public int getAvatar() {
		return avatar;
	}

	public String getPhotoId() {
		return photoId;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public String getUserId() {
		return userId;
	}

	public int getVerified() {
		return verified;
	}

	public void setAvatar(int avatar) {
		this.avatar = avatar;
	}

	public void setPhotoId(String photoId) {
		this.photoId = photoId;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setVerified(int verified) {
		this.verified = verified;
	}

}
