/*
 * Returns the sent message as MailContentBean's nested MailItem, not as the top-level MailItem
 * class.
 */
package com.fentetix.tinder.task.bean;

public class MailSendBean extends BaseBean{

	private MailContentBean.MailItem data;
	
	public MailContentBean.MailItem getData() {
		return data;
	}

	public void setData(MailContentBean.MailItem data) {
		this.data = data;
	}
}
