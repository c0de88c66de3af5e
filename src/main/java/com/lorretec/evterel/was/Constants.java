/*
 * Path and file-name constants for installed apps. Most directories append a folder name to the
 * root directory from the top-level Constants class and end with a slash, so a file name can be
 * appended directly.
 */
package com.lorretec.evterel.was;

public class Constants {	
	public static final String APPDIR = com.lorretec.evterel.Constants.ROOTDIR+"apps/";		//应用程序安装目录
	public static final String APPTMPDIR = com.lorretec.evterel.Constants.ROOTDIR+"apps_tmp/";//应用程序安装前暂存文件
	public static final String APPDATADIR = com.lorretec.evterel.Constants.ROOTDIR+"appdata/";//应用程序数据目录
	public static final String APPTRANSFILE = com.lorretec.evterel.Constants.ROOTDIR+"appfile/";//应用传输文件目录
	/**
	 * Nested under APPDATADIR, so it lies inside the app data directory.
	 */
	public static final String APPDATATEMPDIR = Constants.APPDATADIR+"tempfiles/";				//应用程序数据缓存目录
	/**
	 * An absolute path that is not built from ROOTDIR.
	 */
	public static final String APPDATATMPDIR = "/sdcard/evterel/temp/";															//应用临时文件目录
	
	public static final String DEFAULT_INDEX = "index.html";									//默认的主页地址
	public static final String WASJS_FILENAME = "easymicore.js";									//核心js文件名
}
