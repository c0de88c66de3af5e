/*
 * Merges configuration items fetched from the server into the Engine config module's prior cache,
 * and mirrors them in the config.prior.cache preferences file so the next init can restore them
 * before the server is reached. init must run first: it sets the context and preferences, loads
 * the cached strings into the module, and registers StateReceiver. On the first ONLINE_LOGIN of a
 * user session, or the first CONNECT of the command connection, the receiver starts a background
 * thread that calls refreshConfigFromServer. A successful response replaces both the module's
 * prior cache and the file, copies logtags to a separate file, and sends a success broadcast.
 * destroy unregisters the receiver and resets both session flags.
 */
package com.lorretec.evterel.engine.modal.config;

import LordaVik.QuerySysConfigRequest;
import LordaVik.QuerySysConfigResponse;
import LordaVik.QuerySysConfigResponseHolder;
import LordaVik.UserManagerPrx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import com.lorretec.common.config.Config;
import com.lorretec.common.config.ConfigModule;
import com.lorretec.common.log.Log;
import com.lorretec.common.util.AndroidUtil;
import com.lorretec.evterel.engine.broadcast.BroadcastSender;
import com.lorretec.evterel.engine.interfaceLayer.CommunicatorManagerInterface;
import com.lorretec.evterel.engine.interfaceLayer.bean.user.User;
import com.lorretec.evterel.engine.modal.communicator.CommunicatorManager;
import com.lorretec.evterel.engine.modal.device.DeviceManager;

import java.util.Iterator;
import java.util.Map;

/**
 * 负责将服务器上的配置信息与本地配置信息融合
 */
public class ConfigManager {
    public static final String TAG = "Engine.Config";

    /**
     * Created eagerly when the class loads; the constructor is private, so every caller shares
     * this instance and its session flags.
     */
    private static ConfigManager instance = new ConfigManager();

    public static ConfigManager getInstance(){
        return instance;
    }

    private StateReceiver stateReceiver ;
    private Context context;

    /**
     * Set by the first ONLINE_LOGIN broadcast so later logins in the same user session do not
     * fetch again; cleared on NO_USER and in destroy.
     */
    private boolean hasBeenUpdateInUserSession = false;
    /**
     * Set by the first CONNECT broadcast and cleared only in destroy, so reconnects do not trigger
     * another fetch until the manager is destroyed.
     */
    private boolean hasBeenUpdateInEngineSession = false;

    /**
     * Opened in init and written by refreshConfigFromServer, so a refresh before init has no file
     * to write to.
     */
    private SharedPreferences pref;

    private ConfigManager(){

    }

    /**
     * 初始化
     * @param context
     */
    public void init(Context context){
        this.context = context;
        //先把本地缓存的提前配置信息加到ConfigModal中
        pref = context.getSharedPreferences("config.prior.cache",Context.MODE_PRIVATE);

        Map<String,?> caches = pref.getAll();

        // The module's cache is cleared before loading, so after a second init it holds only what
        // the file contains.
        ConfigModule module = Config.getInstance().getMoudle("Engine");
        //先清空之前的缓存
        module.clearPriorCache();

        // Only String values are copied into the module; entries of any other type are skipped.
        Iterator iterator = caches.keySet().iterator();
        String key;
        Object valueObj;
        while (iterator.hasNext()){
            key = (String)iterator.next();
            valueObj = caches.get(key);
            if(valueObj instanceof String){
                module.addPriorConfigItme(key,(String)valueObj);
            }
        }

        stateReceiver = new StateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("evteRel.userStateChange");
        intentFilter.addAction("evteRel.cmdConnStateChange");
        // The receiver is what triggers the automatic refreshes; see StateReceiver.
        AndroidUtil.registerInnerReceiver(this.context, stateReceiver, intentFilter);
    }

    /**
     * 销毁
     */
    public void destroy(){
        // The null check makes a repeated destroy skip the unregister call.
        if(stateReceiver!=null){
            context.unregisterReceiver(stateReceiver);
            stateReceiver = null;
        }
        context = null;
        hasBeenUpdateInUserSession = false;
        hasBeenUpdateInEngineSession = false;
    }

    /**
     * 从服务器刷新本地的提前配置信息
     */
    public void refreshConfigFromServer(){
        Log.debug(TAG, "refreshConfigFromServer()");
        // The proxy is looked up on every call; if the command connection has none, the refresh is
        // abandoned without touching the cache or the file.
        UserManagerPrx userManagerPrx = (UserManagerPrx)CommunicatorManager.getInstance().getCmdIceProxy("lordavik.usermanager");
        if(userManagerPrx==null){
            Log.error(TAG, "no userManagerPrx exists...");
            return;
        }
        //调用查询System Config接口
        QuerySysConfigRequest reqMsg = new QuerySysConfigRequest();
        reqMsg.deviceID = DeviceManager.getInstance().getDeviceID();
        reqMsg.corpCode = DeviceManager.getInstance().getCorpCode();
        QuerySysConfigResponseHolder respMsgHolder = new QuerySysConfigResponseHolder();
        try{
            userManagerPrx.querySysConfig(reqMsg, respMsgHolder);
            QuerySysConfigResponse respMsg = respMsgHolder.value;
            if(Log.isDebugEnabled()){
                Log.debug(TAG, "QuerySysConfigResponse,retCode:" + respMsg.retCode);
            }
            // A non-zero retCode leaves the module's prior cache and the stored file unchanged and
            // sends no success broadcast.
            if(respMsg.retCode==0){
                Log.debug(TAG,"config size:"+respMsg.config.size());

                ConfigModule module = Config.getInstance().getMoudle("Engine");
                //先清空之前的缓存
                module.clearPriorCache();
                String key;
                String value;

                SharedPreferences.Editor editor = pref.edit();
                // The file is cleared and rewritten so it mirrors exactly this response; nothing
                // reaches storage until the commit after the loop.
                editor.clear();
                //然后把新的配置更新到Config中
                Map<String,String> configItems = respMsg.config;
                Iterator iterator= configItems.keySet().iterator();
                while(iterator.hasNext()){
                    key = (String)iterator.next();
                    value = configItems.get(key);

                    // Server keys become config keys by dropping a leading aed_ and turning every
                    // underscore into a dot, e.g. aed_server_port becomes server.port and
                    // aed_logtags becomes logtags.
                    String convertKey = key;
                    //把服务器的key转换到config层的key
                    if(convertKey.startsWith("aed_")){
                        //去掉前缀aed_
                        convertKey = convertKey.substring(4);
                    }
                    //把下划线转换成点
                    convertKey = convertKey.replaceAll("_",".");



                    Log.debug(TAG,"ServerConfigItem:<"+key+","+value+">,new key:"+convertKey);

                    module.addPriorConfigItme(convertKey,value);
                    //添加到prefence中
                    editor.putString(convertKey,value);

                    // Compared against the converted key, so logtags and aed_logtags from the
                    // server both arrive here.
                    if(convertKey.equals("logtags")){
                        //另外处理logtags
                        saveAdditionLogTags(value);
                    }
                }
                // The commit runs on the worker thread, and the success broadcast is sent only
                // after every item has been processed.
                editor.commit();
                //通知引擎配置从服务器拉取成功
                BroadcastSender.getInstance().sendRefreshConfigFromServerSuccBC();
            }
        }catch (Exception e){
            // Any failure in the call or the loop is logged and swallowed; because the commit is
            // then skipped, the stored file keeps its previous contents.
            Log.error(TAG,"QuerySysConfig failed.",e);
        }
    }

    /**
     * Stores the tags under the key tags in the separate log_tags preferences file (mode 0 is
     * MODE_PRIVATE); exceptions are ignored so the caller's loop carries on.
     */
    private void saveAdditionLogTags(String tags){
        try{
            SharedPreferences config = context.getSharedPreferences("log_tags",0);

            SharedPreferences.Editor editor = config.edit();

            editor.putString("tags", tags);
            editor.commit();
        }catch (Exception e){

        }
    }

    /**
     * An inner class so it can read and set the manager's session flags; onReceive runs on the
     * main thread, so each network refresh is started on a new thread.
     */
    class StateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("evteRel.userStateChange")){
                User.UserState uState = (User.UserState)intent.getSerializableExtra("evteRel.userState");
                // Only the first ONLINE_LOGIN of a user session triggers a fetch; NO_USER re-arms
                // it for the next login.
                if(uState==User.UserState.ONLINE_LOGIN){
                    //上线
                    if(!hasBeenUpdateInUserSession){
                        hasBeenUpdateInUserSession = true;
                        //获取配置
                        Thread t = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                refreshConfigFromServer();
                            }
                        });
                        t.start();
                    }
                }else if(uState== User.UserState.NO_USER){
                    //下线
                    hasBeenUpdateInUserSession = false;
                }
            }else if(intent.getAction().equals("evteRel.cmdConnStateChange")){
                //长连接状态变更广播
                CommunicatorManagerInterface.ConnState connState = (CommunicatorManagerInterface.ConnState)intent.getSerializableExtra("evteRel.cmdConnState");
                // Other connection states are ignored, and the engine-session flag stays set until
                // destroy.
                if(connState==CommunicatorManagerInterface.ConnState.CONNECT){
                    if(!hasBeenUpdateInEngineSession){
                        hasBeenUpdateInEngineSession = true;
                        //获取配置
                        Thread t = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                refreshConfigFromServer();
                            }
                        });
                        t.start();
                    }
                }
            }
        }
    }

}
