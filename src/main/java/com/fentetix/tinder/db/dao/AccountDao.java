/*
 * Reads and writes rows of the account table on the shared WowoDb handle. Passwords go through
 * DesUtil encrypt before they are stored and through decrypt after they are read. login first sets
 * every row offline through logout, then either updates the matching row (relogin) or inserts a
 * new one, so the row just logged in is the only one left online. modifyOnlinePwd then targets
 * rows with online = 1.
 */
package com.fentetix.tinder.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.fentetix.tinder.db.WowoDb;
import com.fentetix.tinder.db.table.AccountColumns;
import com.fentetix.tinder.utility.DesUtil;
import com.fentetix.tinder.utility.Print;

import java.util.ArrayList;

public class AccountDao implements AccountColumns {
	private static final String TAG = "AccountDao";
	
	private static AccountDao mAccountDao;
	private SQLiteDatabase mDb;
	
	/**
	 * Takes the handle once, and this DAO uses it for its whole life. A null handle is only
	 * logged.
	 */
	private AccountDao() {
		mDb = WowoDb.getInstance().getSqlDateBase();
	
		if(mDb == null){
			Print.e(TAG, "init SQLiteDatabase failed",null);
		}

	}

	public static class Account {
		public long id;
		public String account;
		public String accountId;
		public String accountPwd; 				//密码
		public int online;
		public long lastLogin;
		@Override
		public String toString() {
			return "QuickReplay [id:" + id + ", account:" + account + ", accountId:" + accountId + ", accountPwd:" + accountPwd + ", online:" + online + ", lastLogin:" + lastLogin + "]";
		}
	}
	
	/**
	 * Returns the _id (column 0) of the first row whose account_id matches. It returns 0 when the
	 * id is empty, when no row matches or when the query throws. login treats any value above 0 as
	 * an existing account.
	 */
	private long getAccountId(String accountId) {
		long id = 0;
		Cursor cur = null;
        try {
        	if(!TextUtils.isEmpty(accountId)){
        		StringBuilder selection = new StringBuilder();
                String[] arrayOfString = null;

                if(!TextUtils.isEmpty(accountId)){
                	selection.append("account_id = ? ");
    				arrayOfString = new String[1];
    				arrayOfString[0] = accountId;
                }
    			
    			cur = mDb.query("account", null, selection.toString() , arrayOfString, null, null, null);
				if(cur.getCount()>0){
    				cur.moveToFirst();
    				id = cur.getLong(0);
    			}
        	}
			
		} catch (Exception e) {
			Print.e(TAG, "isAccountExists error accountId="+accountId, e);
		}finally{
			if(cur != null){
				cur.close();
			}
		}
        
        return id;
	 }

	/**
	 * Creates one shared DAO on first use; that first call also opens the database through
	 * WowoDb.getInstance.
	 */
	public static final AccountDao getInstance() {
		if (mAccountDao == null) {
			mAccountDao = new AccountDao();
		}
		return mAccountDao;
	}
	
	
	
	/**
	 * A null account returns 0 without touching the database. Otherwise db.insert returns the new
	 * row id, or -1 if SQLite rejects the row. If encrypting a non-empty password throws,
	 * account_pwd is left out of the row. An empty or null password is stored as given.
	 */
	public static long addAccount(SQLiteDatabase db, AccountDao.Account account) {
		
		if (account == null) {
			return 0;
		}
		
		ContentValues cv = new ContentValues();
		cv.put("account_id", account.accountId);
		cv.put("online", account.online);
		cv.put("last_login", account.lastLogin);
		if (!TextUtils.isEmpty(account.accountPwd)) {
			try {
				cv.put("account_pwd",
						new DesUtil().encrypt(account.accountPwd));
			} catch (Exception e) {
				Print.e(TAG, "relogin error:", e);
			}
		} else {
			cv.put("account_pwd", account.accountPwd);
		}
		
		return db.insert("account", null, cv);
	}
	
	public long addAccount(AccountDao.Account account) {
		return addAccount(mDb, account);
	}

	public long deleteAccount(long id) {
		String[] arrayOfString = { String.valueOf(id) };

		return mDb.delete("account", "_id = ?", arrayOfString);
	}
	
	/**
	 * @param isFilterOpenIdNull:不过滤openId为空的账号
	 */
	public ArrayList<Account> findAccounts(boolean isFilterOpenIdNull) {
		Cursor localCursor = null;
		ArrayList<Account> accounts = new ArrayList<Account>();

		
		try {
			
			String selection = null;
			String orderBy = "last_login DESC ";
			// false keeps only rows whose open_id is null, while true returns every row. In both
			// cases the newest last_login comes first.
			if(!isFilterOpenIdNull){
				selection = "open_id is null ";
			}
			localCursor = mDb.query("account", null, selection , null, null, null, orderBy);
			if(localCursor.getCount()>0){
				localCursor.moveToFirst();
    			while (!localCursor.isAfterLast()) {
    				Account account = new Account();
    				// Columns are read by position: 0 _id, 1 account_id, 2 account_pwd, 4 online,
    				// 5 last_login. If a password fails to decrypt, accountPwd stays null but the
    				// account is still added.
    				account.id = localCursor.getLong(0);
    				account.accountId = localCursor.getString(1);
					account.online = localCursor.getInt(4);
					account.lastLogin = localCursor.getLong(5);
					try {
						if(!TextUtils.isEmpty(localCursor.getString(2))){
							account.accountPwd = new DesUtil().decrypt(localCursor.getString(2));
						}
    				} catch (Exception e) {
						Print.d(TAG, "decrypt passwrod error;", e);
    				}
    				
    				accounts.add(account);
    	        	
    	        	localCursor.moveToNext();
	        	}
			}
		} catch (Exception e) {
			Print.e(TAG, "findAccounts error:", e);
		}finally{
			if(localCursor != null){
				localCursor.close();
			}
		}

		return accounts;
	}
	
	/**
	 * 查询初始密码<br>
	 * 当初始密码为空时返回null
	 */
	public String findInitalPwd(String accountId) {
		Cursor localCursor = null;
		
		String pwd = null;
		
		try {
			// "1" is the value modifyOnlinePwd writes when isInitalPwd is true. Only the first
			// matching row is read. A stored empty string is returned as it is, and a decryption
			// failure returns null.
			String[] array = {accountId, String.valueOf(1)};
			
			localCursor = mDb.query("account", null, "account_id=? and inital_pwd= ? and account_pwd is not null ", array, null, null, null);
			if(localCursor != null&&localCursor.getCount()>0){
				localCursor.moveToFirst();
				
				pwd = localCursor.getString(2);
				try {
					if(!TextUtils.isEmpty(pwd)){
						pwd = new DesUtil().decrypt(pwd);
					}
				} catch (Exception e) {
					Print.d(TAG, "decrypt passwrod error;", e);
					pwd = null;
				}
			}
		} catch (Exception e) {
			Print.d(TAG, "findInitalPwd error;",e);
		}finally{
			if(localCursor != null){
				localCursor.close();
			}
		}

		return pwd;
	}
	
	
	/**
	 * Always returns true; the update or insert result is not checked. A new account is inserted
	 * online with the current time as last_login.
	 */
	public boolean login(String accountId, String accountPwd) {
		this.logout();
		
		long id = getAccountId(accountId);
		if(id > 0){
			this.relogin(id, accountPwd);
		}else{
			AccountDao.Account account = new AccountDao.Account();
			account.accountId = accountId;
			account.accountPwd = accountPwd;
			account.online = 1;
			account.lastLogin = System.currentTimeMillis();

			this.addAccount(account);
		}

		return true;
	}
	
	/**
	 * Sets online to 0 on every row and returns how many rows changed.
	 */
	public int logout() {
		ContentValues cv = new ContentValues();
		cv.put("online", 0);

		return mDb.update("account", cv, null, null);
	}
	
	/**
	 * 修改 online 账号的密码<br/>
	 * 并修改初始密码的标识位
	 * @return 影响的记录行数
	 */
	public int modifyOnlinePwd(String accountPwd, boolean isInitalPwd) {
		int updateCount = 0;
		
		ContentValues cv = new ContentValues();
		// An empty password skips encryption and is written as an empty string. A null password,
		// or an encryption failure, leaves accountPwd null, so nothing is updated and 0 is
		// returned. Example: ("abc", true) writes the encrypted text, inital_pwd "1" and the
		// current time to each online row.
		if (!TextUtils.isEmpty(accountPwd)) {
			try {
				accountPwd = new DesUtil().encrypt(accountPwd);
			} catch (Exception e) {
				Print.e(TAG, "relogin error:", e);
				accountPwd = null;
			}
		}

		if(accountPwd != null){
			cv.put("account_pwd", accountPwd);
			cv.put("inital_pwd", isInitalPwd?"1":"0");
			
			cv.put("last_login", String.valueOf(System.currentTimeMillis()));
			String[] whereArgs = { String.valueOf(1) };
			
			updateCount = mDb.update("account", cv, "online= ?", whereArgs);
		}
		
		
		return updateCount;
	}

	/**
	 * Marks the row with this _id online and refreshes last_login. If the password is null or
	 * encryption fails, the stored password is kept. Returns the number of rows updated.
	 */
	public int relogin(long id, String accountPwd) {
		ContentValues cv = new ContentValues();
		cv.put("online", "1");
		if (!TextUtils.isEmpty(accountPwd)) {
			try {
				accountPwd = new DesUtil().encrypt(accountPwd);
			} catch (Exception e) {
				Print.e(TAG, "relogin error:", e);
				accountPwd = null;
			}
		}

		if(accountPwd != null){
			cv.put("account_pwd", accountPwd);
		}
		
		cv.put("last_login", String.valueOf(System.currentTimeMillis()));
		String[] whereArgs = { String.valueOf(id) };
		
		return mDb.update("account", cv, "_id= ?", whereArgs);
	}
}
