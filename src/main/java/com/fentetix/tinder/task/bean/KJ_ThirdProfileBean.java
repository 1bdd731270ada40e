/*
 * Holds another user's profile as shown to the viewer: getData() returns one Data record with
 * identity, company, verification states, photo counts, labels, photos and the like state. Most
 * states are small int codes described at each field, while distance, birthday and companyId are
 * strings. Data is a static nested class that is Serializable and Cloneable, so it can be stored,
 * passed on or copied without a KJ_ThirdProfileBean. clone() gives a shallow copy, so labelList
 * and photoUrls stay shared between the copy and the original.
 */
package com.fentetix.tinder.task.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;

public class KJ_ThirdProfileBean extends BaseBean{

	private Data data;
	
	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * 第三人信息
	 */
	public static class Data implements Serializable , Cloneable{
		private static final long serialVersionUID = 1L;
		
		/**
		 * Given as an int, separately from birthday; nothing here keeps the two consistent.
		 */
		private int age;
		private String avatar;//用户头像
		
		/**
		 * 头像审核状态：1-未通过 2-已通过 3-未上传 4-审核中 5-变更审核中
		 */
		private int avatarState;
		
		/**
		 * 出生日期，例如1998-10-12
		 */
		private String birthday;

		/**
		 * Kept as a String, while KJ_SearchCompanyBean.CompanyInfo uses an int companyId, so
		 * comparing the two needs a conversion.
		 */
		private String companyId;

		/**
		 * 企业简称，例如：中国移动
		 */
		private String companyShortName;
		
		/**
		 * 星座，如摩羯座
		 */
		private String constellation;
		
		/**
		 * 个人正在就职的企业
		 */
		private String corporationName;
		
		/**
		 * 就职认证状态：0-未认证 1-认证中 2-认证通过 3-认证不通过
		 */
		private int corporationState;
		
		/**
		 * 用户间距离，单位为米
		 */
		private String distance;

		/**
		 * The cover photo has its own review state in frontCoverState, which uses the same 1 to 5
		 * codes as avatarState. Each photo can therefore be pending or rejected independently of
		 * the other.
		 */
		private String frontCover;//用户形象照
		//1-未通过 2-已通过 3-未上传 4-审核中 5-变更审核中
		private int frontCoverState;

		/**
		 * 性别 : 0-男 1-女
		 */
		private int gender;

		/**
		 * 兴趣标签, 多个用逗号","分隔，示例：游泳,游戏
		 */
		private String interestList;

		private String introduce;

		/**
		 * 标签列表
		 */
		private LinkedList<LabelItem> labelList;

		/**
		 * 生活照片数量
		 */
		private int life;

		/**
		 * 是否喜欢此用户： 0-未喜欢 1-已喜欢
		 */
		private int likeState;
		
		/**
		 * 恋爱照数量
		 */
		private int love;

		/**
		 * 情感状态: 1-待告白 2-被告白 3-随缘换 4-宁缺毋滥 5-情感空白
		 */
		private int marriage;

		private int match;

		private int mobileVerify;//为1 已认证

		private String nickName;//个人昵称

		/**
		 * Holds the PhotoInfo entries. The life and love fields hold separate counts, and nothing
		 * here keeps them in line with this list's size.
		 */
		private ArrayList<PhotoInfo> photoUrls;

		/**
		 * 职位
		 */
        private String post;

        /**
         * 用户编号
         */
		private String userId;
        
        /**
         * 所在城市，例如:北京，广州
         */
        private String workCity;

	      
		public int getAge() {
			return age;
		}

		public String getAvatar() {
			return avatar;
		}

		public int getAvatarState() {
			return avatarState;
		}

		public String getBirthday() {
			return birthday;
		}
		
		public String getCompanyId() {
			return companyId;
		}

		public String getCompanyShortName() {
			return companyShortName;
		}

		public String getConstellation() {
			return constellation;
		}

		public String getCorporationName() {
			return corporationName;
		}

		public int getCorporationState() {
			return corporationState;
		}

		public String getDistance() {
			return distance;
		}

		public String getFrontCover() {
			return frontCover;
		}

		
		public int getFrontCoverState() {
			return frontCoverState;
		}

		public int getGender() {
			return gender;
		}

		public String getInterestList() {
			return interestList;
		}

		public String getIntroduce() {
			return introduce;
		}

		/**
		 * Returns the stored list itself, so changes the caller makes show up in this Data and in
		 * any clone made from it.
		 */
		public LinkedList<LabelItem> getLabelList() {
			return labelList;
		}

		public int getLife() {
			return life;
		}

		public int getLikeState() {
			return likeState;
		}

		public int getLove() {
			return love;
		}

		public int getMarriage() {
			return marriage;
		}

		public int getMatch() {
			return match;
		}

		public int getMobileVerify() {
			return mobileVerify;
		}

		public String getNickName() {
			return nickName;
		}

		public ArrayList<PhotoInfo> getPhotoUrls() {
			return photoUrls;
		}

		public String getPost() {
			return post;
		}

		public String getUserId() {
			return userId;
		}

		public String getWorkCity() {
			return workCity;
		}

		public void setAge(int age) {
			this.age = age;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public void setAvatarState(int avatarState) {
			this.avatarState = avatarState;
		}

		public void setBirthday(String birthday) {
			this.birthday = birthday;
		}
		
		public void setCompanyId(String companyId) {
			this.companyId = companyId;
		}

		public void setCompanyShortName(String companyShortName) {
			this.companyShortName = companyShortName;
		}

		public void setConstellation(String constellation) {
			this.constellation = constellation;
		}

		public void setCorporationName(String corporationName) {
			this.corporationName = corporationName;
		}

		public void setCorporationState(int corporationState) {
			this.corporationState = corporationState;
		}

		public void setDistance(String distance) {
			this.distance = distance;
		}

		public void setFrontCover(String frontCover) {
			this.frontCover = frontCover;
		}

		public void setFrontCoverState(int frontCoverState) {
			this.frontCoverState = frontCoverState;
		}

		public void setGender(int gender) {
			this.gender = gender;
		}

		public void setInterestList(String interestList) {
			this.interestList = interestList;
		}

		public void setIntroduce(String introduce) {
			this.introduce = introduce;
		}

		public void setLabelList(LinkedList<LabelItem> labelList) {
			this.labelList = labelList;
		}

		public void setLife(int life) {
			this.life = life;
		}

		public void setLikeState(int likeState) {
			this.likeState = likeState;
		}

		public void setLove(int love) {
			this.love = love;
		}

		public void setMarriage(int marriage) {
			this.marriage = marriage;
		}

		public void setMatch(int match) {
			this.match = match;
		}

		public void setMobileVerify(int mobileVerify) {
			this.mobileVerify = mobileVerify;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public void setPhotoUrls(ArrayList<PhotoInfo> photoUrls) {
			this.photoUrls = photoUrls;
		}

		public void setPost(String post) {
			this.post = post;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}
		
		public void setWorkCity(String workCity) {
			this.workCity = workCity;
		}

		/**
		 * Object.clone copies each field value, so strings and ints end up independent, but
		 * labelList and photoUrls point to the same lists as the original. Give a copy new lists
		 * before editing its entries if the original must stay unchanged.
		 */
		@Override
		public Object clone() {
			Data o = null;
			try {
				// This call cannot throw, because Data implements Cloneable, so the catch branch
				// and its null return are not reached in practice. Callers still receive an Object
				// and must cast it back to Data.
				o = (Data)super.clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
			return o;
		}
	}
}
