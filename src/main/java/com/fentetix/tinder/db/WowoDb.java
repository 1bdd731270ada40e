/*
 * Holds one shared SQLite connection to the app's database file. getInstance builds the single
 * WowoDb from Wowo.appContext on first use. The constructor opens the database through the nested
 * SQLiteOpenHelper, which runs WowoDbProvider.createTables on first creation and runs table
 * creation again on a version change. DAOs get the shared handle from getSqlDateBase, and close
 * releases both the handle and the helper.
 */
package com.fentetix.tinder.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.fentetix.tinder.db.table.RequestSecureColumns;
import com.fentetix.tinder.system.Wowo;
import com.fentetix.tinder.utility.Print;

public class WowoDb {
	private static final String TAG = "FenteTixDb";

	private static final String DATABASE_NAME = "FenteTix.db";
	
	private DatabaseHelper mDbHelper;
    
    private SQLiteDatabase mSqlLiteDb;
	private static WowoDb mFenteTixDb;
    
    private static final int DATABASE_VERSION = 4;
    /**
     * Tries to open the database for writing. If SQLite throws, the error is logged and the handle
     * from getReadableDatabase is used instead, which the framework may open read-only. Opening
     * the database here is what triggers onCreate or onUpgrade when they are needed.
     */
    private WowoDb(Context context) {
        if (mSqlLiteDb == null || !mSqlLiteDb.isOpen()) {
        	try {
        		if(mDbHelper == null){
        			mDbHelper = new DatabaseHelper(context);
        		}
        		
        		mSqlLiteDb = mDbHelper.getWritableDatabase();
        	} catch (SQLiteException e) {
        		Print.w(TAG,"get getWritableDatabase error. info="+e.getMessage());
        		mSqlLiteDb = mDbHelper.getReadableDatabase();
        	}
        }
    }
    /**
     * Synchronized so that concurrent first callers build only one instance. Every call logs and
     * returns that same object.
     */
    public static synchronized WowoDb getInstance() {
    	if(mFenteTixDb == null){
    		mFenteTixDb = new WowoDb(Wowo.appContext);
    	}
    	
    	
    	Print.d(TAG, String.format("execute FenteTixDb getInstance() method %s , mFenteTixDb="+mFenteTixDb, System.currentTimeMillis()));

        return mFenteTixDb;
    }
    /**
     * The static instance stays set after this, so getInstance keeps returning this same object.
     */
    public void close(){
    	mSqlLiteDb.close();
    	mDbHelper.close();
    }
    @Override
    protected void finalize() throws Throwable {
    	Print.d(TAG, "DB CLOSE");
    	close();
    	super.finalize();
    }
    
    /*************************************************************
     * 
     * INTERNAL 
     *
     ************************************************************/
    
    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }
        
        @Override
        public void onCreate(SQLiteDatabase db) {
            WowoDbProvider.createTables(db);
        }

        /**
         * Runs when the stored version is below DATABASE_VERSION (4). It executes the
         * RequestSecure create statement and then every statement in createTables, without
         * dropping any table first.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        	Print.d(TAG,"onUpgrade -- oldversion="+oldVersion+", newVersion="+newVersion);
        	db.execSQL(RequestSecureColumns.SQL_TABLE_CREATE);
        	WowoDbProvider.createTables(db);
        }
    }

	public SQLiteDatabase getSqlDateBase(){
		return mSqlLiteDb;
	}
	

}
