/*
 * Carries a company search result as a bare list of CompanyInfo records under data, with no
 * wrapper object or paging fields. CompanyInfo is a static nested Serializable class, so it needs
 * no enclosing bean and can be serialized and passed on by itself.
 */
package com.fentetix.tinder.task.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class KJ_SearchCompanyBean extends BaseBean{
	private ArrayList<CompanyInfo> data;

	public ArrayList<CompanyInfo> getData() {
		return data;
	}

	public void setData(ArrayList<CompanyInfo> data) {
		this.data = data;
	}
	
	public static class CompanyInfo implements Serializable{
		/**
		 * A fixed id means Java serialization will not reject earlier serialized copies for an id
		 * mismatch after compatible field changes.
		 */
		private static final long serialVersionUID = 1L;
		//企业ID
		private int companyId;
		//企业LOGO
		private String companyLogo;
		//企业名称
		private String companyName="";
		//企业简称
		private String companyShortName;
		//企业创建时间
		private String createTime;
		//所属行业
		private String industry;
		//注册号
		private String registerNum;

		public int getCompanyId() {
			return companyId;
		}

		public String getCompanyLogo() {
			return companyLogo;
		}

		/**
		 * Returns "" rather than null when nothing was set, because the field starts as an empty
		 * string. Only an explicit setCompanyName(null) makes it null, while the other string
		 * fields start as null.
		 */
		public String getCompanyName() {
			return companyName;
		}

		public String getCompanyShortName() {
			return companyShortName;
		}

		public String getCreateTime() {
			return createTime;
		}

		public String getIndustry() {
			return industry;
		}

		public String getRegisterNum() {
			return registerNum;
		}

		public void setCompanyId(int companyId) {
			this.companyId = companyId;
		}

		public void setCompanyLogo(String companyLogo) {
			this.companyLogo = companyLogo;
		}

		public void setCompanyName(String companyName) {
			this.companyName = companyName;
		}

		public void setCompanyShortName(String companyShortName) {
			this.companyShortName = companyShortName;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		public void setIndustry(String industry) {
			this.industry = industry;
		}

		public void setRegisterNum(String registerNum) {
			this.registerNum = registerNum;
		}
	}
}
