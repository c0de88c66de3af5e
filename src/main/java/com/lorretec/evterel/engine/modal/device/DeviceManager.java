/*
 * Singleton that registers and activates this device with a remote device-manager service over
 * Ice, and tracks the result in memory and in DeviceDAO. init must run first: it sets the context
 * used by the cleanup methods and loads the cached device ID. There are two activation paths.
 * getDeviceAuthCode followed by requestDeviceAuth runs asynchronously and reports through
 * DEngineCallBack. requestDeviceAuthDirectly blocks and returns a code. On success, every path
 * stores the device ID, certificate and private key, sets deviceStatus to authed and broadcasts
 * the change. The clear, certificate-expiry and lock methods also change deviceStatus or the
 * stored lock flag, and isDeviceAuthed and isDeviceLocked read them back.
 */
package com.lorretec.evterel.engine.modal.device;

import EvteRel.EvteRelException;

import LordaVik.ActiveCodeSendMode;
import LordaVik.ActiveDeviceRequest;
import LordaVik.ActiveDeviceResponse;
import LordaVik.ApplyActiveCodeRequest;
import LordaVik.ApplyActiveCodeResponse;
import LordaVik.Callback_DeviceManager_activeDevice;
import LordaVik.Callback_DeviceManager_applyActiveCode;
import LordaVik.CertStatus;
import LordaVik.CheckCertRequest;
import LordaVik.CheckCertResponse;
import LordaVik.CheckCertResponseHolder;
import LordaVik.DeviceLocateResponse;
import LordaVik.DeviceManagerPrx;
import LordaVik.DeviceManagerPrxHelper;
import LordaVik.EnrollCertRequest;
import LordaVik.EnrollCertResponse;
import LordaVik.EnrollCertResponseHolder;
import LordaVik.RegisterDeviceRequest;
import LordaVik.RegisterDeviceResponse;
import LordaVik.RegisterDeviceResponseHolder;
import LordaVik.UserPwdAuthMode;

import Ice.LocalException;
import Ice.ObjectPrx;
import Ice.UserException;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.lorretec.common.config.Config;
import com.lorretec.common.log.Log;
import com.lorretec.common.util.FileUtil;
import com.lorretec.evterel.engine.Constants;
import com.lorretec.evterel.engine.broadcast.BroadcastSender;
import com.lorretec.evterel.engine.interfaceLayer.DEngineCallBack;
import com.lorretec.evterel.engine.interfaceLayer.DeviceManagerInterface;
import com.lorretec.evterel.engine.interfaceLayer.bean.device.DeviceAuthedInfo;
import com.lorretec.evterel.engine.modal.communicator.CommunicatorManager;
import com.lorretec.evterel.engine.modal.communicator.ServerCallback;
import com.lorretec.evterel.engine.modal.location.LocationManager;
import com.lorretec.evterel.engine.safe.SafeTool;

import java.text.SimpleDateFormat;

/**
 * Serves both the engine-facing DeviceManagerInterface and the server-pushed DeviceServerCallback,
 * so server commands (lock, clear, locate) and UI requests act on the same single instance.
 */
public class DeviceManager implements DeviceManagerInterface, ServerCallback.DeviceServerCallback{
    
    /**
     * Log tag for every message here except the one force-init note, which logs under "TCP-SSL".
     */
    public static final String TAG = "Engine.Device";
    
    /**
     * Created eagerly when the class loads, but it is unusable for DAO-backed calls until
     * init(Context) has run.
     */
    private static DeviceManager instance = new DeviceManager();
    
    /**
     * In-memory copy of the persisted device ID. It is loaded in init, replaced on successful
     * activation or registration, and set to null by cleanDeviceData.
     */
    private String deviceID;
    /**
     * Only the cleanup methods use this, to find the "localstorage" app directory, so it stays
     * null until init.
     */
    private Context context;
    /**
     * SimpleDateFormat is not thread-safe, so every format call below locks on this object; the
     * pattern yields 24-hour timestamps such as "yyyy-MM-dd 14:05:09".
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /** 设备状态 **/
    private DeviceAuthedFlag deviceStatus = DeviceAuthedFlag.DEVICE_AUTHED;
    
    
    /**
     * Private so that getInstance is the only way to reach the manager.
     */
    private DeviceManager() {
    }

    public static DeviceManager getInstance(){
        return instance;
    }
    
    /**
     * DeviceDAO and DeviceInfo are initialised before the device ID is read from DeviceDAO, and
     * the context is kept for the later directory cleanup.
     */
    public void init(Context context){
        DeviceDAO.init(context);
        DeviceInfo.init(context);
        this.context = context;
        deviceID = DeviceDAO.getDeviceId();
    }
    
    /**
     * Returns the cached value, not a fresh DAO read, so it is null before init, after a device
     * reset, or when nothing was ever stored.
     */
    public String getDeviceID(){
        return deviceID;
    }
    
    public String getCorpCode(){
        return DeviceDAO.getCorpCode();
    }
    
    public void saveCorpCode(String corpCode){
        DeviceDAO.saveCorpCode(corpCode);
    }
    
    public UserPwdAuthMode getAuthMode(){
        return DeviceDAO.getAuthMode();
    }
    
    public void saveAuthMode(UserPwdAuthMode authMode){
        DeviceDAO.saveAuthMode(authMode);
    }
    
    /**
     * Plain passthroughs to DeviceDAO; saveIndexEndPoint and getDeviceAuthCode also remove the
     * stored server endpoint.
     */
    public String getServerEndPoint(){
        return DeviceDAO.getServerEndPoint();
    }
    
    public void saveServerEndPoint(String serverEndPoint){
        DeviceDAO.saveServerEndPoint(serverEndPoint);
    }
    
    /**
     * Asks the server to send an activation code for corpCode and staffCode to the staff member.
     * The outcome arrives later through callBack as (retCode, DeviceAuthedInfo or null), and this
     * method returns as soon as the request is issued.
     */
    @Override
    public void getDeviceAuthCode(final String corpCode,final String staffCode,final DEngineCallBack callBack) {
        Log.debug(TAG, "getDeviceAuthCode("+corpCode+","+staffCode+")");
        
        
        // Read once and captured, so the MAC logged here is the MAC sent in the request.
        final String mac = DeviceInfo.getMacAddr();
        if(Log.isDebugEnabled()) Log.debug(TAG, "MAC:"+mac);
        
        // A null stored code counts as a change. For example, stored "A" and requested "B" saves
        // "B", drops the server endpoint and closes the live connection before the proxy is
        // fetched below.
        String oldCorpCode = getCorpCode();
        if(oldCorpCode==null||!oldCorpCode.equals(corpCode)){
            //保存新的corpCode
            DeviceDAO.saveCorpCode(corpCode);
            
            //清空服务器地址(删除db&局部变量)
            DeviceDAO.removeServerEndPoint();
            
            //触发连接到index,获取对应的服务器地址
            CommunicatorManager.getInstance().closeActiveConnection();
        }
        
        // When no proxy can be obtained, getActiveIceProxy leaves its failure code in this holder,
        // and that code goes to the caller unchanged.
        CommunicatorManager.RetCodeHolder retCodeHolder = new CommunicatorManager.RetCodeHolder();
        DeviceManagerPrx deviceManagerPrx = (DeviceManagerPrx) CommunicatorManager.getInstance().getActiveIceProxy("lordavik.devicemanager",retCodeHolder);
        if(deviceManagerPrx==null){
            callBack.callBack(retCodeHolder.retCode, null);
        }else{
            ApplyActiveCodeRequest req = new ApplyActiveCodeRequest();
            req.corpCode = corpCode;
            req.staffNo = staffCode;
            req.macAddr = mac;
            
            // Asynchronous Ice call: the anonymous callback runs when the reply or an error
            // arrives, not on this call's stack.
            deviceManagerPrx.begin_applyActiveCode(req,new Callback_DeviceManager_applyActiveCode(){

                @Override
                public void response(ApplyActiveCodeResponse resp) {
                    Log.info(TAG, "getDeviceAuthCode"+" retCode:"+resp.retCode);
                    DeviceAuthedInfo result = null;
                    // Only retCode 0 builds a result. If sendMode matches none of the three known
                    // modes, the info is returned with its type left unset.
                    if(resp.retCode==0){
                        result = new DeviceAuthedInfo();
                        result.setSendAddr(resp.sendAddr);
                        result.setAvailableTime(resp.validSeconds);
                        if(resp.sendMode==ActiveCodeSendMode.SendThruEmail){
                            result.setType(DeviceAuthedInfo.SendType.EMAIL);
                        }else if(resp.sendMode==ActiveCodeSendMode.SendThruSms){
                            result.setType(DeviceAuthedInfo.SendType.SMS);
                        }else if(resp.sendMode==ActiveCodeSendMode.SendThruSmsAndEmail){
                            result.setType(DeviceAuthedInfo.SendType.SMSANDEMAIL);
                        }
                    }
                    
                    // Called for both zero and non-zero codes; non-zero codes carry a null result.
                    callBack.callBack(resp.retCode, result);
                }

                @Override
                public void exception(UserException ex) {
                    Log.error(TAG, "getDeviceAuthCode"+" failed!", ex);
                    callBack.callBack(-3, null);
                }

                @Override
                public void exception(LocalException ex) {
                    Log.error(TAG, "getDeviceAuthCode"+" failed!", ex);
                    callBack.callBack(-3, null);
                }
                
            });
            
        }
    }
    
    /**
     * Second step of code-based activation: sends the received code with a full device description
     * (type, IMEI, MAC, OS, screen pixel info). On success it persists the identity and
     * broadcasts, and it always answers through callBack with null data.
     */
    @Override
    public void requestDeviceAuth(final String corpCode,final String authCode,final DEngineCallBack callBack) {
        Log.debug(TAG, "requestDeviceAuth("+corpCode+","+authCode+")");
        CommunicatorManager.RetCodeHolder retCodeHolder = new CommunicatorManager.RetCodeHolder();
        DeviceManagerPrx deviceManagerPrx = (DeviceManagerPrx) CommunicatorManager.getInstance().getActiveIceProxy("lordavik.devicemanager",retCodeHolder);
        // Unlike getDeviceAuthCode, this reports a fixed -1 here rather than the code left in
        // retCodeHolder.
        if(deviceManagerPrx==null){
            callBack.callBack(-1,null);
        }else{
            ActiveDeviceRequest req = new ActiveDeviceRequest();
            req.activeCode = authCode;
            req.corpCode = corpCode;
            req.devType = DeviceInfo.getDevType();
            req.imei = DeviceInfo.getImei();
            req.macAddr = DeviceInfo.getMacAddr();
            req.mosseVersion = DeviceInfo.getMosseVersion();
            req.osPlatform = DeviceInfo.getOsPlatform();
            req.osVersion = DeviceInfo.getOsVersion();
            req.pixel = DeviceInfo.getPixel();
            
            deviceManagerPrx.begin_activeDevice(req, new Callback_DeviceManager_activeDevice(){
                
                @Override
                public void response(ActiveDeviceResponse resp) {
                    Log.info(TAG, "requestDeviceAuth"+" retCode:"+resp.retCode);
                    // The device ID is persisted and cached before the certificate and key are
                    // written. A failure while saving those is only logged, so activation still
                    // counts as successful and the broadcast still goes out.
                    if(resp.retCode==0){
                        //流程执行成功,保存deviceId和相关信息
                        DeviceDAO.saveDeviceId(resp.deviceID);
                        deviceID = resp.deviceID;
                        deviceStatus = DeviceAuthedFlag.DEVICE_AUTHED;
                        
                        try{
                            if(Log.isDebugEnabled()){
                                // Only the key length is logged, never its bytes.
                                Log.debug(TAG, "PrivateKey:"+resp.privateKey.length);
                            }
                            SafeTool.saveDeviceCert(resp.deviceCert);
                            SafeTool.saveDevicePrivateKey(resp.privateKey);
                        }catch(Exception e){
                            Log.error(TAG, "save cert/key failed!!!", e);
                            //CA验证失败,不能说整个注册过程无效,用户可以等待后续访问后台验证和通知以便更新证书秘钥
                        }
                        DeviceDAO.updateNeedForceInit(false);
                        //通知上层界面,设备认证成功
                        BroadcastSender.getInstance().sendDeviceSatateChangeBC(DeviceAuthedFlag.DEVICE_AUTHED);
                    }
                    // Runs after the success broadcast, so listeners may hear about the state
                    // change before the caller's callback fires.
                    callBack.callBack(resp.retCode, null);
                }

                @Override
                public void exception(UserException ex) {
                    Log.error(TAG, "requestDeviceAuth"+" failed!", ex);
                    callBack.callBack(-3, null);
                }

                @Override
                public void exception(LocalException ex) {
                    Log.error(TAG, "requestDeviceAuth"+" failed!", ex);
                    callBack.callBack(-3, null);
                }
                
            });
        }
    }

    /**
     * (内部使用)设备直接注册,无需指定授权码
     */
    public int requestDeviceAuthDirectly(String staffId,String password) {
        // Synchronous registration with staff ID and password instead of an activation code;
        // blocks on registerDevice. Returns the holder's code when no proxy is available, -3 on
        // EvteRelException, and otherwise the server's retCode. The success side effects match
        // requestDeviceAuth.
        Log.debug(TAG, "requestDeviceAuthDirectly(staffId: "+staffId+")");
        
        int retCode;
        final String mac = DeviceInfo.getMacAddr();
        if(Log.isDebugEnabled()) Log.debug(TAG, "MAC:"+mac);
        
        CommunicatorManager.RetCodeHolder retCodeHolder = new CommunicatorManager.RetCodeHolder();
        DeviceManagerPrx deviceManagerPrx = (DeviceManagerPrx) CommunicatorManager.getInstance().getActiveIceProxy("lordavik.devicemanager",retCodeHolder);
        if(deviceManagerPrx==null){
            retCode = retCodeHolder.retCode;
        }else{
            // If encodeWithPlatformKey throws, the error is logged and the request still goes out
            // carrying this initial value.
            String encodePwd = "";
            try{
                encodePwd = SafeTool.encodeWithPlatformKey(password);
            }catch(Exception e){
                Log.error(TAG, "", e);
            }
            
            RegisterDeviceRequest req = new RegisterDeviceRequest();
            req.staffNo = staffId;
            req.password = encodePwd;
            // The corp code comes from storage, not from a parameter, so saveCorpCode must have
            // been called beforehand.
            req.corpCode = getInstance().getCorpCode();
            req.devType = DeviceInfo.getDevType();
            req.imei = DeviceInfo.getImei();
            req.macAddr = DeviceInfo.getMacAddr();
            req.mosseVersion = DeviceInfo.getMosseVersion();
            req.osPlatform = DeviceInfo.getOsPlatform();
            req.osVersion = DeviceInfo.getOsVersion();
            req.pixel = DeviceInfo.getPixel();
            
            RegisterDeviceResponseHolder resp = new RegisterDeviceResponseHolder();
            try {
                // Blocking remote call; the reply is delivered through the holder's value field.
                deviceManagerPrx.registerDevice(req, resp);
                RegisterDeviceResponse respMsg = resp.value;
                Log.info(TAG, "registerDevice"+" retCode:"+respMsg.retCode);
                
                if(respMsg.retCode==0){
                    //流程执行成功,保存deviceId和相关信息
                    DeviceDAO.saveDeviceId(respMsg.deviceID);
                    deviceID = respMsg.deviceID;
                    deviceStatus = DeviceAuthedFlag.DEVICE_AUTHED;
                    
                    try{
                        if(Log.isDebugEnabled()){
                            Log.debug(TAG, "PrivateKey:"+respMsg.privateKey.length);
                        }
                        SafeTool.saveDeviceCert(respMsg.deviceCert);
                        SafeTool.saveDevicePrivateKey(respMsg.privateKey);
                    }catch(Exception e){
                        Log.error(TAG, "save cert/key failed!!!", e);
                        //CA验证失败,不能说整个注册过程无效,用户可以等待后续访问后台验证和通知以便更新证书秘钥
                    }
                    Log.info("TCP-SSL","修改一下强制初始化授权标志,避免下次启动程序时 重新授权");
                    DeviceDAO.updateNeedForceInit(false);
                    //通知上层界面,设备认证成功
                    BroadcastSender.getInstance().sendDeviceSatateChangeBC(DeviceAuthedFlag.DEVICE_AUTHED);
                }
                
                retCode = respMsg.retCode;
            } catch (EvteRelException e) {
                Log.error(TAG, "registerDevice"+" failed!", e);
                retCode = -3;
            }
        }
        return retCode;
    }

    /**
     * Checks run in this order: a non-authed in-memory status is returned as is (for example
     * DEVICE_RESETED after deviceDataClear); a missing stored ID gives NOT_AUTHED; a missing key
     * or certificate gives NOT_AUTHED; anything else gives AUTHED. The MAC comparison only affects
     * logging, because each of its branches yields AUTHED.
     */
    @Override
    public DeviceAuthedFlag isDeviceAuthed() {
        DeviceAuthedFlag result = DeviceAuthedFlag.DEVICE_AUTHED;
        
        if(deviceStatus!=DeviceAuthedFlag.DEVICE_AUTHED){
            result = deviceStatus;
        }else{
            //只做简单判断.请不要添加费时的处理
            if(DeviceDAO.getDeviceId()==null){
                result = DeviceAuthedFlag.DEVICE_NOT_AUTHED;
            }else{
                if(!SafeTool.hasDeviceKeyAndCert()){
                    result = DeviceAuthedFlag.DEVICE_NOT_AUTHED;
                }else{
                    String certMac = null; 
                    try{
                        // If reading the certificate's MAC throws, certMac stays null and the
                        // mismatch branch is taken, which still reports AUTHED.
                        certMac = SafeTool.getCertMac();
                    }catch(Exception e){
                        Log.error(TAG, "getCertMac failed!!!", e);
                    }
                    Log.debug(TAG, "certMAC:"+certMac+",deviceMAC:"+DeviceInfo.getMacAddr());
                    
                    if(DeviceInfo.getMacAddr()==null){
                        //未获取到MAC地址,无法判断
                        result = DeviceAuthedFlag.DEVICE_AUTHED;
                    }else{
                        if(certMac!=null && certMac.equals(DeviceInfo.getMacAddr())){
                            //验证通过
                            result = DeviceAuthedFlag.DEVICE_AUTHED;
                        }else{
                            Log.debug(TAG, "certMAC not match!!!");
                            //mac地址不符合,仍视为已认证
                            result = DeviceAuthedFlag.DEVICE_AUTHED;
                        }
                    }
                }
            }
        }
        
        return result;
    }

    /** 检测设备是否锁定* */
    @Override
    public boolean isDeviceLocked() {
        // Shares the monitor on this with deviceLocked and deviceUnLocked, so a read never
        // interleaves with their check-then-set.
        synchronized (this) {
            return DeviceDAO.isDeviceLock();
        }
    }


    @Override
    public void deviceLocked() {
        Log.info(TAG, "deviceLocked()");
        synchronized (this) {
            
            //修改db中设备锁定标识
            if(!DeviceDAO.isDeviceLock()){
                DeviceDAO.setDeviceLock(true);
                BroadcastSender.getInstance().sendDeviceLockBC();
            }
        }
    }


    @Override
    public void deviceUnLocked() {
        Log.info(TAG, "deviceUnLocked()");
        synchronized(this){
            //修改db中设备锁定标识
            if(DeviceDAO.isDeviceLock()){
                DeviceDAO.setDeviceLock(false);
                BroadcastSender.getInstance().sendDeviceUnLockBC();
            }
        }
    }
    
    /**
     * 清空应用和用户数据
     */
    private void cleanAllUserData(){
        // Deletes the database, installed-app and app-data directories plus the shared WebView
        // localstorage directory. Each deletion result is logged at error level whether it
        // succeeded or not, and context must already be set by init.
        Log.debug(TAG, "cleanAllUserData()");
        String db_path = Constants.DBDIR;
        boolean result = FileUtil.deleteDir(db_path);
        Log.error(TAG, "remove db:"+result);
        result = FileUtil.deleteDir(com.lorretec.evterel.was.Constants.APPDIR);
        Log.error(TAG, "remove apps:"+result);
        result = FileUtil.deleteDir(com.lorretec.evterel.was.Constants.APPDATADIR);
        Log.error(TAG, "remove appdata:"+result);
        
        //应用localstorage 作用域browser控制，这里只能统一删除所有
        result = FileUtil.deleteDir(context.getDir("localstorage", Context.MODE_PRIVATE).getPath());
        Log.error(TAG, "remove app localstorage:"+result);
    }
    /**
     * Same as cleanAllUserData but keeps the installed-apps directory; its debug line still reads
     * "cleanAllUserData()".
     */
    private void cleanAllUserDataNotIncludeApps(){
        Log.debug(TAG, "cleanAllUserData()");
        String db_path = Constants.DBDIR;
        boolean result = FileUtil.deleteDir(db_path);
        Log.error(TAG, "remove db:"+result);
        result = FileUtil.deleteDir(com.lorretec.evterel.was.Constants.APPDATADIR);
        Log.error(TAG, "remove appdata:"+result);
        
        //应用localstorage 作用域browser控制，这里只能统一删除所有
        result = FileUtil.deleteDir(context.getDir("localstorage", Context.MODE_PRIVATE).getPath());
        Log.error(TAG, "remove app localstorage:"+result);
    }

    /**
     * 删除证书、密钥等自身占用的数据,保留及初始配置信息
     */
    private void cleanDeviceData(){
        // Clears the identity but not deviceStatus. Callers set the status themselves;
        // deviceDataClear sets DEVICE_RESETED before calling this.
        Log.debug(TAG, "cleanDeviceData()");
        
        //清空db中标识
        deviceID = null;
        DeviceDAO.clearData();
        
        //清空证书和密钥
        SafeTool.clearDeviceKeyAndCert();
    }
    
    /**
     * Full reset. deviceStatus is set to DEVICE_RESETED first, so isDeviceAuthed keeps returning
     * RESETED, rather than recomputing, until a successful activation sets AUTHED again. User data
     * goes before device identity, then NOT_AUTHED and reset broadcasts follow.
     */
    @Override
    public void deviceDataClear(){
        Log.info(TAG, "deviceDataClear()");
        deviceStatus = DeviceAuthedFlag.DEVICE_RESETED;
        //清空应用和用户数据
        cleanAllUserData();
        //清除设备标识
        cleanDeviceData();

        //发送设备状态广播(注意:此种状态只发送此一次)
        BroadcastSender.getInstance().sendDeviceSatateChangeBC(DeviceAuthedFlag.DEVICE_NOT_AUTHED);
        
        //通知设备被初始化
        BroadcastSender.getInstance().sendDeviceResetBC();
    }

    /**
     * Wipes user and app data but keeps the device ID, certificate and key. The DATA_CLEARED
     * status then becomes what isDeviceAuthed returns.
     */
    @Override
    public void userDataClear() {
        Log.info(TAG, "userDataClear()");
        deviceStatus = DeviceAuthedFlag.DEVICE_DATA_CLEARED;
        //清空用户数据(用户数据,应用数据)
        cleanAllUserData();
        //通知用户所有数据清空
        BroadcastSender.getInstance().sendAllUserDataClearBC();
    }
    
    
    /**
     * Same status and broadcast as userDataClear, but installed apps are kept.
     */
    @Override
    public void userDataClearNotIncludeApps() {
        Log.info(TAG, "userDataClearNotIncludeApps()");
        deviceStatus = DeviceAuthedFlag.DEVICE_DATA_CLEARED;
        //清空用户数据(仅用户数据，应用数据由应用内更新调用具体清除方法)
        cleanAllUserDataNotIncludeApps();
        //通知用户所有数据清空
        BroadcastSender.getInstance().sendAllUserDataClearBC();
    }
    
    /**
     * Answers a server location request by reporting to reportProxy, cast without a remote type
     * check. When the "Engine" module's locationSupport item is true (default false), the last
     * known location is reported at once, and nothing is reported if none exists. Otherwise a
     * fresh fix is requested and reported asynchronously, failure included.
     */
    @Override
    public void deviceLocate(final String requestID,final ObjectPrx reportProxy) {
        Log.info(TAG, "deviceLocate("+requestID+","+reportProxy+")");
        
        final boolean startFlag = Config.getInstance().getMoudle("Engine").getBooleanItem("locationSupport", false);
        //xml开关如果为true,则直接使用上次定位数据，否则进行定位
        final  DeviceManagerPrx deviceManagerPrx = DeviceManagerPrxHelper.uncheckedCast(reportProxy);
        if(startFlag){
            // Index 0 is used as longitude and index 1 as latitude, matching the assignments
            // below.
            final Double[] loc = LocationManager.getInstance().getLocationAtOnce();
            if(loc!=null){
                final DeviceLocateResponse respMsg = new DeviceLocateResponse();
                
                //设置定位信息
                respMsg.longitude = loc[0]; 
                respMsg.latitude = loc[1];
                respMsg.retCode = 0;
                respMsg.retDesc = "";
                synchronized(sdf){ respMsg.locateTime = sdf.format(System.currentTimeMillis()); }
                
                //上报服务器定位结果
                try {
                    // Synchronous report; a failure is only printed, and the server gets no retry.
                    deviceManagerPrx.reportLocate(requestID, respMsg);
                } catch (EvteRelException e) {
                    e.printStackTrace();
                }
            }
        }else{
            LocationManager.getInstance().getLocation(new BDLocationListener(){
                
                @Override
                public void onReceivePoi(BDLocation location) {
                    //do nothing
                }
                
                @Override
                public void onReceiveLocation(BDLocation location) {
                    DeviceLocateResponse respMsg = new DeviceLocateResponse();
                    
                    //设置定位信息
                    if(location.getLocType()!=BDLocation.TypeNetWorkLocation){
                        //定位失败
                        respMsg.retCode = -1;
                        respMsg.longitude = -1; 
                        respMsg.latitude = -1;
                        respMsg.retDesc = "";
                        synchronized(sdf){ respMsg.locateTime = sdf.format(System.currentTimeMillis()); }
                    }else{
                        //定位成功
                        respMsg.longitude = location.getLongitude(); 
                        respMsg.latitude = location.getLatitude();
                        respMsg.retCode = 0;
                        respMsg.retDesc = "";
                        synchronized(sdf){ respMsg.locateTime = sdf.format(System.currentTimeMillis()); }
                    }
                    
                    //上报服务器定位结果(失败也上报)
                    try {
                        deviceManagerPrx.reportLocate(requestID, respMsg);
                    } catch (EvteRelException e) {
                        e.printStackTrace();
                    }
                    
                    //停止定位
                    LocationManager.getInstance().stopLocatonClient(this);
                }
            });
        }
        
    }

    /**
     * 检测设备证书是否需要更新,如果需要,则发起更新
     */
    public void checkAndUpdateDeviceCert(){
        // Uses the command-channel proxy rather than the active one. Renewal runs only when
        // checkCert returns retCode 0 and the status is WillExpired or Expired; any exception
        // during the check aborts without renewing.
        if(Log.isDebugEnabled()){
            Log.debug(TAG, "checkAndUpdateDeviceCert()");
        }
        DeviceManagerPrx deviceManagerPrx = (DeviceManagerPrx) CommunicatorManager.getInstance().getCmdIceProxy("lordavik.devicemanager");
        if(deviceManagerPrx==null){
            Log.error(TAG, "no deviceManagerPrx exists...");
        }else{
            //构建请求,调用指令通道远程方法
            CheckCertRequest reqMsg = new CheckCertRequest();
            reqMsg.deviceID = getDeviceID();
            reqMsg.corpCode = getCorpCode();
            
            CheckCertResponseHolder respMsgHolder = new CheckCertResponseHolder();
            boolean needUpdateDeviceCert = false;
            try {
                deviceManagerPrx.checkCert(reqMsg, respMsgHolder);
                
                CheckCertResponse respMsg = respMsgHolder.value;
                if(Log.isDebugEnabled()){
                    Log.debug(TAG, "CheckCertResponse,retCode:"+respMsg.retCode+",certStatus:"+respMsg.status);
                }
                
                if(respMsg.retCode==0){
                    if(respMsg.status==CertStatus.WillExpired || respMsg.status==CertStatus.Expired){
                        needUpdateDeviceCert = true;
                    }
                }
                
                if(!needUpdateDeviceCert){
                    return;
                }
            } catch (Exception e) {
                Log.error(TAG, "checkCert failed.", e);
                return;
            }
            // Passes the command proxy along, so updateDeviceCert does not look up the active
            // proxy.
            updateDeviceCert(deviceManagerPrx);
        }
    }
    
    /**
     * Requests a new certificate and key pair. With a null proxy it falls back to the active
     * proxy. Returns true only when enrollCert returns 0 and both the certificate and the key were
     * saved without an exception.
     */
    private boolean updateDeviceCert(DeviceManagerPrx deviceManagerPrx){
        boolean updated = false;
        if(Log.isDebugEnabled()){
            Log.debug(TAG, "updateDeviceCert("+deviceManagerPrx+")");
        }
        if(deviceManagerPrx==null){
            CommunicatorManager.RetCodeHolder retCodeHolder = new CommunicatorManager.RetCodeHolder();
            deviceManagerPrx = (DeviceManagerPrx) CommunicatorManager.getInstance().getActiveIceProxy("lordavik.devicemanager",retCodeHolder);
            if(deviceManagerPrx==null){
                Log.error(TAG, "get deviceManagerPrx failed:"+retCodeHolder.retCode);
                return updated;
            }
        }
        
        EnrollCertRequest reqMsg = new EnrollCertRequest();
        reqMsg.deviceID = getDeviceID();
        reqMsg.corpCode = getCorpCode();
        reqMsg.macAddr = DeviceInfo.getMacAddr();
        
        EnrollCertResponseHolder respMsgHolder = new EnrollCertResponseHolder();
        try {
            deviceManagerPrx.enrollCert(reqMsg, respMsgHolder);
            EnrollCertResponse respMsg = respMsgHolder.value;
            if(Log.isDebugEnabled()){
                Log.debug(TAG, "EnrollCertResponse,retCode:"+respMsg.retCode);
            }
            
            if(respMsg.retCode==0){
                
                try{
                    if(Log.isDebugEnabled()){
                        Log.debug(TAG, "PrivateKey:"+respMsg.privateKey.length);
                    }
                    SafeTool.saveDeviceCert(respMsg.deviceCert);
                    SafeTool.saveDevicePrivateKey(respMsg.privateKey);
                    updated = true;
                }catch(Exception e){
                    Log.error(TAG, "save cert/key failed!!!", e);
                }
            }
            
        } catch (Exception e) {
            Log.error(TAG, "updateCert failed.", e);
        }
        
        return updated;
    }

    /**
     * 通知设备证书过期并进行后台证书请求
     */
    public void notifyDeviceCertExpired() {
        // Listeners first see CERT_INVALID, and isDeviceAuthed returns it while the blocking
        // renewal runs. The renewal result is ignored, and the status then goes back to AUTHED
        // with a second broadcast.
        deviceStatus = DeviceAuthedFlag.DEVICE_CERT_INVALID;
        BroadcastSender.getInstance().sendDeviceSatateChangeBC(DeviceAuthedFlag.DEVICE_CERT_INVALID);
        
        //尝试无感知更新证书
        updateDeviceCert(null);
        
        //假设永远成功.
        deviceStatus = DeviceAuthedFlag.DEVICE_AUTHED;
        BroadcastSender.getInstance().sendDeviceSatateChangeBC(DeviceAuthedFlag.DEVICE_AUTHED);
    }

    /**
     * Storing a new index endpoint also drops the stored server endpoint, so the old server
     * address is not kept next to the new index.
     */
    public void saveIndexEndPoint(String index_endPoint) {
        DeviceDAO.saveIndexEndPoint(index_endPoint);
        DeviceDAO.removeServerEndPoint();
    }
    
    public String getDeviceUserId() {
        return DeviceDAO.getDiviceUser();
    }

    /**
     * The SSO token is cleared only when the user is set to null. Switching directly to a
     * different non-null user keeps the existing token.
     */
    public void saveDeviceUserId(String userName) {
        DeviceDAO.saveDeviceUser(userName);
        //将token清空，防止用户变更后，token未及时清空
        if(userName == null)
            saveSSOToken(null);
    }
    
    public String getDomain() {
        return DeviceDAO.getDomain();
    }

    public void saveDomain(String domain) {
        DeviceDAO.saveDomain(domain);
    }
    
    public String getSSOToken(){
        return DeviceDAO.getSSOToken();
    }
    
    /**
     * Passing null is how saveDeviceUserId clears the token on logout.
     */
    public void saveSSOToken(String token){
        DeviceDAO.saveSSOToken(token);
    }
    
}
