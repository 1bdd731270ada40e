/*
 * Column names, statements and cursor positions for the provin table, which is keyed by p_code so
 * each code appears once. ORDER_P_CODE_ASC sorts by that text code.
 */
package com.fentetix.tinder.db.table;

import android.provider.BaseColumns;

/**
 * 省的关联列
 * 
 */
public interface ProvinColumns extends BaseColumns {
	/** 表名 */
	static final String TABLE_NAME = "provin";

	/**省代码*/
	public static final String P_CODE = "p_code";
	/**省名称*/
	public static final String P_NAME = "p_name";

	/**排序，p_code递增*/
	public static final String ORDER_P_CODE_ASC = P_CODE + " ASC ";

	/**删除表语句*/
	public static final String SQL_TABLE_DROP = String.format("DROP TABLE IF EXISTS %s;",
			TABLE_NAME);

	/**创建表语句*/
	public static final String SQL_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
			+ "(" + P_CODE + " TEXT PRIMARY KEY," + P_NAME + " TEXT NOT NULL" + ");";
	
	
	/**
	 * Positions follow the CREATE order, with p_code first and p_name second.
	 */
	static final int INDEX_P_CODE = 0;
	static final int INDEX_P_NAME = 1;
}
