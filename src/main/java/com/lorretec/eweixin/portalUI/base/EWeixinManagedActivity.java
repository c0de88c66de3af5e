/*
 * Base activity for the app's screens: on resume it clears all notifications, and on pause it
 * turns error toasts back on. The toast flag lives in the ActivityHelper singleton, so every
 * activity reads and writes one shared value.
 */
package com.lorretec.eweixin.portalUI.base;

import com.lorretec.common.activity.ManagedActivity;
import com.lorretec.eweixin.notification.NotificationModule;

public class EWeixinManagedActivity extends ManagedActivity {

	@Override
	protected void onResume() {
		super.onResume();
		NotificationModule.getInstance().clearAllNotification(); // 清空通知栏
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Resetting on each pause means a silence set by one screen is undone once it leaves the
		// foreground.
		setIsShowToast(true);
	}

	/**
	 * 获取是否显示出错信息(由ActivityHelper保存, 因此Activity之间通用)
	 */
	public boolean getIsShowToast() {
		return ActivityHelper.getInstance().getShowNetWorkError();
	}

	/**
	 * 设置是否显示出错信息(由ActivityHelper保存, 因此Activity之间通用)
	 */
	public void setIsShowToast(boolean isShowToast) {
		ActivityHelper.getInstance().setShowNetWorkError(isShowToast);
	}
	
}
