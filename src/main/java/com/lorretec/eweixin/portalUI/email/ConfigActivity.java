/*
 * Settings screen for the email assistant plugin: it shows whether the plugin is on and lets the
 * user turn it on or off, switch new-mail hints, clear stored mail, and open the compose, list,
 * retention-period and signature screens. Slow calls to FeaturePluginManager and EmailModule run
 * on worker threads, and each posts a Message to innerHander. On the UI thread the handler closes
 * the waiting dialog and updates the views. A receiver registered in onCreate and unregistered in
 * onDestroy turns plugin-sync and setting-change broadcasts into refresh messages for the same
 * handler. After each change, plugin is reloaded from FeaturePluginManager so showPluginInfo reads
 * fresh state.
 */
package com.lorretec.eweixin.portalUI.email;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorretec.common.activity.ActivityManager;
import com.lorretec.common.util.AndroidUtil;
import com.lorretec.evterel.engine.stats.ActionStats;
import com.lorretec.evterel.engine.stats.StatsManager;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portal.chat.ChatModule;
import com.lorretec.eweixin.portal.email.EmailModule;
import com.lorretec.eweixin.portal.featurePlugin.FeaturePlugin;
import com.lorretec.eweixin.portal.featurePlugin.FeaturePluginManager;
import com.lorretec.eweixin.portalUI.base.EWeixinManagedActivity;
import com.lorretec.eweixin.portalUI.utils.AlertDialogs;
import com.lorretec.eweixin.portalUI.utils.AlertDialogs.OnButtonListenner;
import com.lorretec.eweixin.portalUI.utils.CustemToast;
import com.lorretec.eweixin.portalUI.utils.WaittingDialog;

/**
 * 邮件助手设置
 */
public class ConfigActivity extends EWeixinManagedActivity {

	/**
	 * Message codes for innerHander; every worker thread and the broadcast receiver send one of
	 * these in what.
	 */
	private final static int CMD_TURN_PLUGIN=0;
	private final static int CMD_REFRESH_PLUGIN=1;
	private final static int CMD_TURN_NEW_MAIL_HINT=2;
	private final static int CMD_REFRESH_SETTING = 3;
	/**
	 * Runs on the thread that created the activity, so worker results touch views only here; arg1
	 * carries the return code, where 0 means success, and obj carries the boolean state that was
	 * requested.
	 */
	private Handler innerHander=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case CMD_TURN_PLUGIN:{
						int retCode=msg.arg1;
						// The requested state boxed by the sender; on failure it only picks the
						// wording of the error message.
						boolean turn=(Boolean)msg.obj;
						WaittingDialog.endWaittingDialog();
						if(retCode==0){
							// Re-fetch by code, since the cached plugin object would still report
							// the old isTurnOn after turnFeaturePlugin.
							plugin=FeaturePluginManager.getInstance().getFeaturePlugin(plugin.pluginCode);
							showPluginInfo();
						}else{
							AlertDialogs dialogs=new AlertDialogs(ConfigActivity.this);
							dialogs.setTitle("操作失败");
							// For example, a failed disable request (turn false) shows "停用失败！".
							dialogs.setMessage((turn?"启用":"停用")+"失败！");
							dialogs.show(ConfigActivity.this.getWindow().getDecorView(),true,false);
						}
					}break;
				case CMD_REFRESH_PLUGIN:
					{
						plugin=FeaturePluginManager.getInstance().getFeaturePlugin(plugin.pluginCode);
						showPluginInfo();
					};break;
				case CMD_TURN_NEW_MAIL_HINT:
					{
						int retCode=msg.arg1;
						boolean needHint=(Boolean)msg.obj;						
						WaittingDialog.endWaittingDialog();
						if(retCode==0){
							// On success the switch image follows the new value, so needHint true
							// shows btn_on.
							iv_new_hint.setImageResource(needHint?R.drawable.btn_on:R.drawable.btn_off);
							showPluginInfo();
						}else{
							AlertDialogs dialogs=new AlertDialogs(ConfigActivity.this);
							dialogs.setTitle("操作失败");
							dialogs.setMessage((needHint?"开启":"关闭")+"失败！");
							dialogs.show(ConfigActivity.this.getWindow().getDecorView(),true,false);
						}
					};break;
				case CMD_REFRESH_SETTING:
						// Re-reads the retention period, which ConfigActivity2 can change, and
						// shows it as the number followed by 天, e.g. "7天".
						email_duration_text.setText(EmailModule.getInstance().getMaintainPeroid()+"天");
						break;
			}
		}
	};
	/**
	 * Resolved from the plugin_code extra; the toggle button and showPluginInfo read pluginCode
	 * and isTurnOn from it.
	 */
	private FeaturePlugin plugin;
	private TextView tv_plugin_status;
	private LinearLayout ll_plugin_action;
	private Button btn_plugin_tureon;
	private ImageView iv_new_hint;
	private InnerReceiver innerReceiver;
	private TextView email_duration_text;
	private LinearLayout email_duration_line;
	private LinearLayout email_signatrue_line;
	
	/**
	 * Decides whether the mail-list entry just closes this screen or opens the plugin's main view.
	 */
	private boolean isComeFromRecordList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isComeFromRecordList = getIntent().getBooleanExtra("is_come_from_record_list", false);
		setContentView(R.layout.activity_email_config);
		String pluginCode=getIntent().getStringExtra("plugin_code");
		plugin=FeaturePluginManager.getInstance().getFeaturePlugin(pluginCode);
		
		TextView back=(TextView)findViewById(R.id.btn_back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		((TextView)findViewById(R.id.tv_plugin_desc)).setText("帮助企业员工实时接收并处理邮件，实现移动邮件服务。");
		tv_plugin_status=(TextView)findViewById(R.id.tv_plugin_status);
		ll_plugin_action=(LinearLayout)findViewById(R.id.ll_plugin_action);
		btn_plugin_tureon=(Button)findViewById(R.id.btn_plugin_turnon);
		btn_plugin_tureon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabling also clears mail records, so it asks for confirmation first; enabling
				// starts at once.
				boolean isTurnOn=plugin.isTurnOn;
				if(isTurnOn){
					AlertDialogs dialogs=new AlertDialogs(ConfigActivity.this);
					dialogs.setMessage("停用该功能同时将清空邮件记录！");
					dialogs.setTitle("邮件助手");
					dialogs.setOnSureListenner(new OnButtonListenner() {
						@Override
						public void onSureListener(String text) {
							WaittingDialog.initWaittingDialog(ConfigActivity.this, "正在停用服务，请稍候...");
							new Thread(){
								@Override
								public void run() {
									// Blocking call kept off the UI thread; its return code
									// reaches innerHander as CMD_TURN_PLUGIN with obj false.
									int retCode=FeaturePluginManager.getInstance().turnFeaturePlugin(plugin.pluginCode, false);
									Message msg=new Message();
									msg.what=CMD_TURN_PLUGIN;
									msg.arg1=retCode;
									msg.obj=new Boolean(false);
									innerHander.sendMessage(msg);
								}
							}.start();
						}
						
						@Override
						public void onCancleListener() {
							
						}
					});
					dialogs.show(ConfigActivity.this.getWindow().getDecorView(),false,false);
				}else{
					WaittingDialog.initWaittingDialog(ConfigActivity.this, "正在启用服务，请稍候...");
					new Thread(){
						@Override
						public void run() {
							// Same flow as disabling, with obj true to mark an enable request.
							int retCode=FeaturePluginManager.getInstance().turnFeaturePlugin(plugin.pluginCode, true);
							Message msg=new Message();
							msg.what=CMD_TURN_PLUGIN;
							msg.arg1=retCode;
							msg.obj=new Boolean(true);
							innerHander.sendMessage(msg);
						}
					}.start();
				}
			}
		});
		TextView tv_clear_all=(TextView)findViewById(R.id.tv_clear_all);
		tv_clear_all.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialogs dialogs=new AlertDialogs(ConfigActivity.this);
				dialogs.setMessage("确定清空邮件助手的邮件记录？");
				dialogs.setTitle("邮件助手");
				dialogs.setOnSureListenner(new OnButtonListenner() {
					@Override
					public void onSureListener(String text) {
						// The clear action is logged to stats before the data is removed.
						ActionStats actionStats =new ActionStats(ActionStats.SceneType.MAIL,ActionStats.SceneAction.CLEAR,"","");
						StatsManager.writeActionStats(actionStats);  
						
						EmailModule.getInstance().clearAllData();
						// Posts the emailAssit plugin's session message through ChatModule,
						// stamped with the current time.
						ChatModule.getInstance().sendFeaturePluginMsg("emailAssit",FeaturePluginManager.getInstance().getPluginSessionMsg("emailAssit"),0,System.currentTimeMillis());
						CustemToast.showToast(ConfigActivity.this, "邮件助手的邮件记录已经被清空。");
					}
					@Override
					public void onCancleListener() {
						
					}
				});
				dialogs.show(ConfigActivity.this.getWindow().getDecorView(),false,false);
			}
		});
		
		TextView tv_write_mail=(TextView)findViewById(R.id.tv_write_mail);
		tv_write_mail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {					
				Intent intent=new Intent(ConfigActivity.this,EmailWriteActivity.class);
				startActivity(intent);
			}
		});
		
		TextView tv_mail_list=(TextView)findViewById(R.id.tv_mail_list);
		tv_mail_list.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// When opened from the record list, finishing this activity returns to it;
				// otherwise ActivityManager.backToSecond runs before the plugin's main view is
				// started.
				if(isComeFromRecordList){
					Log.d("===", "isComeFromRecordList,so just finish..........");
					finish();
				}else{
					ActivityManager.getInstance().backToSecond();
					FeaturePluginManager.getInstance().startFeaturePluginMainView(ConfigActivity.this, plugin);
				}
			}
		});
		
		iv_new_hint=(ImageView)findViewById(R.id.iv_new_hint);
		// The initial switch image reflects the stored hint setting.
		if(EmailModule.getInstance().isNewMailNeedHint()){
			iv_new_hint.setImageResource(R.drawable.btn_on);
		}else{
			iv_new_hint.setImageResource(R.drawable.btn_off);
		}
		iv_new_hint.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {		
				// The current setting is read once and captured; the worker writes its inverse, so
				// true leads to setNewMailNeedHint(false) and the dialog text says "关闭".
				final boolean needHint=EmailModule.getInstance().isNewMailNeedHint();
				if(needHint){
					iv_new_hint.setImageResource(R.drawable.btn_on);
				}else{
					iv_new_hint.setImageResource(R.drawable.btn_off);
				}
				WaittingDialog.initWaittingDialog(ConfigActivity.this,
						"正在"+(needHint?"关闭":"开启")+"接收邮件提醒，请稍候...");
				new Thread(){
					public void run() {
						int retCode=EmailModule.getInstance().setNewMailNeedHint(!needHint);
						Message msg=new Message();
						msg.what=CMD_TURN_NEW_MAIL_HINT;
						msg.arg1=retCode;
						msg.obj=new Boolean(!needHint);
						innerHander.sendMessage(msg);
					};
				}.start();
			}
		});
		// Must come after the findViewById calls above, since it writes to tv_plugin_status,
		// ll_plugin_action and btn_plugin_tureon.
		showPluginInfo();
		
		email_duration_line=(LinearLayout)findViewById(R.id.email_duration_line);
		email_duration_text=(TextView)findViewById(R.id.email_duration_text);
		email_duration_line.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(ConfigActivity.this, ConfigActivity2.class);
				ConfigActivity.this.startActivity(intent);
			}
		});
		email_duration_text.setText(EmailModule.getInstance().getMaintainPeroid()+"天");
		
		email_signatrue_line=(LinearLayout)findViewById(R.id.email_signatrue_line);
		email_signatrue_line.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(ConfigActivity.this, EmailSignatureConfigActivity.class);
				ConfigActivity.this.startActivity(intent);
			}
		});
		
		// Sync-end broadcasts reload the plugin state, and setting-change broadcasts reload the
		// retention period.
		innerReceiver=new InnerReceiver();
		IntentFilter filter=new IntentFilter();
		filter.addAction("EWeixin.JDJT.syncFeaturePluginEnd");
		filter.addAction("EWeixin.JDJT.email_setting_change");
		AndroidUtil.registerInnerReceiver(this, innerReceiver, filter);
	}
	@Override
	protected void onDestroy() {
		// The null check plus the reset mean a second pass does not unregister again.
		if(innerReceiver!=null){
			unregisterReceiver(innerReceiver);
			innerReceiver=null;
		}
		super.onDestroy();
	}
	/**
	 * 显示插件相关信息
	 */
	private void showPluginInfo(){
		// With no bound email account (isEnabled false), the status is hidden and the button is
		// disabled and shows a message; otherwise the status text, action row and button follow
		// plugin.isTurnOn.
		if(EmailModule.getInstance().isEnabled()){
			if(plugin.isTurnOn){
				ll_plugin_action.setVisibility(View.VISIBLE);
				tv_plugin_status.setText("已启用");
				// A running plugin gets a red stop button; a stopped one gets a green start
				// button.
				btn_plugin_tureon.setBackgroundResource(R.drawable.btn_red);
				btn_plugin_tureon.setText("停用服务");
			}else{
				ll_plugin_action.setVisibility(View.GONE);
				tv_plugin_status.setText("未启用");
				btn_plugin_tureon.setBackgroundResource(R.drawable.btn_green);
				btn_plugin_tureon.setText("启用服务");
			}
		}else{
			tv_plugin_status.setVisibility(View.INVISIBLE);
			ll_plugin_action.setVisibility(View.GONE);
			btn_plugin_tureon.setBackgroundResource(R.drawable.btn_gray_normal);
			btn_plugin_tureon.setText("您的帐号没有绑定邮箱帐号，请联系系统管理员。");
			btn_plugin_tureon.setEnabled(false);
		}
	}
	
	/**
	 * It only forwards to innerHander so that view work happens in handleMessage; any other action
	 * is ignored.
	 */
	private class InnerReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("EWeixin.JDJT.syncFeaturePluginEnd")){
				Message msg=new Message();
				msg.what=CMD_REFRESH_PLUGIN;
				innerHander.sendMessage(msg);
			} else if(intent.getAction().equals("EWeixin.JDJT.email_setting_change")){
				innerHander.sendEmptyMessage(CMD_REFRESH_SETTING);
			}
		}
	}
}
