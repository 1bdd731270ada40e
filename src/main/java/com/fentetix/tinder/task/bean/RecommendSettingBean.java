/*
 * Recommendation settings from the server: an age range and a distance value, all ints that read
 * as 0 when missing.
 */
package com.fentetix.tinder.task.bean;

/**
 * 推荐设置（setting/getRecommendSet.do）
 */
public class RecommendSettingBean extends BaseBean {

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data {

		/**
		 * The age bounds are stored as received; nothing here checks that ageMin is not above
		 * ageMax.
		 */
		private int ageMin;

		private int ageMax;

		/**
		 * 最大距离
		 */
		private int distanceMin;

		public int getAgeMin() {
			return ageMin;
		}

		public void setAgeMin(int ageMin) {
			this.ageMin = ageMin;
		}

		public int getAgeMax() {
			return ageMax;
		}

		public void setAgeMax(int ageMax) {
			this.ageMax = ageMax;
		}

		public int getDistanceMin() {
			return distanceMin;
		}

		public void setDistanceMin(int distanceMin) {
			this.distanceMin = distanceMin;
		}
	}
}
