/*
 * Collects device facts once in init into static fields that the getters return. init needs the
 * Engine config module for version, debug mode and device type, and an initialised DeviceDAO,
 * which caches the MAC. The MAC comes from the config item mac in debug mode, otherwise from the
 * DeviceDAO cache, otherwise from the Wi-Fi service, and the result is saved back to the cache.
 * Screen size is stored as a dp string with the longer side first.
 */
package com.lorretec.evterel.engine.modal.device;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.lorretec.common.config.Config;
import com.lorretec.common.config.ConfigModule;
import com.lorretec.common.log.Log;

/** 
 * 收集设备相关信息
 */
public class DeviceInfo {
	public static final String TAG = "Engine.Device";

	private static String os = "Android";

	/**
	 * Filled by init and read through the getters; apart from os, all remain null until init runs.
	 */
	private static String imei;
	private static String macAddr;
	private static String osPlatform;
	private static String osVersion;
	private static String androidOsVersion;
	private static String osModel;
	private static String manufatory;
	private static String pixel;
	private static String mosseVersion;

	private static String devType;
	
	private static Context context = null;
	
	public static void init(Context initContext){
		ConfigModule moudle = Config.getInstance().getMoudle("Engine");
		context = initContext;
		
		osPlatform = "android";
		mosseVersion = moudle.getStringItem("version", null);
		TelephonyManager tm = (TelephonyManager) context.
                getSystemService(Context.TELEPHONY_SERVICE);
		imei = tm.getDeviceId();
		osVersion = tm.getDeviceSoftwareVersion();
		// A null software version becomes the empty string and longer values are cut to 10
		// characters, so getOsVersion never returns null after init.
		if(osVersion==null)
			osVersion = "";
		
		if(osVersion.length()>10){
			osVersion = osVersion.substring(0, 10);
		}
		
		androidOsVersion = Build.VERSION.RELEASE;
		osModel = Build.MODEL;
		manufatory = Build.MANUFACTURER;
		
		setPixel();
		
		boolean debugmode = moudle.getBooleanItem("debugmode", false);
		// In debug mode the device is not queried for the MAC; if the mac item is missing,
		// getMacAddr falls back to the device lookup later.
		if(debugmode){
			macAddr = moudle.getStringItem("mac", null);
		}else{
			getMacFromDevice();
		}
		
		Log.info(TAG,"Device,osVersion="+osVersion+",macAddr="+macAddr);
		
		ActivityManager am = (ActivityManager)context.
                getSystemService(Context.ACTIVITY_SERVICE);
		Log.info(TAG,"heapSize="+am.getMemoryClass());
		
		devType = moudle.getStringItem("deviceType", null);
		
	}

	/**
	 * Uses the MAC cached by DeviceDAO when present; otherwise reads it from the Wi-Fi connection
	 * info, first enabling Wi-Fi if it is off and disabling it again afterwards, then caches the
	 * result.
	 */
	private static void getMacFromDevice(){
		String mac = DeviceDAO.getMac();
		if(mac == null){
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if(!wifi.isWifiEnabled()){
				wifi.setWifiEnabled(true);
				WifiInfo info = wifi.getConnectionInfo();
				macAddr = info.getMacAddress();
				wifi.setWifiEnabled(false);
			}else{
				WifiInfo info = wifi.getConnectionInfo();
				macAddr = info.getMacAddress();
			}
			DeviceDAO.saveMac(macAddr);
		}else{
			macAddr = mac;
		}
	}

	public static boolean checkSDcard(){
		return Environment.getExternalStorageState().equals( 
		  Environment.MEDIA_MOUNTED); 
	}

	public static boolean checkNetwork(){
		ConnectivityManager connManager = (ConnectivityManager)context.
				getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
		// False when there is no active network or it reports itself unavailable.
		if(networkInfo==null||!networkInfo.isAvailable()){
			return false;
		}
		return true;
	}
	
	private static void setPixel(){
		WindowManager wm = (WindowManager)context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		Log.info(TAG,"Device,width="+width+",height="+height+",density="+dm.density);		
		//转换为dp值
		width = (int)(width/dm.density);
		height = (int)(height/dm.density);
		if(width>height){
			pixel = width+"x"+height;
		}else{
			pixel = height+"x"+width;
		}
		
	}

	public static String getImei() {
		return imei;
	}

	public static String getMacAddr() {
		// Runs the lookup lazily when init left macAddr null, for example in debug mode with no
		// configured mac.
		if(macAddr==null){
			getMacFromDevice();
		}
		return macAddr;
	}

	public static String getOsPlatform() {
		return osPlatform;
	}
	
	public static String getOsVersion() {
		return osVersion;
	}

	public static String getAndroidOsVersion() {
		return androidOsVersion;
	}

	public static String getOsModel() {
		return osModel;
	}
	
	public static String getManufatory() {
		return manufatory;
	}

	public static String getPixel() {
		return pixel;
	}

	public static String getMosseVersion() {
		return mosseVersion;
	}

	public static String getDevType() {
		return devType;
	}

	public static String getOS() {
		return os;
	}

}
