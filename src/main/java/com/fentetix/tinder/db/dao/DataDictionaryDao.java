package com.fentetix.tinder.db.dao;

import com.fentetix.tinder.utility.SPTool;

/**
 * 数据字典Dao。字典的数据存在 data_dictionary 表中，表的版本号存在 SharedPreferences 中：
 * 表被删除时要同时清除版本号，下次才会重新获取字典。
 */
public class DataDictionaryDao {

	/** 数据字典版本号的 SharedPreferences 键 */
	private static final String KEY_DATA_DICTIONARY_VERSION = "key_data_dictionary_version";

	private static DataDictionaryDao mDataDictionaryDao = null;

	/**
	 * Opens no database, so it is safe to call from WowoDbProvider.dropTables while the database
	 * helper is still upgrading.
	 */
	private DataDictionaryDao() {
	}

	/**
	 * 获得实例
	 */
	public final static synchronized DataDictionaryDao getInstance() {
		if (mDataDictionaryDao == null) {
			mDataDictionaryDao = new DataDictionaryDao();
		}
		return mDataDictionaryDao;
	}

	/**
	 * 清除数据字典的版本号
	 */
	public void clearDataDictionaryVersion() {
		SPTool.removeKey(KEY_DATA_DICTIONARY_VERSION);
	}
}
