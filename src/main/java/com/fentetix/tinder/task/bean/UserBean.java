/*
 * Holds one user's account and profile details inside a BaseBean: login and contact data, company
 * and work details, and location. Most fields are private with plain accessors. latitude,
 * longitude, companyShortName and job are public fields with no accessors.
 */
package com.fentetix.tinder.task.bean;

import java.io.Serializable;

public class UserBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String avatarId;
	private String birthday;
	private String companyIcon;
	private String companyName;
	private String nickname;
	private String tempUserId;
	/**
	 * gender, verifyType and fromtag are ints that default to 0 when never set.
	 */
	private int gender;
	private int verifyType;
	private String workSpace;

	private String cityCode;
	private String mobile;
	private String corporationId;
	private int fromtag;

	/**
	 * These coordinates are public and have no accessors, so code reads and writes them directly.
	 * They default to 0.0.
	 */
	public double latitude;

	public double longitude;



	public String getAvatarId() {
		return avatarId;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getCompanyIcon() {
		return companyIcon;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getCorporationId() {
		return corporationId;
	}

	/**
	 * getDep and setDep are aliases for workSpace: they read and write the same field as
	 * getWorkSpace and setWorkSpace. A change made through one pair shows in the other.
	 */
	public String getDep() {
		return workSpace;
	}

	public int getFromtag() {
		return fromtag;
	}

	public int getGender() {
		return gender;
	}

	public String getMobile() {
		return mobile;
	}

	public String getNickname() {
		return nickname;
	}

	/**
	 * Declared among the accessors rather than with the other fields, and reached through a plain
	 * getter and setter like them.
	 */
	private String password;

	public String getPassword() {
		return password;
	}

	/**
	 * post has accessors, while companyShortName and job are public fields. All three are separate
	 * from workSpace.
	 */
	private String post;

	public String companyShortName;

	public String job;

	public String getPost() {
		return post;
	}

	public String getTempUserId() {
		return tempUserId;
	}

	public int getVerifyType() {
		return verifyType;
	}

	public String getWorkSpace() {
		return workSpace;
	}

	public void setAvatarId(String avatarId) {
		this.avatarId = avatarId;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setCompanyIcon(String companyIcon) {
		this.companyIcon = companyIcon;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public void setCorporationId(String corporationId) {
		this.corporationId = corporationId;
	}

	public void setDep(String workSpace) {
		this.workSpace = workSpace;
	}

	public void setFromtag(int fromtag) {
		this.fromtag = fromtag;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPost(String post) {
		this.post = post;
	}

	public void setTempUserId(String tempUserId) {
		this.tempUserId = tempUserId;
	}

	public void setVerifyType(int verifyType) {
		this.verifyType = verifyType;
	}

	public void setWorkSpace(String workSpace) {
		this.workSpace = workSpace;
	}

}
