/*
 * Routes push messages from the engine to per-app listeners and keeps message-count listeners
 * informed. init must run first: it stores the Context, creates the appID-to-listener map and
 * registers MsgReceiver for the "evteRel.pushMsg" action, whose onReceive hands each UserMsg to
 * receiveMessage. Offline messages are fetched in batches on a background thread by
 * getOfflineMsgInternal. On both paths, messages with the JSSE app ID wake MessageStack so it
 * pulls from the server, and other app IDs go to the listener registered for that ID. Stored
 * messages are read and deleted through MessageDAO, and count listeners are called after some
 * offline fetches and after app-wide deletions.
 */
package com.lorretec.evterel.portal.message;

import LordaVik.MsgMode;
import LordaVik.UserMsg;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lorretec.common.activity.ActivityManager;
import com.lorretec.common.log.Log;
import com.lorretec.common.util.AndroidUtil;
import com.lorretec.evterel.engine.interfaceLayer.DEngineInterface;
import com.lorretec.evterel.engine.interfaceLayer.MessageManagerInterface;
import com.lorretec.evterel.engine.interfaceLayer.bean.message.OffLineMsgInfo;
import com.lorretec.evterel.portal.app.AppModule;
import com.lorretec.evterel.portal.app.PreDefineApp;
import com.lorretec.evterel.portal.messageStack.MessageStack;
import com.lorretec.evterel.portal.setting.SettingModule;
import com.lorretec.evterel.portal.user.UserModule;
import com.lorretec.evterel.was.webruntime.Was;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageModule {
    private Context context;
    private static MessageModule instance;
    /**
     * CopyOnWriteArrayList iterates over a snapshot, so a listener may add or remove itself inside
     * onMessageCountChange, and the offline thread can notify while other threads register,
     * without a ConcurrentModificationException.
     */
    private List<MessageCountChangerListener> listenerList = new CopyOnWriteArrayList<MessageCountChangerListener>();
    private MyForeGroundObserver foreGroundObserver = new MyForeGroundObserver();
    private MsgReceiver msgReceiver;
    /**
     * Keyed by appID with one listener per app, so adding a second listener for the same ID
     * replaces the first; the map is only created in init, so add and remove need init to have
     * run.
     */
    private Map<String,PushMessageListener> pushListenerMap;
    
    private int idxOfnotifyID;
    
    private MessageManagerInterface messageManager;
    private MessageDAO messageDAO;
    private final static String TAG = "Portal.Message";

    public interface MessageCountChangerListener {
        public void onMessageCountChange();
    }

    /**
     * Only engine and DAO handles are taken here; the Context, receiver and listener map come from
     * init, so getInstance alone does not make the module ready for push or notification work.
     */
    private MessageModule() {
        messageManager = DEngineInterface.getInstance().getMessageManager();
        messageDAO = MessageDAO.getInstance();
    }
    
    /**
     * 初始化
     */
    public void init(Context context){
        this.context = context;
        msgReceiver = new MsgReceiver();
        pushListenerMap = new HashMap<String, PushMessageListener>();
        IntentFilter filter = new IntentFilter();
        filter.addAction("evteRel.pushMsg");
        AndroidUtil.registerInnerReceiver(context, msgReceiver, filter);
    }
    
    
    /**
     * 释放，退出时调用
     */
    public void destory(){
        // The null checks let destory run even when init never ran.
        if(pushListenerMap != null){
            pushListenerMap.clear();
        }
        if(context != null && msgReceiver != null){
            context.unregisterReceiver(msgReceiver);
        }
    }
    
    public void addPushMessageListener(String appID,PushMessageListener listener){
        pushListenerMap.put(appID, listener);
    }
    
    public void removePushMessageListener(String appID){
        pushListenerMap.remove(appID);
    }

    /**
     * Creates the single shared instance on the first call and returns that same object afterward.
     */
    public static MessageModule getInstance() {
        if (instance == null) {
            instance = new MessageModule();
        }
        return instance;
    }

    /**
     * Clears all of this app's notifications on the caller's thread, which needs the Context from
     * init, then runs the offline fetch on a new thread starting with notifyFlag false, so the
     * engine call stays off the caller's thread.
     */
    public void getOfflineMsg() {
        Log.info(TAG,"getOfflineMsg()");
        cancelAllNotification();//取消所有的通知
        new Thread() {
            @Override
            public void run() {
                getOfflineMsgInternal(false);
            }
        }.start();
    }

    /**
     * Pulls one batch, routes each message, and recurses while the server reports messages left,
     * carrying notifyFlag forward so count listeners fire once, after the last batch, if any batch
     * held one of the five listed modes. Example: batch 1 holds an AppPull message with
     * leftMsgCount 3, batch 2 holds only AppShowNum messages with leftMsgCount 0; the flag set in
     * batch 1 survives the recursion and listeners are called once at the end. A null info, a null
     * array or an empty batch ends the chain without notifying.
     */
    private void getOfflineMsgInternal(boolean notifyFlag) {
        Log.info(TAG,"getOfflineMsgInternal()");
        OffLineMsgInfo info = messageManager.getOfflineMsg();
        //取离线消息
        if (info != null && info.getOfflineMsgs() != null) {
            UserMsg[] msgs = info.getOfflineMsgs();
            if (msgs == null || msgs.length == 0) {
                return;
            }
            for (UserMsg msg : msgs) {
                if (msg.mode == MsgMode.AppConfirmPull
                        || msg.mode == MsgMode.AppPopDlg || msg.mode == MsgMode.AppPull
                        || msg.mode == MsgMode.UserMsgBar || msg.mode == MsgMode.UserPopDlg) {
                    notifyFlag = true;
                }
                receiveOfflineMessage(msg);
            }
            Log.debug(TAG, "Off_Line msg count is " + info.getLeftMsgCount());
            if (info.getLeftMsgCount() > 0) {
                getOfflineMsgInternal(notifyFlag);
            } else {
                if (notifyFlag) {
                    for (MessageCountChangerListener listener : listenerList) {
                        listener.onMessageCountChange();
                    }
                }
            }
        }
    }
    
    /**
     * 处理离线消息
     */
    private void receiveOfflineMessage(UserMsg msg){
        // Same routing as receiveMessage, except that an offline message whose app has no
        // registered listener is dropped rather than passed to evterelMessageDispatch; a null
        // appID is ignored.
        Log.debug(TAG,"receiveOfflineMessage("+msg.appID+","+msg.mode+")");
        String appId = msg.appID;
        
         //开发者服务器推送的消息
        if(appId != null){
            //JSSE消息
            if(appId != null && appId.equals(PreDefineApp.getMessageJSSEAppID())){
                // The message content is not read; recieveNotifyMsg only marks a fetch as wanted
                // and wakes MessageStack's worker to pull from the server.
                MessageStack.getInstance().recieveNotifyMsg(msg);
            }else{
                PushMessageListener listener = pushListenerMap.get(appId);
                Log.info(TAG,"message listener:"+listener);
                if(listener != null){
                    listener.onPushMessage(msg);
                }
            }
        }
    }
    
    /**
     * Live push path from MsgReceiver: JSSE-app messages wake MessageStack, messages for an app
     * with a registered PushMessageListener go to it, anything else falls back to
     * evterelMessageDispatch, and a null appID is ignored.
     */
    private void receiveMessage(UserMsg msg){
        Log.info(TAG,"receiveMessage()");
        String appId = msg.appID;
        if(appId != null){
            //JSSE消息
            if(appId != null && appId.equals(PreDefineApp.getMessageJSSEAppID())){
                MessageStack.getInstance().recieveNotifyMsg(msg);
            }else{
                PushMessageListener listener = pushListenerMap.get(appId);
                Log.info(TAG,"message listener:"+listener);
                if(listener != null){
                    listener.onPushMessage(msg);
                }else{//没有找到消息监听器，进行默认处理
                    evterelMessageDispatch(msg);
                }
            }
        }
    }
    

    
    /**
     * Default handling for pushes that have no app listener. Only an AppShowNum message with a
     * non-blank appID has an effect: its content bytes are decoded with the platform charset and
     * parsed as the badge count for that app. Example: content bytes "7" give
     * updateAppBadge(appID, 7), and non-numeric content throws NumberFormatException. Both
     * foreground branches update the badge the same way.
     */
    public void evterelMessageDispatch(UserMsg msg){
        Log.info(TAG, "evterelMessageDispatch( title "+msg.msgTitle+") ");
        String appId = msg.appID;
        UserModule.getInstance().getCurrUser().getUserName();
        boolean appIsFront = ActivityManager.getInstance().isForeGround();// 前台应用是自己
        String currAppID = Was.getInstance().getCurrAppID(); //当前应用Id
        Log.error(TAG, "appIsFront:"+appIsFront+",currAppID:"+currAppID);
        // Counts as background only when the activity manager reports not foreground and Was
        // reports no current app.
        if (!appIsFront && null == currAppID) {//MY  IS  BACKGROUNG
            if (null != appId && !appId.trim().equals("")) {
                MsgMode mode = msg.mode;
                if (mode == MsgMode.AppShowNum) {
                    int count = Integer.parseInt(new String(msg.msgContent));
                    AppModule.getInstance().updateAppBadge(msg.appID, count);
                }
            }
        } else {//MY IS FORE GROUNG
            Log.info(TAG, "appId >> " + appId);
            Log.info(TAG, "mode >> " + msg.mode.toString());
            if (null != appId && !appId.trim().equals("")) {
                SettingModule.getInstance().getAppPushStatus(appId);
                MsgMode mode = msg.mode;
                if (mode == MsgMode.AppShowNum) {
                    int count = Integer.parseInt(new String(msg.msgContent));
                    AppModule.getInstance().updateAppBadge(msg.appID, count);
                }
            }
        }
    }

    /**
     * 新消息广播接收器管理类
     * 
     */
    class MsgReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.info(TAG,"MsgReceiver.onReceive()");
            // The message travels as a Serializable extra under "evteRel.pushMsg.msg", sent with
            // the action registered in init.
            UserMsg msg = (UserMsg)intent.getSerializableExtra("evteRel.pushMsg.msg");
            receiveMessage(msg);
        }
        
    }

    /**
     * 消息数量变化监听器,变化后更新界面显示
     */
    public void addMessageCountListener(MessageCountChangerListener listener) {
        listenerList.add(listener);
    }

    public void removeMessageCountListener(MessageCountChangerListener listener) {
        listenerList.remove(listener);
    }

    /**
     * Neither single-message delete notifies count listeners, unlike deleteAppMessageByAppId, so a
     * caller that wants a count refresh has to trigger it.
     */
    public boolean deleteUserMessage(String msgId) {
        Log.info(TAG,"deleteUserMessage("+msgId+")");
        return messageDAO.deleteUserMsg(msgId);
    }

    public boolean deleteAppMessage(String msgId) {
        return messageDAO.deleteAppMsg(msgId);
    }

    public void deleteAppMessageByAppId(String appId) {
        messageDAO.deleteAppMsgByAppId(appId);
        for (MessageCountChangerListener listener : listenerList) {
            listener.onMessageCountChange();
        }
    }

    public ArrayList<UserMessage> getUserMessage() {
        return messageDAO.getUserMsgs();
    }

    public ArrayList<AppMessage> getAppMessage() {
        return messageDAO.getAppMsgs();
    }

    public AppMessage getAppMessageByMsgId(String msgId) {
        return MessageDAO.getInstance().getAppMessageByMsgId(msgId);
    }

    public void updateReadState(String msgId) {
        messageDAO.updateReadState(msgId);
    }

    public boolean hasMsg() {
        // The non-short-circuit | runs both DAO queries every time; the result is true when any
        // app message or any unread user message exists.
        return messageDAO.hasAppMsg() | messageDAO.hasUnReadUserMsg();
    }

    private int genNotifityID() {
        idxOfnotifyID++;
        if(idxOfnotifyID> 29999 ||  idxOfnotifyID< 20000){
            idxOfnotifyID = 20000;
        }
        
        idxOfnotifyID = 20000;
        return  idxOfnotifyID;
    }

    private class MyForeGroundObserver implements ActivityManager.ForeGroundObserver {
        @Override
        public void notifyForeGround(boolean isForeGround) {
            if (isForeGround) {
                cancelAllNotification();
                ActivityManager.getInstance().removeForeGroundObserver(this);
            }
        }
    }
    
    /**
     * Needs the Context stored by init; cancelAll removes every notification this app has posted.
     */
    private void cancelAllNotification(){
        NotificationManager NM  = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NM.cancelAll();
    }
}
