/*
 * Keeps one process-wide manager for the app's ICE links: a command link that opens only once the
 * device is authorised and a network is up, an active link created on demand, and short-lived
 * index links kept in a map by caller key. init must run before the other methods because it
 * creates the command connection and the map they use. start registers one receiver for
 * connectivity, device-authorisation and message-receiving broadcasts, which reconnects or closes
 * the command link as state changes. When the Engine config sets authMode to 1, a background
 * thread keeps requesting device authorisation until it succeeds. After the command link connects,
 * a pending forced logout is sent using a stored voucher file.
 */
package com.lorretec.evterel.engine.modal.communicator;

import EvteRel.EvteRelException;

import LordaVik.LordaVikRouterPrx;
import LordaVik.SSLPolicy;
import LordaVik.SSLPolicyHolder;

import Ice.ObjectPrx;
import Ice.StringHolder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.lorretec.common.config.Config;
import com.lorretec.common.config.ConfigModule;
import com.lorretec.common.log.Log;
import com.lorretec.common.util.AndroidUtil;
import com.lorretec.common.util.FileUtil;
import com.lorretec.common.util.NetworkUtil;
import com.lorretec.evterel.engine.interfaceLayer.CommunicatorManagerInterface;
import com.lorretec.evterel.engine.interfaceLayer.DeviceManagerInterface.DeviceAuthedFlag;
import com.lorretec.evterel.engine.interfaceLayer.bean.user.User;
import com.lorretec.evterel.engine.modal.device.DeviceDAO;
import com.lorretec.evterel.engine.modal.device.DeviceInfo;
import com.lorretec.evterel.engine.modal.device.DeviceManager;
import com.lorretec.evterel.engine.modal.user.UserManager;
import com.lorretec.evterel.engine.safe.SafeTool;
import com.lorretec.evterel.portal.device.DeviceModule;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class CommunicatorManager implements CommunicatorManagerInterface {

    public static final String TAG = "ICE";

    /**
     * Mutable out-parameter so getActiveIceProxy can return a proxy and also report a result code:
     * 0, -1, -2, -3 or an error code from the index server.
     */
    public static class RetCodeHolder {
        public int retCode;
    }

    /**
     * Sentinel for no connected network, used at startup and whenever the last network state is
     * reset to unavailable.
     */
    private static final int DEFAULT_NETTYPE = -999;

    /**
     * Created eagerly; the private constructor leaves every field unset until init(Context) is
     * called.
     */
    private static CommunicatorManager instance = new CommunicatorManager();

    private Context mContext;
    private CmdConnection commandConn;// 信令链接
    private ActiveConnection activeConn;

    private ServerCallback serverCallback;
    private BroadcastReceiver receiver;
    private Map<String, ICEConnection> communicatorMap;

    // 最近一次的网络状态
    private boolean mLastNetState = false;
    /**
     * The last-seen state, type and SSID are compared with each connectivity broadcast to decide
     * whether to connect, close or reconnect.
     */
    private int mLastNetType = DEFAULT_NETTYPE;
    private String mLastWifiSSID = null;

    // 自动授权线程
    private InvisibleDeviceAuthThread deviceAuthThread;

    // 是否强制注销 标记
    private boolean forceLogout = false;
    // 是否接收消息
    private boolean receivingFlag = true;

    public static CommunicatorManager getInstance() {
        return instance;
    }

    private CommunicatorManager() {

    }

    // cmd Connect connected observer
    public class InnerConnectedObserver implements CmdConnection.ConnectedObserver {

        @Override
        public void notifyConnected() {
            dealCmdConnected();
        }
    }

    /**
     * Must be called before start, destroy or the proxy getters, because they all dereference
     * commandConn or communicatorMap.
     */
    public void init(Context context) {
        mContext = context;
        serverCallback = new ServerCallback();
        commandConn = new CmdConnection("COMMAND");
        // The observer makes dealCmdConnected run each time the command link reports it is
        // connected.
        commandConn.setConnectedObserver(new InnerConnectedObserver());
        commandConn.setServerCallback(serverCallback);
        commandConn.init(context);

        communicatorMap = new HashMap<String, ICEConnection>();
    }

    // 退出时注销广播接收器类
    public void destroy() {
        // receiver is only set by start(), so calling destroy without start skips unregistering.
        if (receiver != null) {
            mContext.unregisterReceiver(receiver);
        }

        if (deviceAuthThread != null) {
            // Clearing the flag stops the loop at its next check; the interrupt breaks a netLock
            // wait or a 3-second sleep so the thread reaches that check sooner.
            deviceAuthThread.executeFlag = false;
            deviceAuthThread.interrupt();
        }
        // Closes only index connections still held in the map; commandConn and activeConn are not
        // closed here.
        for (ICEConnection conn : communicatorMap.values()) {
            conn.close();
        }
        communicatorMap.clear();
    }

    public ServerCallback getServerCallback() {
        return serverCallback;
    }

    @Override
    public ConnState getCmdConnectState() {
        // Any state other than CONNECTED or CONNECTING is reported as UN_CONNECT.
        if (commandConn.state == ICEConnection.ConnectionState.CONNECTED) {
            return ConnState.CONNECT;
        }
        if (commandConn.state == ICEConnection.ConnectionState.CONNECTING) {
            return ConnState.CONNECTING;
        }
        return ConnState.UN_CONNECT;
    }

    @Override
    public ConnState getDataConnectState() {
        // The data channel shares the command connection, so it reports the same state.
        return getCmdConnectState();
    }

    public void start() {
        Log.info(TAG, "start()");
        // 广播接收器类
        receiver = new InnerBroadcastReceiver();
        // 注册监听
        IntentFilter filter1 = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // The system connectivity broadcast and the app's own actions below go to the same
        // receiver instance.
        mContext.registerReceiver(receiver, filter1);

        // 注册监听
        IntentFilter filter2 = new IntentFilter("evteRel.deviceStateChange");
        filter2.addAction("eweixin.receivingMsgStateChange");
        AndroidUtil.registerInnerReceiver(mContext, receiver, filter2);

        ConfigModule moudle = Config.getInstance().getMoudle("Engine");
        // A missing authMode reads as 0, which means no background authorisation thread.
        int authMode = moudle.getIntItem("authMode", 0);
        // 启动初始化 时， 如果需要自动授权,则初始化相应线程
        if (authMode == 1) {
            deviceAuthThread = new InvisibleDeviceAuthThread(mContext);
            deviceAuthThread.start();
        }
    }

    // 是否强制注销
    public void start(boolean isForceLogout) {
        // The flag is set before start() registers the receivers, because a connection those
        // broadcasts trigger reads it in dealCmdConnected.
        this.forceLogout = isForceLogout;
        start();
    }

    /**
     * Used when the network stays up but its type or Wi-Fi SSID changes, so the command link is
     * rebuilt on the new network.
     */
    void closeAndTry() {
        commandConn.close();
        startConnection();
    }

    void startConnection() {
        Log.info(TAG, "startConnection()");
        // While re-authorisation is pending, the auth thread clears the device ID, so no command
        // connection is attempted.
        if (DeviceDAO.isNeedForceInit()) {
            // 需要强制重新授权
            Log.info("TCP-SSL",
                    "启动连接cmd链路时，发现需要强制重新授权,取消连接动作");
            return;
        }

        // 先检查数字证书以及物理网络，均ok就认为是可以工作的了 直接启动信令通道
        if (DeviceManager.getInstance().isDeviceAuthed() == DeviceAuthedFlag.DEVICE_AUTHED
                && NetworkUtil.CheckNetWork(this.mContext)) {

            if (Log.isDebugEnabled()) {
                Log.debug(TAG, "device and network are all ready,begin to work!!!");
            }

            // 用于cmd连接
            String corpCode = DeviceManager.getInstance().getCorpCode();
            String SCServerEndPoint = DeviceManager.getInstance().getServerEndPoint();
            String deviceID = DeviceManager.getInstance().getDeviceID();
            // The signed content is the device ID followed by the MAC address; String.valueOf
            // turns a null device ID into the text "null".
            String signContent = new StringBuilder(String.valueOf(deviceID)).append(DeviceInfo.getMacAddr()).toString();

            String Signature = null;
            try {
                Signature = SafeTool.signWithPrivateKey(signContent
                        .getBytes("utf-8"));
            } catch (Exception e) {
                // On failure Signature stays null and is still put into the context below.
                Log.error(TAG, "signWithPrivateKey failed!", e);
            }

            ConfigModule moudle = Config.getInstance().getMoudle("Engine");
            String version = moudle.getStringItem("version", "");
            int versionType = moudle.getIntItem("versionType", 0);

            // Connection context handed unchanged to tryConnect, carrying the corp code, session
            // type, device ID, signature and version details from config.
            Map<String, String> ctx = new HashMap<String, String>();
            ctx.put("corpCode", corpCode);// 传 企业号
            ctx.put("SesseionType", "cmd");// 信令链接
            ctx.put("DeviceID", deviceID);
            ctx.put("Signature", Signature);
            ctx.put("VersionType", String.valueOf(versionType));
            ctx.put("VersionString", version);

            commandConn.tryConnect(deviceID, SCServerEndPoint, ctx);
        }
    }

    public ObjectPrx getCmdIceProxy(String objName) {
        // Returns null until the command link is CONNECTED, so callers must handle null while it
        // connects or after the network drops.
        if (commandConn.state != ICEConnection.ConnectionState.CONNECTED) {
            return null;
        }
        return commandConn.proxyObjMap.get(objName);
    }

    public ObjectPrx getIndexIceProxy(String objName, String key) {
        Log.info(TAG, "getIndexIceProxy(" + objName + "," + key + ")");
        ICEConnection indexConnection = new IndexConnection("INDEX");
        // The connection is registered before connecting, so it stays in the map under key even
        // when connect fails, and closeIndexCommunicator(key) is still needed.
        communicatorMap.put(key, indexConnection);

        ObjectPrx op = null;

        Map<String, String> ctx = new HashMap<String, String>();
        ctx.put("SesseionType", "active");
        try {
            // 先建立index链接
            String indexEndPoint = DeviceDAO.getIndexEndPoint();
            // A null device ID is passed; a failed connect returns null, and exceptions are logged
            // and also give null.
            if (!indexConnection.connect(null, indexEndPoint, ctx)) {
                Log.info(TAG, "Connect to index failed!");
                return null;
            }

            op = indexConnection.proxyObjMap.get(objName);

        } catch (Exception e) {
            Log.error(TAG, "getIndexIceProxy failed!", e);
        }

        return op;
    }

    public void closeIndexCommunicator(String key) {
        Log.info("ZZ", "closeIndexCommunicator(" + key + ")");
        // An unknown key removes nothing and closes nothing.
        ICEConnection indexConnection = communicatorMap.remove(key);
        if (indexConnection != null) {
            indexConnection.close();
        }
    }

    public ObjectPrx getDataIceProxy(String objName) {
        // Data proxies come from the command link, so this is null whenever that link is not
        // CONNECTED.
        return getCmdIceProxy(objName);
    }

    public void closeActiveConnection() {
        if (activeConn != null) {
            activeConn.close();
            // Setting the field to null makes the next getActiveIceProxy build a fresh
            // ActiveConnection.
            activeConn = null;
        }
    }

    /**
     * 获取激活通道上的代理对象，结果码写入 retCodeHolder（0 成功，-1 连接失败，-2 正在连接）
     */
    public ObjectPrx getActiveIceProxy(String iceObjName, RetCodeHolder retCodeHolder) {
        Log.info(TAG, "getActiveIceProxy(" + iceObjName + ")");
        ObjectPrx op = null;
        // Created lazily and kept between calls, so its state decides whether to reuse it, report
        // -2, or connect.
        if (activeConn == null) {
            activeConn = new ActiveConnection("ACTIVE");
        }

        Log.debug(TAG, "activeConn.state=" + activeConn.state.name());

        // 如果连接已就绪,直接使用
        if (activeConn.state == ICEConnection.ConnectionState.CONNECTED) {
            retCodeHolder.retCode = 0;
            op = activeConn.proxyObjMap.get(iceObjName);
        } else if (activeConn.state == ICEConnection.ConnectionState.CONNECTING) {
            // While a connect is in progress this returns null with -2 and starts no second
            // attempt.
            retCodeHolder.retCode = -2;
        } else {
            String corpCode = DeviceManager.getInstance().getCorpCode();
            String SCServerEndPoint = DeviceManager.getInstance().getServerEndPoint();
            // A null or empty saved endpoint triggers an index lookup; if that fails, null is
            // returned and retCode keeps the value set by getSCServerEndPointFromIndex (-1, -3 or
            // the server's error code).
            if (SCServerEndPoint == null || "".equals(SCServerEndPoint)) {
                Log.info("TCP-SSL",
                        "ServerEndPoint为null,从索引服务器去拿新的");
                SCServerEndPoint = getSCServerEndPointFromIndex(corpCode, retCodeHolder);
                Log.info("TCP-SSL",
                        "拿到了新的ServerEndPoint >> " + SCServerEndPoint);

                if (SCServerEndPoint == null) {
                    // 获取连接地址失败
                    return op;
                }
                // Saving the endpoint lets later calls and startConnection use it without another
                // index lookup.
                DeviceManager.getInstance().saveServerEndPoint(SCServerEndPoint);
            }

            Map<String, String> ctx = new HashMap<String, String>();
            ctx.put("corpCode", corpCode);
            ctx.put("SesseionType", "active");

            // connect reports success as a boolean here, so retCode is final when this method
            // returns.
            boolean connctResult = activeConn.connect(null, SCServerEndPoint,
                    ctx);
            if (!connctResult) {
                retCodeHolder.retCode = -1;
                // 连接失败
            } else {
                retCodeHolder.retCode = 0;
                // retCode is 0 even if proxyObjMap has no entry for iceObjName, in which case op
                // is null.
                op = activeConn.proxyObjMap.get(iceObjName);
            }
        }
        return op;
    }

    /**
     * Opens a temporary index connection, asks its router proxy for a server proxy and returns
     * that proxy as a string; retCode is 0 on success, -1 if the index connect fails, the
     * exception's error for EvteRelException, and -3 for any other exception.
     */
    private String getSCServerEndPointFromIndex(String corpCode, RetCodeHolder retCodeHolder) {
        String SCServerEndPoint = null;
        // 从服务器去拿新的SCServerEndPoint
        ICEConnection indexConn = new IndexConnection("INDEX");
        Map<String, String> ctx = new HashMap<String, String>();
        ctx.put("SesseionType", "active");
        try {
            // 先建立index链接
            String indexEndPoint = DeviceDAO.getIndexEndPoint();
            if (!indexConn.connect(null, indexEndPoint, ctx)) {
                Log.info(TAG, "Connect to index failed!");
                retCodeHolder.retCode = -1;
                return SCServerEndPoint;
            }

            SSLPolicyHolder policy = new SSLPolicyHolder(
                    SSLPolicy.UseDefaultSSL);
            // The router is looked up by name in the index connection's proxy map and cast to the
            // router proxy type.
            LordaVikRouterPrx router = (LordaVikRouterPrx) indexConn.proxyObjMap
                    .get("lordavik.router");
            // 获取工作服
            Log.debug(TAG, "corpCode:" + corpCode);

            StringHolder retCorpCode = new StringHolder();
            ObjectPrx obj = null;
            int authMode = Config.getInstance().getMoudle("Engine").
                    getIntItem("authMode", 0);
            // With authMode 0 the server is found by the known corp code; otherwise the router
            // picks the first server and returns its corp code through the holder, which is saved
            // for later connections.
            if (authMode == 0) {
                obj = router.getServerProxy(corpCode, policy);
            } else {
                obj = router.getFirstServerProxy(retCorpCode, policy);
                DeviceManager.getInstance().saveCorpCode(retCorpCode.value);
            }

            retCodeHolder.retCode = 0;
            // proxyToString gives an endpoint string that can be saved and later passed to
            // connect.
            SCServerEndPoint = indexConn.communicator.proxyToString(obj);
        } catch (EvteRelException e) {
            Log.error(TAG,
                    "Connect to index and getServerProxy String failed!retCode:"
                            + e.error, e);

            retCodeHolder.retCode = e.error;
        } catch (Exception e) {
            Log.error(TAG, "Connect to index and getServerProxy String failed!",
                    e);

            retCodeHolder.retCode = -3;
        } finally {
            // Close errors are only logged, so they cannot replace the endpoint or retCode already
            // set.
            try {
                indexConn.close();
            } catch (Exception e) {
                Log.error(TAG, "close index connection failed!", e);
            }

        }

        return SCServerEndPoint;
    }

    /**
     * 信令通道连接成功后的处理：需要时向服务器强制签退用户
     */
    private void dealCmdConnected() {
        // 注销逻辑处理
        if (forceLogout) {
            // Voucher file in the app's private files directory, read for the logout request and
            // deleted once the logout is done.
            String voucherPath = mContext.getFilesDir().getAbsolutePath() + "/userVoucher.txt";
            Log.info(TAG, "服务重启，需要强行签退");
            try {
                String userId = DeviceManager.getInstance().getDeviceUserId();
                // Logout is sent only when both a device user ID and the voucher file exist; if
                // either is missing the flag is still cleared below.
                if (userId != null && (new File(voucherPath)).exists()) {
                    User user = UserManager.getInstance().getUserByUserName(userId);
                    Log.info(TAG, "需要注销的用户   >> " + userId);
                    byte[] voucher = FileUtil.readFileContent(voucherPath);

                    // If getUserByUserName returns null, the exception is caught before the flag
                    // is cleared, so the logout is retried on the next connect.
                    UserManager.getInstance().sendLogoutToServer(user.getUserId(), voucher);
                }
                // 签退出现异常时保留强制签退标记
                forceLogout = false;
            } catch (Exception e) {
                Log.error(TAG, "", e);
            } finally {
                try {
                    // The voucher is deleted only after the flag is cleared; after an exception it
                    // stays for the next attempt.
                    if (!forceLogout) {
                        FileUtil.deleteDir(voucherPath);
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    // 监听网络、设备授权状态及消息接收状态的变化
    public class InnerBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.info(TAG,
                    "CommunicatorManager.InnerBroadcastReceiver.onReceive:"
                            + intent.getAction());
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                NetworkInfo currNetworkInfo = intent
                        .getParcelableExtra("networkInfo");
                NetworkInfo otherNetworkInfo = intent.getParcelableExtra("otherNetwork");
                boolean isFailover = intent.getBooleanExtra("isFailover", false);
                boolean noConn = intent.getBooleanExtra("noConnectivity", false);

                if (Log.isDebugEnabled()) {
                    Log.debug("Network", "=============================");
                    Log.debug("Network", "currNetwork:" + currNetworkInfo);
                    Log.debug("Network", "otherNetworkInfo:" + otherNetworkInfo);
                    Log.debug("Network", "isFailover:" + isFailover
                            + ",noConn:" + noConn);
                }

                // A second network in the broadcast is treated as a loss: the command link is
                // closed and the last state reset, so the next single-network broadcast counts as
                // a state change and reconnects.
                if (otherNetworkInfo != null) {
                    if (Log.isDebugEnabled()) {
                        Log.info("Network", "otherNetworkInfo existed ,so close all Connection!!!!");
                    }
                    // 如果存在 另外的网络连接，那么需要对链路进行降级处理
                    dealNetworkStateChange(false);
                    // 更新当前网络状态 为 不可用
                    mLastNetState = false;
                    mLastNetType = DEFAULT_NETTYPE;

                } else {
                    // The current state comes from a fresh query instead of the extra; no
                    // connected network gives false with DEFAULT_NETTYPE.
                    NetworkInfo netInfo = NetworkUtil.getConnectedNetWork(context);
                    boolean currNetState = false;
                    int currNetType = DEFAULT_NETTYPE;
                    String currWifiSSID = null;

                    if (netInfo != null) {
                        currNetState = netInfo.isConnected();
                        currNetType = netInfo.getType();
                        // An SSID is collected only on Wi-Fi, so any other type leaves it null.
                        if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            WifiManager localWifiManager = (WifiManager) context
                                    .getSystemService(Context.WIFI_SERVICE);
                            WifiInfo wifiInfo = localWifiManager
                                    .getConnectionInfo();
                            if (wifiInfo != null) {
                                currWifiSSID = wifiInfo.getSSID();
                            }
                        }
                    }

                    if (Log.isDebugEnabled()) {
                        Log.info("Network", "[mLastNetState=" + mLastNetState
                                + ";mLastNetType=" + mLastNetType
                                + ";mLastWifiSSID=" + mLastWifiSSID
                                + "],[currNetState=" + currNetState
                                + ";currNetType=" + currNetType
                                + ";currWifiSSID=" + currWifiSSID + "]");
                    }

                    // 1.网络状态的变更
                    if (currNetState != mLastNetState) {
                        // A state change in either direction is handled first; for example last
                        // false and now true calls dealNetworkStateChange(true), which connects.
                        Log.info("Network", "network state change,dealNetworkStateChange(" + currNetState + ")");
                        dealNetworkStateChange(currNetState);
                    }
                    // 2.网络类型的变更
                    else if (mLastNetState) {
                        // 网络状态未变更，但网络类型变更了，如无线->GPRS，WIFI->无线等
                        if (currNetType != mLastNetType) {
                            Log.info("Network", "network state NOT change,but network TYPE change.closeAndTry()");
                            // For example a switch from Wi-Fi to mobile data while still connected
                            // closes and reopens the command link.
                            closeAndTry();
                        }
                        // wifi类型的 话,需要检查SSID是否有变化
                        else if ((currWifiSSID == null && mLastWifiSSID != null)
                                || (currWifiSSID != null && (!currWifiSSID
                                .equals(mLastWifiSSID)))) {
                            // For example SSID "A" then "B", or "A" then null, reconnects; null
                            // then null does not.
                            Log.info("Network", "network state NOT change,but WFIF SSID change.closeAndTry()");
                            closeAndTry();
                        }
                    }

                    // 更新网络状态
                    mLastNetState = currNetState;
                    // Recorded after every broadcast without a second network, so the next
                    // broadcast is compared with this one.
                    mLastNetType = currNetType;
                    mLastWifiSSID = currWifiSSID;

                }
            } else if (intent.getAction().equals("evteRel.deviceStateChange")) {

                // A missing or different state takes the else branch in dealDeviceStateChange and
                // closes the command link.
                DeviceAuthedFlag state = (DeviceAuthedFlag) intent
                        .getSerializableExtra("evteRel.deviceState");
                dealDeviceStateChange(state);

            }
            //拒绝接收消息
            else if (intent.getAction().equals("eweixin.receivingMsgStateChange")) {
                boolean flag = intent.getBooleanExtra("eweixin.receivingMsgState", false);
                // Only recorded here and read through getReceivingState; a missing extra gives
                // false.
                receivingFlag = flag;
            }
        }
    }

    /**
     * When the network comes up, the command link is reconnected and the auth thread woken; when
     * it goes down, only the command link is closed and activeConn is left as it is.
     */
    private void dealNetworkStateChange(boolean currNetState) {
        Log.info("ICE", "dealNetworkStateChange(" + currNetState + ")");
        if (currNetState) {
            // 网络有效
            startConnection();

            // The thread ends once the device is authorised, so isAlive skips the notify after
            // that.
            if (deviceAuthThread != null && deviceAuthThread.isAlive()) {
                Log.info("ICE",
                        "物理网络已开启,通知自动授权线程重新尝试  授权");
                deviceAuthThread.notifyNetWorkChange();
            }

        } else {
            // 网络无效
            commandConn.close();
        }
    }

    private void dealDeviceStateChange(DeviceAuthedFlag state) {
        Log.info("ICE", "dealDeviceStateChange(" + state + ")");
        // Authorisation drops the old active link so the next getActiveIceProxy builds a new one,
        // then starts the command link; any other state closes the command link.
        if (state == DeviceAuthedFlag.DEVICE_AUTHED) {
            // device 授权成功，重建连接
            if (activeConn != null) {
                activeConn.close();
                activeConn = null;
            }
            startConnection();
        } else {
            // device无效
            commandConn.close();
        }

    }

    InputStream getCAFileStream() throws IOException {
        // Opens a DER certificate bundled in the app assets; the caller owns and must close the
        // returned stream.
        return mContext.getAssets().open("easymica.der");
    }

    public String getServerSessionUserID() {
        // Always returns null.
        return null;
    }

    // 内部 自动授权 线程
    class InvisibleDeviceAuthThread extends Thread {
        /**
         * Cleared by destroy() or after a successful authorisation request to end the loop.
         */
        boolean executeFlag = false;
        /**
         * Monitor the thread waits on while there is no network; notifyNetWorkChange signals it.
         */
        Object netLock;
        Context context;

        public InvisibleDeviceAuthThread(Context ctx) {
            executeFlag = true;
            netLock = new Object();
            this.context = ctx;
        }

        public void notifyNetWorkChange() {
            synchronized (netLock) {
                netLock.notifyAll();
            }
        }

        @Override
        public void run() {
            // Each pass handles a pending forced re-init, stops if the device is authorised, waits
            // for a network if needed, then requests authorisation and retries every 3 seconds on
            // failure.
            while (executeFlag) {

                // 检查是否有过强制初始化情况
                if (DeviceDAO.isNeedForceInit()) {
                    // 需要强制重新授权
                    Log.info("TCP-SSL",
                            "发现强制初始化标志，需要重新授权");
                    // A null device ID makes checkDeviceAuthed report the device as unauthorised,
                    // so a new authorisation request follows.
                    DeviceDAO.saveDeviceId(null); // 将DeviceID置为null
                    // ，效果是证书未授权
                    Log.info("TCP-SSL",
                            "将DeviceID设为null,授权状态为 '未授权'");

                    // 清空上次保存的ServerEndPoint，并关闭用它建立的激活链接，下次授权时重新获取并保存
                    DeviceManager.getInstance().saveServerEndPoint(null);
                    // With the saved endpoint cleared and the active link closed, the next
                    // getActiveIceProxy fetches a new endpoint from the index server.
                    closeActiveConnection();
                    Log.info("TCP-SSL",
                            "将之前tcp链接保存的ServerEndPoint清空");
                }

                // 不断检查数字证书合法性
                DeviceAuthedFlag authedFlag = DeviceModule.getInstance().checkDeviceAuthed();
                // The thread returns at once, leaving executeFlag unchanged.
                if (authedFlag == DeviceAuthedFlag.DEVICE_AUTHED) {
                    // 合法，可以自动退出
                    return;
                }
                // 非法 必须进入循环体
                if (!NetworkUtil.CheckNetWork(context)) {
                    // 没有物理网络
                    synchronized (netLock) {
                        try {
                            Log.error("ICE", "没有物理网络，等着");
                            // The network is checked again while holding netLock;
                            // notifyNetWorkChange needs the same lock, so its notify can only
                            // arrive once this thread is waiting.
                            if (!NetworkUtil.CheckNetWork(context)) {
                                // The wait has no timeout; only notifyNetWorkChange or an
                                // interrupt wakes it.
                                netLock.wait();
                            }
                            Log.info("ICE", "物理网络开启，尝试授权");
                        } catch (InterruptedException e) {
                            e.printStackTrace();

                        }
                    }
                }

                int retCode = 0;
                try {
                    // Empty strings are passed for both arguments; a return code of 0 ends the
                    // loop.
                    retCode = DeviceManager.getInstance()
                            .requestDeviceAuthDirectly(
                                    "",
                                    "");
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        // After an exception the thread sleeps 3000 ms, and continue goes back to
                        // the executeFlag check.
                        Thread.sleep(3 * 1000);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    Log.error("ICE", "授权过程出现异常，3秒后重新尝试", e);
                    continue;
                }

                if (retCode == 0) {
                    // 结束 自动授权线程
                    executeFlag = false;
                } else {
                    try {
                        // Any non-zero code also waits 3 seconds before the next attempt.
                        Thread.sleep(3 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Log.info("ICE", "授权失败 retCode >> " + retCode + " 3秒后重新尝试");
                    continue;
                }

            }
            Log.info("ICE", "InvisibleDeviceAuthThread End ...");
        }
    }

    public void notifyCommToServerFailed(){

        // Does nothing unless the command link is CONNECTED; otherwise it hands off to that
        // connection's heartbeat.
        if(commandConn.state == ICEConnection.ConnectionState.CONNECTED) {
            commandConn.notifyToHeartbeat();
        }
    }

    @Override
    public boolean getReceivingState() {
        // True until the first message-receiving broadcast arrives.
        return receivingFlag;
    }
}
