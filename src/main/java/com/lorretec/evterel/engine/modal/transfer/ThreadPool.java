/*
 * Runs a fixed set of worker threads fed by one dispatcher thread. beginExecute starts
 * THREAD_COUNT TaskThreads plus a main loop. That loop waits for a free worker (and, in this base
 * version, a connected data link), takes the next task from the BaseTaskPool through
 * getTaskWithRules, and hands it over with setTask. threadLock parks the main loop until a worker
 * finishes or the network or user state changes; taskLock parks it until notifyNewTask signals
 * work, and taskNotified covers a notify that arrives before the wait. Each worker sleeps on its
 * own lockObject between tasks. setTaskPool must be called before beginExecute, and stopExecute
 * clears the loop flags and wakes every waiter.
 */
package com.lorretec.evterel.engine.modal.transfer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lorretec.common.log.Log;
import com.lorretec.common.util.AndroidUtil;
import com.lorretec.evterel.engine.interfaceLayer.CommunicatorManagerInterface;
import com.lorretec.evterel.engine.interfaceLayer.bean.transfer.ClientPkgTaskInfo;
import com.lorretec.evterel.engine.interfaceLayer.bean.transfer.FileTaskInfo;
import com.lorretec.evterel.engine.interfaceLayer.bean.user.User;
import com.lorretec.evterel.engine.modal.communicator.CommunicatorManager;
import com.lorretec.evterel.engine.modal.transfer.task.BaseTask;
import com.lorretec.evterel.engine.modal.transfer.taskpool.BaseTaskPool;

import java.util.ArrayList;
import java.util.List;

/**
 * 线程池 ,控制多个线程执行任务，每个线程负责执行一个任务
 */
public class ThreadPool {

	public static final String TAG = "Engine.ThreadPool";

	/**
	 * 任务最大线程数，默认5条线程
	 */
	protected int THREAD_COUNT = 5;

	/**
	 * 任务线程集合
	 */
	protected List<TaskThread> threadList;

	/**
	 * 执行主循环的线程
	 */
	protected Thread workThread;

	/**
	 * 主线程的线程锁，用于获取不到空闲的工作线程或网络中断等状况时挂起主线程
	 */
	protected Object threadLock = new Object();

	/**
	 * 任务池，用于获取任务线程要执行的任务，由setTaskPool()设置
	 */
	protected BaseTaskPool taskPool;
	
	/**
	 * 任务锁，用于在没有任务可供执行时，挂起主线程的执行
	 */
	protected Object taskLock = new Object();

	/** 在taskLock中读写：notifyNewTask置位，主循环取任务前清除，避免丢失通知 */
	protected boolean taskNotified;
	
	/**
	 * 执行主循环的标志
	 */
	protected boolean mainLoop;

    /**
     * Set in beginExecute; used to register the receiver and, in stopExecute, to unregister it.
     */
    protected Context context;

    protected BroadcastReceiver receiver;
    
	/**
	 * 构造函数 设置该线程池的名称
	 */
	public ThreadPool(String name){
		this.name = name;
	}
	
	/**
	 * Prefix for log lines from the main loop and getAvailableThread.
	 */
	protected String name;
	
	/**
	 * get taskPool
	 * @return
	 */
	public BaseTaskPool getTaskPool() {
		return taskPool;
	}

	/**
	 * 设置线程池的任务池
	 * 
	 * @param taskPool
	 */
	public void setTaskPool(BaseTaskPool taskPool) {
		this.taskPool = taskPool;
	}
	
	/**
	 * 开始执行主循环
	 * @param owner 拥有者
	 *
	 */
	public void beginExecute(Context owner){
		// Workers start before the main loop. Their isFree starts false and turns true only when
		// each parks in checkWait, so early lookups may find no free worker and wait on
		// threadLock.
		threadList = new ArrayList<TaskThread>();	
        //生成最大线程数的线程，并启动
        for (int i = 0; i < THREAD_COUNT; i++) {
            TaskThread p = new TaskThread();
            threadList.add(p);
            p.start();
        }
        this.context = owner;
        this.register();
        mainLoop=true; 
        workThread = new Thread(){
        	public void run(){
        		while (mainLoop) {
        			Log.debug(ThreadPool.TAG,name+"：线程池总线程循环..");
        			// Blocks on threadLock until a worker is free and, in this base version, the
        			// link is connected. It can return with no free worker after a broadcast, in
        			// which case the null check below loops again.
        			main_checkWait();
        			TaskThread freeThread = getAvailableThread();
        			if(freeThread == null){
        				continue;
        			}
        			Log.debug(ThreadPool.TAG,name+"：将要执行任务的空闲线程为 :"+freeThread.getId());
        			// task_checkWait returns null after any wait on taskLock, so the pool is asked
        			// once more; if that is still null the loop starts over.
        			BaseTask task = task_checkWait();
        			if(task==null){
        				//任务锁解除后再取一次任务
        				task = taskPool.getTaskWithRules();
        			}
        			if(task==null){
        				Log.debug(ThreadPool.TAG,name+"：主执行线程 任务锁解除后，再次得到了空任务..");
        				continue;
        			}
        			//这个线程就要执行任务了，立即标记为不空闲
        			freeThread.isFree = false;
        			Log.debug(ThreadPool.TAG,name+"：这个空闲线程 "+freeThread.getId()+" 现在将要执行任务"+task);
        			freeThread.setTask(task);
        			
        			doWaitIfNeeded();
        			
				}
        	}
        };
        workThread.start();
	}
	
	protected void doWaitIfNeeded(){}
	
	/**
	 * 向广播注册几个关心的消息
	 */
	protected void register() {
        // The receiver only wakes the locks; the connection state is re-read from
        // CommunicatorManager in main_checkWait.
        receiver = new DataStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("evteRel.dataConnStateChange");
        filter.addAction("evteRel.userStateChange");
        AndroidUtil.registerInnerReceiver(context, receiver, filter);
	}
	
	/**
	 * 停止执行线程池的主循环，并停止线程池中的每个任务线程
	 */
	public void stopExecute(){
		Log.debug(ThreadPool.TAG, "stopExecute()");
		// mainLoop is cleared before the locks are notified, so the woken main loop exits instead
		// of dispatching. taskNotified is set so a main loop about to wait in task_checkWait skips
		// that wait.
		mainLoop = false;
		synchronized (taskLock) {
			taskNotified = true;
			taskLock.notify();
		}
		synchronized (threadLock) {
			threadLock.notify();
		}
        context.unregisterReceiver(receiver);
		// Each worker gets loopFlag false, its running task's execute flag cleared, and a
		// notifyAll on lockObject, so a parked worker leaves checkWait and its run loop ends.
		for(TaskThread t:threadList){
			t.loopFlag=false;
			t.stopCurrentTask();
			synchronized (t.lockObject) {
				t.lockObject.notifyAll();
			}
		}
		threadList.clear();
	}
	
	protected BaseTask task_checkWait(){
		synchronized (taskLock) {
			// Reset before polling, so a notifyNewTask landing between this poll and the wait
			// below sets the flag again and the wait is skipped.
			taskNotified = false;
		}
		BaseTask task = taskPool.getTaskWithRules();
		Log.debug(ThreadPool.TAG, "得到一个任务 :"+task);
		if(task==null){
			synchronized (taskLock) {
				try {
					if(!taskNotified){
						Log.debug(ThreadPool.TAG,"没有找到要执行的任务，主执行进程挂起..");
						taskLock.wait();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		// Returns null whenever the first poll found nothing, even after being woken; the caller
		// then polls again.
		return task;
	}
	
	protected void main_checkWait(){
		Thread freeThread = getAvailableThread();
		if(freeThread != null){
			Log.debug(ThreadPool.TAG, "得到一个空闲线程 : "+freeThread.getId());
		}
		// Both conditions are re-checked under threadLock because workers, notifyNewTask and the
		// receivers all notify threadLock while holding it, so a change before the wait is seen.
		if(freeThread == null || CommunicatorManager.getInstance().getDataConnectState()==CommunicatorManagerInterface.ConnState.UN_CONNECT){
			synchronized (threadLock) {
				try {
					if(CommunicatorManager.getInstance().getDataConnectState()==CommunicatorManagerInterface.ConnState.UN_CONNECT){
						Log.debug(TAG,"当前网络没连接");
					}else{
						Log.debug(TAG,"没有找到空闲线程");
					}
					if(getAvailableThread() == null || CommunicatorManager.getInstance().getDataConnectState()==CommunicatorManagerInterface.ConnState.UN_CONNECT){
						// Woken by a finishing worker, notifyNewTask, stopExecute or a CONNECT or
						// ONLINE_LOGIN broadcast; if the link still reads UN_CONNECT, the next
						// pass waits again.
						threadLock.wait();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	/**
	 * 让主循环那线程知道，有新任务可执行，唤醒被阻塞的任务锁和线程锁
	 *
	 */
	public void notifyNewTask(){
		Log.debug(TAG, "解除任务锁..");
		// taskNotified is set inside taskLock so a main loop between clearing the flag and waiting
		// sees it. threadLock is notified too, in case the loop is parked waiting for a worker or
		// the connection.
		synchronized (taskLock) {
			taskNotified = true;
			taskLock.notify();
		}
		synchronized (threadLock) {
			threadLock.notify();
		}
	}
	
	/**
	 * 获取一个空闲的任务线程
	 * 
	 * @return
	 */
	protected TaskThread getAvailableThread() {
		Log.debug(ThreadPool.TAG, name+".getAvailableThread()");
		// Returns the first worker in list order whose isFree is true, or null when all are busy
		// or the list is empty. Nothing is reserved, so the caller sets isFree false itself before
		// the next lookup.
		synchronized (threadList) {
			for (TaskThread t : threadList) {
				Log.error(ThreadPool.TAG,name+"：check task["+t.getId()+"],isFree:"+t.isFree);
				if (t.isFree) {
						return t;
				}
			}
			return null;
		}
	}

	/**
	 * 一些广播状态的接收，用于恢复网络
	 */
	class DataStateReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("evteRel.dataConnStateChange")){
                Log.debug(TAG,"收到了连接状态变化的广播");
                CommunicatorManagerInterface.ConnState currentState = (CommunicatorManagerInterface.ConnState)intent.getSerializableExtra("evteRel.dataConnState");//当前状态
                Log.debug(TAG, "当前网络状态为 :" + currentState);
                // Only CONNECT wakes the locks; other states are just logged.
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
                Log.debug(TAG,"收到用户状态变化的广播");
                //收到了用户登录状态发生变化的广播
                User.UserState userState = (User.UserState)intent.getSerializableExtra("evteRel.userState");
                Log.debug(TAG, "当前用户状态 : "+userState);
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

	/**
	 * 执行任务的工作线程
	 */
	class TaskThread extends Thread {

		/**
		 * Assigned by the main thread through setTask, then read and cleared by this worker.
		 */
		private BaseTask task;
		
		/**
		 * 该线程是否在空闲中<br>
		 * 为true时，表示线程正在挂起等待任务执行；为false时，表示有任务在执行
		 */
		volatile boolean isFree;
		
		/**
		 * 工作线程循环的标志
		 */
		boolean loopFlag = true;

		/**
		 * 停止正在执行的任务
		 */
		public void stopCurrentTask() {
			Log.debug(TAG,"stopCurrentTask()");
			if (task != null) {
				// Only clears the task's execute flag through setExecuteFlag(false); this worker
				// thread keeps looping until loopFlag is false.
				task.setExecuteFlag(false);
			}
		}

		public void run() {
			while (loopFlag) {
				Log.debug(ThreadPool.TAG,"工作线程 :" +this.getId() + " 执行中...");
				// Parks until setTask supplies a task or stopExecute wakes it; it may return with
				// task still null.
				checkWait();
				if (task != null) {
					if (task.getTaskInfo() instanceof FileTaskInfo) {
						// 对上传下载文件任务
						Log.debug(ThreadPool.TAG, "工作线程 :" + this.getId()
								+ " 当前执行的任务是 >>"
								+ ((FileTaskInfo)task.getTaskInfo()).getTaskId());
					} else if (task.getTaskInfo() instanceof ClientPkgTaskInfo) {
						// 对文件传送任务
						Log.debug(ThreadPool.TAG,
								"===========> do ClientPkgTaskInfo:"
										+ task.getTaskInfo());
					}

				}
				try {
					if (task != null) {
						isFree = false;
						task.doTask();
					} else {
						Log.debug(ThreadPool.TAG,
								"工作线程 : " + this.getId() + " 被唤醒后，居然没找到可执行的任务!");
					}
				} catch (Exception e) {
					Log.error(ThreadPool.TAG, "执行任务出错", e);
					e.printStackTrace();
				}
				Log.debug(ThreadPool.TAG,
						"工作线程" + this.getId() + " 执行任务结束");
				// task is reset before isFree turns true, so a setTask arriving after this point
				// is kept and checkWait skips its wait. Notifying threadLock lets a main loop
				// waiting for a free worker continue.
				task = null;
				isFree = true;
				synchronized (threadLock) {
					threadLock.notify();
				}
			}
			Log.debug(ThreadPool.TAG,"工作线程 " + this.getId() + " 已经停止");
		}

		/**
		 * 工作线程等待任务时挂起用的锁
		 */
		Object lockObject = new Object();

		private void checkWait() {
			if (task == null) {
				synchronized (lockObject) {
					try {
						// Re-checked under lockObject because setTask assigns the task before
						// taking lockObject. If the task arrived in that gap, the wait is skipped;
						// otherwise setTask's notifyAll cannot run until this thread is waiting.
						if (task == null && loopFlag) {
							Log.debug(ThreadPool.TAG,
									"工作线程 :" + this.getId() + " 没有可执行的任务，挂起!");
							// Set here as well because a new worker's isFree starts false;
							// notifying threadLock wakes a main loop that found no free worker.
							isFree = true;
							synchronized (threadLock) {
								threadLock.notify();
							}
							lockObject.wait();
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}

		/**
		 * 是设置任务的地方
		 * 
		 * @param task
		 */
		public void setTask(BaseTask task) {
			// Assigned outside lockObject; the notifyAll below releases the worker from checkWait.
			// task must not be null, since getTaskInfo is called on it.
			this.task = task;
			if (task.getTaskInfo() instanceof FileTaskInfo) {
				Log.debug(ThreadPool.TAG,
						"工作线程 :" + this.getId() + ", 设置一个任务 :"
								+ ((FileTaskInfo)task.getTaskInfo()).getTaskId());
			}
			synchronized (lockObject) {
				isFree = false;
				lockObject.notifyAll();
			}
		}

	}

}
