package com.lorretec.eweixin.portalUI.login;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorretec.common.activity.ManagedActivity;
import com.lorretec.common.config.Config;
import com.lorretec.common.log.Log;
import com.lorretec.common.ui.WaittingDialog;
import com.lorretec.common.util.AndroidUtil;
import com.lorretec.evterel.EvteRelApplication;
import com.lorretec.evterel.engine.interfaceLayer.CommunicatorManagerInterface;
import com.lorretec.evterel.engine.interfaceLayer.DEngineCallBack;
import com.lorretec.evterel.engine.interfaceLayer.DeviceManagerInterface;
import com.lorretec.evterel.engine.interfaceLayer.bean.user.User;
import com.lorretec.evterel.portal.PortalInitor;
import com.lorretec.evterel.portal.device.DeviceModule;
import com.lorretec.evterel.portal.hint.HintMsg;
import com.lorretec.evterel.portal.user.UserModule;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portalUI.device.AlertDialogs;
import com.lorretec.eweixin.portalUI.device.DeviceAuthActivity;
import com.lorretec.eweixin.portalUI.main.EWeixinMainActivity;
import com.lorretec.eweixin.portalUI.register.RegisterActivity;
import com.lorretec.eweixin.portalUI.resetPwd.SubPwdActivity;
import com.lorretec.eweixin.portalUI.system.LockHintActivity;

/**
 * 登录界面（启动界面，ActivityManager中的根Activity）。
 * 等待引擎启动完毕后初始化门户；设备未认证时先进入设备认证；
 * 联网时在线登录，网络不通且配置允许时离线登录；成功后进入主界面。
 */
public class LoginActivity extends ManagedActivity {

	private static final String TAG = "login.LoginActivity";

	private static final int REQUEST_DEVICE_AUTH = 1; // 设备认证
	private static final int REQUEST_REGISTER = 2;    // 注册
	private static final int REQUEST_RESET_PWD = 3;   // 忘记密码

	private static final int MSG_LOGIN_RESULT = 1;

	private EditText userNameText;
	private EditText userPwdText;
	private Button loginBtn;

	private EngineReadyReceiver engineReadyReceiver;
	private boolean portalInited = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.activity_login);

		userNameText = (EditText) findViewById(R.id.login_username);
		userPwdText = (EditText) findViewById(R.id.login_userpass);
		loginBtn = (Button) findViewById(R.id.B_login);
		// 引擎就绪、门户初始化之前不能登录
		loginBtn.setEnabled(false);
		initButton();

		// 引擎在EngineService中启动，启动完毕后发送evteRel.engineReady广播
		if (((EvteRelApplication) getApplication()).isEngineRead()) {
			onEngineReady();
		} else {
			engineReadyReceiver = new EngineReadyReceiver();
			AndroidUtil.registerInnerReceiver(this, engineReadyReceiver, new IntentFilter("evteRel.engineReady"));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (engineReadyReceiver != null) {
			unregisterReceiver(engineReadyReceiver);
			engineReadyReceiver = null;
		}
		// 根界面退出即门户退出
		if (portalInited && isFinishing()) {
			PortalInitor.getInstance().release(getApplicationContext());
		}
	}

	/**
	 * 引擎就绪：初始化门户，检查设备认证状态
	 */
	private void onEngineReady() {
		Log.info(TAG, "engine ready, init portal");
		PortalInitor.getInstance().init(getApplicationContext());
		portalInited = true;
		loginBtn.setEnabled(true);

		DeviceManagerInterface.DeviceAuthedFlag flag = DeviceModule.getInstance().checkDeviceAuthed();
		Log.info(TAG, "device authed flag:" + flag);
		// authMode 1：引擎在后台自动注册设备(无需授权码)，不进入设备认证界面
		boolean autoAuth = Config.getInstance().getMoudle("Engine").getIntItem("authMode", 0) == 1;
		if (flag != DeviceManagerInterface.DeviceAuthedFlag.DEVICE_AUTHED && !autoAuth) {
			startActivityForResult(new Intent(this, DeviceAuthActivity.class), REQUEST_DEVICE_AUTH);
		} else if (DeviceModule.getInstance().isDeviceLocked()) {
			// 设备已被锁定：显示锁定提示（解锁后自行关闭），不提供登录
			startActivity(new Intent(this, LockHintActivity.class));
		} else {
			showLastUserName();
		}
	}

	/**
	 * 显示最近登录过的用户名
	 */
	private void showLastUserName() {
		User[] users = UserModule.getInstance().getRememberNameUsers();
		if (users.length > 0 && userNameText.getText().length() == 0) {
			userNameText.setText(users[0].getUserName());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_DEVICE_AUTH) {
			if (resultCode == RESULT_OK) {
				showLastUserName();
			} else {
				// 设备未认证不能使用
				finish();
			}
		} else if ((requestCode == REQUEST_REGISTER || requestCode == REQUEST_RESET_PWD)
				&& resultCode == RESULT_OK && data != null) {
			// 注册/重置密码成功后带回手机号(USERID)和新密码(USERPWD)
			userNameText.setText(data.getStringExtra("USERID"));
			userPwdText.setText(data.getStringExtra("USERPWD"));
		}
	}

	private void initButton() {
		final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		loginBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(userPwdText.getWindowToken(), 0);
				String userName = userNameText.getText().toString().trim();
				String userPwd = userPwdText.getText().toString();
				if (userName.length() == 0 || userPwd.length() == 0) {
					new AlertDialogs(LoginActivity.this).iniAlertDialog("登录通知", "请输入用户名和密码",
							getWindow().getDecorView());
					return;
				}
				login(userName, userPwd);
			}
		});

		TextView register = (TextView) findViewById(R.id.login_T_register);
		register.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(LoginActivity.this, RegisterActivity.class), REQUEST_REGISTER);
			}
		});
		TextView forgetPwd = (TextView) findViewById(R.id.login_T_forgetpwd);
		forgetPwd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(LoginActivity.this, SubPwdActivity.class), REQUEST_RESET_PWD);
			}
		});
	}

	/**
	 * 联网时在线登录；网络不通且允许离线登录时离线登录
	 */
	private void login(String userName, String userPwd) {
		User user = new User();
		user.setUserName(userName);
		user.setPassWord(userPwd);
		// 期望在线登录：离线登录后网络恢复时引擎自动转为在线
		user.setLoginType(User.LoginType.ONLINE_LOGIN);
		user.setRememberUSerName(true);

		boolean connected = DeviceModule.getInstance().checkConnectionStatus() == CommunicatorManagerInterface.ConnState.CONNECT;
		boolean allowOffline = Config.getInstance().getMoudle("Engine").getBooleanItem("secure.allowOfflineLoginSupport", false);
		final boolean offline = !connected && allowOffline;
		Log.info(TAG, "login(" + userName + "),connected:" + connected + ",offline:" + offline);

		WaittingDialog.initWaittingDialog(this, "正在登录，请稍后...");
		DEngineCallBack callBack = new DEngineCallBack() {
			@Override
			public void callBack(int retCode, Object result) {
				Message msg = handler.obtainMessage(MSG_LOGIN_RESULT);
				msg.arg1 = retCode;
				msg.arg2 = offline ? HintMsg.OP_OFFLINELOGIN : HintMsg.OP_ONLINELOGIN;
				handler.sendMessage(msg);
			}
		};
		if (offline) {
			UserModule.getInstance().loginOffline(user, callBack);
		} else {
			UserModule.getInstance().loginOnline(user, callBack);
		}
	}

	/**
	 * 登录结果：arg1为返回码，arg2为操作类型(提示信息用)
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_LOGIN_RESULT) {
				WaittingDialog.endWaittingDialog();
				int retCode = msg.arg1;
				Log.info(TAG, "login result:" + retCode);
				if (retCode == 0) {
					userPwdText.setText("");
					startActivity(new Intent(LoginActivity.this, EWeixinMainActivity.class));
				} else {
					String errorMsg = HintMsg.getInstance().getHint(msg.arg2, retCode);
					new AlertDialogs(LoginActivity.this).iniAlertDialog("登录通知", errorMsg, getWindow().getDecorView());
				}
			}
		}
	};

	private class EngineReadyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.info(TAG, "onReceive:" + intent.getAction());
			unregisterReceiver(this);
			engineReadyReceiver = null;
			onEngineReady();
		}
	}
}
