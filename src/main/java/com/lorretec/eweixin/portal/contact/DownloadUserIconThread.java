/*
 * Runs a background worker that downloads queued contact icons one at a time, but only while the
 * user is logged in online and the command connection is up. The worker waits on stateLock while
 * either condition fails and on lock while the queue is empty. addTask, the broadcast receiver and
 * closeThread wake it with notifyAll. The return code of each download decides whether the queued
 * row is removed, and a success also clears the contact's icon flag and broadcasts the change. The
 * receiver is registered in the constructor and unregistered by closeThread.
 */
package com.lorretec.eweixin.portal.contact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lorretec.common.log.Log;
import com.lorretec.common.util.AndroidUtil;
import com.lorretec.evterel.engine.broadcast.BroadcastSender;
import com.lorretec.evterel.engine.interfaceLayer.CommunicatorManagerInterface;
import com.lorretec.evterel.engine.interfaceLayer.bean.transfer.FileTaskInfo;
import com.lorretec.evterel.engine.interfaceLayer.bean.user.User;
import com.lorretec.evterel.engine.modal.communicator.CommunicatorManager;
import com.lorretec.evterel.engine.modal.user.UserManager;
import com.lorretec.evterel.portal.app.PreDefineApp;
import com.lorretec.eweixin.portal.contact.icon.UserIconTask;

public class DownloadUserIconThread extends Thread
{
	public static final String TAG = "DownloadUserIconThread";
	/**
	 * Loop guard; it is volatile so a closeThread call from another thread is seen by run on its
	 * next check.
	 */
	volatile boolean exeFlag = false;
	/**
	 * lock is used to wait for queued icons, and stateLock to wait for login and connection.
	 */
	private Object lock = new Object();
	private Object stateLock = new Object();
	private Context context;
	public DownloadUserIconThread (Context context)
	{
		this.exeFlag = true;
		this.context = context;
		IntentFilter filter = new IntentFilter();
		filter.addAction("evteRel.userStateChange");
		filter.addAction("evteRel.dataConnStateChange");
		AndroidUtil.registerInnerReceiver(context, this.innerReceiver, filter);
	}
	
	/**
	 * Call after queuing an icon so that a worker waiting on an empty queue checks it again.
	 */
	public void addTask()
	{
		synchronized(lock)
		{
			lock.notifyAll();
		}
	}
	
	public void closeThread()
	{
		this.exeFlag = false;
		if(this.innerReceiver != null)
		{
			context.unregisterReceiver(this.innerReceiver);
		}
		// exeFlag is cleared before these notifies, so a worker woken from either wait fails the
		// loop test and ends run.
		for(int idx=0; idx < 5; idx ++)
		{
			synchronized(this.stateLock)
			{
				this.stateLock.notifyAll();
			}
			synchronized(this.lock)
			{
				this.lock.notifyAll();
			}
		}
	}
	
	private void internalDownloadUserIcon(PreDownloadIcon icon)
	{
		FileTaskInfo info = new FileTaskInfo();
		// The task id combines the app id and the url, so one url queued for two users gives the
		// same task id.
		info.setTaskId(PreDefineApp.getUserJSSEAppID() + "_" + icon.url);
		info.setAppId(PreDefineApp.getUserJSSEAppID());
		info.setUrl(icon.url);
		info.setSave_path(icon.savePath);
		info.setTaskType(0);
		info.setResourceId("");
		info.setSize(0);
		info.setFinish_part(0);
		info.setAdd_time(System.currentTimeMillis());

		UserIconTask task = new UserIconTask(info);
		// A code of 0 is success. A code of -2 leaves the row queued, and since the next pass
		// reads the first row by priority, it may pick this same row again. A code of -4 or any
		// other code drops the row.
		int retCode = task.doTask();
		if(retCode == 0)
		{
			Log.debug(TAG, "download userIcon userID >> " + icon.userID + " success !");
			// The row is deleted before the flag update and the broadcast, so anything reacting to
			// the broadcast no longer finds it queued.
			MyContactorDAO.deletePreDownloadIcon(icon.userID);
			ContactorDeptDAO.updateUserIconDownloadFlag(icon.userID, false);
			BroadcastSender.getInstance().sendContactorIconChangeBC(icon.userID);
		}
		else if(retCode == -4)
		{
			Log.error(TAG, "download userIcon userID >> " + icon.userID + " failed , delete the task , userID >> " + icon.userID);
			Log.error(TAG, "retCode  >> " + retCode);
			MyContactorDAO.deletePreDownloadIcon(icon.userID);
		}
		else if(retCode == -2)
		{
			Log.error(TAG, "download userIcon userID >> " + icon.userID + " failed , but don't delete the task , userID >> " + icon.userID);
			Log.error(TAG, "retCode  >> " + retCode);
		}
		else
		{
			Log.error(TAG, "download userIcon userID >> " + icon.userID + " failed ");
			Log.error(TAG, "retCode  >> " + retCode);
			MyContactorDAO.deletePreDownloadIcon(icon.userID);
		}
	}
	
	public void run()
	{
		while(exeFlag)
		{
			// After a wake-up the loop goes back to check exeFlag and the state before reading
			// the queue.
			if(UserManager.getInstance().getUserState() != User.UserState.ONLINE_LOGIN ||
					CommunicatorManager.getInstance().getCmdConnectState() != CommunicatorManagerInterface.ConnState.CONNECT)
			{
				try
				{
					synchronized(this.stateLock)
					{
						// The test is repeated while holding stateLock, and exeFlag is included,
						// so a close or state-change notify made after the outer test does not
						// leave the worker waiting.
						if(exeFlag && (UserManager.getInstance().getUserState() != User.UserState.ONLINE_LOGIN ||
								CommunicatorManager.getInstance().getCmdConnectState() != CommunicatorManagerInterface.ConnState.CONNECT))
						{
							Log.debug(TAG, "NetState Or UserState Illegal ...Wait");
							this.stateLock.wait();
							Log.debug(TAG, "Release StateLock!");
						}
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				continue;
			}
			PreDownloadIcon icon = MyContactorDAO.getLastPreDownloadIcon();
			if(icon == null)
			{
				synchronized (this.lock)
				{
					try
					{
						Log.debug(TAG, "Get A Null PreDownloadIcon ...Wait");
						// The queue and exeFlag are checked again under lock for the same reason,
						// since addTask and closeThread notify while holding lock.
						if(exeFlag && MyContactorDAO.getLastPreDownloadIcon() == null)
						{
							this.lock.wait();
						}
						Log.debug(TAG, "Release Lock!");
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
				continue;
			}
			// After one icon the loop returns to check state again before taking the next row.
			internalDownloadUserIcon(icon);
		}
		
		Log.info(TAG, "DownloadUserIconThread End..");
	}
	
	private InnerReceiver innerReceiver = new InnerReceiver();
	class InnerReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Only a CONNECT or ONLINE_LOGIN value wakes the worker; after waking, run itself
			// checks both conditions again before downloading.
			if(intent.getAction().equals("evteRel.dataConnStateChange"))
			{
				Log.debug(TAG, "收到了连接状态变化的广播");
				CommunicatorManagerInterface.ConnState currentState = (CommunicatorManagerInterface.ConnState) intent.getSerializableExtra("evteRel.dataConnState");
				Log.debug(TAG, "当前网络状态为 :" + currentState);
				if(currentState == CommunicatorManagerInterface.ConnState.CONNECT)
				{
					synchronized(DownloadUserIconThread.this.lock)
					{
						DownloadUserIconThread.this.lock.notifyAll();
					}
					synchronized(DownloadUserIconThread.this.stateLock)
					{
						DownloadUserIconThread.this.stateLock.notifyAll();
					}
				}
			}
			else if(intent.getAction().equals("evteRel.userStateChange"))
			{
				Log.debug(TAG, "收到用户状态变化的广播");
				User.UserState userState = (User.UserState) intent.getSerializableExtra("evteRel.userState");
				Log.debug(TAG, "当前用户状态 : " + userState);
				if(userState == User.UserState.ONLINE_LOGIN)
				{
					synchronized(DownloadUserIconThread.this.lock)
					{
						DownloadUserIconThread.this.lock.notifyAll();
					}
					synchronized(DownloadUserIconThread.this.stateLock)
					{
						DownloadUserIconThread.this.stateLock.notifyAll();
					}
				}
			}			
		}
	}
}
