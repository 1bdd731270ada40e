/*
 * Column names, statements and cursor positions for the quick_replay table used by QuickReplayDao.
 */
package com.fentetix.tinder.db.table;

import android.provider.BaseColumns;

/**
 * 快捷回复的列
 */
public interface QuickReplayColumns extends BaseColumns {
	/** 表名 */
	public static final String TABLE_NAME = "quick_replay";

	/** 快捷回复内容 */
	public static final String QR_CONTENT = "qr_content";
	public static final String QR_TIMESTAMP = "qr_timestamp";
	public static final String USER_ID = "user_id";
	public static final String GENDER = "gender";

	/**
	 * Owner value stored in user_id for server-supplied texts, so those texts share the table with
	 * user texts.
	 */
	public static final String USER_ID_SERVER = "SERVER";
	/**
	 * Sorts by user_id ascending, then by _id descending.
	 */
	public static final String ORDER_DESC = USER_ID + ",_id DESC ";

	/** 删除表语句 */
	public static final String SQL_TABLE_DROP = String.format("DROP TABLE IF EXISTS %s;", TABLE_NAME);

	public static final String SQL_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
			+ _ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ QR_CONTENT + " TEXT NOT NULL,"
			+ QR_TIMESTAMP + " INTEGER NOT NULL,"
			+ USER_ID + " TEXT NOT NULL,"
			+ GENDER + " INTEGER NOT NULL"
			+ ");";

	/**
	 * Positions 0 to 4 follow the CREATE order, starting with _id.
	 */
	static final int INDEX_ID = 0;
	static final int INDEX_QR_CONTENT = 1;
	static final int INDEX_QR_TIMESTAMP = 2;
	static final int INDEX_USER_ID = 3;
	static final int INDEX_GENDER = 4;
}
