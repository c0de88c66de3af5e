/*
 * Specializes the generic task thread pool for client-package transfer. The worker count comes
 * from the constructor, and the main loop pauses three seconds after handing out each task. It
 * blocks only while every worker is busy, without checking the data connection. A receiver
 * registered at start wakes the main loop's task and thread locks when the data connection becomes
 * CONNECT or the user state becomes ONLINE_LOGIN.
 */
package com.lorretec.evterel.engine.modal.transfer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lorretec.common.log.Log;
import com.lorretec.common.util.AndroidUtil;
import com.lorretec.evterel.engine.interfaceLayer.CommunicatorManagerInterface;
import com.lorretec.evterel.engine.interfaceLayer.bean.user.User;

/**
 * Client包传输线程池
 */
public class ClientPkgThreadPool extends ThreadPool {

	public ClientPkgThreadPool(int maxThreadCount){
		super("ClientPkgThreadPool");
		// Must be set before beginExecute, which reads THREAD_COUNT to decide how many workers to
		// create; for example 2 starts two workers instead of the default 5.
		THREAD_COUNT = maxThreadCount;		
	}
	
	@Override
	protected void doWaitIfNeeded() {
		
		//每分配一个任务后休眠3秒，让主循环变慢
		try {
			// Runs on the main loop thread right after setTask, so at most one task is dispatched
			// every three seconds; an interrupt only ends the pause early.
			Thread.sleep(3000);
			Log.debug(ThreadPool.TAG, "client pool sleep 3 secends...");
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 向广播注册几个关心的消息
	 */
	@Override
	protected void register() {
        // Replaces the base DataStateReceiver; it is kept in receiver so stopExecute can
        // unregister it.
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("evteRel.dataConnStateChange");
        filter.addAction("evteRel.userStateChange");
        AndroidUtil.registerInnerReceiver(context, receiver, filter);
	}
	
	/**
	 * 线程池主循环判断：
	 * 只在没有空闲线程时挂起主线程
	 */
	@Override
	protected void main_checkWait() {
		Thread freeThread = getAvailableThread();
		if(freeThread != null){
			System.out.println("freeThread "+freeThread.getId());
		}
		// Unlike the base version, an UN_CONNECT data connection does not block here. The
		// free-thread check is repeated under threadLock, so a worker that frees itself and
		// notifies threadLock between the two checks is not missed.
		if(freeThread == null){
			synchronized (threadLock) {
				try {
					Log.error(ThreadPool.TAG,"=======================================================no free thread");
					if(getAvailableThread() == null){
						threadLock.wait();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 接收网络状态和用户状态的变化，
	 * 网络连接上或用户登录时，notify唤醒当前被挂起的任务锁和线程锁
	 */
	class MyReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("evteRel.dataConnStateChange")){
                Log.debug(TAG,"收到了连接状态变化的广播");
                CommunicatorManagerInterface.ConnState currentState = (CommunicatorManagerInterface.ConnState)intent.getSerializableExtra("evteRel.dataConnState");//当前状态
                Log.debug(TAG, "当前网络状态为 :" + currentState);
                // Both locks are notified so the main loop resumes whether it is parked waiting
                // for a task or for a free worker.
                if(currentState==CommunicatorManagerInterface.ConnState.CONNECT){
                    //激活线程池和网络状态等待锁
                    synchronized(taskLock){
                        taskLock.notify();
                    }
                    synchronized (threadLock) {
                        threadLock.notify();
                    }

                }
            }else if(intent.getAction().equals("evteRel.userStateChange")){
                Log.debug(TAG,"received ACTION_USERSTATE broadCast!!!!");
                //收到了用户登录状态发生变化的广播
                User.UserState userState = (User.UserState)intent.getSerializableExtra("evteRel.userState");
                Log.debug(TAG,"Userstate is "+userState);
                // A user state of ONLINE_LOGIN wakes both locks the same way; any other state is
                // only logged.
                if(userState==User.UserState.ONLINE_LOGIN){
                    //激活线程池和网络状态等待锁
                    synchronized(taskLock){
                        taskLock.notify();
                    }
                    synchronized (threadLock) {
                        threadLock.notify();
                    }
                }
            }
		}
		
	}

}
