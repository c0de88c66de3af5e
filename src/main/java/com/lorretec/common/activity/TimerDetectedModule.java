/*
 * Detects user inactivity. If enabled in the Engine config, start runs a Timer task once a second
 * that compares the current time with the last user action. When more than the configured number
 * of seconds pass, it stores a timeout flag in shared preferences, broadcasts the timeout and
 * stops itself. Activities and touch broadcasts refresh the action time, and checks are skipped
 * while a no-timeout view name is set. init must supply the context before start or any state
 * method runs.
 */
package com.lorretec.common.activity;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorretec.common.config.Config;
import com.lorretec.common.log.Log;
import com.lorretec.evterel.engine.broadcast.BroadcastSender;

import java.util.Timer;
import java.util.TimerTask;

public class TimerDetectedModule {
	private static final String TAG="TimerDetectedModule";
	private static TimerDetectedModule instance = new TimerDetectedModule();

	private Context context;
	private Timer timer;
	private volatile long lastUserActionTime=0;


	/**
	 * Exit clears this whatever view name is passed in.
	 */
	private volatile String notTimeoutView;

	private TimerDetectedModule() {

	}

	public static TimerDetectedModule getInstance() {
		return instance;
	}

	public void init(Context context) {
		notTimeoutView=null;
		this.context = context;
	}

	public void enterNotTimeoutView(String viewName){
		Log.info(TAG, "enterNotTimeoutView("+viewName+"),old view:"+notTimeoutView);
		notTimeoutView=viewName;
	}
	public void exitNotTimeoutView(String viewName){
	  Log.info(TAG, "exitNotTimeoutView("+viewName+"),old view:"+notTimeoutView);
		notTimeoutView=null;
	}

	public void start() {
		Log.info(TAG, "TimerDetectedModule.start()");
		boolean timeOutSupport = Config.getInstance().getMoudle("Engine").getBooleanItem("secure.activityTimeOutSupport2", false);
		if (!timeOutSupport) {
			return;
		}

		// Skips scheduling while a stored timeout flag is set, until stop or clearUserTimeoutState
		// clears it; a live timer also makes start return.
		if (!this.getUserTimeoutState()) {
			if (this.timer == null) {
				timer = new Timer();
			} else {
				return;
			}

			// Seconds, default 1; with 300 the task fires once more than 300000 ms pass without an
			// action.
			int count = Config.getInstance().getMoudle("Engine").getIntItem("secure.userTimeout2", 1);

			// Starts the idle window now so an old action time cannot trigger a timeout at once.
			lastUserActionTime=System.currentTimeMillis();

			timer.schedule(new TimerTask() {
				@Override
				public void run() {
				  if(notTimeoutView!=null){//当前View不做超时检测
				    return;
				  }
					long current = System.currentTimeMillis();
					if ((current-lastUserActionTime) > count * 1000) {
            saveUserTimeoutState(true);
						BroadcastSender.getInstance().sendUserLongTimeNoActionBC();
						TimerDetectedModule.this.stopTimer();

					}
				}
			}, 0, 1000);
		}
	}

	/** 重置定时器 */
	public void reset() {
		// stop clears both the stored flag and the timer, so start schedules again whenever the
		// feature is enabled.
		stop();
		start();
	}

	void updateUserTime(long currentTime){
		 lastUserActionTime=currentTime;
	}

	public boolean isCurrUserTimeout(){
		return getUserTimeoutState();
	}

	public void clearUserTimeoutState(){
		saveUserTimeoutState(false);
	}


	private void saveUserTimeoutState(boolean isTimeout){
		SharedPreferences config = context.getSharedPreferences("engine.userActionTimeOut",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = config.edit();
		editor.putBoolean("isTimeout", isTimeout);
		// commit writes synchronously, so the flag is stored before the broadcast is sent.
		editor.commit();
	}
	private boolean getUserTimeoutState(){
		SharedPreferences config = context.getSharedPreferences("engine.userActionTimeOut",Context.MODE_PRIVATE);
		return config.getBoolean("isTimeout", false);
	}


	private void stopTimer(){
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// Zero is the reset value; start sets it to the current time before scheduling.
		lastUserActionTime=0;
	}

	public void stop() {
		Log.info(TAG, "TimerDetectedModule.stop()");
		this.saveUserTimeoutState(false);
		stopTimer();
	}

}
