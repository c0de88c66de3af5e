/*
 * Hosts app background services as WasWebview instances in Service mode, held per app ID and then
 * per service name. A start intent stores the user, the pending AppService list and the
 * AppRuntimeInfo by app ID. It then either calls notifyBindResult directly, when AidlManager is
 * already initialised, or initialises AidlManager with this object as the bind callback.
 * notifyBindResult registers serviceCaller and starts the pending services. Each start is queued
 * on mHandler, so WebViews are built on the main thread. onDestroy tears everything down and kills
 * the process.
 */
package com.lorretec.evterel.was.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.lorretec.common.log.Log;
import com.lorretec.evterel.aidl.AidlManager;
import com.lorretec.evterel.aidl.AppServiceCallBack;
import com.lorretec.evterel.engine.interfaceLayer.bean.user.User;
import com.lorretec.evterel.was.app.AppManager;
import com.lorretec.evterel.was.app.AppRuntimeInfo;
import com.lorretec.evterel.was.app.AppService;
import com.lorretec.evterel.was.webruntime.WasEngine;
import com.lorretec.evterel.was.webruntime.WasWebview;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WasAppService extends Service implements AidlManager.AIDLBindCallback {
	private static final String TAG = "AppsService";
	/**
	 * Pending services from the last start intent; startAllService consumes it and sets it to
	 * null.
	 */
	private ArrayList<AppService> appServiceList;
	/**
	 * Running WebViews, appID to service name to WasWebview; every read and write is synchronized
	 * on this map.
	 */
	private HashMap<String, Map<String, WasWebview>> appServiceMap;
	/**
	 * Runtime info by app ID, used only to pair each pending service with its app before
	 * startAllService nulls it.
	 */
	private Map<String, AppRuntimeInfo> appMap;
	/**用户信息*/
	private User user;
	
	public void onCreate() {
		Log.debug(TAG, "WasAppService.onCreate()");
		super.onCreate();
		appServiceMap = new HashMap<String, Map<String, WasWebview>>();
		appMap = new HashMap<String, AppRuntimeInfo>();
	}
	
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.debug(TAG, "WasAppService.onStartCommand()");
		// 0 is Service.START_STICKY_COMPATIBILITY.
		if (intent == null)
			return 0;
		
		String cmd = intent.getStringExtra("CMD");
		if ("startUserAppServices".equals(cmd)){
			//初始参数
			user = intent.getParcelableExtra("USER");
			appServiceList = intent.getParcelableArrayListExtra("APP_SERVICE");
			// startAllService nulls appMap after each run, so a later start command must create it
			// again.
			if(appMap==null) appMap = new HashMap<String, AppRuntimeInfo>();
			
			if(appServiceList!=null && appServiceList.size()>0){
				List<AppRuntimeInfo> appList = intent.getParcelableArrayListExtra("APP_RUNTIME");
				for (AppRuntimeInfo app:appList) {
					// Entries are keyed by app ID, so a later entry for the same ID replaces an
					// earlier one.
					appMap.put(app.getAppID(), app);
				}
			}
			//尝试绑定服务
			if(AidlManager.getInstance().isInited()){
				notifyBindResult(true);
			}else{
				AidlManager.getInstance().init(this, this);
			}
		}else if("installAfterStartService".equals(cmd)){
			//如果是在service已启动的情况下安装应用
			//初始参数
			user = intent.getParcelableExtra("USER");
			appServiceList = intent.getParcelableArrayListExtra("APP_SERVICE");
			if(appMap==null) appMap = new HashMap<String, AppRuntimeInfo>();
			
			if(appServiceList!=null && appServiceList.size()>0){
				// In this case the APP_RUNTIME extra holds a single app, not a list.
				AppRuntimeInfo app = intent.getParcelableExtra("APP_RUNTIME");
				appMap.put(app.getAppID(), app);
			}
			//尝试绑定服务
			if(AidlManager.getInstance().isInited()){
				notifyBindResult(true);
			}else{
				AidlManager.getInstance().init(this, this);
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onDestroy() {
		Log.debug(TAG, "WasAppService.onDestroy()");
		// Failures are only logged, so stopForeground and killProcess still run.
		try {
			WasEngine.getInstance().destroy();
			AidlManager.getInstance().destroy();
			stopAllServices();
			appServiceMap = null;
		} catch (Exception e) {
			Log.error(TAG, "WasAppService.onDestroy() error!",e);
		}
		stopForeground(true);
		int pid = android.os.Process.myPid();
		android.os.Process.killProcess(pid);
		
		super.onDestroy();

	}
	
	/**
	 * 启动所有服务
	 */
	private void startAllService(){
		// Nothing to start when the start command carried no list, or it was started already.
		if(appServiceList == null){
			return;
		}
		int size = appServiceList.size();
		Log.debug(TAG,"AppserviceList.size()->" + size);
		for (AppService appService : appServiceList) {
			String appID = appService.getAppId();
			// The app may be null when no runtime info came for this ID; it is passed on as it is.
			AppRuntimeInfo app = appMap.get(appID);
			startAppService(app, appService);
		}
		// Clearing both means a repeated notifyBindResult finds a null list and starts nothing.
		appMap = null;
		appServiceList = null;
	}
	
	
	/**
	 * 启动多个AppService
	 * @param app service 所属应用
	 * @param services 需要启动的AppService
	 */
	private void startAppServices(AppRuntimeInfo app,AppService[] services){
		Log.info(TAG, "startAppServices(" + app.getAppID() + ")");
		for (AppService appService : services) {
			startAppService(app, appService);
		}
	}
	
	/**
	 * 用于启动单个AppService,通过Handler交给主线程启动。
	 * @param app
	 * @param service appservice
	 * 
	 */
	private void startAppService(AppRuntimeInfo app,AppService service){
		// The pair is packed as [app, service] and unpacked in this order by handleMessage.
		Message msg = mHandler.obtainMessage();
		Object[] args = {app,service};
		msg.obj = args;
		mHandler.sendMessage(msg);
	}
	
	private void startAppServiceReal(AppRuntimeInfo app,AppService service){
		Log.info(TAG, "startAppService(" + service.getName() + ")");
		String appID = service.getAppId();
		String serviceName = service.getName();
		
		synchronized (appServiceMap) {	
			// A service already running under the same app ID and name is skipped, so a duplicate
			// start does nothing.
			if (appServiceMap.containsKey(appID) 
					&& appServiceMap.get(appID).containsKey(serviceName)) {
				return;
			}

			Map<String, WasWebview> runService = appServiceMap.get(appID);
			if (runService == null) {
				runService = new HashMap<String, WasWebview>();
				appServiceMap.put(appID, runService);
			}
			
			// The WebView is made, loaded, recorded and announced to WasEngine, all while the map
			// lock is held.
			WasWebview serviceCarryer = new WasWebview(user,appID, getApplicationContext(), WasWebview.Mode.Service, serviceName,app);
			serviceCarryer.loadUrl(AppManager.getInstance().getServiceFullpath(service));
			runService.put(serviceName, serviceCarryer);
			WasEngine.getInstance().notifyServiceStarted(appID, serviceCarryer);
		}
	}
	
	/**
	 * Created with no Looper during field setup, this Handler binds to the thread that builds the
	 * service, which is the main thread.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			Object[] args = (Object[]) msg.obj;
			AppRuntimeInfo app = (AppRuntimeInfo) args[0];
			AppService service =  (AppService) args[1];
			startAppServiceReal(app, service);
		};
	};
	
	/**
	 * 停止AppService
	 * @param appID
	 * 
	 */
	private void stopAppServices(String appID) {
		Log.info(TAG, "stopAppServices("+appID+")");
		synchronized (appServiceMap) {
			if(appServiceMap.containsKey(appID)){
				// The app's whole entry is removed first, then each of its WebViews is destroyed.
				Map<String, WasWebview> service = appServiceMap.remove(appID);
				Collection<WasWebview> values = service.values();
				for (WasWebview wasWebview : values) {
					wasWebview.destroy();
				}
			}
		}
	}
	
	/**
	 * 停止所有的AppService
	 */
	private void stopAllServices() {
		Log.info(TAG, "stopAllServices()");
		synchronized (appServiceMap) {
			Collection<Map<String, WasWebview>> services = appServiceMap.values();
			for (Map<String, WasWebview> service : services) {
				Collection<WasWebview> values = service.values();
				for (WasWebview wasWebview : values) {
					wasWebview.destroy();
				}
			}
			// The map is emptied only after every WebView has been destroyed.
			appServiceMap.clear();
		}
	}
	
	@Override
	public void notifyBindResult(boolean isSucc) {
		Log.info(TAG, "notifyBindResult(" + isSucc + ")");
		// isSucc is only logged; serviceCaller is registered and the pending services start either
		// way.
		AidlManager.getInstance().notifyAppServiceStart(serviceCaller);
		startAllService();
	}
	
	/**
	 * Binder calls arrive off the main thread, so both methods reach the WebViews only through
	 * mHandler.
	 */
	private AppServiceCallBack serviceCaller = new AppServiceCallBack.Stub() {
		
		@Override
		public void stopAppService(final String appID) throws RemoteException {
			// The WebViews are destroyed on the main thread, where they were made.
			mHandler.post(new Runnable() {
				public void run() {
					stopAppServices(appID);
				}
			});
		}
		
		@Override
		public void startAppService(AppRuntimeInfo app, AppService[] services)
				throws RemoteException {
			startAppServices(app, services);
		}
	};

}
