/*
 * List of companies not yet unlocked; data is the top-level array of Company entries, each with
 * names, a logo, the opposite-gender count and a lock flag.
 */
package com.fentetix.tinder.task.bean;

import java.util.ArrayList;

/**
 * 未解锁的企业列表（company/get_not_unchain_company.do）
 */
public class WWCompanyBean extends BaseBean {

	/**
	 * Null if the data field is missing.
	 */
	private ArrayList<Company> data;

	public ArrayList<Company> getData() {
		return data;
	}

	public void setData(ArrayList<Company> data) {
		this.data = data;
	}

	public static class Company {

		private String companyId;

		private String companyName;

		/**
		 * 企业简称
		 */
		private String shortName;

		private String companyLogo;

		/**
		 * 企业里异性的人数，数字字符串
		 */
		private String oppositeNum;

		/**
		 * 0-已解锁 1-未解锁
		 */
		private int locked;

		public String getCompanyId() {
			return companyId;
		}

		public void setCompanyId(String companyId) {
			this.companyId = companyId;
		}

		public String getCompanyName() {
			return companyName;
		}

		public void setCompanyName(String companyName) {
			this.companyName = companyName;
		}

		public String getShortName() {
			return shortName;
		}

		public void setShortName(String shortName) {
			this.shortName = shortName;
		}

		public String getCompanyLogo() {
			return companyLogo;
		}

		public void setCompanyLogo(String companyLogo) {
			this.companyLogo = companyLogo;
		}

		/**
		 * Returns the raw string, which must be parsed before any arithmetic, e.g.
		 * Integer.parseInt("12") gives 12.
		 */
		public String getOppositeNum() {
			return oppositeNum;
		}

		public void setOppositeNum(String oppositeNum) {
			this.oppositeNum = oppositeNum;
		}

		/**
		 * 0 means unlocked and 1 locked; a missing field also reads 0.
		 */
		public int getLocked() {
			return locked;
		}

		public void setLocked(int locked) {
			this.locked = locked;
		}
	}
}
