/*
 * Singleton that queues UserDataSyncTask objects and runs them one at a time on a background
 * thread, only while the user state is ONLINE_LOGIN. start registers a receiver for user state
 * broadcasts, clears the queue, reads the current state and starts the worker. addTask, a switch
 * to online login and stop all wake the worker through a shared lock. Each result goes to the
 * task's processor as onResult or onFailed; doTask instead runs a task directly on the caller's
 * thread.
 */
package com.lorretec.evterel.portal.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lorretec.common.log.Log;
import com.lorretec.common.util.AndroidUtil;
import com.lorretec.evterel.engine.interfaceLayer.bean.user.User;
import com.lorretec.evterel.engine.modal.user.UserManager;

import java.util.LinkedList;

/**数据同步功能。
 * 保存操作任务，在在线登录时于后台线程中依次执行。
 * */
public class UserDataSync implements Runnable {

	private static final String TAG = "UserDataSync";
	
	private Context context;
	private volatile boolean runFlag = true;
	private static UserDataSync instance;
	
	/**
	 * Guarded by its own monitor, since addTask and the worker thread both use it.
	 */
	protected LinkedList<UserDataSyncTask> taskList = new LinkedList<UserDataSyncTask>();
	
	private BroadcastReceiver receiver;
	/**
	 * Written by the broadcast receiver and read by the worker thread, hence volatile.
	 */
	private volatile User.UserState state;
	
	private UserDataSync(){
	}
	
	public static UserDataSync getInstance(){
		if(instance==null)
			instance = new UserDataSync();
		return instance;
	}
	
	public void init(Context context){
		
	}
	public void doInit(){
		
	}
	/**
	 * Tasks queued before start are dropped by the clear; stop relies on the context saved here.
	 */
	public void start(Context context){
		Log.info(TAG,"start");
		this.context = context;
		receiver = new InnerReceiver();
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("evteRel.userStateChange");
		AndroidUtil.registerInnerReceiver(context, receiver, filter);
		
		taskList.clear();
		state = UserManager.getInstance().getUserState();
		
		runFlag = true;
		Thread thread = new Thread(this);
		thread.start();
	}
	
	/**
	 * Waking the worker after clearing runFlag lets a waiting thread exit; a task that is already
	 * running finishes first.
	 */
	public void stop(){
		Log.info(TAG,"stop");
		if(receiver!=null){
			context.unregisterReceiver(receiver);
			receiver=null;
		}
		runFlag = false;
		synchronized(lock){
			lock.notifyAll();
		}
	}
	
	/**
	 * An exception becomes a failed result with retCode -2; a task that returns null gives null.
	 */
	public UserDataSyncResult doTask(UserDataSyncTask task){
		UserDataSyncResult result=null;
		try{
		if(task.getTaskType() == UserDataSyncTask.TaskType.TaskType_GetData)
			result = task.getData();
		else
			result = task.setData();
		}catch(Exception e){
			Log.error(TAG,"",e);
			result = new UserDataSyncResult();
			result.isAccessServerSucc = false;
			result.retCode = -2;
			result.errMsgString = e.getLocalizedMessage();
		}
		return result;
	}
	
	public void addTask(UserDataSyncTask task){
		synchronized(taskList){
			taskList.add(task);
		}
		//每次追加任务都激活一次...
		synchronized(lock){
			lock.notifyAll();
		}
	}
	
	private void receiveUserStateChange(){
		state = UserManager.getInstance().getUserState();
		if(state==User.UserState.ONLINE_LOGIN){
			//当切换到在线登录时可以进行数据同步了
			synchronized(lock){
				lock.notifyAll();
			}
		}
	}
	
	private Object lock = new Object();
	@Override
	public void run() {
		while(runFlag){
			try{
			// The state and runFlag are checked again under the lock before waiting.
			if(state!=User.UserState.ONLINE_LOGIN){
				synchronized(lock){
					if(runFlag && state!=User.UserState.ONLINE_LOGIN)
						lock.wait();
				}
				continue;
			}
			
			UserDataSyncTask task = null;
			
			synchronized(taskList){
				if(taskList.size()!=0)
					task = taskList.removeFirst();
			}
			
			if(task == null){
				synchronized(lock){
					boolean empty;
					synchronized(taskList){
						empty = taskList.isEmpty();
					}
					if(runFlag && empty)
						lock.wait();
				}
				continue;
			}
			
			UserDataSyncResult result=null;
			try{
				if(task.getTaskType() == UserDataSyncTask.TaskType.TaskType_GetData)
					result = task.getData();
				else
					result = task.setData();
				
				// A null result drops the task without calling its processor.
				if(result==null)
					continue;
				
			}catch(Exception e){
				Log.error(TAG,"",e);
				//此种异常不应该重做...
				continue;
			}
			if(result.isAccessServerSucc){
				if(task.getResultProcessor()!=null)
					task.getResultProcessor().onResult(task, result.retCode, result.data);
				
			}else{
				if(task.getResultProcessor()!=null)
					task.getResultProcessor().onFailed(task, result.retCode, result.errMsgString);
			}
			
			}catch(Exception e){
				Log.error(TAG,"",e);
			}
		}
		
	}
	
	class InnerReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("evteRel.userStateChange")) {
				receiveUserStateChange();
			} 
		}
	}
}
