/*
 * Singleton client side of the binder link between an app process and EngineService. init binds
 * the service and registers a broadcast receiver; once onServiceConnected stores the proxy, the
 * forwarding methods pass calls through it. Most of them catch any exception, log it and return a
 * default such as null, 0, -1 or false. An AppProcessCallBack stub is handed to the service in
 * notifyAppStart so the service can call back into this process's WasEngine. Upload and download
 * requests record a callback under the key appID + "_" + url, and TransferCaller later routes
 * progress, finish, failure and pause broadcasts to it.
 */
package com.lorretec.evterel.aidl;

import LordaVik.MsgFormat;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;

import com.lorretec.common.log.Log;
import com.lorretec.common.util.AndroidUtil;
import com.lorretec.evterel.engine.EngineService;
import com.lorretec.evterel.engine.interfaceLayer.TransferCallBack;
import com.lorretec.evterel.engine.interfaceLayer.bean.message.SendMessageResp;
import com.lorretec.evterel.engine.interfaceLayer.bean.user.User;
import com.lorretec.evterel.portal.message.AppMessage;
import com.lorretec.evterel.was.app.AppRuntimeInfo;
import com.lorretec.evterel.was.webruntime.ParcelableMap;
import com.lorretec.evterel.was.webruntime.WasEngine;

import java.io.IOException;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class AidlManager {
  
  /**
   * Called with true once the engine service connects; nothing in this class reports false.
   */
  public interface AIDLBindCallback{
    public void notifyBindResult(boolean bindOk);
  }
  
  private static final String TAG = "AidlManager";
  private static AidlManager instance = new AidlManager();
  private EasyMIAIDL easyMIAIDL;
  private TransferCaller transferCaller;
  private AIDLBindCallback bindCB;
  
  /**
   * Binder stub the engine service calls into; each method forwards to this process's WasEngine
   * singleton.
   */
  private AppProcessCallBack caller = new AppProcessCallBack.Stub(){
    @Override
    public void captureAppScreen(int width, int height,
        String pictureFilepath) throws RemoteException {
      try {
        WasEngine.getInstance().captureAppScreen(width, height, pictureFilepath);
      } catch (IOException e) {
        Log.error(TAG, "", e);
        // An IOException cannot cross the binder, so it is rethrown as a RemoteException carrying
        // only its message.
        throw new RemoteException(e.getMessage());
      }
    }
    
    @Override
    public void killApp() throws RemoteException {
      // kill the app
      WasEngine.getInstance().postCommand(WasEngine.CMD_KILL_APP, null);
    }

    @Override
    public void pauseApp() throws RemoteException {
      WasEngine.getInstance().pauseApp();
    }

    @Override
    public void sendPushMessage2App(ParcelableMap msg) throws RemoteException {
      WasEngine.getInstance().sendPushMsg2App(msg.getArgs());
    }
    
    @Override
    public String getAppLogFilePath() {
      return WasEngine.getInstance().getAppLogFilePath();
    }
    
    @Override
    public void sendAppUri(Uri uri) throws RemoteException {
      WasEngine.getInstance().sendAppUri(uri);
    }
  };
  
  private ServiceConnection serConn = new ServiceConnection() {
    
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
      Log.debug(TAG,"onServiceConnected()");
      // Until this runs easyMIAIDL is null, and the forwarding calls end in their catch blocks and
      // return their defaults.
      easyMIAIDL = EasyMIAIDL.Stub.asInterface(service);
      if(bindCB!=null){
        bindCB.notifyBindResult(true);
      }
    }
    
    @Override
    public void onServiceDisconnected(ComponentName name) {
      Log.debug(TAG,"onServiceDisconnected() called");
      // After a disconnect, calls fall back to their defaults until the system reconnects the
      // binding and onServiceConnected runs again.
      easyMIAIDL = null;
    }
  };
  
  private AidlManager(){
    
  }

  /**
   * Returns -1 without contacting the service unless the net type is 1. Otherwise it registers the
   * callback under appID + "_" + url (appID "a1", url "u" gives "a1_u") and returns 0; a
   * RemoteException from the service is only printed, so 0 is still returned.
   */
  public int startDownLoad(String appID, String url, String savePath,int priority, TransferCallBack callBack) {
    int result;
    // transfers only start on net type 1
    if(getCurrentNetType() != 1){
      result = -1;
    }else{
      // setAppID replaces the single app ID the receiver filters on, so broadcasts for an app ID
      // set earlier are dropped from now on.
      transferCaller.setAppID(appID);
      String taskID = appID+"_"+url;
      transferCaller.addRelation(taskID, callBack);
      try {
        easyMIAIDL.startDownload(appID, url, savePath,priority);
      } catch (RemoteException e) {
        e.printStackTrace();
      }
      result = 0;
    }
    return result;
  }

  /**
   * Same net-type gate, callback key and return values as startDownLoad, forwarding to the
   * service's upload call.
   */
  public int startUpLoad(String appID, String url, String savePath, int priority,
      TransferCallBack callBack) {
    int result;
    if(getCurrentNetType() != 1){
      result = -1;
    }else{
      transferCaller.setAppID(appID);
      String taskID = appID+"_"+url;
      transferCaller.addRelation(taskID, callBack);
      try {
        easyMIAIDL.startUpload(appID, url, savePath,priority);
      } catch (RemoteException e) {
        e.printStackTrace();
      }
      result = 0;
    }
    return result;
  }
  
  public void pauseDownLoad(String appId, String url){
    try {
      easyMIAIDL.pauseDownload(appId, url);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }
  public void pauseUpLoad(String appId, String url){
    try {
      easyMIAIDL.pauseUpload(appId, url);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Stopping leaves the callback registered; only a later onFinish, onFailed or onPause broadcast
   * removes it.
   */
  public void stopDownLoad(String appId, String url){
    try {
      easyMIAIDL.stopDownload(appId, url);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }
  public void stopUpLoad(String appId, String url){
    try {
      easyMIAIDL.stopUpload(appId, url);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }
  public static AidlManager getInstance(){
    return instance;
  }
  
  private Context context;
  /**
   * transferCaller exists only after this runs. Binding is asynchronous, so easyMIAIDL stays null
   * until onServiceConnected fires.
   */
  public void init(Context context,AIDLBindCallback bindCB){
    Log.error(TAG, "AidlInitor()");
    this.context = context;
    this.bindCB = bindCB;
    Intent service = new Intent(context,EngineService.class);
    context.bindService(service, serConn, Context.BIND_AUTO_CREATE);
    
    transferCaller = new TransferCaller();
    IntentFilter filter = new IntentFilter();
    filter.addAction("onProgress");
    filter.addAction("onFinish");
    filter.addAction("onPause");
    filter.addAction("onStop");
    filter.addAction("onFailed");
    // The receiver takes all five transfer actions, and onReceive expects appID and taskID extras
    // on each intent.
    AndroidUtil.registerInnerReceiver(context, transferCaller, filter);
    
  }
  /**
   * Tied to context, which init sets and destroy clears, so destroy does its cleanup only once per
   * init.
   */
  public boolean isInited() {
    return this.context != null;
  }
  public void destroy(){
    if(isInited()){
      easyMIAIDL = null;
      context.unbindService(serConn);
      context.unregisterReceiver(transferCaller);
      context = null;
    }
  }
  
  /**
   * Returns 0 when the proxy is missing or the call throws, and the transfer methods treat 0 like
   * any type other than 1.
   */
  public int getCurrentNetType() {
    int retValue = 0;
    Log.error(TAG, "getCurrentNetType(" +this+")");
    try {
      retValue = easyMIAIDL.getCurrentNetType();
    } catch (Exception e) {
      Log.error(TAG ,"",e);
    }
    return retValue;
  }
  
  public AppRuntimeInfo getAppRuntimeInfo(String appId) {
    
    AppRuntimeInfo retValue = null;
    try {
      retValue = easyMIAIDL.getAppRuntimeInfo(appId);
    } catch (Exception e) {
      Log.error(TAG, "",e);
    }
    return retValue;
  }
 
  public User getUser() {
    User retValue = null;
    try {
      retValue = easyMIAIDL.getCurrentUser();
    } catch (Exception e) {
      Log.error(TAG, "",e);
    }
    return retValue;
  }

  public String  getAppAccount(String appID) {
    String retValue = null;
    try {
      retValue = easyMIAIDL.getAppAccount(appID);
    } catch (Exception e) {
      Log.error(TAG, "",e);
    }
    
    return retValue;
  }
  
  public void notifyAppStart(String appID,String processId) {
    Log.debug(TAG ,"notifyAppStart(appID> "+appID+", processId>"+processId);
    try {
      easyMIAIDL.notifyAppStart(appID,processId,caller);
    } catch (Exception e) {
      Log.error(TAG, "",e);
    }
  }

  public void notifyAppExit(String appID,boolean isKill,boolean logoutCurrUser) {
    try {
      easyMIAIDL.notifyAppExit(appID,isKill,logoutCurrUser);
    } catch (Exception e) {
      Log.error(TAG, "",e);
    }
  }

  public void notifyAppPause(String appID) {
    try {
      easyMIAIDL.notifyAppPause(appID);
    } catch (Exception e) {
      Log.error(TAG, "",e);
    }
  }

  public  void notifyAppResume(String appID) {
    try {
      easyMIAIDL.notifyAppResume(appID);
    } catch (Exception e) {
      Log.error(TAG, "",e);
    }
  }
  
  public void notifyAppServiceStart(AppServiceCallBack callback) {
    try {
      easyMIAIDL.notifyAppServiceStart(callback);
    } catch (Exception e) {
      Log.error(TAG, "",e);
    }
  }

  public void callApp(String sourceAppID, String command,Map<String, String> callArgs){
    ParcelableMap args = null;
    try {
      if(callArgs != null)
        args = new ParcelableMap(callArgs);
      // A null map is passed on as null rather than wrapped.
      easyMIAIDL.callApp(sourceAppID,command, args);
    } catch (Exception e) {
      Log.error(TAG, "",e);
    }
  }
  
  public void startApp(String appID){
    try {
      easyMIAIDL.startApp(appID);
    } catch (Exception e) {
      Log.error(TAG, "",e);
    }
  }
  
  public void killApp(String appID){
    try {
      easyMIAIDL.killApp(appID);
    } catch (Exception e) {
      Log.error(TAG, "",e);
    }
  }

  /**
   * On any failure it returns a response with retCode -2 and the exception message instead of
   * null; the format is sent as its enum ordinal.
   */
  public SendMessageResp sendMessage(String url, byte[] message, String appId,
      Map<String, String> cookie,MsgFormat msgFormat) {
    SendMessageResp resp = null;
    // only the cookie names are logged, never their values
    Log.error(TAG, "sendMessage("+url+","+message+","+appId+","+(cookie == null ? null : cookie.keySet())+","+msgFormat+")");
    try {
      ParcelableMap args = new ParcelableMap(cookie);
      resp = easyMIAIDL.sendMessage(url, message, appId, args,msgFormat.ordinal());
    } catch (Exception e) {
      Log.error(TAG, "",e);
      resp = new SendMessageResp();
      resp.retCode = -2;
      resp.errMsg = e.getMessage();
    }
    return resp;
  }
  
  public List<AppMessage> getAppMsgList(String appID,int start,int recordCount,
      int mode,boolean[] fieldsDefine,int[] outputArgs){
    List<AppMessage> res = null;
    try {
      res = easyMIAIDL.getAppMsgList(appID,start,recordCount,mode,fieldsDefine,outputArgs);
    } catch (Exception e) {
      Log.error(TAG, "",e);
    }
    return res;
  }
  
  public AppMessage getAppMsg(String appID,String msgID){
    Log.debug(TAG, "getAppMsg("+ appID +"," + msgID+ ")");
    AppMessage appMessage = null;
    try {
      appMessage = easyMIAIDL.getAppMsg(appID, msgID);
    } catch (Exception e) {
      Log.error(TAG, "",e);
    }
    return appMessage;
  }
  
  public void delAppMsg(String msgID){
    try {
      easyMIAIDL.delAppMsg(msgID);
    } catch (Exception e) {
      Log.error(TAG, "",e);
    }
  }
  
  public void updateAppBadge(String appID,int badges){
    try {
      easyMIAIDL.updateAppBadge(appID,badges);
    } catch (Exception e) {
      Log.error(TAG, "",e);
    }
  }
  
  /**
   * -1 marks a failed call, distinct from a real badge count of 0.
   */
  public int getAppBadge(String appID){
    int badge = -1;
    try{
      badge = easyMIAIDL.getAppBadge(appID);
    } catch (Exception e) {
      Log.error(TAG, "",e);
    }
    return badge;
  }

  public String[] getRunningApps(){
    String[] apps = null;
    try{
      apps = easyMIAIDL.getRunningApps();
    }catch(Exception e){
      Log.error(TAG, "",e);
    }
    return apps;
  }
  
  public boolean captureAppScreen(String appID, int width, int height, String pictureFilepath) {
    boolean result = false;
    try {
      result = easyMIAIDL.captureAppScreen(appID, width, height, pictureFilepath);
    } catch (Exception e) {
      Log.error(TAG, "",e);
    }
    return result;
  }
  
  
  /**
   * Starts as {-1, 0}; that array is returned if the call fails, otherwise the service's array
   * replaces it.
   */
  public int[] getTaskFinishPart(String appID, String url){
    int[] result =new int[2];
    result[0] = -1;
    try {
      result = easyMIAIDL.getTaskFinishPart(appID, url);
    } catch (Exception e) {
      Log.error(TAG, "",e);
    }
    return result;
  }
  
  public String[] getClockTime(){
    String[] result = null;
    try {
      result = easyMIAIDL.getClockTime();
    } catch (Exception e) {
      Log.error(TAG, "",e);
    }
    return result;
  }

  public class TransferCaller extends BroadcastReceiver{

    /**
     * Keyed by taskID; Hashtable synchronizes each put, get and remove.
     */
    private Hashtable<String, TransferCallBack> relationMap = new Hashtable<String, TransferCallBack>();
    private String appId;
    
    public void addRelation(String taskID,TransferCallBack callBack){
      relationMap.put(taskID, callBack);
    }
    
    public void setAppID(String appID){
      this.appId = appID;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
      // Drops intents whose appID extra differs from the last ID passed to setAppID, including
      // every intent before any transfer starts.
      if (intent == null || appId == null || !appId.equals(intent.getStringExtra("appID")))
        return;
      String taskID = intent.getStringExtra("taskID");
      if(taskID==null)
        return;
      TransferCallBack cb = relationMap.get(taskID);
      if(cb==null )
        return;
      String action = intent.getAction();
      // Progress keeps the entry, while finish, failure and pause deliver once and remove it. An
      // onStop intent matches none of these branches.
      if(action.equals("onProgress")){
        // Missing int extras default to 0, so a progress intent with no value reports 0.
        int progress = intent.getIntExtra("progress", 0);
        cb.onProgress(taskID, progress);
      }else if(action.equals("onFinish")){
          String path = intent.getStringExtra("path");
          cb.onFinish(taskID, path);
          relationMap.remove(taskID);
      }else if(action.equals("onFailed")){
          int errorCode = intent.getIntExtra("errorCode", 0);
          String errMsg = intent.getStringExtra("errMsg");
          cb.onFailed(taskID,errorCode,errMsg);
          relationMap.remove(taskID);
      }else if(action.equals("onPause")){
          cb.onPause(taskID);
          relationMap.remove(taskID);
      }
    }
    
  }
  
}
