/*
 * Company unlock response; data.errcode separates insufficient points (10) from a successful
 * unlock.
 */
package com.fentetix.tinder.task.bean;

/**
 * 解锁企业（company/unchain_company.do）
 */
public class UnlockBean extends BaseBean {

	/**
	 * Null when no data object is returned.
	 */
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data {

		/**
		 * 10-积分不足，需邀请好友；其他-解锁成功
		 */
		private int errcode;

		public int getErrcode() {
			return errcode;
		}

		public void setErrcode(int errcode) {
			this.errcode = errcode;
		}
	}
}
