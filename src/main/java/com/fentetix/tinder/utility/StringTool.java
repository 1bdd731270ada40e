/*
 * Static string helpers. The verify and isChineseEnglish checks reject null or empty input before
 * matching a whole-string regex, while StringSpecial searches for any single listed punctuation
 * character. getCityCode walks CityDataSet's parallel name and code tables, cities first and then
 * provinces.
 */
package com.fentetix.tinder.utility;

import android.content.Context;

import com.fentetix.tinder.spinnerdata.CityDataSet;
import com.fentetix.tinder.system.Wowo;

import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringTool {

	/** 手机号：1 开头的 11 位数字 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/** 英文字母和数字 */
	private static final Pattern ENGLISH = Pattern.compile("^[A-Za-z0-9]+$");

	/** 汉字 */
	private static final Pattern CHINESE = Pattern.compile("^[\\u4e00-\\u9fa5]+$");

	/** 汉字和英文字母 */
	private static final Pattern CHINESE_ENGLISH = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z]+$");

	/** 特殊字符（半角和全角标点符号） */
	private static final Pattern SPECIAL = Pattern
			.compile("[`~!@#$%^&*=+|{}\\[\\]<>/?\\\\'\";:！￥…【】‘’；：“”。，、？《》]");

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static String getString(int resId) {
		return Wowo.appContext.getString(resId);
	}

	/**
	 * 用一个参数格式化字符串资源
	 */
	public static String ComposeString(Context context, int resId, String arg) {
		return context.getString(resId, arg);
	}

	/**
	 * 是否含有特殊字符
	 */
	public static boolean StringSpecial(String str) {
		// Null or empty text is reported as having no special characters.
		if (isEmpty(str)) {
			return false;
		}
		// Uses find rather than matches, so one listed character anywhere is enough, e.g. "ab!c"
		// returns true.
		return SPECIAL.matcher(str).find();
	}

	public static boolean verifyMobile(String mobile) {
		// Requires 11 digits starting with 1 and a second digit of 3 to 9, so "12345678901" fails.
		return !isEmpty(mobile) && MOBILE.matcher(mobile).matches();
	}

	/**
	 * 只含英文字母和数字
	 */
	public static boolean verifyEnglish(String str) {
		return !isEmpty(str) && ENGLISH.matcher(str).matches();
	}

	/**
	 * 只含汉字
	 */
	public static boolean verifyChinese(String str) {
		return !isEmpty(str) && CHINESE.matcher(str).matches();
	}

	/**
	 * 只含汉字和英文字母
	 */
	public static boolean isChineseEnglish(String str) {
		return !isEmpty(str) && CHINESE_ENGLISH.matcher(str).matches();
	}

	/**
	 * Gender 1 is male and 2 female, as registration sends it and the company screens read it.
	 */
	public static boolean isMale(int gender) {
		// Any value other than 1, including 0 for unset, reads as not male.
		return gender == 1;
	}

	/**
	 * 去掉第一项后的新数组
	 */
	public static String[] removeFirstItem(String[] items) {
		// Null or empty input gives an empty array, as does a one-item array.
		if (items == null || items.length == 0) {
			return new String[0];
		}
		String[] result = new String[items.length - 1];
		System.arraycopy(items, 1, result, 0, result.length);
		return result;
	}

	/**
	 * 去掉末尾的 tail，例如 delLastString("北京市", "市") 得到 "北京"
	 */
	public static String delLastString(String str, String tail) {
		// Returns the input unchanged, null included, when either string is empty or the suffix
		// does not match.
		if (isEmpty(str) || isEmpty(tail) || !str.endsWith(tail)) {
			return str;
		}
		return str.substring(0, str.length() - tail.length());
	}

	/**
	 * 城市名转为城市编码；先查城市名，再查省名（直辖市），找不到时返回 ""
	 */
	public static String getCityCode(String cityName) {
		if (isEmpty(cityName)) {
			return "";
		}
		// The tables are parallel: cities[i][j] maps to cityCodes[i][j], and provinces[i] maps to
		// provinceCodes[i].
		CityDataSet dataSet = new CityDataSet();
		String[][] cities = dataSet.getPandc();
		String[][] cityCodes = dataSet.getPandcNum();
		// The first match wins, and cities are searched before provinces, so a name found in both
		// tables gets its city code.
		for (int i = 0; i < cities.length; i++) {
			for (int j = 0; j < cities[i].length; j++) {
				if (cityName.equals(cities[i][j])) {
					return cityCodes[i][j];
				}
			}
		}
		String[] provinces = dataSet.getProvince();
		String[] provinceCodes = dataSet.getProvinceNum();
		for (int i = 0; i < provinces.length; i++) {
			if (cityName.equals(provinces[i])) {
				return provinceCodes[i];
			}
		}
		// Returns "" rather than null, so callers can compare the result without a null check.
		return "";
	}
}
