/*
 * Serializable response wrapper whose Data holds a list of MessageInfo entries. It also defines
 * three client-side view-type constants, 0, 1 and 2, which are kept distinct so that each one
 * selects its own row layout.
 */
package com.fentetix.tinder.task.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class KJ_MailBean extends BaseBean implements Serializable{
	
	
	/**
	 * 常量说明。
	 * 1.为客户端自定义类型，与服务器字段type无关。但是一般也从服务器获取信息组合而来
	 */
	/**
	 * 邮件类型,用在Recycler的viewType
	 */
	public static final int MAIL_TYPE_EMAIL = 0;
	/**
	 * 系统通知，用在Recycler的viewType
	 */
	public static final int MAIL_TYPE_SYSTEM_NOTICE = 1;
	/**
	 * 三观和公司标签的提示，用在Recycler的viewType
	 */
	public static final int MAIL_TYPE_SANGUAN_TIP = 2;
	
	private static final long serialVersionUID = 1015394894310532433L;
	private Data data;
	public Data getData() {
		return data;
	}
	public void setData(Data data) {
		this.data = data;
	}
	public class Data implements Serializable{
		/**
		 * Package-private, so code in the same package can reach the list without the getter.
		 */
		ArrayList<MessageInfo> list;

		public ArrayList<MessageInfo> getList() {
			return list;
		}

		public void setList(ArrayList<MessageInfo> list) {
			this.list = list;
		}

	}

}
