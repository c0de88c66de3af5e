/*
 * Holds client app entries to add and to update, a version string for that list and a result code.
 * It matches AppVersionInfo field for field but uses NativeAppInfo elements.
 */
package com.lorretec.evterel.engine.interfaceLayer.bean.app;

import LordaVik.NativeAppInfo;

/**
 * 客户端应用信息
 */
public class NativeAppVersionInfo {
	/**
	 * Only this field has package access, so code in this package can set it directly as well as
	 * through setRetCode.
	 */
	int retCode;
	/**
	 * The constructor and setters store the given arrays by reference, so changes made to them
	 * afterwards show through the getters.
	 */
	private NativeAppInfo[] addAppInfos;
	private NativeAppInfo[] updateAppInfos;
	private String appsInfoVersion;
	
	public NativeAppVersionInfo(){}
	
	public NativeAppVersionInfo(int retCode, NativeAppInfo[] addAppInfos, NativeAppInfo[] updateAppInfos, String appsInfoVersion) {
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

	public NativeAppInfo[] getAddAppInfos() {
		return addAppInfos;
	}

	public void setAddAppInfos(NativeAppInfo[] addAppInfos) {
		this.addAppInfos = addAppInfos;
	}

	public NativeAppInfo[] getUpdateAppInfos() {
		return updateAppInfos;
	}

	public void setUpdateAppInfos(NativeAppInfo[] updateAppInfos) {
		this.updateAppInfos = updateAppInfos;
	}

	public String getAppsInfoVersion() {
		return appsInfoVersion;
	}

	public void setAppsInfoVersion(String appsInfoVersion) {
		this.appsInfoVersion = appsInfoVersion;
	}
	
}
