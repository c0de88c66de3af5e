/*
 * Holds one app's four notification permissions. SettingDAO stores each flag inverted in the
 * push_control columns forbid1 to forbid4, in the order pop, pull, badge number, timed message,
 * and SettingModule supplies an all-true instance when nothing is stored.
 */
package com.lorretec.evterel.portal.setting;

public class AppPushStatus {
	private String appId;
	private boolean allowPop;// 桌面消息框冒泡
	private boolean allowPull;// 下拉菜单提示
	private boolean allowBadgeNumber;// 滑动条数字
	private boolean allowTimeMsg;// 是否允许定时消息轮询提示
	
	/**
	 * The fields start false and appId starts null; callers set them one by one, as
	 * SettingDAO.getAppPushStatus does.
	 */
	public AppPushStatus(){
	}
	
	public AppPushStatus(String appId,boolean popStatus,boolean pullStatus,boolean badgeNumberStatus,boolean timeMsgStatus){
		this.appId = appId;
		this.allowPop = popStatus;
		this.allowPull = pullStatus;
		this.allowBadgeNumber = badgeNumberStatus;
		this.allowTimeMsg = timeMsgStatus;
	}
	
	public String getAppId(){
		return appId;
	}
	public void setAppId(String appId){
		this.appId = appId;
	}
	public boolean isAllowPop() {
		return allowPop;
	}
	
	public boolean isAllowPull() {
		return allowPull;
	}
	
	public boolean isAllowBadgeNumber() {
		return allowBadgeNumber;
	}

	public boolean isAllowTimeMsg() {
		return allowTimeMsg;
	}
	public void setAllowPop(boolean allowPop) {
		this.allowPop = allowPop;
	}
	public void setAllowPull(boolean allowPull) {
		this.allowPull = allowPull;
	}
	public void setAllowBadgeNumber(boolean allowBadgeNumber) {
		this.allowBadgeNumber = allowBadgeNumber;
	}
	public void setAllowTimeMsg(boolean allowTimeMsg) {
		this.allowTimeMsg = allowTimeMsg;
	}
	
}
