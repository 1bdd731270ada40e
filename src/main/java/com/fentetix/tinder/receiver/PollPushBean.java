/*
 * Response bean whose data field holds the list of push items returned by a poll.
 */
package com.fentetix.tinder.receiver;

import com.fentetix.tinder.task.bean.BaseBean;

import java.util.ArrayList;

public class PollPushBean extends BaseBean {

	private ArrayList<PushItemBean> data;

	public ArrayList<PushItemBean> getData() {
		return data;
	}

	public void setData(ArrayList<PushItemBean> data) {
		this.data = data;
	}
}
