package com.lorretec.evterel.engine.interfaceLayer;

/**
 * 传输任务的事件回调
 */
public interface TransferCallBack {
    /**
     * 传输进度，百分比
     */
    void onProgress(String taskId, int percent);

    /**
     * 传输完成
     */
    void onFinish(String taskId, String path);

    /**
     * 传输失败
     */
    void onFailed(String taskId, int errorCode, String errMsg);

    /**
     * 传输已暂停
     */
    void onPause(String taskId);

    /**
     * 传输已停止
     */
    void onStop(String taskId);
}
