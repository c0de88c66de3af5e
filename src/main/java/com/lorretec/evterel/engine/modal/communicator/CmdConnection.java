/*
 * Runs the command ICE connection. tryConnect starts a ConnectThread that retries doConnect. When
 * afterCreate runs, it reads the lock state from the session, announces CONNECT and starts two
 * heartbeats, a thread and a repeating AlarmManager broadcast, and both send keepAlive2 through
 * the device manager proxy; a failed keep-alive from either one calls
 * CommunicatorManager.closeAndTry. close holds workState at STOP during cleanup and moves it to
 * IDLE, and then afterClose announces UN_CONNECT and stops the connect thread, the heartbeat
 * thread and the alarm. init(Context) must run before afterCreate, because startHeartBeat uses the
 * alarm manager that init sets up.
 */
package com.lorretec.evterel.engine.modal.communicator;

import EvteRel.EvteRelException;

import LordaVik.AppUserManagerPrx;
import LordaVik.AppUserManagerPrxHelper;
import LordaVik.DeviceManagerPrx;
import LordaVik.DeviceManagerPrxHelper;
import LordaVik.LordaVikCallbackPrx;
import LordaVik.LordaVikCallbackPrxHelper;
import LordaVik.LordaVikSessionPrx;
import LordaVik.LordaVikSessionPrxHelper;
import LordaVik.KeepAliveRequest2;
import LordaVik.KeepAliveResponse2Holder;
import LordaVik.MessageManagerPrx;
import LordaVik.MessageManagerPrxHelper;
import LordaVik.ResourceTransferPrx;
import LordaVik.ResourceTransferPrxHelper;
import LordaVik.UserManagerPrx;
import LordaVik.UserManagerPrxHelper;

import Ice.BooleanHolder;
import Ice.Identity;
import Ice.ObjectAdapter;
import Ice.ObjectPrx;
import Ice.StringHolder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

import com.lorretec.common.config.Config;
import com.lorretec.common.log.Log;
import com.lorretec.common.util.AndroidUtil;
import com.lorretec.evterel.engine.broadcast.BroadcastSender;
import com.lorretec.evterel.engine.interfaceLayer.CommunicatorManagerInterface;
import com.lorretec.evterel.engine.modal.device.DeviceManager;

import java.util.Map;
import java.util.UUID;

/**
 * 控制功能用ice连接管理
 */
public class CmdConnection extends ICEConnection {
	public static final String ACTION_HEART_BEAT="heartBeat";

	public static final String PROXY_OBJ_NAME_USERMANAGER="lordavik.usermanager";
	public static final String PROXY_OBJ_NAME_MESSAGEMANAGER="lordavik.messagemanager";
	public static final String PROXY_OBJ_NAME_APPMANAGER="lordavik.appusermanager";
	public static final String PROXY_OBJ_NAME_DEVICEMANAGER="lordavik.devicemanager";
	/**
	 * Servant registered as the session callback in getProxyObjs; it must be set before that runs.
	 */
	private ServerCallback serverCallback;
	private HeartbeatThread heartbeatThread;
	/**
	 * Set by tryConnect and sent in every keep-alive request.
	 */
	private String deviceID;
	private ConnectedObserver observer;
	private Context context;
	private ConnectThread connectThread;
	private AlarmManager mAlarmManager;
	private PendingIntent mPendingIntent;
	/**
	 * True while the repeating alarm is scheduled; stopHeartBeat clears it.
	 */
	private boolean heartBeatFlag=false;
		
	public interface ConnectedObserver{
		public void notifyConnected();
	}
	
	public CmdConnection(String name){
		super(name);
	}
	
	public void setServerCallback(ServerCallback cb){
		serverCallback=cb;
	}

	public void setConnectedObserver(ConnectedObserver o){
		observer=o;
	}
	
	/**
	 * Wakes the heartbeat thread for an immediate keep-alive and also sends one on the calling
	 * thread; a failure of the direct send is only printed and does not trigger a reconnect.
	 */
	public void notifyToHeartbeat(){
		if(heartbeatThread!=null){
			heartbeatThread.notifyToHeartbeat();
		}
		try {
			requestToHeartBeat();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void tryConnect(String deviceID,String endpoint, Map<String, String> ctx) {
		Log.info("ICE", "CmdConnection.tryConnect()");
		this.deviceID=deviceID;
		// An earlier connect thread is killed first, so its retry loop stops at its next check
		// instead of running alongside the new one.
		if(connectThread!=null){
			connectThread.kill();
			connectThread=null;
		}
		connectThread=new ConnectThread(endpoint,ctx);
		connectThread.start();
	}
	@Override
	protected void afterCreate() {
		Log.info("ICE", "CmdConnection.afterCreate()");
		// If getState fails, the error is only logged: the lock state in DeviceManager stays as it
		// was, and CONNECT is broadcast with a null user ID.
		LordaVikSessionPrx lordaVikSessionPrx=LordaVikSessionPrxHelper.checkedCast(sessionPrx);
		boolean lockStateFromServer =false;
		BooleanHolder lockedHolder=new BooleanHolder();
		StringHolder userIDHolder=new StringHolder();
		String userIDFromServer=null;
		try{
			lordaVikSessionPrx.getState(lockedHolder, userIDHolder);
			lockStateFromServer = lockedHolder.value;
			userIDFromServer = userIDHolder.value;
			Log.info("ICE", "getStateFromServer,userIDFromServer:"+userIDFromServer+",lockStateFromServer:"+lockStateFromServer);
			if(lockStateFromServer){
				DeviceManager.getInstance().deviceLocked();
			}else{
				DeviceManager.getInstance().deviceUnLocked();
			}
		}catch (EvteRelException e) {
			Log.error("ICE", "get lockedState and sessionUserID from server failed!)", e);
		}
		
		if(this.observer!=null){
			this.observer.notifyConnected();
			
		}
		BroadcastSender.getInstance().sendCommandConnectionStateChangeBC(CommunicatorManagerInterface.ConnState.CONNECT, userIDFromServer);
		BroadcastSender.getInstance().sendDataConnectionStateChangeBC(CommunicatorManagerInterface.ConnState.CONNECT);

		// A leftover heartbeat thread is killed before a new one starts, so the old loop stops and
		// only the new one keeps sending.
		if(heartbeatThread!=null){
			Log.error("ICE", "CmdConnection heartbeatThread alread exists!!! MUST BE a BUG!!!");
			heartbeatThread.kill();
		}
		heartbeatThread=new HeartbeatThread();
		heartbeatThread.start();
		
		// When no alarm is flagged as scheduled, any pending one is cancelled first. When one is
		// flagged, scheduling again with the same PendingIntent replaces it. Either way, a single
		// repeating alarm remains.
		if(!heartBeatFlag){
			stopHeartBeat();
		}
		
		startHeartBeat();
		
		// The certificate check runs on its own thread, so afterCreate returns without waiting for
		// it.
		Thread t=new Thread(new Runnable(){
			@Override
			public void run() {
				DeviceManager.getInstance().checkAndUpdateDeviceCert();
			}
		});
		t.start();
	}

	/**
	 * Repeated calls do nothing once workState is IDLE or STOP. STOP is held during cleanup, so a
	 * ConnectThread that finishes doConnect in the meantime finds STOP or IDLE and closes again;
	 * afterClose runs only after the state is back to IDLE.
	 */
	@Override
	public synchronized void close() {
		Log.info("ICE", name+".close(),WorkState="+workState);
		if(workState==WorkState.IDLE || workState==WorkState.STOP){
			return;
		}
		workState=WorkState.STOP;
		cleanup();
		workState=WorkState.IDLE;
		afterClose();
	}

	@Override
	protected void afterClose() {
		Log.info("ICE", "CmdConnection.afterClose()");
		BroadcastSender.getInstance().sendCommandConnectionStateChangeBC(CommunicatorManagerInterface.ConnState.UN_CONNECT);
		BroadcastSender.getInstance().sendDataConnectionStateChangeBC(CommunicatorManagerInterface.ConnState.UN_CONNECT);
		// Killing the connect thread here ends any retry loop, so a closed connection does not
		// reconnect by itself.
		if(connectThread!=null){
			connectThread.kill();
			connectThread=null;
		}
		if(heartbeatThread!=null){
			heartbeatThread.kill();
			heartbeatThread=null;
		}
		stopHeartBeat();
	}
	
	/**
	 * Builds the PendingIntent for the "heartBeat" broadcast with request code 0 and
	 * FLAG_UPDATE_CURRENT, so later calls reuse the same intent. It also registers the receiver
	 * that turns each alarm into a keep-alive.
	 */
	public void init(Context context){
		this.context=context;
		mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		mPendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_HEART_BEAT), PendingIntent.FLAG_UPDATE_CURRENT);
		HeartBeatReceiver receiver = new HeartBeatReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_HEART_BEAT);
		AndroidUtil.registerInnerReceiver(context, receiver, filter);
		
	}
	
	private void startHeartBeat() {
		// The interval comes from server.heartBeatInterval in the Engine config, in seconds, with
		// a default of 30. With 30, the alarm first fires now and then roughly every 30000 ms.
		// ELAPSED_REALTIME alarms do not wake a sleeping device.
		int interval = Config.getInstance().getMoudle("Engine").getIntItem("server.heartBeatInterval", 30);
		long triggerAtTime = SystemClock.elapsedRealtime();
		mAlarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, triggerAtTime, interval * 1000, mPendingIntent);
		heartBeatFlag=true;
	}

	private void stopHeartBeat() {
		// Tolerates being called before init, when there is nothing to cancel.
		if(mAlarmManager!=null&&mPendingIntent!=null){
			mAlarmManager.cancel(mPendingIntent);				
		}
		heartBeatFlag=false;
	}
	
	private void requestToHeartBeat() throws Exception {
		KeepAliveRequest2 reqMsg=new KeepAliveRequest2();
		reqMsg.deviceID = deviceID;
		KeepAliveResponse2Holder respMsg=new KeepAliveResponse2Holder();
		// The proxy comes from the map that getProxyObjs fills. If it is absent, the null
		// dereference throws, and callers treat that like any failed keep-alive.
		DeviceManagerPrx deviceManagerPrx=(DeviceManagerPrx) CmdConnection.this.proxyObjMap.get(PROXY_OBJ_NAME_DEVICEMANAGER);
		deviceManagerPrx.keepAlive2(reqMsg, respMsg);
	}
	
	/**
	 * 连接线程
	 *
	 */
	private class ConnectThread extends Thread{
		private Object mLockObj=new Object();
		private volatile boolean runFlag;
		private String endpoint;
		private Map<String, String> ctx;
		
		public ConnectThread(String endpoint, Map<String, String> ctx){
			this.endpoint=endpoint;
			this.ctx=ctx;
			runFlag=true;
		}
		
		public void kill(){
			runFlag=false;
			synchronized (mLockObj) {
				// notify wakes the 2-second wait, so the loop rechecks runFlag at once.
				mLockObj.notify();
			}
		}
		
		/**
		 * Retries every 2 s until doConnect succeeds, kill() is called, or close() sets STOP, also
		 * after an exception from doConnect.
		 */
		public void run(){
			int tryTimes=0;
			// TRYING is set before the first attempt; close() treats it as an active state and
			// switches it to STOP.
			workState=WorkState.TRYING;
			while(runFlag){
				tryTimes++;
				BroadcastSender.getInstance().sendCommandConnectionStateChangeBC(CommunicatorManagerInterface.ConnState.CONNECTING, "");
				try {
					// If close() ran since the last attempt, the state is STOP here; the loop
					// settles it to IDLE and exits without connecting.
					if(workState==WorkState.STOP){
						workState=WorkState.IDLE;
						break;
					}
					Log.info("ICE", "CmdConnection tryTimes:"+tryTimes);
					
					if(doConnect(deviceID,endpoint, ctx)){
						// Locks the same monitor as close(). If close() ran during doConnect, the
						// state is STOP or IDLE. Setting CONNECT first keeps close() from
						// returning early, so the new session is torn down instead of left open.
						synchronized (CmdConnection.this) {
							boolean closed=workState==WorkState.STOP || workState==WorkState.IDLE;
							workState=WorkState.CONNECT;
							if(closed){
								close();
							}
						}
						break;
					}
					if(workState==WorkState.STOP){
						workState=WorkState.IDLE;
						break;
					}
					// A false return from doConnect is reported as UN_CONNECT before the next
					// 2-second wait.
					BroadcastSender.getInstance().sendCommandConnectionStateChangeBC(CommunicatorManagerInterface.ConnState.UN_CONNECT, "");
				} catch (Exception e) {
					Log.error("ICE", "Create cmd conn failed!", e);
					BroadcastSender.getInstance().sendCommandConnectionStateChangeBC(CommunicatorManagerInterface.ConnState.UN_CONNECT, "");
				}
				try {
					synchronized (mLockObj) {
						mLockObj.wait(2000);
					}
				} catch (InterruptedException e) {
					Log.debug("ICE", "", e);
				}
			}
		}
	}
	
	/**
	 * 定时心跳广播接收
	 *
	 */
	class HeartBeatReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// The keep-alive is a remote call, so each alarm runs it on a new thread. On failure,
			// the alarm is cancelled before closeAndTry, so no further alarms fire against the
			// broken connection.
			if(intent.getAction().equals(ACTION_HEART_BEAT)){
				new Thread(new Runnable(){
					@Override
					public void run() {
						try{
							Log.info("AlarmHeartBeat", "Alarm HeartBeat...");
							requestToHeartBeat();
						}catch (Exception e) {
							Log.error("AlarmHeartBeat", "Alarm HeartBeat failed ...", e);
							stopHeartBeat();
							CommunicatorManager.getInstance().closeAndTry();
						}
					}
				}).start();
			}
		}
	}
	
	/**
	 * 心跳线程
	 *
	 */
	private class HeartbeatThread extends Thread{
		private volatile boolean runFlag=true;
		
		public void kill(){
			Log.info("HeartBeat", "CmdConnection heartBeat["+this.getId()+"] killed...");
			runFlag=false;
			synchronized (this) {
				this.notifyAll();
			}
		}
		
		/**
		 * Ends the current wait early; the loop then sends a keep-alive straight away and starts a
		 * fresh full interval.
		 */
		public void notifyToHeartbeat(){
			Log.info("HeartBeat", "CmdConnection notifyToHeartbeat...");
			synchronized (this) {
				this.notifyAll();
			}
		}
		
		public void run(){
			// Uses the same config key and default as the alarm: 30 seconds gives a wait of 30000
			// ms between keep-alives.
			int interval=Config.getInstance().getMoudle("Engine").getIntItem("server.heartBeatInterval", 30);
			while(runFlag){
				Log.info("HeartBeat", "CmdConnection heartBeat["+this.getId()+"] ......");
				try{
					requestToHeartBeat();
				}catch (Exception e) {
					Log.error("HeartBeat", "CmdConnection heartBeat["+this.getId()+"] failed!", e);
					// Only a thread that was not already killed triggers closeAndTry, so a failure
					// during shutdown does not start a reconnect.
					if(runFlag){
						runFlag=false;
						CommunicatorManager.getInstance().closeAndTry();
					}
				}
				if(!runFlag){
					break;
				}
				synchronized (this) {
					try {
						this.wait(interval*1000);
					} catch (InterruptedException e) {
						Log.debug("HeartBeat", "", e);
					}
				}
			}
		}
	}
	
	/**
	 * Resolves five service proxies with checkedCast and stores each one under its object name;
	 * the resource transfer proxy uses a literal name rather than a constant.
	 */
	@Override
	protected void getProxyObjs() {
		Log.info("ICE", "get usermanager proxy obj...");
		ObjectPrx objectPrx=communicator.stringToProxy(PROXY_OBJ_NAME_USERMANAGER);
		UserManagerPrx userPrx=UserManagerPrxHelper.checkedCast(objectPrx);
		proxyObjMap.put(PROXY_OBJ_NAME_USERMANAGER, userPrx);
		
		Log.info("ICE", "get messagemanager proxy obj...");
		objectPrx=communicator.stringToProxy(PROXY_OBJ_NAME_MESSAGEMANAGER);
		MessageManagerPrx messagePrx=MessageManagerPrxHelper.checkedCast(objectPrx);
		proxyObjMap.put(PROXY_OBJ_NAME_MESSAGEMANAGER, messagePrx);
		
		Log.info("ICE", "get appusermanager proxy obj...");
		objectPrx=communicator.stringToProxy(PROXY_OBJ_NAME_APPMANAGER);
		AppUserManagerPrx appPrx=AppUserManagerPrxHelper.checkedCast(objectPrx);
		proxyObjMap.put(PROXY_OBJ_NAME_APPMANAGER, appPrx);
		
		Log.info("ICE", "get devicemanager proxy obj...");
		objectPrx=communicator.stringToProxy(PROXY_OBJ_NAME_DEVICEMANAGER);
		DeviceManagerPrx deviceManagerPrx=DeviceManagerPrxHelper.checkedCast(objectPrx);
		proxyObjMap.put(PROXY_OBJ_NAME_DEVICEMANAGER, deviceManagerPrx);
		
		Log.info("ICE", "get resourcetransfer proxy obj...");
		objectPrx=communicator.stringToProxy("lordavik.resourcetransfer");
		ResourceTransferPrx transferPrx=ResourceTransferPrxHelper.checkedCast(objectPrx);
		proxyObjMap.put("lordavik.resourcetransfer", transferPrx);
		

		try{
			// The callback adapter goes through the router. The callback identity gets a fresh
			// random name and the router's client category, and the resulting proxy is handed to
			// the session so the server can reach serverCallback. Any failure here becomes a
			// RuntimeException that carries the cause.
			ObjectAdapter adapter=communicator.createObjectAdapterWithRouter("MOSSECallback", routerPrx);
			adapter.activate();
			Identity callbackId=new Identity();
			callbackId.name=UUID.randomUUID().toString();
			callbackId.category=routerPrx.getCategoryForClient();
			ObjectPrx callback=adapter.add(serverCallback, callbackId);
			LordaVikCallbackPrx callbackPrx=LordaVikCallbackPrxHelper.checkedCast(callback);
			LordaVikSessionPrx lordaVikSessionPrx=LordaVikSessionPrxHelper.checkedCast(sessionPrx);
			lordaVikSessionPrx.setCallback(callbackPrx);
		}catch(Exception e){
			throw new RuntimeException("set ServerCallback on Cmd Connection failed!",e);
		}
	}
}
