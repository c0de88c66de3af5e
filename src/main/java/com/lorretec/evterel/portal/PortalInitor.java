/*
 * Drives the portal lifecycle in two layers. init and release bring up and tear down modules that
 * do not depend on an account, while afterLoginInit and afterLogoutRealse handle per-user modules
 * and the per-user database. The inner receiver switches between the user layers by comparing each
 * evteRel.userStateChange broadcast with the stored userID and userState, and acts only on a
 * change between no user and a logged-in state. An optional AdditionInitor gets hooks before and
 * after each phase and supplies database versions and WAS activity classes. Each phase catches and
 * logs any exception, so a failing step skips the rest of that phase without reaching the caller.
 */
package com.lorretec.evterel.portal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.lorretec.common.activity.ActivityManager;
import com.lorretec.common.activity.TimerDetectedModule;
import com.lorretec.common.config.Config;
import com.lorretec.common.db.DBHelper;
import com.lorretec.common.db.DBPathBuilder;
import com.lorretec.common.log.Log;
import com.lorretec.common.util.AndroidUtil;
import com.lorretec.common.util.DeviceUtil;
import com.lorretec.common.util.FileUtil;
import com.lorretec.evterel.engine.broadcast.BroadcastSender;
import com.lorretec.evterel.engine.interfaceLayer.bean.user.User;
import com.lorretec.evterel.engine.modal.transfer.TransferManager;
import com.lorretec.evterel.engine.modal.user.UserManager;
import com.lorretec.evterel.portal.app.AppModule;
import com.lorretec.evterel.portal.clientUpdate.ClientUpdateModule;
import com.lorretec.evterel.portal.message.MessageModule;
import com.lorretec.evterel.portal.user.UserDataSync;
import com.lorretec.evterel.was.webruntime.Was;

public class PortalInitor {

	private static final String TAG = "System";

	/**
	 * Created eagerly when the class loads, so getInstance always returns the same object.
	 */
	private static PortalInitor instance = new PortalInitor();
	
	// 追加启动/登录/退出处理接口
	private AdditionInitor additionInitor;

	public static PortalInitor getInstance() {
		return instance;
	}

	private UserStateBroadcastReceiver userStateBroadcastReceiver; // 用户状态广播接收对象

	private volatile String userID = null; // 此前状态的用户ID

	private volatile User.UserState userState = User.UserState.NO_USER; // 此前的用户状态

	/**
	 * Set on the first ONLINE_LOGIN seen and cleared on logout or release, so the user-info
	 * refresh runs once per login session.
	 */
	private volatile boolean userUpdateFlag = false; // 用户信息是否已经更新过标志(仅供系统内部使用)

	private PortalInitor() {

	}

	/**
	 * Must be set before init for the init hooks, the common database version and the WAS classes
	 * to apply; setting it later only affects later phases.
	 */
	public void setAdditionInitor(AdditionInitor additionInitor) {
		this.additionInitor = additionInitor;
	}

	private int getPortalCommonDBVer() {
		// Index 0 of getDBVersion is the common database version; without an AdditionInitor both
		// versions default to 1.
		return additionInitor != null ? additionInitor.getDBVersion()[0] : 1;
	}

	private int getPortalUserDBVer() {
		// Index 1 of getDBVersion is the per-user database version.
		return additionInitor != null ? additionInitor.getDBVersion()[1] : 1;
	}

	/**
	 * 启动必要的模块
	 * 
	 * @param context
	 */
	public void init(Context context) {

		try {

			Log.info(TAG, "portalInitor.init()");

			// 初始化前事件
			if (additionInitor != null) {
				additionInitor.beforePortalInit(context);
			}

			// 打印设备的显示参数
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics m = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(m);
			Log.info(TAG, "device DisplayMetrics=" + m);

			// 初始化Activity管理
			ActivityManager.getInstance().init(context);
			// 初始化公共数据库
			DBHelper.getInstance().initDB(Constants.DBNAME_COMMON, getPortalCommonDBVer(),
					new MyDBPathBuilder(null));
			// 初始化WebApp
			Class[] wasActs = null;
			if (additionInitor != null) {
				wasActs = additionInitor.getWASActivityClasses();
			}
			// wasActs stays null when no AdditionInitor is set.
			Was.getInstance().init(context.getApplicationContext(), wasActs);

			// 注册用户状态变更广播接收对象
			userStateBroadcastReceiver = new UserStateBroadcastReceiver();
			IntentFilter intentFilter = new IntentFilter();
			// Only broadcasts with this action reach the receiver, so senders of user-state
			// changes must use the same string.
			intentFilter.addAction("evteRel.userStateChange");
			AndroidUtil.registerInnerReceiver(context, userStateBroadcastReceiver, intentFilter);
			
			// 初始化各功能模块(用户账号无关的模块)
			MessageModule.getInstance().init(context);
			AppModule.getInstance().init(context);

			// 初始化登录计时器检测相关的操作
			TimerDetectedModule.getInstance().init(context);
			
			//发送启动完毕广播 
			BroadcastSender.getInstance().sendPortalStartedBC();
			
			// 初始化后事件
			if (additionInitor != null) {
				additionInitor.afterPortalInit(context);
			}
			
			Log.info(TAG, "portalInitor.init() end.");
		} catch (Exception e) {
			Log.error(TAG, "portalInitor.init failed!!!", e);
		}
	}

	/**
	 * 释放门户系统<br>
	 * 有用户登录时先执行用户相关的释放;默认不会清理enginedb数据库,如要清理请手动调用
	 * 
	 * @param context
	 */
	public void release(Context context) {

		Log.info(TAG, "portalInitor.release()");

		// A user still logged in is torn down first and the stored state reset, so the next
		// broadcast after a later init is treated as a fresh login.
		if (userState != User.UserState.NO_USER) {
			afterLogoutRealse(context);
			userID = null;
			userState = User.UserState.NO_USER;
			userUpdateFlag = false;
		}

		try {
			
			// 释放前事件
			if (additionInitor != null) {
				additionInitor.beforePortalRelease(context);
			}

			// 释放WebApp
			Was.getInstance().destroy();

			// 释放Activity管理
			ActivityManager.getInstance().release();

			// 取消用户状态变更广播接收
			if (userStateBroadcastReceiver != null) {
				context.unregisterReceiver(userStateBroadcastReceiver);
				// Nulled after unregistering so a repeated release call skips this step.
				userStateBroadcastReceiver = null;
			}

			// 释放各个功能模块
			MessageModule.getInstance().destory();			
			AppModule.getInstance().destory();
			
			//关闭所有的Activity
			ActivityManager.getInstance().finishAll();
			
			// 关闭数据库
			DBHelper.getInstance().closeDB(Constants.DBNAME_COMMON);
			
			// 释放后事件
			if (additionInitor != null) {
				additionInitor.afterPortalRelease(context);
			}

			System.gc();
			
			//发送已经退出广播 
			BroadcastSender.getInstance().sendPortalExitedBC();
			
		} catch (Exception e) {
			Log.error(TAG, "portalInitor.release failed!!!", e);
		}

	}

	/**
	 * 登录完成后初始化Portal功能(用户账号相关的模块)
	 */
	public void afterLoginInit(Context context, String userID) {

		Log.info(TAG, "portalInitor.afterLoginInit(" + userID + ")");

		try {
			
			//不允许Root设备且当前设备为Root设备时,发送设备Root广播
			boolean allowRooted = Config.getInstance().getMoudle("Engine").getBooleanItem("secure.allowDeviceRoot",
					false);
			// secure.allowDeviceRoot defaults to false, so a rooted device triggers the broadcast
			// unless config allows it; login setup continues either way.
			if (!allowRooted && DeviceUtil.checkDeviceIsRoot()) {
				BroadcastSender.getInstance().sendDeviceRootedBC();
			}
			
			// 登录初始化前事件
			if (additionInitor != null) {
				additionInitor.beforeUserInit(context);
			}

			// 初始化Portal数据库(用户账号相关的数据库)
			DBHelper.getInstance().initDB(Constants.DBNAME_USER, getPortalUserDBVer(),
					new MyDBPathBuilder(userID));

			// 删除ServerEndFlag任务后,准备传输
			TransferManager.getInstance().deleteAllServerEndFlagTask();
			// Called after the per-user database is opened and after ServerEndFlag tasks are
			// deleted.
			TransferManager.getInstance().prepareWork();

			// 登录后初始化应用模块
			AppModule.getInstance().initAfterLogin();

			// 启动版本信息检查任务
			ClientUpdateModule.getInstance().startCheckVersionTimer();
			
			// 启动用户数据同步检测任务
			UserDataSync.getInstance().start(context);

			// 启动WAS功能
			Was.getInstance().initAfterUserLogin(userID);
			
			//释放登录提示框 防止登录后 还继续显示登录对话框
			TimerDetectedModule.getInstance().exitNotTimeoutView("LOGIN_INIT"); 
			//开启 登录检测模块
			TimerDetectedModule.getInstance().start(); 
			
			// 登录初始化后事件
			if (additionInitor != null) {
				additionInitor.afterUserInit(context);
			}

		} catch (
		Exception e) {
			Log.error(TAG, "portalInitor.afterLoginInit failed!!!", e);
		}

	}

	/**
	 * 用户注销后,释放用户相关的功能模块
	 * */
	public void afterLogoutRealse(Context context) {

		Log.info(TAG, "portalInitor.afterLogoutRealse()");

		try {
			
			// 登录退出前事件
			if (additionInitor != null) {
				additionInitor.beforeUserRelease(context);
			}
			
			// 停止VersionInfoCheck
			ClientUpdateModule.getInstance().stopCheckVersionTimer();

			AppModule.getInstance().releaseAfterLogin();

			Was.getInstance().stopAfterUserLogout();

			// Transfers stop before ServerEndFlag tasks are deleted and before the per-user
			// database is closed.
			TransferManager.getInstance().stopWork();
			
			// 删除ServerEndFlag任务
			TransferManager.getInstance().deleteAllServerEndFlagTask();

			// 释放数据同步
			UserDataSync.getInstance().stop();

			// 关闭Portal数据库(用户账号相关的数据库)
			DBHelper.getInstance().closeDB(Constants.DBNAME_USER);
			
			// 覆盖登录界面计时器等待队列
			TimerDetectedModule.getInstance().exitNotTimeoutView("LOGOUT_RELEASE");
			// 终止登录检测计时器
			TimerDetectedModule.getInstance().stop();
			
			// 返回到根Activity
			ActivityManager.getInstance().backToRoot();
			
			// 登出退出后事件
			if (additionInitor != null) {
				additionInitor.afterUserRelease(context);
			}

			System.gc();

		} catch (Exception e) {
			Log.error(TAG, "portalInitor.afterLogoutRealse failed!!!", e);
		}
	}

	/**
	 * 用户相关的DBPathBuilder
	 */
	public static class MyDBPathBuilder implements DBPathBuilder {

		private String userID;

		/**
		 * The common database is built with a null userID; userID is only read for other database
		 * names.
		 */
		public MyDBPathBuilder(String userID) {
			this.userID = userID;
		}

		@Override
		public String getDBPath(String dbName) {
			// Example: for userID u1 and any name other than DBNAME_COMMON the result is DBDIR +
			// "u1/portaluser.db", whatever dbName was passed.
			String db_path = Constants.DBDIR;

			// The directory is checked and created on each call, so the path stays usable even if
			// it was removed.
			FileUtil.checkAndCreateDirs(db_path);

			if (Constants.DBNAME_COMMON.equals(dbName)) {
				db_path += "portal.db";
			} else {
				db_path += userID + "/";
				FileUtil.checkAndCreateDirs(db_path);

				db_path += "portaluser.db";
			}

			return db_path;
		}
	}

	/**
	 * BroadcastReceiver用户状态变更广播接收对象
	 */
	private class UserStateBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			Log.info(TAG, "portalInitor.UserStateBroadcastReceiver.onReceive:" + intent.getAction());

			String nowUserID; // 当前用户ID
			User.UserState nowUserState; // 当前用户状态

			nowUserState = (User.UserState) intent
					.getSerializableExtra("evteRel.userState");
			// A broadcast without evteRel.userState yields null, which matches none of the
			// branches below.
			nowUserID = intent.getStringExtra("evteRel.userID");

			// Login is recognised only from NO_USER to ONLINE_LOGIN or OFFLINE_LOGIN; a switch
			// between online and offline login matches neither branch, so the user layer is not
			// rebuilt.
			if ((PortalInitor.this.userState == User.UserState.NO_USER)
					&& (nowUserState == User.UserState.ONLINE_LOGIN
							|| nowUserState == User.UserState.OFFLINE_LOGIN)) {
				// 用户登录了

				PortalInitor.this.userID = nowUserID;
				// State is stored before afterLoginInit runs, so it is already set even if
				// initialisation fails part way.
				PortalInitor.this.userState = nowUserState;

				afterLoginInit(context.getApplicationContext(), nowUserID);

			} else if (((PortalInitor.this.userState == User.UserState.ONLINE_LOGIN
					|| PortalInitor.this.userState == User.UserState.OFFLINE_LOGIN))
					&& (nowUserState == User.UserState.NO_USER)) {
				// 用户注销了

				PortalInitor.this.userID = nowUserID;
				PortalInitor.this.userState = nowUserState;

				// Cleared so the next online login refreshes user info again.
				userUpdateFlag = false;

				afterLogoutRealse(context.getApplicationContext());
			}

			// Runs on every ONLINE_LOGIN broadcast, including repeats for the same login.
			if (nowUserState == User.UserState.ONLINE_LOGIN) {

				ClientUpdateModule.getInstance().notifyCheckVersionTimerToWork();

			}

			// 线上登录时,若尚未更新过用户信息则立即更新
			if (nowUserState == User.UserState.ONLINE_LOGIN && userUpdateFlag == false) {

				// E.g. OFFLINE_LOGIN then ONLINE_LOGIN: the first broadcast builds the user layer,
				// the second skips both branches above but still runs this refresh because
				// userUpdateFlag is false.
				Log.debug(TAG, "user online first time,do something...");

				// Set before the calls, so a later ONLINE_LOGIN broadcast skips this block even if
				// the refresh fails.
				userUpdateFlag = true;

				// 从服务器更新用户基本信息
				UserManager.getInstance().refreshUserInfoFromServer();

				// 更新用户桌面
				AppModule.getInstance().updateUserDesktop();

			}
		}

	}
	
	/**
	 * 追加启动/登录/退出处理接口
	 */
	public static interface AdditionInitor {
		
		// 最初追加启动
		void beforePortalInit(Context context);
		
		// 最初启动结束
		void afterPortalInit(Context context); 
		
		// 登录完成后、用户模块初始化前追加处理
		void beforeUserInit(Context context); 
		
		// 登录完成后追加处理
		void afterUserInit(Context context);

		//最终退出时追加处理
		void beforePortalRelease(Context context);
		
		//最终退出完成
		void afterPortalRelease(Context context);
		
		// 登出退出时追加处理
		void beforeUserRelease(Context context);
		
		// 登出退出完成
		void afterUserRelease(Context context);
		
		//获取DB版本
		int[] getDBVersion();
		
		/**
		 * 获取Portal对应的WebView子类实现
		 */
		Class<?>[] getWASActivityClasses();
		
	}

}
