package com.lorretec.evterel.engine.modal.transfer.task;

import EvteRel.EvteRelException;

import LordaVik.CreateResDownTaskRequest;
import LordaVik.CreateResDownTaskResponse;
import LordaVik.CreateResDownTaskResponseHolder;
import LordaVik.CreateResUpTaskRequest;
import LordaVik.CreateResUpTaskResponse;
import LordaVik.CreateResUpTaskResponseHolder;
import LordaVik.DownResRequest;
import LordaVik.DownResResponse;
import LordaVik.DownResResponseHolder;
import LordaVik.EndResDownTaskRequest;
import LordaVik.EndResDownTaskResponseHolder;
import LordaVik.EndResUpTaskRequest;
import LordaVik.EndResUpTaskResponseHolder;
import LordaVik.EndType;
import LordaVik.ResourceTransferPrx;
import LordaVik.UpResRequest;
import LordaVik.UpResResponseHolder;

import Ice.ConnectionLostException;
import Ice.TimeoutException;

import com.lorretec.common.log.Log;
import com.lorretec.evterel.engine.interfaceLayer.CommunicatorManagerInterface;
import com.lorretec.evterel.engine.interfaceLayer.TransferCallBack;
import com.lorretec.evterel.engine.interfaceLayer.bean.transfer.FileTaskInfo;
import com.lorretec.evterel.engine.interfaceLayer.bean.user.User;
import com.lorretec.evterel.engine.modal.communicator.CommunicatorManager;
import com.lorretec.evterel.engine.modal.device.DeviceManager;
import com.lorretec.evterel.engine.modal.transfer.TransferDAO;
import com.lorretec.evterel.engine.modal.transfer.taskpool.FileTaskPool;
import com.lorretec.evterel.engine.modal.user.UserManager;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

/**
 * 类说明 ： 应用资源文件上传/下载任务（ResourceTransfer分块传输）
 * <p>
 * 字节区间含两端，finish_part为已完成的最后一个字节的位置(0表示未开始)，可在重启后续传。
 * 下载写入同目录的 temp_文件名，完成后改名；上传在 endResUpTask 后等待服务器回调 notifyTransResult。
 * 服务器记录结束(提交或取消)后 server_endflag 置1，该任务不再执行。
 */
public class FileTask extends BaseTask {

    public static final String TAG = "Engine.FileTask";

    /** 服务器返回505：资源不可下载 */
    public static final int CAN_NOT_DOWNLOAD = -4;

    // 任务的执行类型(即时、普通、重要)
    private FileTaskInfo.ExecuteTaskType executeTaskType;

    // 是否向回调发送事件，应用退出后解除
    private boolean callbackFlag = true;

    public FileTask(FileTaskPool taskPool, FileTaskInfo taskInfo) {
        this.taskPool = taskPool;
        this.taskInfo = taskInfo;
        // 0 下载，1 上传(上传时不删除源文件)
        this.taskType = taskInfo.getTaskType();
        this.executeTaskType = taskInfo.getFileTaskType();
        communicatorManager = CommunicatorManager.getInstance();
        transferDAO = TransferDAO.getInstance();
    }

    public void setTaskType(FileTaskInfo.ExecuteTaskType executeTaskType) {
        this.executeTaskType = executeTaskType;
    }

    public void setCallbackFlag(boolean callbackFlag) {
        this.callbackFlag = callbackFlag;
    }

    private TransferCallBack activeCallBack() {
        return callbackFlag ? callBack : null;
    }

    @Override
    public void doTask() {
        super.doTask();
        FileTaskInfo info = (FileTaskInfo) taskInfo;
        String taskId = info.getTaskId();
        Log.info(TAG, "doTask(" + taskId + ") type>>" + taskType + ",packSize>>" + PACKAGE_SIZE);
        this.executeFlag = true;
        if (transferDAO.getFileTaskServerEndflag(taskId) == 1) {
            // 已结束的任务(重启后从数据库载入)
            taskPool.getTaskList().remove(this);
            return;
        }
        boolean upload = taskType == 1;
        String save_path = info.getSave_path();
        String work_path = upload ? save_path
                : save_path.substring(0, save_path.lastIndexOf("/") + 1) + "temp_" + save_path.substring(save_path.lastIndexOf("/") + 1);

        RandomAccessFile raf = null;
        try {
            if (upload) {
                File file = new File(work_path);
                if (info.getSize() != file.length()) {
                    Log.error(TAG, "The length of the upload file has changed!");
                    failed(raf, work_path, -1, "upload file changed.");
                    return;
                }
                raf = new RandomAccessFile(file, "r");
            } else {
                new File(work_path).getParentFile().mkdirs();
                raf = new RandomAccessFile(new File(work_path), "rw");
            }
        } catch (IOException e) {
            Log.error(TAG, "open file failed!", e);
            failed(raf, work_path, -1, "io error.");
            return;
        }
        transferDAO.updateTaskResult(taskId, FileTaskInfo.TaskExecResult.EXECUTTING.ordinal());

        while (executeFlag) {
            // 检查用户动作
            FileTaskInfo.TranferUserAction action = transferDAO.getUserAction(taskId);
            if (action == FileTaskInfo.TranferUserAction.STOP) {
                closeRaf(raf);
                doDeleteCurrentFile(work_path);
                endServerTask(info, false);
                transferDAO.deleteFileTask(taskId);
                taskPool.getTaskList().remove(this);
                executeFlag = false;
                if (activeCallBack() != null) {
                    activeCallBack().onStop(taskId);
                }
                return;
            }
            if (action == FileTaskInfo.TranferUserAction.PAUSE) {
                closeRaf(raf);
                transferDAO.updateTaskResult(taskId, FileTaskInfo.TaskExecResult.PAUSED.ordinal());
                executeFlag = false;
                if (activeCallBack() != null) {
                    activeCallBack().onPause(taskId);
                }
                return;
            }
            // 检查用户是否在线，通道是否连接
            if (UserManager.getInstance().getUserState() != User.UserState.ONLINE_LOGIN
                    || communicatorManager.getCmdConnectState() != CommunicatorManagerInterface.ConnState.CONNECT) {
                closeRaf(raf);
                executeFlag = false;
                return;
            }
            try {
                ResourceTransferPrx transPrx = (ResourceTransferPrx) communicatorManager
                        .getDataIceProxy("lordavik.resourcetransfer");
                if (transPrx == null) {
                    closeRaf(raf);
                    executeFlag = false;
                    return;
                }
                // 领取服务器资源
                if (info.getResourceId() == null || info.getResourceId().equals("")) {
                    int retCode = createServerTask(transPrx, info);
                    if (retCode != 0) {
                        failed(raf, work_path, retCode == 505 ? CAN_NOT_DOWNLOAD : retCode, "create resource failed.");
                        return;
                    }
                    transferDAO.updateFileTaskSizeAndResourceId(taskId, info.getSize(), info.getResourceId());
                    if (!upload) {
                        raf.setLength(info.getSize());
                    }
                }
                // 已传完(重启后载入的任务)时直接结束
                boolean done = info.getSize() > 0 && info.getFinish_part() >= info.getSize();
                int start = info.getFinish_part() == 0 ? 0 : info.getFinish_part() + 1;
                int end = info.getSize() - 1;
                if (done) {
                    Log.debug(TAG, "task has been transferred: " + taskId);
                } else if (upload) {
                    end = Math.min(start + PACKAGE_SIZE, info.getSize()) - 1;
                    UpResRequest request = new UpResRequest();
                    fillUpRequest(request, info);
                    request.startBytes = start;
                    request.endBytes = end;
                    request.content = new byte[end - start + 1];
                    raf.seek(start);
                    raf.readFully(request.content);
                    UpResResponseHolder holder = new UpResResponseHolder();
                    transPrx.uploadRes(request, holder);
                    if (holder.value.retCode != 0) {
                        Log.error(TAG, "uploadRes retCode is " + holder.value.retCode);
                        failed(raf, work_path, holder.value.retCode, "ice server error.");
                        return;
                    }
                } else {
                    DownResRequest request = new DownResRequest();
                    request.appID = info.getAppId();
                    request.deviceID = DeviceManager.getInstance().getDeviceID();
                    request.userID = UserManager.getInstance().getCurrUserID();
                    request.userVoucher = UserManager.getInstance().getUserVoucher();
                    request.resourceID = info.getResourceId();
                    request.resourceType = 0;
                    request.startBytes = start;
                    request.endBytes = info.getFinish_part() + 1 + PACKAGE_SIZE;
                    DownResResponseHolder holder = new DownResResponseHolder();
                    transPrx.downRes(request, holder);
                    DownResResponse response = holder.value;
                    if (response.retCode != 0) {
                        Log.error(TAG, "downRes retCode is " + response.retCode);
                        failed(raf, work_path, response.retCode, "ice server error.");
                        return;
                    }
                    raf.seek(start);
                    raf.write(response.content);
                    end = response.endBytes;
                }
                Log.debug(TAG, "chunk " + start + "-" + end + " of " + info.getSize());
                if (!done && activeCallBack() != null) {
                    activeCallBack().onProgress(taskId, info.getSize() > 0 ? (int) ((end + 1) * 100L / info.getSize()) : 100);
                }
                if (end < info.getSize() - 1) {
                    info.setFinish_part(end);
                    transferDAO.updateFileTaskFinishPart(taskId, end);
                    continue;
                }
                // 传输完成
                closeRaf(raf);
                info.setFinish_part(info.getSize());
                transferDAO.updateFileTaskFinishPart(taskId, info.getSize());
                if (upload) {
                    // 提交上传，等待服务器的传输结果回调(notifyTranResult)，期间不再执行
                    if (endServerTask(info, true) != 0) {
                        failed(null, work_path, -1, "end upload failed.");
                    }
                    return;
                }
                endServerTask(info, true);
                new File(work_path).renameTo(new File(save_path));
                transferDAO.changeFileTaskServerEndFlag(taskId, 1);
                executeFlag = false;
                doDeleteTask(callBack, taskId, save_path);
                return;
            } catch (EvteRelException e) {
                Log.error(TAG, "fileTask : EvteRelException", e);
                if (communicatorManager.getDataConnectState() == CommunicatorManagerInterface.ConnState.CONNECT) {
                    failed(raf, work_path, e.error, "Not connect to server.");
                } else {
                    closeRaf(raf);
                    executeFlag = false;
                }
                return;
            } catch (Exception e) {
                Log.error(TAG, "fileTask : OtherException", e);
                closeRaf(raf);
                executeFlag = false;
                if (e instanceof TimeoutException || e instanceof ConnectionLostException) {
                    CommunicatorManager.getInstance().notifyCommToServerFailed();
                }
                return;
            }
        }
        closeRaf(raf);
    }

    /**
     * 向服务器领取上传/下载资源ID，下载时同时得到文件大小
     * @return 服务器结果码
     */
    private int createServerTask(ResourceTransferPrx transPrx, FileTaskInfo info) throws EvteRelException {
        if (taskType == 1) {
            CreateResUpTaskRequest request = new CreateResUpTaskRequest();
            request.appID = info.getAppId();
            request.uri = info.getUrl();
            request.totalBytes = info.getSize();
            request.deviceID = DeviceManager.getInstance().getDeviceID();
            request.userID = UserManager.getInstance().getCurrUserID();
            request.userVoucher = UserManager.getInstance().getUserVoucher();
            CreateResUpTaskResponseHolder holder = new CreateResUpTaskResponseHolder();
            transPrx.createResUpTask(request, holder);
            CreateResUpTaskResponse response = holder.value;
            if (response.retCode == 0) {
                info.setResourceId(response.resourceID);
            }
            return response.retCode;
        }
        CreateResDownTaskRequest request = new CreateResDownTaskRequest();
        request.appID = info.getAppId();
        request.uri = info.getUrl();
        request.deviceID = DeviceManager.getInstance().getDeviceID();
        request.userID = UserManager.getInstance().getCurrUserID();
        request.userVoucher = UserManager.getInstance().getUserVoucher();
        CreateResDownTaskResponseHolder holder = new CreateResDownTaskResponseHolder();
        transPrx.createResDownTask(request, holder);
        CreateResDownTaskResponse response = holder.value;
        if (response.retCode == 0) {
            info.setResourceId(response.resourceID);
            info.setSize(response.totalBytes);
        }
        return response.retCode;
    }

    private void fillUpRequest(UpResRequest request, FileTaskInfo info) {
        request.appID = info.getAppId();
        request.deviceID = DeviceManager.getInstance().getDeviceID();
        request.userID = UserManager.getInstance().getCurrUserID();
        request.userVoucher = UserManager.getInstance().getUserVoucher();
        request.resourceID = info.getResourceId();
        request.resourceType = 0;
        request.totalBytes = info.getSize();
    }

    /**
     * 结束服务器的资源记录(提交或取消)，上传提交时带 transType=1
     * @return 服务器结果码，没有资源ID、没有连接或出错时为-1
     */
    private int endServerTask(FileTaskInfo info, boolean commit) {
        if (info.getResourceId() == null || info.getResourceId().equals("")) {
            return -1;
        }
        try {
            ResourceTransferPrx proxy = (ResourceTransferPrx) communicatorManager.getDataIceProxy("lordavik.resourcetransfer");
            if (proxy == null) {
                return -1;
            }
            EndType action = commit ? EndType.Commit : EndType.Cancel;
            if (taskType == 1) {
                EndResUpTaskRequest request = new EndResUpTaskRequest(DeviceManager.getInstance().getDeviceID(),
                        UserManager.getInstance().getCurrUserID(), info.getAppId(),
                        UserManager.getInstance().getUserVoucher(), info.getResourceId(), action);
                EndResUpTaskResponseHolder holder = new EndResUpTaskResponseHolder();
                Map<String, String> ctx = new HashMap<String, String>();
                ctx.put("transType", "1");
                proxy.endResUpTask(request, holder, ctx);
                Log.debug(TAG, "endResUpTask retCode:" + holder.value.retCode);
                return holder.value.retCode;
            }
            EndResDownTaskRequest request = new EndResDownTaskRequest(DeviceManager.getInstance().getDeviceID(),
                    UserManager.getInstance().getCurrUserID(), info.getAppId(),
                    UserManager.getInstance().getUserVoucher(), info.getResourceId(), action);
            EndResDownTaskResponseHolder holder = new EndResDownTaskResponseHolder();
            proxy.endResDownTask(request, holder);
            Log.debug(TAG, "endResDownTask retCode:" + holder.value.retCode);
            return holder.value.retCode;
        } catch (Exception e) {
            Log.error(TAG, "end server task failed!", e);
            return -1;
        }
    }

    /**
     * 任务出错：删除未完成的文件，取消服务器记录，结束任务
     */
    private void failed(RandomAccessFile raf, String work_path, int errorCode, String errMsg) {
        FileTaskInfo info = (FileTaskInfo) taskInfo;
        closeRaf(raf);
        doDeleteCurrentFile(work_path);
        endServerTask(info, false);
        transferDAO.changeFileTaskServerEndFlag(info.getTaskId(), 1);
        executeFlag = false;
        doDeleteTaskWhenError(callBack, info.getTaskId(), errorCode, errMsg);
    }

    /**
     * 服务器的上传结果(回调 notifyTransResult)
     */
    public void notifyTranResult(boolean success) {
        FileTaskInfo info = (FileTaskInfo) taskInfo;
        Log.info(TAG, "notifyTranResult(" + info.getTaskId() + "," + success + ")");
        if (transferDAO.getFileTaskServerEndflag(info.getTaskId()) == 1) {
            return;
        }
        transferDAO.changeFileTaskServerEndFlag(info.getTaskId(), 1);
        executeFlag = false;
        if (success) {
            doDeleteTask(callBack, info.getTaskId(), info.getSave_path());
        } else {
            doDeleteTaskWhenError(callBack, info.getTaskId(), -1, "server transfer failed.");
        }
    }

    @Override
    public void doDeleteTask(TransferCallBack callBack, String taskId, String save_path) {
        Log.info(TAG, "doDeleteTask(" + taskId + "," + save_path + ")");
        transferDAO.updateTaskResult(taskId, FileTaskInfo.TaskExecResult.FINISH.ordinal());
        taskPool.getTaskList().remove(this);
        if (callbackFlag && callBack != null) {
            callBack.onFinish(taskId, save_path);
        }
    }

    @Override
    public void doDeleteTaskWhenError(TransferCallBack callBack, String taskId, int errorCode, String errMsg) {
        Log.info(TAG, "doDeleteTaskWhenError(" + taskId + "," + errorCode + ")");
        transferDAO.updateTaskResult(taskId, FileTaskInfo.TaskExecResult.FAILED.ordinal());
        taskPool.getTaskList().remove(this);
        if (callbackFlag && callBack != null) {
            callBack.onFailed(taskId, errorCode, errMsg);
        }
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
