package com.lorretec.common.task;

import com.lorretec.common.log.Log;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 在一个后台线程中按加入顺序逐个执行任务
 */
public class DaemonTaskRunner {
	private static final String TAG = "DaemonTaskRunner";

	private final LinkedBlockingQueue<DaemonTask> queue = new LinkedBlockingQueue<DaemonTask>();
	private Thread worker;

	public void init(){
		worker = new Thread("DaemonTaskRunner"){
			@Override
			public void run(){
				while(!isInterrupted()){
					DaemonTask task;
					try{
						task = queue.take();
					}catch(InterruptedException e){
						break;
					}
					try{
						task.execute();
					}catch(Throwable e){
						Log.error(TAG, "task " + task.getClass().getName() + " failed!", e);
					}
				}
			}
		};
		worker.setDaemon(true);
		worker.start();
	}

	public void addTask(DaemonTask task){
		queue.add(task);
	}

	/**
	 * 停止后台线程，未执行的任务被丢弃
	 */
	public void finish(){
		if(worker != null){
			worker.interrupt();
			worker = null;
		}
		queue.clear();
	}
}
