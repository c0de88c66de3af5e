/*
 * Runs the final step of a password reset: it checks the new password entered twice, then sends it
 * with the account id and verification code that the starting intent carries. On a valid submit, a
 * waiting dialog opens and a worker thread calls UserModule.resetPassword. The result is posted to
 * innHandler, which closes the dialog on the main thread. Success returns the extras to the caller
 * with RESULT_OK and finishes; failure shows a hint for the returned code.
 */
package com.lorretec.eweixin.portalUI.resetPwd;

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

public class ResetPwdActivity extends EWeixinManagedActivity {

	TextView getChaptcha;
	
	/**
	 * The what value that innHandler uses to recognise the reply posted by the reset worker
	 * thread.
	 */
	private final int RESETPWD_CALLBACK = 2 ;
	
	private void showToast(String msg){
		CustemToast.showToast(this, msg);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submit_pwd);
		
		initUI();
		
	}
	
	private void initUI(){
		final EditText pwdOne = (EditText)findViewById(R.id.submit_E_pwd);
		final EditText pwdTwo = (EditText)findViewById(R.id.submit_E_pwd_again);
		
		Button submit = (Button)findViewById(R.id.submit_B_register);
		
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View view) {
				final String pwdone = pwdOne.getText().toString().trim();
				final String pwdtwo = pwdTwo.getText().toString().trim();
				// Both entries are trimmed before the length check, so " 123456 " passes as 6
				// characters, while "12345" (5) and "12345678901" (11) are rejected.
				if(TextUtils.isEmpty(pwdone) || pwdone.length() < 6 || pwdone.length() > 10){
					AlertDialogs dialogs = new AlertDialogs(ResetPwdActivity.this);
					dialogs.setTitle("提示");
					dialogs.setMessage("请输入正确的密码。");
					dialogs.show(view, true, false);
					
					return;
				}
				if(TextUtils.isEmpty(pwdtwo) || pwdtwo.length() < 6 || pwdtwo.length() > 10){
					AlertDialogs dialogs = new AlertDialogs(ResetPwdActivity.this);
					dialogs.setTitle("提示");
					dialogs.setMessage("请输入正确的确认密码。");
					dialogs.show(view, true, false);
					
					return;
				}
				
				// Runs only after both entries are 6 to 10 characters, so a mismatch is reported
				// only for two well-formed passwords.
				if(!pwdone.equals(pwdtwo)){
					AlertDialogs dialogs = new AlertDialogs(ResetPwdActivity.this);
					dialogs.setTitle("提示");
					dialogs.setMessage("确认输入密码不一致。");
					dialogs.show(view, true, false);
					
					return;
				}
				
				// The network check comes after validation, so input errors are reported first and
				// no waiting dialog opens when there is no network.
				if(!NetworkUtil.CheckNetWork(ResetPwdActivity.this)){
					AlertDialogs dialogs = new AlertDialogs(ResetPwdActivity.this);
					dialogs.setTitle("提示");
					dialogs.setMessage("网络无法连接，请稍后再试。");
					dialogs.show(ResetPwdActivity.this.getWindow().getDecorView(), true, false);
					return;
				}
				
				WaittingDialog.initWaittingDialog(ResetPwdActivity.this, "   请稍后   ");
				
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						
						// The extras hold the USERID and CAPTCHANUM keys that SubPwdActivity puts
						// on the intent; adding USERPWD lets the same bundle carry id, code and
						// new password back to the caller.
						final Bundle bundle = getIntent().getExtras();
						final String user = bundle.getString("USERID");
						final String passwordCode = bundle.getString("CAPTCHANUM");
						bundle.putString("USERPWD", pwdone);
						BizResult<String> returnData = UserModule.getInstance().resetPassword(user, pwdone, passwordCode);
						// The network call runs on this worker thread, and the result travels by
						// message so innHandler can touch views and dialogs on the main thread.
						Message msg = innHandler.obtainMessage();
						msg.what  = RESETPWD_CALLBACK;
						msg.arg1 = returnData.retCode;
						msg.obj = returnData;
						msg.setData(bundle);
						innHandler.sendMessage(msg);
					}
				}).start();
				
			}
		});
		
		//返回
		TextView back = (TextView)findViewById(R.id.contactor_back_name);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ResetPwdActivity.this.finish();
			}
		});
		
	}
	
	/**
	 * The handler is created with no looper argument while the activity is constructed, so it
	 * binds to the main thread's looper.
	 */
	Handler innHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			
			if(msg.what == RESETPWD_CALLBACK){
				WaittingDialog.endWaittingDialog();
				// A retCode of 0 is the only success value; any other code is turned into a
				// message by HintMsg under the modify-password operation.
				if(msg.arg1 == 0){
					final Intent intent = new Intent(); 
					intent.putExtras(msg.getData());
					ResetPwdActivity.this.setResult(RESULT_OK, intent);
					ResetPwdActivity.this.finish();
					showToast(" 修改密码成功 ");
				}else{
					AlertDialogs dialogs = new AlertDialogs(ResetPwdActivity.this);
					dialogs.setTitle("提示");
					String message = HintMsg.getInstance().getHint(HintMsg.OP_MODIFYPWD, msg.arg1);
					dialogs.setMessage(message);
					dialogs.show(ResetPwdActivity.this.getWindow().getDecorView(), true, false);
				}
			}
		}
		
	};
	
}
