/*
 * Ice servant that receives server-initiated calls and forwards each one to one of three optional
 * listeners set through the setters. push and _notify reply with retCode 0 when the message
 * listener returns true, and with 1 when it returns false or is not set. Lock, unlock, locate and
 * data-clear calls go to the device listener, and userOffline goes to the user listener; each is
 * dropped after logging when its listener is null. Transfer results bypass the listeners and go
 * straight to TransferManager.
 */
package com.lorretec.evterel.engine.modal.communicator;

import LordaVik.MsgMode;
import LordaVik.NotifyAndroidRequest;
import LordaVik.NotifyAndroidResponse;
import LordaVik.NotifyAndroidResponseHolder;
import LordaVik.PushMsgRequest;
import LordaVik.PushMsgResponse;
import LordaVik.PushMsgResponseHolder;
import LordaVik.ResourceTransferResult;
import LordaVik.UserMsg;
import LordaVik._LordaVikCallbackDisp;

import Ice.Current;
import Ice.ObjectPrx;

import com.lorretec.common.log.Log;
import com.lorretec.common.log.LogSendTask;
import com.lorretec.evterel.engine.modal.transfer.TransferManager;

/**
 * 服务器回调接口
 *
 */
public class ServerCallback extends _LordaVikCallbackDisp{

    private static final long serialVersionUID = 1L;

    private final String TAG="ICE";

    private DeviceServerCallback deviceServerCallback;

    private UserServerCallback userServerCallback;

    /**
     * Serves both push and _notify; while it is null, both reply with failure without reading the
     * request.
     */
    private MessageServerCallback messageServerCallback;

    /**
     * 设置设备级别的服务器回调
     * @param deviceServerCallback
     */
    public void setDeviceServerCallback(DeviceServerCallback deviceServerCallback){
        this.deviceServerCallback = deviceServerCallback;
    }

    /**
     * 设置用户回调函数
     * @param userServerCallback
     */
    public void setUserServerCallback(UserServerCallback userServerCallback){
        this.userServerCallback = userServerCallback;
    }

    /**
     * 设置消息推送回调
     * @param messageServerCallback
     */
    public void setMessageServerCallback(MessageServerCallback messageServerCallback){
        this.messageServerCallback = messageServerCallback;
    }

    @Override
    public void push(PushMsgRequest requestMsg,
                     PushMsgResponseHolder respMsg, Current __current) {
        // With a listener set, userList must hold at least one entry; for a list of [u1, u2] only
        // u1 reaches the listener.
        Log.info(TAG, "ServerCallback.push()");
        if(messageServerCallback == null){
            respMsg.value = new PushMsgResponse(1, null);
            return;
        }

        // 获取数据
        String targetUser = requestMsg.userList[0];     // 只会取一个用户
        UserMsg userMsg = requestMsg.pushMsg;
        PushMsgResponse resp = new PushMsgResponse();

        // 处理推送回调请求
        if( messageServerCallback.push(targetUser,userMsg)){
            // A true result becomes retCode 0 and false becomes 1, the same code sent when no
            // listener is set.
            resp.retCode = 0;
        }else{
            resp.retCode = 1;
        }

        // 写回数据
        respMsg.value = resp;
    }

    @Override
    public void _notify(NotifyAndroidRequest requestMsg,
                        NotifyAndroidResponseHolder respMsg, Current __current) {
        Log.info(TAG, "ServerCallback._notify()");
        if(messageServerCallback == null){
            respMsg.value = new NotifyAndroidResponse(1, "");
            return;
        }

        // 获取数据
        String userID = requestMsg.userID;
        String deviceID = requestMsg.deviceID;
        String appID = requestMsg.appID;
        // The request's message field reaches the listener as its title argument.
        String title = requestMsg.message;
        MsgMode msgMod = requestMsg.mode;
        NotifyAndroidResponse resp = new NotifyAndroidResponse();

        // 调用notify回调
        if( messageServerCallback.notifyPush(userID,deviceID,appID,msgMod,title) ){
            resp.retCode = 0;
        }else{
            resp.retCode = 1;
        }

        // 写回结果
        respMsg.value = resp;
    }

    @Override
    public void destroySession(Current __current) {
        Log.info(TAG, "ServerCallback.destroySession()");
    }

    @Override
    public void deviceLocked(Current __current) {
        Log.info(TAG, "ServerCallback.deviceLocked()");

        // The log report is sent before the listener is told, and it is sent even when no device
        // listener is set.
        LogSendTask sendTask=new LogSendTask();
        sendTask.sendBugToEmail("");

        // 回调
        if( deviceServerCallback != null ){
            deviceServerCallback.deviceLocked();
        }
    }

    @Override
    public void deviceUnLocked(Current __current) {
        Log.info(TAG, "ServerCallback.deviceUnLocked()");
        if(deviceServerCallback!=null){
            deviceServerCallback.deviceUnLocked();
        }
    }

    @Override
    public void userOffline(Current __current) {
        Log.info(TAG, "ServerCallback.userOffline()");

        if( userServerCallback != null ){
            userServerCallback.userOffline();
        }
    }

    @Override
    public void deviceDataClear(Current __current) {
        Log.info(TAG, "ServerCallback.deviceDataClear()");
        if( deviceServerCallback != null ){
            deviceServerCallback.deviceDataClear();
        }
    }

    /**
     * The userID argument is not forwarded, since the listener's userDataClear() takes no
     * parameters.
     */
    @Override
    public void userDataClear(String userID, Current __current) {
        Log.info(TAG,"ServerCallback.userDataClear()");
        if( deviceServerCallback != null ){
            deviceServerCallback.userDataClear();
        }
    }

    @Override
    public void appDataClear(Current __current) {
        Log.info(TAG,"ServerCallback.appDataClear()");
        if(deviceServerCallback != null){
            deviceServerCallback.userDataClearNotIncludeApps();
        }
    }

    @Override
    public void deviceLocate(String reqInfo,ObjectPrx locatePrx, Current __current) {
        Log.info(TAG, "ServerCallback.deviceLocate()");
        if( deviceServerCallback != null ){
            deviceServerCallback.deviceLocate(reqInfo,locatePrx);
        }
    }

    @Override
    public void notifyTransResult(ResourceTransferResult reqMsg, Current __current) {
        Log.info(TAG, "ServerCallback.notifyTransResult()");
        // A result of 0 counts as success and any other value as failure.
        boolean trasSuccess = reqMsg.result==0?true:false;

        Log.info(TAG,"reqMsg.result>>"+reqMsg.result);
        // appID and uri are joined with an underscore, for example appID "a1" and uri "f/2" give
        // "a1_f/2", which is the key handed to serverEndTrans().
        String tastID = reqMsg.appID +"_"+reqMsg.uri;
        Log.info(TAG,"tastID>>"+tastID);
        TransferManager.getInstance().serverEndTrans(tastID,trasSuccess);
    }

    /**
     * Reached only by the server's userOffline call.
     */
    public interface UserServerCallback{
        void userOffline();
    }

    /**
     * deviceDataClear, userDataClear and userDataClearNotIncludeApps are reached from the
     * servant's deviceDataClear, userDataClear and appDataClear respectively.
     */
    public interface DeviceServerCallback{
        /******锁定类********/
        /**
         * 设备锁定
         */
        void deviceLocked();
        /**
         * 设备解锁
         */
        void deviceUnLocked();
        /******数据清除类*******/
        void deviceLocate(String reqInfo,ObjectPrx locatePrx);
        void deviceDataClear();
        void userDataClear();
        void userDataClearNotIncludeApps();
    }

    /**
     * 消息服务器回调
     */
    public interface MessageServerCallback{
        // 消息push回调
        boolean push(String userID,UserMsg msg);

        // 推送回调
        boolean notifyPush(String userID,String deviceID,String appID,MsgMode mode,String title);
    }

}
