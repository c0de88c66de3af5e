/*
 * Fetches details for public service accounts from the server, one pending account at a time, and
 * stores them and their menus through PublicServerDAO. The worker thread's run loop waits on
 * stateLock while the user is not logged in or the command connection is down, and waits on lock
 * when the pending table is empty. The inner receiver, addTask and closeThread notify both
 * monitors so the loop re-checks its conditions. A pending entry is deleted only after a
 * successful response, so failed or skipped requests are retried on a later pass.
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
import com.lorretec.evterel.engine.interfaceLayer.CommunicatorManagerInterface;
import com.lorretec.evterel.engine.interfaceLayer.bean.user.User;
import com.lorretec.evterel.engine.modal.communicator.CommunicatorManager;
import com.lorretec.evterel.engine.modal.user.UserManager;
import com.lorretec.evterel.portal.messageStack.MessageStack;
import com.lorretec.evterel.was.Constants;
import com.lorretec.eweixin.portal.publicserver.msg.UpdatePublicSrvReq;
import com.lorretec.eweixin.portal.publicserver.msg.UpdatePublicSrvRsp;

import java.util.Map;

public class UpdatePublicSrvThread extends Thread {
	public static final String TAG = "UpdatePublicSrvThread";

	/**
	 * Written by closeThread on the caller's thread and read by run on this thread, hence
	 * volatile; set true in the constructor so the loop starts running.
	 */
	public volatile boolean exeFlag = false;

	/**
	 * Gates only the verbose request, response and menu logging.
	 */
	private boolean debugFlag = true;

	/**
	 * Monitor the worker waits on while no pending account exists; notified by addTask,
	 * closeThread and the receiver.
	 */
	private Object lock = new Object();

	/**
	 * Kept separate from lock so a state wake-up and a task wake-up each release the wait they
	 * belong to.
	 */
	private Object stateLock = new Object();// 另一个锁，用于用户状态或网络状态不正常时等待。

	private Context context;
	private InnerReceiver innerReceiver = new InnerReceiver();

	public UpdatePublicSrvThread(Context context) {
		exeFlag = true;
		this.context = context;

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("evteRel.userStateChange");
		intentFilter.addAction("evteRel.dataConnStateChange");
		// The receiver stays registered until run exits, which unregisters it; the constructor
		// does not start the thread.
		AndroidUtil.registerInnerReceiver(context, innerReceiver, intentFilter);
	}

	/**
	 * 关闭线程
	 */
	public void closeThread() {
		// The flag is cleared before notifying so each woken wait sees false, skips waiting again
		// and lets the loop end.
		exeFlag = false;
		synchronized (lock) {
			lock.notifyAll();
		}

		synchronized (stateLock) {
			stateLock.notifyAll();
		}
	}

	/**
	 * 给线程添加任务
	 */
	public void addTask() {
		synchronized (lock) {
			lock.notifyAll();
		}
	}

	/**
	 * 更新公众号详细信息
	 * 
	 * @param needPublicSrv
	 */
	public void internalUpdatePublicSrv(NeedPublicSrv needPublicSrv) {
		Log.info(TAG, "internalUpdateContactorPublicSrv Sid is >>" + needPublicSrv.sid);
		// 准备向服务器请求公众号详细信息
		UpdatePublicSrvReq req = new UpdatePublicSrvReq();
		req.setParam("serviceID", needPublicSrv.sid);
		if (debugFlag) {
			Log.debug(TAG, "Data send to server :: ");
			Log.debug(TAG, req.getData());
		}
		// 发送命令
		if (UserManager.getInstance().getUserState() != User.UserState.ONLINE_LOGIN
				|| CommunicatorManager.getInstance().getCmdConnectState() != CommunicatorManagerInterface.ConnState.CONNECT) {
			// 如果当前不在线,或者网络链接不正常，则直接返回
			return;
		}
		// The cast assumes MessageStack answers an UpdatePublicSrvReq with an UpdatePublicSrvRsp.
		UpdatePublicSrvRsp rsp = (UpdatePublicSrvRsp) MessageStack.getInstance().send(req);
		if (rsp.errorCode == 0) {
			// 成功
			Map<String, Object> publicSrvData = rsp.publicSrvData;
			String iconUrl = (String) publicSrvData.get("icon");// URL
			String description = (String) publicSrvData.get("description");
			String lastupdate = (String) publicSrvData.get("lastupdate");// 更新时间
			String priorityStr = (String) publicSrvData.get("priority");
			// A missing or non-numeric priority throws NumberFormatException, which nothing here
			// catches, so it ends the worker thread.
			int priority = Integer.parseInt(priorityStr);// 优先级
			String serviceName = (String) publicSrvData.get("serviceName");// 公众号名称
			String forcedStr = (String) publicSrvData.get("forcedRelation");

			// Only the value 1 sets forced; any other number, such as 0 or 2, gives false.
			int forcedInt = Integer.parseInt(forcedStr);
			boolean forcedFlag = true;
			if (forcedInt == 1) {
				forcedFlag = true;
			} else {
				forcedFlag = false;
			}
			String relatedAppID = (String) publicSrvData.get("relatedAppID");
			if (debugFlag) {
				Log.debug(TAG, "Server Back Data :: ");
				Log.debug(TAG, "iconUrl >> " + iconUrl);
				Log.debug(TAG, " description >> " + description);
				Log.debug(TAG, " lastupdate >>" + lastupdate);
				Log.debug(TAG, " Priority >> " + priority);
				Log.debug(TAG, " name >> " + serviceName);
				Log.debug(TAG, " forcedFlag >> " + forcedFlag);
				Log.debug(TAG, " relatedAppID >> " + relatedAppID);
			}

			// 将数据更新到数据库
			PublicSrv publicSrv = new PublicSrv();
			publicSrv.sid = needPublicSrv.sid;
			publicSrv.descs = description;
			// The icon path is derived locally from the sid, not from iconUrl; the download below
			// fills that file.
			publicSrv.iconPath = getIconPath(needPublicSrv.sid);
			publicSrv.s_update_time = lastupdate;
			publicSrv.priority = priority;
			publicSrv.name = serviceName;
			publicSrv.isForce = forcedFlag;
			publicSrv.appId = relatedAppID;

			PublicServerDAO.updatePublicSrv(publicSrv);

			// 立即更新该公众号头像
			if (iconUrl != null && !iconUrl.equals("")) {
				PublicServerModule.getInstance().downloadPublicSrvIcon(needPublicSrv.sid, iconUrl,
						lastupdate);
			}

			// 将待更新公众号表中的条目删除，并清除旧菜单
			PublicServerDAO.deleteNeedPublicSrv(needPublicSrv.sid);
			PublicServerDAO.deletePublicSrvMenu(publicSrv.sid);

			// 解析菜单
			Object[] menu = (Object[]) publicSrvData.get("menu");
			if (menu == null || menu.length == 0) {
				return;
			}

			int mutil = 10;
			// Top-level items get levels 10, 20 and 30 in order; with more than three items
			// nothing is stored and an error is logged, but the pending entry is already gone.
			if (menu.length <= 3) {
				for (int i = 0; i < menu.length; i++) {
					@SuppressWarnings("unchecked")
					Map<String, Object> menuMap = (Map<String, Object>) menu[i];
					Object[] subButtons = (Object[]) menuMap.get("sub_button");
					String type = (String) menuMap.get("type");
					String name = (String) menuMap.get("name");
					String key = (String) menuMap.get("key");
					// For a view item the stored value is the url rather than the key.
					if (type != null && type.equals("view")) {
						key = (String) menuMap.get("url");
					}

					PublicSrvMenu publicSrvMenu = new PublicSrvMenu();

					// An item without sub buttons is a leaf that holds its own URL or command
					// value.
					if (subButtons == null || subButtons.length == 0) {
						// 如果是非集合项

						publicSrvMenu.level = mutil;
						publicSrvMenu.sid = publicSrv.sid;
						publicSrvMenu.type = "view".equalsIgnoreCase(type) ? PublicSrvMenu.MENU_TYPE_URL : PublicSrvMenu.MENU_TYPE_COMMOND;
						publicSrvMenu.showText = name;
						publicSrvMenu.value = key;

						PublicServerDAO.addPublicSrvMenu(publicSrvMenu);

					} else {
						// 集合项
						publicSrvMenu.sid = publicSrv.sid;
						// A parent row is stored first, then one row per child.
						publicSrvMenu.type = PublicSrvMenu.MENU_TYPE_PARENT;
						publicSrvMenu.level = mutil;
						publicSrvMenu.showText = name;
						publicSrvMenu.value = key;

						if (debugFlag) {
							Log.info(TAG, "=========================");
							Log.info(TAG, "parent menu :: ");
							Log.info(TAG, "sid >> " + publicSrvMenu.sid);
							Log.info(TAG, "leve >> " + mutil);
							Log.info(TAG, "showText >> " + name);
							Log.info(TAG, "value >> " + key);
							Log.info(TAG, "type >> parent");
							Log.info(TAG, "=========================");
						}
						PublicServerDAO.addPublicSrvMenu(publicSrvMenu);

						// 去解析subButtons内部的按钮
						for (int j = 0; j < subButtons.length; j++) {

							@SuppressWarnings("unchecked")
							Map<String, Object> childMenuMap = (Map<String, Object>) subButtons[j];
							PublicSrvMenu childMenu = new PublicSrvMenu();
							String child_type = (String) childMenuMap.get("type");
							String child_name = (String) childMenuMap.get("name");
							String child_key = (String) childMenuMap.get("key");
							if (child_type != null && child_type.equals("view")) {
								child_key = (String) childMenuMap.get("url");
							}
							childMenu.sid = publicSrv.sid;
							childMenu.type = "view".equalsIgnoreCase(child_type) ? PublicSrvMenu.MENU_TYPE_URL : PublicSrvMenu.MENU_TYPE_COMMOND;
							// Children take the parent's level plus their 1-based index, e.g. the
							// second top item (20) with two children stores rows 20, 21 and 22,
							// which keeps children sorted right after their parent.
							childMenu.level = mutil + (j + 1);// 10的小项从11开始
							childMenu.showText = child_name;
							childMenu.value = child_key;

							if (debugFlag) {
								Log.info(TAG, "=========================");
								Log.info(TAG, "child menu :: ");
								Log.info(TAG, "sid >> " + childMenu.sid);
								Log.info(TAG, "leve >> " + (mutil + (j + 1)));
								Log.info(TAG, "showText >> " + child_name);
								Log.info(TAG, "value >> " + child_key);
								Log.info(TAG, "type >> " + child_type);
								Log.info(TAG, "=========================");
							}

							PublicServerDAO.addPublicSrvMenu(childMenu);
						}

					}

					// Advancing by 10 leaves room for up to nine children under each top-level
					// item before levels collide.
					mutil += 10;
				}
				// 发送消息提醒前台该公众号信息更新了
				BroadcastSender.getInstance().sendPublicSrvDetailChangeBC(publicSrv.sid);
			} else {
				Log.error(TAG, " 菜单数大于3！");
			}
		} else {
			// 失败
			Log.error(TAG, "请求更新公众号详细信息失败! 原因：< " + rsp.errMsg + " >");
			try { Thread.sleep(3000); } catch (InterruptedException e) { }// 条目仍在待更新表中，稍后重试
		}
	}

	public void run() {
		// Each pass re-checks user and connection state before touching the pending table, because
		// a wait can end for any notify.
		while (exeFlag) {// 只要线程不关闭
			// 若用户状态不正确，等待信号
			if (UserManager.getInstance().getUserState() != User.UserState.ONLINE_LOGIN
					|| CommunicatorManager.getInstance().getCmdConnectState() != CommunicatorManagerInterface.ConnState.CONNECT) {
				// 如果当前不在线,或者网络链接不正常，则进行线程等待
				try {
					synchronized (stateLock) { // 在等待之前抢占锁
						Log.debug(TAG, "NetState Or UserState Illegal ...Wait");
						// The state is checked again while holding stateLock; the receiver
						// notifies under the same lock, so a wake-up between the first check and
						// wait() cannot be missed.
						if (exeFlag && (UserManager.getInstance().getUserState() != User.UserState.ONLINE_LOGIN
								|| CommunicatorManager.getInstance().getCmdConnectState() != CommunicatorManagerInterface.ConnState.CONNECT)) {
							stateLock.wait();
						}
						Log.debug(TAG, "Release StateLock!");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} // 结束正常性判断
			// Takes the entry the DAO returns as the last one; it is removed only by a successful
			// update, so a failed entry is fetched again.
			NeedPublicSrv needPublicSrv = PublicServerDAO.getLastNeedPublicSrv();
			if (needPublicSrv == null) {
				synchronized (lock) {// 如果没有待更新的公众号，则悬停线程
					try {
						Log.debug(TAG, "Get A Null PreUpdate Contactor...Wait");
						// Same re-check under lock as above, so a task added just after the first
						// null read does not leave the thread asleep.
						if (exeFlag && PublicServerDAO.getLastNeedPublicSrv() == null) {
							lock.wait();
						}
						Log.debug(TAG, "Release Lock!");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// After any wake-up the loop restarts from the state check rather than using a
				// stale read.
				continue;
			}

			// 取到一个待更新的公众号，开始去请求更新公众号详细信息
			internalUpdatePublicSrv(needPublicSrv);

		}

		if (innerReceiver != null) {
			// Unregisters on the context passed to the constructor, once the loop has ended.
			context.unregisterReceiver(innerReceiver);
		}
		Log.info(TAG, "UpdateContactorThread End..");
	}

	/**
	 * 根据公众号ID获取公众号头像的本地路径
	 * 
	 * @param sid
	 * @return
	 */
	private String getIconPath(String sid) {
		// For sid "abc" this gives Constants.APPDATADIR + "publicSrvIcon/abc.png"; the directory
		// is created on every call if absent.
		String parentPath = Constants.APPDATADIR + "publicSrvIcon/";
		FileUtil.checkAndCreateDirs(parentPath);
		Log.info(TAG, "getIconPath >>" + parentPath + sid + ".png");
		return parentPath + sid + ".png";
	}

	/**
	 * 广播接收类:接收用户状态和网络状态的广播，并根据不同的状态来进行操作
	 */
	class InnerReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("evteRel.dataConnStateChange")) {
				Log.debug(TAG, "收到了连接状态变化的广播");
				CommunicatorManagerInterface.ConnState currentState = (CommunicatorManagerInterface.ConnState) intent
						.getSerializableExtra("evteRel.dataConnState");
				Log.debug(TAG, "当前网络状态为 :" + currentState);
				// Only a change to CONNECT wakes the worker; other states are ignored, and a woken
				// worker still re-checks both conditions itself.
				if (currentState == CommunicatorManagerInterface.ConnState.CONNECT) {
					// 收到了网络链接正常的状态
					synchronized (lock) {
						lock.notifyAll(); // 若网络可用，则唤醒更新线程！
					}
					synchronized (stateLock) {
						// 只要有任何一个变换改善...就进行释放
						stateLock.notifyAll();
					}
				}
			} else if (intent.getAction().equals("evteRel.userStateChange")) {
				Log.debug(TAG, "收到用户状态变化的广播");
				User.UserState userState = (User.UserState) intent
						.getSerializableExtra("evteRel.userState");
				Log.debug(TAG, "当前用户状态 : " + userState);
				// A change to ONLINE_LOGIN wakes both waits; a still-down connection sends the
				// worker back to waiting on stateLock.
				if (userState == User.UserState.ONLINE_LOGIN) {
					// 如果用户恢复在线
					synchronized (lock) { // 若用户状态变更为ONLINE_LOGIN，则
						lock.notifyAll(); // 唤醒更新线程！
					}
					synchronized (stateLock) {
						stateLock.notifyAll();
					}
				}
			}
		}

	}

}
