/*
 * Reads and writes client update state. The current version comes from the "Engine" config module,
 * while the newest known version and the user's postpone flags are kept in tables of the
 * "portalcommon" database. Each save method first runs select 1 to test for an existing row, then
 * updates the row keyed "evterel" or inserts one. The read methods map the columns back onto
 * ClientVersion and ClientDialogCancelFlag; getNewVersion returns null when nothing is stored,
 * while getClickUndownloadFlag returns a default object. Portal type is stored as "0" for Standard
 * and "1" for any other type.
 */
package com.lorretec.evterel.portal.clientUpdate;

import LordaVik.PortalType;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorretec.common.config.Config;
import com.lorretec.common.config.ConfigModule;
import com.lorretec.common.db.DBHelper;
import com.lorretec.common.log.Log;

/**门户升级的dao
 * 操作保存在本地数据库的升级信息
 */
class UpdateDAO {
	/**
	 * Tag for every log line written by this class.
	 */
	private static String TAG = UpdateDAO.class.getSimpleName();
	
	/** 获取保存在本地的当前版本的版本信息
	 * @return 返回ClientVersion类型
	 */
	public static ClientVersion getCurrentVersion(){
		Log.info(TAG, "getCurrentVersion is called");

		// Only code and type are filled here. A missing "version" gives an empty code, and a
		// missing versionType reads as 0 and becomes Standard; any nonzero value becomes
		// Customized.
		ClientVersion cVersion =new ClientVersion();
		ConfigModule moudle = Config.getInstance().getMoudle("Engine");
		cVersion.code = moudle.getStringItem("version", "");
		cVersion.type = moudle.getIntItem("versionType", 0) == 0 ? PortalType.Standard:PortalType.Customized;
		
		Log.info(TAG, "clientVersionCode>>"+cVersion.code);
		Log.info(TAG, "clientVersionType>>"+cVersion.type);	
		
		return cVersion;
	}
	
	/**存储新版本信息（名称、类型等）到数据库*/
	public static void saveNewVersion(ClientVersion cVersion){
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		String sql = "select 1 from newest_client_version  ";
		Cursor cursor = db.rawQuery(sql, null);
		
		// moveToFirst is true when the table holds any row at all, whatever its key.
		if(cursor.moveToFirst()){
			sql = "update newest_client_version set version_code=?,version_type=?,package_size=?,inner_version=?,is_force_update=?,digest=? where normal_key=?";
			// Booleans are written as 1 or 0 and the type as a string, e.g. a forced Customized
			// version stores version_type "1" and is_force_update 1.
			db.execSQL(sql, new Object[]{cVersion.code,(cVersion.type==PortalType.Standard?"0":"1"),cVersion.packageSize,cVersion.innerCode,cVersion.isForceUpdate?1:0,cVersion.digest,"evterel"});
			cursor.close();
		}
		else {
			
			sql = "insert into newest_client_version (normal_key,version_code,version_type,package_size,inner_version,is_force_update,digest) values(?,?,?,?,?,?,?)";
			db.execSQL(sql, new Object[]{"evterel",cVersion.code,(cVersion.type==PortalType.Standard?"0":"1"),cVersion.packageSize,cVersion.innerCode,cVersion.isForceUpdate?1:0,cVersion.digest});
			cursor.close();
		}
		
	}
	
	/**
	 * @return 从本地读取保存的最新版本信息*/
	public static ClientVersion getNewVersion(){
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		// With no where clause, this reads whichever row the cursor returns first.
		String sql = "select version_code,version_type,package_size,inner_version,is_force_update,digest from newest_client_version";
		Cursor cursor = db.rawQuery(sql,null);
		
		ClientVersion cVersion = null;
		if(cursor.moveToFirst()){
			cVersion = new ClientVersion();		
			
			cVersion.code = cursor.getString(0);
			// Any stored type other than "0" reads back as Customized, matching how saveNewVersion
			// writes it.
			cVersion.type = cursor.getString(1).equals("0")?PortalType.Standard:PortalType.Customized;
			cVersion.packageSize = cursor.getInt(2);
			cVersion.innerCode = cursor.getInt(3);
			cVersion.isForceUpdate = (cursor.getInt(4) == 1?true:false);
			cVersion.digest = cursor.getString(5);
						
			Log.info(TAG, "newestVersionCode>>"+cVersion.code);
			Log.info(TAG, "newestVersionType>>"+cVersion.type);
			Log.info(TAG, "newestVersionSize>>"+cVersion.packageSize);
			Log.info(TAG, "newestInnerVersion>>"+cVersion.innerCode);
			Log.info(TAG, "digest>>"+cVersion.digest);
			
			cursor.close();
		}
		else {

			cursor.close();
		}
		
		// Null when no version was ever saved, so callers must check before use.
		return cVersion;
	}
	
	/**
	 * 非强制升级时，保存用户点击取消后的标记
	 * @param isForceUpdate 是否强制更新，强制更新时不保存
	 * @param curClientVersion 当前版本
	 * @param clickUndown 是否点击 暂不下载 按钮
	 * @param clickUninstall 是否点击 以后再说 按钮
	 */
	public static void saveClickUndownloadFlag(boolean isForceUpdate,String curClientVersion, boolean clickUndown, boolean clickUninstall) {
		// Forced updates write nothing, so these flags only describe postponed optional prompts.
		if (!isForceUpdate) {
			
			SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
			String sql = "select 1 from dialog_flag";
			Cursor cursor = db.rawQuery(sql, null);
			
			if(cursor.moveToFirst()){
				sql = "update dialog_flag set install_flag=?,down_flag=?,version=? where normal_key=?";
				// The values follow the placeholder order: install_flag, down_flag, version, then
				// the key.
				Object [] obj = {clickUninstall,clickUndown,curClientVersion , "evterel"};
				db.execSQL(sql, obj);
			}else {
				sql = "insert into dialog_flag(normal_key,version,install_flag,down_flag) values(?,?,?,?) ";
				Object [] obj = {"evterel",curClientVersion,clickUninstall,clickUndown};
				db.execSQL(sql, obj);
			}
			
			cursor.close();
		}
	}
	
	/**
	 * 获取用户点击取消的标记
	 */
	public static ClientDialogCancelFlag getClickUndownloadFlag() {
		
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		String sql ="select version ,install_flag,down_flag from dialog_flag where normal_key =? ";
		String [] str ={"evterel"};
		Cursor cursor = db.rawQuery(sql, str);
		// With no stored row, this default object stands for a user who never postponed anything.
		ClientDialogCancelFlag clientDialogCancelFlag = new ClientDialogCancelFlag();//无记录时即未取消过
		if(cursor.moveToFirst()){
			clientDialogCancelFlag = new ClientDialogCancelFlag();
			clientDialogCancelFlag.version = cursor.getString(0);
			// Any nonzero stored value reads as true.
			clientDialogCancelFlag.isSetup = (cursor.getInt(1) == 0 ? false : true);
			clientDialogCancelFlag.isDown = (cursor.getInt(2) == 0 ? false : true);
			cursor.close();
		}else {
			cursor.close();
		}
		return clientDialogCancelFlag;
	}
}
