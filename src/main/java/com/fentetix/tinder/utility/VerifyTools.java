/*
 * Whole-string regex checks for email, Han-and-letter text, mobile numbers and passwords; each
 * returns false for null.
 */
package com.fentetix.tinder.utility;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class VerifyTools {

	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	private static final Pattern CHINESE_ENGLISH = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z]+$");

	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/** 6 到 16 位英文字母或数字 */
	private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,16}$");

	public static boolean isEmail(String email) {
		// Each pattern needs at least one character, so an empty string also fails.
		return email != null && EMAIL.matcher(email).matches();
	}

	public static boolean isJustChineseAndEnglish(String str) {
		return str != null && CHINESE_ENGLISH.matcher(str).matches();
	}

	public static boolean isMobileNO(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}

	/**
	 * "abc12" fails at five characters and "abc123" passes; any symbol or space fails.
	 */
	public static boolean verifyPassword(String password) {
		return password != null && PASSWORD.matcher(password).matches();
	}
}
