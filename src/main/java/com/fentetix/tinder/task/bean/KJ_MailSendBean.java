/*
 * Response wrapper whose data is a single MailItem.
 */
package com.fentetix.tinder.task.bean;

public class KJ_MailSendBean extends BaseBean {

	private MailItem data;

	public MailItem getData() {
		return data;
	}

	public void setData(MailItem data) {
		this.data = data;
	}

}
