/*
 * Bridges download requests from a web page to AidlManager. doMethod picks an action from the
 * method name. startDownload registers a TransferCallBack whose progress, finish and failure
 * events are pushed back to the page under the caller's callbackID. Pause, stop and
 * getTaskFinishPart identify a task only by appID and url, so they must repeat the url that was
 * given to download.
 */
package com.lorretec.evterel.was.plugin.download;

import com.lorretec.common.log.Log;
import com.lorretec.evterel.aidl.AidlManager;
import com.lorretec.evterel.engine.interfaceLayer.TransferCallBack;
import com.lorretec.evterel.was.plugin.FilePathParser;
import com.lorretec.evterel.was.plugin.Plugin;
import com.lorretec.evterel.was.plugin.PluginResult;
import com.lorretec.evterel.was.webruntime.WasWebview;

import java.util.Map;

public class DownloadPlugin extends Plugin
{
	private final static String TAG = "Plugin";
	public DownloadPlugin()
	{
		super();
		name = "download";
	}
	
	/**
	 * Method names other than the four matched here are ignored, and no result or error reaches
	 * callbackID.
	 */
	@Override
	public void doMethod(final String appID,final String method,final Map<String, String> args,final String callbackID,final WasWebview webview)
	{
		if( "download".equals(method) ){
			startDownload(args, callbackID, webview,appID);
		}else if( "pausedown".equals(method) ){
			pauseDownload(args, callbackID, webview,appID);
		}else if( "stopdown".equals(method) ){
			stopDownload(args, callbackID, webview,appID);
		}else if( "getTaskFinishPart".equals(method)){
			String url = args.get("url");
			// Index 0 of the returned array is reported as progress and index 1 as taskstate, both
			// as decimal strings.
			int [] taskResult = AidlManager.getInstance().getTaskFinishPart(appID, url);
			
			PluginResult r = new PluginResult();
			r.addParam("progress", taskResult[0]+"");
			r.addParam("taskstate", taskResult[1]+"");
			this.sendResult(callbackID, r, webview);
		}
	}
	
	
	private void startDownload(final Map<String, String> args,final String callbackID,final WasWebview webview,final String appID){
		// savepathTemp is the path the page sees in every result; the full path built from it next
		// is the one handed to the download.
		final String savepathTemp = FilePathParser.builderSdcardPathIfNeed(appID, args.get("path"), null);
		//这个路径是给客户端程序调用，得到存放文件实际的地址
		final String savepath = FilePathParser.createFullPath(appID, savepathTemp);
		
		final String url = args.get("url");
		String flagstr = args.get("taskflag");
		String execFlag = args.get("execflag");
		
		// parseBoolean treats a missing or non-"true" value as false. taskflag wins over execflag:
		// both true gives 1, only execflag true gives 3, and neither gives 2.
		boolean bImmadiate = Boolean.parseBoolean(flagstr);
		boolean bExecFlag = Boolean.parseBoolean(execFlag);
		int flag = 2;
		if( bImmadiate ){
			flag = 1;
		}else if( bExecFlag ){
			flag = 3;
		}else{
			flag =  2;
		}
		
		int retCode = AidlManager.getInstance().startDownLoad(appID, url, savepath, flag, new TransferCallBack() {
			@Override
			public void onStop(String taskId) {
				//该url下载任务已被成功停止
			}
			
			@Override
			public void onProgress(String taskId, int progress) {
				PluginResult r = new PluginResult();
				r.addParam("retCode", "0");
				r.addParam("path", savepathTemp);
				r.addParam("progress", progress+"");
				// Progress updates pass an extra true argument that onFinish leaves out, and each
				// carries the same savepathTemp as the final result.
				sendResult(callbackID, r, webview,true);
			}
			
			@Override
			public void onPause(String taskId) {
				//该url下载任务已暂停
			}
			
			@Override
			public void onFinish(String taskId, String path) {
				Log.debug(TAG, "onFinish");
				PluginResult r = new PluginResult();
				r.addParam("retCode", "0");
				// Completion is reported as progress 100 with the page-facing savepathTemp, not
				// the path argument this callback receives.
				r.addParam("progress", "100");
				r.addParam("path", savepathTemp);
				sendResult(callbackID, r, webview);
			}
			
			@Override
			public void onFailed(String taskId, int errorCode, String errMsg) {
				Log.debug(TAG, "onFailed");
				PluginResult r = new PluginResult();
				r.addParam("retCode", errorCode+"");
				// The failure reaches the page through sendError, carrying the engine's errorCode
				// and errMsg.
				sendError(callbackID, errorCode, errMsg, webview);
			}
		});
		
		// A nonzero return means the task was not added, and every such code is reported with the
		// same fixed message.
		if( retCode != 0 ){
			sendError(callbackID, retCode, "add download task failed ,cause user state is not ONLINE_LOGIN", webview);
		}else{
			Log.debug(TAG, "download taskID >>>" + url+ "_"+ savepathTemp);
		}
		
		
	}
	
	
	
	/**
	 * Pause and stop send nothing to callbackID, even on success; the page can check the task with
	 * getTaskFinishPart.
	 */
	private void pauseDownload(final Map<String, String> args,final String callbackID,final WasWebview webview,final String appId){
		String url = args.get("url");
		AidlManager.getInstance().pauseDownLoad(appId, url);
	}
	
	
	private void stopDownload(final Map<String, String> args,final String callbackID,final WasWebview webview,final String appId){
		String url = args.get("url");
		AidlManager.getInstance().stopDownLoad(appId, url);
	}
}
