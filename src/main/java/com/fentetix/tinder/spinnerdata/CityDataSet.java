/*
 * Loads province and city names and codes from an asset once into static arrays shared by every
 * instance. The four arrays run in parallel: province[i] and provinceNum[i] name province i, and
 * pandc[i][j] with pandcNum[i][j] give its cities. addOption gives one instance its own longer
 * copies, so the shared data is never changed. getRightShowCityName shortens a "province city"
 * label for display.
 */
package com.fentetix.tinder.spinnerdata;

import com.fentetix.tinder.system.Wowo;
import com.fentetix.tinder.upgrade.FileUtils;
import com.fentetix.tinder.utility.Print;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 省、市数据，来自 assets/city_data.json。
 * 编码为8位：国内城市以 "101" 开头，省的编码为城市编码末3位换成 "000"；国外统一归入省 "99999999"。
 * 名称不带 "市"，如 "北京"。
 */
public class CityDataSet {

	private static final String TAG = "CityDataSet";

	private static final String CITY_DATA_FILE = "city_data.json";

	/** 文件中读出的数据，只读一次，各实例共用（addOption 生成新数组，不改动它们） */
	private static String[] sProvince;
	private static String[] sProvinceNum;
	private static String[][] sPandc;
	private static String[][] sPandcNum;

	/** 省名 */
	private String[] province;
	/** 省编码 */
	private String[] provinceNum;
	/** 每个省的城市名 */
	private String[][] pandc;
	/** 每个省的城市编码 */
	private String[][] pandcNum;

	/**
	 * Each instance starts pointing at the shared arrays; until addOption is called, the getters
	 * return those shared objects.
	 */
	public CityDataSet() {
		load();
		province = sProvince;
		provinceNum = sProvinceNum;
		pandc = sPandc;
		pandcNum = sPandcNum;
	}

	public String[] getProvince() {
		return province;
	}

	public String[] getProvinceNum() {
		return provinceNum;
	}

	public String[][] getPandc() {
		return pandc;
	}

	public String[][] getPandcNum() {
		return pandcNum;
	}

	/**
	 * 在最前面加一个只有一个城市的省，如 ("不限", "", "不限", "")，之后它的下标为0
	 */
	public void addOption(String provName, String provCode, String cityName, String cityCode) {
		// Example: 34 provinces become 35 with the new entry at index 0 and every old index
		// shifted by one. Calling it twice stacks two entries, and the last call ends up first.
		province = prepend(province, provName);
		provinceNum = prepend(provinceNum, provCode);
		pandc = prepend(pandc, new String[] { cityName });
		pandcNum = prepend(pandcNum, new String[] { cityCode });
	}

	/**
	 * "省 市" 的显示文字：省为 "国外" 或与市同名（直辖市）时只显示市，否则原样显示
	 */
	public static String getRightShowCityName(String wholeCity) {
		if (wholeCity == null) {
			return null;
		}
		// Splits at the first space. "北京 北京" returns "北京", "国外 东京" returns "东京", "广东 广州" stays as
		// it is, and a name with no space is returned unchanged.
		int index = wholeCity.indexOf(' ');
		if (index < 0) {
			return wholeCity;
		}
		String prov = wholeCity.substring(0, index);
		String city = wholeCity.substring(index + 1);
		if ("国外".equals(prov) || prov.equals(city)) {
			return city;
		}
		return wholeCity;
	}

	/**
	 * Copies references into an array one longer, leaving the input untouched.
	 */
	private static String[] prepend(String[] array, String item) {
		String[] result = new String[array.length + 1];
		result[0] = item;
		System.arraycopy(array, 0, result, 1, array.length);
		return result;
	}

	private static String[][] prepend(String[][] array, String[] item) {
		String[][] result = new String[array.length + 1][];
		result[0] = item;
		System.arraycopy(array, 0, result, 1, array.length);
		return result;
	}

	/**
	 * 读取并解析城市数据文件；出错时为空列表
	 */
	private static synchronized void load() {
		// The shared arrays are non-null after the first load, even a failed one, so the file is
		// read at most once.
		if (sProvince != null) {
			return;
		}
		String[] provinceNames = new String[0];
		String[] provinceCodes = new String[0];
		String[][] cityNames = new String[0][];
		String[][] cityCodes = new String[0][];
		InputStream in = null;
		try {
			in = Wowo.appContext.getAssets().open(CITY_DATA_FILE);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			// Expects {"provinces":[{"name","code","cities":[{"name","code"}]}]}. A missing key or
			// a wrong type throws JSONException.
			JSONArray provinces = new JSONObject(out.toString("UTF-8")).getJSONArray("provinces");
			int count = provinces.length();
			provinceNames = new String[count];
			provinceCodes = new String[count];
			cityNames = new String[count][];
			cityCodes = new String[count][];
			for (int i = 0; i < count; i++) {
				JSONObject prov = provinces.getJSONObject(i);
				provinceNames[i] = prov.getString("name");
				provinceCodes[i] = prov.getString("code");
				JSONArray cities = prov.getJSONArray("cities");
				cityNames[i] = new String[cities.length()];
				cityCodes[i] = new String[cities.length()];
				for (int j = 0; j < cities.length(); j++) {
					JSONObject city = cities.getJSONObject(j);
					cityNames[i][j] = city.getString("name");
					cityCodes[i][j] = city.getString("code");
				}
			}
		} catch (IOException e) {
			// An IOException can come only from opening or reading the file, before any array is
			// replaced, so the arrays are still empty here.
			Print.e(TAG, "read " + CITY_DATA_FILE + " error", e);
		} catch (JSONException e) {
			Print.e(TAG, "parse " + CITY_DATA_FILE + " error", e);
			// Parsing may fail part way through filling the arrays, so they are reset to empty
			// rather than left half filled.
			provinceNames = new String[0];
			provinceCodes = new String[0];
			cityNames = new String[0][];
			cityCodes = new String[0][];
		} finally {
			FileUtils.closeInputStream(in);
		}
		// Stored even after an error, so a failed load leaves empty lists for the life of the
		// process.
		sProvince = provinceNames;
		sProvinceNum = provinceCodes;
		sPandc = cityNames;
		sPandcNum = cityCodes;
	}
}
