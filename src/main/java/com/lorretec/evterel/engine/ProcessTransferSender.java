/*
 * Starts file downloads and uploads through the transfer manager and turns their callbacks into
 * broadcasts limited to this app's own package by setPackage. init must supply a context before
 * any transfer reports back, because every broadcast is sent through it; EngineService calls init
 * in onCreate. Each start method registers a callback that captures the requesting app id and
 * forwards progress, pause, finish and failure as intents keyed by taskID and appID, while stop
 * events are not forwarded.
 */
package com.lorretec.evterel.engine;

import android.content.Context;
import android.content.Intent;

import com.lorretec.evterel.engine.interfaceLayer.TransferCallBack;
import com.lorretec.evterel.engine.modal.transfer.TransferManager;

public class ProcessTransferSender {
	public static final String TAG = "ProcessTransferSender";
	/**
	 * Set by init and read by every send helper; it stays null until init has run.
	 */
	private Context context;
	private static ProcessTransferSender instance = new ProcessTransferSender();

	public static ProcessTransferSender getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
	}
	/**
	 * Action names receivers must register for; they are plain names without a package prefix, and
	 * delivery is limited by setPackage instead.
	 */
	public static final String PROGRESS_ACTION = "onProgress";
	public static final String FINISH_ACTION = "onFinish";
	public static final String PAUSE_ACTION = "onPause";
	public static final String FAILED_ACTION = "onFailed";
	public static final String STOP_ACTION = "onStop";

	/**
	 * Carries the task id reported by the transfer manager, the progress value and the owning app
	 * id.
	 */
	private void sendOnProgess(String appID,String taskId, int progress) {
		Intent intent = new Intent();
		intent.setAction(PROGRESS_ACTION);
		intent.setPackage(context.getPackageName());
		intent.putExtra("taskID", taskId);
		intent.putExtra("progress", progress);
		intent.putExtra("appID", appID);
		context.sendBroadcast(intent);
	}

	/**
	 * path is whatever the transfer manager reported when the task finished.
	 */
	private void sendOnFinish(String appID,String taskId, String path) {
		Intent intent = new Intent();
		intent.setAction(FINISH_ACTION);
		intent.setPackage(context.getPackageName());
		intent.putExtra("taskID", taskId);
		intent.putExtra("path", path);
		intent.putExtra("appID", appID);
		context.sendBroadcast(intent);
	}

	private void sendOnPause(String appID,String taskId) {
		Intent intent = new Intent();
		intent.setAction(PAUSE_ACTION);
		intent.setPackage(context.getPackageName());
		intent.putExtra("taskID", taskId);
		intent.putExtra("appID", appID);				
		context.sendBroadcast(intent);
	}

	/**
	 * Failure intents add errorCode and errMsg to the usual taskID and appID extras.
	 */
	private void sendOnFailed(String appID,String taskId, int errorCode, String errMsg) {
		Intent intent = new Intent();
		intent.setAction(FAILED_ACTION);
		intent.setPackage(context.getPackageName());
		intent.putExtra("taskID", taskId);
		intent.putExtra("appID", appID);
		intent.putExtra("errorCode", errorCode);
		intent.putExtra("errMsg", errMsg);
		context.sendBroadcast(intent);
	}

	/**
	 * Synchronized on the singleton, so concurrent start requests arriving from binder threads
	 * register their transfers one at a time; appID is final so the callback can tag every event
	 * with the requesting app.
	 */
	public synchronized void startDownLoad(final String appID,String url, String savePath,
			int priority) {		
		TransferManager.getInstance().downloadAppRes(appID, url, savePath, priority, new TransferCallBack() {
			
			@Override
			public void onStop(String taskId) {
				//停止事件不转发
			}
			
			@Override
			public void onProgress(String taskId, int progress) {
				sendOnProgess(appID, taskId, progress);
				
			}
			
			@Override
			public void onPause(String taskId) {
				sendOnPause(appID, taskId);
				
			}
			
			@Override
			public void onFinish(String taskId, String path) {
				sendOnFinish(appID, taskId, path);
				
			}
			
			@Override
			public void onFailed(String taskId, int errorCode, String errMsg) {
				sendOnFailed(appID, taskId, errorCode, errMsg);
				
			}
		});

	}

	/**
	 * Same forwarding as startDownLoad, but the transfer is registered through uploadAppRes.
	 */
	public synchronized void startUpLoad(final String appID,String url,String savePath, int priority) {
		
		
		TransferManager.getInstance().uploadAppRes(appID, url, savePath, priority, new TransferCallBack() {
			
			@Override
			public void onStop(String taskId) {
				//停止事件不转发
			}
			
			@Override
			public void onProgress(String taskId, int progress) {
				sendOnProgess(appID, taskId, progress);
			}
			
			@Override
			public void onPause(String taskId) {
				sendOnPause(appID, taskId);
			
			}
			
			@Override
			public void onFinish(String taskId, String path) {
				sendOnFinish(appID, taskId, path);
				
			}
			
			@Override
			public void onFailed(String taskId, int errorCode, String errMsg) {
				sendOnFailed(appID, taskId, errorCode, errMsg);
				
			}
		});
	}
}
