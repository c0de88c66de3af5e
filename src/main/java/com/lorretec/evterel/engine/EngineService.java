/*
 * Runs the engine as an Android service and exposes it to app processes through an AIDL binder.
 * onCreate initializes the engine, the transfer broadcaster and the communicator, then marks the
 * application as engine-ready. It also reports a rooted device when configuration disallows root,
 * and schedules a repeating alarm that starts this service every 20 seconds. Most binder calls
 * delegate to a module singleton: the web app runtime for app lifecycle and calls, the transfer
 * manager or ProcessTransferSender for file transfers, the message and app modules for messages
 * and badges, and the clock for time. onStartCommand hands each start intent to the service
 * command manager, and onDestroy releases held locks, unregisters the portal receiver and
 * broadcasts that the service stopped.
 */
package com.lorretec.evterel.engine;

import LordaVik.MsgFormat;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteException;

import com.lorretec.common.config.Config;
import com.lorretec.common.log.Log;
import com.lorretec.common.util.AndroidUtil;
import com.lorretec.common.util.DeviceUtil;
import com.lorretec.evterel.EvteRelApplication;
import com.lorretec.evterel.aidl.AppProcessCallBack;
import com.lorretec.evterel.aidl.AppServiceCallBack;
import com.lorretec.evterel.aidl.EasyMIAIDL;
import com.lorretec.evterel.engine.broadcast.BroadcastSender;
import com.lorretec.evterel.engine.interfaceLayer.DEngineInterface;
import com.lorretec.evterel.engine.interfaceLayer.bean.message.SendMessageResp;
import com.lorretec.evterel.engine.interfaceLayer.bean.user.User;
import com.lorretec.evterel.engine.modal.clock.Clock;
import com.lorretec.evterel.engine.modal.communicator.CommunicatorManager;
import com.lorretec.evterel.engine.modal.transfer.TransferManager;
import com.lorretec.evterel.engine.modal.user.UserManager;
import com.lorretec.evterel.engine.serviceCMD.ServiceCMDManager;
import com.lorretec.evterel.portal.app.App;
import com.lorretec.evterel.portal.app.AppModule;
import com.lorretec.evterel.portal.message.AppMessage;
import com.lorretec.evterel.portal.message.MessageDAO;
import com.lorretec.evterel.portal.message.MessageModule;
import com.lorretec.evterel.portal.user.UserModule;
import com.lorretec.evterel.was.app.AppManager;
import com.lorretec.evterel.was.app.AppRuntimeInfo;
import com.lorretec.evterel.was.webruntime.ParcelableMap;
import com.lorretec.evterel.was.webruntime.Was;

import java.util.List;

/**
 * 引擎后台服务，包含通讯服务和保活功能，是APP与通讯服务通信的入口
 */
public class EngineService extends Service {
	private static final String TAG = "System";
	/**
	 * Each lock is released in onDestroy only when non-null.
	 */
	PowerManager.WakeLock deviceWakeLock;
	WifiManager.WifiLock deviceWifiLock;
	public static final long   DEAMON_WATCHING_PERIOD = 5000;//5S
	
	/**
	 * These helpers pass null as the transfer callback, so pause and stop requests from clients
	 * attach no listener of their own.
	 */
	private void pauseDownLoad(String appID,String url){
		TransferManager.getInstance().pauseDownloadAppRes(appID, url, null);
	};
	private void pauseUpLoad(String appID,String url){
		TransferManager.getInstance().pauseUploadAppRes(appID, url, null);
	};
	private void stopDownLoad(String appID,String url){
		TransferManager.getInstance().stopDownloadAppRes(appID, url, null);
	};
	private void stopUpLoad(String appID,String url){
		TransferManager.getInstance().stopUploadAppRes(appID, url, null);
	};
	/**
	 * Binder returned from onBind; its methods are invoked on binder threads when other processes
	 * call in, so the singletons it forwards to are reached from those threads.
	 */
	private EasyMIAIDL.Stub EvteRelAidl = new EasyMIAIDL.Stub() {
		
		@Override
		public AppRuntimeInfo getAppRuntimeInfo(String appID)
				throws RemoteException {
			return AppManager.getInstance().getAppRuntimeInfo(appID);
		}
		
		@Override
		public int getCurrentNetType() throws RemoteException {
			// Returns 1 only when the user state is ONLINE_LOGIN and 0 for every other state.
			User.UserState us = UserModule.getInstance().getUserState();
			return us == User.UserState.ONLINE_LOGIN?1:0;
		}

		@Override
		public User getCurrentUser() throws RemoteException {
			return UserManager.getInstance().getCurrUser();
		}

		@Override
		public String getAppAccount(String appID) throws RemoteException {
			return DEngineInterface.getInstance().getAppManager().getAppAccount(appID);
		}

		// App lifecycle notifications and callbacks are forwarded unchanged to the web app runtime
		// singleton, which tracks running apps.
		@Override
		public void notifyAppStart(String appID, String processId,AppProcessCallBack cb)
				throws RemoteException {
			Was.getInstance().notifyAppStart(appID, processId, cb);
		}

		@Override
		public void notifyAppExit(String appID,boolean exited,boolean logout) throws RemoteException {
			Was.getInstance().notifyAppExited(appID, exited, logout);
		}


		@Override
		public void notifyAppPause(String appID) throws RemoteException {
			Was.getInstance().notifyAppPaused(appID);
		}

		@Override
		public void notifyAppResume(String appID) throws RemoteException {
			Was.getInstance().notifyAppResume(appID);
		}

		@Override
		public void callApp(String sourceApp, String command, ParcelableMap args) throws RemoteException{
			// Unwraps the parcelable map into its plain arguments, passing null through when the
			// caller sent none.
			Was.getInstance().callApp(sourceApp, command, args==null?null:args.getArgs());
		}

		@Override
		public void startApp(String appID){
			Was.getInstance().loadApp(appID);
		}

		@Override
		public void killApp(String appID){
			Was.getInstance().killApp(appID);
		}

		@Override
		public SendMessageResp sendMessage(String command, byte[] data,String targetAppId,ParcelableMap args,int format) throws RemoteException {
			// format is an index into MsgFormat.values(), and an out-of-range value returns null
			// instead of throwing; for example, if MsgFormat had three constants, 2 would select
			// the last and 3 or -1 would yield null.
			if(format < 0 || format >= MsgFormat.values().length)
				return null;
			MsgFormat mf = MsgFormat.values()[format];
			return DEngineInterface.getInstance().getMessageManager().sendMessage(command, data,targetAppId,args==null?null:args.getArgs(),mf);
		}
		
		@Override
		public void updateAppBadge(String appID, int badgeUpdate) throws RemoteException {
			AppModule.getInstance().updateAppBadge(appID, badgeUpdate);
		}
		
		@Override
		public int getAppBadge(String appID) throws RemoteException {
			// -1 is returned when no app with this id is known; otherwise the app's icon number is
			// returned.
			int badge = -1;
			App app = AppModule.getInstance().getApp(appID);
			if(app!=null)
				badge = app.getIconNum();
			return badge;
		}

		@Override
		public void notifyAppServiceStart(AppServiceCallBack cb) throws RemoteException {
			Was.getInstance().notifyAppServiceStart(cb);
		}

		@Override
		public String[] getRunningApps(){
			return Was.getInstance().getRunningApps();
		}

		@Override
		public boolean captureAppScreen(String appID,int width,int height,String pictureFilepath){			
			return Was.getInstance().captureAppScreen(appID,width,height,pictureFilepath);
		}

		@Override
		public void startDownload(String appID,String url, String savePath,
				int priority) throws RemoteException {
			// Transfers started here go through ProcessTransferSender, so progress, pause, finish
			// and failure reach the client as package-scoped broadcasts rather than binder return
			// values.
			ProcessTransferSender.getInstance().startDownLoad(appID,url, savePath, priority);
		}


		@Override
		public void startUpload(String appID,String url,String savePath, int priority)
				throws RemoteException {
			ProcessTransferSender.getInstance().startUpLoad(appID,url,savePath, priority);
		}

		@Override
		public void pauseDownload(String appID, String url)
				throws RemoteException {
			pauseDownLoad(appID, url);
		}

		@Override
		public void pauseUpload(String appID, String url) throws RemoteException {
			pauseUpLoad(appID, url);		
			}

		@Override
		public int[] getTaskFinishPart(String appID, String url)
				throws RemoteException {
			// Passes the transfer manager's answer for the app and url straight back to the
			// caller.
			return TransferManager.getInstance().getFileTaskFinishPart(appID, url);
		}

		@Override
		public List<AppMessage> getAppMsgList(String appID, int start, int recordCount,
				int mode, boolean[] fieldsDefine, int[] outputArgs)
				throws RemoteException {
			// Paging, mode and field arguments are handed to the DAO unchanged.
			return MessageDAO.getInstance().getAppMsgList(appID, start, recordCount, mode, fieldsDefine, outputArgs);

		}

		@Override
		public void delAppMsg(String id) throws RemoteException {
			MessageModule.getInstance().deleteAppMessage(id);
		
		}

		@Override
		public AppMessage getAppMsg(String appID, String id)
				throws RemoteException {
			// Looked up by message id alone and then checked against the caller, so null is
			// returned both when no message has this id and when it belongs to another app.
			AppMessage am = MessageModule.getInstance().getAppMessageByMsgId(id);
			if(am!=null){
				if(am.getAppId().equals(appID)){
					return am;
				}else{
					return null;
				}			
			}else{
				return null;
			}
		}
		@Override
		public void stopDownload(String appID, String url)
				throws RemoteException {
			stopDownLoad(appID, url);
		}
		@Override
		public void stopUpload(String appID, String url) throws RemoteException {
			stopUpLoad(appID, url);
		}
		@Override
		public String[] getClockTime() throws RemoteException {
			// Returns a two-element array: the clock id at index 0 and the current clock time as a
			// decimal string at index 1.
			String cID = Clock.getInstance().getID();
			String now = String.valueOf(Clock.getInstance().now());
			return new String[]{cID,now};
		}
		};
	@Override
	public IBinder onBind(Intent intent) {
		return EvteRelAidl;
	}
	@Override
	public void onCreate() {
		Log.info(TAG, "EngineService.onCreate()");
		// Order matters: engine modules are set up first, then the transfer broadcaster receives
		// the application context it sends with, then the communicator is started, and only after
		// that is the application flagged engine-ready.
		EngineInitor.getInstance().init(getApplicationContext());
		ProcessTransferSender.getInstance().init(getApplicationContext());
		//启动通讯服务
		CommunicatorManager.getInstance().start(true);
		EvteRelApplication app = (EvteRelApplication) getApplication();
		app.setEngineRead(true);
		
		// The root check runs unless the Engine module's secure.allowDeviceRoot item is true; it
		// defaults to false, and a true value short-circuits the check entirely.
		boolean allowRooted = Config.getInstance().getMoudle("Engine").getBooleanItem("secure.allowDeviceRoot", false);
	    if(!allowRooted && DeviceUtil.checkDeviceIsRoot()){//不允许已rooted的设备则发送广播给App层处理
	        BroadcastSender.getInstance().sendDeviceRootedBC();
		}
		//启动alerm唤醒,保活动作
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// The alarm starts this service every 20*1000 ms with RTC_WAKEUP, first firing at the
		// current time; each firing arrives through onStartCommand, since starting a running
		// service does not call onCreate again.
		Intent intent = new Intent(EngineService.this, EngineService.class);
		// The same intent and request code resolve to the same PendingIntent on every onCreate, so
		// the cancel below removes an alarm left by an earlier run before a new one is set.
		PendingIntent pendIntent = PendingIntent.getService(this, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		//cancel
		am.cancel(pendIntent);
		//restart
		am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 20*1000, pendIntent); // 轮询服务的运行
		//检测portal状态注册
        IntentFilter netFilter = new IntentFilter();
        // Both portal actions are delivered to fReceiver, which is unregistered in onDestroy.
        netFilter.addAction("evteRel.portalStarted");
        netFilter.addAction("evteRel.portalExited");
        AndroidUtil.registerInnerReceiver(this, fReceiver, netFilter);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Every start, including each alarm firing, is given to the command manager together with
		// this service instance.
		ServiceCMDManager.getInstance().execute(intent, this);
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onDestroy() {
		Log.info(TAG, "EngineService.onDestroy()");
		
		//释放资源
		if(deviceWakeLock != null)
			deviceWakeLock.release();
		if(deviceWifiLock != null)
			deviceWifiLock.release();
		if(fReceiver != null)
            unregisterReceiver(fReceiver);
		
		// Sent last, after the locks and the receiver have been released.
		BroadcastSender.getInstance().sendEngineServiceStopBC();
	}
	
    private BroadcastReceiver fReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("evteRel.portalStarted")) {
			} else if (intent.getAction().equals("evteRel.portalExited")) {
			}
		}
	};
}
