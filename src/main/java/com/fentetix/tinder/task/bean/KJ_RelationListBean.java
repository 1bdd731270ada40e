/*
 * Holds a response whose payload is one Data object with three counters and a list of people, each
 * described by an ItemInfo. Callers read getData() and then walk getList(). Nothing here fills or
 * checks the values, so a missing list stays null and missing counters stay 0. Data and ItemInfo
 * are inner (non-static) classes: each instance is tied to an enclosing KJ_RelationListBean, and
 * outside code can only create one through an existing bean, as in bean.new ItemInfo().
 */
package com.fentetix.tinder.task.bean;

import java.util.ArrayList;

public class KJ_RelationListBean extends BaseBean{
	/**
	 * Stays null until setData is called, so callers should check it before reading the counters.
	 */
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}
	
	public class Data{

		/**
		 * 喜欢中企正员的总数
		 */
		private int likeNum;
		
		/**
		 * Holds one entry per listed person and is null rather than empty when it was never set.
		 */
		private ArrayList<ItemInfo> list;
		
		private int lookNum;
		
		/**
		 * 最近查看他人的数量
		 */
		private int recentLookedNum;

		public int getLikeNum() {
			return likeNum;
		}

		public ArrayList<ItemInfo> getList() {
			return list;
		}

		public int getLookNum() {
			return lookNum;
		}

		public int getRecentLookedNum() {
			return recentLookedNum;
		}

		public void setLikeNum(int likeNum) {
			this.likeNum = likeNum;
		}

		public void setList(ArrayList<ItemInfo> list) {
			this.list = list;
		}

		public void setLookNum(int lookNum) {
			this.lookNum = lookNum;
		}

		public void setRecentLookedNum(int recentLookedNum) {
			this.recentLookedNum = recentLookedNum;
		}
		
	}
	
	/**
	 * Age is kept as a String rather than an int, so it reaches the caller unparsed. Gender and
	 * likeState are int codes whose values are given in their field comments.
	 */
	public class ItemInfo{
		
		/**
		 * 喜欢人员年龄
		 */
		private String age;
		
		/**
		 * 喜欢人员头像
		 */
		private String avatar;
		
		/**
		 * 喜欢人员企业简称
		 */
		private String companyShortName;
		
		/**
		 * 喜欢人员性别：0-男 1-女
		 */
		private int gender;
		
		/**
		 * 是否双方喜欢：0-没有 1-有
		 */
		private int likeState;
		
		/**
		 * 喜欢人员昵称
		 */
		private String nickName;
		
		/**
		 * 喜欢人员职位
		 */
		private String post;
		
		/**
		 * 喜欢人员用户id
		 */
		private String userId;

		public String getAge() {
			return age;
		}

		public String getAvatar() {
			return avatar;
		}

		public String getCompanyShortName() {
			return companyShortName;
		}

		public int getGender() {
			return gender;
		}

		public int getLikeState() {
			return likeState;
		}

		public String getNickName() {
			return nickName;
		}

		public String getPost() {
			return post;
		}

		public String getUserId() {
			return userId;
		}

		public void setAge(String age) {
			this.age = age;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public void setCompanyShortName(String companyShortName) {
			this.companyShortName = companyShortName;
		}

		public void setGender(int gender) {
			this.gender = gender;
		}

		public void setLikeState(int likeState) {
			this.likeState = likeState;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public void setPost(String post) {
			this.post = post;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}
	}
}
