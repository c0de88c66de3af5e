package com.lorretec.evterel.portal.app;

/**
 * 应用状态变更观察者
 */
public interface AppObserver {
	/** 应用列表（或顺序）发生变化 */
	void notifyAppsChange();

	/** 单个应用的状态发生变化 */
	void notifyAppChange(String appId);
}
