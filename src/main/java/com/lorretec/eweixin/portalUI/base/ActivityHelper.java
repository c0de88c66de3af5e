package com.lorretec.eweixin.portalUI.base;

/**
 * Activity之间共用的界面状态
 */
public class ActivityHelper {
	private static ActivityHelper instance = new ActivityHelper();

	private volatile boolean showNetWorkError = true;

	private ActivityHelper(){}

	public static ActivityHelper getInstance(){
		return instance;
	}

	public boolean getShowNetWorkError(){
		return showNetWorkError;
	}

	public void setShowNetWorkError(boolean show){
		showNetWorkError = show;
	}
}
