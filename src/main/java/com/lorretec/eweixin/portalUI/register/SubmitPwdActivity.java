/*
 * Runs the second step of registration. It checks the password and its confirmation, then sends
 * the phone number, captcha and recommend code from the launching intent's extras, along with the
 * password, to UserModule.register on a background thread. The thread posts the result to
 * innHandler on the main thread, which dismisses the waiting dialog. On success it returns
 * RESULT_OK with the extras plus USERPWD and closes; on failure it shows an alert.
 */
package com.lorretec.eweixin.portalUI.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorretec.common.util.NetworkUtil;
import com.lorretec.evterel.portal.hint.HintMsg;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portal.BizResult;
import com.lorretec.eweixin.portal.user.UserModule;
import com.lorretec.eweixin.portalUI.base.EWeixinManagedActivity;
import com.lorretec.eweixin.portalUI.utils.AlertDialogs;
import com.lorretec.eweixin.portalUI.utils.CustemToast;
import com.lorretec.eweixin.portalUI.utils.WaittingDialog;

public class SubmitPwdActivity extends  EWeixinManagedActivity{
	TextView getChaptcha;
	/**
	 * The only message code innHandler handles.
	 */
	private final int REGISTER_CALLBACK=2;

	
	private void showToast(String showStr){
		CustemToast.showToast(this, showStr);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submit_pwd);

		initUI();
	}

	
	private void initUI(){
		final EditText pwdOne = (EditText) findViewById(R.id.submit_E_pwd);
		final EditText pwdTwo = (EditText) findViewById(R.id.submit_E_pwd_again);			
		Button submit = (Button) findViewById(R.id.submit_B_register);		
		submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				String pwdone   = pwdOne.getText().toString().trim();			  
				final String pwdtwo   = pwdTwo.getText().toString().trim();
				// Both entries must be 6 to 10 characters after trimming. For example, "abc12" (5)
				// is rejected and "abc123" (6) passes. Either failure shows the same alert, and
				// the two entries are compared only after both pass.
				if(!TextUtils.isEmpty(pwdone)&&pwdone.length()>=6&&pwdone.length()<=10){
					if(!TextUtils.isEmpty(pwdtwo)&&pwdtwo.length()>=6&&pwdtwo.length()<=10){ 					
						if(!pwdone.equals(pwdtwo)){
							AlertDialogs  alertDialogs  = new AlertDialogs(SubmitPwdActivity.this);
							alertDialogs.setTitle("提示");
							alertDialogs.setMessage("确认输入密码不一致。");
							alertDialogs.show(arg0, true, false);
						}
						else{
							// 检查网络是否可用
							if (!NetworkUtil.CheckNetWork(SubmitPwdActivity.this)) {
								AlertDialogs dialogs = new AlertDialogs(SubmitPwdActivity.this);
								dialogs.setTitle("提示");
								dialogs.setMessage("网络无法连接，请稍后再试。");
								dialogs.show(SubmitPwdActivity.this.getWindow().getDecorView(), true, false);
								return;
							}
							// A final copy so the anonymous Runnable can capture it.
							final String finPwdOne  = pwdone;
							WaittingDialog.initWaittingDialog(SubmitPwdActivity.this, "   请稍后   ");
							new Thread(new Runnable() {
								
								public void run() {
									// Requires the launching intent to carry extras, since
									// getString is called on the returned bundle. RegisterActivity
									// supplies all three keys.
									Bundle bundle = getIntent().getExtras();
									String user = bundle.getString("USERID");
									String authCode = bundle.getString("CAPTCHANUM");
									String agentCode = bundle.getString("RECOMMANDNUM");
									// Adds USERPWD to the extras bundle, which becomes the result
									// data on success. At this point pwdtwo equals finPwdOne
									// because of the equality check above.
									bundle.putString("USERPWD", pwdtwo);
									
									// Arguments are passed in the order user, password, agent
									// code, auth code.
									BizResult<String> returnData = UserModule.getInstance().register(user, finPwdOne, agentCode, authCode);
									Message msg = innHandler.obtainMessage();
									msg.what = REGISTER_CALLBACK;
									// arg1 carries retCode for branching, and obj carries the full
									// BizResult.
									msg.arg1 = returnData.retCode;
									msg.obj = returnData;
									msg.setData(bundle);
									innHandler.sendMessage(msg);
								}
							}).start();
						}
					}else {
						AlertDialogs alertDialogs = new AlertDialogs(SubmitPwdActivity.this);
						alertDialogs.setTitle("提示");
						alertDialogs.setMessage("请输入正确的密码。");
						alertDialogs.show(arg0, true, false);
					}
				}else {
					AlertDialogs alertDialogs = new AlertDialogs(SubmitPwdActivity.this);
					alertDialogs.setTitle("提示");
					alertDialogs.setMessage("请输入正确的密码。");
					alertDialogs.show(arg0, true, false);
				}
			}
		});
		
		TextView back = (TextView) findViewById(R.id.contactor_back_name);
		back.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View arg0) {
				SubmitPwdActivity.this.finish();
			}
		});
		
	}
	
	Handler innHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (msg.what==REGISTER_CALLBACK) {
				WaittingDialog.endWaittingDialog();
				// A code of 0 means success. RegisterActivity's onActivityResult receives these
				// extras, forwards them and finishes as well.
				if (msg.arg1 == 0) {
					Intent intent = new Intent();
					intent.putExtras(msg.getData());
					setResult(Activity.RESULT_OK, intent);
					finish();
					showToast(" 注册成功 ");
				} else {
					AlertDialogs alertDialogs = new AlertDialogs(SubmitPwdActivity.this);
					alertDialogs.setTitle("提示");
					// Non-zero codes are turned into text by the same OP_USER_REGISTER lookup that
					// RegisterActivity uses.
					String message = com.lorretec.evterel.portal.hint.HintMsg.getInstance().getHint(HintMsg.OP_USER_REGISTER, msg.arg1);
					alertDialogs.setMessage(message);
					alertDialogs.show(getWindow().getDecorView(), true, false);
				}
			}

		}

	};
}
