/*
 * Response carrying the unread message count inside data; the count reads 0 when absent, and data
 * is null when the JSON has no data object.
 */
package com.fentetix.tinder.task.bean;

/**
 * 未读消息数（message/notReadCount.do）
 */
public class UnReadBean extends BaseBean {

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data {

		/**
		 * 未读消息条数
		 */
		private int notReadCount;

		public int getNotReadCount() {
			return notReadCount;
		}

		public void setNotReadCount(int notReadCount) {
			this.notReadCount = notReadCount;
		}
	}
}
