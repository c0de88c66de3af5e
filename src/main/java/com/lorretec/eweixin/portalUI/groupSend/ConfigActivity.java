/*
 * Shows the settings screen for one feature plugin, found by the plugin_code extra, and lets the
 * user enable or disable it, clear its message history, or go on to its main view. Toggling calls
 * turnFeaturePlugin on a worker thread, which posts CMD_TURN_PLUGIN to innerHander. The handler
 * closes the waiting dialog and either reloads the plugin and redraws, or shows a failure dialog.
 * InnerReceiver posts CMD_REFRESH_PLUGIN when plugin sync ends, so that case reloads the same way.
 * The plugin field is the state that the button, the handler and showPluginInfo all read.
 */
package com.lorretec.eweixin.portalUI.groupSend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorretec.common.activity.ActivityManager;
import com.lorretec.common.util.AndroidUtil;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portal.featurePlugin.FeaturePlugin;
import com.lorretec.eweixin.portal.featurePlugin.FeaturePluginManager;
import com.lorretec.eweixin.portal.groupSend.GroupSendModule;
import com.lorretec.eweixin.portalUI.base.EWeixinManagedActivity;
import com.lorretec.eweixin.portalUI.utils.AlertDialogs;
import com.lorretec.eweixin.portalUI.utils.CustemToast;
import com.lorretec.eweixin.portalUI.utils.WaittingDialog;

/**
 * 配置界面
 * */
public class ConfigActivity extends EWeixinManagedActivity {


    /**
     * Message codes for innerHander: one means a turn on or off finished, the other means a sync
     * broadcast asks for a reload.
     */
    private static final int CMD_TURN_PLUGIN=0;
    private static final int CMD_REFRESH_PLUGIN=1;

    private FeaturePlugin plugin;
    private TextView tv_plugin_status;
    private Button btn_plugin_tureon;
    private LinearLayout ll_plugin_action;
    private InnerReceiver innerReceiver;
    /**
     * Set from the is_come_from_record_list extra; decides whether the send entry just closes this
     * screen or goes on to the plugin's main view.
     */
    private boolean isComeFromRecordList;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        isComeFromRecordList = getIntent().getBooleanExtra("is_come_from_record_list",false);

        setContentView(R.layout.activity_groupsend_config);

        String pluginCode = getIntent().getStringExtra("plugin_code");

        plugin = FeaturePluginManager.getInstance().getFeaturePlugin(pluginCode);

        TextView back = (TextView) findViewById(R.id.btn_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_plugin_desc = (TextView) findViewById(R.id.tv_plugin_desc);
        tv_plugin_desc.setText("帮助企业行政人员、客户管理人员在手机移动端、电脑终端群发消息给特定群体的群发助手服务。");

        tv_plugin_status = (TextView) findViewById(R.id.tv_plugin_status);
        ll_plugin_action = (LinearLayout) findViewById(R.id.ll_plugin_action);
        btn_plugin_tureon = (Button) findViewById(R.id.btn_plugin_turnon);

        btn_plugin_tureon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Branches on the cached state: an enabled plugin asks for confirmation before
                // disabling, while a disabled one starts enabling at once.
                boolean isTurnOn = plugin.isTurnOn;
                if(isTurnOn) {
                    AlertDialogs dialogs = new AlertDialogs(ConfigActivity.this);
                    dialogs.setMessage("停用该功能同时将清空历史记录！");
                    dialogs.setTitle("群发助手");
                    dialogs.setOnSureListenner(new AlertDialogs.OnButtonListenner() {
                        @Override
                        public void onSureListener(String text) {
                            WaittingDialog.initWaittingDialog(ConfigActivity.this,"正在停用服务，请稍候...");
                            // turnFeaturePlugin runs off the main thread. The result code goes in
                            // arg1 and the requested state in obj, so the handler can name the
                            // action that failed.
                            new Thread() {
                                public void run() {
                                    int retCode = FeaturePluginManager.getInstance().turnFeaturePlugin(plugin.pluginCode, false);

                                    Message msg = new Message();
                                    msg.what = CMD_TURN_PLUGIN;
                                    msg.arg1 = retCode;
                                    msg.obj = new Boolean(false);
                                    innerHander.sendMessage(msg);
                                }
                            }.start();

                        }

                        @Override
                        public void onCancleListener() {}
                    });
                    dialogs.show(getWindow().getDecorView(), false, false);

                }else{
                    WaittingDialog.initWaittingDialog(ConfigActivity.this,"正在启用服务，请稍候...");
                    new Thread(){
                        public void run() {
                            int retCode = FeaturePluginManager.getInstance().turnFeaturePlugin(plugin.pluginCode, true);
                            Message msg = new Message();
                            msg.what = CMD_TURN_PLUGIN;
                            msg.arg1= retCode;
                            msg.obj = new Boolean(true);
                            innerHander.sendMessage(msg);
                        }
                    }.start();
                }
            }
        });

        TextView tv_clear_all = (TextView) findViewById(R.id.tv_clear_all);
        tv_clear_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogs dialogs = new AlertDialogs(ConfigActivity.this);
                dialogs.setMessage("清空此功能消息记录？");
                dialogs.setTitle("群发助手");
                // Clearing runs directly on the main thread after confirmation, with no waiting
                // dialog, and leaves the plugin's on or off state unchanged.
                dialogs.setOnSureListenner(new AlertDialogs.OnButtonListenner() {
                    @Override
                    public void onSureListener(String text) {
                        GroupSendModule.getInstance().clearAllData();
                        CustemToast.showToast(ConfigActivity.this,"此功能消息记录已经被清空。");
                    }
                    @Override
                    public void onCancleListener() {}
                });
                dialogs.show(getWindow().getDecorView(), false, false);
            }
        });

        TextView tv_send = (TextView) findViewById(R.id.tv_send);
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When this screen was opened from the record list, finishing returns there.
                // Otherwise ActivityManager.backToSecond is called first, and then
                // startFeaturePluginMainView is called for this plugin.
                if (isComeFromRecordList) {
                    Log.d("===","isComeFromRecordList,so just finish..........");
                    finish();
                } else{
                    ActivityManager.getInstance().backToSecond();
                    FeaturePluginManager.getInstance().startFeaturePluginMainView(ConfigActivity.this, plugin);
                }

            }
        });

        // Draws the initial on or off state before the receiver is registered; later changes
        // arrive through innerHander.
        showPluginInfo();
//		插件同步结束时收到广播，对数据进行更新
        innerReceiver = new InnerReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("EWeixin.JDJT.syncFeaturePluginEnd");
        AndroidUtil.registerInnerReceiver(this, innerReceiver, intentFilter);
	}

    @Override
    protected void onDestroy() {
        // The receiver registered in onCreate is released here, and the field is cleared so a
        // repeated call skips unregistering.
        if(innerReceiver!=null){
            unregisterReceiver(innerReceiver);
            innerReceiver=null;
        }
        super.onDestroy();
    }

    private class InnerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Message msg = new Message();
            msg.what = CMD_REFRESH_PLUGIN;
            innerHander.sendMessage(msg);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread. Results posted by the worker threads are therefore applied where views may
     * be touched.
     */
    private Handler innerHander = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case CMD_TURN_PLUGIN:{
                    int retCode = msg.arg1;
                    boolean turn = ((Boolean) msg.obj).booleanValue();
                    WaittingDialog.endWaittingDialog();
                    // A return code of 0 counts as success. The plugin is then fetched again so
                    // that showPluginInfo reflects the manager's current state and not the old
                    // object. For example, an enable that returns 1 shows the failure dialog
                    // instead.
                    if(retCode==0){
                        plugin = FeaturePluginManager.getInstance().getFeaturePlugin(plugin.pluginCode);
                        showPluginInfo();
                    }else{
                        AlertDialogs dialogs = new AlertDialogs(ConfigActivity.this);
                        dialogs.setTitle("操作失败");
                        // turn holds the requested state, so a failed enable and a failed disable
                        // produce different messages.
                        dialogs.setMessage((turn?"启用":"停用")+"失败！");
                        dialogs.show(getWindow().getDecorView(), true, false);
                    }
                }
                break;
                case CMD_REFRESH_PLUGIN:{
                    // Looks the plugin up again by its own code, so plugin must already be
                    // non-null from onCreate.
                    plugin = FeaturePluginManager.getInstance().getFeaturePlugin(plugin.pluginCode);
                    showPluginInfo();
                }
                break;
            }
        }
    };

    /**
     * Updates the action area, the status text, and the button's background and label together
     * from plugin.isTurnOn; the action area is hidden while the plugin is off.
     */
    private void showPluginInfo(){
        if(plugin.isTurnOn){
            ll_plugin_action.setVisibility(View.VISIBLE);
            tv_plugin_status.setText("已启用");
            btn_plugin_tureon.setBackgroundResource(R.drawable.btn_red);
            btn_plugin_tureon.setText("停用服务");
        }else{
            ll_plugin_action.setVisibility(View.GONE);
            tv_plugin_status.setText("未启用");
            btn_plugin_tureon.setBackgroundResource(R.drawable.btn_green);
            btn_plugin_tureon.setText("启用服务");
        }
    }
}
