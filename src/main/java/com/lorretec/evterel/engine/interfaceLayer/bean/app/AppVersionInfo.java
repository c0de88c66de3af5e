/*
 * A reply that holds the app entries to add, the app entries to update, a version string for that
 * app list and a result code. The constructor or the setters fill it, and the getters read it
 * back.
 */
package com.lorretec.evterel.engine.interfaceLayer.bean.app;

import LordaVik.AppInfo;

/**
 * app版本信息，用于返回新增和更新的应用信息
 */
public class AppVersionInfo {
	/**
	 * Only this field has package access, so code in this package can read or write it directly as
	 * well as through the getter and setter.
	 */
	int retCode;
	/**
	 * The constructor and setters keep the caller's arrays rather than copies, so later changes to
	 * an array show through the getters.
	 */
	private AppInfo[] addAppInfos;
	private AppInfo[] updateAppInfos;
	private String appsInfoVersion;
	
	public AppVersionInfo(){}
	
	public AppVersionInfo(int retCode, AppInfo[] addAppInfos, AppInfo[] updateAppInfos, String appsInfoVersion) {
		super();
		this.retCode = retCode;
		this.addAppInfos = addAppInfos;
		this.updateAppInfos = updateAppInfos;
		this.appsInfoVersion = appsInfoVersion;
	}

	public int getRetCode() {
		return retCode;
	}

	public void setRetCode(int retCode) {
		this.retCode = retCode;
	}

	public AppInfo[] getAddAppInfos() {
		return addAppInfos;
	}

	public void setAddAppInfos(AppInfo[] addAppInfos) {
		this.addAppInfos = addAppInfos;
	}

	public AppInfo[] getUpdateAppInfos() {
		return updateAppInfos;
	}

	public void setUpdateAppInfos(AppInfo[] updateAppInfos) {
		this.updateAppInfos = updateAppInfos;
	}

	public String getAppsInfoVersion() {
		return appsInfoVersion;
	}

	public void setAppsInfoVersion(String appsInfoVersion) {
		this.appsInfoVersion = appsInfoVersion;
	}
	
}
