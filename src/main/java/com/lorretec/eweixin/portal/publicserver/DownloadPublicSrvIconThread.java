/*
 * Runs a background thread that drains the pending public-service icon table one row at a time and
 * downloads each icon with UserIconTask. Downloads happen only while the user is ONLINE_LOGIN and
 * the command connection is CONNECT. When those conditions fail, the thread waits on stateLock;
 * when no row is pending, it waits on lock. addTask, closeThread and the inner broadcast receiver
 * wake it. The receiver is registered in the constructor and unregistered when run ends. Callers
 * construct the thread, start it, call addTask after inserting a row, and call closeThread to stop
 * it.
 */
package com.lorretec.eweixin.portal.publicserver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lorretec.common.log.FileUtil;
import com.lorretec.common.log.Log;
import com.lorretec.common.util.AndroidUtil;
import com.lorretec.evterel.engine.broadcast.BroadcastSender;
import com.lorretec.evterel.engine.interfaceLayer.CommunicatorManagerInterface.ConnState;
import com.lorretec.evterel.engine.interfaceLayer.bean.transfer.FileTaskInfo;
import com.lorretec.evterel.engine.interfaceLayer.bean.user.User.UserState;
import com.lorretec.evterel.engine.modal.communicator.CommunicatorManager;
import com.lorretec.evterel.engine.modal.user.UserManager;
import com.lorretec.evterel.portal.app.PreDefineApp;
import com.lorretec.evterel.was.Constants;
import com.lorretec.eweixin.portal.contact.icon.UserIconTask;

public class DownloadPublicSrvIconThread extends Thread {

	public static final String TAG = "DownloadPublicSrvIconThread";

	/**
	 * Written by closeThread on another thread and read by the run loop; volatile makes the
	 * cleared value visible to the loop.
	 */
	public volatile boolean exeFlag = false;

	private boolean debugFlag = true;

	/**
	 * Waited on when no row is pending; notified by addTask, closeThread and the receiver.
	 */
	private Object lock = new Object(); // 对队列新增数据时加锁

	/**
	 * Waited on while the user is not logged in or the connection is down.
	 */
	private Object stateLock = new Object(); // 对等待网络链接时加锁

	private Context context;

	private InnerReceiver innerReceiver = new InnerReceiver();

	public DownloadPublicSrvIconThread(Context context) {
		// Set before start so the run loop is entered at all.
		this.exeFlag = true;
		this.context = context;

		// 注册广播接收器
		IntentFilter filter = new IntentFilter();
		filter.addAction("evteRel.userStateChange");
		filter.addAction("evteRel.dataConnStateChange");
		// Registered here so that state changes arriving while the thread waits can wake it.
		AndroidUtil.registerInnerReceiver(context, innerReceiver, filter);
	}

	/**
	 * 关闭线程
	 */
	public void closeThread() {
		// The flag is cleared before the notifies, so a thread woken from either wait sees false
		// and leaves the loop.
		this.exeFlag = false;
		synchronized (lock) {
			lock.notifyAll();
		}
		synchronized (stateLock) {
			stateLock.notifyAll();
		}
	}

	/**
	 * 唤醒线程处理新增的任务
	 */
	public void addTask() {
		// Only wakes the thread; the row must already be in the DAO table, because run reads its
		// work from there.
		synchronized (lock) {
			lock.notifyAll();
		}
	}

	/***
	 * 通过特定的下载模块 从服务器下载图像
	 * 
	 * @param taskItem
	 */
	public void internalDownloadPublicSrvIcon(
			NeedDownloadPublicSrvIcon taskItem) {
		Log.info(TAG, "internalDownloadPublicSrvIcon Sid is >>" + taskItem.sid);
		// State is checked again because it can change after run's check; if it fails, nothing
		// happens, the row stays, and the next pass waits.
		if (UserManager.getInstance().getUserState() == UserState.ONLINE_LOGIN
				&& CommunicatorManager.getInstance().getCmdConnectState() == ConnState.CONNECT) {
			FileTaskInfo task = new FileTaskInfo();
			// The task id is the app id joined to the URL by "_", so two rows with the same URL
			// get the same id.
			task.setTaskId(PreDefineApp.getPublicServiceJSSEAppID() + "_"
					+ taskItem.download_url);
			task.setAppId(PreDefineApp.getPublicServiceJSSEAppID());
			task.setUrl(taskItem.download_url);
			String path = getIconPath(taskItem.sid);
			task.setSave_path(path);
			task.setTaskType(0);
			task.setResourceId("");
			task.setSize(0);
			task.setFinish_part(0);
			task.setAdd_time(System.currentTimeMillis());
			UserIconTask userIconTask = new UserIconTask(task);
			// 执行下载
			int retCode = userIconTask.doTask();
			// SUCCESS deletes the row and broadcasts the change; ERROR_STATE_ILLEGAL keeps the row for another try; CAN_NOT_DOWNLOAD
			// and every other code delete it.
			if (retCode == UserIconTask.SUCCESS) { // 下载成功，删除缓存表中数据，并发送广播
				Log.debug(TAG, "download publicSrvIcon sid >> "
						+ taskItem.sid + " success !");
				PublicServerDAO.deleteNeedDownloadPublicSrvIcon(taskItem.sid);
				BroadcastSender.getInstance().sendPublicSrvIconChangeBC(
						taskItem.sid);
			} else if (retCode == UserIconTask.CAN_NOT_DOWNLOAD) {
				Log.error(TAG, "download publicSrvIcon sid >> "
						+ taskItem.sid + " failed , delete the task");
				Log.error(TAG, "retCode  >> " + retCode);
				PublicServerDAO.deleteNeedDownloadPublicSrvIcon(taskItem.sid);
			} else if (retCode == UserIconTask.ERROR_STATE_ILLEGAL) {
				Log.error(TAG, "download publicSrvIcon sid >> "
						+ taskItem.sid + " failed , but don't delete the task");
				Log.error(TAG, "retCode  >> " + retCode);
			} else {
				Log.error(TAG, "download publicSrvIcon sid >> "
						+ taskItem.sid + " failed");
				Log.error(TAG, "retCode  >> " + retCode);
				PublicServerDAO.deleteNeedDownloadPublicSrvIcon(taskItem.sid);
			}
		}
	}

	@Override
	public void run() {
		while (this.exeFlag) {
			// After waking, the loop goes back to check exeFlag and the state.
			if (UserManager.getInstance().getUserState() != UserState.ONLINE_LOGIN
					|| CommunicatorManager.getInstance().getCmdConnectState() != ConnState.CONNECT) { // 如果用户不是登录状态，或者数据通路不是正常状态，進入等待
				try {
					synchronized (stateLock) {
						// The condition is re-checked under the monitor that closeThread and the
						// receiver notify on, so a notify sent after the check cannot be lost
						// before wait.
						if (this.exeFlag && (UserManager.getInstance().getUserState() != UserState.ONLINE_LOGIN
								|| CommunicatorManager.getInstance().getCmdConnectState() != ConnState.CONNECT)) {
							Log.debug(TAG, "NetState Or UserState Illegal ...Wait");
							stateLock.wait();
							Log.debug(TAG, "Release StateLock!");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				continue;
			}
			// 获取待下载的任务
			NeedDownloadPublicSrvIcon needDownloadPublicSrvIcon = PublicServerDAO
					.getLastNeedDownloadPublicSrvIcon();

			// 通过特定的下载模块 从服务器下载图像
			if (needDownloadPublicSrvIcon == null) { // 如果没有需要下载图像的item
				synchronized (lock) {
					try {
						// The table is queried again under lock, and addTask notifies under the
						// same lock, so a row inserted before addTask is not missed before
						// waiting.
						if (this.exeFlag
								&& PublicServerDAO.getLastNeedDownloadPublicSrvIcon() == null) {
							Log.debug(TAG, "Get A Null NeedDownloadPublicSrvIcon...Wait");
							lock.wait();
							Log.debug(TAG, "Release Lock!");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					continue;
				}
			}
			// When the result is ERROR_STATE_ILLEGAL the row stays in the table and can be
			// returned again on a later pass.
			internalDownloadPublicSrvIcon(needDownloadPublicSrvIcon);
		}

		// Reached only after exeFlag is cleared, so the receiver stays registered for the thread's
		// whole working life.
		if (innerReceiver != null) {
			context.unregisterReceiver(innerReceiver);
		}

		Log.info(TAG, "UpdateContactorThread End..");
	}

	/**
	 * 获得图像文件路径，文件名为sid
	 * 
	 * @return
	 */
	private String getIconPath(String sid) {

		// The directory is created if missing; sid "abc" gives APPDATADIR +
		// "publicSrvIcon/abc.png".
		String idir = Constants.APPDATADIR + "publicSrvIcon/";
		FileUtil.checkAndCreateDirs(idir);

		return idir + sid + ".png";
	}

	/**
	 * Wakes both monitors on a change to CONNECT or ONLINE_LOGIN, since the thread may be in
	 * either wait; other states are left for the loop's own checks to detect.
	 */
	class InnerReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					"evteRel.dataConnStateChange")) {
				// 接收到了连接状态变化的时候广播的数据
				Log.debug(TAG, "收到了连接状态变化的广播");
				ConnState currentState = (ConnState) intent
						.getSerializableExtra("evteRel.dataConnState");
				Log.debug(TAG, "当前网络状态为 :" + currentState);
				if (currentState == ConnState.CONNECT) {
					synchronized (lock) {
						lock.notifyAll();
					}
					synchronized (stateLock) {
						stateLock.notifyAll();
					}
				}
			} else if (intent.getAction().equals(
					"evteRel.userStateChange")) {
				// 接收到了用户状态变化的广播
				Log.debug(TAG, "收到用户状态变化的广播");
				UserState userState = (UserState) intent
						.getSerializableExtra("evteRel.userState");
				Log.debug(TAG, "当前用户状态 : " + userState);
				if (userState == UserState.ONLINE_LOGIN) {
					synchronized (lock) {
						lock.notifyAll();
					}
					synchronized (stateLock) {
						stateLock.notifyAll();
					}
				}
			}
		}
	}
}
