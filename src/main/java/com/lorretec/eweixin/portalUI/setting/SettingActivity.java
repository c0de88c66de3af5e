/*
 * Builds the settings screen: a six-row list whose rows are drawn by SettingMainAdapter, where
 * taps open sub-screens or the logout dialog and long presses export diagnostic data. Logout runs
 * asynchronously through UserManager, and its callback is turned into a message on innerHandler,
 * so the waiting dialog is closed and navigation happens on the thread that created the activity.
 * Two engine broadcasts are routed through the same handler to redraw the list, so the update
 * badge and the lock switch re-read their state. The receiver registered in onCreate is
 * unregistered, and the adapter dropped, in onDestroy.
 */
package com.lorretec.eweixin.portalUI.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorretec.common.activity.ActivityManager;
import com.lorretec.common.log.Log;
import com.lorretec.common.log.LogSendTask;
import com.lorretec.common.util.AndroidUtil;
import com.lorretec.evterel.engine.interfaceLayer.DEngineCallBack;
import com.lorretec.evterel.engine.modal.user.UserManager;
import com.lorretec.evterel.engine.stats.ActionStats;
import com.lorretec.evterel.engine.stats.StatsManager;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portal.contact.ContactorDeptModule;
import com.lorretec.eweixin.portal.contact.vo.ContactorInfo;
import com.lorretec.eweixin.portalUI.base.EWeixinManagedActivity;
import com.lorretec.eweixin.portalUI.featurePlugin.FeaturePluginListActivity;
import com.lorretec.eweixin.portalUI.main.AlertView;
import com.lorretec.eweixin.portalUI.utils.CustemToast;
import com.lorretec.eweixin.portalUI.utils.WaittingDialog;
import com.lorretec.eweixin.test.Tester;

/**
 * 系统设置
 */
public class SettingActivity extends EWeixinManagedActivity {
	//设置列表项名称
	private final String[] itemName = {"新消息提醒","版本更新","工具", "开启密码锁定", "工作台应用排序", "退出"};
	
	/**
	 * Kept as a field so innerHandler can redraw rows after broadcasts; it is set to null in
	 * onDestroy, which is why the handler checks it.
	 */
	private SettingMainAdapter adapter;

	//注销后的回调
	private final int LOGOU_CALLBACK = 0;
	//刷新界面
	private final int FRESH_VIEW = 1;

	/**
	 * Held so onDestroy can unregister it; it is set to null afterwards, so unregistering happens
	 * only once.
	 */
	private InnerBroadcastReceiver innerBroadcastReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		TextView back = (TextView) findViewById(R.id.setting_back_name);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ListView mainList = (ListView) findViewById(R.id.setting_main_listview);
		// The click positions below depend on the order of itemName: 0 notifications, 1 update, 2
		// tools, 3 password lock, 4 app order, 5 logout.
		adapter = new SettingMainAdapter(SettingActivity.this, itemName);
		mainList.setAdapter(adapter);
		//列表点击事件
		mainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 3 has no tap action here, because its switch is handled by the icon
				// click listener in SettingMainAdapter.
				if(position==0){
					Intent intent = new Intent(SettingActivity.this,NewMsgNotifyActivity.class);
					startActivity(intent);
				}else if(position==1){
					Intent intent = new Intent(SettingActivity.this,ClientUpdateActivity.class);
					startActivity(intent);
				}else if(position == 2){
					Intent intent = new Intent(SettingActivity.this,FeaturePluginListActivity.class);
					startActivity(intent);
				}else if(position==4){
					Intent intent = new Intent(SettingActivity.this,SetAppOrderActivity.class);
					startActivity(intent);
				}else if(position==5){
					AlertView alertView = new AlertView(SettingActivity.this);
					alertView.setTitleStr("退出登录");
					alertView.setContentStr("如果您退出移动办公，将无法接收到消息提醒。");
					alertView.setType(AlertView.TYPE_DOUBLE);
					alertView.setClickListener(new AlertView.OnClickListener() {
						@Override
						public void onSureClick() {
							// The logout action is recorded before the request starts, so it is
							// counted even when the logout later fails.
							ActionStats actionStats = new ActionStats(ActionStats.SceneType.PORT,
									ActionStats.SceneAction.LOGOUT,"","");
							StatsManager.writeActionStats(actionStats);

							WaittingDialog.initWaittingDialog(SettingActivity.this, "正在注销，请稍候...");
							// The callback may run off the UI thread, so it only packs retCode and
							// result into a message; closing the dialog and navigating are left to
							// innerHandler.
							UserManager.getInstance().logout(new DEngineCallBack(){
								@Override
								public void callBack(int retCode, Object result) {
									Message msg = innerHandler.obtainMessage();
									msg.what = LOGOU_CALLBACK;
									msg.arg1 = retCode;
									msg.obj = result;
									innerHandler.sendMessage(msg);
								}
							});
						}

						@Override
						public void onCancelClick() {

						}
					});
					alertView.show();
				}
			}
		});
		mainList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Long presses are diagnostic actions: 2 copies the current user's database file
				// to the SD card, 1 mails the error log, and 0 copies the stats file. Each of
				// these returns true to consume the press, and other rows return false.
				if(position==2){
					Tester.copyDBFileToSDCard(UserManager.getInstance().getCurrUserID());
					return true;
				}else if(position==1){
					// The mail title is the user's display name, or an empty string when there is
					// no contact record or no name.
					String title="";
					ContactorInfo info = ContactorDeptModule.getInstance().getContactorDetail(UserManager.getInstance().getCurrUserID());
					if(info != null){
						title += (info.displayName==null?"":info.displayName);
					}

					LogSendTask task = new LogSendTask();
					task.sendBugToEmail(title);
					CustemToast.showToast(SettingActivity.this, "已将错误日志交付开发人员,非常感谢您的配合.对于客户端错误为您带来的困扰,我们深表歉意.");
					return true;
				}else if(position==0){
					Tester.copyStatsFileToSDCard();
					return true;
				}
				return false;
			}
		});

		// Either broadcast only triggers a list redraw through FRESH_VIEW; the intent contents are
		// never read.
		innerBroadcastReceiver = new InnerBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter("evteRel.userLongTimeNoAction");
		intentFilter.addAction("evteRel.refreshConfigFromServerSucc");
		AndroidUtil.registerInnerReceiver(this, innerBroadcastReceiver, intentFilter);

	}


	public class InnerBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			Message msg = innerHandler.obtainMessage();
			msg.what = FRESH_VIEW;
			innerHandler.sendMessage(msg);
		}
	}

	/**
	 * Created while the activity is constructed, so this handler processes its messages on the
	 * main thread's looper.
	 */
	private Handler innerHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if(msg.what == LOGOU_CALLBACK){
				WaittingDialog.endWaittingDialog();
				// A retCode of 0 means success, and the activity stack is cleared back to its
				// root; any other code leaves the user on this screen with only a log entry.
				if(msg.arg1 == 0){
					ActivityManager.getInstance().backToRoot();
				}else{
					Log.error("MAINACTIVITY", "loginOut failed");
				}
			}else if(msg.what == FRESH_VIEW){
				// adapter is null after onDestroy, and a queued message can still be handled after
				// that.
				if(adapter!=null){
					adapter.notifyDataSetChanged();
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(innerBroadcastReceiver!=null){
			unregisterReceiver(innerBroadcastReceiver);
			innerBroadcastReceiver = null;
		}

		adapter = null;
	}
}
