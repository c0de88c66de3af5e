/*
 * Shared state and helpers for a chunked download task. Subclasses set the pool, task info,
 * callback, communicator and DAO, and their doTask overrides call this doTask first so
 * PACKAGE_SIZE matches the current network before they compute byte ranges. Outcomes are reported
 * through doDeleteTask and doDeleteTaskWhenError, while checkFile and doDeleteCurrentFile prepare
 * and discard the save file. executeFlag is the loop guard that a subclass's doTask sets and
 * clears; other code can read or change it through the accessors.
 */
package com.lorretec.evterel.engine.modal.transfer.task;

import android.content.Context;

import com.lorretec.common.util.NetworkUtil;
import com.lorretec.evterel.engine.Constants;
import com.lorretec.evterel.engine.interfaceLayer.TransferCallBack;
import com.lorretec.evterel.engine.interfaceLayer.TransferManagerInterface;
import com.lorretec.evterel.engine.interfaceLayer.bean.transfer.ITaskInfo;
import com.lorretec.evterel.engine.modal.communicator.CommunicatorManager;
import com.lorretec.evterel.engine.modal.transfer.TransferDAO;
import com.lorretec.evterel.engine.modal.transfer.taskpool.BaseTaskPool;

import java.io.File;

/**
 * 类说明 ： 传输任务基类
 */

public abstract class BaseTask {
    
    // 任务类型，为1时不删除未完成的文件
    protected int taskType = 0;
    
    /**
     * Chunk length in bytes, added to the finish offset to form each request's end byte; every
     * doTask call replaces the 500 default.
     */
    protected int  PACKAGE_SIZE = 500;
    public void setContext(Context context) {
        this.context = context;
    }

    // 用来检测当前网络环境(如wifi/3G)
    protected Context context;
    
    //////////传输线程属性///////////
    protected boolean executeFlag ; // 执行标志位

    public boolean isExecuteFlag() {
        return executeFlag;
    }

    public void setExecuteFlag(boolean executeFlag) {
        this.executeFlag = executeFlag;
    }

    // 传输任务信息
    protected ITaskInfo taskInfo;
    
    public ITaskInfo getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(ITaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }

    public TransferCallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(TransferCallBack callBack) {
        this.callBack = callBack;
    }

    // 回调句柄
    protected TransferCallBack callBack;
    
    // 传输任务对象所在传输线程池
    protected BaseTaskPool taskPool;
    
    public BaseTaskPool getTaskPool() {
        return taskPool;
    }

    public void setTaskPool(BaseTaskPool taskPool) {
        this.taskPool = taskPool;
    }

    // 通信管理器
    protected CommunicatorManager communicatorManager;
    
    // 数据库操作对象
    protected TransferDAO transferDAO;
    
    /**
     * 类说明：执行任务，按当前网络类型确定分块大小
     */
    public void doTask() {
            // Needs context set through setContext beforehand. NetType.ALL gives 32000-byte chunks
            // and any other type gives 64000, so under ALL a subclass's first request after
            // super.doTask() covers bytes 0 to 32001.
            TransferManagerInterface.NetType type=NetworkUtil.getCurrentNetType(context);
            this.PACKAGE_SIZE= type==TransferManagerInterface.NetType.ALL?32000:64000;
            
    }

    /**
     * 类说明：任务结束所要处理的事情
     */
    public abstract void doDeleteTask(TransferCallBack callBack, String taskId, String save_path);

    /**
     * 类说明：任务出错所要处理的事情
     */
    public abstract void doDeleteTaskWhenError(TransferCallBack callBack, String taskId, int errorCode, String errMsg);

    /**
     * 类说明：删除当前未完成的文件
     */
    protected void doDeleteCurrentFile(String save_path) {
        // Exceptions from deletion are only printed, so a failed delete leaves the partial file in
        // place without telling the caller.
        if (taskType != 1) {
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
     * 类说明：文件检查
     */
    protected File checkFile(String path) {
        // Creates Constants.PKG_DIR if it is absent, whatever directory path points into, and
        // returns a File for path without creating or checking the file itself.
        File file = new File(Constants.PKG_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        return new File(path);
    }
    
    @Override
    public String toString() {
        
        return "exeFlag>>"+executeFlag;
    }
}
