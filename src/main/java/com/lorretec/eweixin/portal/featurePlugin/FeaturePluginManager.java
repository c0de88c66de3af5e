/*
 * Joins plugin definitions with their stored on/off state, keeps that state in line with the
 * server, and runs the side effects of each change. The side effects are a chat session message
 * when a plugin turns on, and clearing module data and deleting the chat session when it turns
 * off. Status changes always write the local DAO first and then call afterTurnStatus. A
 * user-initiated change does this only after the server replies with errorCode 0.
 * syncAllFeaturePlugin seeds defaults for never-initialized plugins, then retries the server query
 * until it succeeds or no user remains. It then broadcasts that sync has ended. Plugin screens are
 * launched from activity class names stored in the database.
 */
package com.lorretec.eweixin.portal.featurePlugin;

import android.app.Activity;
import android.content.Intent;

import com.lorretec.common.log.Log;
import com.lorretec.evterel.engine.interfaceLayer.CommunicatorManagerInterface;
import com.lorretec.evterel.engine.interfaceLayer.bean.user.User;
import com.lorretec.evterel.engine.modal.communicator.CommunicatorManager;
import com.lorretec.evterel.engine.modal.user.UserManager;
import com.lorretec.evterel.portal.messageStack.MessageStack;
import com.lorretec.eweixin.broadcast.BroadcastSender;
import com.lorretec.eweixin.portal.chat.ChatModule;
import com.lorretec.eweixin.portal.email.EmailModule;
import com.lorretec.eweixin.portal.featurePlugin.msg.EnablePluginReq;
import com.lorretec.eweixin.portal.featurePlugin.msg.EnablePluginRsp;
import com.lorretec.eweixin.portal.featurePlugin.msg.GetAllPluginStatusReq;
import com.lorretec.eweixin.portal.featurePlugin.msg.GetAllPluginStatusRsp;
import com.lorretec.eweixin.portal.groupSend.GroupSendModule;

import java.util.List;
import java.util.Map;

public class FeaturePluginManager {

    private static final String TAG = "FeaturePlugin";
    /**
     * Created eagerly, and the private constructor keeps it the only instance.
     */
    private static FeaturePluginManager instance = new FeaturePluginManager();

    private FeaturePluginManager() {

    }

    public static FeaturePluginManager getInstance() {
        return instance;
    }

    /**
     * Intent extra keys that the start methods below put on the launched activity's intent.
     */
    public static final String EXTRA_PLUGIN_CODE = "plugin_code";
    public static final String EXTRA_COME_FROM_RECORD_LIST = "is_come_from_record_list";

    /**
     * A plugin without a status row comes out as off. For example, definitions a and b with status
     * {a:true} give a on and b off.
     */
    public List<FeaturePlugin> getAllFeaturePlugin() {
        List<FeaturePlugin> list = FeaturePluginDAO.getAllFeaturePlugin();
        Map<String, Boolean> statusMap=FeaturePluginDAO.getAllFeaturePluginStatus();
        for (FeaturePlugin p : list) {
            if(statusMap.containsKey(p.pluginCode)){
                p.isTurnOn=statusMap.get(p.pluginCode);
            }else {
                p.isTurnOn=false;
            }
        }
        return list;
    }

    /**
     * Returns null for an unknown code. The status comes from the user database and is false when
     * no row exists.
     */
    public FeaturePlugin getFeaturePlugin(String pluginCode) {
        FeaturePlugin p = FeaturePluginDAO.getFeaturePlugin(pluginCode);
        if (p != null) {
            p.isTurnOn = FeaturePluginDAO.getFeaturePluginStatus(pluginCode);
        }
        return p;
    }

    /**
     * When turning on, it posts the plugin's intro text as a chat message under the plugin code,
     * timestamped now. When turning off, it clears the module data for "massAssit" or "emailAssit"
     * and, for every plugin, deletes the chat session keyed by the plugin code.
     */
    private void afterTurnStatus(FeaturePlugin p, boolean isTurnOn) {
        if (isTurnOn) {
            String sessionMsg = getPluginSessionMsg(p.pluginCode);
            ChatModule.getInstance().sendFeaturePluginMsg(p.pluginCode, sessionMsg
                    , 0, System.currentTimeMillis());
        } else {
            if(p.pluginCode.equals("massAssit")){
                GroupSendModule.getInstance().clearAllData();
            }else if(p.pluginCode.equals("emailAssit")){
                EmailModule.getInstance().clearAllData();
            }
            ChatModule.getInstance().deleteChatSession(p.pluginCode, 4);
        }
    }

    //同步所有功能插件的状态
    public void syncAllFeaturePlugin() {
        Log.info(TAG, "syncAllFeaturePlugin()");
        // Returns at once. Callers learn that the work is done only through
        // sendSyncFeaturePluginEndBC.
        new Thread() {
            @Override
            public void run() {
                List<FeaturePlugin> plugins = FeaturePluginDAO.getAllFeaturePlugin();

                // Only plugins with no status row get their default written, together with the
                // matching side effects. A default-on plugin therefore posts its intro message
                // once.
                for (FeaturePlugin p : plugins) {
                    if (!FeaturePluginDAO.isFeaturePluginStatusInited(p.pluginCode)) {
                        boolean isTurnOn = FeaturePluginDAO.getDefaultPluginStatus(p.pluginCode);
                        FeaturePluginDAO.turnFeaturePlugin(p.pluginCode, isTurnOn);
                        afterTurnStatus(p, isTurnOn);
                    }
                }

                boolean exeFlag = true;
                boolean needSleep=false;
                // The loop stops only on a successful server reply or when the user state becomes
                // NO_USER. There is no retry limit.
                while (exeFlag && UserManager.getInstance().getUserState() != User.UserState.NO_USER) {
                    // While not connected, each pass sleeps 3 seconds and rechecks. If the sleep
                    // is interrupted, needSleep stays true, so the next pass sleeps again.
                    if(CommunicatorManager.getInstance().getCmdConnectState()
                            != CommunicatorManagerInterface.ConnState.CONNECT) {
                        needSleep=true;
                    }
                    if(needSleep){
                        try {
                            Thread.sleep(3000);
                            needSleep=false;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }

                    GetAllPluginStatusReq req = new GetAllPluginStatusReq();
                    // Blocking send, and the result is cast to the expected response type.
                    GetAllPluginStatusRsp rsp = (GetAllPluginStatusRsp) MessageStack.getInstance().send(req);
                    int retCode = rsp.errorCode;
                    if (retCode == 0) {
                        // Only server codes that also exist in function_plugin are applied. Local
                        // plugins missing from the server map keep their state. Writes and side
                        // effects happen only when local and server values differ.
                        for (String _pluginCode:rsp.pluginStatusMap.keySet()) {
                            boolean isTurnOn_server=(Boolean)rsp.pluginStatusMap.get(_pluginCode);
                            FeaturePlugin p=FeaturePluginDAO.getFeaturePlugin(_pluginCode);
                            if(p!=null){
                                p.isTurnOn = FeaturePluginDAO.getFeaturePluginStatus(_pluginCode);
                                Log.error("===","pluginCode:"+_pluginCode+",isTurnOn:"+p.isTurnOn);
                                if(p.isTurnOn!=isTurnOn_server){
                                    FeaturePluginDAO.turnFeaturePlugin(_pluginCode, isTurnOn_server);
                                    afterTurnStatus(p,isTurnOn_server);
                                }
                            }
                        }
                        // Sent only on success, not when the loop ends because the user is gone.
                        BroadcastSender.getInstance().sendSyncFeaturePluginEndBC();
                        exeFlag = false;
                    } else {
                        needSleep=true;
                    }
                }
                Log.info(TAG,"syncAllFeaturePlugin--->end...");
            }
        }.start();
    }

    /**
     * The server is asked first. The local write, side effects and change broadcast happen only on
     * errorCode 0, and the code is returned either way. getFeaturePlugin runs after the write, so
     * p.isTurnOn already holds the new value.
     */
    public int turnFeaturePlugin(String pluginCode, boolean isTurnOn) {
        EnablePluginReq req = new EnablePluginReq();
        req.setPluginCode(pluginCode);
        req.setIsTurnOnTo(isTurnOn);
        EnablePluginRsp rsp = (EnablePluginRsp) MessageStack.getInstance().send(req);
        int retCode = rsp.errorCode;
        if (retCode == 0) {
            FeaturePluginDAO.turnFeaturePlugin(pluginCode, isTurnOn);
            FeaturePlugin p = getFeaturePlugin(pluginCode);
            afterTurnStatus(p, isTurnOn);
            // 通知状态改变
            BroadcastSender.getInstance().sendFeaturePluginChangeBC(pluginCode);
        }
        return retCode;
    }

    public void startFeaturePluginConfigView(Activity currActivity, FeaturePlugin plugin) {
        startFeaturePluginConfigView(currActivity, plugin, false);
    }

    /**
     * Loads the config activity by its fully qualified class name from the database. Any failure,
     * such as a missing class or a null name, is logged and swallowed, so nothing starts. The
     * record-list flag is passed as a boolean extra.
     */
    public void startFeaturePluginConfigView(Activity currActivity, FeaturePlugin plugin, boolean isComeFromRecordList) {
        try {
            Class<?> clazz = Class.forName(plugin.configActivity);
            Intent intent = new Intent(currActivity, clazz);
            intent.putExtra(EXTRA_PLUGIN_CODE, plugin.pluginCode);
            intent.putExtra(EXTRA_COME_FROM_RECORD_LIST, isComeFromRecordList);
            currActivity.startActivity(intent);
        } catch (Exception e) {
            Log.error("", "", e);
        }
    }

    /**
     * Same as the config launcher, without the record-list flag.
     */
    public void startFeaturePluginMainView(Activity currActivity, FeaturePlugin plugin) {
        try {
            Class<?> clazz = Class.forName(plugin.mainActivity);
            Intent intent = new Intent(currActivity, clazz);
            intent.putExtra(EXTRA_PLUGIN_CODE, plugin.pluginCode);
            currActivity.startActivity(intent);
        } catch (Exception e) {
            Log.error("", "", e);
        }
    }

    /**
     * Gives the intro text for the two known codes and an empty string for any other code.
     */
    public String getPluginSessionMsg(String code) {
        String msg = "";
        if (code.equals("emailAssit")) {
            msg = "示例办公为您提供邮件助手服务，您的邮箱一有来信，我就会立刻通知您。查看、回复、转发、新建，一站式搞定！";
        } else if (code.equals("massAssit")) {
            msg = "群发助手让你可以把消息发给多个同事，不错过任何节日或者纪念日。";
        }
        return msg;
    }

}
