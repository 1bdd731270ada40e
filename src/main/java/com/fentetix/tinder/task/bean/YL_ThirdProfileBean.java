/*
 * Another user's profile response. Data inherits every field of KJ_ThirdProfileBean.Data and adds
 * the last activity time; Gson also fills inherited fields, so one JSON object populates both
 * levels.
 */
package com.fentetix.tinder.task.bean;

/**
 * 第三人主页。Data 即 KJ_ThirdProfileBean.Data 加上活跃时间。
 */
public class YL_ThirdProfileBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * 第三人信息，含 KJ_ThirdProfileBean.Data 的全部字段
	 */
	public static class Data extends KJ_ThirdProfileBean.Data {

		private static final long serialVersionUID = 1L;

		/**
		 * 最近活跃时间，如推荐卡片的 activeTime
		 */
		private String activityTime;

		public String getActivityTime() {
			return activityTime;
		}

		public void setActivityTime(String activityTime) {
			this.activityTime = activityTime;
		}
	}
}
