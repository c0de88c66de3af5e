/*
 * Lazily created singleton that opens the contact selection screen and passes its result broadcast
 * on to registered callbacks. init registers an inner receiver for the "contactor_select" action
 * on the given context, and destory unregisters it. So init must run before results can arrive and
 * before destory is called. choose starts SelectContactorActivity with an initial list and a
 * sticky flag. When a broadcast with a non-null "selected" string list arrives, every registered
 * callback receives that list.
 */
package com.lorretec.eweixin.portalUI.contactor;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lorretec.common.log.Log;
import com.lorretec.common.util.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

public class ChooseUtil {

	public static final String TAG = "ChooseUtil";
	
	/**
	 * 为了统一当前选择人命点击操作
	 */
	public interface ChooseCallback{
		public void onChooseResult(List<String> list);
	}
	
	private static ChooseUtil instance;
	
	/**
	 * 注册者列表
	 */
	private List<ChooseCallback> callbackList = new ArrayList<ChooseCallback>();
	
	InnerReceiver receiver = new InnerReceiver();
	
	Context context;
	
	private ChooseUtil() {
	}
	
	/**
	 * Creates the instance on the first call and returns that same instance on every later call.
	 */
	public static ChooseUtil getInstance(){
		if(instance == null){
			instance = new ChooseUtil();
		}
		return instance;
	}
	
	public void init(Context context){
		this.context = context;
		IntentFilter filter = new IntentFilter();
		filter.addAction("contactor_select");
		AndroidUtil.registerInnerReceiver(context, receiver, filter);
	}
	
	/**
	 * Calling this without a prior init throws NullPointerException, because context is still
	 * null.
	 */
	public void destory(){
		context.unregisterReceiver(receiver);
		context = null;
	}
	
	public void choose(final Activity currActivity, ArrayList<String> initList, boolean isSticky){
		Intent intent = new Intent(currActivity,SelectContactorActivity.class);
		intent.putStringArrayListExtra("initData", initList);
		intent.putExtra("sticky", isSticky);
		currActivity.startActivity(intent);		
	}
	
	public void addCallback(ChooseCallback callback){
		
		// Clearing first means each call replaces the earlier callback, so at most one callback is
		// ever registered.
		callbackList.clear();
		
		callbackList.add(callback);
	}
	
	public void removeCallBack(ChooseCallback callback){
		callbackList.remove(callback);
	}
 
    class InnerReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("contactor_select")){
				Log.info(TAG, "=========================");
				Log.info(TAG, "收到了选择界面的响应");
				ArrayList<String> list = intent.getStringArrayListExtra("selected");
				if(list != null){
					Log.info(TAG, "选择员工个数为 >> "+list.size());
					Log.info(TAG, "分别是 :");
					for(String t:list){
						Log.debug(TAG, t);
					}
					
					Log.info(TAG, "callbackList的个数为 >> "+callbackList.size());
					// Loops over a copy, so a callback can call removeCallBack during delivery
					// without a ConcurrentModificationException.
					for(ChooseCallback cb:new ArrayList<ChooseCallback>(callbackList)){
						Log.info(TAG, "将list回调给注册者");
						cb.onChooseResult(list);
					}					
				}else{
					Log.info(TAG, "返回的list为null");
				}
				
			}
		}    	
    	
    }
    
    
}
