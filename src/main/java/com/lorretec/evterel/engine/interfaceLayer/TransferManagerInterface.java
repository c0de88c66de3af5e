package com.lorretec.evterel.engine.interfaceLayer;

import LordaVik.PortalType;

/**
 * Transfer tasks for app resources, app packages and client packages. Most operations return a
 * DEngine error code int instead of throwing.
 */
public interface TransferManagerInterface {
    /**
     * 任务状态
     */
    public enum TaskState {
        //任务已经完成
        FINISH,
        //任务执行中
        DOWNLOADING,
        //没有这个任务
        NOT_EXIST
    }

    /**
     * 传输网络环境
     */
    enum NetType{
        /**
         * Wi-Fi网络
         */
        WIFI,
        /**
         * 所有网络
         */
        ALL
    }
    /**
     * 下载应用资源文件
     * @return      DEngine错误码
     */
    int downloadAppRes(String appId,String url,String targetPath,int priority, TransferCallBack callBack);

    /**
     * 上传应用资源文件
     * @return      DEngine错误码
     */
    int uploadAppRes(String appId,String url,String sourcePath,int priority,TransferCallBack callBack);

    /**
     * 下载应用安装包
     *
     * @param appId    应用ID
     * @param netType  任务网络环境类型
     * @param taskType 任务类型
     * @param callBack 事件回调
     * @return DEngine错误码
     */
    int downloadAppPkg(String appId, String appVer, NetType netType, int taskType,
                       TransferCallBack callBack);

    /**
     * Removes the given callback registered under this id.
     */
    void removeClientCallBack(String id, TransferCallBack callBack);

    /**
     * Pause and stop address a task by the same appId and url pair used when it was started.
     */
    int pauseDownloadAppRes(String appId, String url, TransferCallBack callBack);

    int pauseUploadAppRes(String appId, String url, TransferCallBack callBack);

    int stopDownloadAppRes(String appId, String url, TransferCallBack callBack);

    int stopUploadAppRes(String appId, String url, TransferCallBack callBack);

    void stopAppAllVersionTask(String appId);

    int pauseFileTaskByAppID(String appID);

    int stopPkgTask(String id, String version);

    void serverEndTrans(String taskId, boolean success);

    /**
     * An id with no matching task maps to NOT_EXIST.
     */
    TaskState getTaskState(String taskId);


    void beginWork();

    /**
     * 获取指定客户端升级包下载进度，百分比。
     *
     * @return 进度，百分比，大于等于0，小于等于100的整数。
     */
    int getClientPkgProgress(String clientId);

    /**
     * 获取指定客户端升级包下载路径。
     */
    String getClientPkgSavePath(String clientId);


    /**
     * 下载指定客户端的升级包。
     *
     * @param clientId     客户端ID。
     * @param clienetType  客户端类型。
     * @param transferCall 回调接口。
     */
    int downloadClientPkg(String clientId, PortalType clienetType, TransferCallBack transferCall);


    /**
     * Client package tasks are keyed by clientId, as in downloadClientPkg, getClientPkgProgress
     * and getClientPkgSavePath.
     */
    void deleteClientApkTask(String clientId);
}
