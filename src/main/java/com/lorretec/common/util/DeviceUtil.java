package com.lorretec.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.lorretec.common.log.Log;

import java.io.File;

/**
 * 设备相关工具，屏幕尺寸在引擎启动时（init）读取
 */
public class DeviceUtil {
	private static final String TAG = "DeviceUtil";
	private static DeviceUtil instance = new DeviceUtil();

	private int screenWidth;
	private int screenHeight;

	private DeviceUtil(){}

	public static DeviceUtil getInstance(){
		return instance;
	}

	public void init(Context context){
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	public int getScreenWidth(){
		return screenWidth;
	}

	public int getScreenHeight(){
		return screenHeight;
	}

	/**
	 * 设备是否已root（存在su程序）
	 */
	public static boolean checkDeviceIsRoot(){
		String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su", "/su/bin/su"};
		for(String p : paths){
			if(new File(p).exists())
				return true;
		}
		return false;
	}

	/**
	 * SD卡是否可用
	 */
	public static boolean checkSDcard(){
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 本地应用是否已安装
	 */
	public static boolean chechAppInstallState(Context context, String packageName){
		try{
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		}catch(PackageManager.NameNotFoundException e){
			return false;
		}
	}

	/**
	 * 调用系统安装程序安装apk
	 */
	public static void installApp(Context context, String apkPath){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 启动本地应用，并传入用户令牌（extra "userToken"）
	 */
	public static void startAnotherApp(Context context, String packageName, String userToken){
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if(intent == null){
			Log.error(TAG, "no launch activity for:" + packageName);
			return;
		}
		intent.putExtra("userToken", userToken);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
