/*
 * Names the columns of the account table and holds its drop and create statements, a sort order
 * and the cursor positions used with it.
 */
package com.fentetix.tinder.db.table;

import android.provider.BaseColumns;

/**
 * 账号关联的列
 * 
 */
public interface AccountColumns extends BaseColumns {
	/**账号表名*/
	public static final String TABLE_NAME = "account";

	/**账号名称*/
	public static final String ACCOUNT_ID = "account_id";
	/**账号密码*/
	public static final String ACCOUNT_PWD = "account_pwd";
	/**第三方登录的ID*/
	public static final String OPEN_ID = "open_id";
	/**沃窝上次本地登录ID*/
	public static final String ONLINE = "online";
	/**上次登录的时间*/
	public static final String LAST_LOGIN = "last_login";
	/**初始化密码*/
	public static final String INITAL_PWD = "inital_pwd";

	/**
	 * Sorts rows with the largest last_login value first.
	 */
	public static final String ORDER_LAST_LOGIN_DESC = LAST_LOGIN + " DESC ";

	/**删除表语句*/
	public static final String SQL_TABLE_DROP = String.format("DROP TABLE IF EXISTS %s;", TABLE_NAME);

	/**创建表语句
	 * 
	 */
	public static final String SQL_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
			+ _ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ ACCOUNT_ID + " TEXT, "
			+ ACCOUNT_PWD + " TEXT, "
			+ OPEN_ID + " TEXT, "
			+ ONLINE + " INTEGER NOT NULL, " 
			+ LAST_LOGIN + " INTEGER NOT NULL"
			+ ");";

	
	/**
	 * Positions 0 to 5 follow the column order of SQL_TABLE_CREATE, so they hold only for queries
	 * that return all columns in that order.
	 */
	static final int INDEX_ID = 0;
	static final int INDEX_ACCOUNT_ID = 1;
	static final int INDEX_ACCOUNT_PWD = 2;
	static final int INDEX_OPEN_ID = 3;
	static final int INDEX_ONLINE = 4;
	static final int INDEX_LAST_LOGIN = 5;
	static final int INDEX_INITAL_PWD = 6;
}
