/*
 * Keeps the signed-in account's session. login and relogin store the server cookies through
 * SPTool, put the account and cookies on the shared Wowo globals, remember the user id and ask
 * DaemonService to fetch system properties; logout undoes the cookies, the globals and two stored
 * keys. Each cookie is stored under its own name, plus a comma-joined list of names under
 * "cookie_keys" that getLocalCookie reads back into a map.
 */
package com.fentetix.tinder.manager;

import android.content.Intent;
import android.text.TextUtils;

import com.fentetix.tinder.db.dao.AccountDao;
import com.fentetix.tinder.service.DaemonService;
import com.fentetix.tinder.system.Wowo;
import com.fentetix.tinder.task.bean.AccountLoginBean;
import com.fentetix.tinder.utility.SPTool;

import java.util.HashMap;
import java.util.Map;

public class AccountManager {

	/**
	 * Held only in memory on this instance; login sets it from the bean, and relogin leaves it
	 * unchanged.
	 */
	private boolean isSavePW = false;

	private static AccountManager manager;

	private AccountManager() {
	}

	public static AccountManager getInatance() {
		if (manager == null) {
			manager = new AccountManager();
		}
		return manager;
	}

	public void clearCookie() {
		// Only the name list is blanked and the per-name values stay stored, but getLocalCookie
		// then returns an empty map because it starts from this list.
		SPTool.put("cookie_keys", "");
	}

	public HashMap<String, String> getLocalCookie() {
		HashMap<String, String> map = new HashMap<String, String>();
		String cookieKey = (String) SPTool.getString("cookie_keys", null);
		System.err.println("获取cookie=" + cookieKey);
		if (!TextUtils.isEmpty(cookieKey)) {
			// For example "sid,uid," splits into sid and uid; any empty pieces are skipped below.
			String[] keys = cookieKey.split(",");
			for (int i = 0; i < keys.length; i++) {
				if (!TextUtils.isEmpty(keys[i])) {
					map.put(keys[i], SPTool.getString(keys[i], null));
				}
			}
		}
		return map;
	}

	// 初始化一个账号
	public void initAccount(AccountLoginBean bean) {
		Wowo.loginAccount = bean.getData();
		Wowo.loginAccount.setLogin(true);
		Wowo.httpClient.setCookie(bean.getData().getCookieMap());
	}

	public boolean isSavePW() {
		return isSavePW;
	}

	public void login(AccountLoginBean bean) {
		saveCookie(bean.getData().getCookieMap());
		setSavePW(bean.isRememberPassword());
		initAccount(bean);
		SPTool.put("key_privious_login_account", bean.getData().getUserId());
		// 启动后台服务获取系统属性
		Intent service = new Intent(Wowo.appContext, DaemonService.class);
		service.putExtra("extra_action", "action_get_sys_property");
		Wowo.appContext.startService(service);
	}

	public void logout() {
		clearCookie();
		AccountDao.getInstance().logout();
		Wowo.loginAccount = null;
		Wowo.httpClient.setCookie(null);
		SPTool.removeKey("key_me_main_enter_userinfo");
		SPTool.removeKey("key_me_main_mytab");
	}

	public void relogin(AccountLoginBean bean) {

		saveCookie(bean.getData().getCookieMap());
		// Unlike login, this does not touch the remember-password flag.
		initAccount(bean);
		SPTool.put("key_privious_login_account", bean.getData().getUserId());
		// 启动后台服务获取系统属性
		Intent service = new Intent(Wowo.appContext, DaemonService.class);
		service.putExtra("extra_action", "action_get_sys_property");
		Wowo.appContext.startService(service);
	}

	public void saveCookie(Map<String, String> cookie) {
		if (cookie != null) {
			StringBuffer cookieKeySet = new StringBuffer();
			for (Map.Entry<String, String> entry : cookie.entrySet()) {
				// Each name is followed by a comma, so {sid=a, uid=b} stores "sid,uid," in the
				// map's iteration order; a name containing a comma would be split apart by
				// getLocalCookie.
				cookieKeySet.append(entry.getKey() + ",");
				SPTool.put(entry.getKey(), entry.getValue());
				System.out.println("Entry = " + entry.getKey());
			}
			SPTool.put("cookie_keys", cookieKeySet.toString());
			System.out.println("cookieKeys = " + cookieKeySet.toString());
		}
	}

	public void setSavePW(boolean isSavePW) {
		this.isSavePW = isSavePW;
	}
}
