/*
 * Periodically checks for a newer client build and drives the update prompts. A worker thread
 * calls startupdate at a configured interval. startupdate asks the engine for the server version,
 * records it through UpdateDAO as the saved new version, decides whether the running build should
 * update, and posts message 1 to a Handler. The handler shows a forced or optional dialog. A
 * download that uses the shared TransferCallBack posts message 2 when it finishes, which shows the
 * install dialog. notify and stop do nothing until startCheckVersionTimer has run.
 */
package com.lorretec.evterel.portal.clientUpdate;

import LordaVik.PortalType;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import java.math.BigInteger;

import com.lorretec.common.activity.ActivityManager;
import com.lorretec.common.config.Config;
import com.lorretec.common.config.ConfigModule;
import com.lorretec.common.log.Log;
import com.lorretec.evterel.engine.broadcast.BroadcastSender;
import com.lorretec.evterel.engine.interfaceLayer.ClientVersionManagerInterface;
import com.lorretec.evterel.engine.interfaceLayer.DEngineInterface;
import com.lorretec.evterel.engine.interfaceLayer.TransferCallBack;
import com.lorretec.evterel.engine.interfaceLayer.TransferManagerInterface;

public class ClientUpdateModule {
    private static String TAG = "clientUpdatModule";
    /**
     * Created eagerly when the class loads, so the engine manager field and the Handler below are
     * initialized at that moment too.
     */
    private static ClientUpdateModule instance = new ClientUpdateModule();
    private WorkThread workThread;

    public static ClientUpdateModule getInstance() {
        return instance;
    }

    public void startCheckVersionTimer() {
        workThread = new WorkThread();
        workThread.start();
    }

    /**
     * Ends the worker's interval wait so the next check runs at once.
     */
    public void notifyCheckVersionTimerToWork(){
        if(workThread!=null){
            workThread.startWork();
        }
    }

    public void stopCheckVersionTimer() {
        if (workThread != null) {
            workThread.stopWork();
            workThread = null;
        }
    }

    /**
     * <p>检查客户端升级
     * 
     */
    private void startupdate() {
        Log.info(TAG, "Client start CheckUpdate");
        // 获取版本信息
        ClientVersion currentVersion = getCurrentVersion();
        // 调用引擎接口
        PortalType type = currentVersion.type;
        String version = currentVersion.code;
        com.lorretec.evterel.engine.interfaceLayer.bean.version.ClientVersion cliVersion = clientVersionManager
                .checkVersion(type, version);

        // A non-zero retCode only logs. Saved state is left unchanged and the next interval
        // retries.
        if (cliVersion.retCode != 0) {
            Log.error(TAG, "查询版本信息 retCode >> " + cliVersion.retCode);
        } else {
            // Set when the saved new version is replaced by a newer server one, so a download task
            // for the older saved build can be removed below.
            Boolean isNeedUpdateAgain = false;// 是否需要重下的标识
            ClientVersion cVersion = new ClientVersion();// 服务器版本信息
            // 获得服务器版本数据
            cVersion.code = cliVersion.code;
            cVersion.type = cliVersion.type;
            cVersion.packageSize = cliVersion.packageSize;
            cVersion.innerCode = cliVersion.innerCode;
            cVersion.isForceUpdate = cliVersion.isForceUpdate;
            cVersion.digest = cliVersion.digest;
            // 获取保存的最新版本信息
            ClientVersion newVersion = getNewVersion();
            // 判断是否与保存的最新版本信息一致
            if (newVersion == null) {
                // 配置表中没有，那该最新版本就是服务器上的最新
                isNeedUpdateAgain = false;
                // With nothing saved, the server version becomes the saved one with all flags
                // false. It is re-read so newVersion reflects what was stored.
                saveNewVersion(cVersion);
                // 将点击未下载按钮的标识保存到配置表
                saveClickUndownloadFlag(false, cliVersion.code, false, false);
                newVersion = getNewVersion();
            } else if ((compareVersionCode(newVersion.code, cliVersion.code) < 0)
                    || (cliVersion.type == PortalType.Customized && currentVersion.type == PortalType.Standard
                            && newVersion.type != PortalType.Customized)) {
                // 如果保存的版本code小于服务器的版本code，或者 当前版本是标准版本，最新的是定制版本且保存的不是定制版本 ，需要重新下载
                isNeedUpdateAgain = true;
                // newVersion is not re-read here, so it still holds the previously saved build,
                // and its innerCode picks the download task deleted below. Example: saved Standard
                // 2.0, server Customized 2.0, current Standard takes this branch through the type
                // clause.
                saveNewVersion(cVersion);
                // 将点击未下载按钮的标识保存到配置表
                saveClickUndownloadFlag(false, cliVersion.code, false, false);
            }
            boolean needUpdate = false;
            // Numeric code components are compared as numbers, so 1.10 counts as newer than 1.9.
            // A Customized current version never updates to a Standard one.
            if (cliVersion.type == currentVersion.type) {
                if (compareVersionCode(cliVersion.code, currentVersion.code) > 0) {
                    // 类型相同时，服务器版本code大于当前版本code，需要更新
                    needUpdate = true;
                }
            } else if (currentVersion.type == PortalType.Standard) {
                // 如果当前版本是标准版本，最新的版本是定制版本，需要更新
                needUpdate = true;
            }

            Log.error(TAG, "needUpdate >> " + needUpdate);
            if (needUpdate) {
                // 获取下载状态，用来判断是否需要重新下载
                TransferManagerInterface.TaskState taskStateBefor = DEngineInterface
                        .getInstance().getTransferManager()
                        .getTaskState(newVersion.innerCode + "");
                getClickUndownloadFlag();
                if (isNeedUpdateAgain) {
                    if (taskStateBefor == TransferManagerInterface.TaskState.DOWNLOADING
                            || taskStateBefor == TransferManagerInterface.TaskState.FINISH) {
                        // 如果状态表示正在下载或者已经下载完成，那么就应该删除下载任务
                        DEngineInterface.getInstance().getTransferManager()
                                .deleteClientApkTask(newVersion.innerCode + "");
                    }
                }
                // This method runs on the worker thread, so the dialog work is posted to the
                // handler with the server version as msg.obj.
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = cVersion;
                handler.sendMessage(msg);
            }

        }
    }

    /**
     * Fetched when the singleton is constructed, so DEngineInterface must already supply a version
     * manager at that point.
     */
    private ClientVersionManagerInterface clientVersionManager = DEngineInterface.getInstance()
            .getClientVersionManager();

    /**
     * <p>
     * 弹出终端门户的升级包下载完毕后弹出的提示
     * 
     */
    public void endDownApk(String path) {
        // The dialog takes its innerCode from the saved new version, which startupdate must have
        // stored earlier.
        Log.info(TAG, "Client APK package downLoadOver");
        String message = "您的终端门户已经下载完成，您现在可以进行终端门户的安装 ";
        ClientVersion clientVersion = getNewVersion();
        UpdateDialog setUpDialog = new UpdateDialog(ActivityManager.getInstance().getCurrActivity(),
                0, message, false, path, clientVersion.innerCode);
        setUpDialog.setTitle("安装");
        setUpDialog.show();
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that constructs it, here the thread
     * that initializes the singleton; messages 1 and 2 are handled there.
     */
    private Handler handler = new ClientUpdteHandler();

    /**
     * Only onFinish acts: it forwards the downloaded path as message 2. Stop, progress, pause and
     * failure are ignored.
     */
    private TransferCallBack callBack = new TransferCallBack() {
        @Override
        public void onStop(String taskId) {

        }

        @Override
        public void onProgress(String taskId, int progress) {
        }

        @Override
        public void onPause(String taskId) {
        }

        @Override
        public void onFinish(String taskId, String path) {
            Message msg = handler.obtainMessage();
            msg.what = 2;
            msg.obj = path;
            handler.sendMessage(msg);
        }

        @Override
        public void onFailed(String taskId, int error, String msg) {
        }
    };

    /**
     * <p>点击开始下载按钮，
     * 
     */
    public void startDownloadPKG(String taskId, PortalType type) {
        // Uses the shared callBack, so a finished download reaches the install prompt through
        // message 2.
        DEngineInterface.getInstance().getTransferManager()
                .downloadClientPkg(taskId, type, callBack);

    }

    /**
     * <p>
     * 获取当前版本信息
     * 
     */
    public ClientVersion getCurrentVersion() {
        Log.info(TAG, "get version from current config");
        return UpdateDAO.getCurrentVersion();
    }

    /**
     * <p>
     * 保存新的版本信息
     * 
     */
    private void saveNewVersion(ClientVersion cVersion) {
        UpdateDAO.saveNewVersion(cVersion);
    }

    /**
     * <p>
     * 获取新的版本信息
     * 
     */
    public ClientVersion getNewVersion() {
        return UpdateDAO.getNewVersion();
    }

    /**
     * <p>
     * 保存取消下载标识（标识是用户已经点了取消下载）
     * 
     */
    public void saveClickUndownloadFlag(boolean needUpdate, String clientVersion, boolean unDown,
            boolean unSetup) {
        UpdateDAO.saveClickUndownloadFlag(needUpdate, clientVersion, unDown, unSetup);
    }

    /**
     * <p>
     * 获得取消下载标识
     * 
     */
    public ClientDialogCancelFlag getClickUndownloadFlag() {
        return UpdateDAO.getClickUndownloadFlag();
    }

    /**
     * <p>弹出是否选择更新的对话框
     * 
     */
    private void ClientUpdateDialog(ClientVersion newVersion) {
        // The dialog receives innerCode, type and the shared callBack along with the message built
        // from the version code.
        String message = "您的门户有新版本" + newVersion.code + ",建议您下载新版本，下载新版本的同时，不会影响当前版本的使用。";
        UpdateDialog dialog = new UpdateDialog(ActivityManager.getInstance().getCurrActivity(),
                0, message, true, newVersion.innerCode, newVersion.type,
                callBack);
        dialog.setTitle("检查更新");
        dialog.show();
    }

    /**
     * <p>
     * 判断是否需要显示新手指导，若是当前版本是第一次运行，则需要显示新手指导，否则不显示
     * 
     */
    public boolean checkShowWelcome(Context context) {
        // Returns true at most once per configured version string, because that string is
        // committed to the lastVersion preferences before returning true. When needShowWelcome is
        // false, nothing is read or written.
        boolean shouldShow = false;

        ConfigModule moudle = Config.getInstance().getMoudle("Engine");
        boolean needShowWelcome = moudle.getBooleanItem("needShowWelcome", true);
        if (needShowWelcome) {
            // 读取当前版本号和保存的最后一次版本号
            String currentVersion = moudle.getStringItem("version", "");

            SharedPreferences config = context.getSharedPreferences("lastVersion",
                    Context.MODE_PRIVATE);
            String lastVersion = config.getString("lastVersion", "");
            // 比较，若不相等，则代表是新版本，更新显示新手指导
            if (!lastVersion.equals(currentVersion)) {
                SharedPreferences.Editor editor = config.edit();
                editor.putString("lastVersion", currentVersion);
                editor.commit();
                shouldShow = true;
            }
        }

        return shouldShow;
    }

    /**
     * <p>检查当前版本是否需要升级,该api不检查升级的版本什么时候开始可以下载.
     * 
     */
    public boolean checkNeedUpdateClient() {
        // Applies startupdate's type-and-code rule to the saved new version without contacting the
        // server. With nothing saved it returns false.
        boolean needUpdate = false;
        ClientVersion currentVersion = ClientUpdateModule.getInstance().getCurrentVersion();
        ClientVersion newVersion = ClientUpdateModule.getInstance().getNewVersion();
        if (newVersion != null) {
            if (newVersion.type == currentVersion.type) {
                if (compareVersionCode(newVersion.code, currentVersion.code) > 0) {
                    // 类型相同时，新版本code大于当前版本code，需要更新
                    needUpdate = true;
                }
            } else if (currentVersion.type == PortalType.Standard) {
                // 如果当前版本是标准版本，最新的版本是定制版本，需要更新
                needUpdate = true;
            }
        }
        return needUpdate;
    }

    /**
     * Splits on dots and compares part by part; the first unequal part decides, and only the sign
     * of the result matters. Parts made only of digits compare as BigInteger, so long runs of
     * digits never overflow. Other parts compare as text: 2a against 10 puts 1.2a above 1.10. If
     * all shared parts match, more parts wins: 1.2.0 against 1.2 gives 3 - 2 = 1.
     */
    private static int compareVersionCode(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.min(pa.length, pb.length); i++) {
            int c;
            if (pa[i].matches("\\d+") && pb[i].matches("\\d+")) {
                c = new BigInteger(pa[i]).compareTo(new BigInteger(pb[i]));
            } else {
                c = pa[i].compareTo(pb[i]);
            }
            if (c != 0) {
                return c;
            }
        }
        return pa.length - pb.length;
    }

    /**
     * <p>客户端升级系统事件Handler
     * 
     */
    public static class ClientUpdteHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 carries a ClientVersion. After the new-version broadcast, a forced version
            // always shows the force dialog; otherwise the optional dialog shows only when the
            // stored flag's isDown is false. Message 2 carries the file path and shows the install
            // dialog unless isSetup is set.
            int type = msg.what;
            if (type == 1) {// 发现新版本
                // 发送客户端升级的通知
                BroadcastSender.getInstance().sendClientNewVersionBC();
                ClientVersion version = (ClientVersion) msg.obj;
                if (version.isForceUpdate) {
                    Log.info(TAG, "强制升级");
                    ForceUpdateDialog dialog = new ForceUpdateDialog(ActivityManager.getInstance()
                            .getCurrActivity(), version);
                    dialog.show();
                    Log.info(TAG, "强制升级show");
                } else {
                    ClientDialogCancelFlag flag = ClientUpdateModule.getInstance()
                            .getClickUndownloadFlag();
                    if (!flag.isDown) {
                        ClientUpdateModule.getInstance().ClientUpdateDialog(version);
                    }
                }
            } else if (type == 2) {// 客户端新版本下载完毕
                ClientDialogCancelFlag flag = ClientUpdateModule.getInstance()
                        .getClickUndownloadFlag();
                if (!flag.isSetup) {
                    ClientUpdateModule.getInstance().endDownApk((String) msg.obj);
                }
            }
        }
    }

    /**
     * <p>
     * 定时检查客户端升级的内部工作线程
     * 
     */
    private class WorkThread extends Thread {
        private Object lock;
        private volatile boolean executeFlag = true;// 线程执行标记

        public WorkThread() {
            lock = new Object();
        }

        public void stopWork() {
            executeFlag = false;
            synchronized (lock) {
                lock.notify();
            }
        }

        /**
         * 通知工作线程继续执行<br/>
         */
        public void startWork() {
            synchronized (lock) {
                lock.notify();
            }
        }

        @Override
        public void run() {
            // Read once when the thread starts, in minutes with a default of 60, so a changed
            // setting only affects a new thread.
            int interval = Config.getInstance().getMoudle("Engine")
                    .getIntItem("clientVersionCheckInterval", 60);

            try {
                synchronized (lock) {
                    // The first check waits up to 2000 ms; startWork or stopWork ends this wait
                    // early.
                    lock.wait(2000);// 延迟2秒，
                }
            } catch (Exception e) {
                Log.error(TAG, "", e);
            }
            while (executeFlag) {
                try {
                    startupdate();
                    synchronized (lock) {
                        // 等待Interval分钟
                        lock.wait(interval * 60 * 1000L);
                    }
                } catch (Exception e) {
                    Log.error(TAG, "", e);
                }
            }
            Log.info(TAG, "ClientUpdateModule.WorkThread died...");
        }
    }
}
