/*
 * Holds the account data returned by login, registration and cookie login: BaseBean's status
 * fields plus data. Two client-side flags, rememberPassword here and login in LoginAccount, are
 * transient, so neither Gson nor Java serialization carries them. LoginAccount implements
 * Serializable and its cookie map is a HashMap, so the whole account, cookies included, can pass
 * through Java serialization.
 */
package com.fentetix.tinder.task.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 登录、注册、cookie 登录返回的账号信息，data 即 Wowo.loginAccount。
 */
public class AccountLoginBean extends BaseBean {

	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Null when the JSON has no data field.
	 */
	private LoginAccount data;

	/**
	 * 是否记住密码：客户端标记，不来自服务器（transient，Gson 不读写）。
	 */
	private transient boolean rememberPassword;

	public LoginAccount getData() {
		return data;
	}

	public void setData(LoginAccount data) {
		this.data = data;
	}

	/**
	 * False on any bean freshly parsed or deserialized, since the field is transient.
	 */
	public boolean isRememberPassword() {
		return rememberPassword;
	}

	public void setRememberPassword(boolean rememberPassword) {
		this.rememberPassword = rememberPassword;
	}

	/**
	 * 当前登录的账号
	 */
	public static class LoginAccount implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * 账号状态，2-账号已被禁用
		 */
		public int state;

		private String userId;

		/**
		 * 认证状态：1-已认证 -3-需重新认证 其他-认证审核页
		 */
		private int verify;

		private int isUserCore;

		/**
		 * 1-需要设置密码
		 */
		private int type;

		private String companyId;

		private String companyName;

		private String companyAvatar;

		private String userName;

		private String nickname;

		/**
		 * 邀请码
		 */
		private String code;

		private int gender;

		/**
		 * 服务器下发的cookie，登录后放入 HttpClient
		 */
		private HashMap<String, String> cookieMap;

		/**
		 * 是否已登录，客户端设置
		 */
		private transient boolean login;

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public int getVerify() {
			return verify;
		}

		public void setVerify(int verify) {
			this.verify = verify;
		}

		public int getIsUserCore() {
			return isUserCore;
		}

		public void setIsUserCore(int isUserCore) {
			this.isUserCore = isUserCore;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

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

		public String getCompanyAvatar() {
			return companyAvatar;
		}

		public void setCompanyAvatar(String companyAvatar) {
			this.companyAvatar = companyAvatar;
		}

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public int getGender() {
			return gender;
		}

		public void setGender(int gender) {
			this.gender = gender;
		}

		/**
		 * Returns the map itself, not a copy, so a caller's changes show up in the account.
		 */
		public HashMap<String, String> getCookieMap() {
			return cookieMap;
		}

		public void setCookieMap(HashMap<String, String> cookieMap) {
			this.cookieMap = cookieMap;
		}

		/**
		 * Returns false after Gson parsing or deserialization, since the field is transient, until
		 * setLogin(true) is called.
		 */
		public boolean isLogin() {
			return login;
		}

		public void setLogin(boolean login) {
			this.login = login;
		}
	}
}
