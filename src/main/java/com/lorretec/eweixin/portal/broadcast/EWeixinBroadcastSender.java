/*
 * Singleton that sends the portal's plain broadcasts through a stored Context; init must be called
 * first, since sending uses that context.
 */
package com.lorretec.eweixin.portal.broadcast;

import android.content.Context;
import android.content.Intent;

import com.lorretec.common.log.Log;

/**
 * 广播发送类
 */
public class EWeixinBroadcastSender {
	private static final String TAG = "EWeixin.BroadcastSender";
	
	/**
	 * 界面初始化完成广播
	 */
	public static final String ACTION_PORTAL_UI_LOAD_FINISHED = "eweixin.portal_ui_load_finished";
	
	private static EWeixinBroadcastSender instance = new EWeixinBroadcastSender();
	private Context context;
	
	private EWeixinBroadcastSender(){
		
	}
	
	public static EWeixinBroadcastSender getInstance(){
		return instance;
	}
	
	public void init(Context context){
		this.context = context;
	}
	
	/**
	 * 发送UI初始化完成广播
	 */
	public void sendPortalUILoadFinished(){
		Log.info(TAG, "sendPortalUILoadFinished()");
		
		Intent intent = new Intent(ACTION_PORTAL_UI_LOAD_FINISHED);
		// The intent carries only the action, with no extras, and a context never set by init
		// would throw NullPointerException here.
		context.sendBroadcast(intent);		
	}
	
}
