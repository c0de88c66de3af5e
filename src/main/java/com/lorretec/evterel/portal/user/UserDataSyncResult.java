package com.lorretec.evterel.portal.user;

/**
 * 数据同步任务的执行结果
 */
public class UserDataSyncResult {
	public boolean isAccessServerSucc;//是否访问到服务器
	public int retCode;
	public String errMsgString;
	public Object data;
}
