/*
 * Builds and tears down one Glacier2-routed Ice session for a named connection, and subclasses
 * supply the proxies it needs. connect() marks the work state as trying and runs doConnect().
 * doConnect() creates a communicator from engine config, optionally installs a CA-based SSL
 * verifier, opens a router session, then lets the subclass fill proxyObjMap through
 * getProxyObjs(). close() can run on another thread: it sets the work state to STOP, and the
 * connect path polls that flag between steps and tears down by itself. cleanup() is the single
 * teardown path: it destroys the communicator and resets the fields and the connection state to
 * DISCONNECTED.
 */
package com.lorretec.evterel.engine.modal.communicator;

import EvteRel.EvteRelException;

import Glacier2.CannotCreateSessionException;
import Glacier2.PermissionDeniedException;
import Glacier2.RouterPrx;
import Glacier2.RouterPrxHelper;
import Glacier2.SessionPrx;

import Ice.Communicator;
import Ice.ConnectFailedException;
import Ice.InitializationData;
import Ice.ObjectPrx;
import Ice.PluginManager;
import Ice.Util;

import IceSSL.NativeConnectionInfo;
import IceSSL.Plugin;

import android.os.Build;

import com.lorretec.common.config.Config;
import com.lorretec.common.config.ConfigModule;
import com.lorretec.common.log.Log;
import com.lorretec.common.util.FileUtil;
import com.lorretec.evterel.engine.modal.device.DeviceManager;

import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

/**
 *  ICE连接基类，封装通用逻辑
 */
abstract class ICEConnection {

    protected final String TAG = "ICE";
    /**
     * ICE连接状态
     */
    public static enum ConnectionState{
        CONNECTED,        // 已经连接
        CONNECTING,       // 正在连接
        DISCONNECTED      // 断开连接
    }

    /**
     * 工作状态
     */
    public enum WorkState{
        IDLE,          // 空闲状态
        TRYING,        // 正在尝试连接
        STOP,          // 收到停止连接命令
        CONNECT        // 连接成功
    }

    /**
     * Volatile so that other threads reading it see the latest value; it is written only in the
     * constructor, doConnect() and cleanup().
     */
    public volatile ConnectionState state;                // 连接状态，外部应当只读，不要赋值
    /**
     * Coordinates connect() with close(): close() writes STOP and doConnect() reads it between
     * steps without holding the monitor, hence volatile.
     */
    protected volatile WorkState workState;               // 工作状态，内部使用

    protected String name;                          // 本connection名称，用于标记

    // 与Ice通信相关
    public Communicator communicator;               // ice通信器
    public RouterPrx routerPrx;                     // 路由代理器
    public SessionPrx sessionPrx;                // session代理器（请使用该代理接口创建其它代理接口)
    /**
     * Filled by the subclass's getProxyObjs() and emptied by cleanup(); keyed by the proxy name
     * strings the subclass chooses.
     */
    public Map<String,ObjectPrx> proxyObjMap;               // 本connection中的代理对象池

    // ICE超时配置
    protected String timeout;                // 操作超时时间
    protected String connectTimeout;         // 连接超时时间
    protected String closeTimeout;           // 关闭连接超时时间
    protected String endpointSelection;      // 连接策略

    public ICEConnection(String name){
        // 超时配置
        ConfigModule engineCfg = Config.getInstance().getMoudle("Engine");
        // Kept as strings because they go straight into Ice properties; with the defaults, the
        // operation, connect and close timeouts are 50000, 12000 and 2000 milliseconds.
        timeout=engineCfg.getStringItem("server.timeout", "50000");
        connectTimeout=engineCfg.getStringItem("server.connectTimeout", "12000");
        closeTimeout=engineCfg.getStringItem("server.closeTimeout", "2000");
        endpointSelection=engineCfg.getStringItem("server.endpointSelection","Ordered");

        this.name = name;
        this.state = ConnectionState.DISCONNECTED;
        this.workState = WorkState.IDLE;

        proxyObjMap = new HashMap<String,ObjectPrx>();
    }

    /**
     * 尝试连接
     *
     * @param userID userID
     * @param endpoint Ice连接串
     * @param ctx ice连接参数
     */
    public void tryConnect(String userID,String endpoint,Map<String, String> ctx){
        throw new RuntimeException("unimplement function!!!");
    }

    /**
     * 连接到ICE服务器
     */
    public boolean connect(String userID, String endpoint, Map<String,String> ctx) {
        // Set without the lock, so a close() arriving during doConnect() sees TRYING and leaves
        // teardown to this thread instead of destroying the communicator underneath it.
        this.workState = WorkState.TRYING;
        boolean success= doConnect(userID, endpoint, ctx);

        // Locked so that the final decision cannot interleave with the synchronized close();
        // workState ends as CONNECT on success or IDLE otherwise, so a later close() either tears
        // down or returns at once.
        synchronized (this) {
            if(success && this.workState == WorkState.STOP){
                // close()在doConnect最后一次检查之后到来：释放刚建立的连接
                cleanup();
                afterClose();
                success = false;
            }
            this.workState = success ? WorkState.CONNECT : WorkState.IDLE;
        }
        return success;
    }

    protected boolean doConnect(String userID, String endpoint, Map<String,String> ctx){
        //////////////////////// 1.connect
        Log.debug(TAG,name+" trying connect to endpoint:"+endpoint);
        Log.debug(TAG,"timeout:"+timeout+",connectTimeout:"+connectTimeout+",closeTimeout:"+closeTimeout+",endpointSelection:"+endpointSelection);
        // Stays CONNECTING until the last STOP check passes; every early return goes through
        // cleanup(), which puts it back to DISCONNECTED.
        this.state = ConnectionState.CONNECTING;

        // 判断是SSL或是普通Ice连接
        boolean isSSL=false;
        // A plain substring test: an endpoint such as "Glacier2/router:ssl -h host -p 4064"
        // selects SSL, while "Glacier2/router:tcp -h host -p 4063" does not.
        if( endpoint.indexOf("ssl ") != -1 ){
            isSSL=true;
        }

        // These are JVM-wide system properties, so they affect every socket in the process, not
        // only this communicator.
        System.setProperty("java.net.preferIPv4Stack" , "true");
        System.setProperty("java.net.preferIPv6Addresses" , "false");
        InitializationData initData = new InitializationData();
        initData.properties = Ice.Util.createProperties();
        initData.properties.setProperty("Ice.ACM.Client", "0");
        // A retry interval of -1 turns off Ice's automatic retry of failed invocations, so
        // failures reach this code directly.
        initData.properties.setProperty("Ice.RetryIntervals", "-1");
        // The endpoint becomes the default router, which is how communicator.getDefaultRouter()
        // later finds the Glacier2 router.
        initData.properties.setProperty("Ice.Default.Router", endpoint);
        initData.properties.setProperty("Ice.Override.Timeout", timeout);  // 超时时间
        initData.properties.setProperty("Ice.Override.ConnectTimeout", connectTimeout);  // 连接超时时间
        initData.properties.setProperty("Ice.Override.CloseTimeout", closeTimeout); // 关闭连接超时时间
        initData.properties.setProperty("Ice.Default.EndpointSelection", endpointSelection); // 连接策略
        initData.properties.setProperty("Ice.Default.EncodingVersion", "1.0");

        Log.error(TAG,"Ice.MessageSizeMax:"+10485760);
        initData.properties.setProperty("Ice.MessageSizeMax", String.valueOf(10485760));
        // 配置SSL
        if( isSSL ){
            // Devices below API level 21 are limited to TLS 1.0 here.
            if( Build.VERSION.SDK_INT < 21 ){
                initData.properties.setProperty("IceSSL.Protocols","tls1_0");
            }
            // Plugin initialization is deferred so the custom CertificateVerifier can be installed
            // before initializePlugins() runs below; otherwise the plugin would start without it.
            initData.properties.setProperty("Ice.InitPlugins", "0");
            initData.properties.setProperty("Ice.Plugin.IceSSL", "IceSSL.PluginFactory");
            initData.properties.setProperty("IceSSL.VerifyPeer", "0");
        }

        // 如果收到停止命令，则退出连接过程
        if( workState == WorkState.STOP ){
            // Before the communicator exists, cleanup() only clears the map and resets the fields
            // and state.
            cleanup();
            return false;
        }

        communicator = Util.initialize(initData);

        // 一般用于SSL的配置（在connection关闭时，则直接关闭掉communicator)
        if( isSSL ){
            if( workState == WorkState.STOP ){
                cleanup();
                return false;
            }

            InputStream caInput = null;
            try {
                PluginManager pluginManager = communicator.getPluginManager();
                Plugin plugin = (Plugin) pluginManager.getPlugin("IceSSL");
                // The CA comes from CommunicatorManager as a stream and is parsed as one X.509
                // certificate; the finally block closes the stream whether parsing succeeds or
                // not.
                caInput = CommunicatorManager.getInstance().getCAFileStream();
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                X509Certificate ca = (X509Certificate) cf.generateCertificate(caInput);

                CertificateVerifier verifier = new CertificateVerifier(ca);
                plugin.setCertificateVerifier(verifier);
                pluginManager.initializePlugins();
            } catch (Exception e) {
                // Any failure while reading the CA or setting up the plugin aborts the attempt and
                // destroys the new communicator.
                Log.error(TAG, "prepare SSL Context failed!", e);
                cleanup();
                return false;
            }finally {
                FileUtil.closeInputStream(caInput);
            }
        }

        // 如果收到停止命令，则退出连接过程
        if( workState == WorkState.STOP ){
            cleanup();
            return false;
        }

        //////////////////////// 2.open session
        Log.debug(TAG,"trying get routerPrx...");
        // uncheckedCast makes no remote call, so the first contact with the router happens at
        // createSession below.
        routerPrx = RouterPrxHelper.uncheckedCast(communicator.getDefaultRouter());
        Log.debug(TAG,"routerPrx="+routerPrx);

        try {
            // 如果收到停止命令，则退出连接过程
            if( workState == WorkState.STOP ){
                cleanup();
                return false;
            }

            // 如果是SSL,则通过安全连接创建session
            if( isSSL ){
                Log.debug(TAG,"trying get sessionPrx...");
                // Over SSL the session comes from the secure connection itself, so no user ID or
                // password is sent, only ctx.
                sessionPrx = routerPrx.createSessionFromSecureConnection(ctx);
                Log.debug(TAG,"sessionPrx="+sessionPrx);
            }
            else{
                // The plain path sends the user ID with an empty password; a null ID is sent as an
                // empty string.
                if(userID == null){
                    userID = "";
                }

                Log.debug(TAG,"trying get sessionPrx...");
                sessionPrx = routerPrx.createSession(userID, "", ctx);
                Log.debug(TAG,"sessionPrx="+sessionPrx);
            }
        } catch (CannotCreateSessionException e) {
            Log.error(TAG,"ICEConnection failed.",e);
            cleanup();
            return false;
        } catch (PermissionDeniedException e) {
            Log.error(TAG,"Create ICEConnection failed.",e);
            cleanup();
            return false;
        }catch(ConnectFailedException e){
            Log.error(TAG,"Create ICEConnection failed.",e);
            cleanup();
            return false;
        }catch(Exception e){
            // Catch-all for any other failure, including Ice runtime errors; like the cases above,
            // it ends with cleanup() and false.
            Log.error(TAG,"Create ICEConnection failed.",e);
            cleanup();

            // 设备证书过期通知
            if( e instanceof EvteRelException){
                EvteRelException ex  = (EvteRelException)e;
                // Only an EvteRelException with error -224 triggers the device certificate notice;
                // other codes just fail the attempt.
                if( ex.error == -224 ){
                    DeviceManager.getInstance().notifyDeviceCertExpired();
                }
            }

            return false;
        }

        // 如果收到停止命令，则退出连接过程
        if( workState == WorkState.STOP ){
            cleanup();
            return false;
        }

        //////////////////////// 3.get all proxy objects
        try {
            // The subclass builds its proxies on the live communicator; any exception it throws
            // aborts the attempt and tears down the session.
            getProxyObjs();
        }catch (Exception e){
            Log.error(TAG,"getProxyObjs failed.",e);
            cleanup();

            return false;
        }

        // 如果收到停止命令，则退出连接过程
        if( workState == WorkState.STOP ){
            cleanup();
            return false;
        }

        //////////////////////// 3.ok
        this.state = ConnectionState.CONNECTED;
        // Runs only after state is CONNECTED and every STOP check has passed, so the hook sees a
        // usable connection.
        afterCreate();

        return true;
    }

    /**
     * Hook at the end of a successful doConnect(); empty here so subclasses can override it.
     */
    protected void afterCreate(){

    }

    /**
     * Hook called from close() and from connect() when a stop arrives after doConnect() succeeded;
     * empty by default.
     */
    protected void afterClose(){

    }

    /**
     * 证书验证类
     */
    private class CertificateVerifier implements IceSSL.CertificateVerifier {

        private final Certificate _caCert;

        public
        CertificateVerifier(Certificate caCert) {
            _caCert = caCert;
        }

        /**
         * Accepts the peer only if its first certificate is within its validity period and its
         * signature verifies against the CA's public key; an empty chain or any exception leaves
         * the result false.
         */
        @Override
        public boolean verify(NativeConnectionInfo info) {

            boolean verified = false;
            Log.info(TAG,name+" SSL verify called by ICE..");
            try {
                if (info.certs != null && info.certs.length > 0) {
                    X509Certificate peerCert = (X509Certificate) info.nativeCerts[0];
                    peerCert.checkValidity();
                    peerCert.verify(_caCert.getPublicKey());
                    verified = true;
                }
            } catch (Exception e) {
                Log.error(TAG,"SSL verify failed!",e);
            }
            return verified;
        }
    }

    /**
     * 获取本connection使用的proxy调用接口
     */
    protected abstract void getProxyObjs();

    /**
     * Callable at any stage of doConnect() because it checks communicator for null; a Throwable
     * from destroy() is logged and swallowed so the fields and state are still reset.
     */
    protected void cleanup(){
        Log.error(TAG,name+".cleanup()================================");
        proxyObjMap.clear();

        if(communicator!=null){
            Log.error(TAG,name+",communicator.destroy() begin!================");
            try {
                communicator.destroy();
            }catch (Throwable e){
                Log.error(TAG,"communicator.destroy failed!!!!!!");
            }
            Log.error(TAG,name+",communicator.destroy() finished!================");
        }

        sessionPrx=null;
        routerPrx=null;
        communicator=null;
        this.state = ConnectionState.DISCONNECTED;
    }

    /**
     * 断开连接
     */
    public synchronized void close(){
        Log.info(TAG,name+".close(),WorkState="+workState);
        // Nothing to do when no attempt is active or a stop is already pending.
        if(workState==WorkState.IDLE || workState==WorkState.STOP){
            return;
        }

        // prevState decides who tears down: a connect in progress does it itself, an established
        // connection is torn down here.
        WorkState prevState = workState;
        workState = WorkState.STOP;
        if(prevState==WorkState.TRYING){
            // 正在连接中，由连接过程检测到停止状态后自行清理，并由connect()复位为IDLE
            afterClose();
            return;
        }
        cleanup();

        // Back to IDLE so a second close() returns at once and a new connect() can start.
        workState = WorkState.IDLE;
        afterClose();
    }
}
