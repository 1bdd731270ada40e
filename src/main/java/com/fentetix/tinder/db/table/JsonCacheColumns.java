/*
 * Column names, statements and cursor positions for a table that caches JSON text per owner,
 * gender and task key, together with an optional queried user id and the time the JSON was stored.
 * Only obj_user_id may be null, and gender is stored as text while task_key is stored as an
 * integer.
 */
package com.fentetix.tinder.db.table;

import android.provider.BaseColumns;

/**
 * json缓存关联的列
 * 
 */
public interface JsonCacheColumns extends BaseColumns {

	/** 表名 */
	static final String TABLE_NAME = "json_cache";

	/**性别，一种性别对应一个json数据*/
	static final String GENDER = "gender";
	/** 所有者id */
	static final String USER_ID = "user_id";
	/**被查询的用户的id*/
	public static final String OBJ_USER_ID = "obj_user_id";
	/**任务的名字, 用于区分存取的是什么json*/
	static final String TASK_KEY = "task_key"; 
	/**存储的json*/
	static final String JSON = "json";
	/**存储json的时间*/
	static final String LAST_TIME = "last_time";

	/** 删除表语句 */
	static final String SQL_TABLE_DROP = String.format("DROP TABLE IF EXISTS %s;", TABLE_NAME);

	/** 创建表语句 */ 
	static final String SQL_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
			+ _ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ GENDER + " TEXT NOT NULL,"
			+ USER_ID + " TEXT NOT NULL,"
			+ OBJ_USER_ID + " TEXT,"
			+ TASK_KEY + " INTEGER NOT NULL,"
			+ JSON + " TEXT NOT NULL,"
			+ LAST_TIME + " INTEGER NOT NULL" 
			+ ");";

	/**
	 * Positions 0 to 6 follow the CREATE order, starting with _id.
	 */
	static final int INDEX_ID = 0;
	static final int INDEX_GENDER = 1;
	static final int INDEX_USER_ID = 2;
	static final int INDEX_OBJ_USER_ID = 3;
	static final int INDEX_TASK_KEY = 4;
	static final int INDEX_JSON = 5;
	static final int INDEX_LAST_TIME = 6;
}
