/*
 * Stores short reply texts in the quick_replay table and reads, counts and deletes them. Each row
 * is one text tagged with an owner id and a gender. Rows whose owner is the fixed value
 * USER_ID_SERVER hold server-supplied texts, and the server methods reuse addQuickReplay and
 * queryQuickReplayCount with that owner. One lazily created instance keeps the database handle
 * taken from WowoDb when it is built, and all methods go through that handle. Errors raised inside
 * the try blocks are logged and turned into a zero or an empty list instead of being thrown.
 */
package com.fentetix.tinder.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.fentetix.tinder.db.WowoDb;
import com.fentetix.tinder.db.table.QuickReplayColumns;
import com.fentetix.tinder.task.bean.EmailTemplateBean;
import com.fentetix.tinder.utility.Print;

import java.util.ArrayList;
import java.util.List;

/**
 * 快捷回复Dao
 *
 */
public class QuickReplayDao implements QuickReplayColumns {

	private static final String TAG = "QuickReplayDao";

	private static QuickReplayDao mQuickReplayDao = null;

	// 数据库操作类
	private SQLiteDatabase mDb = null;

	/**
	 * A null handle is only logged here. Later calls on it fail inside their try blocks, so writes
	 * and counts give 0 and queries give an empty list.
	 */
	private QuickReplayDao() {
		mDb = WowoDb.getInstance().getSqlDateBase();
		if (mDb == null) {
			Print.e(TAG, "init SQLiteDatabase failed", null);
		}
	}
	
	/**快捷回复bean*/
	public static class QuickReplay {
		/**快捷回复条目id*/
		public long id;
		/**内容*/
		public String content;
		/**所有者id*/
		public String userId;
		/**性别*/
		public int gender;
		@Override
		public String toString() {
			return new StringBuilder()
				.append("QuickReplay [")
				.append("content:").append(content)
				.append(", id:").append(id)
				.append(", userId:").append(userId)
				.append(", gender:").append(gender)
				.append("]").toString();
		}
	}

	/**
	 * 获得实例
	 * 
	 * @return
	 */
	public final static QuickReplayDao getInstance() {
		// The instance is built on the first call, and every later call returns the same instance
		// and so the same database handle.
		if (mQuickReplayDao == null) {
			mQuickReplayDao = new QuickReplayDao();
		}
		return mQuickReplayDao;
	}

	public long addQuickReplay(String content, String userId, int gender) {

		ContentValues values = null;
		long count = 0;
		try {
			values = new ContentValues();
			// 内容
			values.put(QR_CONTENT, content);
			// 设置当前时间
			values.put(QR_TIMESTAMP, System.currentTimeMillis());
			// 用户id
			values.put(USER_ID, userId);
			// 性别
			values.put(GENDER, gender);
			// insert gives the new row's _ID, or -1 when SQLite rejects the row; the value stays 0
			// only if an exception was thrown.
			count = mDb.insert(TABLE_NAME, null, values);

		} catch (Exception e) {
			Print.e(TAG, "insert quick replay error: ", e);
		}
		return count;
	}

	public long addQuickReplayServer(EmailTemplateBean email, int gender) {

		long count = 0;
		if (email.getData() != null) {

			final int size = email.getData().size();
			// The result counts the entries handed to insert, not confirmed rows. For example,
			// three entries where one is null and one has empty content insert one row and return
			// 1, and null data returns 0.
			for (int index = 0; index < size; index++) {
				// 无效
				if (email.getData().get(index) == null 
						|| TextUtils.isEmpty(email.getData().get(index).getContent()))
					continue;

				addQuickReplayServer(email.getData().get(index).getContent(),
						gender);
				count++;
			}
		}
		return count;
	}

	/**
	 * Server texts differ from user texts only by their owner value, and the result is the new row
	 * id.
	 */
	public long addQuickReplayServer(String content, int gender) {
		return addQuickReplay(content, USER_ID_SERVER, gender);
	}

	public int delQuickReplayServer(int gender) {
		int count = 0;

		try {
			// Only server rows of the given gender are removed; rows owned by users are kept.
			String whereClause = new StringBuilder()
					.append(USER_ID).append(" = ? and ")
					.append(GENDER).append(" = ?")
					.toString();
			String[] whereArgs = new String[] {
					USER_ID_SERVER
					, String.valueOf(gender) };

			count = mDb.delete(TABLE_NAME, whereClause, whereArgs);
		} catch (Exception e) {
			Print.e(TAG, "delQuickReplayServer error: ", e);
		}
		Print.d(TAG, "delQuickReplay count=" + count);
		return count;
	}

	public int delQuickReplay(long id) {
		int count = 0;

		try {
			// This matches the primary key alone, so the row is deleted whatever its owner or
			// gender.
			String whereClause = _ID + " = ?";
			String[] whereArgs = new String[] { String.valueOf(id) };

			count = mDb.delete(TABLE_NAME, whereClause, whereArgs);
		} catch (Exception e) {
			Print.e(TAG, "delQuickReplay error: ", e);
		}
		Print.d(TAG, "delQuickReplay count=" + count);
		return count;
	}

	/**
	 * @param userId 用户id
	 * @param gender 性别
	 * @return 快捷回复
	 */
	public List<QuickReplay> queryQuickReplay(final String userId, final int gender
			, boolean getServerDate) {

		Cursor cursor = null;
		List<QuickReplay> list = new ArrayList<QuickReplay>();
		String selection = null;
		String[] selectionArgs = null;
		// For example, gender 1, userId "42" and getServerDate true give "gender = ? and (user_id
		// = ? or user_id = ? )" with the arguments "1", "42" and "SERVER". The brackets keep the
		// gender filter on both owners.
		if (getServerDate) {
			//同时获取服务器下发的快捷回复
			selection = new StringBuilder()
					.append(GENDER).append(" = ? and (")
					.append(USER_ID).append(" = ? or ")
					.append(USER_ID).append(" = ? )")
					.toString();
			selectionArgs = new String[] { String.valueOf(gender)
					, userId
					, USER_ID_SERVER };
		} else {
			selection = new StringBuilder()
				.append(GENDER).append(" = ? and ")
				.append(USER_ID).append(" = ?")
				.toString();
			selectionArgs = new String[] { String.valueOf(gender)
					, userId };
		}
		try {
			// A null column list returns every column in CREATE order, which the INDEX_ constants
			// rely on. ORDER_DESC groups rows by owner and puts the newest _id first within each
			// owner.
			cursor = mDb.query(TABLE_NAME, null
					, selection
					, selectionArgs, null, null, ORDER_DESC);
			// With no match the list stays empty and is never null.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					QuickReplay quickReplay = new QuickReplay();
					quickReplay.content = cursor.getString(INDEX_QR_CONTENT);
					quickReplay.id = cursor.getLong(INDEX_ID);
					quickReplay.gender = cursor.getInt(INDEX_GENDER);
					quickReplay.userId = cursor.getString(INDEX_USER_ID);

					list.add(quickReplay);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			Print.e(TAG, "query quick replay error: ", e);
		} finally {
			// The cursor is closed on every path, including after an error.
			if (cursor != null) {
				cursor.close();
			}
			cursor = null;
		}
		Print.d(TAG, "queryQuickReplay list=" + list);
		return list;
	}

	/**自定义条数目
	 * @param userId
	 * @return
	 */
	public int queryQuickReplayCount(final String userId, final int gender) {

		String selection = new StringBuilder()
				.append(USER_ID).append(" = ? and ")
				.append(GENDER).append(" = ?")
				.toString();
		String[] selectionArgs = new String[] { userId, String.valueOf(gender) };

		Cursor cursor = null;
		int count = 0;

		try {
			// The count is the size of the full result, and an error leaves it at 0.
			cursor = mDb.query(TABLE_NAME, null, selection, selectionArgs
					, null, null, null);
			if (cursor != null) {
				count = cursor.getCount();
			}
		} catch (Exception e) {
			Print.e(TAG, "query quick replay count error: ", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			cursor = null;
		}
		Print.d(TAG, "queryQuickReplayCount count=" + count);
		return count;
	}
	
	/**服务器条数目
	 * @param gender
	 * @return
	 */
	public int queryQuickReplayServerCount( final int gender) {
		return queryQuickReplayCount(USER_ID_SERVER, gender);
	}
}
