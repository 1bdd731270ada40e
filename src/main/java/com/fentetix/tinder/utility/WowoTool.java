/*
 * Helpers for account forms: a password length check, newline stripping, colour and screen-width
 * lookups, and getRequestParams. getRequestParams turns a UserBean into form name/value pairs,
 * sending each string field through addParam, which drops empty ones. The two int fields skip
 * addParam and are always sent.
 */
package com.fentetix.tinder.utility;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.fentetix.tinder.task.bean.UserBean;

import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;

/**
 * 业务相关的通用方法
 */
public class WowoTool {

	/** 密码长度 6 到 16 位 */
	private static final int PASSWORD_MIN_LENGTH = 6;
	private static final int PASSWORD_MAX_LENGTH = 16;

	public static boolean checkPasswordLength(String password) {
		// Both bounds are inclusive, so 6 and 16 characters pass; null fails.
		return password != null && password.length() >= PASSWORD_MIN_LENGTH
				&& password.length() <= PASSWORD_MAX_LENGTH;
	}

	/**
	 * 去掉换行符
	 */
	public static String noEnterInput(String input) {
		if (input == null) {
			return null;
		}
		// Removes \r and \n separately, so "\r\n", lone \r and lone \n all vanish, e.g. "a\r\nb"
		// becomes "ab".
		return input.replace("\r", "").replace("\n", "");
	}

	public static int getColor(Context context, int colorRes) {
		return context.getResources().getColor(colorRes);
	}

	/**
	 * 屏幕宽度（像素）
	 */
	public static int getDisplayWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Width in pixels for the current orientation, so it changes when the screen rotates.
		return dm.widthPixels;
	}

	/**
	 * 注册/申请邀请码的参数。userId 是邀请码校验得到的临时用户id，workCity 是城市编码；空的字段不发送，
	 * gender 和 verifyType 总是发送。
	 */
	public static ArrayList<BasicNameValuePair> getRequestParams(UserBean userBean) {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		addParam(params, "userId", userBean.getTempUserId());
		addParam(params, "mobile", userBean.getMobile());
		addParam(params, "password", userBean.getPassword());
		addParam(params, "corporationId", userBean.getCorporationId());
		addParam(params, "corporationName", userBean.getCompanyName());
		// Sent even when 0, as its decimal text, e.g. "0".
		params.add(new BasicNameValuePair("gender", userBean.getGender() + ""));
		addParam(params, "nickname", userBean.getNickname());
		addParam(params, "birthday", userBean.getBirthday());
		addParam(params, "post", userBean.getPost());
		addParam(params, "dep", userBean.getDep());
		addParam(params, "workCity", userBean.getCityCode());
		addParam(params, "avatarId", userBean.getAvatarId());
		// Like gender, verifyType is always sent as decimal text.
		params.add(new BasicNameValuePair("verifyType", userBean.getVerifyType() + ""));
		return params;
	}

	private static void addParam(ArrayList<BasicNameValuePair> params, String name, String value) {
		// Null and "" are both skipped, so the server never receives an empty field.
		if (!StringTool.isEmpty(value)) {
			params.add(new BasicNameValuePair(name, value));
		}
	}
}
