/*
 * Static helpers over two DBHelper databases. portaluser holds the friend list, its version stamp
 * and a new-contact counter, and portalcommon holds a pending contact-update queue and a pending
 * icon-download queue. Every query method closes its own cursor, and no state is kept between
 * calls. DownloadUserIconThread consumes the icon queue through getLastPreDownloadIcon and
 * deletePreDownloadIcon.
 */
package com.lorretec.eweixin.portal.contact;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorretec.common.db.DBHelper;
import com.lorretec.common.log.Log;

public class MyContactorDAO
{
	public static final String TAG = "MyContactorDAO";
	public static final String TABLE_NAME_FRIENDS_VERSION = "friends_version";
	public static final String TABLE_NAME_FRIEND = "friend";
	public static final String TABLE_NAME_PRE_UPDATE_CONTACTOR = "need_contactor";
	public static final String TABLE_NAME_PRE_DOWNLOAD_USERICON = "need_contactor_icon";
	public static final String TABLE_NAME_NEW_CONTACTOR = "new_contactor";
	
	/**
	 * Returns the timestamp of the first row, or an empty string when the table has no row.
	 */
	public static String getFriendVersion()
	{
		String friendVersion = "";
		SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
		Cursor cursor = db.query(TABLE_NAME_FRIENDS_VERSION, null, null, null, null, null, null);
		if(cursor.moveToNext())
		{
			friendVersion = cursor.getString(cursor.getColumnIndex("timestamp"));
		}
		cursor.close();
		return friendVersion;
	}
	
	/**
	 * The update has no where clause and nothing is inserted, so a row must already exist for the
	 * stamp to be stored; a null stamp is stored as an empty string.
	 */
	public static void updateFriendVersion(String timeStamp)
	{
		if(timeStamp == null)
		{
			timeStamp = "";
			Log.error(TAG, "UpdateFriendVersion is Null");
		}
		SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
		ContentValues cv = new ContentValues();
		cv.put("timestamp", timeStamp);
		db.update(TABLE_NAME_FRIENDS_VERSION, cv, null, null);
	}
	
	public static void deletePreUpdateContactor(String userID)
	{
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		db.delete(TABLE_NAME_PRE_UPDATE_CONTACTOR, "cid=?", new String[]
		{ userID });
	}
	
	/**
	 * Rows are ordered by ascending priority and only the first is read. For example, rows with
	 * priority 5 and 1 yield the 1; an empty queue gives null.
	 */
	public static PreDownloadIcon getLastPreDownloadIcon()
	{
		PreDownloadIcon preDownloadIcon = null;
		
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		Cursor cursor = db.query(TABLE_NAME_PRE_DOWNLOAD_USERICON, null, null, null, null, null, "priority");
		if(cursor.moveToNext())
		{
			preDownloadIcon = new PreDownloadIcon();
			preDownloadIcon.lastVersion = cursor.getString(cursor.getColumnIndex("update_time"));
			preDownloadIcon.userID = cursor.getString(cursor.getColumnIndex("cid"));
			preDownloadIcon.url = cursor.getString(cursor.getColumnIndex("download_url"));
			preDownloadIcon.savePath = cursor.getString(cursor.getColumnIndex("save_path"));
			preDownloadIcon.priority = cursor.getInt(cursor.getColumnIndex("priority"));
		}
		cursor.close();
		return preDownloadIcon;
	}
	
	/**
	 * No duplicate check is done here; isPreDownloadIconExist tests a cid and url pair beforehand.
	 */
	public static void insertPreDownloadIcon(PreDownloadIcon icon)
	{
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		ContentValues cv = new ContentValues();
		cv.put("cid", icon.userID);
		cv.put("download_url", icon.url);
		cv.put("save_path", icon.savePath);
		cv.put("update_time", icon.lastVersion);
		cv.put("priority", icon.priority);
		db.insert(TABLE_NAME_PRE_DOWNLOAD_USERICON, null, cv);
	}
	
	/**
	 * Changes every queued row for that cid, whatever its url.
	 */
	public static void updatePreDownloadIconPriority(String cid,int priority)
	{
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		ContentValues cv = new ContentValues();
		cv.put("priority", priority);
		db.update(TABLE_NAME_PRE_DOWNLOAD_USERICON, cv, "cid=?", new String[]
		{ cid });
	}
	public static boolean isPreDownloadIconExist(String cid,String url)
	{
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		Cursor cursor = db.query(TABLE_NAME_PRE_DOWNLOAD_USERICON, null, "cid=? and download_url=?", 					new String[]{cid,url}, null,null, null);
		boolean existFlag = cursor.moveToNext();
		cursor.close();
		return existFlag;
	}
	
	/**
	 * Removes every queued row for the user, including rows with other urls.
	 */
	public static void deletePreDownloadIcon(String userID)
	{
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		db.delete(TABLE_NAME_PRE_DOWNLOAD_USERICON, "cid=?", new String[]
		{ userID });
	}
	
	/**
	 * A stored 4 becomes 5, and 5 is returned. If the table has no row, the update changes nothing
	 * but 1 is still returned.
	 */
	public static int increaseNewContactorCount()
	{
		SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
		
		int count = getNewContactorCount();
		count ++;
		
		ContentValues cv = new ContentValues();
		cv.put("new_count",count);
		db.update(TABLE_NAME_NEW_CONTACTOR, cv, null, null);
		
		return count;
	}
	
	/**
	 * Reads column 0 of the first row, so the count must be the table's first column; an empty
	 * table gives 0.
	 */
	public static int getNewContactorCount()
	{
		int count = 0;
		SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
		Cursor cursor = db.query(TABLE_NAME_NEW_CONTACTOR, null, null, null, null, null, null);
		if(cursor.moveToNext())
		{
			count = cursor.getInt(0);
		}
		cursor.close();	
		return count;
	}
	
	public static void clearNewContactorCount()
	{
		SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
		ContentValues cv = new ContentValues();
		cv.put("new_count",0);
		db.update(TABLE_NAME_NEW_CONTACTOR, cv, null, null);
	}
	
	
	public boolean isContactorExistInHistory(String userID)
	{
		return true;
	}
	
	/**
	 * True when at least one friend row has this cid.
	 */
	public static boolean isFriend(String cid)
	{
		SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
		Cursor cursor = db.query(TABLE_NAME_FRIEND, null, "cid=?", new String[]{cid}, null, null, null);
		boolean isFriend = cursor.moveToNext();
		cursor.close();
		return isFriend;
	}
}
