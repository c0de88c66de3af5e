/*
 * Lets the user reorder their apps in a drag list, saves the order as JSON in a per-user local
 * file, then syncs that file to a per-user remote path. initData fills the adapter with an empty
 * placeholder followed by the user's app IDs, and writeToLocal drops that placeholder before
 * saving. Submit runs the save and the sync on a worker thread and passes the result code in arg1
 * to the handler; a 0 code notifies AppModule and closes the screen.
 */
package com.lorretec.eweixin.portalUI.setting;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.lorretec.common.json.JSONParser;
import com.lorretec.common.log.Log;
import com.lorretec.common.util.FileUtil;
import com.lorretec.evterel.Constants;
import com.lorretec.evterel.engine.modal.user.UserManager;
import com.lorretec.evterel.portal.app.App;
import com.lorretec.evterel.portal.app.AppModule;
import com.lorretec.evterel.portal.user.UserDataSync;
import com.lorretec.evterel.portal.user.UserDataSyncResult;
import com.lorretec.evterel.portal.user.UserDataSyncTask;
import com.lorretec.evterel.portal.user.UserFileDataSyncTask;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portal.app.PreDefineApp;
import com.lorretec.eweixin.portalUI.base.EWeixinManagedActivity;
import com.lorretec.eweixin.portalUI.utils.CustemToast;
import com.lorretec.eweixin.portalUI.utils.WaittingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用排序
 */
public class SetAppOrderActivity extends EWeixinManagedActivity{

	public static final String TAG = "DragListAdapter";
	DragListView dragListView;
	DragListAdapter adapter;
	TextView back;
	TextView submit;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.set_app_order_layout);
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	void initView(){
		context = this;
		dragListView = (DragListView) findViewById(R.id.dragList);

		back = (TextView)findViewById(R.id.setting_back_name);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});


		submit = (TextView)findViewById(R.id.submit_order);
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WaittingDialog.initWaittingDialog(context, "请稍候,正在提交...");
				new Thread(){
					public void run() {
						// If the local write fails, -9999 is reported and the remote sync is
						// skipped.
						boolean flag = writeToLocal();
						if(!flag){
							Message msg = handler.obtainMessage();
							msg.arg1 = -9999;
							handler.sendMessage(msg);
						}else{
							// For user "42", the file from getConfigPath is saved remotely as
							// /userSettings/app_sort/42.json.
							String remotePath = "/userSettings/app_sort/"+UserManager.getInstance().getCurrUserID()+".json";
							UserDataSyncTask task = new UserFileDataSyncTask(PreDefineApp.getUserJSSEAppID(), getConfigPath(), remotePath);
							task.setTaskType(UserDataSyncTask.TaskType.TaskType_SaveData);
							UserDataSyncResult result = UserDataSync.getInstance().doTask(task);
							Message msg = handler.obtainMessage();
							msg.arg1 = result.retCode;
							handler.sendMessage(msg);
						}
					}
				}.start();
			}
		});
	}

	void initData(){
		ArrayList<App> apps = AppModule.getInstance().getUserApps();
		ArrayList<String> appIdList = new ArrayList<String>();
		// The empty first entry sits ahead of the real app IDs; writeToLocal removes index 0, so
		// ["", "a", "b"] is saved as ["a", "b"].
		appIdList.add("");
		for(App app : apps){
			appIdList.add(app.getAppId());
			Log.debug(TAG, app.getAppId());
		}

		adapter = new DragListAdapter(this, 0, appIdList);
		dragListView.setAdapter(adapter);
	}

	/**
	 * Runs on the main thread. Only retCode 0 notifies AppModule of the new order and finishes;
	 * any other code, including -9999, is shown in a toast.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			WaittingDialog.endWaittingDialog();
			int retCode = msg.arg1;
			if(retCode == 0){
				AppModule.getInstance().notifyAppOrderChange();
				CustemToast.showToast(context, "修改成功!");
				finish();
			}else{
				CustemToast.showToast(context, "修改失败 retCode : "+retCode);
			}
		};
	};

	public boolean writeToLocal(){
		boolean flag = true;
		try {
			List<String> dataList = adapter.getDataList();
			dataList.remove(0);
			String[] dataArr = new String[dataList.size()];
			dataList.toArray(dataArr);
			Map<String, Object[]> saveMap = new HashMap<String, Object[]>();
			// The map holds a single key, "app_sort", whose value is the app IDs in the order they
			// were displayed.
			saveMap.put("app_sort", dataArr);
			String jsonString = JSONParser.toJSONString(saveMap);
			// Any exception, from reading the list through writing the UTF-8 bytes, is logged and
			// turned into a false return.
			FileUtil.saveFileContent(this.getConfigPath(), jsonString.getBytes("UTF-8"));
		} catch (Exception e) {
			Log.error(TAG, "",e);
			flag = false;
		}
		return flag;
	}

	String getConfigPath(){
		// Gives ROOTDIR + "other_config/<userId>/app_order.txt", creating the user directory
		// before the file name is appended.
		String path = Constants.ROOTDIR+"other_config/"+UserManager.getInstance().getCurrUserID()+"/";
		FileUtil.checkAndCreateDirs(path);
		path += "app_order.txt";
		return path;
	}
}
