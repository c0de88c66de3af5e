/*
 * Singleton that runs one WAS web application at a time in a WasWebview hosted by a
 * WasWebviewContainer. init must run first: it prepares the device, location and plugin modules,
 * registers the user-state receiver, creates the Handler and reads the bundled JavaScript. loadApp
 * holds a start request until notifyBindResult reports the AIDL binding, then either builds a new
 * webview or resumes the existing one. Commands sent through postCommand run on the handler's
 * thread to pause, exit or kill the app, or to pass events on. Lifecycle changes are reported
 * through AidlManager, and the page receives events through fireEvent.
 */
package com.lorretec.evterel.was.webruntime;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.lorretec.common.log.Log;
import com.lorretec.common.util.AndroidUtil;
import com.lorretec.common.util.FileUtil;
import com.lorretec.common.util.IOUtil;
import com.lorretec.evterel.aidl.AidlManager;
import com.lorretec.evterel.engine.interfaceLayer.bean.user.User;
import com.lorretec.evterel.engine.modal.device.DeviceDAO;
import com.lorretec.evterel.engine.modal.device.DeviceInfo;
import com.lorretec.evterel.engine.modal.location.LocationManager;
import com.lorretec.evterel.was.app.AppManager;
import com.lorretec.evterel.was.app.AppRuntimeInfo;
import com.lorretec.evterel.was.plugin.Plugin;
import com.lorretec.evterel.was.plugin.PluginManager;
import com.lorretec.evterel.was.plugin.kuaishua.KuaishuaPlugin;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 *WAS应用管理类
 */
public class WasEngine implements WasWebview.LoadObserver,AidlManager.AIDLBindCallback {
    
    private static String TAG = "WebRuntime";
    /**
     * Created when the class loads; the private constructor makes getInstance the only way to
     * reach it.
     */
    private static WasEngine instance = new WasEngine();
    private String appID;
    private AppRuntimeInfo appRuntime;
    private User user;
    /**
     * Set to 1 by an ONLINE_LOGIN broadcast and to 0 by OFFLINE_LOGIN, and refreshed from
     * AidlManager on a new load or in notifyServiceStarted. The page receives it as __netState and
     * Was.netState.
     */
    private int netType = 0;
    /**
     * Text of the www/easymicore.js asset read by init; it stays null if reading fails.
     */
    private String wasJS;

    private Context mContext;
    private Activity mActivity;
    /**
     * The running app's webview. When it is non-null, loadAppInternal resumes this app instead of
     * loading a new one; exit and kill set it back to null.
     */
    private WasWebview mWebview;
    
    private WasWebviewContainer mWebviewContainer;
    private Handler mHandler;
    private UserStateBroadcastReceiver userStateBroadcastReceiver;
    
    /**
     * Message.what codes handled by MyHandler. CMD_CALL_APP and CMD_PHONE_CALL read an Object[]
     * from msg.obj; the other codes ignore it.
     */
    public static final int CMD_CALL_APP = 1;
    public static final int CMD_EXIT_APP = 2;
    public static final int CMD_KILL_APP = 3;
    public static final int CMD_PAUSE_APP = 4;
    public static final int CMD_EXIT_APP_AND_LOGOUT = 5;
    public static final int CMD_NET_STATE_CHANGE = 9;
    public static final int CMD_PHONE_CALL = 10;//手机来去电
    public static final int CMD_BACK_KEY_PRESSED = 99;
    
    //start app params
    private int startType;
    /**
     * Start parameters stored by loadApp while the AIDL binding is still pending, and used by
     * notifyBindResult.
     */
    private Map<String,String> startArgs;
    /**
     * Guards isBindAidl, hasStartCmd and the stored start parameters. A start request is therefore
     * either run at once or stored and run when the binding is reported. A second request made
     * before binding replaces the first.
     */
    private Object startAppLockObj = new Object();
    private volatile boolean isBindAidl = false;
    private volatile boolean hasStartCmd = false;
    
    private WasEngine(){
        
    }
    
    public static WasEngine getInstance(){
        return instance;
    }
    
    /**
     * 
     *Initialize WAS engine.
     *
     * @param context
     */
    public void init(Context context) {
        CookieSyncManager.createInstance(context);
        mContext = context;
        LocationManager.getInstance().init(context);
        DeviceDAO.init(context);
        DeviceInfo.init(context);
        PluginManager.getInstance().loadPlugins();
        userStateBroadcastReceiver = new UserStateBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        // UserStateBroadcastReceiver handles only this action, which drives netType.
        filter.addAction("evteRel.userStateChange");
        AndroidUtil.registerInnerReceiver(context, userStateBroadcastReceiver, filter);
        // Handler() binds to the Looper of the thread calling init, so that thread needs a Looper.
        // postCommand fails on a null handler if init has not run.
        mHandler = new MyHandler();
        //读取easymicore.js内容
        InputStream is = null;
        BufferedOutputStream bos = null;
        try{
            is = context.getAssets().open("www/easymicore.js");
            // Copies the asset into memory in 2048-byte chunks and decodes it as UTF-8. The
            // buffered stream must be flushed before toByteArray, or the last buffered bytes would
            // be missing.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bos = new BufferedOutputStream(baos);
            byte[] buf = new byte[2048];
            int len = 0;
            while((len = is.read(buf))!=-1){
                bos.write(buf, 0, len);
            }
            bos.flush();
            byte[] b = baos.toByteArray();
            wasJS = new String(b,"utf-8");
        }catch(Exception e){
            // A read failure is only logged; wasJS stays null.
            Log.error(TAG, "read WAS JS failed!", e);
        }finally{
            FileUtil.closeInputStream(is);
            FileUtil.closeOutputStream(bos);
        }
    }
    
    /**
     * 
     *Returns is wasJS.
     *
     * @return
     */
    public String getWasJSContent(){
        return wasJS;
    }
    
    /**
     * 
     *Returns net state.
     *
     * @return 0 - off line;1 - on line.
     */
    int getNetState(){
        return netType;
    }
    
    
    /**
     * 
     *Returns application context.
     *
     * @return
     */
    public Context getApplicationContext(){
        return mContext;
    }

    /**
     * 
     *Returns activity context.
     *
     * @return
     */
    public Activity getActivityContext(){
        return mActivity;
    }
    
    /**
     * 
     *Sets current activity context
     *
     * @param act
     */
    public void setActivityContext(Activity act){
        mActivity = act;
    }
    
    
    
    /**
     * 
     *Returns running application ID
     *
     * @return
     */
    public String getAppID(){
        return appID;
    }
    
    
    /**
     * 
     *Returns application run time info.
     *
     * @return
     */
    public AppRuntimeInfo getAppRuntimeInfo(){
        return appRuntime;
    }
    
    /**
     * 
     *Posts command to the engine handler.
     *
     * @param command - WasEngine command.
     * @param args
     */
    public void postCommand(int command,Object[] args){
        Log.debug(TAG,"WasEngine.postCommand("+command+")");
        // The command runs later on the handler's thread, not on the caller's, and args arrive as
        // msg.obj.
        Message msg = mHandler.obtainMessage(command, args);
        mHandler.sendMessage(msg);
    }
    
    
    /**
     * 
     *Calls WAS application
     *
     * @param appID - application id.
     * @param startType - application start type.
     */
    public void loadApp(String appID,int startType,Map<String,String> args,WasWebviewContainer container){
        Log.debug(TAG, "loadApp("+appID+","+startType+")");
        // If the binding is already reported, the app starts at once; otherwise only this latest
        // request is kept for notifyBindResult.
        synchronized(startAppLockObj){
            if(isBindAidl){
                loadAppInternal(appID,container,startType,args);
            }else{//not bind Aidl yet,cache the start cmd.
                hasStartCmd = true;
                this.appID = appID;
                this.mWebviewContainer = container;
                this.startType = startType;
                this.startArgs = args;
            }
        }
    }

    private void loadAppInternal(String appID, WasWebviewContainer container, int startType, Map<String, String> args) {
        Log.debug(TAG,"loadAppInternal()");
        this.appID = appID;
        // The stored ID and container are replaced before the branch, so a resume also reports to
        // the new container.
        this.mWebviewContainer = container;
        //resume app
        if(mWebview!=null){
            resumeAppInternal(appID,container,startType,args);
            return;
        }else{//load new app
            container.onLoading();
            // Announces the start with this process's PID. It then fetches the net type, runtime
            // info and user from AidlManager, which the new WasWebview needs.
            AidlManager.getInstance().notifyAppStart(appID,String.valueOf(android.os.Process.myPid()));
            this.netType = AidlManager.getInstance().getCurrentNetType();
            this.appRuntime = AidlManager.getInstance().getAppRuntimeInfo(this.appID);
            this.user = AidlManager.getInstance().getUser();
            WasWebview webview = new WasWebview(this.user,appID,mActivity,WasWebview.Mode.Application,"",this.appRuntime);
            webview.setLoadObserver(this);
            webview.setPageObserver(mWebviewContainer);
            mWebview = webview;
            container.putWebview(webview.getWebview());
            
            container.setScreenOrientation(webview.getContext().getScreenOrientation());
            String startUrl = null;
            // A __startUrl entry in args overrides the index page given by AppManager.
            if(args!=null&&args.containsKey("__startUrl")){
               startUrl = args.get("__startUrl");
            }
            if(startUrl==null)
                startUrl = AppManager.getInstance().getIndexPage(this.appID,this.appRuntime);
            
            // The page load starts before the create-event data is stored. When a caller map is
            // given, its own map receives the keys. For example, startType 2 and netType 1 add
            // __startType="2" and __netState="1".
            webview.loadUrl(startUrl);
            if(args==null){
                args = new HashMap<String, String>();
            }
            args.put("__startType", String.valueOf(startType));
            args.put("__netState", String.valueOf(netType));
            webview.getContext().setParam("__onCreateEventData", args);
            
        }
    }

    private void resumeAppInternal(String appID, WasWebviewContainer container, int startType, Map<String, String> args) {
        Log.debug(TAG,"resumeAppInternal()");
        // The container takes the running page's orientation, and onResume receives the caller's
        // args plus __startType and __netState, as on a new load.
        container.setScreenOrientation(mWebview.getContext().getScreenOrientation());
        if(args==null){
            args = new HashMap<String, String>();
        }
        args.put("__startType", String.valueOf(startType));
        args.put("__netState", String.valueOf(netType));
        mWebview.fireEvent("onResume", args);
        AidlManager.getInstance().notifyAppResume(appID);
    }
    
    /**
     * 
     *pause application.
     */
    public void pauseApp() {
        Log.debug(TAG, "pauseApp("+appID+")");
        // mWebview and mWebviewContainer are used without null checks, so this runs only after a
        // successful load.
        mWebview.fireEvent("onPause", null);
        mWebviewContainer.onHome();
        AidlManager.getInstance().notifyAppPause(appID);
    }
    
    
    /**
     * 
     *Calls application.
     *
     * @param sourceAppID
     * @param command
     * @param args
     */
    public void callApp(String sourceAppID,String command,Map<String,String> args){
        Log.debug(TAG, "callApp("+command+")");
        AidlManager.getInstance().callApp(sourceAppID, command, args);
    }
    
    /**
     * 
     *Exit application.
     */
    public boolean exitApp() {
        return exitApp(false);
    }
    
    /**
     * 
     *Exit application.
     *
     * @param autoLogOut - auto logout the evteRel.
     */
    public boolean exitApp(boolean autoLogOut) {
        // Returns false and does nothing when no webview exists. Otherwise the page receives
        // onPause and then onExit while still alive. The view leaves the container before destroy,
        // the temp files are deleted, and AidlManager is told with a false second argument and the
        // logout flag. The container is closed and dropped, so the next loadApp must supply one.
        boolean isExited = false;
        Log.debug(TAG, "exitApp("+appID+")");
        if (mWebview != null) {
            mWebview.fireEvent("onPause", null);
            mWebview.fireEvent("onExit", null);
            mWebviewContainer.removeWebview(mWebview.getWebview());
            mWebview.destroy();
            clearAppResource(appID);
            mWebview = null;
            AidlManager.getInstance().notifyAppExit(appID, false, autoLogOut);
            mWebviewContainer.onClose();
            mWebviewContainer = null;
            isExited = true;
        }
        return isExited;
    }
    
    /**
     * Same teardown as exitApp(false), except that notifyAppExit gets true as its second argument
     * and false for logout.
     */
    private boolean killApp(){
        boolean isExited = false;
        Log.debug(TAG, "killApp("+appID+")");
        if (mWebview != null) {
            mWebview.fireEvent("onPause", null);
            mWebview.fireEvent("onExit", null);
            mWebviewContainer.removeWebview(mWebview.getWebview());
            mWebview.destroy();
            clearAppResource(appID);
            mWebview = null;
            AidlManager.getInstance().notifyAppExit(appID, true, false);
            mWebviewContainer.onClose();
            mWebviewContainer = null;
            isExited = true;
        }
        return isExited;
    }
    
    
    
    /**
     * 
     *Send push message to running application.
     *
     * @param msg
     */
    public void sendPushMsg2App(Map<String,String> msg){
        Log.debug(TAG, "sendPushMsg2App("+msg+")");
        // Needs a running app; the map becomes the onPushMessage event data unchanged.
        mWebview.fireEvent("onPushMessage", msg);
    }
    
    /**
     * 
     *Send message to running application.
     *
     * @param uri
     */
    public void sendAppUri(Uri uri){
        // Passes the URI to the plugin registered as "kuaishua". The cast requires that plugin to
        // be loaded and to be a KuaishuaPlugin.
        KuaishuaPlugin kuaishuaPlugin = (KuaishuaPlugin) PluginManager.getInstance().getPlugin("kuaishua");
        kuaishuaPlugin.sendResultToWas(uri);
    }
    
    /**
     * 
     *Capture application screen.
     *
     * @param width
     * @param height
     * @param PictureFilepath
     * @throws IOException
     */
    public void captureAppScreen(int width,int height,String PictureFilepath) throws IOException{
        Log.info(TAG, "getAppScreenShot("+appID+","+width+","+height+","+PictureFilepath+")");
        WebView view = mWebview.getWebview();
        // The drawing cache supplies the current rendering as a bitmap. The cache is disabled and
        // the bitmap recycled once the scaled copy exists.
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = view.getDrawingCache();
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        // One scale for both axes fits the source height to the requested height. For example, a
        // 480x800 view with height 400 gives 0.5 and a 240x400 image.
        float sy = (float) height / srcHeight;
        float sx = sy;
        Matrix matrix = new Matrix();
        //旋转判断
        if("pad".equals(DeviceInfo.getDevType())){//平板
           if(this.mWebview.getContext().getScreenOrientation()==Configuration.ORIENTATION_PORTRAIT){
             matrix.setRotate(90,srcWidth/2,srcHeight/2);
             sy = (float) height / srcWidth;
             sx = sy;
           }
        }else{//手机
            if(this.mWebview.getContext().getScreenOrientation()==Configuration.ORIENTATION_LANDSCAPE){
               matrix.setRotate(90,srcWidth/2,srcHeight/2);
               sy = (float) height / srcWidth;
               sx = sy;
            }
        }
        matrix.postScale(sx, sy);
        Bitmap background = Bitmap.createBitmap(bitmap, 0, 0, srcWidth, srcHeight,matrix,true); 
        view.setDrawingCacheEnabled(false);
        bitmap.recycle();
        FileOutputStream fileOutputStream = null;
        try{
            // Missing parent directories are created first. The finally block closes the stream
            // and recycles the scaled bitmap even when writing throws; the exception still reaches
            // the caller.
            FileUtil.checkAndCreateDirs(PictureFilepath);
            fileOutputStream=new FileOutputStream(PictureFilepath);
            background.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
        }finally{
            IOUtil.closeOutputStream(fileOutputStream);
            background.recycle();
            System.gc();
        }
    }
    
    
    
    private void clearAppResource(String appID){
        try{
            // Each app keeps temp files in a directory named by its ID. Errors are logged and
            // swallowed, so the exit continues.
            String appTempDir = "/sdcard/evterel/temp/"+appID;
            FileUtil.deleteDir(appTempDir);
        }catch(Exception e){
            Log.error(TAG,"clearAppResource["+appID+"] failed!");
        }
    }
    
    private class MyHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
           // Runs on the thread that called init. CMD_CALL_APP expects {sourceAppID, command,
           // Map}; codes not listed here are ignored.
           if(msg.what==CMD_CALL_APP){
               Object[] args = (Object[])msg.obj;
               String sourceAppID = (String)args[0];
               String command = (String)args[1];
               Map<String,String> callArgs = (Map<String,String>)args[2];
               callApp(sourceAppID,command,callArgs);
               Log.error(TAG, "WasEngine.this.callApp end...");
           }else if(msg.what==CMD_EXIT_APP){
               exitApp();
           }else if(msg.what==CMD_EXIT_APP_AND_LOGOUT){
               exitApp(true);
           }else if(msg.what==CMD_KILL_APP){
               killApp();
           }else if(msg.what==CMD_PAUSE_APP){
               pauseApp();
           }
           else if (msg.what == CMD_BACK_KEY_PRESSED) {
                if (mWebview != null) {
                    mWebview.fireEvent("onBackKeyPressed", null);
                }
            } else if (msg.what == CMD_NET_STATE_CHANGE) {
                // Ignored while no app runs. Otherwise the current user token is written to
                // Was.userInfo.token, then Was.netState is set and onNetStateChange fired. For
                // example, netType 1 runs "Was.netState=1;" and sends netState="1".
                if (mWebview == null) {
                    return;
                }
                User newUserInfo = AidlManager.getInstance().getUser();
                if (newUserInfo != null) {// 通知web端用户token变化
                    String updateUserInfoJS = "Was.userInfo.token='" + newUserInfo.getUserToken() + "'";
                    mWebview.execJS(updateUserInfoJS);
                }
                // 通知网络状态变化
                HashMap<String, String> tmpExtra = new HashMap<String, String>();
                tmpExtra.put("netState", String.valueOf(netType));
                String updateNetStateJS = "Was.netState=" + netType + ";";
                // 通知js
                mWebview.execJS(updateNetStateJS);
                // 通知事件
                mWebview.fireEvent("onNetStateChange", tmpExtra);
            } 
            //通知拨打电话状态变化
            else if (msg.what == CMD_PHONE_CALL) {
                // Expects {Integer state, String number, Integer type}, which reach the page as
                // strings. mWebview is not checked for null here.
                Object[] args = (Object[])msg.obj;
                int state = (Integer)args[0];
                String strNumber = (String)args[1];
                int type = (Integer)args[2];
                HashMap<String, String> tmpExtra = new HashMap<String, String>();
                tmpExtra.put("phoneState", String.valueOf(state));
                tmpExtra.put("param", strNumber);
                tmpExtra.put("callType", String.valueOf(type));
                // 通知事件
                mWebview.fireEvent("onPhoneStateChange", tmpExtra);
            }
        }
    }
    
    /**
     * 
     *Destroy Was Engine
     *
     */
    public void destroy() {
        
           // Unregisters the receiver, unloads the plugins and drops both contexts. The running
           // webview and the container are left untouched.
           if (userStateBroadcastReceiver != null) {
               mContext.unregisterReceiver(userStateBroadcastReceiver);
               userStateBroadcastReceiver = null;
           }
           PluginManager.getInstance().unloadPlugins();
           mContext = null;
           mActivity = null;
       
        
    }
    
    private class UserStateBroadcastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) { 
            // Only ONLINE_LOGIN and OFFLINE_LOGIN change netType; any other state returns without
            // notifying. netType is set on the receiver's thread, and the page is told later
            // through CMD_NET_STATE_CHANGE on the handler.
            if(intent.getAction().equals("evteRel.userStateChange")){
                Log.info(TAG,"Was.UserStateBroadcastReceiver.onReceive:"+intent.getAction());
                User.UserState userState = (User.UserState)intent.getSerializableExtra("evteRel.userState");
                //user online or offline
                if(userState==User.UserState.ONLINE_LOGIN){
                    netType = 1;
                }else if(userState==User.UserState.OFFLINE_LOGIN){
                    netType = 0;
                }else{
                    return;
                }
                postCommand(CMD_NET_STATE_CHANGE, null);
            }
        }
        
    }
    
    /**
     * 
     *Returns app log file path.
     *
     * @return
     */
    public String getAppLogFilePath(){
        // Null when no app runs or its webview has no logger.
        if(mWebview!=null&&mWebview.getLogger()!=null){
            return mWebview.getLogger().getLogFilePath();
        }
        return null;
    }

    @Override
    public void onLoadFinish() {
        // WasWebview calls this as its LoadObserver, and the call goes to the container set by the
        // latest load.
        this.mWebviewContainer.onLoadfinish();
    }

    @Override
    public void onDownloadStart(String url, String userAgent,
            String contentDisposition, String mimetype, long contentLength,String cookie) {
        // The filename comes from Content-Disposition, or from the URL if that gives none. The
        // confirm PendingIntent broadcasts evteRel.webviewDownload with every download detail, and
        // no cancel intent is given. With request code 0 and FLAG_UPDATE_CURRENT, a later download
        // updates the extras of an earlier pending intent.
        String filename = FileUtil.getFilenameFromContentDisposition(contentDisposition);
        if(filename==null){
            filename = FileUtil.getFilenameFromUrl(url);
        }
        
        String msg = "要下载文件："+filename+"吗？";
        String title = "下载";
        Intent intent = new Intent("evteRel.webviewDownload");
        intent.putExtra("url", url);
        intent.putExtra("UserAgent", userAgent);
        intent.putExtra("contentLength", contentLength);
        intent.putExtra("mimeType", mimetype);
        intent.putExtra("contentDisposition", contentDisposition);
        intent.putExtra("cookie", cookie);
        intent.putExtra("filename", filename);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        this.mWebviewContainer.confirm(title, msg, null, null, pendingIntent, null);
    }
    
    @Override
    public void notifyBindResult(boolean isSucc) {
        // isSucc is only logged. Success or failure both mark the binding as done and run any
        // stored request.
        Log.error(TAG, "notifyBindResult("+isSucc+")");
        synchronized(startAppLockObj){
            isBindAidl = true;
            if(hasStartCmd){
                // The stored container and parameters are used, and then the request is cleared so
                // that it cannot run twice.
                loadAppInternal(appID, mWebviewContainer, startType, startArgs);
                //clear
                startArgs = null;
                hasStartCmd = false;
            }
        }
    }

    public Plugin getPlugin(String pluginName){
        return PluginManager.getInstance().getPlugin(pluginName);
    }

    public void notifyServiceStarted(String appID, WasWebview webview) {
        // Takes an externally created webview as the running app, without setting appID or the
        // container, and refreshes netType from AidlManager.
        mWebview = webview;
        netType = AidlManager.getInstance().getCurrentNetType();
    }
}
