/*
 * Keeps a registry of web apps that run in separate runner processes. Each app ID maps to a
 * WasRunningApp that records the app's process ID, remote callback, activity slot and app stack.
 * Starts from the user, from push messages and from JS calls all go through loadAppInternal, which
 * enforces the running-app limit, assigns one of the activity classes given to init, joins the app
 * to a stack and starts that activity. The runner processes then report back through the notify
 * methods, which set or clear mActiveApp and free slots. Many queries first prune entries whose
 * pid ActivityManager no longer lists. init must run first, and initAfterUserLogin must run before
 * a new app is loaded, because it creates the slot array.
 */
package com.lorretec.evterel.was.webruntime;

import LordaVik.MsgFormat;
import LordaVik.MsgMode;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorretec.common.crypto.Base64;
import com.lorretec.common.log.Log;
import com.lorretec.common.res.Res;
import com.lorretec.common.ui.WaittingDialog;
import com.lorretec.common.util.FileUtil;
import com.lorretec.evterel.aidl.AppProcessCallBack;
import com.lorretec.evterel.aidl.AppServiceCallBack;
import com.lorretec.evterel.engine.broadcast.BroadcastSender;
import com.lorretec.evterel.engine.interfaceLayer.DEngineCallBack;
import com.lorretec.evterel.engine.interfaceLayer.TransferManagerInterface.NetType;
import com.lorretec.evterel.engine.interfaceLayer.bean.user.User;
import com.lorretec.evterel.engine.modal.transfer.TransferManager;
import com.lorretec.evterel.engine.modal.user.UserManager;
import com.lorretec.evterel.portal.app.App;
import com.lorretec.evterel.portal.app.AppModule;
import com.lorretec.evterel.portal.message.AppMessage;
import com.lorretec.evterel.portal.message.MessageModule;
import com.lorretec.evterel.was.app.AppManager;
import com.lorretec.evterel.was.app.AppRuntimeInfo;
import com.lorretec.evterel.was.app.AppService;
import com.lorretec.evterel.was.service.WasAppService;
import com.lorretec.evterel.was.webruntime.widget.WidgetExecutor;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Web Runtime
 */
public class Was
{
	/**
	 * Key under which loadAppUrl stores a start URL in the start-argument map sent to the app's
	 * activity.
	 */
	public static final String START_ARGS_URL = "__startUrl";
	public static final String START_ARGS_PREFIX = "__";
	// started by the user
	public static final int START_TYPE_USER = 1;
	// MainActivity->App: push command / push message
	public static final int START_TYPE_PUSHMESSAGE = 2;
	// App->App: call command
	public static final int START_TYPE_CALL = 3;
	// Activity max count
	private static final int MAXRUNNINGAPP = 5;
	
	/**
	 * Message codes for InnerHandler: the first starts a logout after an app exits with userExist
	 * set, and the second carries the logout result back to the handler.
	 */
	private static final int CMD_LOGOUT_CURR_USER = 1;
	private static final int RESULT_LOGOUT_CURR_USER = 2;
	
	private static String TAG = "WebRuntime";
	
	/**
	 * Created in init with the no-argument Handler constructor, which binds it to the calling
	 * thread's looper, so init must be called on a thread that has one.
	 */
	private InnerHandler innerHandler;
	
	/**
	 * Created eagerly when the class loads, so getInstance never returns null; the private
	 * constructor stops other instances.
	 */
	private static Was instance = new Was();
	
	/**
	 * One activity class per slot; an app's actIndex indexes this array and the same position in
	 * activityIndex.
	 */
	private Class<?>[] activityClasses;
	/**
	 * Busy flags per slot, 1 for busy and 0 for free; replaced by an all-free array of
	 * MAXRUNNINGAPP entries on each initAfterUserLogin.
	 */
	private byte[] activityIndex;
	/**
	 * One lock object per app ID, created on demand by getAppLock and dropped only by destroy.
	 */
	private HashMap<String, Object> mAppLockMap = new HashMap<String, Object>();
	/**
	 * Apps believed to be running, keyed by app ID; entries are added in loadAppInternal and
	 * removed through releaseAppResource, or all at once by destroy.
	 */
	private HashMap<String, WasRunningApp> mRunningAppMap = new HashMap<String, WasRunningApp>();
	/**
	 * Core JS read once in init and written into each app's package directory; stays null if the
	 * read fails.
	 */
	private byte[] wasJSBytes;
	private Context mContext;
	/**
	 * App whose runner last reported start or resume; cleared on any pause or release, and
	 * consulted to decide whether an app must be paused before another loads.
	 */
	private WasRunningApp mActiveApp;
	/**
	 * Remote callback set when the service process reports in through notifyAppServiceStart; null
	 * until then.
	 */
	private AppServiceCallBack appServiceRunner;
	
	private Was()
	{
		
	}

	public static Was getInstance()
	{
		return instance;
	}

	/**
	 * Stores the context and activity classes, creates the cookie sync manager that the later
	 * CookieSyncManager.getInstance calls depend on, and caches the core JS asset in memory.
	 */
	public void init(Context context, Class<?>[] activityClasses)
	{
		innerHandler = new InnerHandler();
		
		this.activityClasses = activityClasses;
		CookieSyncManager.createInstance(context);
		mContext = context;
		
		// read js file
		InputStream is = null;
		BufferedOutputStream bos = null;
		try
		{
			is = context.getAssets().open("www/easymicore.js");
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bos = new BufferedOutputStream(baos);
			byte[] buf = new byte[2048];
			while (true)
			{
				// Copies in 2048-byte chunks until read returns -1 at end of stream.
				int cnt = is.read(buf);
				if (cnt == -1)
					break;
				bos.write(buf, 0, cnt);
			}
			// The buffered stream must be flushed before toByteArray, or the last partial buffer
			// would be missing from the bytes.
			bos.flush();
			wasJSBytes = baos.toByteArray();
		}
		catch (Exception ex)
		{
			Log.error(TAG, "read WAS JS failed!", ex);
		}
		finally
		{
			FileUtil.closeInputStream(is);
			FileUtil.closeOutputStream(bos);
		}

	}
	/**
	 * Returns the same object for every call with an equal appID, creating it while holding the
	 * map's monitor so two threads can never receive different locks for one app.
	 */
	public Object getAppLock(String appID){
		synchronized(mAppLockMap){
			Object obj = mAppLockMap.get(appID);
			if(obj==null){
				obj = new Object();
				mAppLockMap.put(appID, obj);
			}
			return obj;
		}
	}
	/**
	 * Scans for the first free slot and marks it busy before returning it, or returns -1 when all
	 * are busy; for example, flags {1,0,1,0,0} give 1 and become {1,1,1,0,0}.
	 */
	private int getIdleActivityIndex()
	{
		for (int i = 0; i < activityIndex.length; i++)
		{
			if (activityIndex[i] == 0)
			{
				activityIndex[i] = 1;
				return i;
			}
		}
		return -1;
	}

	private void releaseBusyActivityIndex(int index)
	{
		// Indexes outside activityClasses are ignored, so passing -1 from a failed allocation does
		// nothing.
		if ((index < 0) || (index >= activityClasses.length))
			return;

		activityIndex[index] = 0;
	}

	private Class<?> getActivityClass(int index)
	{
		// Returns null for any index outside the array, including -1.
		if ((index < activityClasses.length) && (index >= 0))
			return activityClasses[index];
		return null;
	}

	private void copyCoreJS2AppDir(String appID)
	{
		// The file name is appended to the directory string directly, with no separator added; a
		// write failure is only logged.
		String wasJSPath = AppManager.getInstance().getAppPackageDir(appID) + "easymicore.js";
		try
		{
			FileUtil.saveFileContent(wasJSPath, wasJSBytes);
		}
		catch (Exception ex)
		{
			Log.error(TAG, "write WASJS to [" + wasJSPath + "]failed!", ex);
		}
	}

	// notification handler
	public boolean sendPushCommand2App(String appID, Map<String, String> args)
	{
		// Sends args to the app's runner over its callback as a ParcelableMap. Returns true only
		// when the app is in the map and the remote call does not throw. No liveness check is made
		// first.
		Log.debug(TAG, "sendPushCommand2App(" + appID + ")");

		boolean ret = false;
		WasRunningApp runningApp = mRunningAppMap.get(appID);
		if (runningApp != null)
		{
			ParcelableMap pm = new ParcelableMap(args);
			try
			{
				AppProcessCallBack caller = runningApp.getCaller();
				caller.sendPushMessage2App(pm);
				ret = true;
			}
			catch (Exception ex)
			{
				Log.error(TAG, "", ex);
			}
		}
		return ret;
	}

	// message handler
	public boolean sendPushMsg2App(AppMessage msg)
	{
		// Delegates with deleteMsg true, so a delivered message is removed from the message store.
		return sendPushMsg2App(msg, true);
	}

	public boolean sendPushMsg2App(AppMessage msg, boolean deleteMsg)
	{
		// Converts msg into the type/format/content map and pushes it. The stored message is
		// deleted only after the remote call succeeds and deleteMsg is set, so a failed delivery
		// keeps it.
		Log.debug(TAG, "sendPushMsg2App(" + msg + ")");

		boolean ret = false;
		String appID = msg.getAppId();
		WasRunningApp runningApp = mRunningAppMap.get(appID);
		if (runningApp != null)
		{
			Map<String, String> data = buildEventDataFromAppMessage(msg);
			ParcelableMap pm = new ParcelableMap(data);
			try
			{
				AppProcessCallBack caller = runningApp.getCaller();
				caller.sendPushMessage2App(pm);
				if (deleteMsg)
					MessageModule.getInstance().deleteAppMessage(msg.getMsgId());
				ret = true;
			}
			catch (Exception ex)
			{
				Log.error(TAG, "", ex);
			}
		}
		return ret;
	}

	public void initAfterUserLogin(String userID)
	{
		// A fresh array forgets any slots held before; it has MAXRUNNINGAPP entries even if fewer
		// activity classes were given.
		this.activityIndex = new byte[MAXRUNNINGAPP];
		ArrayList<App> appList = AppModule.getInstance().getUserApps();
		ArrayList<AppService>servicelist=new ArrayList<AppService>();
		ArrayList<AppRuntimeInfo>appRtInfoList=new ArrayList<AppRuntimeInfo>();
		for (App app : appList)
		{
			String appID = app.getAppId();
			List<AppService> list = AppManager.getInstance().getAppServices(appID);
			if (list!=null&&list.size()>0){
				servicelist.addAll(list);
				copyCoreJS2AppDir(appID);
				// Runtime info is added once per app that has services, not once per service, so
				// the two lists can differ in length.
				AppRuntimeInfo appRuntiemInfo = AppManager.getInstance().getAppRuntimeInfo(appID);
				appRtInfoList.add(appRuntiemInfo);
			}
		}
		User user = UserManager.getInstance().getCurrUser();
		
		// WasAppService is started once with every collected service and the current user; nothing
		// starts when no app has services.
		if (!servicelist.isEmpty()) {
			Intent intent = new Intent();
			intent.putExtra("CMD", "startUserAppServices");
			intent.putExtra("USER", user);
			intent.putParcelableArrayListExtra("APP_SERVICE", servicelist);
			intent.putParcelableArrayListExtra("APP_RUNTIME", appRtInfoList);
			intent.setClass(mContext, WasAppService.class);
			mContext.startService(intent);
			
		}
		
	}
	// a user's dead notification handler
	public void stopAfterUserLogout()
	{
		// Order: clear widget timers, stop the service if ActivityManager lists it, ask each live
		// app to kill itself, then drop session cookies and broadcast the exit. killApp only sends
		// a request, so map entries go later, when runners report exit or pruning finds them gone.
		Log.debug(TAG, "stopAfterUserLogout()");
		//清空前端所有的定时器
		WidgetExecutor.getInstance().clear();
		if(isServiceRunning()){
			Log.error(TAG, "Was App Service is running,stop it!!!");
			Intent intent = new Intent();
			intent.setClass(mContext, WasAppService.class);
			mContext.stopService(intent);
		}
		// 结束所有运行的 app
		String[] runningApps = this.getRunningApps();
		// getRunningApps prunes dead entries first, so kill requests go only to processes still
		// listed.
		for (String appID : runningApps)
		{
			this.killApp(appID);
		}
		
		Log.debug(TAG, "clear session cookie...");
		CookieManager.getInstance().removeSessionCookie();
		CookieSyncManager.getInstance().sync();
		BroadcastSender.getInstance().sendWASExitBC();
	}

	public void destroy()
	{
		// After this, any method that uses mContext fails until init runs again; activityIndex and
		// mActiveApp are left unchanged.
		mContext = null;
		wasJSBytes = null;
		mAppLockMap.clear();
		mRunningAppMap.clear();
	}

	/**
	 * Checks whether the app's process is still alive and releases its resources if not.
	 * 
	 * @param appID
	 */
	private boolean checkAndMaintainAppProcess(String appID)
	{
		boolean ret = false;
		ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appList = am.getRunningAppProcesses();
		WasRunningApp desApp = mRunningAppMap.get(appID);
		if (desApp != null)
		{
			for (ActivityManager.RunningAppProcessInfo app : appList)
			{
				// Returns true only when the app is in the map and its recorded pid is in the
				// running-process list; an unknown appID returns false and changes nothing.
				if (app.pid == desApp.processID)
				{
					ret = true;
					break;
				}
			}
			if (ret == false)
			{
				// des app was killed release source..
				this.releaseAppResource(desApp);
			}
		}
		return ret;
	}

	private void checkAndMaintainAllAppProcess()
	{
		ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		// One snapshot of the process list is checked against every entry, using the same pid test
		// as checkAndMaintainAppProcess.
		List<ActivityManager.RunningAppProcessInfo> appList = am.getRunningAppProcesses();
		// iterate over a copy, releaseAppResource removes entries from the map
		List<String> appIDList = new ArrayList<String>(mRunningAppMap.keySet());
		for (String appID : appIDList)
		{
			WasRunningApp desApp = mRunningAppMap.get(appID);
			boolean flag = false;
			for (ActivityManager.RunningAppProcessInfo app : appList)
			{
				if (app.pid == desApp.processID)
				{
					flag = true;
					break;
				}
			}
			if (!flag)
				releaseAppResource(desApp);
		}
	}

	private void releaseAppResource(WasRunningApp desApp)
	{
		// Frees the map entry and the activity slot, and clears mActiveApp if it is this app; the
		// app's stack is left for callers to handle.
		mRunningAppMap.remove(desApp.appID);
		releaseBusyActivityIndex(desApp.actIndex);
		if ((mActiveApp != null) && (mActiveApp.appID.equals(desApp.appID)))
			mActiveApp = null;
	}

	public String[] getRunningApps()
	{
		// reBuild Map
		checkAndMaintainAllAppProcess();
		// The zero-length array only fixes the element type; toArray returns a new array sized to
		// the map, in HashMap order, and empty when nothing runs.
		String[] allRunningApps = new String[0];
		return mRunningAppMap.keySet().toArray(allRunningApps);
	}

	public String getCurrAppID()
	{
		// Null when no app is active, or when the active app's process has died, in which case the
		// check also releases it.
		if (mActiveApp != null && checkAndMaintainAppProcess(mActiveApp.appID))
			return mActiveApp.appID;
		return null;
	}

	public boolean isCurrApp(String appID)
	{
		String currAppID = getCurrAppID();
		if (currAppID == null)
			return false;
		else
			return currAppID.equals(appID);
	}

	public boolean isAppRunning(String appID)
	{
		// Prunes only this app, then answers from the map.
		this.checkAndMaintainAppProcess(appID);
		return mRunningAppMap.containsKey(appID);
	}

	public boolean captureAppScreen(String appID, int width, int height, String saveFilePath)
	{
		// True means the remote capture call was made without throwing, not that the file was
		// written.
		Log.info(TAG, "getAppScreenShot(" + appID + "," + width + "," + height + "," + saveFilePath + ")");
		boolean ret = false;
		WasRunningApp runningApp = mRunningAppMap.get(appID);
		if (runningApp != null)
		{
			try
			{
				AppProcessCallBack runnerCaller = runningApp.getCaller();
				runnerCaller.captureAppScreen(width, height, saveFilePath);
				ret = true;
			}
			catch (Exception ex)
			{
				Log.error(TAG, "", ex);
			}
		}
		return ret;
	}

	private boolean isExceedMaxRunning()
	{
		checkAndMaintainAllAppProcess();
		// >= because this is checked before the new app is added. With 5 live entries, a new one
		// would be the sixth. Each running app holds one activity class, so there are never more
		// running apps than classes.
		return mRunningAppMap.keySet().size() >= Math.min(MAXRUNNINGAPP, activityClasses.length);
	}

	/**
	 * App JSAPI call command handler
	 * 
	 * @param sourceAppID
	 * @param command
	 * @param callArgs
	 */
	public void callApp(String sourceAppID, String command, Map<String, String> callArgs)
	{
		// A leading '\3' marks the rest of command as an app code. The user's apps are searched
		// for that code and the match is loaded through loadApp(appID, args) as a push-message
		// start. command must be non-empty, or charAt throws.
		if (command.charAt(0) == '\3')
		{
			// is command a app filed prefix?
			String loadAppCode = command.substring(1);
			String loadAppID = null;
			ArrayList<App> appList = AppModule.getInstance().getUserApps();
			for (App app : appList)
			{
				if (app.getAppCode().equals(loadAppCode))
				{
					loadAppID = app.getAppId();
					break;
				}
			}
			if (loadAppID != null)
			{
				loadApp(loadAppID, callArgs);
				return;
			}
			else
			{
				Log.error(TAG, "app:[" + loadAppCode + "] not found.");
				return;
			}
		}
		else
		{
			// Other commands map to an app ID, which starts as a call only while the source app is
			// the active one.
			String appID = AppManager.getInstance().getAppIDByCommand(command);
			if (appID == null)
			{
				Log.debug(TAG, "can't find app for command:" + command);
				return;
			}
			else
			{
				// only source app is active,we can start a new app by JSAPI Call
				if (mActiveApp != null && mActiveApp.appID.equals(sourceAppID))
				{
					// The called app joins the source app's stack, so when it exits outside the
					// foreground, notifyAppExited can reload the app that stack's popup returns.
					WasAppStack stack = mActiveApp.getStack();
					try
					{
						// 先发送 pause 命令给当前 app
						AppProcessCallBack runnerCaller = mActiveApp.getCaller();
						runnerCaller.pauseApp();
					}
					catch (Exception ex)
					{
						Log.error(TAG, "", ex);
					}
					// remote to native
					this.loadAppInternal(appID, START_TYPE_CALL, callArgs, stack);
				}
				else
				{
					Log.debug(TAG, "Source App is not active!!!");
				}
			}
		}
	}

	/**
	 * Logs an error instead of returning a result when the app is unknown; uri must be non-null
	 * because it is logged through toString.
	 */
	public void sendAppUri(String appID, Uri uri)
	{
		Log.debug(TAG, "sendAppUri(" + appID + "," + uri.toString() + ")");
		WasRunningApp runningApp = mRunningAppMap.get(appID);
		if (runningApp != null)
		{
			try
			{
				AppProcessCallBack caller = runningApp.getCaller();
				caller.sendAppUri(uri);
			}
			catch (Exception ex)
			{
				Log.error(TAG, "", ex);
			}

		}
		else
		{
			Log.error(TAG, "runningApp is null");
		}
	}

	public boolean killApp(String appID)
	{
		// Only requests the kill; the entry stays in mRunningAppMap until notifyAppExited or a
		// later liveness check removes it. Returns false for unknown apps or when the remote call
		// throws.
		Log.debug(TAG, "killApp(" + appID + ")");
		boolean ret = false;
		WasRunningApp runningApp = mRunningAppMap.get(appID);
		if (runningApp != null)
		{
			try
			{
				runningApp.getCaller().killApp();
				ret = true;
			}
			catch (Exception ex)
			{
				Log.error(TAG, "", ex);
			}
		}
		return ret;
	}

	public boolean loadApp(String appID)
	{
		// A user start with no start arguments.
		return loadAppUrl(appID, null);
	}

	public boolean loadAppUrl(String appID, String startUrl){

		Log.info(TAG, "Was.loadApp(" + appID + ","+startUrl+")");

		// Refuses while the app is being installed. Otherwise a non-null startUrl becomes a
		// one-entry map, so loadAppUrl(id, "index.html") sends {__startUrl=index.html} with
		// START_TYPE_USER.
		if(AppManager.getInstance().isAppAtInstallingState(appID) == true)
		{
			Log.info("ZZZ", "appID>" + appID + " is installing just return..");
			return false;
		}
		else
		{
			Map<String,String> startArgs=null;
			if(startUrl != null)
			{
				startArgs = new HashMap<String,String>();
				startArgs.put(Was.START_ARGS_URL, startUrl);
			}
			return loadAppInternal(appID, Was.START_TYPE_USER, startArgs, null);
		}
	}

	// MainActivity->Native: Front End Call Command
	public boolean loadApp(String appID, Map<String,String> pushCommandArgs)
	{
		// If the target is already active, args go straight to it as a push and true is returned
		// whether or not delivery worked. Otherwise the active app is paused first and the target
		// loaded as a push-message start. If pausing throws, the load is skipped and false is
		// returned.
		Log.info(TAG, "Was.loadApp(" + appID + ","+pushCommandArgs+")");
		boolean ret = false;
		if(mActiveApp!=null)
		{
			String currRunningAppID = mActiveApp.appID;
			if (appID.equals(currRunningAppID))
			{
				// 当前正在运行该app,直接发送push消息
				this.sendPushCommand2App(appID, pushCommandArgs);
				ret = true;
			}
			else
			{
				try
				{
					// 先发送 pause 命令给当前 app
					AppProcessCallBack runnerCaller = mActiveApp.getCaller();
					runnerCaller.pauseApp();
					ret = loadAppInternal(appID, Was.START_TYPE_PUSHMESSAGE, pushCommandArgs, null);
				}
				catch (Exception ex)
				{
					Log.error(TAG, "", ex);
				}
			}
		}
		else
		{
			ret = loadAppInternal(appID, Was.START_TYPE_PUSHMESSAGE, pushCommandArgs, null);
		}
		return ret;
	}

	// push notification listener handler
	public boolean loadApp(AppMessage msg)
	{
		// Follows the same routing as the map overload, but from a stored message, and AppShowNum
		// messages never start an app. The message is deleted once, at the end, when the push or
		// load succeeded; sendPushMsg2App gets deleteMsg false so it does not delete too.
		Log.info(TAG, "Was.loadApp(" + msg.getAppId() + "," + msg.getMsgId() + ")");
		MsgMode msgMode = msg.getMode();
		// the special message can't start app
		if (msgMode == MsgMode.AppShowNum)
			return false;

		String appID = msg.getAppId();
		boolean ret = true;
		if(mActiveApp!=null)
		{
			String currRunningAppID = mActiveApp.appID;
			if (appID.equals(currRunningAppID))
			{
				// 当前正在运行该app,直接发送push消息
				ret = this.sendPushMsg2App(msg, false);
			}
			else
			{
				try
				{
					// 先发送 pause 命令给当前 app
					AppProcessCallBack runnerCaller = mActiveApp.getCaller();
					runnerCaller.pauseApp();
					Map<String, String> data = this.buildEventDataFromAppMessage(msg);
					ret = loadAppInternal(appID, Was.START_TYPE_PUSHMESSAGE, data, null);
				}
				catch (Exception ex)
				{
					Log.error(TAG, "", ex);
					ret = false;
				}
			}
		}
		else
		{
			Map<String, String> data = this.buildEventDataFromAppMessage(msg);
			ret = loadAppInternal(appID, Was.START_TYPE_PUSHMESSAGE, data, null);
		}
		if (ret)
			MessageModule.getInstance().deleteAppMessage(msg.getMsgId());
		return ret;
	}

	private Map<String, String> buildEventDataFromAppMessage(AppMessage msg)
	{
		// Text messages become format "1" with UTF-8 decoded content, and any other format becomes
		// "2" with Base64 content. type is "2" for AppShowNum and "1" otherwise. For example, a
		// Text message gives {type=1, format=1, content=fitJS(text)}.
		String format = "2";
		String content = "";
		if (msg.getFormat() == MsgFormat.Text)
		{
			format = "1";
			try
			{
				content = new String(msg.getContent(), "utf-8");
			}
			catch (UnsupportedEncodingException ex)
			{
				Log.error(TAG, "", ex);
			}
		}
		else
		{
			content = Base64.encodeBytes(msg.getContent());
		}

		String t = "1";
		if (msg.getMode() == MsgMode.AppShowNum)
			t = "2";
		Map<String, String> data = new HashMap<String, String>();
		data.put("type", t);
		data.put("format", format);
		data.put("content", content == null ? "" : StringUtil.fitJS(content));
		return data;
	}

	/**
	 * App Start Method
	 * 
	 * @param appID
	 * @param startType
	 * @param startArgs
	 * @param stack
	 * @return could be loaded
	 */
	private boolean loadAppInternal(String appID, int startType, Map<String,String> startArgs, WasAppStack stack)
	{
		// The limit only blocks apps that are not already in mRunningAppMap. isExceedMaxRunning()
		// first prunes entries whose process has died, so with two activity classes and two live
		// apps a third distinct app gets the toast and false, while either can still be reloaded.
		if (this.isExceedMaxRunning() && this.mRunningAppMap.get(appID) == null)
		{
			// The count shown is the same minimum that isExceedMaxRunning compares against.
			Toast.makeText(mContext, "最多只能有"+Math.min(MAXRUNNINGAPP, activityClasses.length)+"个应用同时运行，你必须先关闭一个才能打开新的应用。", Toast.LENGTH_LONG).show();
			return false;
		}

		// Both are computed before the map changes. isAppRunning prunes a dead entry, so an app
		// whose process died takes the new-app branch below. isCurrApp is sent to the activity as
		// an extra.
		boolean isAppRunning = this.isAppRunning(appID);
		boolean isCurrApp = this.isCurrApp(appID);
		Class<?> activityClazz = null;
		if (isAppRunning)
		{
			// 1.1 restart app,we don't need to allocate Activity
			WasRunningApp runningApp = mRunningAppMap.get(appID);
			// A running app keeps its original slot and activity class.
			activityClazz = getActivityClass(runningApp.actIndex);
			// With a null stack, a reload leaves the app's stack membership unchanged.
			if(stack != null)
			{
				WasAppStack oldStack = runningApp.getStack();
				// 1.1.1 stack change,we should remove app from old stack and join new stack
				if(stack != oldStack)
				{
					oldStack.quit(appID);
					runningApp.quitStack(oldStack);
				}
				else
				{
					// 1.1.2 stack remain,we should remove current app,because we will start anyway
					if(oldStack.isContain(appID))
					{
						// remove old pos
						oldStack.quit(appID);
						// we should restart app
						runningApp.quitStack(oldStack);
					}
				}
				stack.join(appID);
				runningApp.joinStack(stack);
			}
		}
		else
		{
			// 为app分配 activity,有可能是加载
			// app加载更新包/覆盖安装后再启动时，还能分配不出来activity了， 通知UI处理 或者由WAS处理？
			AppModule.getInstance().installAppForWas(appID);
			copyCoreJS2AppDir(appID);
			int actIndex = getIdleActivityIndex();
			activityClazz = getActivityClass(actIndex);
			WasRunningApp runningApp = new WasRunningApp();
			runningApp.appID = appID;
			runningApp.actIndex = actIndex;
			mRunningAppMap.put(appID, runningApp);
			//2.1 没有栈的情况
			if(stack == null)
				stack = new WasAppStack();
			//2.2 WasAppStack->Running App
			stack.join(appID);
			runningApp.joinStack(stack);	
		}

		// start activity
		App app = AppModule.getInstance().getApp(appID);
		// 标记是否需要将远程标题同步到标题栏
		boolean changeTitle = false;
		// An app missing from AppModule, or with any other code, gets false.
		if (app != null
				&& (app.getAppCode().equals("app_code_circle")
						|| app.getAppCode().equals("app_code_collection") || app.getAppCode().equals(
						"app_code_hodgepodge")))
			changeTitle = true;
		Intent intent = new Intent(mContext, activityClazz);
		// mContext is the context given to init and need not be an Activity; Android requires this
		// flag when starting an activity from a non-activity context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("appID", appID);
		intent.putExtra("changeTitle", changeTitle);
		intent.putExtra("startType", startType);
		// Null arguments are sent as a null extra rather than an empty map.
		intent.putExtra("startArgs", startArgs == null ? null : new ParcelableMap(startArgs));
		intent.putExtra("isCurrApp", isCurrApp);
		mContext.startActivity(intent);
		// True means the activity was started, not that the app finished loading.
		return true;
	}

	// App Runner Process Event Handler
	public void notifyAppStart(String appID, String processID, AppProcessCallBack caller)
	{
		// Called from the runner process after its activity starts: sets the pid and callback on
		// the entry loadAppInternal created and makes it active. An app with no entry is only
		// logged. processID must parse as an int, or parseInt throws.
		Log.debug(TAG, "notifyAppStart(" + appID + "," + processID + ")");
		WasRunningApp runningApp = mRunningAppMap.get(appID);
		if(runningApp==null){
			Log.error(TAG,"appID "+appID+" has No specificRegarding belong");
		}else{
			runningApp.appID = appID;
			runningApp.processID = Integer.parseInt(processID);
			runningApp.setCaller(caller);
			Log.info(TAG,"appID>"+runningApp.appID+",processID>"+runningApp.processID+",actIndex>"+runningApp.actIndex+",caller>"+runningApp.getCaller());
			mActiveApp = runningApp;
		}
	}

	// App Runner Process Event Handler
	public void notifyAppExited(String appID, boolean fg, boolean userExist)
	{
		// Frees the slot first, pauses the app's file tasks, then removes it from its stack. When
		// fg is false, an empty stack is cleared, and otherwise the ID popup returns is reloaded
		// as a user start. userExist schedules a logout through InnerHandler 20 ms later.
		Log.debug(TAG, "notifyAppExited(" + appID + "," + fg + ")");
		WasRunningApp runningApp = mRunningAppMap.get(appID);
		if(runningApp == null)
		{
			Log.error(TAG,"appID "+appID+" has No specificRegarding belong");
		}
		else
		{
			releaseAppResource(runningApp);
			// 退出程序后暂停相应任务
			TransferManager.getInstance().pauseFileTaskByAppID(appID);
			WasAppStack stack = runningApp.getStack();
			stack.quit(appID);
			runningApp.quitStack(stack);
			if (!fg)
			{
				if(stack.isEmpty())
				{
					stack.clear();
				}
				else if (!stack.isEmpty())
				{
					// 检查有无可恢复的对象.如果有,先恢复,再destroy当前app,将其从stack移除
					String lastAppID = stack.popup();
					Log.error(TAG,"find last app:"+lastAppID+" in stack ,so we must start it!!!");
					loadAppInternal(lastAppID, START_TYPE_USER, null, null);
				}
			}
			if(userExist){
				Message msg = innerHandler.obtainMessage();
				msg.what = CMD_LOGOUT_CURR_USER;
				innerHandler.sendMessageDelayed(msg, 20);
			}
		}
	}

	// App Runner Process Event Handler
	public void notifyAppPaused(String appID)
	{
		// Any known app pausing clears mActiveApp, whichever app is currently active.
		Log.debug(TAG, "notifyAppPaused(" + appID + ")");
		WasRunningApp runningApp = mRunningAppMap.get(appID);
		if(runningApp == null)
		{
			Log.error(TAG,"appID "+appID+" has No specificRegarding belong");
		}
		else
		{
			mActiveApp = null;
			Log.debug(TAG, "currentApp is null");
		}
	}

	// App Runner Process Event Handler
	public void notifyAppResume(String appID)
	{
		// Makes the resumed app active; an unknown app is only logged.
		Log.debug(TAG, "notifyAppResume(" + appID + ")");
		WasRunningApp runningApp = mRunningAppMap.get(appID);
		if(runningApp == null)
		{
			Log.error(TAG,"appID "+appID+" has No specificRegarding belong");
		}
		else
		{
			mActiveApp = runningApp;
			Log.debug(TAG, "currentApp >"+mActiveApp.appID);
		}	
	}
	// AppService Process Event Handler
	public void notifyAppServiceStart(AppServiceCallBack callback) {
		Log.debug(TAG, "notifyAppServiceStart(" + callback + ")");
		// startAppServices and stopAppServices call through this once the service is running.
		this.appServiceRunner = callback;
	}
	//stop app service
	public void stopAppServices(String appID){
		Log.info(TAG, "stopAppServices(" + appID + ")");
		// Does nothing when AppManager reports no services; remote failures are only logged.
		int appServiceCount = AppManager.getInstance().getAppServicesCount(appID);
		if (appServiceCount>0) {
			try {
				appServiceRunner.stopAppService(appID);
			} catch (Exception ex) {
				Log.error(TAG, "", ex);
			}
		}
	}
	
	// start app service
	public void startAppServices(String appID) {
		Log.info(TAG, "startAppServices(" + appID + ")");
		// The result is cast to ArrayList and size is called on it, so getAppServices must return
		// a non-null ArrayList here.
		ArrayList<AppService> serviceList = (ArrayList<AppService>) AppManager
				.getInstance().getAppServices(appID);
		
		if (serviceList.size() > 0) {
			copyCoreJS2AppDir(appID);
			AppRuntimeInfo app = AppManager.getInstance().getAppRuntimeInfo(
					appID);
			// If WasAppService is not listed, it is started with this app's services and an
			// install-after-start command. Otherwise the running service is told directly, which
			// is skipped with an error log if its callback has not arrived yet.
			if(!isServiceRunning()){
				User user = UserManager.getInstance().getCurrUser();
				Intent intent = new Intent();
				intent.setClass(mContext, WasAppService.class);
				intent.putExtra("USER",user);
				intent.putParcelableArrayListExtra("APP_SERVICE",serviceList);
				intent.putExtra("APP_RUNTIME",app);
				intent.putExtra("CMD", "installAfterStartService");
				mContext.startService(intent);
			}else{
				try {
					if(appServiceRunner!=null){
						AppService[] ar = new AppService[serviceList.size()];
						AppService[] appServices = serviceList.toArray(ar);
						appServiceRunner.startAppService(app,appServices);
					}else{
						Log.error(TAG, "appServiceRunner == null");
					}
				} catch (Exception ex) {
					Log.error(TAG, "", ex);
				}
			}
		}
	}

	private boolean isServiceRunning(){
		boolean isRun=false;
		ActivityManager am = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);  
		// Looks for WasAppService by fully qualified class name among all running services; an
		// empty list gives false.
		List<ActivityManager.RunningServiceInfo> serviceList = am.getRunningServices(Integer.MAX_VALUE);
		Log.error(TAG, "running serviceList count:"+serviceList.size());
		if (serviceList.size() > 0) {
			String appServiceName = "com.lorretec.evterel.was.service.WasAppService";
			for (int i = 0; i < serviceList.size(); i++) {
				if(serviceList.get(i).service.getClassName().equals(appServiceName)){
					isRun =true;
					break;
				}
			}
			return isRun;
		} else {
			return false;
		}
	}
	
	public String getAppLogFilePath(String appID)
	{
		// Null when the app is unknown or the remote call throws.
		Log.debug(TAG, "getAppLogFilePath(" + appID + ")");
		String ret = null;
		WasRunningApp runningApp = mRunningAppMap.get(appID);
		if (runningApp != null)
		{
			try
			{
				AppProcessCallBack caller = runningApp.getCaller();
				ret = caller.getAppLogFilePath();
			}
			catch (Exception ex)
			{
				Log.error(TAG, "", ex);
			}
		}
		return ret;
	}

	/**
	 * Two-button confirm dialog whose buttons report to an OnClickLisener; it is built on the
	 * application context with the default theme (0).
	 */
	public static class AppUpdateDialog extends Dialog{
		
		private TextView msgTitle;
		private String msg;
		private Button confirm;
		private Button cancel;
		OnClickLisener liserner;
		private NetType type;
		
		public AppUpdateDialog(Context context, String msg,NetType type,OnClickLisener liserner) {
			super(context.getApplicationContext(), 0);
			this.msg = msg;
			this.liserner = liserner;
            this.type = type;
        }
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(Res.getInstance().getLayout("co_upgrade_dialog"));
			confirm = (Button) findViewById(Res.getInstance().getID("dialog_button_ok"));
			cancel = (Button) findViewById(Res.getInstance().getID("dialog_button_cancel"));
			msgTitle = (TextView) findViewById(Res.getInstance().getID("msg_title"));
			// Only NetType.ALL shows the confirm button. For any other type that button is gone
			// and the cancel button's left margin is zeroed, which needs its layout params to be
			// LinearLayout params.
			if(type == NetType.ALL){
				confirm.setVisibility(View.VISIBLE);
			}else{
				confirm.setVisibility(View.GONE);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cancel.getLayoutParams();
				params.leftMargin = 0;
				cancel.setLayoutParams(params);
			}
			cancel.setText("以后再说");
			// Each button calls the listener before dismissing, so the listener runs while the
			// dialog is still showing.
			confirm.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					liserner.onSureLisener();
					dismiss();
				}
			});
			cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					liserner.onCancelLisener();
					dismiss();
				}
			});
			msgTitle.setText(msg);
		}
		
	}

	/**
	 * 在wifi环境下，强制升级app
	 * @param msg
	 */
	public void showForceUpdateDialogForWIFI(final String msg,final String appID){
		// Passing WIFI hides the confirm button, and setCancelable(false) blocks back, so the only
		// way out is cancel, which kills the app.
		Log.info(TAG, "showForceUpdateDialogForWIFI()");
		OnClickLisener lisener = new OnClickLisener() {
			
			@Override
			public void onSureLisener() {
				//nothing to do.
			}
			
			@Override
			public void onCancelLisener() {
				killApp(appID);
			}
		};
		AppUpdateDialog dialog = new AppUpdateDialog(com.lorretec.common.activity.ActivityManager.getInstance().getCurrActivity(),msg,NetType.WIFI,lisener);
		// The dialog holds the application context rather than an activity token, so a system
		// alert window type is used to let it show.
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.setCancelable(false);
		dialog.show();
		
	}
	/**
	 * 在移动数据环境下，强制升级app
	 */
	public void showForceUpdateDialogForMobile(final String appID){
		Log.info(TAG, "Dialog.show()");
		String msg = "该应用有新版本，建议您下载新版本。系统将退出旧版本应用 !";
		// Confirm kills the app, requests its package download over any network type for the app's
		// current version, and marks it as a user download; cancel only kills the app. The
		// download return code is only logged.
		OnClickLisener lisener = new OnClickLisener() {
			
			@Override
			public void onSureLisener() {
				killApp(appID);
				//下载应用
				App app = AppModule.getInstance().getApp(appID);
                NetType type = NetType.ALL;
				int retCode = TransferManager
						.getInstance()
						.downloadAppPkg(appID, app.getVersion() + "",
                                type, app.getType(), null);
				Log.error(TAG, "retCode->" + retCode);
				AppModule.getInstance().updateAppDownlaodFlag(app.getAppId(),App.AppDownloadStatus.USER_DOWNLOAD.ordinal());
			}
			
			@Override
			public void onCancelLisener() {
				killApp(appID);
			}
		};
		
		AppUpdateDialog dialog = new AppUpdateDialog(com.lorretec.common.activity.ActivityManager.getInstance().getCurrActivity(),msg,NetType.ALL,lisener);
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.setCancelable(false);
		dialog.show();
		
	}
	
	public void removeSession(){
		Log.debug(TAG, "removeSession");
		// Removes all cookies, persistent ones included, unlike the session-only removal in
		// stopAfterUserLogout.
		CookieManager.getInstance().removeAllCookie();
		CookieSyncManager.getInstance().sync();
	}
	
	/**
	 * Callbacks for AppUpdateDialog's confirm and cancel buttons.
	 */
	interface OnClickLisener{
		
		public void onSureLisener();
		public void onCancelLisener();
	}
	/**
	 * Runs logout in two steps on the handler's thread. CMD shows a waiting dialog and starts the
	 * asynchronous logout, whose callback posts RESULT back. RESULT closes the dialog and, when
	 * retCode is 0, returns the UI to its root.
	 */
	private class InnerHandler extends Handler{
		public void handleMessage(Message msg) {
			if(msg.what == CMD_LOGOUT_CURR_USER){
				WaittingDialog.initWaittingDialog(
						com.lorretec.common.activity.ActivityManager.getInstance().getCurrActivity(),
						"正在注销，请稍候...");
				UserManager.getInstance().logout(new DEngineCallBack() {

					@Override
					public void callBack(int retCode, Object result) {
						// Posting through the handler keeps the dialog and navigation work on the
						// handler's thread, whatever thread the callback runs on.
						Message msg = innerHandler.obtainMessage();
						msg.what = RESULT_LOGOUT_CURR_USER;
						msg.arg1 = retCode;
						msg.obj = result;
						innerHandler.sendMessage(msg);
					}
				});
			}
			if(msg.what == RESULT_LOGOUT_CURR_USER){
				WaittingDialog.endWaittingDialog();
				if(msg.arg1 == 0){
					com.lorretec.common.activity.ActivityManager.getInstance().backToRoot();
				}else{
					Log.error("MAINACTIVITY", "loginOut failed");
				} 
			}
		};
	};
}
