/*
 * Keeps, for each pair of logged-in user and target user, the time of a request in the
 * request_secure table. Adding, deleting one entry and querying take the owner from
 * Wowo.loginAccount at call time, while modifyRequestTime takes the owner as an argument. As a
 * result, rows written under one login are not seen by these calls under another login. As in
 * QuickReplayDao, one lazily created instance holds the WowoDb handle.
 */
package com.fentetix.tinder.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fentetix.tinder.db.WowoDb;
import com.fentetix.tinder.db.table.RequestSecureColumns;
import com.fentetix.tinder.system.Wowo;
import com.fentetix.tinder.utility.Print;

public class RequestSecureDao implements RequestSecureColumns {

	private static final String TAG = "RequestSecureDao";
	
	private static RequestSecureDao secureDao =null;
	
	// 数据库操作类
	private SQLiteDatabase mDb;
	
	private RequestSecureDao() {
		mDb = WowoDb.getInstance().getSqlDateBase();
		if (mDb == null) {
			Print.e(TAG, "init SQLiteDatabase failed", null);
		}
	}
	
	public final static RequestSecureDao getInstance() {
		if (secureDao == null) {
			secureDao = new RequestSecureDao();
		}
		return secureDao;
	}
	
	/**添加
	 * @param secure
	 * @return
	 */
	public long addRequestSecure(RequestSecureEntity secure) {
		
		ContentValues values = new ContentValues();
		long id = 0L;
		// 请求时间
		values.put(REQUEST_TIME, secure.time);
		// 用户ID
		values.put(USER_ID, secure.userId);
		// The owner column comes from the current login at the moment the row is written.
		values.put(MY_USER_ID, Wowo.loginAccount.getUserId());
		
		try {
			// Returns the new row id, -1 if SQLite rejects the row, or 0 after an exception.
			id = mDb.insert(TABLE_NAME, null, values);
		} catch (Exception e) {
			Print.e(TAG, "addSayHi error: ", e);
		}

		return id;
	}
	
	
	/**删除所有记录
	 * @return
	 */
	public long delAllContent() {
		// 记录条数
		long count = 0;

		try {
			// 删除所有的记录
			count = mDb.delete(TABLE_NAME, null, null);

		} catch (Exception e) {
			Print.e(TAG, "delAllContent error: ", e);
		}

		Print.d(TAG, "delAllContent count=" + count);

		return count;
	}
	
	/**删除某一条数据
	 * @param userId
	 * @return
	 */
	public long delItemContent(String userId) {
		
		// 记录条数
		long count = 0;

		try {
			//删除当前登录用户对该用户的记录
			String whereClause = USER_ID + " = ? and " + MY_USER_ID + " = ?";
			String[] whereArgs = new String[] { userId,Wowo.loginAccount.getUserId() };
			count = mDb.delete(TABLE_NAME, whereClause, whereArgs);

		} catch (Exception e) {
			Print.e(TAG, "delItemContent error: ", e);
		}

		return count;
	}
	
	/**更新时间记录
	 * @param userId
	 * @param time
	 * @return
	 */
	public long modifyRequestTime(String userId, long time, String myUserId) {
		ContentValues values = new ContentValues();
		// 请求时间
		values.put(REQUEST_TIME, time);

		String whereClause = new StringBuilder().append(USER_ID).append(" = ? and ")
				.append(MY_USER_ID).append("=?")
				.toString();
		String[] whereArgs = new String[] {userId ,myUserId};
		
		// Returns the number of rows changed, which is 0 if the pair has no row. Unlike the other
		// methods, this one does not catch exceptions.
		return mDb.update(TABLE_NAME, values, whereClause, whereArgs);
	}
	
	/**获取请求时间
	 * @param userId
	 * @return
	 */
	public long queryRequestSecure(String userId) {
		
		long requestTime = 0;
		
		Cursor cursor = null ;
		
		String[] selectionArgs = new String[]{userId,Wowo.loginAccount.getUserId()};
		
		cursor = mDb.query(TABLE_NAME, null, USER_ID + "=? and " + MY_USER_ID + "=?", selectionArgs, null, null, null);
		
		// If several rows match, the time from the last row read wins; with no match the result
		// stays 0.
		while(cursor.moveToNext()){
			requestTime = cursor.getLong(cursor.getColumnIndex(REQUEST_TIME));
		}
		cursor.close();
		return requestTime;
	}
		
	public static class RequestSecureEntity {
		
		private long id;
		private long time;
		private String userId;
		/**
		 * Filled from the login that is current when the entity is built.
		 */
		private String myUserId = Wowo.loginAccount.getUserId();

		public RequestSecureEntity(String userId,long time) {
			this.userId = userId;
			this.time = time;
		}
		
	}
}
