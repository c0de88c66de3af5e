package com.lorretec.evterel.portal.app;

/**
 * 已下载、等待应用停止后安装的应用包
 */
public class PreInstallApp {
	private String ver;
	private String path;

	public PreInstallApp(String ver, String path) {
		this.ver = ver;
		this.path = path;
	}

	public String getVer() {
		return ver;
	}

	public String getPath() {
		return path;
	}
}
