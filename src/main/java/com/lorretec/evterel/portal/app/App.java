package com.lorretec.evterel.portal.app;

/**
 * 用户应用信息
 * type: 1 混合应用, 2 原生应用, 3 隐式应用
 */
public class App {

	/** 应用状态，由AppDAO.computeAppState按版本号计算 */
	public enum AppStatus {
		NOT_INSTALL, NEW_VERSION, NORMAL, DOWNLOADED_NOT_INSTALL
	}

	/** 应用下载标记，以ordinal存库：0 未在下载 */
	public enum AppDownloadStatus {
		NOT_DOWNLOAD, SYS_DOWNLOAD, USER_DOWNLOAD
	}

	private String appId;
	private String appName;
	private String appCode;
	private AppStatus appStatus = AppStatus.NOT_INSTALL;
	private int type;
	private String iconPath;
	private int version;
	private int download_version;
	private int install_version;
	private int priority;
	private String native_app_id;
	private String start_command;
	private String ota_url;
	private int iconNum;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppCode() {
		return appCode;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	public AppStatus getAppStatus() {
		return appStatus;
	}

	public void setAppStatus(AppStatus appStatus) {
		this.appStatus = appStatus;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public int getDownload_version() {
		return download_version;
	}

	public void setDownload_version(int download_version) {
		this.download_version = download_version;
	}

	public int getInstall_version() {
		return install_version;
	}

	public void setInstall_version(int install_version) {
		this.install_version = install_version;
	}

	int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getNative_app_id() {
		return native_app_id;
	}

	public void setNative_app_id(String native_app_id) {
		this.native_app_id = native_app_id;
	}

	String getStart_command() {
		return start_command;
	}

	public void setStart_command(String start_command) {
		this.start_command = start_command;
	}

	String getOta_url() {
		return ota_url;
	}

	public void setOta_url(String ota_url) {
		this.ota_url = ota_url;
	}

	public int getIconNum() {
		return iconNum;
	}

	public void setIconNum(int iconNum) {
		this.iconNum = iconNum;
	}
}
