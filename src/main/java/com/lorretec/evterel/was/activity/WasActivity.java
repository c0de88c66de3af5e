/*
 * A base activity for the app pages. It registers an InnerReceiver in onCreate and unregisters it
 * in onDestroy, so the two must stay paired. The receiver does not finish the activity itself but
 * posts an empty message to innerHander, whose handleMessage calls finish. Resume, pause and user
 * touches are reported to ActivityManager as activity events.
 */
package com.lorretec.evterel.was.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lorretec.common.activity.ActivityManager;
import com.lorretec.common.util.AndroidUtil;

/**
 * Base activity that closes itself when the "evteRel.was.exited" broadcast arrives, so every open
 * instance finishes together.
 */
public class WasActivity extends Activity {
	private InnerReceiver innerReceiver; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		innerReceiver = new InnerReceiver();
		IntentFilter innerFilter = new IntentFilter("evteRel.was.exited");
		// Registered through the AndroidUtil helper but removed with unregisterReceiver on this
		// same activity, so the helper must register on this Context.
		AndroidUtil.registerInnerReceiver(this, innerReceiver, innerFilter);

	}	

	@Override
	protected void onDestroy() {
		this.unregisterReceiver(innerReceiver);
		// Cleared after unregistering so the destroyed activity no longer holds the receiver.
		innerReceiver = null;
		super.onDestroy();
	}
	
	/**
	 * A Handler built with no Looper binds to the thread creating the activity, so finish runs on
	 * that thread rather than inside the broadcast callback.
	 */
	private Handler innerHander = new Handler(){
		@Override
		public void handleMessage(Message rcvMsg){
			WasActivity.this.finish();
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each lifecycle or touch event is sent as a broadcast via ActivityManager.
		ActivityManager.sendActivityEventBC(this, ActivityManager.ActivityEvent.RESUME);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ActivityManager.sendActivityEventBC(this, ActivityManager.ActivityEvent.PAUSE);
	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		ActivityManager.sendActivityEventBC(this, ActivityManager.ActivityEvent.TOUCH);
	}
	private class InnerReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if ( intent.getAction().equals("evteRel.was.exited")){
				innerHander.sendEmptyMessage(0);
			}
		}
		
	}
}
