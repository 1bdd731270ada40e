/*
 * Reads and prunes cached JSON responses stored in the JsonCacheColumns table. One instance holds
 * the database taken from WowoDb when it is first created. findCache returns the newest row for a
 * task and user, and deleteGarbageCache drops rows whose LAST_TIME is older than seven days.
 */
package com.fentetix.tinder.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fentetix.tinder.db.WowoDb;
import com.fentetix.tinder.db.table.JsonCacheColumns;
import com.fentetix.tinder.utility.Print;

/**
 * 网络请求json缓存Dao
 */
public class JsonCacheDao implements JsonCacheColumns {

	private static final String TAG = "JsonCacheDao";

	/** 缓存的有效期：7天，更早的缓存视为垃圾数据 */
	private static final long CACHE_KEEP_TIME = 7L * 24 * 60 * 60 * 1000;

	private static JsonCacheDao mJsonCacheDao = null;

	// 数据库操作类
	private SQLiteDatabase mDb = null;

	/**
	 * The database is fetched once for the life of the singleton; a null result is only logged.
	 */
	private JsonCacheDao() {
		mDb = WowoDb.getInstance().getSqlDateBase();
		if (mDb == null) {
			Print.e(TAG, "init SQLiteDatabase failed", null);
		}
	}

	/**
	 * 获得实例
	 */
	public final static synchronized JsonCacheDao getInstance() {
		if (mJsonCacheDao == null) {
			mJsonCacheDao = new JsonCacheDao();
		}
		return mJsonCacheDao;
	}

	/**
	 * 删除超过有效期的缓存
	 */
	public void deleteGarbageCache() {
		int count = 0;
		try {
			String whereClause = LAST_TIME + " < ?";
			// The cutoff is now minus 604,800,000 ms, passed as a string bound argument; rows with
			// an earlier LAST_TIME are deleted.
			String[] whereArgs = new String[] { String.valueOf(System.currentTimeMillis() - CACHE_KEEP_TIME) };
			count = mDb.delete(TABLE_NAME, whereClause, whereArgs);
		} catch (Exception e) {
			// Any failure is logged, and count stays 0 in the debug log.
			Print.e(TAG, "deleteGarbageCache error: ", e);
		}
		Print.d(TAG, "deleteGarbageCache count=" + count);
	}

	/**
	 * 查找该用户该任务最新的一条缓存json，没有时返回null
	 * 
	 * @param taskKey 任务的键值
	 * @param userId 所有者id
	 */
	public String findCache(int taskKey, String userId) {
		String json = null;
		Cursor cursor = null;
		String selection = TASK_KEY + " = ? and " + USER_ID + " = ?";
		String[] selectionArgs = new String[] { String.valueOf(taskKey), userId };
		try {
			// Sorting by LAST_TIME DESC with limit "1" returns only the newest matching row.
			cursor = mDb.query(TABLE_NAME, null, selection, selectionArgs, null, null, LAST_TIME + " DESC", "1");
			if (cursor != null && cursor.moveToFirst()) {
				// INDEX_JSON is a position in the full column list, since the null projection
				// returns every column in table order.
				json = cursor.getString(INDEX_JSON);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return json;
	}
}
