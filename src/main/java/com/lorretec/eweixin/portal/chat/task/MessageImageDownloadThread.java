/*
 * Runs a background worker that downloads chat message images queued in the database, one at a
 * time. Each loop waits on stateLock until the user is logged in online and the command connection
 * is up. It then takes the next pending entry from ChatDAO, or waits on lock if there is none.
 * Each finished download updates the message row and sends a completion broadcast. addTask, the
 * inner receiver (on reconnect or login) and closeThread wake the waits, and closeThread also
 * stops the download in progress.
 */
package com.lorretec.eweixin.portal.chat.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lorretec.common.log.Log;
import com.lorretec.common.util.AndroidUtil;
import com.lorretec.evterel.engine.broadcast.BroadcastSender;
import com.lorretec.evterel.engine.interfaceLayer.CommunicatorManagerInterface;
import com.lorretec.evterel.engine.interfaceLayer.bean.transfer.FileTaskInfo;
import com.lorretec.evterel.engine.interfaceLayer.bean.user.User;
import com.lorretec.evterel.engine.modal.communicator.CommunicatorManager;
import com.lorretec.evterel.engine.modal.user.UserManager;
import com.lorretec.evterel.portal.app.PreDefineApp;
import com.lorretec.evterel.portal.user.UserModule;
import com.lorretec.eweixin.portal.chat.ChatDAO;
import com.lorretec.eweixin.portal.contact.icon.UserIconTask;

import java.io.File;

/**
 * @describe : 消息图片下载线程
 */
public class MessageImageDownloadThread extends Thread {
    public static final String TAG = "MessageImageDownloadThread";

    /**
     * Monitor for the fetch-then-wait step. Because the empty query and the wait happen under it,
     * an addTask notify cannot fall between them and be lost.
     */
    private Object lock = new Object();
    /**
     * Monitor the run loop sleeps on while the user or connection state does not allow
     * downloading.
     */
    private Object stateLock = new Object();
    private InnerReceiver innerReceiver = new InnerReceiver();
    private Context context = null;
    /**
     * Download in progress, read from other threads by stopCurrentTask and cleared here when a
     * download ends.
     */
    private UserIconTask currentTask;

    /**
     * Volatile so that clearing it in closeThread is seen by the run loop on its own thread.
     */
    volatile boolean exeFlag = false;

    public MessageImageDownloadThread(Context ctx) {
        this.exeFlag = true;

        this.context = ctx;

        IntentFilter itf = new IntentFilter();
        itf.addAction("evteRel.userStateChange");
        itf.addAction("evteRel.dataConnStateChange");
        // Registered here and unregistered in closeThread, so each instance should be closed once
        // it is no longer used.
        AndroidUtil.registerInnerReceiver(this.context, this.innerReceiver, itf);
    }

    /**
     * 停止当前任务
     */
    public void stopCurrentTask() {
        // Reads the field once into a local, so a concurrent clear to null between the check and
        // the call cannot cause a null dereference.
        UserIconTask task = this.currentTask;
        if (task != null) {
            task.stopCurrentTask();
        }
    }

    /**
     * 通知线程有任务需要下载
     */
    public void addTask() {
        synchronized (this.lock) {
            this.lock.notifyAll();
        }
    }

    /**
     * 关闭线程
     */
    public void closeThread() {
        // Cleared before the notifies so that every woken wait sees false and the loop exits
        // instead of waiting again.
        this.exeFlag = false;

        if (this.innerReceiver != null) {
            this.context.unregisterReceiver(this.innerReceiver);
        }

        synchronized (this.lock) {
            this.lock.notifyAll();
        }

        synchronized (this.stateLock) {
            this.stateLock.notifyAll();
        }

        // Done last so that a download that is running returns early. Going by the check in
        // internalDownloadMessageImage, that return is -9999.
        this.stopCurrentTask();
    }

    /**
     * 执行某条消息需要下载的图片
     *
     * @param msgImage 待下载的消息图片
     */
    private void internalDownloadMessageImage(NeedDownloadMsgImage msgImage) {
        FileTaskInfo task = new FileTaskInfo();
        // The task ID joins the message app ID and the URL with "_", e.g. app "A" and URL "u" give
        // "A_u", so the same URL maps to the same ID.
        task.setTaskId(PreDefineApp.getMessageJSSEAppID() + "_" + msgImage.download_url);
        task.setAppId(PreDefineApp.getMessageJSSEAppID());
        task.setUrl(msgImage.download_url);
        task.setSave_path(msgImage.savePath);
        task.setTaskType(0);
        task.setResourceId("");
        task.setSize(0);
        task.setFinish_part(0);
        task.setAdd_time(System.currentTimeMillis());

        this.currentTask = new UserIconTask(task);
        int downRet = this.currentTask.doTask();
        // On a forced stop, no database row is touched and no broadcast is sent, so the pending
        // entry is still there for a later fetch.
        if (downRet == -9999) {//说明被强制停止
            Log.error(TAG, "Force Stop Task >> " + task.getSave_path());
            this.currentTask = null;
            return;
        } else if (UserModule.getInstance().getCurrUser() == null) {
            // With no logged-in user there is no user database to update, so the result is
            // dropped.
            return;
        }

        // A missing "chat_msg_<session>" table means the session was removed. Each branch then
        // deletes the saved file and returns without a broadcast.
        boolean tbExist = ChatDAO.checkTableExistInUserDB("chat_msg_" + msgImage.session_id);
        // On success, the pending entry is removed, temp1 is cleared and the message content
        // changes from the URL to the local path.
        if (downRet == 0) {//下载图片成功
            //从待下载列表中删除
            ChatDAO.deleteNeedDownloadMsgImage(msgImage.session_id, msgImage.msgID);

            if (!tbExist) {//删除资源文件
                File file = new File(msgImage.savePath);
                file.delete();

                Log.info(TAG, "table session = " + msgImage.session_id + " has been dropped, drop the resource savePath = " + msgImage.savePath);
                return;
            }

            //更新状态
            ChatDAO.updateChatSessionMessageTemp1(msgImage.session_id, msgImage.msgID, "");
            //更新下载地址为本地图片地址
            ChatDAO.updateChatSessionMessageContent(msgImage.session_id, msgImage.msgID, msgImage.savePath);
        } else if (downRet == -2) {
            if (!tbExist) {//删除资源文件
                File file = new File(msgImage.savePath);
                file.delete();

                Log.info(TAG, "table session = " + msgImage.session_id + " has been dropped, drop the resource savePath = " + msgImage.savePath);
                return;
            }

            ChatDAO.updateChatSessionMessageContent(msgImage.session_id, msgImage.msgID, msgImage.savePath);
        } else {//其他情况视为下载失败
            if (!tbExist) {//删除资源文件
                File file = new File(msgImage.savePath);
                file.delete();

                Log.info(TAG, "table session = " + msgImage.session_id + " has been dropped, drop the resource savePath = " + msgImage.savePath);
                return;
            }

            //从待下载列表中删除
            ChatDAO.deleteNeedDownloadMsgImage(msgImage.session_id, msgImage.msgID);
            ChatDAO.updateChatSessionMessageContent(msgImage.session_id, msgImage.msgID, msgImage.savePath);
            //更新状态
            ChatDAO.updateChatSessionMessageTemp1(msgImage.session_id, msgImage.msgID, "");
        }
        this.currentTask = null;

        //通知图片下载完成
        BroadcastSender.getInstance().sendMessageImageCompleteBC(msgImage.session_id, msgImage.msgID);
    }

    @Override
    public void run() {
        while (this.exeFlag) {
            try {
                synchronized (this.stateLock) {
                    // exeFlag is re-checked while stateLock is held, so a closeThread notify can
                    // only land once the wait has released the monitor and will wake it.
                    if (this.exeFlag && (UserManager.getInstance().getUserState() != User.UserState.ONLINE_LOGIN ||
                            CommunicatorManager.getInstance().getCmdConnectState() != CommunicatorManagerInterface.ConnState.CONNECT)) {
                        Log.debug(TAG, "NetState Or UserState Illegal ...Wait");
                        this.stateLock.wait();
                        Log.debug(TAG, "Release StateLock!");
                        // Goes back to the top to re-check the flag and the state after waking,
                        // instead of assuming the wake-up means the state is good.
                        continue;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (UserModule.getInstance().getCurrUser() == null) {
                // Ends the thread outright when no user is present, rather than waiting.
                return;
            }

            //获取数据库中下一个图片
            NeedDownloadMsgImage msgImage;
            synchronized (this.lock) {
                msgImage = ChatDAO.getLastNeedDownloadMsgImage();
                // After a wake-up msgImage is still null, so nothing is downloaded and the loop
                // starts over, checking state before querying again.
                if (msgImage == null && this.exeFlag) {
                    try {
                        Log.debug(TAG, "Get A Null PreDownloadIcon ...Wait");
                        this.lock.wait();
                        Log.debug(TAG, "Release Lock!");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (msgImage != null) {
                //执行下载动作
                this.internalDownloadMessageImage(msgImage);
            }
        }
        Log.info(TAG, "DownloadUserIconThread End..");
    }

    /**
     * Wakes both monitors only on a change to connected or online-login. Changes the other way do
     * not wake anything, and the run loop sees them at its next state check.
     */
    class InnerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            if (intent.getAction().equals("evteRel.dataConnStateChange")) {
                Log.debug(TAG, "收到了连接状态变化的广播");
                // The new connection state comes from the "evteRel.dataConnState" extra and is
                // compared by identity with CONNECT.
                CommunicatorManagerInterface.ConnState currentState = (CommunicatorManagerInterface.ConnState) intent.getSerializableExtra("evteRel.dataConnState");
                Log.debug(TAG, "当前网络状态为 :" + currentState);
                if (currentState == CommunicatorManagerInterface.ConnState.CONNECT) {
                    synchronized (MessageImageDownloadThread.this.lock) {
                        MessageImageDownloadThread.this.lock.notifyAll();
                    }

                    synchronized (MessageImageDownloadThread.this.stateLock) {
                        MessageImageDownloadThread.this.stateLock.notifyAll();
                    }
                }
            } else if (intent.getAction().equals("evteRel.userStateChange")) {
                Log.debug(TAG, "收到用户状态变化的广播");
                User.UserState userState = (User.UserState) intent.getSerializableExtra("evteRel.userState");
                Log.debug(TAG, "当前用户状态 : " + userState);
                if (userState == User.UserState.ONLINE_LOGIN) {
                    synchronized (MessageImageDownloadThread.this.lock) {
                        MessageImageDownloadThread.this.lock.notifyAll();
                    }

                    synchronized (MessageImageDownloadThread.this.stateLock) {
                        MessageImageDownloadThread.this.stateLock.notifyAll();
                    }
                }
            }
        }
    }
}
