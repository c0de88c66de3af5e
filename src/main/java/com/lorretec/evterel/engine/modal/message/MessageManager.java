package com.lorretec.evterel.engine.modal.message;

import EvteRel.EvteRelException;

import LordaVik.MessageManagerPrx;
import LordaVik.MsgFormat;
import LordaVik.MsgMode;
import LordaVik.OfflineMsgRequest;
import LordaVik.OfflineMsgResponse;
import LordaVik.OfflineMsgResponseHolder;
import LordaVik.ProxyMsg;
import LordaVik.ProxyRequest;
import LordaVik.ProxyResponse;
import LordaVik.ProxyResponseHolder;
import LordaVik.StateRptFlag;
import LordaVik.UserMsg;

import Ice.ConnectionLostException;
import Ice.TimeoutException;

import android.content.Context;

import com.lorretec.common.log.Log;
import com.lorretec.evterel.engine.broadcast.BroadcastSender;
import com.lorretec.evterel.engine.interfaceLayer.DEngineCallBack;
import com.lorretec.evterel.engine.interfaceLayer.MessageManagerInterface;
import com.lorretec.evterel.engine.interfaceLayer.bean.message.OffLineMsgInfo;
import com.lorretec.evterel.engine.interfaceLayer.bean.message.SendMessageResp;
import com.lorretec.evterel.engine.modal.communicator.CommunicatorManager;
import com.lorretec.evterel.engine.modal.communicator.ServerCallback;
import com.lorretec.evterel.engine.modal.device.DeviceManager;
import com.lorretec.evterel.engine.modal.user.UserManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * 非即时消息：经信令通道的 lordavik.messagemanager 发送代理请求、获取离线消息，并转发服务器推送的消息
 */
public class MessageManager implements MessageManagerInterface, ServerCallback.MessageServerCallback {
    public static final String TAG = "Engine.Message";

    private static MessageManager instance = new MessageManager();

    private Context context;

    private MessageManager() {
    }

    public static MessageManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    private MessageManagerPrx getMessagePrx() {
        return (MessageManagerPrx) CommunicatorManager.getInstance().getCmdIceProxy("lordavik.messagemanager");
    }

    @Override
    public OffLineMsgInfo getOfflineMsg() {
        Log.info(TAG, "getOfflineMsg()");
        MessageManagerPrx msgPrx = getMessagePrx();
        if (msgPrx == null) {
            Log.error(TAG, "messagemanager proxy is null when getOfflineMsg()");
            return null;
        }
        OfflineMsgRequest req = new OfflineMsgRequest();
        req.deviceID = DeviceManager.getInstance().getDeviceID();
        req.userID = UserManager.getInstance().getCurrUserID();
        req.userVoucher = UserManager.getInstance().getUserVoucher();
        OfflineMsgResponseHolder holder = new OfflineMsgResponseHolder();
        try {
            msgPrx.getOfflineMsg(req, holder);
            OfflineMsgResponse resp = holder.value;
            Log.info(TAG, "getOfflineMsg retCode:" + resp.retCode + ",leftMsgCount:" + resp.leftMsgCount);
            OffLineMsgInfo info = new OffLineMsgInfo();
            info.setRetCode(resp.retCode);
            info.setLeftMsgCount(resp.leftMsgCount);
            info.setOfflineMsgs(resp.offlineMsg);
            return info;
        } catch (Exception e) {
            Log.error(TAG, "getOfflineMsg failed!", e);
            if (e instanceof TimeoutException || e instanceof ConnectionLostException) {
                CommunicatorManager.getInstance().notifyCommToServerFailed();
            }
            return null;
        }
    }

    /**
     * 同步发送代理请求
     * @param url     服务端地址，如 /msgMgr/getMessages
     * @param content 消息内容
     * @param appID   应用ID
     * @param cookie  可为null
     * @param format  消息格式
     * @return retCode为0时content为服务器应答内容(UTF-8文本)；-1 没有连接，-3 通信失败，其它为服务器结果码
     */
    @Override
    public SendMessageResp sendMessage(String url, byte[] content, String appID, Map<String, String> cookie, MsgFormat format) {
        Log.info(TAG, "sendMessage(" + url + "," + appID + ")");
        SendMessageResp resp = new SendMessageResp();
        MessageManagerPrx msgPrx = getMessagePrx();
        if (msgPrx == null) {
            resp.retCode = -1;
            resp.errMsg = "Not connect to server.";
            return resp;
        }
        ProxyRequest req = new ProxyRequest();
        req.deviceID = DeviceManager.getInstance().getDeviceID();
        req.userID = UserManager.getInstance().getCurrUserID();
        req.userVoucher = UserManager.getInstance().getUserVoucher();
        req.appID = appID;
        req.url = url;
        req.cookie = cookie;
        req.msg = new ProxyMsg(format, MsgMode.AppPull, content);
        ProxyResponseHolder holder = new ProxyResponseHolder();
        try {
            msgPrx.accessProxy(req, holder);
            ProxyResponse proxyResp = holder.value;
            resp.retCode = proxyResp.retCode;
            if (proxyResp.retCode == 0 && proxyResp.msg != null && proxyResp.msg.content != null) {
                resp.content = new String(proxyResp.msg.content, "utf-8");
            } else if (proxyResp.retCode != 0) {
                Log.error(TAG, "accessProxy(" + url + ") retCode:" + proxyResp.retCode);
                resp.errMsg = "ice server error.";
            }
        } catch (EvteRelException e) {
            Log.error(TAG, "accessProxy(" + url + ") failed!", e);
            resp.retCode = e.error;
            resp.errMsg = e.reason;
        } catch (Exception e) {
            Log.error(TAG, "accessProxy(" + url + ") failed!", e);
            resp.retCode = -3;
            resp.errMsg = e.getMessage();
            if (e instanceof TimeoutException || e instanceof ConnectionLostException) {
                CommunicatorManager.getInstance().notifyCommToServerFailed();
            }
        }
        return resp;
    }

    /**
     * 异步发送代理请求，结果(SendMessageResp)通过callBack返回
     */
    @Override
    public void sendMessage(final String url, final byte[] content, final String appID, final Map<String, String> cookie,
            final MsgFormat format, final DEngineCallBack callBack) {
        new Thread() {
            @Override
            public void run() {
                SendMessageResp resp = sendMessage(url, content, appID, cookie, format);
                callBack.callBack(resp.retCode, resp);
            }
        }.start();
    }

    /**
     * 服务器推送的消息，转发给门户
     */
    @Override
    public boolean push(String userID, UserMsg msg) {
        Log.info(TAG, "push(" + userID + "," + msg.msgID + ")");
        BroadcastSender.getInstance().sendPushMsgBC(userID, msg);
        return true;
    }

    /**
     * 服务器的通知，作为只有标题的消息(内容同标题)转发
     */
    @Override
    public boolean notifyPush(String userID, String deviceID, String appID, MsgMode mode, String title) {
        Log.info(TAG, "notifyPush(" + userID + "," + appID + "," + mode + ")");
        UserMsg msg = new UserMsg();
        msg.appID = appID;
        msg.mode = mode;
        msg.format = MsgFormat.Text;
        msg.stateFlag = StateRptFlag.NoNeed;
        msg.pushTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        msg.msgTitle = title;
        try {
            msg.msgContent = title == null ? new byte[0] : title.getBytes("utf-8");
        } catch (Exception e) {
            Log.error(TAG, "", e);
        }
        BroadcastSender.getInstance().sendPushMsgBC(userID, msg);
        return true;
    }
}
