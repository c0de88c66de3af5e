/*
 * Lazily created singleton that forwards setting reads and writes to SettingDAO, logging value
 * lookups and updates under TAG. It adds an all-allowed default for apps without stored push
 * flags. Auto-login state goes to the engine's user manager instead of the database.
 */
package com.lorretec.evterel.portal.setting;

import com.lorretec.common.log.Log;
import com.lorretec.evterel.engine.interfaceLayer.DEngineInterface;
import com.lorretec.evterel.portal.app.App;

import java.util.ArrayList;

public class SettingModule {

	static final String TAG = "Portal.Setting";
	private static SettingModule settingModuleInstance;
	SettingDAO settingDAO;

	private SettingModule() {
		settingDAO = SettingDAO.getSettingDAOInstance();
	}

	public static SettingModule getInstance() {
		if (settingModuleInstance == null) {
			settingModuleInstance = new SettingModule();
		}
		return settingModuleInstance;
	}

	public ArrayList<App> getAppsForSetting(){
		
		return settingDAO.getAppSetting();

	}

	public ArrayList<AppSettingInfo> getAppSettingInfo(String appId) {

		return settingDAO.getSettingInfo(appId);
	}

	public String getAppSettingValue(String appId, String key) {
		// The log line comes before the lookup, so it is written even when no value is stored.
		Log.info(TAG, "getAppSettingValue(" + appId + "," + key + ")");
		return settingDAO.getSettingOfValue(appId, key);
	}

	public boolean updateAppSettingValue(String appId, String key, String value) {
		Log.info(TAG, "updateAppSettingValue(" + appId + "," + key +","+ value + ")");
		return settingDAO.saveSettingOfValue(appId, key, value);
	}

	public boolean getUserPushStatus() {
		return true;
	}

	public boolean updateUserPushStatus(boolean enable) {
		return true;
	}

	public AppPushStatus getAppPushStatus(String appId) {
		// select forbid1,forbid2,forbid3,forbid4 from push_control where app_id=?
		AppPushStatus appPushStatus = settingDAO.getAppPushStatus(appId);

		// When no row is stored the DAO returns null; every flag then defaults to allowed, and
		// nothing is written back.
		if (null == appPushStatus) {
			appPushStatus = new AppPushStatus();
			appPushStatus.setAppId(appId);
			appPushStatus.setAllowPull(true);
			appPushStatus.setAllowBadgeNumber(true);
			appPushStatus.setAllowPop(true);
			appPushStatus.setAllowTimeMsg(true);

		}

		return appPushStatus;
	}

	public boolean updataAppPushStatus(String appId, AppPushStatus appStatus) {
		settingDAO.save_app_push_statue(appId, appStatus);
		// Returns true whatever happens; a database error would throw from the DAO instead.
		return true;
	}
	
	public boolean isAutoLogin(){
		return DEngineInterface.getInstance().getUserManager().getAutoLogin();
	}
	
	public void setIsAutoLogin(boolean isAutoLogin){
		DEngineInterface.getInstance().getUserManager().setUserAutoLogin(isAutoLogin);
	}
	//设置播放声音的状态
	public void setPlaySounds(int isPlay){
		// Only 1 reads back as on through getPlaySounds; any other int is stored as given and
		// later reads as off.
		settingDAO.setPlayValues(isPlay);
	}
	//获取播放声音的值
	public boolean getPlaySounds(){
		return settingDAO.getPlayValues();
	}
	//设置震动提示
	public void setVibrator(int isVibrator){
		settingDAO.setVibrator(isVibrator);
	}
	//获取震动的状态
	public boolean getVibrator(){
		return settingDAO.getVibrator();
	}
	
	

}
