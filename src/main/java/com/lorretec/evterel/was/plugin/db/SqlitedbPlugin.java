/*
 * Gives a web app's script layer access to SQLite databases. doMethod maps a method name and
 * string arguments to helpers that open and close connections, create, check, restore or remove
 * database files, run statements, handle transactions, and page through query results. Each helper
 * fills a PluginOperBean with a retCode (1 when a connection, cursor or file is not found, 2 for
 * illegal state or missing column types, 9 for other failures), and sendPluginOperBean returns it
 * under the callback ID. Connections and cursors live in maps keyed by the numeric string IDs
 * handed to the caller, so open must come before execute or query, and query before next or
 * releaseCursor.
 */
package com.lorretec.evterel.was.plugin.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorretec.common.log.Log;
import com.lorretec.common.util.FileUtil;
import com.lorretec.evterel.was.Constants;
import com.lorretec.evterel.was.plugin.FilePathParser;
import com.lorretec.evterel.was.plugin.Plugin;
import com.lorretec.evterel.was.plugin.PluginResult;
import com.lorretec.evterel.was.webruntime.StringUtil;
import com.lorretec.evterel.was.webruntime.WasWebview;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;

public class SqlitedbPlugin extends Plugin {
	private static final String TAG = "Plugin";
	/**
	 * Databases opened by name go into this shared folder under DB_PATH; a request with no name
	 * uses a folder named after the app ID instead.
	 */
	private static final String COMMON_DB_DIR = "common";
	
	private static final String DB_PATH = Constants.APPDATADIR;
	/**
	 * A one-character placeholder for the escaped sequence "/;" while SQL is split on plain
	 * semicolons; it is turned back into ";" before each statement runs.
	 */
	private static final String ESCAPE_STR = String.valueOf((char)1);
	
	/**
	 * Keyed by connection IDs from getConnId, stored as strings; Hashtable synchronizes single
	 * get, put and remove calls.
	 */
	private Map<String,SQLiteDatabase> dbMap = new Hashtable<String,SQLiteDatabase>();
	/**
	 * Cursors from querySql stay here, still open, until releaseCursor removes and closes them.
	 */
	private Map<String,Cursor> cursorMap = new Hashtable<String,Cursor>();
	
	/**
	 * Remembers the last non-empty column type list given for each cursor ID, so later next calls
	 * can leave colsTypeDef out.
	 */
	private Map<String,String> colsTypeMap = new Hashtable<String,String>();
	 
	private int connId = 10000;
	private int cursorId = 20000;
	
	/**
	 * 数据库连接的标识
	 */
	private synchronized int getConnId(){
		// Wraps within 10000..19999: the counter climbs from 10001 to 19999, and the call after
		// 19999 resets it and returns 10000. Cursor IDs use the same scheme in 20000..29999, so
		// the two kinds of ID never collide.
		if(this.connId > 19998){
			this.connId = 10000;
		}else{
			this.connId++;
		}
		return this.connId;
	}
	
	/**
	 * Cursor 的标识
	 */
	private synchronized int getCursorId(){
		if(this.cursorId > 29998){
			this.cursorId = 20000;
		}else{
			this.cursorId++;
		}
		return this.cursorId;
	}
	
	public SqlitedbPlugin(){
		super.name = "sdb";
		// The shared folder is created once, when the plugin is built; per-app folders are created
		// on each call in doMethod.
		FileUtil.checkAndCreateDirs(DB_PATH + COMMON_DB_DIR + "/");
	}
	
	
	@Override
	public void doMethod(String appID,String method,Map<String,String> args,String callbackID,WasWebview webview) {
		
		// Makes sure the app's own folder exists before any method runs, so that opening the
		// default database path from getDBPath can create its file there.
		createCatalogue(appID);
		
		Log.debug(TAG, "SqlitedbPlugin.doMethod("+method+")");
		if("open".equals(method)){
			/**
			 * 数据库的标识（用该描述打开数据库)
			 */
			String dbName = args.get("dbname");
			// A null dbname selects the app's own database. A null result occurs only when a named
			// path resolves outside the shared folder.
			String dbPathName = getDBPath(dbName,appID);
			Log.debug(TAG, "sqlitedb a Pathname:"+dbPathName);
			if(dbPathName == null){
				this.sendError(callbackID, 9, "invalid dbname", webview);
				return;
			}
			PluginOperBean b = this.OpenDB(dbPathName);
			this.sendPluginOperBean(b, callbackID, webview);
		}
		else if("close".equals(method)){
			/**
			 * 数据库连接标识
			 */
			String connID = args.get("connID");
			PluginOperBean bean = this.CloseDB(connID);
			this.sendPluginOperBean(bean, callbackID, webview);
		}
		else if("execute".equals(method)){
			String connID = args.get("connID");
			String sql = args.get("sql");
			
			/**
			 * 是否在执行 update,insert,delete语句后，把插入的ROWID 传输给 JS层
			 */
			String getNewRowID = args.get("getNewRowID");
			
			String getRowsAffected = args.get("getRowsAffected");
			
			PluginOperBean b = this.executeSql(connID, sql, getNewRowID,getRowsAffected);
			this.sendPluginOperBean(b, callbackID, webview);
		}
		else if("query".equals(method)){
			String connID = args.get("connID");
			String sql = args.get("sql");
			PluginOperBean b = this.querySql(connID, sql);
			this.sendPluginOperBean(b, callbackID, webview);
		}
		else if("next".equals(method)){
			String curID = args.get("cursorID");
			String columnsType = args.get("colsTypeDef");
			// readCount defaults to 1, and a value that fails to parse quietly leaves it at 1.
			int readcount = 1;
			if(args.containsKey("readCount")){
				try{readcount= Integer.parseInt(args.get("readCount"));}catch(Exception e){}
			}
			PluginOperBean b = this.nextCursor(curID, columnsType, readcount);
			this.sendPluginOperBean(b, callbackID, webview);
		}
		else if("releaseCursor".equals(method)){
			String cursorID = args.get("cursorID");
			PluginOperBean b = this.releaseCursor(cursorID);
			this.sendPluginOperBean(b, callbackID, webview);
		}
		//判断数据库是否存在
		else if("exists".equals(method)){
			String dbName = args.get("dbname");
			String dbPathName = getDBPath(dbName,appID);
			Log.debug(TAG, "sqlitedb Pathname:"+dbPathName);
			if(dbPathName == null){
				this.sendError(callbackID, 1, "", webview);
				return;
			}
			
			// Success carries no data; a missing file and an invalid name both return code 1.
			File file  = new File(dbPathName);
			if(file.exists()){
				this.sendResult(callbackID, null, webview);
			}else{
				this.sendError(callbackID, 1, "", webview);
			}
		}
		else if("restore".equals(method)){
			String dbName = args.get("dbname");
			String targetPathName = getDBPath(dbName,appID);
			String dbPathName = args.get("sourceDBPath");
			// The source path is resolved for the app by FilePathParser, while the target follows
			// the same naming rules as open, so restore overwrites the target database file with a
			// copy.
			String sourceDBPathName = FilePathParser.createFullPath(appID, dbPathName);
			Log.debug(TAG, "sourceDBPath:"+sourceDBPathName);
			Log.debug(TAG, "targetDBPath:"+targetPathName);
			if(targetPathName == null){
				this.sendError(callbackID, 9, "invalid dbname", webview);
				return;
			}
			
			File file  = new File(sourceDBPathName);
			if(file.exists()){
				try {
					FileUtil.checkAndCreateDirs(sourceDBPathName);
					// Any IOException from creating folders or copying is reported as code 9
					// together with the exception.
					FileUtil.copyFile(sourceDBPathName, targetPathName);
					this.sendResult(callbackID, null, webview);
				} catch (IOException e) { 
					Log.error(TAG, "", e);
					this.sendError(callbackID, 9, e, webview);
				}
			}else{
				this.sendError(callbackID, 1, "source db file not exists.", webview);
			}
		}
		else if("beginTransaction".equals(method)){
			String connID = args.get("connID");
			PluginOperBean bean = beginTransaction(connID);
			this.sendPluginOperBean(bean, callbackID, webview);
		}
		else if("commitTransaction".equals(method)){
			String connID = args.get("connID");
			PluginOperBean bean = commitTransaction(connID);
			this.sendPluginOperBean(bean, callbackID, webview);
		}
		else if("rollbackTransaction".equals(method)){
			String connID = args.get("connID");
			PluginOperBean bean = rollbackTransaction(connID);
			this.sendPluginOperBean(bean, callbackID, webview);
		}else if("remove".equals(method)){
			String dbName = args.get("dbname");
			PluginOperBean bean = this.remove(dbName,appID);
			this.sendPluginOperBean(bean, callbackID, webview);
		}

	}
	
	/**
	 * 开始事务
	 * @param connID
	 * @return
	 */
	private PluginOperBean beginTransaction(String connID){
		PluginOperBean bean = new PluginOperBean();
		SQLiteDatabase db = this.dbMap.get(connID);
		if(db != null){
			try{
				// A failed begin maps IllegalStateException to code 2 and any other exception to
				// 9. The transaction is later ended through commitTransaction or
				// rollbackTransaction with the same connection ID.
				db.beginTransaction();
			}catch(IllegalStateException e){
				Log.error(TAG, "", e);
				bean.retCode = 2;
				bean.errMsg = e.getMessage();
			}catch(Exception e){
				Log.error(TAG, "", e);
				bean.retCode = 9;
				bean.errMsg = e.getMessage();
			}
		}else{
			bean.retCode = 1;
		}
		return bean;
	}
	
	/**
	 * 提交事务
	 * @param connID
	 * @return
	 */
	private PluginOperBean commitTransaction(String connID){
		PluginOperBean bean = new PluginOperBean();
		SQLiteDatabase db = this.dbMap.get(connID);
		if(db != null){
			try{
				// Marking the transaction successful before ending it is what commits it. Without
				// this step endTransaction rolls back, which is exactly what rollbackTransaction
				// relies on.
				db.setTransactionSuccessful();
				db.endTransaction();
			}catch(IllegalStateException e){
				Log.error(TAG, "", e);
				bean.retCode = 2;
				bean.errMsg = e.getMessage();
			}catch(Exception e){
				Log.error(TAG, "", e);
				bean.retCode = 9;
				bean.errMsg = e.getMessage();
			}
		}else{
			bean.retCode = 1;
		}
		return bean;
	}
	
	/**
	 * 回滚事务
	 * @param connID
	 * @return
	 */
	private PluginOperBean rollbackTransaction(String connID){
		PluginOperBean bean = new PluginOperBean();
		SQLiteDatabase db = this.dbMap.get(connID);
		if(db != null){
			try{
				// Ending a transaction that was never marked successful discards its changes. With
				// no open transaction the library throws IllegalStateException, reported as code
				// 2.
				db.endTransaction();
			}catch(IllegalStateException e){
				Log.error(TAG, "", e);
				bean.retCode = 2;
				bean.errMsg = e.getMessage();
			}catch(Exception e){
				Log.error(TAG, "", e);
				bean.retCode = 9;
				bean.errMsg = e.getMessage();
			}
		}else{
			bean.retCode = 1;
		}
		return bean;
	}
	
	/**
	 * 移除数据库
	 * @param dbName
	 * @param appId
	 * @return
	 */
	private PluginOperBean remove(String dbName,String appId){
		PluginOperBean bean = new PluginOperBean();
		// An invalid name returns code 9 and a missing file returns 1. Deleting the file does not
		// close connections in dbMap that still point to it.
		String dbPathName = getDBPath(dbName,appId);
		if(dbPathName == null){
			bean.retCode = 9;
			return bean;
		}
		File dbFile = new File(dbPathName);
		if(dbFile.exists()){
			boolean ret = dbFile.delete();
			if(!ret){
				bean.retCode = 9;
			}
		}else{
			bean.retCode = 1;
		}
		return bean;
	}
	
	/**
	 * Examples: a null name with app "a1" gives DB_PATH + "a1/a1.db"; "notes" gives DB_PATH +
	 * "common/notes.db"; "../x" resolves outside the shared folder, so the result is null.
	 */
	private String getDBPath(String fileName,String appID){
		
		String dbPathName = null;
		
		if(fileName == null){
			dbPathName = DB_PATH + appID + "/" + appID + ".db";
		}else{
			dbPathName = DB_PATH + COMMON_DB_DIR+"/"+fileName+".db";
			if(!isInsideDir(DB_PATH + COMMON_DB_DIR, dbPathName)){
				return null;
			}
		}
		return dbPathName;
	}
	
	/**
	 * Canonical paths resolve ".." and symbolic links before comparing. The appended separator
	 * keeps a sibling such as "common2" from matching "common". A canonicalization failure counts
	 * as outside.
	 */
	private boolean isInsideDir(String dir, String path){
		try{
			String base = new File(dir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base + File.separator);
		}catch(IOException e){
			return false;
		}
	}
	
	/**
	 * 打开DB
	 * @param dbPathName
	 * @return
	 */
	private PluginOperBean OpenDB(String dbPathName){
		PluginOperBean bean = new PluginOperBean();
		try{
			// The file is created if missing. Every open call makes a new connection and a new ID,
			// even when the same file is already open.
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbPathName, null);
			if(db != null){
				String connID = String.valueOf(this.getConnId());
				this.dbMap.put(connID, db);
				bean.r = new PluginResult();
				bean.r.addParam("connID", connID);
				bean.retCode = 0;
			}else{
				bean.retCode = 9;
			}
		}catch(Exception e){
			Log.error(TAG, "", e);
			bean.errMsg = e.getMessage();
			bean.retCode = 9;
		}
		
		return bean;
	}
	
	/**
	 * 关闭DB
	 * @param connID
	 * @return
	 */
	private PluginOperBean CloseDB(String connID){
		PluginOperBean bean = new PluginOperBean();
		// The entry is removed before close, so the ID is gone even if close throws. A second
		// close with that ID returns code 1.
		SQLiteDatabase db = this.dbMap.remove(connID);
		if(db != null){
			try{
				db.close();
				bean.retCode = 0;
			}catch(Exception e){
				Log.error(TAG, "", e);
				bean.retCode = 9;
				bean.errMsg = e.getMessage();
			}
		}else{
			bean.retCode = 1;
		}
		
		return bean;
	}
	
	
	private void createCatalogue(String appId){
		File mFile=new File(DB_PATH+"/"+appId);
		if(!mFile.isDirectory()){
			mFile.mkdirs();
		}
	}
	
	/**
	 * 执行sql
	 * @param connID
	 * @param sql
	 * @param getNewRowID
	 * @param getRowsAffected
	 * @return
	 */
	private PluginOperBean executeSql(String connID,String sql,String getNewRowID,String getRowsAffected){
		PluginOperBean bean = new PluginOperBean();
		SQLiteDatabase db = this.dbMap.get(connID);
		
		if(db != null){
			try{
				
				//支持多条sql执行，以";"分隔，"/;"表示转义的分号
				
				String newSql = sql.replace("/;", ESCAPE_STR);
				if(newSql.indexOf(";") != -1){
					String[] sqls = newSql.split(";");
					
					for(String aSQL : sqls){
						aSQL = aSQL.replace(ESCAPE_STR, ";");
						if(aSQL != null && !aSQL.trim().equals("")){
							Log.debug(TAG, "execute sql:"+aSQL);
							db.execSQL(aSQL);
						}
					}
				}else{
					newSql = newSql.replace(ESCAPE_STR, ";");
					Log.debug(TAG, "execute sql:" + newSql);
					db.execSQL(newSql);
				}
						
				if(getNewRowID != null && "true".equals(getNewRowID)){
					bean.r = new PluginResult();
					// LAST_INSERT_ROWID is per connection, so this returns the most recent
					// successful insert on this connection, even one from an earlier call, read as
					// an int.
					Cursor cursor = db.rawQuery("SELECT LAST_INSERT_ROWID()", null);
					if(cursor != null && cursor.moveToFirst()){
						int rowID = cursor.getInt(0);
						bean.r.addParam("rowID", String.valueOf(rowID));
					}
					cursor.close();
				}
				
				if(getRowsAffected != null && "true".equals(getRowsAffected)){
					if(bean.r == null){
						bean.r = new PluginResult();
					}
					// changes() counts rows touched by only the most recent INSERT, UPDATE or
					// DELETE, so after several statements it covers just the last one. The result
					// is sent under the key "getRowsAffected".
					Cursor cursor = db.rawQuery("select changes()", null);
					if(cursor != null && cursor.moveToFirst()){
						int rowsAffected = cursor.getInt(0);
						bean.r.addParam("getRowsAffected", String.valueOf(rowsAffected));
					}
					cursor.close();
				}
				
			}catch(Exception e){
				Log.error(TAG, "", e);
				bean.retCode = 9;
				bean.errMsg = e.getMessage();
			}
		}else{
			bean.retCode = 1;
		}
		return bean;
	}
	
	/**
	 * 查询SQL
	 * @param connID
	 * @param sql
	 * @return
	 */
	private PluginOperBean querySql(String connID,String sql){
		PluginOperBean bean = new PluginOperBean();
		SQLiteDatabase db = this.dbMap.get(connID);
		if(db != null){
			try{
		
				// The ID is taken before the query runs, so a failing query still uses up one ID.
				String cursorid = this.getCursorId()+"";
				
				//现在cursor 有一个一致未关闭，直到SQLiteDatabase关闭才关闭，存在资源释放的问题
				//所以由上层负责释放过COM层，该cursor的读取完毕需要调用releaseCursor函数
				Cursor cursor = db.rawQuery(sql, null);
				if(cursor != null){
					this.cursorMap.put(cursorid, cursor);
					bean.r = new PluginResult();
					bean.r.addParam("cursorID", cursorid);
				}
			}catch(Exception e){
				Log.error(TAG, "", e);
				bean.retCode = 9;
				bean.errMsg = e.getMessage();
			}
		}else{
			bean.retCode = 1;
		}
		
		return bean;
	}
	
	/**
	 * 释放Cursor
	 * @return
	 */
	private PluginOperBean releaseCursor(String cursorId){
		PluginOperBean bean = new PluginOperBean();
		// Removing before closing means a repeated release of the same ID returns code 1.
		Cursor cursor = this.cursorMap.remove(cursorId);
		if(cursor != null){
			try {
				cursor.close();
			}catch(Exception e){
				Log.error(TAG, "Exception", e);
				bean.retCode = 9;
				bean.errMsg = e.getMessage();
			}
		}else{
			bean.retCode = 1;
		}
		return bean;
	}
	
	/**
	 * 读取下一批记录并将游标下移
	 * @param cursorID
	 * @param colsTypeDef
	 * @param readCount
	 * @return
	 */
	private PluginOperBean nextCursor(String cursorID,String colsTypeDef,int readCount){
		PluginOperBean bean = new PluginOperBean();
		bean.r = new PluginResult();
		Cursor cursor = this.cursorMap.get(cursorID);
		// Column types are trimmed, and an empty list counts as absent. A non-empty list replaces
		// the one stored for this cursor.
		if(colsTypeDef != null){
			colsTypeDef = colsTypeDef.trim();
		}
		if(cursor != null){
			if(colsTypeDef != null && !colsTypeDef.equals("")){
				colsTypeMap.put(cursorID, colsTypeDef);
				this.setCurNext(colsTypeDef, bean, cursor, readCount);
			}else{
				// With no stored list for this cursor, code 2 is returned and the cursor is not
				// moved.
				if(colsTypeMap.get(cursorID) != null){
					colsTypeDef = colsTypeMap.get(cursorID);
					this.setCurNext(colsTypeDef, bean, cursor, readCount);
				}else{
					//没有列类型定义，直接返回错误
					bean.retCode = 2;
				}
			}
		}else{
			bean.retCode = 1;
		}
		
		return bean;
	}
	
	/**
	 * Reads at most readCount rows from the current position. With three rows left and readCount
	 * 2, it returns two records with EOF "0", then one record with EOF "1". A readCount of zero or
	 * less still reads one row, because the count is checked only after a row is added.
	 */
	private void setCurNext(String colsTypeDef,PluginOperBean bean,Cursor cursor,int readCount){
		String recordList = null;
		boolean EOF = false;
		int recordCount = 0;
		// The code is reset to 0 here. On an exception it becomes 9 and no result params are
		// added, even for rows already read.
		bean.retCode = 0;
		try{
			while(true){
				boolean b = cursor.moveToNext();
				if(!b){
					EOF = true;
					break;
				}
				
				String record = this.getNextValue(colsTypeDef, cursor);
				if(recordList == null){
					recordList = record;
				}else{
					recordList = recordList + ","+record; 
				}
				recordCount++;
				if(recordCount >= readCount){
					break;
				}
				
			}
		}catch(Exception e){
			Log.error(TAG, "Exception", e);
			bean.retCode = 9;
			bean.errMsg = e.getMessage();
			return;
		}
		
		// Records are joined inside brackets, for example [{0:5,1:"x"},{0:6,1:"y"}]; no rows gives
		// "[]".
		recordList = "["+(recordList==null?"":recordList)+ "]";
		
		bean.r.addParam("EOF", EOF?"1":"0");
		bean.r.addParam("recordCount", String.valueOf(recordCount));
		bean.r.addParam("record", recordList);
	}
	
	/**
	 * colsTypeDef defs:
	 * I --- int;
	 * S --- string
	 * F --- float
	 * D --- date
	 * @param colsTypeDef
	 * @param cursor
	 * @return
	 */
	private String getNextValue(String colsTypeDef,Cursor cursor){
		// Column i of the row is read by position i, and the output keys are those indices, not
		// column names. For example, "I,S" over the row (5, "x") yields {0:5,1:"x"}. "D" columns
		// are read as strings just like "S".
		StringBuffer sb = new StringBuffer();
		sb.append('{');
		
		String[] colsType = colsTypeDef.split(",");
		
		for(int i=0;i<colsType.length;i++){
			if(colsType[i].equals("I")){
				
				if(i < colsType.length -1){
					sb.append(i+":"+cursor.getInt(i) + ",");
				}else if(i == colsType.length -1){
					sb.append(i+":"+cursor.getInt(i) + "}");
				}
				
			}else if(colsType[i].equals("S") || colsType[i].equals("D")){
				String value = cursor.getString(i);
				Log.debug(TAG, "source:"+value);
				// SQL NULL becomes an empty string, so the caller cannot tell NULL from an empty
				// text value.
				if(value == null){
					value = "";
				}else{
					value = StringUtil.fitJS(StringUtil.fitJS(value));
					Log.debug(TAG, "value:"+value);
				}
				
				if(i < colsType.length -1){
					sb.append(i+":\"" + value + "\",");
				}else if(i == colsType.length -1){
					sb.append(i+":\"" + value + "\"}");
				}
			}else if(colsType[i].equals("F")){
				if(i < colsType.length -1){
					// Values are read with getFloat, so REAL columns are narrowed to float
					// precision in the output.
					sb.append(i+":"+cursor.getFloat(i) + ",");
				}else if(i == colsType.length -1){
					sb.append(i+":"+cursor.getFloat(i) + "}");
				}
			}
		}
		return sb.toString();
	}
}
