package com.lorretec.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lorretec.common.log.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 数据库管理：按名称打开（必要时建立、升级）数据库，各DAO共用一个连接
 */
public class DBHelper {
	private static final String TAG = "DBHelper";
	private static DBHelper instance = new DBHelper();

	private AssetDBVersionManager versionManager;
	private final Map<String, SQLiteDatabase> dbMap = new ConcurrentHashMap<String, SQLiteDatabase>();

	private DBHelper(){}

	public static DBHelper getInstance(){
		return instance;
	}

	public void init(Context context, AssetDBVersionManager versionManager){
		this.versionManager = versionManager;
	}

	/**
	 * 打开数据库并升级到version；同名数据库已打开时替换之
	 */
	public void initDB(String dbName, int version, DBPathBuilder pathBuilder){
		SQLiteDatabase db = null;
		try{
			String path = pathBuilder.getDBPath(dbName);
			Log.info(TAG, "initDB " + dbName + ",version:" + version + ",path:" + path);
			db = SQLiteDatabase.openOrCreateDatabase(path, null);
			int oldVersion = db.getVersion();
			if(oldVersion < version){
				db.beginTransaction();
				try{
					versionManager.upgrade(db, dbName, oldVersion, version);
					db.setVersion(version);
					db.setTransactionSuccessful();
				}finally{
					db.endTransaction();
				}
			}
			SQLiteDatabase old = dbMap.put(dbName, db);
			if(old != null && old != db)
				old.close();
		}catch(Exception e){
			Log.error(TAG, "initDB " + dbName + " failed!", e);
			if(db != null && dbMap.get(dbName) != db)
				db.close();
		}
	}

	public SQLiteDatabase getDB(String dbName){
		return dbMap.get(dbName);
	}

	public void closeDB(String dbName){
		SQLiteDatabase db = dbMap.remove(dbName);
		if(db != null)
			db.close();
	}
}
