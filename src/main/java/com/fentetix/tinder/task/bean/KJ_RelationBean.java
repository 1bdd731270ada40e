/*
 * Response wrapper whose Data carries four integer counters for likes, blacklists, views and
 * matches, with plain accessors and no range checks.
 */
package com.fentetix.tinder.task.bean;

public class KJ_RelationBean extends BaseBean {

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * Static nested, so a Data can be created on its own without a KJ_RelationBean.
	 */
	public static class Data {

		/**
		 * 喜欢数
		 */
		private int likeNum;
		
		/**
		 * 拉黑数
		 */
		private int blackNum;

		/**
		 * 看过数
		 */
		private int lookNum;

		/**
		 * 匹配数
		 */
		private int matchNum;

		public int getBlackNum() {
			return blackNum;
		}

		public int getLikeNum() {
			return likeNum;
		}

		public int getLookNum() {
			return lookNum;
		}

		public int getMatchNum() {
			return matchNum;
		}

		public void setBlackNum(int blackNum) {
			this.blackNum = blackNum;
		}

		public void setLikeNum(int likeNum) {
			this.likeNum = likeNum;
		}

		public void setLookNum(int lookNum) {
			this.lookNum = lookNum;
		}

		public void setMatchNum(int matchNum) {
			this.matchNum = matchNum;
		}

	}

}
