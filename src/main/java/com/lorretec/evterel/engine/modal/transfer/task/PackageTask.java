/*
 * Downloads a resource package in chunks from a data Ice proxy into Constants.PKG_DIR, named by
 * task id with .zip for task type 1 and .apk otherwise, and reports to a single optional callback.
 * Each pass of the loop checks the DAO for a stop request, checks for completion, whether the
 * current network suits the task, and login plus command connection state. It then fetches a fresh
 * proxy, requests the next byte range, writes it at the matching offset and saves the new finish
 * offset. Finish, stop and error each notify the callback and remove the task from the DAO and its
 * pool; network, login and transport problems end the loop and leave both in place.
 */
package com.lorretec.evterel.engine.modal.transfer.task;

import EvteRel.EvteRelException;

import LordaVik.DownPkgResRequest;
import LordaVik.DownPkgResResponse;
import LordaVik.DownPkgResResponseHolder;
import LordaVik.ResourceTransferPrx;

import Ice.ConnectionLostException;
import Ice.TimeoutException;

import com.lorretec.common.log.Log;
import com.lorretec.common.util.NetworkUtil;
import com.lorretec.evterel.engine.Constants;
import com.lorretec.evterel.engine.interfaceLayer.CommunicatorManagerInterface;
import com.lorretec.evterel.engine.interfaceLayer.TransferCallBack;
import com.lorretec.evterel.engine.interfaceLayer.TransferManagerInterface;
import com.lorretec.evterel.engine.interfaceLayer.bean.transfer.FileTaskInfo;
import com.lorretec.evterel.engine.interfaceLayer.bean.transfer.PackageTaskInfo;
import com.lorretec.evterel.engine.interfaceLayer.bean.user.User;
import com.lorretec.evterel.engine.modal.communicator.CommunicatorManager;
import com.lorretec.evterel.engine.modal.device.DeviceManager;
import com.lorretec.evterel.engine.modal.transfer.TransferDAO;
import com.lorretec.evterel.engine.modal.transfer.taskpool.PkgTaskPool;
import com.lorretec.evterel.engine.modal.user.UserManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 类说明 ： 资源包传输任务
 */
public class PackageTask extends BaseTask {

    public static final String TAG = "Engine.PackageTask";

    /**
     * Delegates with a null callback; every callback use in this class is null-checked, so the
     * task then runs without notifications.
     */
    public PackageTask(PkgTaskPool taskPool, PackageTaskInfo taskInfo) {
        this(taskPool, taskInfo, null);
    }

    public PackageTask(PkgTaskPool taskPool, PackageTaskInfo taskInfo, TransferCallBack callBack) {
        this.taskPool = taskPool;
        this.taskInfo = taskInfo;
        this.callBack = callBack;
        communicatorManager = CommunicatorManager.getInstance();
        transferDAO = TransferDAO.getInstance();
    }

    @Override
    public void doTask() {
        super.doTask();
        PackageTaskInfo info = (PackageTaskInfo) taskInfo;
        Log.info(TAG, "doTask() packSize>>" + PACKAGE_SIZE);
        this.executeFlag = true;
        // 保存路径
        String ext;
        // The type checked here comes from the task info, not from the inherited taskType field
        // that decides whether doDeleteCurrentFile keeps the file.
        if (info.getTaskType() == 1)
            ext = ".zip";
        else
            ext = ".apk";
        String save_path = Constants.PKG_DIR + info.getTaskId() + ext;

        // checkFile creates Constants.PKG_DIR first, so opening the RandomAccessFile in "rw" mode
        // can create the file inside it.
        File file = checkFile(save_path);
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
        while (executeFlag) {
            // 检查是否停止
            FileTaskInfo.TranferUserAction action = transferDAO.getPkgUserAction(info.getTaskId());
            if (action == FileTaskInfo.TranferUserAction.STOP) {
                closeRaf(raf);
                doDeleteTaskWhenStop(callBack, info.getTaskId(), save_path);
                doDeleteCurrentFile(save_path);
                break;
            }
            // Ends with a finish report when a stored finish offset already reaches the known
            // size, before any request is sent.
            if (info.getSize() > 0 && info.getFinish_part() >= info.getSize()) {
                // 任务下载完成
                closeRaf(raf);
                doDeleteTask(callBack, info.getTaskId(), save_path);
                break;

            }
            // 检测当前网络环境是否符合任务要求(wifi/3G)
            if (NetworkUtil.getCurrentNetType(context) == TransferManagerInterface.NetType.ALL
                    && NetworkUtil.getCurrentNetType(context) != info.getNetType()) {
                closeRaf(raf);
                executeFlag = false;
                break;
            }
            // 检查用户是否在线
            User.UserState userState = UserManager.getInstance().getUserState();
            // Readiness here is judged by the command connection being CONNECT, not by whether any
            // network is connected.
            if (userState != User.UserState.ONLINE_LOGIN
                    || CommunicatorManager.getInstance().getCmdConnectState() != CommunicatorManagerInterface.ConnState.CONNECT) {
                closeRaf(raf);
                executeFlag = false;
                break;

            }
            try {
                // The proxy is fetched again on every pass, so a retry after an Ice error gets a
                // new one; a null proxy ends the loop with no callback.
                ResourceTransferPrx transferPrx = (ResourceTransferPrx) communicatorManager
                        .getDataIceProxy("lordavik.resourcetransfer");
                if (transferPrx == null) {
                    closeRaf(raf);
                    executeFlag = false;
                } else {
                    DownPkgResRequest request = new DownPkgResRequest();
                    DownPkgResResponseHolder holder = new DownPkgResResponseHolder();
                    request.resourceID = info.getAppId();
                    request.deviceID = DeviceManager.getInstance().getDeviceID();
                    request.resourceType = 3;
                    // Same range arithmetic as the client package task: finish_part 0 asks for
                    // bytes 0 to PACKAGE_SIZE + 1, and each later pass starts one byte past the
                    // saved end.
                    request.startBytes = info.getFinish_part() == 0 ? 0
                            : info.getFinish_part() + 1;
                    request.endBytes = info.getFinish_part() + 1 + PACKAGE_SIZE;
                    request.resourceVersion = info.getVersion();
                    Log.debug(TAG, "request : start " + request.startBytes);
                    Log.debug(TAG, "request : end " + request.endBytes);
                    transferPrx.downPkgRes(request, holder);
                    DownPkgResResponse response = holder.value;

                    if (response.retCode == 0) {
                        // The first successful response stores the total in the DAO and in info,
                        // and sizes the file to totalBytes before anything is written.
                        if (info.getSize() == 0) {
                            // 更新任务大小
                            transferDAO.updatePkgTaskSize(info.getTaskId(), holder.value.totalBytes);
                            info.setSize(holder.value.totalBytes);
                            raf.setLength(holder.value.totalBytes);
                        }
                        int retEnd = holder.value.endBytes;
                        raf.seek(info.getFinish_part() == 0 ? 0 : info.getFinish_part() + 1);
                        raf.write(holder.value.content);
                        // The percent is the end byte over the size, truncated: 128002 of 512000
                        // is 0.25, which is reported as 25.
                        float progress = (float) holder.value.endBytes / info.getSize();
                        if (callBack != null) {
                            callBack.onProgress(info.getTaskId(), (int) (progress * 100));
                            Log.debug(TAG, "task onProgress");
                        }
                        Log.debug(TAG, "responce : endBytes>>" + (float) holder.value.endBytes);
                        // The download completes when the end reaches size minus one; doDeleteTask
                        // then removes the DAO record and the pool entry, so no final offset is
                        // saved.
                        if (retEnd >= info.getSize() - 1) {
                            doDeleteTask(callBack, info.getTaskId(), save_path);
                            closeRaf(raf);
                            break;
                        } else {
                            info.setFinish_part(holder.value.endBytes);
                            // Skips persisting when executeFlag was cleared during the request,
                            // leaving the DAO at the previous offset while info moves on.
                            if (executeFlag) {
                                transferDAO.updatePkgTaskFinishPart(info.getTaskId(), retEnd);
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
                        break;
                    }
                }
            } catch (EvteRelException e) {
                // 对象不可达
                Log.error(TAG, "pkgTask : IceException");
                e.printStackTrace();
                // UN_CONNECT ends the task and keeps it; CONNECT fails it and deletes the file;
                // any other state retries on the next pass with a freshly fetched proxy.
                if (CommunicatorManager.getInstance().getDataConnectState() == CommunicatorManagerInterface.ConnState.UN_CONNECT) {
                    closeRaf(raf);
                    executeFlag = false;
                    break;
                } else {
                    if (CommunicatorManager.getInstance().getDataConnectState() == CommunicatorManagerInterface.ConnState.CONNECT) {
                        closeRaf(raf);
                        doDeleteTaskWhenError(callBack, info.getTaskId(), -1, "Not connect to server.");
                        doDeleteCurrentFile(save_path);
                        break;
                    }
                }
            } catch (Exception e) {
                Log.error(TAG, "pkgTask : OtherException");
                e.printStackTrace();
                closeRaf(raf);
                executeFlag = false;
                // Other exceptions end the loop without failing the task; Ice timeouts and lost
                // connections are also reported to CommunicatorManager.
                if (e instanceof TimeoutException
                        || e instanceof ConnectionLostException) {
                    CommunicatorManager.getInstance().notifyCommToServerFailed();
                }
                break;
            }
        }
    }


    @Override
    public void doDeleteTask(TransferCallBack callBack, String taskId, String save_path) {
        Log.info(TAG, "doDeleteTask(" + taskId + "," + save_path + ")");
        if (callBack != null) {
            System.out.println("packTask onFinish");
            callBack.onFinish(taskId, save_path);
        }
        // After the optional callback, finish, stop and error all delete the DAO record and remove
        // this task from the pool's list, so the task leaves both stores.
        transferDAO.deletePkgTask(taskId);
        taskPool.getTaskList().remove(this);
    }

    public void doDeleteTaskWhenStop(TransferCallBack callBack, String taskId, String save_path) {
        Log.info(TAG, "doDeleteTask(" + taskId + "," + save_path + ")");
        if (callBack != null) {
            System.out.println("packTask onFinish");
            callBack.onStop(taskId);
        }
        transferDAO.deletePkgTask(taskId);
        taskPool.getTaskList().remove(this);
    }

    @Override
    public void doDeleteTaskWhenError(TransferCallBack callBack, String taskId, int errorCode,
            String errMsg) {
        Log.info(TAG, "doDeleteTaskWhenError(" + taskId + "," + errorCode + ")");
        if (callBack != null) {
            callBack.onFailed(taskId, errorCode, errMsg);
        }
        transferDAO.deletePkgTask(taskId);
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
