/*
 * Maps the "upload" plugin methods onto AidlManager upload tasks keyed by appID and url.
 * startUpLoad resolves the caller's path to a full file path and checks that the file exists. It
 * then picks a task type and registers a TransferCallBack, whose progress, finish and failure
 * events are sent back on the same callbackID. Pause and stop forward appID and url and send
 * nothing back. "getTaskFinishPart" returns a two-element array as progress and taskresult.
 */
package com.lorretec.evterel.was.plugin.upload;

import com.lorretec.common.log.Log;
import com.lorretec.evterel.aidl.AidlManager;
import com.lorretec.evterel.engine.interfaceLayer.TransferCallBack;
import com.lorretec.evterel.engine.interfaceLayer.bean.transfer.FileTaskInfo;
import com.lorretec.evterel.was.plugin.FilePathParser;
import com.lorretec.evterel.was.plugin.Plugin;
import com.lorretec.evterel.was.plugin.PluginResult;
import com.lorretec.evterel.was.webruntime.WasWebview;

import java.io.File;
import java.util.Map;

/**
 * 上传文件辅助类
 *
 *
 */
public class UploadPlugin extends Plugin{
    private static final String TAG = "Plugin";
    public UploadPlugin(){
        name = "upload";
    }
    @Override
    public void doMethod(String appID, String method, Map<String, String> args,
            String callbackID, WasWebview webview) {
        if("upload".equals(method)){
            startUpLoad( args,callbackID,webview,appID);
        }
        else if("pauseupload".equals(method)){
            pauseUpload( args,callbackID,webview,appID);
        }
        else if("stopupload".equals(method)){
            stopUpload( args,callbackID,webview,appID);
        }
        else if("getTaskFinishPart".equals(method)){
            String url = args.get("url");
            // Slot 0 is sent as progress and slot 1 as taskresult, both converted to strings.
            int[] result = AidlManager.getInstance().getTaskFinishPart(appID, url);
            PluginResult r = new PluginResult();
            r.addParam("progress", result[0]+"");
            r.addParam("taskresult", result[1]+"");
            sendResult(callbackID, r, webview);
        }
    }


    private void startUpLoad(Map<String, String> args,
            final String callbackID, final WasWebview webview,final String appID) {
        final String savepath = args.get("path");
        // A missing path is reported with code -2 and a missing file with 404, so no task is
        // created in either case.
        if(savepath==null){
            sendError(callbackID, -2, "path is null", webview);
        }else{
            // The full path is used for the existence check and for the task, while the caller's
            // relative path is what onFinish reports back.
            final String filePath = FilePathParser.createFullPath(appID, savepath);
            File file = new File(filePath);
            if(!file.exists()){
                sendError(callbackID, 404, "upload file not exist!", webview);
            }
            else
            {
                String url = args.get("url");
                //taskflag/execflag决定上传任务的执行方式
                FileTaskInfo.ExecuteTaskType taskType = FileTaskInfo.ExecuteTaskType.STANDARD;

                String flagstr = args.get("taskflag");
                String execFlag = args.get("execflag");
                // Absent flags parse as false, and taskflag takes precedence: taskflag "true"
                // gives IMMIDIATE even when execflag is also "true". Only execflag "true" gives
                // IMPORTANT, and otherwise STANDARD is kept.
                boolean bImmadiate = Boolean.parseBoolean(flagstr);
                boolean bExecFlag = Boolean.parseBoolean(execFlag);
                if(bImmadiate)
                    taskType = FileTaskInfo.ExecuteTaskType.IMMIDIATE;
                else if(bExecFlag) //execflag为true时作为重要任务
                    taskType = FileTaskInfo.ExecuteTaskType.IMPORTANT;
                // The service receives the enum position plus one, so STANDARD, IMMIDIATE and
                // IMPORTANT depend on the order of their declaration.
                int retCode = AidlManager.getInstance().startUpLoad(appID, url, filePath,taskType.ordinal()+1, new TransferCallBack(){

                    @Override
                    public void onStop(String taskId) {
                    }

                    @Override
                    public void onProgress(String taskId, int progress) {
                        Log.debug(TAG,"progress");
                        PluginResult r = new PluginResult();
                        r.addParam("retCode", "0");
                        r.addParam("progress", progress+"");
                        // Progress may fire many times on one callbackID; each result carries an
                        // extra true argument that the final onFinish result omits.
                        sendResult(callbackID, r, webview,true);
                    }

                    @Override
                    public void onPause(String taskId) {
                    }

                    @Override
                    public void onFinish(String taskId, String path) {
                        Log.debug(TAG,"onFinish");
                        PluginResult r = new PluginResult();
                        r.addParam("progress", "100");
                        r.addParam("retCode", "0");
                        // savepath is the relative path the page supplied, not the path argument
                        // of this callback.
                        r.addParam("path", savepath);
                        sendResult(callbackID, r, webview);
                    }

                    @Override
                    public void onFailed(String taskId, int errorCode, String errMsg) {
                        Log.debug(TAG,"onFailed");
                        sendError(callbackID, errorCode, errMsg, webview);
                    }
                });
                // A nonzero code returned from registering the task is forwarded as an error with
                // a fixed message. In that case the callback events above are not the only report
                // the page receives.
                if(retCode!=0){
                    sendError(callbackID, retCode, "add upload task failed ,cause user state is not ONLINE_LOGIN", webview);
                }else{
                    Log.debug(TAG, "upload taskID >>>"+url+"_"+filePath);
                }
            }
        }
    }

    /**
     * Only url and appId are used; callbackID and webview are accepted but no result is sent.
     */
    private void pauseUpload(Map<String, String> args, final String callbackID, final WasWebview webview, final String appId){
        String url = args.get("url");
        AidlManager.getInstance().pauseUpLoad(appId, url);
    }
    /**
     * Like pauseUpload, the stop request sends no result back to the page.
     */
    private void stopUpload(Map<String, String> args, final String callbackID, final WasWebview webview, final String appId){
        String url = args.get("url");
        AidlManager.getInstance().stopUpLoad(appId, url);
    }
}
