/*
 * Wraps one page of usage records: getData() gives a RenyuanUseList holding the page number and a
 * list of RenyuanUseItem rows. Each row is a company name, a use count and an update time kept as
 * text.
 */
package com.fentetix.tinder.task.bean;

import java.util.ArrayList;

public class KJ_RenyuanUseDetailBean extends BaseBean{

	private RenyuanUseList data;
	
	public RenyuanUseList getData() {
		return data;
	}
	
	public void setData(RenyuanUseList data) {
		this.data = data;
	}
	
	public class RenyuanUseList{
		
		private ArrayList<RenyuanUseItem> list;
		/**
		 * Plain value with no bounds check; it stays 0 when never set.
		 */
		private int pageNo;
		
		public ArrayList<RenyuanUseItem> getList() {
			return list;
		}
		
		public int getPageNo() {
			return pageNo;
		}

		public void setList(ArrayList<RenyuanUseItem> list){
			this.list = list;
		}
		
		public void setPageNo(int pageNo) {
			this.pageNo = pageNo;
		}
	}
	
	public class RenyuanUseItem{
		private String companyName; 
		private int num;//使用的次数，根据查看活跃用户或者喜欢了中企正员使用
		/**
		 * Kept as a String, so any date parsing or ordering is left to the caller.
		 */
		private String updateTime ;
		
		public String getCompanyName() {
			return companyName;
		}
		public int getNum() {
			return num;
		}
		public String getUpdateTime() {
			return updateTime;
		}
		public void setCompanyName(String companyName) {
			this.companyName = companyName;
		}
		public void setNum(int num) {
			this.num = num;
		}
		public void setUpdateTime(String updateTime) {
			this.updateTime = updateTime;
		}
	}
}
