/*
 * Column names, statements and cursor positions for the city table, where c_code is the primary
 * key, so each code appears at most once.
 */
package com.fentetix.tinder.db.table;

import android.provider.BaseColumns;

/**
 * 城市关联的列
 * 
 */
public interface CityColumns extends BaseColumns {
	/** 表名 */
	static final String TABLE_NAME = "city";

	/**城市代码*/
	public static final String C_CODE = "c_code";
	/**所在城市名称*/
	public static final String C_NAME = "c_name";

	/**排序，c_code递增*/
	public static final String ORDER_C_CODE_ASC = C_CODE + " ASC ";

	/**删除表语句*/
	public static final String SQL_TABLE_DROP = String.format("DROP TABLE IF EXISTS %s;", TABLE_NAME);

	/**创建表语句*/
	public static final String SQL_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
			+ C_CODE + " TEXT PRIMARY KEY,"
			+ C_NAME + " TEXT NOT NULL"
			+ ");";
	
	
	/**
	 * Positions follow the CREATE order, with c_code first and c_name second.
	 */
	static final int INDEX_c_CODE = 0;
	static final int INDEX_c_NAME = 1;
}
