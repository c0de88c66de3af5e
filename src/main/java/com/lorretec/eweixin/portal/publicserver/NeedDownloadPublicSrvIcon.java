package com.lorretec.eweixin.portal.publicserver;

/***
 * 保存需要下载的公众号图标的信息
 */
public class NeedDownloadPublicSrvIcon {
	/**
	 * Also names the saved icon file and selects the row to delete.
	 */
	public String sid; // primaryKey
	public String update_time; // 更新时间
	public String download_url; // 图标的下载地址
	public int priority = 0; // 优先级
}
