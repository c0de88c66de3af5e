/*
 * Keeps the logged-in user's desktop apps in an ordered in-memory cache backed by AppDAO, and
 * routes app actions (start, kill, screenshot, download, install) either to the in-process web
 * runtime or, outside the main process, through AidlManager. A background UpdateDeskTask pulls
 * desk and app-info changes from the app manager, writes them to the database, and rebuilds the
 * cache with initCache. It then queues icon downloads, package downloads for outdated apps, and
 * the app-order sync. Download events all arrive at one CallBackDispatcher, which updates the
 * cached version fields and status and then passes each event on to per-app TransferCallBack lists
 * in callBackMap and to registered AppObservers. Callers run init before initAfterLogin, and undo
 * them with releaseAfterLogin and destory.
 */
package com.lorretec.evterel.portal.app;

import LordaVik.AppInfo;
import LordaVik.NativeAppInfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.lorretec.common.config.Config;
import com.lorretec.common.json.JSONParser;
import com.lorretec.common.log.Log;
import com.lorretec.common.util.FileUtil;
import com.lorretec.common.util.IOUtil;
import com.lorretec.common.util.NetworkUtil;
import com.lorretec.evterel.EvteRelApplication;
import com.lorretec.evterel.aidl.AidlManager;
import com.lorretec.evterel.engine.interfaceLayer.AppManagerInterface;
import com.lorretec.evterel.engine.interfaceLayer.DEngineInterface;
import com.lorretec.evterel.engine.interfaceLayer.TransferCallBack;
import com.lorretec.evterel.engine.interfaceLayer.TransferManagerInterface;
import com.lorretec.evterel.engine.interfaceLayer.TransferManagerInterface.NetType;
import com.lorretec.evterel.engine.interfaceLayer.bean.app.AppVersionInfo;
import com.lorretec.evterel.engine.interfaceLayer.bean.app.DeskInfo;
import com.lorretec.evterel.engine.interfaceLayer.bean.app.NativeAppVersionInfo;
import com.lorretec.evterel.engine.modal.transfer.TransferManager;
import com.lorretec.evterel.engine.modal.user.UserManager;
import com.lorretec.evterel.portal.app.App.AppStatus;
import com.lorretec.evterel.portal.message.MessageModule;
import com.lorretec.evterel.portal.user.UserDataSync;
import com.lorretec.evterel.portal.user.UserDataSyncTask;
import com.lorretec.evterel.portal.user.UserDataSyncTask.ResultProcessor;
import com.lorretec.evterel.portal.user.UserFileDataSyncTask;
import com.lorretec.evterel.was.Constants;
import com.lorretec.evterel.was.app.AppManager;
import com.lorretec.evterel.was.app.Widget;
import com.lorretec.evterel.was.webruntime.Was;
import com.lorretec.evterel.was.webruntime.WasWebviewContainer;
import com.lorretec.evterel.was.webruntime.widget.WidgetExecutor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 应用 管理类
 *
 */
public class AppModule {
	
	static final String TAG = "Portal.App";
	/**
	 * Created by the first getInstance call and never reset afterwards.
	 */
	private static AppModule instance;
	/**
	 * The one TransferCallBack handed to the transfer manager by the private downloadAppPkg; it
	 * finds listeners by the app id taken from each task id.
	 */
	private CallBackDispatcher dispatcher;//事务回调中心
	/**
	 * Bytes of the bundled default icon, read in init. saveAppIcon writes them for apps that have
	 * no icon file, and getAppIcon decodes them as a fallback; destory sets this to null.
	 */
	private byte[] defaultAppIcon;
	/**
	 * Registered in init and unregistered in destory, so these two calls must be paired on the
	 * same context.
	 */
	private BroadcastReceiver nativeAppStateReceiver;
	/**
	 * Both engine managers are fetched once, when the singleton is constructed.
	 */
	private AppManagerInterface appManager = DEngineInterface.getInstance().getAppManager();
	private TransferManagerInterface tranferManager = DEngineInterface.getInstance().getTransferManager();
	
	private Context context;
	/**
	 * Holds only the most recently started desk-update thread; setUpdateEndFlag can reach no
	 * earlier one.
	 */
	private UpdateDeskTask updateDeskTask;
	private AppDeskObserver deskObserver;//刷新程序桌面的回调
	/**
	 * Exists from initAfterLogin until releaseAfterLogin; UpdateDeskTask downloads icons through
	 * it.
	 */
	private AppIconManager iconManager;
	private AppDAO appDAO=AppDAO.getInstance();
	//应用缓存信息
	private LinkedHashMap<String,App> appInfoCacheMap=new LinkedHashMap<String, App>();
	/**
	 * Observers get notifyAppsChange for whole-list changes and notifyAppChange(appId) for
	 * single-app changes.
	 */
	private ArrayList<AppObserver> observerList = new ArrayList<AppObserver>();//应用状态变更观察对象
	/**
	 * Per-app download listeners, locked on the map itself. An app id gets a list only in the
	 * private downloadAppPkg, so addTransferCallBack can attach a listener only after a download
	 * has started there.
	 */
	private Map<String,List<TransferCallBack>>callBackMap=new HashMap<String, List<TransferCallBack>>();

	
	/**
	 * 初始化方法
	 *
	 */
	private AppModule(){
	    // The field has no initializer, so this branch runs on construction and creates the single
	    // dispatcher used for every download.
	    if(dispatcher==null){//初始化单消息回调中心
			dispatcher=new CallBackDispatcher();
		}
	   
		
	}
	
	/**
	 * Creates the shared instance lazily on the first call.
	 */
	public static AppModule getInstance(){
		if(instance==null){
			instance = new AppModule();
		}
		return instance;
	}
	
	/**
	 * The list is an ArrayList, so an observer added twice is notified twice, and
	 * removeAppObserver removes one occurrence per call.
	 */
	public void addAppObserver(AppObserver observer){
		observerList.add(observer);
	}
	
	public void removeAppObserver(AppObserver observer){
		observerList.remove(observer);
	}
	
	/**
	 * 排序
	 */
	public void notifyAppOrderChange(){
		// The cache is rebuilt before observers are told, so any observer that re-reads
		// getUserApps sees the new order.
		initCache();
		for(AppObserver observer : observerList){
			observer.notifyAppsChange();
		}
	}
	
	/**
	 * Rebuilds the cache from the database's user apps, ordered by the user's saved order file
	 * when it parses. If parsing fails, the database order is used instead.
	 */
	private void initCache(){
		Log.info(TAG, "initCache()");
		ArrayList<App> apps = appDAO.getUserApps();
		// A clone is passed because getAppsByUserConfigOrder removes matched apps from its
		// argument, and the original list must stay whole for the fallback.
		ArrayList<App> orderList = getAppsByUserConfigOrder((ArrayList<App>) apps.clone());
		ArrayList<App>finalAppList;
		// A null result means reading or parsing the order file threw an exception.
		if(orderList!=null){
			finalAppList=orderList;
		}else{
			finalAppList=apps;
		}
		Log.debug(TAG, "apps.size:"+finalAppList.size());
		// Clearing and refilling under the lock means readers see either the whole old map or the
		// whole new one. Insertion into the LinkedHashMap keeps the computed order.
		synchronized (appInfoCacheMap) {
			appInfoCacheMap.clear();
			for(App app:finalAppList){
				appInfoCacheMap.put(app.getAppId(), app);
			}
		}
	}
	
	/**
	 * 根据用户应用配置文件计算 应用排序
	 */
	private ArrayList<App> getAppsByUserConfigOrder(ArrayList<App> src){
		 // Example: src [A,B,C] and app_sort ["C","X","A"] give orderList [C,A]. Src is then left
		 // with [B], so the result is [C,A,B]; the unknown "X" is skipped. If no file exists, src
		 // is returned unchanged.
		 String orderFilePath = getConfigPath();
		 if(!new File(orderFilePath).exists()){//如果用户之前没有记录应用排序
			 return src;
		 }
		 // A lookup by id lets each entry in the order file be matched in constant time.
		 HashMap<String, App> temMap = new HashMap<String, App>();
		 for(App app:src){
			 temMap.put(app.getAppId(), app);
		 }
		 try{//用户的配置文件未做校验，文件出错时解析会抛异常
			 byte[]configBytes=FileUtil.readFileContent(orderFilePath);
			 // A value that is not an array fails the cast. Any exception while reading or parsing
			 // lands in the catch, which returns null.
			 Object[] appOrders = (Object[]) JSONParser.parse(new String(configBytes,"UTF-8")).get("app_sort");
			 ArrayList<App>orderList=new ArrayList<App>();

			 for(Object appIdObj:appOrders){
				 // An element that is not a String throws ClassCastException, which also sends the
				 // method to the null result.
				 String appId=(String )appIdObj;
				 if(temMap.containsKey(appId)){
					 App matchedApp=temMap.get(appId);
					 orderList.add(matchedApp);
					 // temMap is not shrunk, so an id that appears twice in the file adds the same
					 // app twice here. initCache then keeps that app at its first position,
					 // because re-putting a key does not move it in a LinkedHashMap.
					 src.remove(matchedApp);
				 }
				 
			 }
			 // Apps missing from the order file follow the ordered ones, in database order.
			 orderList.addAll(src);
			 temMap.clear();
			 return orderList;
		 }catch (Exception e) {
			Log.error(TAG, "计算用户应用顺序出错", e);
			return null;
		}
	}
	
	/**
	 * 模块初始化方法
	 *
	 */
	public void init( Context context){
		//获取默认图标
		this.context = context;
		// If opening or reading the asset throws IOException, the error is logged and
		// defaultAppIcon keeps its earlier value.
		InputStream i = null;
		try{
			i = context.getAssets().open("icon/deafult_app_icon.png");
			defaultAppIcon = IOUtil.readStreamBytes(i);
		}catch(IOException e){
			Log.error(TAG, "read defaultAppIcon failed!", e);
		}finally{
			IOUtil.closeInputStream(i);
		}
		
		// The "package" data scheme is required for an IntentFilter to match ACTION_PACKAGE_ADDED
		// broadcasts, whose data is a package: URI.
		nativeAppStateReceiver = new NativeAppAddedReceiver();
		IntentFilter filter = new IntentFilter();  
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);  
		filter.addDataScheme("package");  
		context.registerReceiver(nativeAppStateReceiver, filter);
	}
	
	
	/**
	 * 模块销毁方法
	 *
	 */
	public void destory(){
		// Undoes init: it drops the icon bytes, unregisters the receiver and discards all per-app
		// download listeners. The app cache is left for releaseAfterLogin to clear.
		Log.info(TAG, "destory()");
		defaultAppIcon=null;
		context.unregisterReceiver(nativeAppStateReceiver);
		synchronized (callBackMap) {
			callBackMap.clear();
		}
	}

	/**
	 * Relies on init having set context. It builds the icon manager and then the first cache, in
	 * database or user order.
	 */
	public void initAfterLogin(){
		iconManager = new AppIconManager();
		iconManager.init(context);
		initCache();
	}

	/**
	 * Reverses initAfterLogin. After this call iconManager is null until the next login.
	 */
	public void releaseAfterLogin(){
		iconManager.destroy(context);
		iconManager = null;

		appInfoCacheMap.clear();
	}
	
	/**
	 * 设置更新桌面任务的观察对象
	 */
	public void setAppDeskObserver(AppDeskObserver deskObserver) {
		// The observer is called with onRefreshEnd once per UpdateDeskTask pass that reaches the
		// post-sync step.
		this.deskObserver = deskObserver;
	}
	

	/**
	 * 获取用户全部应用信息
	 *
	 * @return 用户全部应用信息
	 */
	public ArrayList<App> getUserApps(){
		// Returns a new list in cache order. The App objects inside are the cached instances
		// themselves, so changing one changes the cache.
		Log.info(TAG, "getUserApps()");
		ArrayList<App> tempList=new ArrayList<App>();
		synchronized (appInfoCacheMap) {
			for(String appId:appInfoCacheMap.keySet()){
				tempList.add(appInfoCacheMap.get(appId));
			}
		}
		return tempList;
	}
	
	/**
	 * 根据应用标识获取应用信息
	 *
	 * @param appCode 应用标识
	 * @return 用户应用信息
	 */
	public App getAppByCode(String appCode){
		// Linear scan in cache order. It returns the first app whose code equals appCode, or null
		// if none matches.
		App app=null;
		synchronized (appInfoCacheMap) {
			Collection<App> apps = appInfoCacheMap.values();
			for(App p:apps){
				if(p.getAppCode().equals(appCode)){
					app=p;
					break;
				}
			}
		}
		return app;
	}
	
	public App getAppByCodeFromDB(String appCode) {
		// Reads the database directly and skips the cache.
		return appDAO.getSingleAppByCode(appCode);
	}
	
	public int getInvisibleAppNum(String appCode){
		return appDAO.getInvisibleAppNum(appCode);
	}
	
	/**
	 * 获取用户混合应用信息
	 *
	 * @return 用户应用信息
	 */
	public ArrayList<App> getHybirdUserApps() {
		// Type 1 is the value that addAppInfo and updateAppInfoDB give to server app-info entries;
		// this method keeps only those, in cache order.
		Log.info(TAG, "getUserApps()");
		ArrayList<App> tempList = new ArrayList<App>();
		synchronized (appInfoCacheMap) {
			for (String appId : appInfoCacheMap.keySet()) {
				if (appInfoCacheMap.get(appId).getType() == 1) {
					tempList.add(appInfoCacheMap.get(appId));
				}
			}
		}
		return tempList;
	}

	/**
	 * 获取单个普通应用信息(不需要在应用桌面中显示)
	 *
	 * @param app_id 应用ID
	 * @return 应用信息
	 */
	public App getAllTypeApp(String app_id) {
		// 数据库查询
		return AppDAO.getInstance().getSingleApp(app_id);

	}
	/**
	 * 获取单个应用信息
	 *
	 * @param appId 应用ID
	 * @return 应用信息
	 */
	public App getApp(String appId){
		// Checks the cache first and falls back to a database read when the id is not cached.
		Log.info(TAG, "getApp("+appId+")");
		App app;
		synchronized (appInfoCacheMap) {
			app = appInfoCacheMap.get(appId);
		}
		if(app == null){
			app = appDAO.getSingleApp(appId);
		}
		return app;
	}
	
	
	/**
	 * 获取AppNews总的条Sum
	 *
	 * @return AppNews总的条Sum
	 */
	public int getAppNewsCount(){
		return AppDAO.getInstance().getAppNewsSum();
	}
	
	/**
	 * 获取正在运行的应用Id列表
	 *
	 * @return 正在运行的应用ID列表
	 */
	public String[] getRunningApps(){
		Log.info(TAG, "getRunningApps()");
		String[] result;
		// In the main process the web runtime is called directly; in any other process the call
		// goes through AidlManager.
		if(EvteRelApplication.atMainProcess){
			result = Was.getInstance().getRunningApps();
		}else{
			result = AidlManager.getInstance().getRunningApps();
		}
		return result;
		
	}
	
	/**
	 * 获取应用的截屏
	 *
	 * @param appID 应用ID
	 * @param width 宽度
	 * @param height 高度
	 * @return 应用截屏的BitMap
	 */
	public Bitmap getAppScreenShot(String appID, int width, int height){
		Log.info(TAG, "getAppScreenShot("+appID+","+width+","+height+")");
		// The capture call writes a PNG to a fixed per-app path, and the Bitmap is decoded from
		// that file. BitmapFactory.decodeFile returns null when the file is absent or cannot be
		// decoded.
		String pictureFilepath = "/sdcard/evterel/temp/"+appID+"/shot.png";
		if(EvteRelApplication.atMainProcess){
			Was.getInstance().captureAppScreen(appID, width, height, pictureFilepath);
		}else{
			AidlManager.getInstance().captureAppScreen(appID, width, height, pictureFilepath);
		}
		return BitmapFactory.decodeFile(pictureFilepath);
	}
	
	
	/**
	 * 关闭应用
	 *
	 * @param appID 应用ID
	 */
	public void killApp(String appID){
		Log.info(TAG, "killApp("+appID+")");
		if(EvteRelApplication.atMainProcess){
			Was.getInstance().killApp(appID);
		}else{
			AidlManager.getInstance().killApp(appID);
		}
	}
	
	/**
	 * 加载应用
	 *
	 * @param appID 应用ID
	 */
	public void loadApp(String appID){
		Log.info(TAG, "loadApp("+appID+")");
		if(EvteRelApplication.atMainProcess){
			// Outside the main process, loading is sent as startApp over AIDL.
			Was.getInstance().loadApp(appID);
		}else{
			AidlManager.getInstance().startApp(appID);
		}
	}
	
	/**
	 * 刷新用户桌面应用
	 * 
	 */
	public void updateUserDesktop(){
		Log.info(TAG, "updateUserDesktop()");
		// Each call starts a new thread and replaces updateDeskTask. A thread started earlier
		// keeps running, but setUpdateEndFlag no longer reaches it.
		updateDeskTask=new UpdateDeskTask();
		updateDeskTask.start();

	}

	/**
	 * 设置刷新用户桌面线程的结束标识
	 *
	 * @param endFlag 
	 */
	public void setUpdateEndFlag(boolean endFlag) {
		// Does nothing if no desk update has been started. Setting true makes the running pass
		// stop after its database writes, before it saves versions or rebuilds the cache.
		if(updateDeskTask != null){
			updateDeskTask.setEndFlag(endFlag);
		}
	}

	/**
	 * Normally makes one pass. The loop repeats only when the desk query returns a non-zero code
	 * or the sync block throws, sleeping 3 seconds between tries. It ends early when no user is
	 * logged in or endFlag is set.
	 */
	class UpdateDeskTask extends Thread{
		
		/**
		 * Written by setEndFlag from another thread and read once per pass, after the delete step.
		 */
		private boolean endFlag;
		private boolean loopFlag = true;
		
		public void setEndFlag(boolean endFlag) {
			this.endFlag = endFlag;
		}

		@Override
		public void run() {
			while(loopFlag){
				final int RETRY_INTERVAL = 3*1000;
				// A logout ends the loop before any server call is made.
				if(UserManager.getInstance().getCurrUser() == null){
					break;
				}
				AppInfo[][] appInfos = null;
				NativeAppInfo[][] nativeAppInfos = null ;
				//隐士应用的Task列表
				ArrayList<String> invisibleAppIconTaskList = new ArrayList<String>();
				try {
					// The local versions are sent to the server so it can answer with only the
					// changes since those versions.
					String desk_version = appDAO.getDeskVersion();
					String user_app_version = appDAO.getAppInfoVersion();
					DeskInfo deskInfo = appManager.queryUserApps(desk_version);
					Log.debug("ZHD_", "deskUpdate -> deskInfo.getRetCode:" + deskInfo.getRetCode());
					// A non-zero code makes the loop retry after the interval; nothing local is
					// changed in that case.
					if(deskInfo.getRetCode() != 0){
						Log.error(TAG, "同步用户桌面应用信息失败 errorCode >> "+deskInfo.getRetCode()+" "+(RETRY_INTERVAL/1000)+"秒后重新尝试");
						Thread.sleep(RETRY_INTERVAL);
						continue;
					}
					
					String[] appIds = deskInfo.getAppIds();
					
					String[] extra_appIds = null;
					String[] native_extra_appIds = null;
					String last_version = deskInfo.getDeskVersion();
					// If the desk version has not changed, both extra arrays stay null.
					// updateUserAppInfo then gets null, and deleteExtraUser does nothing.
					if(!last_version.equals(desk_version)){ //服务器端桌面信息有改变
						desk_version = last_version;
						//计算在本地而服务器不存在的应用
						HashMap<String, ArrayList<String>> retMap = findExtraApps(appIds);
						// extraApps are server ids that are not in the cache; nativeExtraApps are
						// cached ids that are no longer on the server.
						ArrayList<String> extraApps = retMap.get("extraApps");
						extra_appIds = extraApps.toArray(new String[extraApps.size()]);
						ArrayList<String> nativeExtraApps = retMap.get("nativeExtraApps");
						native_extra_appIds = nativeExtraApps.toArray(new String[nativeExtraApps.size()]);
					}
					
					//更新混合应用信息
					AppVersionInfo hybirdInfo = appManager.updateUserAppInfo(user_app_version,extra_appIds);
					if(hybirdInfo.getRetCode() == 0){

						//Added Form App Serve
						AppInfo[] hybird_adds = hybirdInfo.getAddAppInfos();

						// 按照jsseAppCode来匹配jsseAppID ， 如果该应用code已经存在，则删除Added列表里面的该数据
						List<String> appCodes = AppDAO.getInstance().getAllJsseAppCode();

						List<AppInfo> tempList = new ArrayList<AppInfo>();

						//清理非隐士应用
						for(AppInfo info : hybird_adds){
							boolean jsseAppFlag = false;
							for (String appCode : appCodes) {
								if(appCode.equalsIgnoreCase(info.appCode)){
									//如果发现预置应用ID在我们管理之列 则更新应用ID 此时应用肯定是安装了的
									appDAO.updateJsseAppID(appCode, info.appId);
									jsseAppFlag = true;
									break;

								}
							}
							if(!jsseAppFlag){
								if(info.appType != null && info.appType.toUpperCase().equals("H")){
									//更新应用信息到缓存
									App app = new App();
									app.setAppId(info.appId);
									app.setAppName(info.appName);
									app.setAppCode(info.appCode);
									app.setAppStatus(App.AppStatus.NOT_INSTALL);
									app.setType(3);
									// With null bytes, saveAppIcon writes the default icon only if
									// no file exists yet, and returns the icon path either way.
									app.setIconPath(saveAppIcon(info.appId, null));

									//因为隐士应用不会被添加到appInfoCacheMap中，所以直接保存到数据库中
									appDAO.addApps(app);
									appDAO.addInvisbleAppNum(info.appCode,0);
									//保存到隐士应用的下载队列中
									invisibleAppIconTaskList.add(info.appId);
								}else{
									tempList.add(info);
								}
							}
						}
						// The array is replaced only when some entries were filtered out, so the
						// normal add path never sees matched or "H" entries.
						if(tempList.size() != hybird_adds.length){
							hybird_adds = tempList.toArray(new AppInfo[tempList.size()]);
							Log.info(TAG,"JsseAppID return from Added List");
						}

						// The user-to-app link is written first, then the app row itself with
						// status NOT_INSTALL.
						addUserApp(hybird_adds);
						addAppInfo(hybird_adds);

						tempList.clear();

						//Update From App Serve
						AppInfo[] hybird_updates = hybirdInfo.getUpdateAppInfos();
						// Updates are filtered by the same rules as adds. An "H" update keeps its
						// stored status because none is set here.
						for(AppInfo info : hybird_updates){
							boolean jsseAppFlag = false;
							for (String appCode : appCodes) {
								if(appCode.equalsIgnoreCase(info.appCode)){
									//如果发现预置应用ID在我们管理之列 则更新应用ID
									appDAO.updateJsseAppID(appCode, info.appId);
									jsseAppFlag = true;
									break;
								}
							}
							if(!jsseAppFlag){
								if(info.appType != null && info.appType.toUpperCase().equals("H")){
									//更新应用信息到缓存
									App app = new App();
									app.setAppId(info.appId);
									app.setAppName(info.appName);
									app.setAppCode(info.appCode);
									app.setType(3);
									app.setIconPath(saveAppIcon(info.appId, null));

									//因为隐士应用不会被添加到appInfoCacheMap中，所以直接保存到数据库中
									appDAO.updateAppInfo(app);
									//保存到隐士应用的下载队列中
									invisibleAppIconTaskList.add(info.appId);
								}else{
									tempList.add(info);
								}
							}
						}
						if(tempList.size() != hybird_updates.length){
							hybird_updates = tempList.toArray(new AppInfo[tempList.size()]);
							Log.info(TAG,"JsseAppID return from Update List");
						}
						tempList.clear();

						updateAppInfoDB(hybird_updates);

						// Kept for the icon downloads after this block. It stays null when the
						// app-info call failed, which skips those downloads.
						appInfos = new AppInfo[][]{hybird_adds,hybird_updates};
						
					}
					//更新原生应用信息
					NativeAppVersionInfo nativeInfo = appManager.updateUserNativeAppInfo(user_app_version,extra_appIds);
					if(nativeInfo.getRetCode() == 0){
						NativeAppInfo[] native_adds = nativeInfo.getAddAppInfos();
						NativeAppInfo[] native_updates = nativeInfo.getUpdateAppInfos();
						addUserApp(native_adds);
						addNativeAppInfo(native_adds);
						updateNativeAppInfoDB(native_updates);
						nativeAppInfos = new NativeAppInfo[][]{native_adds, native_updates};
					}
					
					// Removal runs whatever the two calls returned, but it has ids only when the
					// desk version changed.
					deleteExtraUser(native_extra_appIds);
					// Breaking here skips saving the versions, so the next run sends the old
					// versions again and gets the same changes.
					if(endFlag == true){ //该任务已经作废 
						break;
					}
					//更新用户桌面版本
					if(hybirdInfo.getRetCode()==0&&nativeInfo.getRetCode()==0){
						appDAO.updateDeskVersion(desk_version);
						appDAO.updateAppInfoVersion(hybirdInfo.getAppsInfoVersion());
					}
					
					// The cache is rebuilt before the status fix below, so the fix works on the
					// App objects the cache now holds.
					initCache();

					//根据本地ver文件修正未安装应用的状态
					ArrayList<App> cachedApps;
					synchronized (appInfoCacheMap) {
						// The values are copied under the lock and walked outside it, so the file
						// checks and XML parsing do not hold the cache lock. Their changes still
						// land on the shared App objects.
						cachedApps = new ArrayList<App>(appInfoCacheMap.values());
					}
					for(App app:cachedApps){
						if(app.getAppStatus() == App.AppStatus.NOT_INSTALL){
							String appID = app.getAppId();
							int version = app.getVersion();

							//检查一下本地的ver文件判断应用是否安装
							if(checkAppIsInstalled(appID, version)){

								String appXmlDir = Constants.APPDIR + app.getAppId();//app的路径
								if(AppManager.getInstance().parserAllAppXml(app.getAppId(),app.getAppCode(),app.getVersion()+"",appXmlDir)){
									//数据库状态处理
									updateAppDownlaodFlag(appID,0);
									appDAO.updateAppDownloadVersion(appID,version+"");
									appDAO.updateAppInstallVersion(appID,version+"");
									//缓存处理
									app.setDownload_version(version);
									app.setInstall_version(version);
									App.AppStatus status = appDAO.computeAppState(app.getVersion(),app.getDownload_version(),app.getInstall_version());
									app.setAppStatus(status);
								}
							}
						}

					}


				} catch (Exception e) {
					Log.error(TAG, "updateUserDesktop failed!", e);
					Log.error(TAG,"同步桌面应用信息出现异常,"+(RETRY_INTERVAL/1000)+"秒后重新尝试");
					try {
						Thread.sleep(RETRY_INTERVAL);
						continue;
					} catch (InterruptedException e1) {
						e1.printStackTrace();
						continue;
					}
				}

				// Failures while downloading icons are only logged; they do not cause a retry of
				// the pass.
				try {
					//混合应用图标下载
					if(appInfos != null){
						for(AppInfo[] appInfoArray : appInfos){
							for(AppInfo info : appInfoArray){
								iconManager.downloadAppIcon(info.appId);
							}
						}
					}
					/**
					 * 处理隐士应用
					 */
					try {
						// Every invisible app id in the database has its icon path written again
						// and is queued once. The contains check stops a duplicate when this pass
						// already queued the id.
						ArrayList<String> list = appDAO.getAllInvisibleAppId();
						Log.error(TAG,"隐士应用一共有 "+list.size()+"个");
						for(String s : list){

							//再次保存图标路径
							String filepath = Constants.APPDATADIR + s + ".png";
							appDAO.updateAppSavePath(s, filepath);

							if(!invisibleAppIconTaskList.contains(s)){
								Log.error(TAG,"下载隐士应用 appID >> "+ s);
								invisibleAppIconTaskList.add(s);
							}
						}
					} catch (Exception e) {		}

					//下载隐士应用的图标
					for(String appId : invisibleAppIconTaskList){
						iconManager.downloadAppIcon(appId);
					}
					//下载原生应用图标
					if(nativeAppInfos != null){
						for(NativeAppInfo[] nativeAppInfoArray : nativeAppInfos){
							for(NativeAppInfo info : nativeAppInfoArray){
								iconManager.downloadAppIcon(info.appId);
							}
						}
					}
				} catch (Exception e) {
					Log.debug(TAG,"Notify Failed....");
					Log.error(TAG,"下载应用图标出现异常",e);
				}
				
				/**
				 * 强制更新WebApp
				 */
				try {
					// Outdated or uninstalled apps are downloaded again. An app already
					// downloading may use any network; any other app is limited to Wi-Fi. A
					// successful request records SYS_DOWNLOAD for Wi-Fi or USER_DOWNLOAD
					// otherwise, stored as the enum ordinal.
					ArrayList<String> list = autoAddTask();
					for(String appId : list){
						NetType netType;
						if(AppModule.getInstance().isAppDownloading(appId)){//应用正在下载 则不限网络类型
							netType = NetType.ALL;
						}else{
							netType = NetType.WIFI;
						}
						App app = AppModule.getInstance().getApp(appId);
						// The app type is passed as the task type, and no listener is added, so
						// only the dispatcher hears about this download.
						int retCode = AppModule.getInstance().downloadAppPkg(appId, app.getVersion()+"", netType, app.getType(), null);
						if(retCode == 0){
							AppModule.getInstance().updateAppDownlaodFlag(app.getAppId(), (netType == NetType.WIFI ? App.AppDownloadStatus.SYS_DOWNLOAD:App.AppDownloadStatus.USER_DOWNLOAD).ordinal());

						}
					}
					
				    String url="/userSettings/app_sort/"+UserManager.getInstance().getCurrUserID()+".json";
					// Fetches the user's app-order file into getConfigPath. Both onResult and
					// onFailed rebuild the cache, notify observers and start TransferManager, so
					// the downloads queued above begin once this sync settles either way.
					UserDataSyncTask task = new UserFileDataSyncTask(PreDefineApp.getUserJSSEAppID(), getConfigPath(), url);
					task.setTaskType(UserDataSyncTask.TaskType.TaskType_GetData);
					task.setResultProcessor(new ResultProcessor() {
						@Override
						public void onResult(UserDataSyncTask task, int retCode, Object data) {
							Log.info(TAG, "UserDataSyncTask onResult retCode >> "+retCode);
							initCache();
							for (AppObserver observer : observerList) {
								observer.notifyAppsChange();
							}
							
							//传输任务开启
							TransferManager.getInstance().beginWork();
							
						}
						
						@Override
						public void onFailed(UserDataSyncTask task, int retCode, String errMsg) {
							Log.info(TAG, "UserDataSyncTask onFailed retCode >> "+retCode);
							initCache();
							for (AppObserver observer : observerList) {
								observer.notifyAppsChange();
							}
							
							//传输任务开启 没拉桌面的情况下也开启传输任务
							TransferManager.getInstance().beginWork();
							
						}
					});
					
					
					
					UserDataSync.getInstance().addTask(task);
					//初始化进程结束
					if (deskObserver != null) {
						deskObserver.onRefreshEnd(context);
					}
					//处理offline消息
					MessageModule.getInstance().getOfflineMsg();

					
				} catch (Exception e) {
					Log.error(TAG, "同步桌面应用信息后，开始下载任务发生错误，无解,一定是严重的Bug", e);
				}
				
				// Clearing the flag ends the loop after a pass gets through its sync block.
				loopFlag = false;

			}

		}
		
		/**
		 * Applies only the app-info changes from the server and returns {adds, updates}. It
		 * returns null when the call fails, or when endFlag is set either before the writes or
		 * before saving the versions.
		 */
		private AppInfo[][] updateAppInfo(String desk_version,String user_app_version,String[] extra_appIds,String[] native_extra_appIds){
			AppInfo[][] infos = null;
			AppVersionInfo info = appManager.updateUserAppInfo(user_app_version,extra_appIds);
			if(info.getRetCode() == 0){
				AppInfo[] _adds = info.getAddAppInfos();	
				AppInfo[] _updates = info.getUpdateAppInfos();
				// These loops only log; they run only when debug logging is on.
				if(Log.isDebugEnabled()){
					for (AppInfo info1 : _adds) {
						Log.debug(TAG, "server back _adds>>"+info1.appId);
					}
					for (AppInfo info2 : _updates) {
						Log.debug(TAG, "server back _updates>>"+info2.appId);
					}
				}
				if(endFlag){
					return infos;
				}
				addUserApp(_adds);
				addAppInfo(_adds);
				updateAppInfoDB(_updates);
				deleteExtraUser(native_extra_appIds);
				if(endFlag){
					return infos;
				}
				//更新用户桌面版本
				appDAO.updateDeskVersion(desk_version);
				appDAO.updateAppInfoVersion(info.getAppsInfoVersion());

				initCache();
				infos = new AppInfo[][]{_adds,_updates}; 
			}
			return infos;
		}
	}
	

	//用户桌面更新完毕
	public interface AppDeskObserver{
		void onRefreshEnd(Context context);
	}

	
	//计算server和native要添加和删除的服务
	private HashMap<String, ArrayList<String>> findExtraApps(String[] server_apps){
		
		String[] native_apps;
		synchronized (appInfoCacheMap) {
			Set<String> key = appInfoCacheMap.keySet();
			// Takes a snapshot of the cached ids under the lock, so the comparisons below run
			// without holding it.
			native_apps  =key.toArray(new String[key.size()]);
		}
		if(Log.isDebugEnabled()){
			for(String ss:native_apps){
				Log.debug(TAG, "native app"+ss);
			}
			for(String ss:server_apps){
				Log.debug(TAG, "server app"+ss);
			}
		}
		
		HashMap<String, ArrayList<String>> retValueMap=new HashMap<String, ArrayList<String>>();
		// Example: server [A,B,D] and cache [A,B,C] give extraApps [D] and nativeExtraApps [C].
		ArrayList<String> extraApps = compareStr(server_apps, native_apps);
		
		ArrayList<String> nativeExtraApps = compareStr(native_apps, server_apps);
		
		for (String deleted_app : nativeExtraApps) {
			/**
			 * 停止该应用Task
			 */
			tranferManager.stopAppAllVersionTask(deleted_app);
			appDAO.deletePlacedWidgetByAppid(deleted_app);
		}
		
		retValueMap.put("extraApps", extraApps);
		retValueMap.put("nativeExtraApps", nativeExtraApps);
		return retValueMap;
	}
	
	
	
	/**
	 * Returns the elements of s1 that are absent from s2, in s1's order. For example, s1 [A,B,A]
	 * and s2 [A] give temList [A,A]; both removals succeed, leaving [B].
	 */
	private ArrayList<String> compareStr(String[] s1,String[] s2){
		ArrayList<String> list = new ArrayList<String>();

		for(String s : s1){
			list.add(s);
		}
		
		ArrayList<String> temList = new ArrayList<String>();
		for(String x:s1){
			for(String y:s2){
				if(x.equals(y)){
					temList.add(y);
				}
			}
		}
		
		for(String extra:temList){
			// ArrayList.remove(Object) removes only the first equal element on each call.
			list.remove(extra);
		}
		return list;
	}
	
	
	/**
	 * 检测强制更新的应用ID
	 */
	private ArrayList<String> autoAddTask() {
		ArrayList<String>list=new ArrayList<String>();
		
		synchronized (appInfoCacheMap) {
			for(String appId:appInfoCacheMap.keySet()){
				AppStatus status = appInfoCacheMap.get(appId).getAppStatus();
				if(status==AppStatus.NEW_VERSION||status==AppStatus.NOT_INSTALL){
					list.add(appId);					
					boolean appForceUpdate = Config.getInstance().getMoudle("Engine").getBooleanItem("appForceUpdate", false);
					if(appForceUpdate){
						showAppForceUpdateDialog(appId);
					}
				}
			}
		}
		return list;
	}
	
	
	/**
	 * 
	 * 删除各种原因更新掉的应用数据
	 */
	private void deleteExtraUser(String[] native_extra_appIds){
		// For each id it deletes the user's app record and the app's messages, then stops the
		// app's services in the web runtime.
		if(native_extra_appIds != null){
			for(String id :native_extra_appIds){
				appDAO.deleteUserApps(id);
				// 移除app相关推送信息
				MessageModule.getInstance().deleteAppMessageByAppId(id);
				// 停止相应的应用
				Was.getInstance().stopAppServices(id);
			}
		}
		
	}
	
	/**
	 * 将用户应用信息添加数据库
	 *
	 * @param _adds 用户应用信息
	 */
	private void addUserApp(AppInfo[] _adds) {
		// Writes only the link between the user and each app id; the app rows themselves are
		// written by addAppInfo or addNativeAppInfo.
		if(_adds != null){
			for (AppInfo info : _adds) {
				appDAO.addUserApps(info.appId);
			};
		}
	}
	
	/**
	 * 将用户原生应用信息添加到本地
	 *
	 * @param _adds 用户原生应用信息
	 */
	private void addUserApp(NativeAppInfo[] _adds) {
		if(_adds != null){
			for (NativeAppInfo info : _adds) {
				appDAO.addUserApps(info.appId);
			};
		}
	}
	
	/**
	 * 将普通应用信息添加到数据库
	 *
	 * @param _adds 普通应用信息
	 */
	private void addAppInfo(AppInfo[] _adds) {
		if(_adds!=null){
			for (AppInfo info : _adds) {
				Log.debug(TAG, "addHybridAppInfo:"+info.appId);
				App app = new App();
				app.setAppId(info.appId);
				app.setIconPath(saveAppIcon(info.appId, null));
				app.setAppName(info.appName);
				app.setAppCode(info.appCode);
				app.setAppStatus(App.AppStatus.NOT_INSTALL);
				// A version string that is not numeric throws NumberFormatException here, which
				// aborts the update pass into its retry path.
				app.setVersion(Integer.parseInt(info.version));
				app.setPriority(info.priority);
				app.setType(1);
				appDAO.addApps(app);
			}
		}
		
	}
	
	/**
	 * 将原生应用添加数据库
	 *
	 * @param _adds 原生用户信息
	 */
	private void addNativeAppInfo(NativeAppInfo[] _adds) {
		if(_adds!=null){
			for (NativeAppInfo info : _adds) {
				Log.debug(TAG, "addNativeAppInfo:"+info.appId);
				App app = new App();
				app.setAppId(info.appId);
				app.setIconPath(saveAppIcon(info.appId,null));
				app.setAppName(info.appName);
				app.setAppCode(info.appCode);
				app.setAppStatus(App.AppStatus.NOT_INSTALL);
				app.setVersion(Integer.parseInt(info.version));
				app.setPriority(info.priority);
				app.setType(2);
				// pkgSchema is stored as the native app id. NativeAppAddedReceiver compares
				// installed package names against this value.
				app.setNative_app_id(info.pkgSchema);
				app.setStart_command(info.runUrl);
				app.setOta_url(info.plistUrl);
				appDAO.addApps(app);
			}
		}
		
	}
	
	/**
	 * 保存应用ICONN
	 *
	 * @param appID 应用Id
	 * @param icon 应用Icon
	 * @return ICON的绝对路径
	 */
	private String saveAppIcon(String appID, byte[] icon) {
		Log.debug(TAG, "saveAppIcon("+appID+","+icon+")");
		// The file is APPDATADIR + appId + ".png". Null bytes write the default icon only when no
		// file exists, so an icon already downloaded is kept; non-null bytes always overwrite. The
		// path is returned even when the write fails.
		String filepath = Constants.APPDATADIR + appID + ".png";
		File rootFile = new File(Constants.APPDATADIR);
		if (!rootFile.exists()) {
			rootFile.mkdirs();
		}

		try {
			if (icon == null) {
				//没有图标时使用默认图标
				if (!new File(filepath).exists()) {
					FileUtil.saveFileContent(filepath, defaultAppIcon);
				}
				
			} else {
				FileUtil.saveFileContent(filepath, icon);
			}

		} catch (Exception e) {
			Log.error(TAG, "saveAppIcon failed!", e);
		}
		return filepath;
	}

	
	/**
	 * 下载APP最新的版本包
	 *
	 * @param appId 应用ID
	 * @param appVer 程序版本
	 * @param netType 网络类型
	 * @param taskType 任务类型
	 * @param callBack 传输回调
	 * @return
	 */
	private int downloadAppPkg(String appId,String appVer,NetType netType, int taskType, TransferCallBack callBack) {
		Log.info(TAG, "downloadAppPkg("+appId+","+appVer+","+netType+","+callBack+")");
		synchronized (callBackMap) {
			// Creates an empty list even when callBack is null, so that addTransferCallBack can
			// attach a listener to this app later.
			if(callBackMap.get(appId) == null){
				List<TransferCallBack> cList = new ArrayList<TransferCallBack>();
				callBackMap.put(appId, cList);
			}
			if(callBack != null){
				callBackMap.get(appId).add(callBack);
			}
		}
		// The dispatcher is passed on every request, so every event for this download reaches
		// callBackMap through CallBackDispatcher.
		return tranferManager.downloadAppPkg(appId, appVer, netType, taskType, dispatcher);
	}
	
	/**
	 * 添加传输回调并下载应用包
	 *
	 * @param appId 应用ID
	 * @param appVer 程序版本
	 * @param netType 网络类型
	 * @param taskType 任务类型
	 * @param callBack 传输回调
	 * @return
	 */
	public int addTransferCallBack(String appId,String appVer,NetType netType, int taskType, TransferCallBack callBack) {
		Log.info(TAG, "addTransferCallBack appID>>"+appId+" TransferCallBack>>"+callBack);
		synchronized (callBackMap) {
			// A listener is attached only if a list already exists for the app id.
			if(callBackMap.get(appId) != null && callBack != null){
				callBackMap.get(appId).add(callBack);
			}
		}
		// No callback is passed here; listeners in callBackMap are reached only through
		// CallBackDispatcher.
		return tranferManager.downloadAppPkg(appId, appVer, netType, taskType, null);
	}
	
	/**
	 * 移除传输回调
	 *
	 * @param appID 应用ID
	 * @param callBack 传输回调
	 * @return 是否移除成功
	 */
	public boolean removeTransferCallBack(String appID, TransferCallBack callBack) {
		Log.info(TAG, "removeTransferCallBack appID>>"+appID+" TransferCallBack>>"+callBack);
		// Returns false when no list exists for the app, when callBack is null, or when that
		// callback was not registered.
		boolean flag = false;
		synchronized (callBackMap) {
			if(callBackMap.get(appID) != null && callBack != null){
				flag = callBackMap.get(appID).remove(callBack);
			}
		}
		return flag;
	}

	/**
	 * 在callBackMap锁内复制该应用的回调列表，传输线程遍历副本，界面线程可同时增删回调
	 */
	private List<TransferCallBack> copyTransferCallBacks(String appID) {
		synchronized (callBackMap) {
			List<TransferCallBack> callBacks = callBackMap.get(appID);
			// An unknown app id yields an empty list, so the dispatch loops need no null check.
			return callBacks == null ? new ArrayList<TransferCallBack>() : new ArrayList<TransferCallBack>(callBacks);
		}
	}
	
	
	
	/**
	 * Task ids take the form appId_version, split at the first underscore. For example, "app01_12"
	 * gives appId "app01" and version "12".
	 */
	class CallBackDispatcher implements TransferCallBack{

		@Override
		public void onStop(String taskId) {
			String appId = taskId.substring(0, taskId.indexOf("_"));
			// The download flag is cleared before the status is recomputed, whether or not the app
			// is cached.
			updateAppDownlaodFlag(appId,0);

			// Like onFinish and onFailed, the state update is skipped for an app missing from the
			// cache.
			App app = appInfoCacheMap.get(appId);
			if(app != null){
				int download_version = app.getDownload_version();
				int version = app.getVersion();
				int install_version = app.getInstall_version();
				AppStatus status = appDAO.computeAppState(version,download_version,install_version);

				app.setAppStatus(status);
			}
			for(TransferCallBack callBack : copyTransferCallBacks(appId)){
				callBack.onStop(taskId);
			}
		}
		
		@Override
		public void onProgress(String taskId,int progress) {
			Log.debug(TAG, "onProgress("+taskId+","+progress+")");
			String appId = taskId.substring(0, taskId.indexOf("_"));
			for(TransferCallBack callBack : copyTransferCallBacks(appId)){
				 callBack.onProgress(taskId,progress);
			}
		}
		
		@Override
		public void onPause(String taskId) {
			String appId = taskId.substring(0, taskId.indexOf("_"));
			for(TransferCallBack callBack : copyTransferCallBacks(appId)){
				 callBack.onPause(taskId);
			}
		}
		
		@Override
		public void onFinish(String taskId,String path) {
			Log.debug(TAG, "onFinish("+taskId+","+path+")");
			String appId = taskId.substring(0, taskId.indexOf("_"));
			// The version is everything after the first underscore, and Integer.parseInt below
			// needs it to be numeric.
			String ver = taskId.substring(taskId.indexOf("_")+1);

			updateAppDownlaodFlag(appId, 0);

			// When the app is not cached, nothing after the flag reset happens: no version is
			// saved, no listener is called and nothing is installed.
			App app = appInfoCacheMap.get(appId);
			if (app == null) {
				return;
			}
			app.setDownload_version(Integer.parseInt(ver));

			AppStatus appStatus = appDAO.computeAppState(app.getVersion(), app.getDownload_version(), app.getInstall_version());
			app.setAppStatus(appStatus);

			// The database gets the new download version only after the cache, so the two agree
			// once this method returns.
			appDAO.updateAppDownloadVersion(appId, ver);



			//通知上层
			for(TransferCallBack callBack : copyTransferCallBacks(appId)){
				callBack.onFinish(taskId,path);
			}

			//如果是混合应用 应该自动安装
			if(app.getType() == 1){ //安装混合应用
				Log.debug(TAG, "appId>"+appId);
				Log.debug(TAG, "ver>"+ver);

				boolean runningFlag = Was.getInstance().isAppRunning(appId);
				if(runningFlag){//应用仍在运行中 延时安装
					appDAO.insertPreInstallPkg(appId, Integer.parseInt(ver), path);
				}else{

					//====将安装应用和下载应用分开
					installApp(appId,ver,path);
				}
			}else{ //原生应该只需要更改依次状态即可
				// Other types only get a change notice; their installs are detected by
				// NativeAppAddedReceiver.
				for (AppObserver observer : observerList) {
					observer.notifyAppChange(appId);
				}
			}
		}
		
		@Override
		public void onFailed(String taskId, int errorCode, String errMsg) {
			Log.debug(TAG, "onFailed("+taskId+","+errorCode+")");
			String appId = taskId.substring(0, taskId.indexOf("_"));
			updateAppDownlaodFlag(appId, 0);
			App app = appInfoCacheMap.get(appId);

			if(app != null){

				int download_version = app.getDownload_version();
				int version = app.getVersion();
				int install_version = app.getInstall_version();
				AppStatus appStatus = appDAO.computeAppState(version,download_version,install_version);
				app.setAppStatus(appStatus);

				for (TransferCallBack callBack : copyTransferCallBacks(appId)) {
					callBack.onFailed(taskId, errorCode,errMsg);
				}
			}

		}
		
		
	}
	
	/**
	 * 安装应用 
	 *
	 * @param appId 应用ID
	 * @param ver 程序版本
	 * @param path 应用下载存放路径
	 * @return  应用是否安装成功或者本地安装包版本号是否大于已安装版本号
	 */
	private boolean installApp(String appId,String ver,String path){

		Log.debug("WebRuntime", "Module install app appId>"+appId+" version>"+ver+" path>"+path);
		App app = appInfoCacheMap.get(appId);
		// Example: with install_version 5, ver "5" only deletes the package and returns false
		// without notifying anyone. Ver "6" installs the package; success sets the install version
		// to 6, while failure rolls the download version back to 5.
		if(app.getInstall_version() >= Integer.parseInt(ver)){//已经安装过该版本
			File file = new File(path);
			file.delete();//删除下载好的安装包
			Log.debug("WebRuntime", "install version:"+app.getInstall_version()+" >= download version:"+Integer.parseInt(ver));
			return false;
		}else{
			boolean flag = AppManager.getInstance().install(app.getAppId(), app.getAppCode(), ver, path);//调用widget里面的方法安装应用
			File file = new File(path);
			// The package file is deleted after the install attempt, whatever the result.
			file.delete();//删除下载好的安装包
			
		
			Log.debug("WebRuntime", "AppManager install result>"+flag);
			if(flag){ //安装应用成功
				appDAO.updateAppInstallVersion(appId, ver);
				app.setInstall_version(Integer.parseInt(ver));
			} else{ //安装失败 回滚下载状态
				app.setDownload_version(app.getInstall_version());
				appDAO.updateAppDownloadVersion(appId, app.getInstall_version()+"");
			}
			Log.debug("WebRuntime", "Module after install appVersion>"+app.getVersion()+" downloadVerison>"+app.getDownload_version()+" installVersion>"+app.getInstall_version());

			//通知上层app发生变化
			AppStatus status = appDAO.computeAppState(app.getVersion(), app.getDownload_version(), app.getInstall_version());
			app.setAppStatus(status);
			// The download flag is cleared only after the install attempt, so the app counts as
			// downloading until it is installed.
			updateAppDownlaodFlag(appId, 0);
			for (AppObserver observer : observerList) {
				observer.notifyAppChange(appId);
			}
			return flag;
		}

	}
	
	public boolean installAppForWas(String appId){

		// Installs a package that onFinish recorded while the app was running, and returns false
		// when none is recorded. The record is deleted only on success; on failure the package
		// file is deleted and the download version is rolled back to the install version.
		PreInstallApp preInstallApp = appDAO.getPreInstallApp(appId);
		if(preInstallApp == null){
			return false;
		}
		App app = appInfoCacheMap.get(appId);
		App app_forInstall = new App();
		app_forInstall.setAppId(appId);
		app_forInstall.setAppCode(app.getAppCode());
		app_forInstall.setDownload_version(Integer.parseInt(preInstallApp.getVer()));
		boolean flag = AppManager.getInstance().install(app_forInstall.getAppId(), app_forInstall.getAppCode(), String.valueOf(app_forInstall.getDownload_version()), preInstallApp.getPath());

		if(flag){
			appDAO.updateAppInstallVersion(appId, preInstallApp.getVer());
			app.setInstall_version(Integer.parseInt(preInstallApp.getVer()));
			AppStatus status = appDAO.computeAppState(app.getVersion(), app.getDownload_version(), app.getInstall_version());
			app.setAppStatus(status);
			appDAO.deletePreInstallPkg(appId);

			for (AppObserver observer : observerList) {
				observer.notifyAppChange(appId);
			}
		}else{
			app.setDownload_version(app.getInstall_version());
			appDAO.updateAppDownloadVersion(appId, app.getInstall_version()+"");
			File file = new File(preInstallApp.getPath());
			file.delete();

			//通知上层app发生变化
			AppStatus status = appDAO.computeAppState(app.getVersion(), app.getDownload_version(), app.getInstall_version());
			app.setAppStatus(status);

			for (AppObserver observer : observerList) {
				observer.notifyAppChange(appId);
			}
		}

		updateAppDownlaodFlag(appId, 0); //标示应用下载结束

		return flag;
	}
	
	/**
	 * 
	 * 应用是否正在下载
	 */
	public boolean isAppDownloading(String appId) {
		// Reads the download flag from the database rather than from the cache.
		return appDAO.isAppLoad(appId);
	}


	public void updateAppBadge(String appId,int number){
		Log.info(TAG, "updateAppBadge("+appId+","+number+")");
		// Invisible apps keep their count by app code in a separate store. For other apps the
		// cached count changes, and observers are notified, only when the database update reports
		// success.
		if(appDAO.isInvisibleApp(appId)){//特殊处理隐士应用的情况
			App app = appDAO.getSingleApp(appId);
			if(app!=null){
				//更新隐士应用
				appDAO.updateInvisbleAppNum(app.getAppCode(),number);
				for(AppObserver observer:observerList){
					observer.notifyAppChange(appId);
				}
			}
		}else{
			App app = appInfoCacheMap.get(appId);
			boolean flag = appDAO.updateAppNum(appId, number);
			if (flag) {//更新成功
				if(app != null){
					app.setIconNum(number);
				}
				for(AppObserver observer:observerList){
					observer.notifyAppChange(appId);
				}
			}
		}

	}


	/**
	 * 更新AppICONN
	 *
	 * @param appID 应用Id
	 * @param icon 应用图标
	 */
	public void updateAppIcon(String appID, byte[] icon) {
		Log.info(TAG, "updateAppIcon("+appID+")");
		// The icon is saved only when the app is found in the cache or the database. Null bytes
		// leave an existing icon file as it is.
		App app = getApp(appID);
		Log.debug(TAG,"APP:"+app);
		if(app == null){
			app = appDAO.getSingleApp(appID);
		}
		if(app != null){
			saveAppIcon(appID, icon);
			for(AppObserver observer:observerList){
				observer.notifyAppChange(appID);
			}
		}
	}
	
	
	/**
	 * 获取所有安装过的widget
	 *
	 * @return 包含全部widget信息报的列表
	 */
	public List<Widget> getInstalledWidgetList(){
		Log.info(TAG, "getInstalledWidgetList()");
		// Delegates to AppManager without touching the cache.
		return AppManager.getInstance().getInstallWidgetList();
	}
	
	/**
	 * 加载widget视图
	 *
	 * @param widgetID widget ID
	 * @param width 宽度
	 * @param height 高度
	 * @param container 回调的View
	 * @param context 上下文
	 */
	public void getWidgetWebView(int widgetID,int width,int height,WasWebviewContainer container,Context context){
		Log.info(TAG, "getWidgetWebView("+widgetID+","+width+","+height+")");
		// The widget view is delivered through the given container by WidgetExecutor.
		WidgetExecutor.getInstance().showWidget(widgetID, width, height, container,context);
	}

	
	/**
	 * 获取widget情况
	 *
	 * @param place_id 尺寸类型
	 * @return 已安放的widget信息
	 */
	public PlacedWidget getPlacedWidget(String place_id){
		Log.info(TAG, "getPlacedWidget("+place_id+")");
		// Reads the widget placed at this position from the database.
		return appDAO.getPlacedWidget(place_id);
	}
	
	/**
	 * 安放widget
	 *
	 * @param pWidget widget 信息
	 */
	public void setWidget(PlacedWidget pWidget){
		Log.info(TAG, "setWidget("+pWidget+")");
		// Writes the placement straight to the database; no observer is notified.
		appDAO.upDateWidgetInfo(pWidget);
	}
	
	/**
	 * 清空widget
	 *
	 * @param plcaeId  安放位置ID
	 */
	public void clearWidget(String plcaeId){
		Log.info(TAG, "clearWidget("+plcaeId+")");
		// Removes the widget at the given position from the database only.
		appDAO.deletePlacedWidget(plcaeId);
	}
	
	public int getStyleId(){
		Log.info(TAG, "getStyleId()");
		// Reads the stored desktop style id from the database.
		return appDAO.getStyleId();
	}
	
	public void updateStyleId(int styleId){
		Log.info(TAG, "updateStyleId("+styleId+")");
		
		// Writes the desktop style id to the database only.
		appDAO.updateStyleId(styleId);
	}
	
	public void updateAppDownlaodFlag(String appId, int downloadType) {
		// 0 marks the download as ended. UpdateDeskTask also stores App.AppDownloadStatus ordinals
		// here.
		appDAO.updateAppDownlaodFlag(appId,downloadType);
	}

	/**
	 * 更新混合应用信息到数据库
	 *
	 * @param _updateApps 混合应用信息
	 */
	private void updateAppInfoDB(AppInfo[] _updateApps) {
		// Only identity, name, code, version and priority are set, so the update carries no status
		// or icon change. A non-numeric version throws NumberFormatException.
		if(_updateApps != null){
			for (AppInfo info : _updateApps) {
				App app = new App();
				app.setAppId(info.appId);
				app.setAppName(info.appName);
				app.setAppCode(info.appCode);
				app.setVersion(Integer.parseInt(info.version));
				app.setPriority(info.priority);
				app.setType(1);
				appDAO.updateAppInfo(app);
			}
		}
	}

	/**
	 * 更新原生应用信息到数据库
	 *
	 * @param _updateApps 原生应用信息
	 */
	private void updateNativeAppInfoDB(NativeAppInfo[] _updateApps) {
		// Same as updateAppInfoDB, but it also carries the package schema, run URL and plist URL,
		// and sets type 2.
		if(_updateApps != null){
			for (NativeAppInfo info : _updateApps) {
				App app = new App();
				app.setAppId(info.appId);
				app.setAppName(info.appName);
				app.setAppCode(info.appCode);
				app.setVersion(Integer.parseInt(info.version));
				app.setPriority(info.priority);
				app.setType(2);
				app.setNative_app_id(info.pkgSchema);
				app.setStart_command(info.runUrl);
				app.setOta_url(info.plistUrl);
				appDAO.updateAppInfo(app);
			}
		}
	}

	/**
	 * 重置原生应用的下载和安装版本
	 *
	 * @param appId 应用ID
	 */
	public void fixNativeAppState(String appId){
		// Sets both versions to 0 in the cache and the database, so the status is recomputed from
		// (version, 0, 0).
		App nativeApp = appInfoCacheMap.get(appId);
		nativeApp.setDownload_version(0);
		nativeApp.setInstall_version(0);
		nativeApp.setAppStatus(appDAO.computeAppState(nativeApp.getVersion(), nativeApp.getDownload_version(), nativeApp.getInstall_version()));
		appDAO.updateAppDownloadVersion(appId, "0");
		appDAO.updateAppInstallVersion(appId, "0");
	}

	/**
	 * 恢复原生应用的下载版本
	 *
	 * @param appId 应用ID
	 */
	public void recoverNativeAppState(String appId){
		// Sets the download version back to the server version and leaves the install version as
		// it is.
		App nativeApp = appInfoCacheMap.get(appId);
		nativeApp.setDownload_version(nativeApp.getVersion());
		nativeApp.setAppStatus(appDAO.computeAppState(nativeApp.getVersion(), nativeApp.getDownload_version(), nativeApp.getInstall_version()));
		appDAO.updateAppDownloadVersion(appId, nativeApp.getVersion()+"");
	}

	
	
    /**
     * Matches newly installed packages against the native app id of cached apps.
     */
    class NativeAppAddedReceiver extends BroadcastReceiver{  
        /**
         * The length of "package:", the prefix on the broadcast's data string; the package name
         * starts after it.
         */
        private static final int PACKAGE_NAME_START_INDEX = 8;  
        @Override  
        public void onReceive(Context context, Intent intent) {  
            String data = intent.getDataString();  
            if(intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)&&data!=null && data.length()>PACKAGE_NAME_START_INDEX){  
                String packageName = data.substring(PACKAGE_NAME_START_INDEX);  
                // Only the first cached app that is not type 1 and whose native id equals the
                // package is updated, and the method then returns.
                synchronized (appInfoCacheMap) {
                Set<String> keys = appInfoCacheMap.keySet();
                
                for(String id : keys){
                	if(appInfoCacheMap.get(id).getType() == 1){//跳过混合应用
                		continue;
                	}
                	if(packageName.equals(appInfoCacheMap.get(id).getNative_app_id())){
                	App app = appInfoCacheMap.get(id);
                	app.setInstall_version(app.getVersion());
    				
    				//更新状态机
    				app.setAppStatus(appDAO.computeAppState(app.getVersion(), app.getDownload_version(), app.getInstall_version())); 
    				
    				//更新数据库
    				appDAO.updateAppInstallVersion(id, appInfoCacheMap.get(id).getVersion()+"");
    				
    				// Deletes the downloaded APK named appId_version.apk at the root of external
    				// storage, now that the install is done.
    				String tempInstallPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+app.getAppId()+"_"+app.getVersion()+".apk";
    				File file = new File(tempInstallPath);
    				file.delete();
    				
    				//记录版本号
    				recordAppInstallVersion(app.getAppId(), app.getVersion()+"");
    				
    				//发送消息
    				if(observerList != null){
    					for(AppObserver o : observerList){
    						o.notifyAppChange(id);
    					}
    				}
    				return;
                	}
                }
                }
            }  
        }
	}


	/**
	 * 更新强制更新应用ID
	 */
	private void showAppForceUpdateDialog(String appID){
		// A running app in the foreground gets an update dialog, a Wi-Fi variant or a
		// mobile-network variant. A running app in the background is killed. An app that is not
		// running only produces a log line.
		boolean appRuning = Was.getInstance().isAppRunning(appID);
		boolean appIsFront = Was.getInstance().isCurrApp(appID);
		if(appRuning&&appIsFront){
			if(NetworkUtil.getCurrentNetType(context)==NetType.WIFI){
				Was.getInstance().showForceUpdateDialogForWIFI(getInstance().getApp(appID).getAppName()+"应用有新版本，请升级。",appID);
			}else{
				Was.getInstance().showForceUpdateDialogForMobile(appID);
			}
		}else if(appRuning&&!appIsFront){
			Was.getInstance().killApp(appID);
		}else{
			Log.debug("ZHD_", "appRuning:"+appRuning+"appIsFront:"+appIsFront);
		}
	}
	
	/***
	 * 记录应用安装过的版本
	 * @param appID
	 * @param ver
	 */
	public void recordAppInstallVersion(String appID,String ver){
		// Writes the version text to APPDIR + appID + ".ver", creating the app's directory and the
		// file first if they are missing.
		String filePath = Constants.APPDIR+appID+".ver";
		
		File DirFile = new File(Constants.APPDIR+appID);
		if(!DirFile.exists()){
			DirFile.mkdirs();
		}
		File appVersionFile = new File(filePath);
		
		if(!appVersionFile.exists()){
			try {
				Log.info(TAG, appID + ".ver file doesn't exist! so we make a new file");
				appVersionFile.createNewFile();
			} catch (IOException e) {
				Log.error(TAG, "", e);
			}
		}
		try {
			FileUtil.saveFileContent(filePath, String.valueOf(ver).getBytes());
		} catch (IOException e) {
			Log.error(TAG, "", e);
		}
	}
	
	
	/***
	 * 读取版本号文件 看应用版本号和该文件里面的版本号是否一致 若一致 则应该记录为安装过
	 * @param appID 应用ID
	 * @param ver 应用版本号
	 */
	private boolean checkAppIsInstalled(String appID,int ver){
		
		//记录Ver
		String filePath = com.lorretec.evterel.Constants.ROOTDIR + "apps/" + appID + ".ver";
		File filterFile = new File(filePath);
		
		if(filterFile.exists()){
			byte[] content;
			try {
				content = FileUtil.readFileContent(filePath);
				String version = new String(content);
				if(version.equals(String.valueOf(ver))){
					return true;
				}
			} catch (IOException e) {
				Log.error(TAG, "读取文件内容失败。", e);
			}
		}
		
		return false;
	}
	
	/**
	 * 获取应用配置文件路径
	 * @return
	 */
	String getConfigPath(){
		// The per-user directory is checked and created on every call, so callers can write to the
		// returned path at once.
		String configPath = com.lorretec.evterel.Constants.ROOTDIR + "other_config/" + UserManager.getInstance().getCurrUserID() + "/"; 
		FileUtil.checkAndCreateDirs(configPath);
		return configPath+"app_order.txt";
	}


	public Bitmap getAppIcon(String appId){
		Bitmap bitmap;
		try{
			// If the lookup or decoding throws, or the decoded result is null, the bundled default
			// icon bytes are decoded instead.
			App app = getApp(appId);
			if(app == null){
				app = appDAO.getSingleApp(appId);
			}
			String iconPath = app.getIconPath();
			bitmap = BitmapFactory.decodeFile(iconPath);
		}catch(Exception e){
			bitmap =  BitmapFactory.decodeByteArray(defaultAppIcon, 0, defaultAppIcon.length);
		}
		if(bitmap == null){
			bitmap =  BitmapFactory.decodeByteArray(defaultAppIcon, 0, defaultAppIcon.length);
		}
		return bitmap;
	}



}
