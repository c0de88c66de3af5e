/*
 * Downloads app icons on a background thread from a queue of app ids that is also persisted
 * through AppDAO, so pending work survives a restart and init reloads it. downloadAppIcon stores
 * and queues an id and wakes the worker, which fetches each icon from the engine; on success it
 * hands the icon to AppModule and deletes the stored task. A volatile connected flag, set from the
 * engine's connection and login state, is shared by the broadcast receiver and the worker. The
 * receiver wakes the worker when the device reconnects or the user logs in. Calls are valid only
 * between init and destroy.
 */
package com.lorretec.evterel.portal.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lorretec.common.log.Log;
import com.lorretec.common.util.AndroidUtil;
import com.lorretec.evterel.engine.interfaceLayer.CommunicatorManagerInterface;
import com.lorretec.evterel.engine.interfaceLayer.DEngineInterface;
import com.lorretec.evterel.engine.interfaceLayer.bean.app.AppIconInfo;
import com.lorretec.evterel.engine.interfaceLayer.bean.user.User;

import java.util.LinkedList;
import java.util.List;

/**
 * APP图标下载管理器
 *
 */
public class AppIconManager {
    private static final String TAG = "AppIcon";
    private WorkThread workThread;
    /**
     * True only when the data connection is CONNECT and the user is ONLINE_LOGIN. It is written by
     * init and the receiver and read by the worker thread, hence volatile.
     */
    private volatile boolean connected = false;
    private InnerBroadcastReceiver receiver;

    /**
     * <p>初始化AppIcon管理器
     * 
     */
    public void init(Context context) {
        // Read once up front because the worker can test connected before any state broadcast
        // arrives.
        connected = checkIsConnected();

        receiver = new InnerBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("evteRel.dataConnStateChange");
        filter.addAction("evteRel.userStateChange");
        AndroidUtil.registerInnerReceiver(context, receiver, filter);

        // The stored list is loaded before start(), so the unlocked addAll in buildTaskListFrom
        // happens before the worker first reads the queue.
        workThread = new WorkThread();
        List<String> taskList = AppDAO.getInstance().getAppIconTaskList();
        workThread.buildTaskListFrom(taskList);
        workThread.start();
    }

    /**
     * <p>对象销毁，停止workThread
     * 
     */
    public void destroy(Context context) {
        if (workThread != null) {
            workThread.stopWork();
            workThread = null;
        }
        context.unregisterReceiver(receiver);
    }

    /**
     * <p>检查当前数据连接是否连接，并且用户是否已经登录
     * 
     * @return - true:已连接且登录  false:未连接或者未登录
     */
    private boolean checkIsConnected() {
        CommunicatorManagerInterface.ConnState connState = DEngineInterface.getInstance().getCommunicatorManager()
                .getDataConnectState();
        User.UserState userState = DEngineInterface.getInstance().getUserManager().getUserState();
        return connState == CommunicatorManagerInterface.ConnState.CONNECT && userState == User.UserState.ONLINE_LOGIN;
    }

    /**
     * <p>发起一个下载APP Icon任务
     * 
     */
    public void downloadAppIcon(String appID) {
        Log.info(TAG, "downloadAppIcon(" + appID + ")");
        // Precondition: init has run and destroy has not, because destroy sets workThread to null.
        workThread.addTask(appID);
    }

    /**
     * <p>工作线程，在主线程之外执行图标下载
     * 
     */
    private class WorkThread extends Thread {
        /**
         * Shared queue guarded by lock. addTask inserts at the head and run removes from the tail,
         * so adding A then B gives [B, A] and the worker takes A first.
         */
        private LinkedList<String> appIDList;
        private Object lock = new Object();
        private volatile boolean executeFlag = true;// 线程执行标记

        public WorkThread() {
            appIDList = new LinkedList<String>();
        }

        /**
         * <p>停止工作线程执行
         * 
         */
        public void stopWork() {
            // The flag is cleared before notifying, so a worker woken from the empty-queue wait
            // sees false and leaves the loop. Only the in-memory queue is cleared; stored tasks
            // stay in AppDAO for the next init.
            executeFlag = false;
            synchronized (lock) {
                appIDList.clear();
                lock.notify();
            }
        }

        /**
         * 通知工作线程继续执行
         */
        public void startWork() {
            synchronized (lock) {
                lock.notify();
            }
        }

        /**
         * <p>创建下载任务队列
         * 
         * @param taskList
         *            - 待下载任务列表
         */
        public void buildTaskListFrom(List<String> taskList) {
            // Runs without the lock, so it must be called before the thread starts, as init does.
            appIDList.addAll(taskList);
        }

        /**
         * <p>添加一个下载任务
         * 
         * @param appID
         *            - 待下载App Icon 的appID
         */
        public void addTask(String appID) {
            synchronized (lock) {
                Log.debug(TAG, "appID is exist?>>" + appIDList.contains(appID));
                // A repeat request for an id already queued does nothing, so the id is neither
                // stored nor queued twice. The check is a linear scan of the queue.
                if (!appIDList.contains(appID)) {
                    // 该APP不在下载任务队列中，则任务存储到数据库
                    AppDAO.getInstance().addAppIconTask(appID);
                    // 新任务插入到队首
                    appIDList.addFirst(appID);

                    lock.notify();
                }
            }
        }

        @Override
        public void run() {
            while (executeFlag) {// 循环执行下载任务，直到线程终止执行
                try {
                    String appID;
                    synchronized (lock) {
                        // One id is taken under the lock. On an empty queue the worker waits for
                        // addTask, startWork or stopWork, and continue then re-checks executeFlag.
                        if (appIDList.size() > 0) {
                            // 取任务队列队尾任务
                            appID = appIDList.removeLast();
                            Log.debug(TAG, "get a task:" + appID);
                        } else {
                            Log.debug(TAG, "no task,wait...");
                            if (executeFlag) {
                                lock.wait();
                            }
                            continue;
                        }
                        if (appID == null) {
                            continue;
                        }
                        // The id has already left the queue at this point. The worker blocks until
                        // any notify and then goes on to download that same id.
                        if (!connected) {
                            // 当前连接未连接或未登录，阻塞线程等待连接
                            Log.debug(TAG, "Data Connection is NOT connected,wait...");
                            lock.wait();
                        }
                    }
                    // The lock is released before the engine call, so addTask and the receiver are
                    // not blocked while an icon downloads.
                    Log.info(TAG, "download icon for app:" + appID);
                    // 下载APP图标
                    AppIconInfo icon = DEngineInterface.getInstance().getAppManager()
                            .getAppIcon(appID);
                    // For retCode -1 or -3 the id goes back to the tail, where removeLast takes it
                    // again next, after a wait of up to 3000 ms that any notify cuts short. 0
                    // stores the icon and deletes the stored task; any other code deletes the task
                    // without storing an icon.
                    if (icon.retCode == -1 || icon.retCode == -3) {
                        // 任务放回队尾，等待后重试
                        synchronized (lock) {
                            appIDList.addLast(appID);
                            lock.wait(3000);
                        }
                    } else if (icon.retCode == 0) {
                        // 下载图标成功
                        // 从任务队列中删除任务
                        AppDAO.getInstance().deleteAppIconTask(appID);
                        // 更新数据库
                        AppModule.getInstance().updateAppIcon(appID, icon.icon);
                    } else {
                        // 其他结果，删除任务
                        AppDAO.getInstance().deleteAppIconTask(appID);
                    }
                } catch (Exception e) {
                    // Exceptions, including an interrupted wait, are logged and the loop carries
                    // on while executeFlag stays true.
                    Log.error(TAG, "", e);
                }
            }// end while

            Log.info(TAG, "AppIconManager.WorkThread died...");
        }

    }

    /**
     * <p>
     * 内部广播消息处理器
     * 
     */
    public class InnerBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.info(TAG, "receive broadcast:" + action);

            // Recomputed from the engine on every broadcast rather than read from the intent, so
            // connected always reflects both connection and login state.
            connected = checkIsConnected();

            boolean needNotify = false;
            if (action.equals("evteRel.userStateChange")) {
                User.UserState state = (User.UserState) intent
                        .getSerializableExtra("evteRel.userState");
                if (state == User.UserState.ONLINE_LOGIN) {
                    needNotify = true;
                }

            } else if (action.equals("evteRel.dataConnStateChange")) {
                CommunicatorManagerInterface.ConnState connState = (CommunicatorManagerInterface.ConnState) intent
                        .getSerializableExtra("evteRel.dataConnState");
                if (connState == CommunicatorManagerInterface.ConnState.CONNECT) {
                    needNotify = true;
                }
            }

            // The worker is woken only when this broadcast reports CONNECT or ONLINE_LOGIN and the
            // engine confirms both conditions. A disconnect or logout only clears connected.
            if (needNotify && connected) {
                workThread.startWork();
            }
        }

    }
}
