/*
 * Reads and writes settings in SQLite through DBHelper. Per-app push flags, per-app key/value
 * settings and the sound and vibration switches live in portaluser, while setting definitions are
 * read from portalcommon. Each method closes its cursor before returning normally, and the write
 * methods select first to choose between an update and an insert. A single lazily created instance
 * is shared through getSettingDAOInstance, and SettingModule forwards to these methods.
 */
package com.lorretec.evterel.portal.setting;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorretec.common.db.DBHelper;
import com.lorretec.evterel.portal.app.App;
import com.lorretec.evterel.portal.app.AppModule;

import java.util.ArrayList;

public class SettingDAO {

	private static SettingDAO settingDAOInstance;

	private SettingDAO() {

	}

	public static SettingDAO getSettingDAOInstance() {
		if (settingDAOInstance == null) {
			settingDAOInstance = new SettingDAO();
		}
		return settingDAOInstance;
	}
	
	/**
	 *在push_control中更新或插入新纪录 
	 */
	public void save_app_push_statue(String appId, AppPushStatus apStatus) {
		SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
		String sql = "select 1 from push_control where app_id=?";
		Cursor cursor = db.rawQuery(sql, new String[] { appId });
		if (cursor.moveToFirst()) {
			String sql1 = "update push_control set forbid1=?,forbid2=?,forbid3=?,forbid4=?" + " where app_id=?";
			// Each column stores the negation of an allow flag, so true means forbidden; for
			// example, allowPop true writes false to forbid1.
			db.execSQL(sql1, new Object[] { !apStatus.isAllowPop(), !apStatus.isAllowPull(),!apStatus.isAllowBadgeNumber(), !apStatus.isAllowTimeMsg(), appId });
			cursor.close();
		} else {
			String sql1 = "insert into push_control(forbid1,forbid2,forbid3,forbid4,app_id)"
					+ " values(?,?,?,?,?)";
			db.execSQL(sql1, new Object[] { !apStatus.isAllowPop(),!apStatus.isAllowPull(), !apStatus.isAllowBadgeNumber(), !apStatus.isAllowTimeMsg(), appId });
			cursor.close();
		}
	}
	
	
	/**
	 * 获取app的推送状态信息
	 * @param appID 应用id
	 * @return 应用的推送信息
	 */
	public AppPushStatus getAppPushStatus(String appID){
		SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
		String sql = "select forbid1,forbid2,forbid3,forbid4 from push_control where app_id=?";
		Cursor cursor = db.rawQuery(sql, new String[] { appID });
		// Returns null when the app has no row; SettingModule.getAppPushStatus turns that into
		// all-allowed.
		AppPushStatus vo = null;
		if (cursor.moveToFirst()) {
			vo = new AppPushStatus();
			vo.setAppId(appID);
			// Zero means allowed and any other value means forbidden, which reverses the negation
			// on save: a stored false reads back as 0 and gives allowPop true.
			vo.setAllowPop(cursor.getInt(cursor.getColumnIndex("forbid1")) == 0 ? true
							: false);
			vo.setAllowPull(cursor.getInt(cursor.getColumnIndex("forbid2")) == 0 ? true
							: false);
			vo.setAllowBadgeNumber((cursor.getInt(cursor.getColumnIndex("forbid3")) == 0) ? true
							: false);
			vo.setAllowTimeMsg(cursor.getInt(cursor.getColumnIndex("forbid4")) == 0 ? true
							: false);
		}
		cursor.close();
		return vo;
	}

	
	/**
	 * 根据指定appid和key获取value
	 * @param appid 指定appid
	 * @param Key 指定key
	 * @return Value
	 */
	public String getSettingOfValue(String appid,String Key){
		SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
		String sql = "select value from app_setting where app_id=? and key=?";
		Cursor cursor = db.rawQuery(sql, new String[] { appid,Key });
		// Only the first matching row is read; null means no value is stored for this app and key.
		String value = null;
		if(cursor.moveToFirst()){
			value = cursor.getString(0);
		}
		cursor.close();
		return value;
	}
	
	/**
	 * 保存指定appid,key和value
	 * @param appId 指定appid
	 * @param key 指定key
	 * @param value 指定value
	 * @return 操作是否成功
	 */
	public boolean saveSettingOfValue(String appId,String key,String value){
		SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
		String sql = "select value from app_setting where app_id=? and key=?";
		Cursor cursor = db.rawQuery(sql, new String[] { appId,key });
		if(cursor.moveToFirst()){
			String sql1 = "update app_setting set value=? where app_id=? and key=?";
			db.execSQL(sql1, new Object[] {value,appId,key});
		}else{
			String sql1 = "insert into app_setting (app_id,key,value) values(?,?,?)";
			db.execSQL(sql1, new Object[] { appId,key,value});
		}
		cursor.close();
		// True is returned from both branches; a failing statement throws from execSQL instead of
		// returning false.
		return true;
	}
	
	
	/**
	 * 获取有设置项定义的app
	 * @return  包含app的List
	 */
	public ArrayList<App> getAppSetting(){
		ArrayList<App> list = new ArrayList<App>();
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		String sql = "select distinct app_id from app_setting_define";
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			String app_ID = cursor.getString(0);
			// App ids that have definitions but no App known to AppModule are left out of the
			// list.
			App app = AppModule.getInstance().getApp(app_ID);
			if (app != null) {
				list.add(app);
			}
		}
		cursor.close();
		return list;
	}

	/**
	 * get the key title and on otheer from app_setting_define
	 * @param appId 应用id
	 * @return  包含用户设置信息
	 */
	public ArrayList<AppSettingInfo> getSettingInfo(String appId){

		ArrayList<AppSettingInfo> list = new ArrayList<AppSettingInfo>();
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		// Rows come in sort_num order, and each row yields one AppSettingInfo.
		String sql = "select setting_type,define,name,setting_key from app_setting_define where app_id=? order by sort_num";
		Cursor cursor = db.rawQuery(sql,new String[]{appId});

		while(cursor.moveToNext()){  //显示该应用在设置中的类型和信息，

			ArrayList<AppTitleAndValue>options = new ArrayList<AppTitleAndValue>();
			AppSettingInfo info= new AppSettingInfo();
			int type = cursor.getInt(0);
			// Types 1, 2 and 3 map to SWITCH, TEXT_FIELD and RADIO_LIST; any other value leaves
			// the type unset.
			if(1 == type){                   //第一种 SWITCH
				info.setSettingType(AppSettingInfo.SettingType.SWITCH);
			}
			if(2 == type){//第二种 TEXT_FIELD
				info.setSettingType(AppSettingInfo.SettingType.TEXT_FIELD);
			}
			if(3 == type){
				 //第三种 RADIO_LIST
				info.setSettingType(AppSettingInfo.SettingType.RADIO_LIST);
				AppTitleAndValue option = new AppTitleAndValue();
				String AllString = cursor.getString(1);   //选项之间以;分隔
				// For RADIO_LIST, define holds title:value pairs joined by ';', so "Off:0;On:1"
				// gives (Off,0) and (On,1). An empty define sets no option list, and define must
				// not be null here.
				if(AllString.length()!= 0){
					String []subString = AllString.split(";");
					
					for(int i=0;i<subString.length;i++){
						option=new AppTitleAndValue();
				    String [] valueAndKey = subString[i].split(":"); //以:分隔标题和值
				    // Entries without ':' are skipped; for "a:b:c" only a and b are used.
				    if (valueAndKey.length < 2) {
				    	continue;
				    }
				    option.setTitle(valueAndKey[0]);
				    option.setValue(valueAndKey[1]);
				  
				    options.add(option);
					}
					
					info.setAppTitleAndValue(options);
					
				}
			}
			info.setName(cursor.getString(2)); //设置项标题
			info.setAppId(appId);           // appid
	        // The raw define is kept for every type, not only for RADIO_LIST.
	        info.setDefine(cursor.getString(1));//define 定义
	        info.setSettingKey(cursor.getString(3));  //KEY
	        list.add(info);
			
		}
		cursor.close();
		return list;
	}
	//设置声音
	public void setPlayValues(int value){
		SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
		String sql = "select user_sounds from users_settings";
		Cursor cursor = db.rawQuery(sql, null);
		// users_settings is handled as a single row: the update has no WHERE clause and changes
		// every row, and an insert happens only when the table is empty.
		if (cursor.moveToFirst()){
			String sql1 = "update users_settings set user_sounds=? ";
			db.execSQL(sql1, new Object[] {value });
		}else{
			String sql1 = "insert into users_settings (user_sounds) values(?)";
			db.execSQL(sql1, new Object[] {value });
		}
		cursor.close();
	}
	//设置震动
	public void setVibrator(int value){
		SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
		String sql = "select user_vibrator from users_settings";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToFirst()){
			String sql1 = "update users_settings set user_vibrator=? ";
			db.execSQL(sql1, new Object[] {value });
		}else{
			// This insert sets only user_vibrator and leaves user_sounds out of the new row.
			String sql1 = "insert into users_settings (user_vibrator) values(?)";
			db.execSQL(sql1, new Object[] {value });
		}
		cursor.close();
	}
	//返回是否播放声音的设置状态
	public boolean getPlayValues(){
		SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
		String sql="select user_sounds from users_settings";
		// With no row, the default 1 means sound is on; only exactly 1 gives true, so a stored 0
		// or 2 returns false.
		int value=1;
		Cursor cursor=db.rawQuery(sql, null);
		if(cursor.moveToFirst()){
			value=cursor.getInt(0);
		}
		cursor.close();
		if(value==1){
			return true;
		}else{
			return false;
		}
	}
	//获取震动的设置状态
	public boolean getVibrator(){
		SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
		String sql="select user_vibrator from users_settings ";
		// Same rule as getPlayValues: no row means on, and only 1 counts as on.
		int value=1;
		Cursor cursor=db.rawQuery(sql, null);
		if(cursor.moveToFirst()){
			value=cursor.getInt(0);
		}
		cursor.close();
		if(value==1){
			return true;
		}else{
			return false;
		}
	}
}
