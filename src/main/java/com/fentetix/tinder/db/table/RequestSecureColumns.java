package com.fentetix.tinder.db.table;

import android.provider.BaseColumns;

/**
 *请求记录关联的列
 */

public interface RequestSecureColumns extends BaseColumns {
	
	/** 表名 */
	public static final String TABLE_NAME = "request_secure";
	
	/**
	 *发送的真名认证的请求来自本机用户的USerId
	 */
	public static final String MY_USER_ID = "my_user_id"; 
	
	/**
	 * request_secure 的 返回的时间戳
	 */
	public static final String REQUEST_TIME = "request_time";
	
	/**
	 *发送的真名认证的请求的对象的UserId
	 */
	public static final String USER_ID = "user_id";

	/** 排序,time 递减,_id递增　*/
	public static final String ORDER_ASC = REQUEST_TIME + " DESC , " 
											+ _ID + " ASC ";

	/** 删除表语句 */
	public static final String SQL_TABLE_DROP = String.format("DROP TABLE IF EXISTS %s;", TABLE_NAME);
	/** 创建表语句 */
	public static final String SQL_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
			+ _ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ REQUEST_TIME + " TEXT NOT NULL,"
			+ USER_ID + " TEXT NOT NULL,"
			+ MY_USER_ID + " TEXT NOT NULL"
			+ ");";
	
}
