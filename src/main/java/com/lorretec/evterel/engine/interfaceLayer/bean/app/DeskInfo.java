/*
 * A reply listing the app IDs shown on the desktop, with a version string for that list and a
 * result code.
 */
package com.lorretec.evterel.engine.interfaceLayer.bean.app;

/**
 * 桌面可见应用列表
 */
public class DeskInfo {
	private int retCode;
	/**
	 * The same array reference is stored and returned, so the caller and this object share it.
	 */
	private String[] appIds;
	private String deskVersion;
	
	public DeskInfo(){}
	public DeskInfo(int retCode, String[] appIds, String deskVersion) {
		super();
		this.retCode = retCode;
		this.appIds = appIds;
		this.deskVersion = deskVersion;
	}
	
	public int getRetCode() {
		return retCode;
	}
	public void setRetCode(int retCode) {
		this.retCode = retCode;
	}
	public String[] getAppIds() {
		return appIds;
	}
	public void setAppIds(String[] appIds) {
		this.appIds = appIds;
	}
	public String getDeskVersion() {
		return deskVersion;
	}
	public void setDeskVersion(String deskVersion) {
		this.deskVersion = deskVersion;
	}
}
