/*
 * Static, package-private access to the "portalcommon" SQLite database from DBHelper, covering app
 * runtime settings, the command-to-app map, setting definitions, widgets, abilities and app
 * services. Most save methods upsert by running "select 1" on the key, then an update if a row
 * exists or an insert if not. Every method that opens a cursor closes it before returning, while
 * the database handle itself is left open for DBHelper. Getters return null for a missing single
 * row and an empty list for no rows.
 */
package com.lorretec.evterel.was.app;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorretec.common.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

public class AppDAO {

	/**
	 * Upsert keyed by app_id; the existence check and the write are separate statements with no
	 * transaction around them.
	 */
	static void saveAppRuntimeInfo(AppRuntimeInfo app){
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		String sql = "select 1 from app_runtime where app_id=?";
		String[] params = {app.getAppID()};
		Cursor cursor = db.rawQuery(sql, params);
		if (cursor.moveToFirst()){
			sql = "update app_runtime set app_code=?,index_url=?,HardwareAccelerated=?,fullScreen=? where app_id=?";
			// The key comes last because it fills the where clause, while the insert below lists
			// it first to match its column order.
			Object[] params2 = {app.getAppCode(),app.getIndexURL(),app.getisHardwareAccelerated(),app.getFullScreen(),app.getAppID()};
			db.execSQL(sql, params2);
		}else{
			sql = "insert into app_runtime (app_id,app_code,index_url,HardwareAccelerated,fullScreen) values(?,?,?,?,?)";
			Object[] params2 = {app.getAppID(),app.getAppCode(),app.getIndexURL(),app.getisHardwareAccelerated(),app.getFullScreen()};
			db.execSQL(sql, params2);
		}
		cursor.close();
	}
	
	static AppRuntimeInfo getAppRuntimeInfo(String appID){
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		String sql = "select app_id,app_code,index_url,HardwareAccelerated,fullScreen from app_runtime where app_id=?";
		String[] params = {appID};
		Cursor cursor = db.rawQuery(sql, params);
		AppRuntimeInfo app = null;
		// Returns null when the app has no runtime row; if several rows matched, only the first is
		// read.
		if (cursor.moveToFirst()){
			app = new AppRuntimeInfo();
			app.setAppID(cursor.getString(0));
			app.setAppCode(cursor.getString(1));
			app.setIndexURL(cursor.getString(2));
			// The hardware-acceleration and full-screen flags are stored and read back as ints.
			app.setisHardwareAccelerated(cursor.getInt(3));
			app.setFullScreen(cursor.getInt(4));
		}
		cursor.close();
		return app;
	}
	
	static String getAppIDByCommand(String command){
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		String sql = "select app_id from app_command where command=?";
		String[] params = {command};
		Cursor cursor = db.rawQuery(sql, params);
		String appID = null;
		// Null when no app owns this command.
		if (cursor.moveToFirst()){
			appID = cursor.getString(0);
		}
		cursor.close();
		return appID;
	}
	
	static void deleteAppCommands(String appID){
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		String sql = "delete from app_command where app_id=?";
		String[] params = {appID};
		db.execSQL(sql, params);
	}
	
	/**
	 * Each command is reassigned to appID if any app already has it and inserted otherwise, so
	 * through this path a command maps to one app at a time. Each check opens its own cursor
	 * through getAppIDByCommand, and a command repeated in the list is inserted once and then
	 * updated.
	 */
	static void saveAppCommands(String appID,List<String> commandList){
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		for (String command:commandList){
			if (getAppIDByCommand(command)!=null){
				String updSql = "update app_command set app_id=? where command=?";
				Object[] params = {appID,command};
				db.execSQL(updSql, params);				
			}else{
				String insertSql = "insert into app_command(app_id,command) values(?,?)";
				Object[] params = {appID,command};
				db.execSQL(insertSql, params);
			}
		}
	}
	
	/**
	 * Keyed by the pair of app_id and setting_key, so one app can hold many settings with distinct
	 * keys.
	 */
	static void saveAppSettingDefine(AppSettingDefine define){
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		String sql = "select 1 from app_setting_define where app_id=? and setting_key=?";
		String[] params = {define.getAppID(),define.getKey()};
		Cursor cursor = db.rawQuery(sql, params);
		if (cursor.moveToFirst()){
			sql = "update app_setting_define set name=?,setting_type=?,define=?,sort_num=? where app_id=? and setting_key=?";
			Object[] params2= {define.getName(),define.getType(),define.getDefine(),define.getSortNum(),define.getAppID(),define.getKey()};
			db.execSQL(sql, params2);
		}else{
			sql = "insert into app_setting_define (name,setting_type,define,app_id,setting_key,sort_num) values(?,?,?,?,?,?)";
			Object[] params2 = {define.getName(),define.getType(),define.getDefine(),define.getAppID(),define.getKey(),define.getSortNum()};
			db.execSQL(sql, params2);
		}
		cursor.close();
	}
	
	/**
	 * Upsert keyed by app_id, so each app has at most one widget row; widget_id is never written
	 * here, and the stored value is read back by getInstallWidgetList and getWidget.
	 */
	static void saveWidget(Widget widget){
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		String sql = "select 1 from widget where app_id=?";
		String[] params = {widget.getAppID()};
		Cursor cursor = db.rawQuery(sql, params);
		if (cursor.moveToFirst()){
			sql = "update widget set name=?,widget_url=?,refresh_interval=? where app_id=?";
			Object[] params2 = {widget.getName(),widget.getWidgetURL(),widget.getRefreshInterval(),widget.getAppID()};
			db.execSQL(sql, params2);
		}else{
			sql = "insert into widget (name,app_id,widget_url,refresh_interval) values(?,?,?,?)";
			Object[] params2 = {widget.getName(),widget.getAppID(),widget.getWidgetURL(),widget.getRefreshInterval()};
			db.execSQL(sql, params2);
		}
		cursor.close();
	}
	
	static void deleteWidget(String appID){
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		String sql = "delete from widget where app_id=?";
		String[] params = {appID};
		db.execSQL(sql, params);
	}
	
	static List<Widget> getInstallWidgetList(){
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		String sql = "select name,app_id,widget_url,refresh_interval,widget_id from widget";
		// No placeholders, so null selection arguments; the list is empty when no widget is
		// installed.
		Cursor cursor = db.rawQuery(sql, null);
		List<Widget> list = new ArrayList<Widget>();
		Widget widget;
		while(cursor.moveToNext()){
			widget = new Widget();
			widget.setName(cursor.getString(0));
			widget.setAppID(cursor.getString(1));
			widget.setWidgetURL(cursor.getString(2));
			widget.setRefreshInterval(cursor.getInt(3));
			widget.setWidgetID(cursor.getInt(4));
			list.add(widget);
		}
		cursor.close();
		return list;
	}

	static Widget getWidget(int widgetID){
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		String sql = "select name,app_id,widget_url,refresh_interval from widget where widget_id=?";
		// rawQuery binds only strings, so the int id is passed as text.
		String[] params = {String.valueOf(widgetID)};
		Cursor cursor = db.rawQuery(sql, params);
		Widget widget = null;
		if (cursor.moveToFirst()){
			widget = new Widget();
			// The id is taken from the argument, since the select does not return the widget_id
			// column.
			widget.setWidgetID(widgetID);
			widget.setName(cursor.getString(0));
			widget.setAppID(cursor.getString(1));
			widget.setWidgetURL(cursor.getString(2));
			widget.setRefreshInterval(cursor.getInt(3));
		}
		cursor.close();
		return widget;
	}
	
	/**
	 * Null when no ability has this code; with several matches, the first row wins.
	 */
	static String getAbilityIDByCode(String code) {
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		String sql = "select ability_id from ability where ability_code=?";
		String[] params = {code};
		Cursor cursor = db.rawQuery(sql, params);
		String abilityID = null;
		if (cursor.moveToFirst()){
			abilityID = cursor.getString(0);
		}
		cursor.close();
		return abilityID;
	}

	/**
	 * Upsert keyed by ability_id, updating only the code of an existing row.
	 */
	static void saveAbility(String id, String code) {
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		String sql = "select 1 from ability where ability_id=?";
		String[] params = {id};
		Cursor cursor = db.rawQuery(sql, params);
		if (cursor.moveToFirst()){
			sql = "update ability set ability_code=? where ability_id=?";
			Object[] params2 = {code,id};
			db.execSQL(sql, params2);
		}else{
			sql = "insert into ability(ability_code,ability_id) values(?,?)";
			Object[] params2 = {code,id};
			db.execSQL(sql, params2);
		}
		cursor.close();
	}

	static List<String> getAbilityIDList() {
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		String sql = "select ability_id from ability";
		Cursor cursor = db.rawQuery(sql, null);
		List<String> abilityIDList = new ArrayList<String>();
		while(cursor.moveToNext()){
			abilityIDList.add(cursor.getString(0));
		}
		cursor.close();
		return abilityIDList;
	}

	/**
	 * Empties the whole table, unlike the keyed deletes above.
	 */
	static void deleteAllAbility() {
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		String sql = "delete from ability";
		db.execSQL(sql);
	}

	/**
	 * A plain insert with no existence check, suited to refilling the table after
	 * deleteAllAbility.
	 */
	static void insertAbility(String id, String code) {
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		String sql = "insert into ability(ability_code,ability_id) values(?,?)";
		Object[] params2 = {code,id};
		db.execSQL(sql, params2);
	}


	/**
	 * 插入app服务信息
	 * @param appId
	 * @param serviceName
	 * @param servicePath
	 */
    static void insertAppService( String appId,String serviceName,String servicePath) {
        // No existence check, so inserting the same service twice stores two rows, and
        // getAppServicesCount counts both.
        SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
        String sql = "insert into app_service(app_id ,service_name,service_path) values(?,?,?)";
        Object[] params2 = {appId,serviceName,servicePath};
        db.execSQL(sql, params2);
    }
	/**
	 * 删除信息
	 * @param appid
	 */
	static void deleteAppService(String appid){
		// Removes every service row of the app at once.
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		String sql = "delete from app_service where app_id=?";
		Object[] params2 = {appid};
		db.execSQL(sql, params2);
	}
	/**
	 * 获取app服务
	 * @param appId
	 * @return  可能为空
	 */
	static List<AppService> getAppServices(String appId) {
        // Built before the query, so an app with no services yields an empty list, not null.
        List<AppService> services = new ArrayList<AppService>();
        SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
        String sql = "select service_name ,service_path from app_service where app_id=?";
        String[] params = {appId};
        Cursor cursor = db.rawQuery(sql, params);
        while(cursor.moveToNext()) {
            AppService temp = new AppService();
            temp.setAppId(appId);
            temp.setPath(cursor.getString(1));
            temp.setName(cursor.getString(0));
            services.add(temp);
        }
        cursor.close();
        return  services;
    }

    static int getAppServicesCount(String appId) {
        SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
        String sql = "select count(*) from app_service where app_id=?";
        String[] params = {appId};
        Cursor cursor = db.rawQuery(sql, params);
        int count = 0;
        // count(*) always returns one row, so the loop reads it once; count stays 0 only if the
        // cursor is empty.
        while(cursor.moveToNext()) {
            count  = cursor.getInt(0);
        }
        cursor.close();
        return  count;
    }
}
