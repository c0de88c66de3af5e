/*
 * Keeps an ICE connection alive from the client side. afterCreate starts a thread that
 * periodically refreshes the router session, and afterClose stops it. getProxyObjs resolves the
 * device manager proxy and stores it in the shared proxy map under its object name.
 */
package com.lorretec.evterel.engine.modal.communicator;

import LordaVik.DeviceManagerPrx;
import LordaVik.DeviceManagerPrxHelper;

import Ice.ObjectPrx;

import com.lorretec.common.log.Log;

/**
 * 主动连接
 *
 */
public class ActiveConnection extends ICEConnection {
	public static final String PROXY_OBJ_NAME_DEVICEMANAGER="lordavik.devicemanager";

	private HeartbeatThread heartbeatThread;
	public ActiveConnection(String name){
		super(name);
	}

	@Override
	protected void getProxyObjs() {
		Log.info("ICE", "get devicemanager proxy obj...");
		ObjectPrx objectPrx=communicator.stringToProxy(PROXY_OBJ_NAME_DEVICEMANAGER);
		DeviceManagerPrx deviceManagerPrx=DeviceManagerPrxHelper.checkedCast(objectPrx);
		proxyObjMap.put(PROXY_OBJ_NAME_DEVICEMANAGER, deviceManagerPrx);
	}
	
	@Override
	protected void afterCreate() {
		heartbeatThread=new HeartbeatThread();
		heartbeatThread.start();
	}

	@Override
	protected void afterClose() {
		if(heartbeatThread!=null){
			heartbeatThread.kill();
			heartbeatThread=null;
		}
	}
	
	/**
	 * 心跳线程
	 *
	 */
	private class HeartbeatThread extends Thread{
		private volatile boolean runFlag=true;
		private Object lockObj=new Object();
		
		public void kill(){
			Log.info("HeartBeat", "ActiveConnection heartBeat killed...");
			// Clearing the flag before notifying lets a thread woken from its wait leave the loop
			// at once.
			runFlag=false;
			synchronized (lockObj) {
				lockObj.notifyAll();
			}
		}
		
		public void run(){
			// The refresh period is half the router's session timeout, in seconds: a 60-second
			// timeout gives a refresh every 30 s, well before the session would expire.
			int interval=(int) routerPrx.getSessionTimeout()/2;
			while(runFlag){
				Log.info("HeartBeat", "ActiveConnection heartBeat......");
				try{
					routerPrx.refreshSession();
				}catch (Throwable e) {
					Log.error("HeartBeat", "ActiveConnection heartBeat failed!", e);
					// A failed refresh closes the whole connection and ends the loop without
					// waiting.
					close();
					runFlag=false;
				}
				if(!runFlag){
					break;
				}
				synchronized (lockObj) {
					try {
						lockObj.wait(interval*1000);
					} catch (InterruptedException e) {
						Log.debug("HeartBeat", "", e);
					}
				}
			}
		}
	}
}
