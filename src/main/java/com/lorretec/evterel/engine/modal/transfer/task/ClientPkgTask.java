/*
 * Downloads a client update package in chunks over an index Ice proxy into the external storage
 * root as <version>.apk, and sends progress, finish, stop and failure to every registered
 * callback. doTask opens the file and obtains one proxy for a timestamp request id. It then loops:
 * it checks TransferDAO for a user stop, checks for completion, login and network state, requests
 * the next byte range, writes the returned bytes at the matching offset and persists the new
 * finish offset. A stop, a server error, or an EvteRelException while the data connection is
 * CONNECT deletes the task record, the pool entry and normally the file. Going offline and
 * transport exceptions only end the loop, leaving all of these in place.
 */
package com.lorretec.evterel.engine.modal.transfer.task;

import EvteRel.EvteRelException;

import LordaVik.PackageManagerPrx;
import LordaVik.PortalDownloadReq;
import LordaVik.PortalDownloadResp;
import LordaVik.PortalDownloadRespHolder;

import Ice.ConnectionLostException;
import Ice.TimeoutException;

import android.os.Environment;

import com.lorretec.common.log.Log;
import com.lorretec.common.util.NetworkUtil;
import com.lorretec.evterel.engine.interfaceLayer.CommunicatorManagerInterface;
import com.lorretec.evterel.engine.interfaceLayer.TransferCallBack;
import com.lorretec.evterel.engine.interfaceLayer.bean.transfer.ClientPkgTaskInfo;
import com.lorretec.evterel.engine.interfaceLayer.bean.transfer.FileTaskInfo;
import com.lorretec.evterel.engine.interfaceLayer.bean.user.User;
import com.lorretec.evterel.engine.modal.communicator.CommunicatorManager;
import com.lorretec.evterel.engine.modal.transfer.TransferDAO;
import com.lorretec.evterel.engine.modal.transfer.taskpool.ClientPkgTaskPool;
import com.lorretec.evterel.engine.modal.user.UserManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

/**
 * 类说明 ： 客户端更新包传输任务
 */
public class ClientPkgTask extends BaseTask {

    public static final String TAG = "Engine.clientPkgTask";

    /**
     * The constructor's callback becomes both the callBack field and the first listener entry, and
     * a null callback registers no listener; every notification in this class goes through
     * callBackList.
     */
    public ClientPkgTask(ClientPkgTaskPool taskPool, ClientPkgTaskInfo taskInfo,
            TransferCallBack callBack) {
        this.taskPool = taskPool;
        this.taskInfo = taskInfo;
        if (callBack != null) {
            this.callBack = callBack;
            callBackList.add(callBack);
        }
        communicatorManager = CommunicatorManager.getInstance();
        transferDAO = TransferDAO.getInstance();
    }

    /**
     * Vector, so concurrent addCallBack and removeCallBack calls are synchronized. Notifiers
     * iterate over a copy, so a listener that adds or removes itself while being notified does not
     * disturb the loop.
     */
    private Vector<TransferCallBack> callBackList = new Vector<TransferCallBack>();

    public void addCallBack(TransferCallBack callBack) {
        callBackList.add(callBack);
    }

    public void removeCallBack(TransferCallBack callBack) {
        callBackList.remove(callBack);
    }

    @Override
    public void doTask() {
        super.doTask();
        // The millisecond timestamp keys the index communicator, and the same id is passed to
        // closeIndexCommunicator on the exit paths that run after the proxy is obtained.
        String requestId=System.currentTimeMillis()+"";
        
        ClientPkgTaskInfo info = (ClientPkgTaskInfo) taskInfo;
        // 保存路径
        String save_path = Environment.getExternalStorageDirectory() + "/" + info.getVersion()
                + ".apk";
        this.executeFlag = true;
        File file = new File(save_path);
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "rw");
        } catch (FileNotFoundException e1) {
            closeRaf(raf);
            e1.printStackTrace();
            executeFlag = false;
            doDeleteTaskWhenError(callBack, info.getTaskId(), -1, "file open error.");
            return;
        }
        LordaVik.PackageManagerPrx packageProxy=(PackageManagerPrx) communicatorManager.getIndexIceProxy("lordavik.packagemgr",requestId);
        // A missing proxy ends the task silently: no callback fires, and the task record stays in
        // the DAO and in the pool.
        if(packageProxy==null){
            closeRaf(raf);
            executeFlag=false;
            return;
        }
        while (executeFlag) {
            // 检查是否停止
            FileTaskInfo.TranferUserAction action = transferDAO.getClientPkgUserAction(info.getTaskId());
            if (action == FileTaskInfo.TranferUserAction.STOP) {
                // The file is closed before the stop callbacks and the delete, so no open handle
                // remains on the file being removed.
                closeRaf(raf);
                doDeleteTaskWhenStop(info.getTaskId(), save_path);
                doDeleteCurrentFile(save_path);
                CommunicatorManager.getInstance().closeIndexCommunicator(requestId);
                return;
            }
            // Catches a task whose known size has already been reached, for example size 1000 and
            // finish_part 1000, and reports it finished without sending another request.
            if (info.getSize() > 0 && info.getFinish_part() >= info.getSize()) {
                // 任务下载完成
                doDeleteTask(callBack, info.getTaskId(), save_path);
                closeRaf(raf);
                CommunicatorManager.getInstance().closeIndexCommunicator(requestId);
                return;
            }
            // 检查用户是否在线
            if (UserManager.getInstance().getUserState() != User.UserState.ONLINE_LOGIN
                    || NetworkUtil.getConnectedNetWork(context) == null) {
                // Being offline or having no connected network ends the loop without callbacks,
                // keeping the partial file, the task record and its last saved finish offset.
                closeRaf(raf);
                executeFlag = false;
                CommunicatorManager.getInstance().closeIndexCommunicator(requestId);
                return;
            }
            try {

                // 創建請求、響應類
                PortalDownloadReq request = new PortalDownloadReq();
                PortalDownloadRespHolder holder = new PortalDownloadRespHolder();

                // 設置請求參數
                request.visbleVersion = info.getVersion();
                request.pkgType = info.getType();
                // Range trace with PACKAGE_SIZE 64000: finish_part 0 asks for bytes 0 to 64001;
                // after a response ending at 64001, finish_part becomes 64001 and the next request
                // covers 64002 to 128002.
                request.startByte = info.getFinish_part() == 0 ? 0 : info.getFinish_part() + 1;
                request.endByte = info.getFinish_part() + 1 + PACKAGE_SIZE;

                // 獲取響應
                packageProxy.download(request, holder);
                PortalDownloadResp response = holder.value;

                if (response.retCode == 0) {
                    // Size 0 means the total is not yet known. The first successful response
                    // records totalBytes in the DAO and in info and pre-sizes the file, so later
                    // seeks land inside a file of its final length.
                    if (info.getSize() == 0) {
                        // 更新任务大小
                        transferDAO
                                .updateClientPkgTaskSize(info.getTaskId(), holder.value.totalBytes);
                        info.setSize(holder.value.totalBytes);
                        raf.setLength(holder.value.totalBytes);
                    }
                    int retEnd = holder.value.endByte;
                    // The write offset repeats the start-byte formula using the not-yet-advanced
                    // finish_part, so each chunk lands exactly where it was requested.
                    raf.seek(info.getFinish_part() == 0 ? 0 : info.getFinish_part() + 1);
                    raf.write(holder.value.content);
                    // The percent is the end byte over the total size, truncated: endByte 64001 of
                    // 256000 gives 0.25, which is reported as 25.
                    float progress = (float) holder.value.endByte / info.getSize();
                    for (TransferCallBack backHandler : new Vector<TransferCallBack>(callBackList)) {
                        backHandler.onProgress(info.getTaskId(), (int) (progress * 100));
                    }
                    Log.debug(TAG, "responce : endBytes>>" + (float) holder.value.endByte);
                    // A returned end at or past size minus one completes the download, for example
                    // size 100000 and endByte 99999; doDeleteTask here only notifies listeners, so
                    // the DAO record is kept.
                    if (retEnd >= info.getSize() - 1) {

                        // 文件完成时，完成进度设为-2
                        transferDAO.updateClientPkgTaskFinishPart(info.getTaskId(), -2);
                        doDeleteTask(callBack, info.getTaskId(), save_path);
                        closeRaf(raf);
                        CommunicatorManager.getInstance().closeIndexCommunicator(requestId);
                        return;
                    } else {
                        info.setFinish_part(holder.value.endByte);
                        // The offset is persisted only while executeFlag is still set. A task
                        // cleared through setExecuteFlag during the request keeps its previous
                        // offset in the DAO, even though info moves on.
                        if (executeFlag) {
                            transferDAO.updateClientPkgTaskFinishPart(info.getTaskId(),
                                    retEnd);
                        }
                        Log.debug(TAG, "callback>>" + callBack);
                    }
                } else {
                    // 下载错误
                    Log.debug(TAG, "retCode is not 0....retCode is "
                            + holder.value.retCode);
                    closeRaf(raf);
                    doDeleteTaskWhenError(callBack, info.getTaskId(), holder.value.retCode,
                            "ice server error.");
                    doDeleteCurrentFile(save_path);
                    CommunicatorManager.getInstance().closeIndexCommunicator(requestId);
                    return;
                }
            } catch (EvteRelException e) {
                // 对象不可达
                Log.error(TAG, "pkgTask : IceException");
                e.printStackTrace();
                // With the data connection UN_CONNECT the task just ends and stays in place; with
                // CONNECT it is failed and its file deleted; any other state closes this request's
                // communicator, and the loop runs again with the same proxy.
                if (CommunicatorManager.getInstance().getDataConnectState() == CommunicatorManagerInterface.ConnState.UN_CONNECT) {
                    closeRaf(raf);
                    executeFlag = false;
                    CommunicatorManager.getInstance().closeIndexCommunicator(requestId);
                    return;
                } else {
                    if (CommunicatorManager.getInstance().getDataConnectState() == CommunicatorManagerInterface.ConnState.CONNECT) {
                        closeRaf(raf);
                        doDeleteTaskWhenError(callBack, info.getTaskId(), -1, "Not connect to server.");
                        doDeleteCurrentFile(save_path);
                        CommunicatorManager.getInstance().closeIndexCommunicator(requestId);
                        return;
                    }
                }
                CommunicatorManager.getInstance().closeIndexCommunicator(requestId);
            } catch (Exception e) {
                Log.error(TAG, "ClientPkgTask : OtherException",e);
                closeRaf(raf);
                executeFlag = false;
                // Every other exception ends the task without failing it; Ice timeouts and lost
                // connections are also reported to CommunicatorManager as a failed server link.
                if (e instanceof TimeoutException
                        || e instanceof ConnectionLostException) {
                    CommunicatorManager.getInstance().notifyCommToServerFailed();
                }
                CommunicatorManager.getInstance().closeIndexCommunicator(requestId);
                return;
            }
        }
        closeRaf(raf);
        CommunicatorManager.getInstance().closeIndexCommunicator(requestId);
    }


    @Override
    public void doDeleteTask(TransferCallBack callBack, String taskId, String save_path) {
        // Finish only notifies listeners; unlike the error and stop handlers, it neither deletes
        // the DAO record nor removes the task from its pool.
        for (TransferCallBack backHandler : new Vector<TransferCallBack>(callBackList)) {
            backHandler.onFinish(taskId, save_path);
        }
    }

    @Override
    public void doDeleteTaskWhenError(TransferCallBack callBack, String taskId, int errorCode,
            String errMsg) {
        Log.info(TAG, "doDeleteTaskWhenError(" + taskId + "," + errorCode + ")");
        for (TransferCallBack backHandler : new Vector<TransferCallBack>(callBackList)) {
            backHandler.onFailed(taskId, errorCode, errMsg);
        }
        // The error and stop handlers both notify listeners first, then drop the DAO record and
        // take this task out of the pool's list.
        transferDAO.deleteClientPkgTask(taskId);
        taskPool.getTaskList().remove(this);
    }

    public void doDeleteTaskWhenStop(String taskId, String save_path) {
        Log.info(TAG, "doDeleteTask(" + taskId + "," + save_path + ")");
        for (TransferCallBack backHandler : new Vector<TransferCallBack>(callBackList)) {
            backHandler.onStop(taskId);
        }
        transferDAO.deleteClientPkgTask(taskId);
        taskPool.getTaskList().remove(this);
    }
    
    /**
     * 关闭随机文件流
     */
    private void closeRaf(RandomAccessFile raf) {
        if (raf != null) {
            try {
                raf.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
