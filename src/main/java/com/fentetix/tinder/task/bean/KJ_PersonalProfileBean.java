/*
 * Serializable response wrapper for a personal profile. Its Data holds values such as age, avatar,
 * company, cover, gender, interests, introduction, labels, nickname, photos, post, real name and
 * work city, and beside several of these an int state field. Data is a static nested class, so it
 * can be built and serialized without an outer instance. It implements Cloneable, and its clone
 * produces a shallow copy.
 */
package com.fentetix.tinder.task.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;

public class KJ_PersonalProfileBean extends BaseBean implements Serializable
{
	/**
	 * Fixed so that serialized profiles stay readable across compatible changes to the class.
	 */
	private static final long serialVersionUID = -661284538943069002L;
	private Data data;
	
	public Data getData()
	{
		return data;
	}
	public void setData(Data data)
	{
		this.data = data;
	}
	public static class Data implements Serializable,Cloneable
	{
		private static final long serialVersionUID = -3688497643993159250L;
		/**
		 * 年龄
		 */
		private int age;
		/**
		 * 头像URL
		 */
		private String avatar;
		
		/**
		 * Kept as a string next to age; nothing here derives one from the other, so each must be
		 * set on its own.
		 */
		private String birthday;
		/**
		 * 所在公司
		 */
		private String corporationName;
		/**
		 * 个人信息-公司是否在审核 两项相同值（0-显示已通过 1-在审核）
		 */
		private int corporationState;
		
		/**
		 * String timestamp; no parsing happens in this class.
		 */
		private String createTime;
		/**
		 * 封面图片地址
		 */
		private String frontCover;
		/**
		 * 个人信息-封面是否在审核
		 */
		private int frontcoverState;
		
		/**
		 * 性别
		 */
		private int gender;
		/**
		 * 兴趣
		 */
		private String interestList;
		/**
		 * 自我介绍
		 */
		private String introduce;
		/**
		 * 个人信息-自我介绍是否在审核
		 */
		private int introduceState;
		
		/**
		 * LinkedList of LabelItem, the same element type that KJ_LabelListBean uses for its list.
		 */
		private LinkedList<LabelItem> labelList;
		/**
		 * 手机是否验证，1-验证
		 */
		private int mobileVerify;
		/**
		 * 呢称
		 */
		private String nickName;
		/**
		 * 个人信息-呢称是否在审核
		 */
		private int nicknameState;
		/**
		 * 相册数量
		 */
		private int photoCount;
		/**
		 * 照片的地址
		 */
		private ArrayList<PhotoInfo> photoUrls;
		/**
		 * 职位
		 */
		private String post;
		/**
		 * 个人信息-头像是否在审核
		 */
		private int avatarState;
		/**
		 * 个人信息-职位是否在审核 两项相同值（0-显示已通过 1-在审核）
		 */
		private int postState;
		/**
		 * 真实姓名
		 */
		private String realName;
		/**
		 * 工作城市ID
		 */
		private String workCity;
		/**
		 * 工作城市	
		 */
		private String workCityName;
		
		
		
		public String getAvatar()
		{
			return avatar;
		}
		
		/**
		 * Returns the stored list reference itself, so changes made through it affect this Data
		 * and any clone that shares the list.
		 */
		public ArrayList<PhotoInfo> getPhotoUrls()
		{
			return photoUrls;
		}
		public void setAvatar(String avatar)
		{
			this.avatar = avatar;
		}
		
		public String getBirthday()
		{
			return birthday;
		}
		public void setBirthday(String birthday)
		{
			this.birthday = birthday;
		}
		public String getCorporationName()
		{
			return corporationName;
		}
		public void setCorporationName(String corporationName)
		{
			this.corporationName = corporationName;
		}
		public String getCreateTime()
		{
			return createTime;
		}
		public void setCreateTime(String createTime)
		{
			this.createTime = createTime;
		}
		public String getFrontCover()
		{
			return frontCover;
		}
		public void setFrontCover(String frontCover)
		{
			this.frontCover = frontCover;
		}
		public int getGender()
		{
			return gender;
		}
		public void setGender(int gender)
		{
			this.gender = gender;
		}
		public String getInterestList()
		{
			return interestList;
		}
		public void setInterestList(String interestList)
		{
			this.interestList = interestList;
		}
		
		public String getNickName()
		{
			return nickName;
		}
		public void setNickName(String nickName)
		{
			this.nickName = nickName;
		}
		/**
		 * Stored separately from photoUrls; setting one does not change the other, so the count
		 * need not equal the list size.
		 */
		public int getPhotoCount()
		{
			return photoCount;
		}
		public void setPhotoCount(int photoCount)
		{
			this.photoCount = photoCount;
		}
		public String getPost()
		{
			return post;
		}
		public void setPost(String post)
		{
			this.post = post;
		}
		public String getRealName()
		{
			return realName;
		}
		public void setRealName(String realName)
		{
			this.realName = realName;
		}
		public String getWorkCity()
		{
			return workCity;
		}
		public void setWorkCity(String workCity)
		{
			this.workCity = workCity;
		}
		public String getWorkCityName()
		{
			return workCityName;
		}
		public void setWorkCityName(String workCityName)
		{
			this.workCityName = workCityName;
		}
		public int getAge()
		{
			return age;
		}
		public void setAge(int age)
		{
			this.age = age;
		}
		public void setPhotoUrls(ArrayList<PhotoInfo> photoUrls)
		{
			this.photoUrls = photoUrls;
		}
		public int getMobileVerify()
		{
			return mobileVerify;
		}
		public void setMobileVerify(int mobileVerify)
		{
			this.mobileVerify = mobileVerify;
		}
		public String getIntroduce()
		{
			return introduce;
		}
		public void setIntroduce(String introduce)
		{
			this.introduce = introduce;
		}
		public LinkedList<LabelItem> getLabelList()
		{
			return labelList;
		}
		public void setLabelList(LinkedList<LabelItem> labelList)
		{
			this.labelList = labelList;
		}
		
		/**
		 * These six state getters return the raw ints with no conversion.
		 */
		public int getAvatarState()
		{
			return avatarState;
		}
		public int getIntroduceState()
		{
			return introduceState;
		}
		public int getCorporationState()
		{
			return corporationState;
		}
		public int getFrontcoverState()
		{
			return frontcoverState;
		}
		public int getNicknameState()
		{
			return nicknameState;
		}
		public int getPostState()
		{
			return postState;
		}
		public void setAvatarState(int avatarState)
		{
			this.avatarState = avatarState;
		}
		public void setIntroduceState(int introduceState)
		{
			this.introduceState = introduceState;
		}
		public void setCorporationState(int corporationState)
		{
			this.corporationState = corporationState;
		}
		public void setFrontcoverState(int frontcoverState)
		{
			this.frontcoverState = frontcoverState;
		}
		public void setNicknameState(int nicknameState)
		{
			this.nicknameState = nicknameState;
		}
		public void setPostState(int postState)
		{
			this.postState = postState;
		}
		/**
		 * Relies on Object.clone, which cannot throw here because Data implements Cloneable. The
		 * copy is shallow: string fields are shared and immutable, but photoUrls and labelList are
		 * the same list objects in both copies, so copy those lists before changing a clone's
		 * lists independently.
		 */
		@Override
		public Object clone() {
			// Stays null only if cloning fails, in which case callers get null instead of an
			// exception.
			Data o = null;
			try {
				// Copies every field value, list references included, into a new object of the
				// same runtime class.
				o = (Data)super.clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
			return o;
		}
		
		
	}
	
	

}
