/*
 * Moves one resource between this device and the server over an Ice ResourceTransferPrx proxy, as
 * a download or an upload, in chunks of at most PACKAGE_SIZE bytes, and resumes from the byte
 * count kept in the FileTaskInfo. doTask opens the local file, asks the server for a resource ID
 * if the task has none, then loops one chunk per pass, moving info's finish_part forward until the
 * end is reached or an error ends the task. Downloads are written to a "temp_"-prefixed sibling
 * file that is renamed to the save path once complete. On success and on many failures a
 * DeleteServerRecodeTask thread commits or cancels the server-side task. Another thread can call
 * stopCurrentTask to abort the task before its next chunk.
 */
package com.lorretec.eweixin.portal.contact.icon;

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
import LordaVik.EndResDownTaskResponse;
import LordaVik.EndResDownTaskResponseHolder;
import LordaVik.EndResUpTaskRequest;
import LordaVik.EndResUpTaskResponse;
import LordaVik.EndResUpTaskResponseHolder;
import LordaVik.EndType;
import LordaVik.ResourceTransferPrx;
import LordaVik.UpResRequest;
import LordaVik.UpResResponse;
import LordaVik.UpResResponseHolder;

import Ice.ConnectionLostException;
import Ice.TimeoutException;

import com.lorretec.common.log.FileUtil;
import com.lorretec.common.log.Log;
import com.lorretec.evterel.engine.interfaceLayer.CommunicatorManagerInterface;
import com.lorretec.evterel.engine.interfaceLayer.bean.transfer.FileTaskInfo;
import com.lorretec.evterel.engine.interfaceLayer.bean.user.User;
import com.lorretec.evterel.engine.modal.communicator.CommunicatorManager;
import com.lorretec.evterel.engine.modal.device.DeviceManager;
import com.lorretec.evterel.engine.modal.user.UserManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

/**
 * 资源的上传、下载任务
 */
public class UserIconTask {
    public static final String TAG = "UserIconTask";
    // 下载、上传每次最大请求大小
    public static final int PACKAGE_SIZE = 64000;
    /**
     * doTask also returns the server's own non-zero retCode unchanged when task creation fails
     * (other than 505), so callers can see values beyond these constants.
     */
    public static final int SUCCESS = 0;//int 任务成功
    public static final int ERROR_IO = -1;//任务异常
    public static final int ERROR_STATE_ILLEGAL = -2;//int 任务状态异常
    public static final int ERROR_SERVER = -3;//int 服务器异常,代理拿不到或上传/下载请求结果异常
    public static final int CAN_NOT_DOWNLOAD = -4;//int 资源不存在
    public static final int ERROR_OTHER = -999;// 未知错误

    public static final int ERROR_FORCE_STOP = -9999;// 强制停止

    /**
     * For downloads this is the "temp_" sibling of the save path; for uploads it is the source
     * file itself, which is why deletions check taskType.
     */
    String temp_save_path = "";
    boolean executeFlag;//状态标志位，true执行，false停止
    String taskId = "";
    /**
     * Copied from info at the start of doTask and read by doDeleteCurrentFile, so deletion rules
     * depend on doTask having run first.
     */
    int taskType = 0;//0：下载，1：上传
    CommunicatorManager communicatorManager;
    /**
     * volatile so that a write from stopCurrentTask on another thread is seen by the transfer
     * loop, which checks it only at the top of each chunk, so an in-flight request is not
     * interrupted.
     */
    volatile boolean forceStopFlag = false;

    FileTaskInfo info;

    public UserIconTask(FileTaskInfo info) {
        communicatorManager = CommunicatorManager.getInstance();
        this.info = info;
    }

    //停止当前任务
    public void stopCurrentTask() {
        forceStopFlag = true;
    }

    /**
     * 执行文件传输任务
     * @return int 成功返回0  否则返回错误码
     */
    public int doTask() {
        Log.info(TAG, "doTask()");
        executeFlag = true;
        int retCode = SUCCESS;
        RandomAccessFile raf = null;
        taskType = info.getTaskType();
        taskId = info.getTaskId();
        //1 创建临时文件
        String tmpName = info.getSave_path().substring(info.getSave_path().lastIndexOf("/") + 1);
        temp_save_path = info.getSave_path().substring(0, info.getSave_path().lastIndexOf("/") + 1) + "temp_" + tmpName;
        Log.info(TAG, "temp_save_path >> " + temp_save_path);
        // Mode "rw" creates the file if needed and keeps existing bytes, so a resumed download
        // writes new chunks into the same partial file at their offsets.
        if (info.getTaskType() == 0) {
            Log.debug(TAG, "create randomAcesseFile");
            //创建文件存储目录
            if (temp_save_path.lastIndexOf("/") >= 0) {
                // Skipped when the temp path has no "/", i.e. a bare file name in the working
                // directory.
                FileUtil.checkAndCreateDirs(temp_save_path.substring(0, temp_save_path.lastIndexOf("/")));
            }
            File file = new File(temp_save_path);
            try {
                //创建临时缓存文件
                raf = new RandomAccessFile(file, "rw");
            } catch (FileNotFoundException e) {
                Log.error(TAG, "", e);
                closeRaf(raf);
                return UserIconTask.ERROR_IO;
            }
        } else if (info.getTaskType() == 1) {
            FileInputStream reader = null;
            ByteArrayOutputStream baos = null;
            try {
                // Uploads read the source file directly with no temp copy; its current length must
                // equal the size recorded in info, or the task ends with ERROR_OTHER.
                temp_save_path = info.getSave_path();
                File file = new File(temp_save_path);
                if (info.getSize() != file.length()) {
                    Log.error(TAG, "The length of the upload file has changed , Task will be Delete !");
                    return UserIconTask.ERROR_OTHER;
                }
                raf = new RandomAccessFile(file, "r");
            } catch (Exception e) {
                Log.error(TAG, "", e);
                return UserIconTask.ERROR_IO;
            } finally {
                try {
                    if (reader != null) {
                        reader.close();
                    }
                    if (baos != null) {
                        baos.close();
                    }
                } catch (IOException e) {
                    Log.error(TAG, "", e);
                }

            }
        }

        // A null proxy means no data connection yet; the method returns without deleting the file
        // or cancelling anything, so the task can be resumed later.
        ResourceTransferPrx transferPrx = (ResourceTransferPrx) communicatorManager.getDataIceProxy("lordavik.resourcetransfer");
        if (transferPrx == null) {
            Log.debug(TAG, "ice proxy is null, the task will be paused");
            closeRaf(raf);
            return UserIconTask.ERROR_STATE_ILLEGAL;
        }
        // A server task is created only when info holds no resource ID; otherwise the stored ID is
        // reused and the loop resumes from finish_part.
        if (info.getResourceId().equals("")) {
            try {
                if (info.getTaskType() == 0) {
                    // 如果无资源ID，就创建资源ID
                    CreateResDownTaskRequest d_request = new CreateResDownTaskRequest();
                    CreateResDownTaskResponseHolder d_holder = new CreateResDownTaskResponseHolder();
                    d_request.appID = info.getAppId();
                    d_request.uri = info.getUrl();
                    d_request.deviceID = DeviceManager.getInstance().getDeviceID();
                    d_request.userID = UserManager.getInstance().getCurrUserID();
                    d_request.userVoucher = UserManager.getInstance().getUserVoucher();
                    transferPrx.createResDownTask(d_request, d_holder);

                    CreateResDownTaskResponse d_respone = d_holder.value;
                    // The server's totalBytes becomes info's size, which the loop later uses to
                    // detect completion.
                    if (d_respone.retCode == 0) {
                        String resourceId = d_respone.resourceID;
                        int size = d_respone.totalBytes;

                        info.setResourceId(resourceId);
                        info.setSize(size);
                    } else {
                        // Server code 505 is mapped to CAN_NOT_DOWNLOAD; any other non-zero code
                        // is returned to the caller as-is.
                        if (d_respone.retCode == 505) {
                            Log.error(TAG, "Get ResourceID Failed, RetCode >> " + d_respone.retCode);
                            closeRaf(raf);
                            return UserIconTask.CAN_NOT_DOWNLOAD;
                        }

                        Log.error(TAG, "Get ResourceID Failed, RetCode >> " + d_respone.retCode);

                        closeRaf(raf);
                        return d_respone.retCode;
                    }
                } else if (info.getTaskType() == 1) {

                    CreateResUpTaskRequest u_request = new CreateResUpTaskRequest();
                    CreateResUpTaskResponseHolder u_holder = new CreateResUpTaskResponseHolder();
                    u_request.appID = info.getAppId();
                    u_request.uri = info.getUrl();
                    // An upload declares its total size when the server task is created; the size
                    // was checked against the file length above.
                    u_request.totalBytes = info.getSize();
                    u_request.deviceID = DeviceManager.getInstance().getDeviceID();
                    u_request.userID = UserManager.getInstance().getCurrUserID();
                    u_request.userVoucher = UserManager.getInstance().getUserVoucher();
                    transferPrx.createResUpTask(u_request, u_holder);
                    CreateResUpTaskResponse u_respone = u_holder.value;

                    if (u_respone.retCode == 0) {
                        info.setResourceId(u_respone.resourceID);
                    } else {
                        Log.error(TAG, "Get ResourceID Failed, RetCode >> " + u_respone.retCode);
                        closeRaf(raf);
                        return u_respone.retCode;
                    }
                } else {
                    Log.error(TAG, "IconTask Type Illegal,  type is >> " + info.getTaskType());
                    return ERROR_OTHER;
                }
            } catch (EvteRelException e1) {
                Log.error(TAG, "", e1);
                // If the data connection is down, the partial file and server task are kept for a
                // later retry. If it is connected, both are discarded. In any other state the file
                // is kept and the task stops for a later retry.
                if (CommunicatorManager.getInstance().getDataConnectState() == CommunicatorManagerInterface.ConnState.UN_CONNECT) {
                    //任务失败-不是代理的问题,是网络问题
                    closeRaf(raf);
                    return ERROR_STATE_ILLEGAL;
                } else if (CommunicatorManager.getInstance().getDataConnectState() == CommunicatorManagerInterface.ConnState.CONNECT) {
                    closeRaf(raf);
                    doDeleteCurrentFile(temp_save_path);
                    new DeleteServerRecodeTask(info, false).start();
                    //代理异常
                    return ERROR_STATE_ILLEGAL;
                }
                closeRaf(raf);
                return ERROR_STATE_ILLEGAL;
            } catch (Exception e1) {
                Log.error(TAG, "", e1);
                closeRaf(raf);
                doDeleteCurrentFile(temp_save_path);
                // Timeouts and lost connections are reported to CommunicatorManager so it can
                // react to the broken link to the server.
                if (e1 instanceof Ice.TimeoutException || e1 instanceof Ice.ConnectionLostException) {
                    CommunicatorManager.getInstance().notifyCommToServerFailed();
                }
                //服务器接口异常
                return ERROR_SERVER;
            }
        }
        Log.info(TAG, "Start To Work ..");
        // Each pass sends one chunk request; the method ends from inside this loop by returning a
        // code.
        while (executeFlag) {
            if (forceStopFlag) {
                Log.error(TAG, "Force To Stop the task >> " + info.getSave_path());
                closeRaf(raf);
                return ERROR_FORCE_STOP;
            }
            // Catches a resumed task whose recorded progress already covers the whole size; the
            // server task is committed without another request.
            if (info.getSize() > 0 && info.getFinish_part() >= info.getSize()) {
                new DeleteServerRecodeTask(info, true).start();
                return SUCCESS;
            }
            // Checked on every chunk: losing the login or the command connection mid-transfer
            // discards a partial download (uploads keep their source) and ends the task.
            if (UserManager.getInstance().getUserState() != User.UserState.ONLINE_LOGIN
                    || CommunicatorManager.getInstance().getCmdConnectState() != CommunicatorManagerInterface.ConnState.CONNECT) {
                closeRaf(raf);
                doDeleteCurrentFile(temp_save_path);
                return ERROR_STATE_ILLEGAL;
            }

            try {
                // The proxy is fetched again on each pass rather than reusing the one from setup.
                transferPrx = (ResourceTransferPrx) communicatorManager.getDataIceProxy("lordavik.resourcetransfer");
                if (transferPrx == null) {
                    closeRaf(raf);
                    doDeleteCurrentFile(temp_save_path);
                    return ERROR_STATE_ILLEGAL;
                }
                if (info.getTaskType() == 0) {
                    DownResRequest request = new DownResRequest();
                    DownResResponseHolder holder = new DownResResponseHolder();
                    request.appID = info.getAppId();
                    request.deviceID = DeviceManager.getInstance().getDeviceID();
                    request.userID = UserManager.getInstance().getCurrUserID();
                    request.userVoucher = UserManager.getInstance().getUserVoucher();
                    request.resourceID = info.getResourceId();
                    request.resourceType = 0;
                    // finish_part holds the last byte index already received (0 when nothing is).
                    // Example: first request is 0..64001; if the server answers with end 64001,
                    // the next asks 64002..128002.
                    request.startBytes = (info.getFinish_part() == 0 ? 0 : (info.getFinish_part() + 1));
                    request.endBytes = info.getFinish_part() + 1 + PACKAGE_SIZE;
                    Log.debug(TAG, "request start>" + request.startBytes);
                    Log.debug(TAG, "request end>" + request.endBytes);
                    transferPrx.downRes(request, holder);

                    DownResResponse response = holder.value;
                    if (response.retCode == 0) {
                        int retEnd = holder.value.endBytes;
                        Log.debug(TAG, "resopnec endBytes>" + retEnd);
                        // Seeks to the same offset used as startBytes so the returned content
                        // lands at its position in the temp file.
                        raf.seek((info.getFinish_part() == 0 ? 0 : (info.getFinish_part() + 1)));
                        raf.write(holder.value.content);
                        float f = (float) holder.value.endBytes / info.getSize();

                        // Example: size 100000 ends when the server reports an end of at least
                        // 99999; otherwise that end becomes the new finish_part.
                        if (retEnd >= info.getSize() - 1) {//finish
                            Log.debug(TAG, "DownLoad UserIcon Finish !");
                            closeRaf(raf);
                            File file = new File(temp_save_path);
                            // If the rename fails the temp file is kept, the server task is
                            // cancelled and ERROR_IO is returned.
                            if (!file.renameTo(new File(info.getSave_path()))) {
                                Log.error(TAG, "Rename temp file failed >> " + temp_save_path);
                                new DeleteServerRecodeTask(info, false).start();
                                return ERROR_IO;
                            }

                            new DeleteServerRecodeTask(info, true).start();
                            return SUCCESS;
                        } else {
                            info.setFinish_part(retEnd);
                        }
                    } else if (response.retCode != 0) {
                        // When the data connection is not CONNECT nothing changes, so the next
                        // pass retries the same range.
                        if(CommunicatorManager.getInstance().getDataConnectState() == CommunicatorManagerInterface.ConnState.CONNECT) {
                            Log.error(TAG, "Download UserIcon Failed retCode is >> " + response.retCode);
                            closeRaf(raf);
                            doDeleteCurrentFile(temp_save_path);
                            new DeleteServerRecodeTask(info, false).start();
                            return ERROR_SERVER;
                        }
                    }
                } else {
                    UpResRequest request = new UpResRequest();
                    UpResResponseHolder holder = new UpResResponseHolder();
                    request.appID = info.getAppId();
                    request.userID = UserManager.getInstance().getCurrUserID();
                    request.deviceID = DeviceManager.getInstance().getDeviceID();
                    request.userVoucher = UserManager.getInstance().getUserVoucher();
                    request.resourceID = info.getResourceId();
                    request.resourceType = 0;
                    // totalBytes is sent with every chunk and taken from the open file's length.
                    request.totalBytes = (int) raf.length();
                    request.endBytes = info.getFinish_part() + PACKAGE_SIZE;
                    byte[] buff;
                    // 计算已上传多少和需要上传范围
                    if (info.getFinish_part() == 0) {
                        request.startBytes = 0;
                        // info's size equals raf.length() here by the check at setup, so a file
                        // under 64000 bytes goes in one chunk 0..size-1.
                        if (info.getSize() < PACKAGE_SIZE) {
                            request.endBytes = info.getSize() - 1;
                            buff = new byte[info.getSize()];
                            raf.read(buff);
                        } else {
                            request.endBytes = info.getFinish_part() + PACKAGE_SIZE - 1;
                            buff = new byte[PACKAGE_SIZE];
                            raf.read(buff);
                        }
                    } else if (request.endBytes >= raf.length()) {
                        request.startBytes = info.getFinish_part() + 1;
                        request.endBytes = (int) raf.length() - 1;
                        buff = new byte[(int) raf.length() - request.startBytes];
                        raf.seek(request.startBytes);
                        raf.read(buff);

                    } else {
                        request.startBytes = info.getFinish_part() + 1;
                        request.endBytes = info.getFinish_part() + PACKAGE_SIZE;
                        buff = new byte[PACKAGE_SIZE];
                        raf.seek(request.startBytes);
                        raf.read(buff);
                    }
                    request.content = buff;

                    Log.debug(TAG, "ResID > " + request.resourceID);
                    Log.debug(TAG, "totalBytes > " + request.totalBytes);
                    Log.debug(TAG, "update request start>" + request.startBytes);
                    Log.debug(TAG, "update request end>" + request.endBytes);
                    transferPrx.uploadRes(request, holder);
                    UpResResponse response = holder.value;
                    if (response.retCode == 0) {
                        float f = (float) request.endBytes / info.getSize();

                        // Success once the inclusive end reaches size-1; otherwise that end
                        // becomes finish_part for the next chunk.
                        if (request.endBytes >= info.getSize() - 1) {
                            raf.close();
                            new DeleteServerRecodeTask(info, true).start();
                            return SUCCESS;
                        } else {
                            info.setFinish_part(request.endBytes);
                        }
                    } else if (response.retCode != 0) {
                        // When the data connection is not CONNECT nothing changes and the same
                        // chunk is retried on the next pass.
                        if(CommunicatorManager.getInstance().getDataConnectState() == CommunicatorManagerInterface.ConnState.CONNECT) {
                            Log.error(TAG, "Upload UserIcon Failed retCode is >> " + response.retCode);
                            closeRaf(raf);
                            new DeleteServerRecodeTask(info, false).start();
                            return ERROR_SERVER;
                        }
                    }
                }
            } catch (EvteRelException e1) {
                Log.error(TAG, "", e1);
                if (CommunicatorManager.getInstance().getDataConnectState() == CommunicatorManagerInterface.ConnState.UN_CONNECT) {
                    closeRaf(raf);
                    doDeleteCurrentFile(temp_save_path);
                    //任务失败-不是代理的问题,是网络问题
                    return ERROR_STATE_ILLEGAL;
                } else if (CommunicatorManager.getInstance().getDataConnectState() == CommunicatorManagerInterface.ConnState.CONNECT) {
                    closeRaf(raf);
                    doDeleteCurrentFile(temp_save_path);
                    new DeleteServerRecodeTask(info, false).start();
                    //代理异常
                    return ERROR_SERVER;
                }
            } catch (Exception e1) {
                // Any other failure ends the task: the file is closed, a partial download removed
                // and ERROR_STATE_ILLEGAL returned.
                Log.error(TAG, "", e1);
                closeRaf(raf);
                doDeleteCurrentFile(temp_save_path);
                if (e1 instanceof Ice.TimeoutException || e1 instanceof Ice.ConnectionLostException) {
                    CommunicatorManager.getInstance().notifyCommToServerFailed();
                }
                //服务器接口异常
                return ERROR_STATE_ILLEGAL;
            }
        }
        return retCode;
    }

    /**
     * Accepts null (the file may not be open yet) and only logs a close failure, so callers can
     * return their own error code.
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

    /**
     * 删除任务的文件,包括已经开始下载但文件还为下载完成
     *
     * @param save_path
     */
    protected void doDeleteCurrentFile(String save_path) {
        // 上传任务不删除本地源文件
        if (taskType != 1) {
            // For uploads temp_save_path is the user's source file, so this taskType guard is what
            // keeps it; before doTask sets taskType its default 0 lets deletion go ahead.
            try {
                File file = new File(save_path);
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Background thread that ends the server-side task, with Commit when isFinish is true and
     * Cancel otherwise, retrying on failures so that doTask can return without waiting.
     */
    class DeleteServerRecodeTask extends Thread {
        /**
         * Never cleared in the shown code; the thread ends by return or by the break in the
         * exception handler.
         */
        boolean flag = true;
        /**
         * One counter shared by retries after non-zero retCodes and retries after exceptions, so
         * both kinds draw on the same limit.
         */
        int error_count = 0;
        FileTaskInfo info = null;
        boolean isFinish = true;

        public DeleteServerRecodeTask(FileTaskInfo info, boolean isFinish) {
            this.info = info;
            this.isFinish = isFinish;
        }

        @Override
        public void run() {
            Log.info(TAG, "DeleteServerRecodeTask.run(),thread is " + getId());
            while (flag) {
                try {
                    ResourceTransferPrx transferPrx = (ResourceTransferPrx) communicatorManager.getDataIceProxy("lordavik.resourcetransfer");
                    if (transferPrx == null) {
                        // A missing proxy is waited out in 5-second steps without counting as an
                        // error, so the thread keeps waiting until a proxy appears.
                        Thread.sleep(5000);
                        continue;
                    }
                    // Chooses the end call from the task's type, as doTask does: 0 ends a download
                    // task, any other value an upload task.
                    if (info.getTaskType() == 0) {
                        EndResDownTaskRequest reqMsg_d = new EndResDownTaskRequest();
                        EndResDownTaskResponseHolder holder_d = new EndResDownTaskResponseHolder();
                        reqMsg_d.action = isFinish ? EndType.Commit : EndType.Cancel;
                        reqMsg_d.appID = info.getAppId();
                        reqMsg_d.resourceID = info.getResourceId();
                        reqMsg_d.userID = UserManager.getInstance().getCurrUserID();
                        reqMsg_d.userVoucher = UserManager.getInstance().getUserVoucher();
                        reqMsg_d.deviceID = DeviceManager.getInstance().getDeviceID();
                        transferPrx.endResDownTask(reqMsg_d, holder_d);

                        EndResDownTaskResponse response_d = holder_d.value;
                        if (response_d.retCode == 0) {
                            Log.debug(TAG, "delete download resource from SCServer successed!");
                            Log.debug(TAG, "taskID is >>" + info.getTaskId());
                            return;
                        } else {
                            // Retries at once with no pause: counts 0, 1 and 2 each allow another
                            // try, so at most four calls are made before the thread gives up.
                            if (error_count <= 2) {
                                error_count++;
                                continue;
                            }
                            return;
                        }
                    } else {
                        EndResUpTaskRequest request_u = new EndResUpTaskRequest();
                        EndResUpTaskResponseHolder holder_u = new EndResUpTaskResponseHolder();
                        request_u.action = isFinish ? EndType.Commit : EndType.Cancel;
                        request_u.appID = info.getAppId();
                        request_u.deviceID = DeviceManager.getInstance().getDeviceID();
                        request_u.resourceID = info.getResourceId();
                        request_u.userID = UserManager.getInstance().getCurrUserID();
                        request_u.userVoucher = UserManager.getInstance().getUserVoucher();

                        // The upload end call carries an Ice request context with transType "1";
                        // the download end call sends none.
                        Map<String, String> __ctx = new HashMap<String, String>();
                        __ctx.put("transType", "1");

                        transferPrx.endResUpTask(request_u, holder_u, __ctx);

                        EndResUpTaskResponse response = holder_u.value;
                        Log.debug(TAG, "fucking return code is >>" + response.retCode);
                        if (response.retCode == 0) {
                            Log.debug(TAG, "waiting for server tran result");
                            return;
                        } else {
                            // Same limit as for downloads, but with a 3-second pause before each
                            // retry.
                            if (error_count <= 2) {
                                Thread.sleep(3000);
                                error_count++;
                                continue;
                            }
                            Log.debug(TAG, "failed taskID is >>" + info.getTaskId());
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Exceptions allow retries while the shared count is at most 3, each after a
                    // 3-second pause; after that the loop breaks and the server task is left as it
                    // is.
                    if (error_count <= 3) {
                        error_count++;
                        try {
                            Thread.sleep(3000);
                            continue;
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                            continue;
                        }
                    }
                    break;
                }
            }
        }
    }
}
