/*
 * Column names, statements and cursor positions for a table of text values grouped by category.
 * The composite primary key allows one row per category and key, while the same key may recur
 * under other categories.
 */
package com.fentetix.tinder.db.table;

import android.provider.BaseColumns;

/**
 * 数据字典关联的列
 */
public interface DataDictionaryColumns extends BaseColumns {

	/** 表名 */
	static final String TABLE_NAME = "data_dictionary";
	
	/** 种类 */
	public static final String CATEGORY = "category";
	/** 键 */
	public static final String KEY = "key";
	/** 值 */
	public static final String VALUE = "value";

	/** 排序，key递增 */
	public static final String ORDER_KEY_ASC = KEY + " ASC ";

	/** 删除表语句 */
	public static final String SQL_TABLE_DROP = String.format("DROP TABLE IF EXISTS %s;", TABLE_NAME);

	/** 创建表语句 */
	public static final String SQL_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
			+ CATEGORY + " TEXT  NOT NULL, "
			+ KEY + " TEXT  NOT NULL, "
			+ VALUE + " TEXT  NOT NULL, "
			+ " PRIMARY KEY (" + CATEGORY + ", " + KEY + ") "
			+ ");";

	/**
	 * Positions follow the CREATE order of the three columns.
	 */
	static final int INDEX_CATEGORY = 0;
	static final int INDEX_KEY = 1;
	static final int INDEX_VALUE = 2;

}
