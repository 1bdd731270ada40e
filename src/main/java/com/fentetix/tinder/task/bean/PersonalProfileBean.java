/*
 * Holds one user's profile page as a BaseBean subclass that carries a single nested Data record of
 * profile fields. Data has only plain getters and setters with no checks, so any field stays null
 * or zero until something sets it. Data is both Serializable and Cloneable, so a profile can be
 * handed on as a serialized object or copied with clone before being edited. Editing the copy's
 * int and String fields leaves the original's fields unchanged.
 */
package com.fentetix.tinder.task.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 个人主页实体类
 * 
 */
public class PersonalProfileBean extends BaseBean {

	/**
	 * The profile payload; it is null until setData is called, so callers of getData must allow
	 * for a missing profile.
	 */
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * Data is a static nested class, so a Data can be created and serialized without an outer
	 * PersonalProfileBean. Its serialVersionUID is fixed at 1L, so the stream id does not change
	 * when members are edited.
	 */
	public static class Data implements Serializable, Cloneable {
		private static final long serialVersionUID = 1L;
		private String avatar;
		private String userName;
		private String introduce;
		private String birthday;
		/**
		 * The status and type codes are ints, while the verification flags further down are
		 * Strings. Compare these with == and those with equals.
		 */
		private int avatarStatus;
		private int companyStatus;
		private String companyId;
		private int companyVerifyType;
		private String companyName;
		private String department;
		private String position;
		private String height;
		private String registerPhoto;
		private String education;
		private String children;
		private String marriage;
		private String car;
		private String house;
		/**
		 * The counts and age are kept as Strings, so callers must parse them before any arithmetic
		 * and must handle null or non-numeric text.
		 */
		private String photoCount;
		private String secretCount;
		private int gender;
		private int isSecret;
		private int likeStatus;
		/**
		 * The list is held by reference: setPhotoList stores the caller's list itself and
		 * getPhotoList returns that same list. Edits made through either side show in this Data.
		 */
		private List<String> photoList;
		private String age;
		private String isCameraVerify;
		private String isWorkcardVerify;
		private String isMobileVerify;
		private int hidden;

		public String getAvatar() {
			return avatar;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public String getIntroduce() {
			return introduce;
		}

		public void setIntroduce(String introduce) {
			this.introduce = introduce;
		}

		public String getBirthday() {
			return birthday;
		}

		public void setBirthday(String birthday) {
			this.birthday = birthday;
		}

		public int getAvatarStatus() {
			return avatarStatus;
		}

		public void setAvatarStatus(int avatarStatus) {
			this.avatarStatus = avatarStatus;
		}

		public int getCompanyStatus() {
			return companyStatus;
		}

		public void setCompanyStatus(int companyStatus) {
			this.companyStatus = companyStatus;
		}

		public String getCompanyId() {
			return companyId;
		}

		public void setCompanyId(String companyId) {
			this.companyId = companyId;
		}

		public int getCompanyVerifyType() {
			return companyVerifyType;
		}

		public void setCompanyVerifyType(int companyVerifyType) {
			this.companyVerifyType = companyVerifyType;
		}

		public String getCompanyName() {
			return companyName;
		}

		public void setCompanyName(String companyName) {
			this.companyName = companyName;
		}

		public String getDepartment() {
			return department;
		}

		public void setDepartment(String department) {
			this.department = department;
		}

		public String getPosition() {
			return position;
		}

		public void setPosition(String position) {
			this.position = position;
		}

		public String getHeight() {
			return height;
		}

		public void setHeight(String height) {
			this.height = height;
		}

		public String getRegisterPhoto() {
			return registerPhoto;
		}

		public void setRegisterPhoto(String registerPhoto) {
			this.registerPhoto = registerPhoto;
		}

		public String getEducation() {
			return education;
		}

		public void setEducation(String education) {
			this.education = education;
		}

		public String getChildren() {
			return children;
		}

		public void setChildren(String children) {
			this.children = children;
		}

		public String getMarriage() {
			return marriage;
		}

		public void setMarriage(String marriage) {
			this.marriage = marriage;
		}

		public String getCar() {
			return car;
		}

		public void setCar(String car) {
			this.car = car;
		}

		public String getHouse() {
			return house;
		}

		public void setHouse(String house) {
			this.house = house;
		}

		public String getPhotoCount() {
			return photoCount;
		}

		public void setPhotoCount(String photoCount) {
			this.photoCount = photoCount;
		}

		public String getSecretCount() {
			return secretCount;
		}

		public void setSecretCount(String secretCount) {
			this.secretCount = secretCount;
		}

		public int getGender() {
			return gender;
		}

		public void setGender(int gender) {
			this.gender = gender;
		}

		public int getIsSecret() {
			return isSecret;
		}

		public void setIsSecret(int isSecret) {
			this.isSecret = isSecret;
		}

		public int getLikeStatus() {
			return likeStatus;
		}

		public void setLikeStatus(int likeStatus) {
			this.likeStatus = likeStatus;
		}

		public List<String> getPhotoList() {
			return photoList;
		}

		public void setPhotoList(List<String> photoList) {
			this.photoList = photoList;
		}

		public String getAge() {
			return age;
		}

		public void setAge(String age) {
			this.age = age;
		}

		public String getIsCameraVerify() {
			return isCameraVerify;
		}

		public void setIsCameraVerify(String isCameraVerify) {
			this.isCameraVerify = isCameraVerify;
		}

		public String getIsWorkcardVerify() {
			return isWorkcardVerify;
		}

		public void setIsWorkcardVerify(String isWorkcardVerify) {
			this.isWorkcardVerify = isWorkcardVerify;
		}

		public String getIsMobileVerify() {
			return isMobileVerify;
		}

		public void setIsMobileVerify(String isMobileVerify) {
			this.isMobileVerify = isMobileVerify;
		}

		public int getHidden() {
			return hidden;
		}

		public void setHidden(int hidden) {
			this.hidden = hidden;
		}

		/**
		 * Makes a shallow copy through Object.clone. The ints and String references are copied,
		 * but photoList is the same list object in both copies, so changing its contents through
		 * the clone also changes the original.
		 */
		@Override
		public Object clone() {
			Data o = null;
			try {
				o = (Data) super.clone();
			} catch (CloneNotSupportedException e) {
				// If cloning fails, the stack trace is printed and o is still null, so clone
				// returns null instead of throwing.
				e.printStackTrace();
			}
			return o;
		}

	}

}
