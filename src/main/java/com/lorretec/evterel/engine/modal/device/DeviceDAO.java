/*
 * Stores device-level values (endpoints, corp code, device id, auth mode, lock flag, user name,
 * domain, MAC, force-init flag, SSO token) as key-value pairs in the engine.device
 * SharedPreferences file through static methods. init must receive a Context before any other
 * call, because every method opens the file through the static context. Each save opens its own
 * editor and commits at once. Some methods go through the private helpers and others repeat the
 * same file name and key literals inline, but all use the one file, so clearData wipes every
 * value. Absent values read back as null, except in the methods that fall back to a default.
 */
package com.lorretec.evterel.engine.modal.device;

import LordaVik.UserPwdAuthMode;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorretec.common.config.Config;
import com.lorretec.common.log.Log;

/**
 * 负责缓存SP数据在engine.device中包括
 * serverEndPoint
 * corpcode
 * deviceid
 * username
 * 可以通过键值对保存和获取
 */
public class DeviceDAO {

	public static final String SHAREDPREFE_NAME = "engine.device";
	
	public static final String KEY_INDEXENDPOINT = "IndexEndpoint";
	public static final String KEY_SERVERENDPOINT = "ServerEndpoint";
	public static final String KEY_CORPCODE = "corpCode";
	public static final String KEY_DEVICEID = "deviceId";

	/**
	 * Only whether this key is present matters; setDeviceLock stores LOCK, but isDeviceLock never
	 * reads the value.
	 */
	public static final String KEY_DEVICELOCK = "deviceLock";

	/** auth mode*/
	public static final String KEY_AUTH_MODE = "authMode";

	public static final String KEY_SSO_TOKEN = "sso_token";

	/**
	 * Equal to the literal that saveDeviceUser and getDiviceUser use, as KEY_DOMAIN is for
	 * saveDomain and getDomain, so those methods and these constants refer to the same entries.
	 */
	public static final String KEY_USER_NAME = "DeviceUserID";

	public static final String KEY_DOMAIN = "domain";
	
	/**
	 * Shared by every method and null until init, so any call before init throws a
	 * NullPointerException.
	 */
	private static Context context = null;
	
	/**
	 * 初始化
	 */
	public static void init(Context initContext){
		context = initContext;
	}
	
	/**
	 * 返回用户保存的sso网址
	 * @return
	 */
	public static String getIndexEndPoint(){
		// A value saved with saveIndexEndPoint takes priority; otherwise the Engine config item
		// server.indexEndPoint is returned, which may itself be null.
		String indexEndPointString=getSharedPreferences(SHAREDPREFE_NAME,KEY_INDEXENDPOINT);
		if(indexEndPointString==null)
			indexEndPointString=Config.getInstance().getMoudle("Engine").getStringItem("server.indexEndPoint", null);
		return indexEndPointString;
	}
	
	/**
	 * 保存用户的sso网址
	 * @param index_endPoint
	 */
	public static void saveIndexEndPoint(String index_endPoint){
		saveSharedPreferences(SHAREDPREFE_NAME,KEY_INDEXENDPOINT,index_endPoint);
	}

	/**
	 * Key under which DeviceInfo caches the MAC it reads from the Wi-Fi service.
	 */
	public static final String KEY_MAC = "mac_address";
	/**
	 * Deletes the key, so getServerEndPoint returns null afterwards.
	 */
	public static void removeServerEndPoint(){
		removeSharedPreferences(SHAREDPREFE_NAME,KEY_SERVERENDPOINT);
	}
	
	
	/**
	 * 返回用户保存的服务器网址
	 * @return
	 */
	public static String getServerEndPoint(){		
		return getSharedPreferences(SHAREDPREFE_NAME,KEY_SERVERENDPOINT);
	}
	
	/**
	 * 保存用户的服务器网址
	 * @param server_endPoint
	 */
	public static void saveServerEndPoint(String server_endPoint){
		
		saveSharedPreferences(SHAREDPREFE_NAME,KEY_SERVERENDPOINT,server_endPoint);
	}
	
	/**
	 * 返回缓存的企业编号
	 * @return
	 */
	public static String getCorpCode(){
		return getSharedPreferences(SHAREDPREFE_NAME,KEY_CORPCODE);
	}
	
	/**
	 * 保存企业编号
	 * @param corpCode
	 */
	public static void saveCorpCode(String corpCode){
		saveSharedPreferences(SHAREDPREFE_NAME,KEY_CORPCODE,corpCode);
	}
	
	/**
	 * 返回缓存的设备ID
	 * @return
	 */
	public static String getDeviceId(){
		return getSharedPreferences(SHAREDPREFE_NAME,KEY_DEVICEID);
	}
	
	/**
	 * 保存缓存的设备ID
	 * @param deviceId
	 */
	public static void saveDeviceId(String deviceId){
		saveSharedPreferences(SHAREDPREFE_NAME,KEY_DEVICEID,deviceId);
	}

	/**
	 * get the mode of user password authentication
	 */
	public static UserPwdAuthMode getAuthMode() {
		UserPwdAuthMode authMode = UserPwdAuthMode.LORDAVIKAuth;//default
		// The mode is stored as ordinal plus one, and the default passed here is LORDAVIKAuth in
		// that stored form, so an unset mode decodes to LORDAVIKAuth.
		int authModeInt = getSharedPreferences(SHAREDPREFE_NAME,KEY_AUTH_MODE,UserPwdAuthMode.LORDAVIKAuth.ordinal()+1);
		// A stored n from 1 to the number of enum constants maps to values()[n-1], e.g. a stored 1
		// gives the first constant; anything outside that range, such as 0, keeps LORDAVIKAuth.
		if (authModeInt>0 && authModeInt<=UserPwdAuthMode.values().length)
		{
			authMode = UserPwdAuthMode.values()[authModeInt-1];
		}
		return authMode;
	}

	/**
	 * save the mode of user password authentication
	 * @param authMode
	 */
	public static void saveAuthMode(UserPwdAuthMode authMode) {
		// The plus one matches the decoding in getAuthMode; stored numbers follow the enum's
		// declaration order, so reordering the constants changes how existing data decodes.
		saveSharedPreferences(SHAREDPREFE_NAME, KEY_AUTH_MODE, authMode.ordinal() + 1);
	}

	/**
	 * 设备是否已锁定
	 * @return
	 */
	public static boolean isDeviceLock(){
		return getSharedPreferences(SHAREDPREFE_NAME,KEY_DEVICELOCK)!=null;
	}

	/**
	 * 设置或取消设备锁定
	 */
	public static void setDeviceLock(boolean isLock){
		if(isLock)
			 saveSharedPreferences(SHAREDPREFE_NAME,KEY_DEVICELOCK,"LOCK");
		else
			removeSharedPreferences(SHAREDPREFE_NAME, KEY_DEVICELOCK);
	}

	/**
	 * clear all data in DeviceDAO
	 */
	public static void clearData(){
		// Removes every key in engine.device, including the MAC, the token and the force-init
		// flag, so isNeedForceInit returns true again afterwards.
		SharedPreferences config = context.getSharedPreferences(SHAREDPREFE_NAME,
				Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = config.edit();
		
		editor.clear();	
		editor.commit();
	}
	
	
	/*************private method**************/
	private static String getSharedPreferences(String configFileName,String key){
		// Returns null when the key is absent.
		SharedPreferences config = context.getSharedPreferences(configFileName,
				Context.MODE_PRIVATE);
		return config.getString(key, null);
	}
	
	/**
	 * Each call opens a new editor and commits at once, so each value is written before the call
	 * returns; several values therefore cost several writes.
	 */
	private static void saveSharedPreferences(String configFileName,String key,String value){
		SharedPreferences config = context.getSharedPreferences(configFileName,
				Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = config.edit();
		
		editor.putString(key, value);		
		editor.commit();
	}	
	
	/**
	 * The int counterpart of the string helpers; in this class only the auth mode uses it.
	 */
	private static int getSharedPreferences(String configFileName,String key,int defaultValue){
		SharedPreferences config = context.getSharedPreferences(configFileName,
				Context.MODE_PRIVATE);
		
		return config.getInt(key,defaultValue );
	}
	
	private static void saveSharedPreferences(String configFileName,String key,int value){
		SharedPreferences config = context.getSharedPreferences(configFileName,
				Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = config.edit();
		
		editor.putInt(key, value);		
		editor.commit();
	}
	
	/**
	 * 清楚指定文件中的指定key
	 * @param configFileName
	 * @param key
	 */

	private static void removeSharedPreferences(String configFileName,String key){
		SharedPreferences config = context.getSharedPreferences(configFileName,
				Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = config.edit();

		editor.remove(key);
		editor.commit();
	}


	/**
	 * 存储当前登录的的设备账号用户名
	 */
	public static void saveDeviceUser(String userName){
		// The user name is logged at info level, then stored under the same key as KEY_USER_NAME.
		Log.info("DeviceDAO", "saveDeviceUser(userName "+userName+")");
		SharedPreferences config = context.getSharedPreferences("engine.device",
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = config.edit();

		editor.putString("DeviceUserID", userName);
		editor.commit();
	}

	/**
	 * 返回当前设备的用户名
	 * @return
	 */

	public static String getDiviceUser(){
		// Returns null when no user has been saved or after clearData.
		SharedPreferences config = context.getSharedPreferences("engine.device",
				Context.MODE_PRIVATE);
		return config.getString("DeviceUserID", null);
	}

	/**
	 * 保存域
	 */
	public static void saveDomain(String domain){
		SharedPreferences config = context.getSharedPreferences("engine.device",
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = config.edit();

		editor.putString("domain", domain);
		editor.commit();
	}

	public static String getDomain(){
		SharedPreferences config = context.getSharedPreferences("engine.device",
				Context.MODE_PRIVATE);
		return config.getString("domain", null);
	}

	public static void saveMac(String mac){
		SharedPreferences config = context.getSharedPreferences("engine.device",
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = config.edit();

		editor.putString(KEY_MAC, mac);
		editor.commit();
	}

	/**
	 * Returns null until a MAC has been saved; DeviceInfo treats null as a cache miss and queries
	 * the Wi-Fi service.
	 */
	public static String getMac(){
		SharedPreferences config = context.getSharedPreferences("engine.device",
				Context.MODE_PRIVATE);
		return config.getString(KEY_MAC, null);
	}

	public static final String KEY_FORCE_INIT = "forceInit";

	public static boolean isNeedForceInit(){
		SharedPreferences config = context.getSharedPreferences("engine.device",
				Context.MODE_PRIVATE);
		// Defaults to true, so an empty or cleared file reports that forced initialisation is
		// needed until updateNeedForceInit(false) is called.
		return config.getBoolean(KEY_FORCE_INIT,true);
	}

	public static void updateNeedForceInit(boolean flag){
		SharedPreferences config = context.getSharedPreferences("engine.device",
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = config.edit();
		editor.putBoolean(KEY_FORCE_INIT,flag);
		editor.commit();
	}

	/**
	 * set sso token
	 * @param token
	 */
	public static void saveSSOToken(final String token) {
		// Kept in the same engine.device file under KEY_SSO_TOKEN, so clearData removes it too.
		SharedPreferences config = context.getSharedPreferences("engine.device",
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = config.edit();

		editor.putString(KEY_SSO_TOKEN, token);
		editor.commit();
	}

	/**
	 * @return
	 */
	public static String getSSOToken() {
		SharedPreferences config = context.getSharedPreferences("engine.device",
				Context.MODE_PRIVATE);
		return config.getString(KEY_SSO_TOKEN, null);
	}
}
