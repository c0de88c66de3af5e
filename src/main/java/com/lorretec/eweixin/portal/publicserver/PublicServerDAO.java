/*
 * Static data access for public service accounts, using two SQLite handles from DBHelper:
 * "portalcommon" holds the basic info, the pending-detail queue, the pending-icon queue and the
 * menus, while "portaluser" holds the subscribable list, the subscribed list and its version
 * stamp. The list methods first collect sid values from a subscription table, then load each full
 * record from public_srv through getPublicSrv, so those lookups depend on public_srv having a row
 * for every listed sid. The two pending tables work as queues: callers add rows, read one entry,
 * and delete it by sid once it is handled. Every method fetches the database handle again and
 * closes its own cursor, and no method opens a transaction.
 */
package com.lorretec.eweixin.portal.publicserver;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorretec.common.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

public class PublicServerDAO {
	/**
	 * Table names used by the methods below; the count query in getCanPublicSrvNewCount writes
	 * can_public_srv literally instead of using the constant.
	 */
	public static final String TB_NAME_PUBLIC_SRV = "public_srv";
	public static final String TB_NAME_CAN_PUBLIC_SRV = "can_public_srv";
	public static final String TB_NAME_NEED_PUBLIC_SRV = "need_public_srv";
	public static final String TB_NAME_NEED_PUBLIC_SRV_ICON = "need_public_srv_icon";
	public static final String TB_NAME_MY_PUBLIC_SRV = "my_public_srv";
	public static final String TB_NAME_MY_PUBLIC_SRV_VER = "my_public_srv_ver";
	public static final String TB_NAME_PUBLIC_SRV_MENU = "public_srv_menu";
	
	private static String whereClause = null;
	
	// ==============================================================================
	// 公共号基本信息表（public_srv）
	// ==============================================================================
	/** 判断某个公共号是否存在 */
	public static boolean isPublicSrvExist(String sid){
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		// Existence depends only on whether the query yields at least one row, even though all
		// columns are fetched.
		Cursor cursor = db.query(TB_NAME_PUBLIC_SRV,  null, "sid=?", new String[]{ sid }, null, null, null);
		boolean existFlag = cursor.moveToNext();
		cursor.close();
		return existFlag;
	}
	
	/** 读取公共号基本信息 */
	public static PublicSrv getPublicSrv(String sid){
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		PublicSrv publicSrv = null;
		Cursor cursor = db.query(TB_NAME_PUBLIC_SRV,  null, "sid=?", new String[]{ sid }, null, null, null);
		// Only the first matching row is used; null is returned when the sid is absent.
		if( cursor.moveToNext()){
			publicSrv = new PublicSrv();
			// Columns are read by position from an all-columns projection, so this relies on
			// public_srv being declared in the order sid, name, descs, priority, icon_path,
			// s_update_time, is_force, app_id; reordering the schema would silently mix up fields.
			publicSrv.sid = cursor.getString(0);
			publicSrv.name = cursor.getString(1);
			publicSrv.descs = cursor.getString(2);
			publicSrv.priority = cursor.getInt(3);
			publicSrv.iconPath = cursor.getString(4);
			publicSrv.s_update_time = cursor.getString(5);
			// is_force is stored as 0/1, and any non-zero value reads as true.
			publicSrv.isForce = cursor.getInt(6) != 0;
			publicSrv.appId = cursor.getString(7);
		}
		cursor.close();
		return publicSrv;
	}
	
	/** 按名称读取公共号基本信息 */
	public static PublicSrv getPublicSrvByName(String name){
		// A null name becomes the empty string so a value is always bound, because binding a null
		// selection argument throws IllegalArgumentException on Android.
		if( name == null )
			name = "";
		
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		PublicSrv publicSrv = null;
		Cursor cursor = db.query(TB_NAME_PUBLIC_SRV,  null, "name=?", new String[]{ name }, null, null, null);
		// If several services share the name, the first row SQLite returns is the one used.
		if( cursor.moveToNext()){
			publicSrv = new PublicSrv();
			publicSrv.sid = cursor.getString(0);
			publicSrv.name = cursor.getString(1);
			publicSrv.descs = cursor.getString(2);
			publicSrv.priority = cursor.getInt(3);
			publicSrv.iconPath = cursor.getString(4);
			publicSrv.s_update_time = cursor.getString(5);
			publicSrv.isForce = cursor.getInt(6) != 0;
			publicSrv.appId = cursor.getString(7);
		}
		cursor.close();
		return publicSrv;
	}
	
	/** 添加公共号基本信息（非全部信息） */
	public static void addPublicSrvSimple(String sid, String name, String timeStamp){
		// Inserts without checking for an existing sid, setting priority and is_force to 0 and
		// leaving descs, icon_path and app_id at their column defaults.
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		ContentValues cv = new ContentValues();
		cv.put("sid", sid);
		cv.put("name", name);
		cv.put("priority", 0);
		cv.put("s_update_time", timeStamp);
		cv.put("is_force", 0);
		db.insert(TB_NAME_PUBLIC_SRV, null, cv);
	}
	
	/** 添加公共号基本信息，已存在则更新 */
	public static void addPublicSrv(PublicSrv publicSrv){
		// This is an upsert done in two separate statements, an existence query followed by an
		// update or an insert, with no transaction around them.
		if( isPublicSrvExist(publicSrv.sid))
			updatePublicSrv(publicSrv);
		else{
			SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
			ContentValues cv = new ContentValues();
			cv.put("sid", publicSrv.sid);
			cv.put("name", publicSrv.name);
			cv.put("priority", publicSrv.priority);
			cv.put("s_update_time", publicSrv.s_update_time);
			cv.put("descs", publicSrv.descs);
			cv.put("icon_path", publicSrv.iconPath);
			// Booleans are written as 1/0, which matches the != 0 read in getPublicSrv.
			cv.put("is_force", publicSrv.isForce ? 1 : 0);
			cv.put("app_id", publicSrv.appId);
			db.insert(TB_NAME_PUBLIC_SRV, null, cv);
		}
	}
	
	/** 更新公共号基本信息 */
	public static void updatePublicSrv(PublicSrv publicSrv){
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		ContentValues cv = new ContentValues();
		cv.put("name", publicSrv.name);
		cv.put("priority", publicSrv.priority);
		cv.put("s_update_time", publicSrv.s_update_time);
		cv.put("descs", publicSrv.descs);
		cv.put("icon_path", publicSrv.iconPath);
		cv.put("is_force", publicSrv.isForce ? 1 : 0);
		cv.put("app_id", publicSrv.appId);
		// sid is the key and is never rewritten; if no row has this sid, the update changes
		// nothing and nothing is inserted.
		db.update(TB_NAME_PUBLIC_SRV, cv, "sid=?", new String[]{ publicSrv.sid });
	}
	
	// ==============================================================================
	// 可订阅的公共号表（can_public_srv）
	// ==============================================================================
	/** 判断某公共号是否可订阅 */
	public static boolean isCanPublicSrvExist(String sid){
		// Subscription state is kept in the portaluser database, apart from the service details in
		// portalcommon.
		SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
		Cursor cursor = db.query(TB_NAME_CAN_PUBLIC_SRV,  null, "sid=?", new String[]{ sid }, null, null, null);
		boolean existFlag = cursor.moveToNext();
		cursor.close();
		return existFlag;
	}
	
	/** 获取所有可订阅的公共号的ID */
	public static String[] getAllCanPublicSrvID(){
		SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
		Cursor cursor = db.query(TB_NAME_CAN_PUBLIC_SRV,  new String[]{"sid"}, null, null, null, null, null);
		String[] canSrvIDs;
		// The array is sized from getCount so toArray fills it in place; an empty table gives a
		// zero-length array, never null.
		if( cursor.getCount() != 0 ){
			canSrvIDs = new String[cursor.getCount()];
			ArrayList<String> idList = new ArrayList<String>();
			while( cursor.moveToNext())
				idList.add(cursor.getString(cursor.getColumnIndex("sid")));
			
			canSrvIDs = idList.toArray(canSrvIDs);
		}
		else
			canSrvIDs = new String[0];
		
		cursor.close();
		return canSrvIDs;
	}
	
	/** 获取所有可订阅的公共号（载入全部数据） */
	public static List<PublicSrv> getAllCanPublicSrvs(){
		List<PublicSrv> list = new ArrayList<PublicSrv>();
		String[] allCans = getAllCanPublicSrvID();
		// Each sid costs two more queries, one for the details and one for the is_new flag; for
		// example, 5 subscribable services take 11 queries in all.
		for(String sid : allCans){
			PublicSrv publicSrv = getPublicSrv(sid);
			publicSrv.isNew = isCanPublicSrvNew(sid);
			list.add(publicSrv);
		}
		return list;
	}
	
	/** 判该公共号是否为新 */
	public static boolean isCanPublicSrvNew(String sid){
		SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
		Cursor cursor = db.query(TB_NAME_CAN_PUBLIC_SRV, null, "sid=?", new String[]{sid}, null, null, null);
		boolean isNew = false;
		if(cursor.moveToNext()){
			// Column 1 is read as is_new: 0 means new and any other value means seen; a sid that
			// is not in the table reports false.
			if(cursor.getInt(1) == 0)
				isNew = true;
			else
				isNew = false;
		}
		cursor.close();
		return isNew;
	}
	
	/** 添加可订阅的公共号 */
	public static void addCanPublicSrv(String sid, int isNew){
		SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
		ContentValues cv = new ContentValues();
		cv.put("sid", sid);
		// Passing 0 marks the entry as new; clearCanPublicNewIcon and updateCanPublicNewIconById
		// later set it to 1.
		cv.put("is_new", isNew);
		db.insert(TB_NAME_CAN_PUBLIC_SRV, null, cv);
	}
	
	/** 清除所有可订阅公共号的new标识 */
	public static void clearCanPublicNewIcon(){
		SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
		ContentValues cv = new ContentValues();
		cv.put("is_new", 1);
		// A null where clause updates every row in the table.
		db.update(TB_NAME_CAN_PUBLIC_SRV, cv, null, null);
	}
	
	/** 清除某个可订阅公共号的new标识 */
	public static void updateCanPublicNewIconById(String sid){
		SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
		ContentValues cv = new ContentValues();
		cv.put("is_new", 1);
		db.update(TB_NAME_CAN_PUBLIC_SRV, cv, "sid=?", new String[] {sid});
	}
	
	/** 删除可订阅的公共号 */
	public static void deleteCanPublicSrv(String sid){
		SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
		db.delete(TB_NAME_CAN_PUBLIC_SRV, "sid=?", new String[]{sid});
	}
	
	/**统计标识为new的可订阅公共号数量*/
	public static int getCanPublicSrvNewCount(){
		int count = 0;
		SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
		// Counts only the rows still flagged new (is_new=0); count(*) always returns exactly one
		// row, so the result is 0 when none match.
		String sql = "select count(*) from can_public_srv where is_new=0";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}
	
	// ==============================================================================
	// 我订阅的公共号版本号表（my_public_srv_ver）
	// ==============================================================================
	/** 获取我订阅的公共号版本号 */
	public static String getMyPublicSrvVer(){
		// Defaults to "0" when the version table has no row; otherwise returns column 0 of the
		// first row.
		String myPublicSrvVersion = "0";
		SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
		Cursor cursor = db.query(TB_NAME_MY_PUBLIC_SRV_VER,  null, null, null, null, null, null);
		if(cursor.moveToNext())
			myPublicSrvVersion = cursor.getString(0);
		
		cursor.close();
		return myPublicSrvVersion;
	}
	
	/** 更新我订阅的公共号版本号 */
	public static void updateMyPublicSrvVer(String stamp){
		SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
		ContentValues cv = new ContentValues();
		cv.put("timestamp",stamp);
		// Updates existing rows without inserting, so on an empty table the stamp is not stored
		// and getMyPublicSrvVer keeps returning "0".
		db.update(TB_NAME_MY_PUBLIC_SRV_VER, cv, null, null);
	}
	
	// ==============================================================================
	// 我订阅的公共号表（my_public_srv）
	// ==============================================================================
	/** 判断我是否订阅了某个公共号 */
	public static boolean isMyPublicSrvExist(String sid){
		SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
		Cursor cursor = db.query(TB_NAME_MY_PUBLIC_SRV,  null, "sid=?", new String[]{ sid }, null, null, null);
		boolean existFlag = cursor.moveToNext();
		cursor.close();
		return existFlag;
	}
	
	/** 获取我订阅的所有公共号的ID */
	public static String[] getAllMyPublicSrvID(){
		SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
		Cursor cursor = db.query(TB_NAME_MY_PUBLIC_SRV,  new String[]{"sid"}, null, null, null, null, null);
		String[] mySrvIDs;
		// Same sizing pattern as getAllCanPublicSrvID: an empty table yields a zero-length array.
		if( cursor.getCount() != 0 ){
			mySrvIDs = new String[cursor.getCount()];
			ArrayList<String> idList = new ArrayList<String>();
			while( cursor.moveToNext())
				idList.add(cursor.getString(cursor.getColumnIndex("sid")));
			
			mySrvIDs = idList.toArray(mySrvIDs);
		}
		else
			mySrvIDs = new String[0];
		
		cursor.close();
		return mySrvIDs;
	}
	
	/** 获取我订阅的所有公共号（载入全部数据） */
	public static List<PublicSrv> getAllMyPublicSrvs(){
		List<PublicSrv> list = new ArrayList<PublicSrv>();
		String[] allMys = getAllMyPublicSrvID();
		// isNew stays false here, and a sid with no public_srv row adds a null element to the
		// list.
		for(String sid : allMys)
			list.add(getPublicSrv(sid));
		return list;
	}
	
	/** 添加我订阅的公共号 */
	public static void addMyPublicSrv(String sid, long timeStamp){
		SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
		ContentValues cv = new ContentValues();
		cv.put("sid", sid);
		// The timestamp is stored as a long, unlike the string timestamps kept in public_srv.
		cv.put("update_time", timeStamp);
		db.insert(TB_NAME_MY_PUBLIC_SRV, null, cv);
	}
	
	/** 删除我订阅的公共号 */
	public static void deleteMyPublicSrv(String sid){
		SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
		db.delete(TB_NAME_MY_PUBLIC_SRV, "sid=?", new String[]{sid});
	}
	
	// ==============================================================================
	// 需要拉取详细信息的公共号表（need_public_srv）
	// ==============================================================================
	/** 返回表中第一个需要拉取详细信息的公共号 */
	public static NeedPublicSrv getLastNeedPublicSrv(){
		NeedPublicSrv needPublicSrv = null;
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		// There is no ORDER BY, so the row returned is whichever one SQLite yields first, not
		// necessarily the last one added; the result is null when the queue is empty.
		Cursor cursor = db.query(TB_NAME_NEED_PUBLIC_SRV,  null, null, null, null, null, null);
		if(cursor.moveToNext()){
			needPublicSrv = new NeedPublicSrv();
			// Read by position: column 0 is sid and column 1 is update_time.
			needPublicSrv.sid = cursor.getString(0);
			needPublicSrv.update_time = cursor.getString(1);
		}
		cursor.close();
		return needPublicSrv;
	}
	
	/** 需要拉取详细信息的公共号表。添加需要拉取详细信息的公共号  */
	public static void addNeedPublicSrv(NeedPublicSrv needPublicSrv){
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		ContentValues cv = new ContentValues();
		cv.put("sid", needPublicSrv.sid);
		cv.put("update_time", needPublicSrv.update_time);
		db.insert(TB_NAME_NEED_PUBLIC_SRV, null, cv);
	}
	
	/** 需要拉取详细信息的公共号表。删除需要拉取详细信息的公共号 */
	public static void deleteNeedPublicSrv(String sid){
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		// Deletes every queued row with this sid, so duplicate adds are all cleared at once.
		db.delete(TB_NAME_NEED_PUBLIC_SRV, "sid=?", new String[]{sid});
	}
	
	// ==============================================================================
	// 需要拉取图标的公共号表（need_public_srv_icon）
	// ==============================================================================
	/** 获取需要拉取图标的公共号表中按priority排序后的第一项 */
	public static NeedDownloadPublicSrvIcon getLastNeedDownloadPublicSrvIcon(){
		NeedDownloadPublicSrvIcon icon = null;
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		// Sorted by ascending priority: with rows of priority 3 and 1, the priority 1 row comes
		// back; ties follow SQLite's row order.
		Cursor cursor = db.query(TB_NAME_NEED_PUBLIC_SRV_ICON,  null, null, null, null, null, "priority");
		if(cursor.moveToNext()){
			icon = new NeedDownloadPublicSrvIcon();
			// Read by position as sid, download_url, update_time, priority.
			icon.sid = cursor.getString(0);
			icon.download_url = cursor.getString(1);
			icon.update_time = cursor.getString(2);
			icon.priority = cursor.getInt(3);
		}
		cursor.close();
		return icon;
	}
	
	/** 需要拉取图标的公共号表。添加需要拉取图标的公共号 */
	public static void addNeedDownloadPublicSrvIcon(NeedDownloadPublicSrvIcon icon){
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		ContentValues cv = new ContentValues();
		cv.put("sid", icon.sid);
		cv.put("download_url", icon.download_url);
		cv.put("update_time", icon.update_time);
		cv.put("priority", icon.priority);
		db.insert(TB_NAME_NEED_PUBLIC_SRV_ICON, null, cv);
	}
	
	/** 需要拉取图标的公共号表。删除需要拉取图标的公共号 */
	public static void deleteNeedDownloadPublicSrvIcon(String sid){
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		db.delete(TB_NAME_NEED_PUBLIC_SRV_ICON, "sid=?", new String[]{sid});
	}
	
	/** 需要拉取图标的公共号表。更新下载图标的优先级 */
	public static void updateNeedDownloadPublicSrvIconPriority(String sid, int priority){
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		ContentValues cv = new ContentValues();
		cv.put("priority", priority);
		// Changing the priority changes which entry getLastNeedDownloadPublicSrvIcon picks next,
		// because smaller values come first.
		db.update(TB_NAME_NEED_PUBLIC_SRV_ICON, cv, "sid=?", new String[]{sid});
	}
	
	// ==============================================================================
	// 公共号菜单表（public_srv_menu）
	// ==============================================================================
	/** 添加公共号菜单 */
	public static void addPublicSrvMenu(PublicSrvMenu menu){
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		ContentValues cv = new ContentValues();
		cv.put("sid", menu.sid);
		cv.put("level", menu.level);
		cv.put("type", menu.type);
		cv.put("show_text", menu.showText);
		cv.put("value", menu.value);
		// Each call appends a row, so replacing a menu needs deletePublicSrvMenu first; otherwise
		// getPublicSrvMenus returns both the old and the new entries.
		db.insert(TB_NAME_PUBLIC_SRV_MENU, null, cv);
	}
	
	/** 删除公共号菜单 */
	public static void deletePublicSrvMenu(String sid){
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		db.delete(TB_NAME_PUBLIC_SRV_MENU, "sid=?", new String[]{sid});
	}
	
	/** 获取公共号菜单 */
	public static List<PublicSrvMenu> getPublicSrvMenus(String sid){
		List<PublicSrvMenu> list = new ArrayList<PublicSrvMenu>();
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		// Ordered by ascending level and read by position as sid, level, type, show_text, value;
		// an unknown sid yields an empty list.
		Cursor cursor = db.query(TB_NAME_PUBLIC_SRV_MENU,  null, "sid=?", new String[]{sid}, null, null, "level");
		while(cursor.moveToNext()){
			PublicSrvMenu menu = new PublicSrvMenu();
			menu.sid = cursor.getString(0);
			menu.level = cursor.getInt(1);
			menu.type = cursor.getInt(2);
			menu.showText = cursor.getString(3);
			menu.value = cursor.getString(4);
			list.add(menu);
		}
		cursor.close();
		return list;
	}
}
