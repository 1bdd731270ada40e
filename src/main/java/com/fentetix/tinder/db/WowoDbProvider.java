/*
 * Runs schema statements on whatever SQLiteDatabase it is handed. createTables issues each table's
 * create statement in a fixed order, and the drop helpers remove tables either by name or by the
 * version being upgraded from. The SQL text comes from the *Columns constants, and these methods
 * only execute it, so the caller decides when they run.
 */
package com.fentetix.tinder.db;

import android.database.sqlite.SQLiteDatabase;

import com.fentetix.tinder.db.dao.DataDictionaryDao;
import com.fentetix.tinder.db.table.AccountColumns;
import com.fentetix.tinder.db.table.CityColumns;
import com.fentetix.tinder.db.table.DataDictionaryColumns;
import com.fentetix.tinder.db.table.JsonCacheColumns;
import com.fentetix.tinder.db.table.ProvinColumns;
import com.fentetix.tinder.db.table.QuickReplayColumns;
import com.fentetix.tinder.db.table.RequestSecureColumns;
import com.fentetix.tinder.utility.Print;

public class WowoDbProvider {
	
	private static final String TAG = "FenteTixDbProvider";
	
	/**
	 * Called from the helper's onCreate and onUpgrade. The seven statements run one after another,
	 * and an exception from any of them stops the ones after it.
	 */
	public static void createTables(SQLiteDatabase db){
        Print.d(TAG, "createTables start");
		//conversation quick replay columns
		db.execSQL(QuickReplayColumns.SQL_TABLE_CREATE);
		
		//accounts
		db.execSQL(AccountColumns.SQL_TABLE_CREATE);
		
		//数据字典
		db.execSQL(DataDictionaryColumns.SQL_TABLE_CREATE);
		
		//省
		db.execSQL(ProvinColumns.SQL_TABLE_CREATE);
		
		//cities
		db.execSQL(CityColumns.SQL_TABLE_CREATE);
		
		//json cache
		db.execSQL(JsonCacheColumns.SQL_TABLE_CREATE);
		
		//RequestSecure
		db.execSQL(RequestSecureColumns.SQL_TABLE_CREATE);

		Print.d(TAG, "createTables finish!!!");
	}
	
	/**
	 * The name is formatted straight into the SQL, so it must be a plain table identifier. IF
	 * EXISTS turns dropping a missing table into a no-op.
	 */
	public static void dropTable(String tableName, SQLiteDatabase db){
		db.execSQL(String.format("DROP TABLE IF EXISTS %s", tableName));
	}
	
	/**
	 * Each oldVersion drops a larger set of tables. Version 1 drops only the quick-reply table.
	 * Version 2 also drops account, data dictionary, province and city, and clears the stored
	 * dictionary version. Version 3 adds the JSON cache, and version 4 adds RequestSecure. Any
	 * other value drops nothing. For example, oldVersion 3 runs six drop statements plus the
	 * version reset.
	 */
	public static void dropTables(SQLiteDatabase db, int oldVersion, int newVersion){
        Print.d(TAG, "dropTables start");

		if(oldVersion == 1){
			//conversation quick replay columns
			db.execSQL(QuickReplayColumns.SQL_TABLE_DROP);
		}else if(oldVersion == 2){
			//conversation quick replay columns
			db.execSQL(QuickReplayColumns.SQL_TABLE_DROP);		
			db.execSQL(AccountColumns.SQL_TABLE_DROP);
			db.execSQL(DataDictionaryColumns.SQL_TABLE_DROP);
			db.execSQL(ProvinColumns.SQL_TABLE_DROP);
			db.execSQL(CityColumns.SQL_TABLE_DROP);
			DataDictionaryDao.getInstance().clearDataDictionaryVersion();
		} else if(oldVersion == 3){
			db.execSQL(QuickReplayColumns.SQL_TABLE_DROP);		
			db.execSQL(AccountColumns.SQL_TABLE_DROP);
			db.execSQL(DataDictionaryColumns.SQL_TABLE_DROP);
			db.execSQL(ProvinColumns.SQL_TABLE_DROP);
			db.execSQL(CityColumns.SQL_TABLE_DROP);
			db.execSQL(JsonCacheColumns.SQL_TABLE_DROP);

			DataDictionaryDao.getInstance().clearDataDictionaryVersion();
		} else if(oldVersion == 4){
			db.execSQL(QuickReplayColumns.SQL_TABLE_DROP);		
			db.execSQL(AccountColumns.SQL_TABLE_DROP);
			db.execSQL(DataDictionaryColumns.SQL_TABLE_DROP);
			db.execSQL(ProvinColumns.SQL_TABLE_DROP);
			db.execSQL(CityColumns.SQL_TABLE_DROP);
			db.execSQL(JsonCacheColumns.SQL_TABLE_DROP);
			db.execSQL(RequestSecureColumns.SQL_TABLE_DROP);

			DataDictionaryDao.getInstance().clearDataDictionaryVersion();
		}
        Print.d(TAG, "dropTables finish!!!");
		
	}
}
