/*
 * Records per-day network usage in two tables of the engine database, one for WiFi and one for
 * mobile, and sums it back per day. Inserts add a row with day_index, time and size. Updates
 * rewrite time and size of whichever row has the highest _id, so an update only amends the most
 * recently inserted row of that table. Daily totals add up size over every row sharing an
 * 8-character day_index. Each method looks up the database through DBHelper by DB_NAME on every
 * call rather than holding it.
 */
package com.lorretec.evterel.engine.tran_db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorretec.common.db.DBHelper;

public class TranferDataDao {

	public static final String DB_NAME = "engine";

	public static final String TB_WIFI = "w_data";
	public static final String TB_MOBILE = "m_data";

	/**
	 * Created lazily on the first getInstance call; the private constructor leaves this as the
	 * only instance callers can reach.
	 */
	private static TranferDataDao instance;

	public static TranferDataDao getInstance() {
		if (instance == null) {
			instance = new TranferDataDao();
		}

		return instance;
	}

	private TranferDataDao() {

	}

	public void insertWiFiData(WifiData data) {
		SQLiteDatabase db = DBHelper.getInstance().getDB(DB_NAME);

		ContentValues cv = new ContentValues();
		cv.put("day_index", data.getDay_index());
		cv.put("time", data.getTime());
		cv.put("size", data.getSize());

		db.insert(TB_WIFI, null, cv);
	}

	public void updataWiFiData(WifiData data) {
		SQLiteDatabase db = DBHelper.getInstance().getDB(DB_NAME);

		ContentValues cv = new ContentValues();
		cv.put("time", data.getTime());
		cv.put("size", data.getSize());

		// The row is chosen by highest _id, not by the day_index in data, so this rewrites the
		// newest row whatever day it holds; on an empty table pk is -1.
		int pk = getLastWiFiDataPK();
		// pk + "" turns the int key into the string form the selection argument needs.
		db.update(TB_WIFI, cv, "_id=?", new String[] { pk + "" });
	}

	/**
	 * 获取倒数第一条wifi数据的主键
	 * 
	 * @return -1代表未找到 找到了就返回主键值
	 */
	private int getLastWiFiDataPK() {
		SQLiteDatabase db = DBHelper.getInstance().getDB(DB_NAME);

		int last_pk = -1;
		// Ordering by _id descending with limit "1" returns at most the newest row; no rows leaves
		// last_pk at -1.
		Cursor cursor = db.query(TB_WIFI, null, null, null, null, null, "_id desc", "1");
		if (cursor.moveToFirst()) {
			last_pk = cursor.getInt(cursor.getColumnIndex("_id"));
		}
		cursor.close();
		return last_pk;
	}

	// ------------------------------------------------------------------

	public void insertMobileData(MobileData data) {
		SQLiteDatabase db = DBHelper.getInstance().getDB(DB_NAME);

		ContentValues cv = new ContentValues();
		cv.put("day_index", data.getDay_index());
		cv.put("time", data.getTime());
		cv.put("size", data.getSize());

		db.insert(TB_MOBILE, null, cv);
	}

	public void updataMobileData(MobileData data) {
		SQLiteDatabase db = DBHelper.getInstance().getDB(DB_NAME);

		ContentValues cv = new ContentValues();
		cv.put("time", data.getTime());
		cv.put("size", data.getSize());

		// Same rule as the WiFi update: the newest mobile row is amended, and day_index is left
		// unchanged.
		int pk = getLastMobileDataPK();
		db.update(TB_MOBILE, cv, "_id=?", new String[] { pk + "" });
	}

	/**
	 * 获取倒数第一条Mobile数据的主键
	 * 
	 * @return -1代表未找到 找到了就返回主键值
	 */
	private int getLastMobileDataPK() {
		SQLiteDatabase db = DBHelper.getInstance().getDB(DB_NAME);

		int pk = -1;
		Cursor cursor = db.query(TB_MOBILE, null, null, null, null, null, "_id desc", "1");
		if (cursor.moveToFirst()) {
			pk = cursor.getInt(cursor.getColumnIndex("_id"));
		}
		cursor.close();
		return pk;
	}

	// ------------------------------------------------------------------------

	/**
	 * 获取指定日期单日的wifi流量
	 * 
	 * @param dataStr 8位日期字符串(day_index),长度不为8时返回0
	 */
	public long getWifiDataByDataStr(String dataStr) {

		long totalWifiData = 0L;

		// Any other length skips the query and returns 0; e.g. three rows for one day with sizes
		// 100, 250 and 50 give 400.
		if (dataStr.length() == 8) {
			SQLiteDatabase db = DBHelper.getInstance().getDB(DB_NAME);
			Cursor cursor = db.query(TB_WIFI, null, "day_index=?", new String[] { dataStr }, null, null, null);
			while (cursor.moveToNext()) {
				totalWifiData += cursor.getLong(cursor.getColumnIndex("size"));
			}
			cursor.close();
		}
		return totalWifiData;
	}

	/**
	 * 获取指定日期单日的Mobile流量
	 * 
	 * @param dataStr 8位日期字符串(day_index),长度不为8时返回0
	 */
	public long getMobileDataByDataStr(String dataStr) {
		long totalMobileData = 0L;

		if (dataStr.length() == 8) {
			SQLiteDatabase db = DBHelper.getInstance().getDB(DB_NAME);
			// Rows are not limited, so every record for the day adds to the total; no rows leaves
			// 0.
			Cursor cursor = db.query(TB_MOBILE, null, "day_index=?", new String[] { dataStr }, null, null, null);
			while (cursor.moveToNext()) {
				totalMobileData += cursor.getLong(cursor.getColumnIndex("size"));
			}
			cursor.close();
		}

		return totalMobileData;
	}

}
