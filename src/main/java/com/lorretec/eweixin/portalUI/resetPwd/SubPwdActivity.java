/*
 * Runs the first step of a password reset: it sends a verification code to an 11-character phone
 * number and then checks that code. The get-code button requests the code on a worker thread and
 * starts a Timer that posts TIMER_DOWN every second. innHandler uses those ticks for a 60-second
 * countdown that disables the button. Submit checks the code on a worker thread. On success,
 * innHandler opens ResetPwdActivity for a result and passes it the phone number and code. When
 * that activity returns RESULT_OK, this one hands the data back to its own caller and finishes.
 * All UI changes happen in innHandler on the main thread.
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
import com.lorretec.eweixin.portal.user.UserModule;
import com.lorretec.eweixin.portalUI.base.EWeixinManagedActivity;
import com.lorretec.eweixin.portalUI.utils.AlertDialogs;
import com.lorretec.eweixin.portalUI.utils.CustemToast;
import com.lorretec.eweixin.portalUI.utils.WaittingDialog;

import java.util.Timer;
import java.util.TimerTask;

public class SubPwdActivity extends EWeixinManagedActivity {

	TextView getChaptcha;
	
	Timer timer;
	
	/**
	 * Seconds left in the resend countdown. innHandler lowers it by one per tick and puts it back
	 * to 60 when it reaches zero.
	 */
	int currCount = 60;
	
	private final int TIMER_DOWN = 0 ;
	private final int REQUEST_AGENT_CODE = 1 ;
	private final int SUBMIT_CALLBACK = 2 ;
	
	/**
	 * Request code for ResetPwdActivity, matched in onActivityResult so only that activity's
	 * success closes this screen.
	 */
	private final int requestSubmitCode = 3 ;
	
	private void showToast(String msg){
		CustemToast.showToast(this, msg);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This forwards ResetPwdActivity's result intent, which holds USERID, CAPTCHANUM and
		// USERPWD, so the caller gets the reset data. A cancel or any other result leaves this
		// screen open.
		if(requestCode == requestSubmitCode && resultCode == RESULT_OK){
			this.setResult(RESULT_OK, data);
			this.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submit_captcha_pwd);
		
		initUI();
		
	}
	
	@Override
	protected void onDestroy() {
		// Cancelling the timer stops new ticks, and removing queued TIMER_DOWN messages stops
		// ticks already posted from updating views after destroy.
		if(timer != null){
			timer.cancel();
		}
		innHandler.removeMessages(TIMER_DOWN);
		super.onDestroy();
	}
	
	private void initUI(){
		final EditText captcha = (EditText)findViewById(R.id.register_E_captcha);
		final EditText phoneNum = (EditText)findViewById(R.id.register_E_phone_number);
		
		Button submit = (Button)findViewById(R.id.register_B_register);
		//提交
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View view) {
				final String  captchaNum= captcha.getText().toString().trim();
				final String  phoneNumber = phoneNum.getText().toString().trim();
				
				// Only the trimmed length is checked: any 11 characters pass, and 10 or 12 are
				// rejected.
				if(TextUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11){
					AlertDialogs dialogs = new AlertDialogs(SubPwdActivity.this);
					dialogs.setTitle("提示");
					dialogs.setMessage("请输入正确的手机号码。");
					dialogs.show(view, true, false);
					
					return;
				}
				
				if(TextUtils.isEmpty(captchaNum)){
					AlertDialogs dialogs = new AlertDialogs(SubPwdActivity.this);
					dialogs.setTitle("提示");
					dialogs.setMessage("请输入正确的验证码。");
					dialogs.show(view, true, false);
					
					return;
				}
				
				if(!NetworkUtil.CheckNetWork(SubPwdActivity.this)){
					
					AlertDialogs dialogs = new AlertDialogs(SubPwdActivity.this);
					dialogs.setTitle("提示");
					dialogs.setMessage("网络无法连接，请稍后再试。");
					dialogs.show(SubPwdActivity.this.getWindow().getDecorView(), true, false);
					return;
				}
				WaittingDialog.initWaittingDialog(SubPwdActivity.this, "   请稍后   ");
				new Thread(new Runnable() {
					
					@Override
					public void run() {
				
						// A return code of 0 means the code was accepted. The phone number and
						// code go into the message data so the next screen can send them with the
						// new password.
						int returnCode = UserModule.getInstance().verifyPasswordCode(phoneNumber, captchaNum);
						Message msg = innHandler.obtainMessage();
						msg.what = SUBMIT_CALLBACK;
						msg.arg1 = returnCode;
						Bundle bundle = new Bundle();
						bundle.putString("USERID", phoneNumber);
						bundle.putString("CAPTCHANUM", captchaNum);
						msg.setData(bundle);
						innHandler.sendMessage(msg);
					}
				}).start();
			}
		});
		//获取验证码
		getChaptcha = (TextView)findViewById(R.id.register_T_get_captcha);
		getChaptcha.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View view) {
				final String  phoneNumber = phoneNum.getText().toString().trim();
				if(TextUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11){
					AlertDialogs dialogs = new AlertDialogs(SubPwdActivity.this);
					dialogs.setTitle("提示");
					dialogs.setMessage("请输入正确的手机号码。");
					dialogs.show(view, true, false);
					
					return;
				}
				
				if(!NetworkUtil.CheckNetWork(SubPwdActivity.this)){
					AlertDialogs dialogs = new AlertDialogs(SubPwdActivity.this);
					dialogs.setTitle("提示");
					dialogs.setMessage("网络无法连接，请稍后再试。");
					dialogs.show(SubPwdActivity.this.getWindow().getDecorView(), true, false);
					return;
				}
				
				// Unlike submit, this request opens no waiting dialog, and the countdown below
				// starts at once without waiting for the reply.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						int returnCode = UserModule.getInstance().requestPasswordCode(phoneNumber);
						Message msg = innHandler.obtainMessage();
						msg.what = REQUEST_AGENT_CODE;
						msg.arg1 = returnCode;
						innHandler.sendMessage(msg);
					}
				}).start();
				
				//开启计时器
				if(timer != null){
					timer.cancel();
				}
				timer = new Timer();
				
				// With a delay of 0 and a period of 1000 ms, the first tick arrives at once, so
				// the label shows "59秒" almost as soon as the button is clicked.
				timer.schedule(new TimerTask() {
					
					@Override
					public void run() {
						innHandler.sendEmptyMessage(TIMER_DOWN);
					}
				}, 0, 1000);
			}
		});
		
		//返回
		TextView back = (TextView)findViewById(R.id.contactor_back_name);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SubPwdActivity.this.finish();
			}
		});
		
	}
	
	Handler innHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if(msg.what == TIMER_DOWN){
				// From 60, the 59th tick brings the count to 1 and the label shows "1秒". The 60th
				// tick brings it to 0, which makes the label clickable again and stops the timer.
				currCount --;
				if(currCount == 0){
					getChaptcha.setClickable(true);
					getChaptcha.setText("获取验证码");
					if(timer != null){
						timer.cancel();
						// Resetting the count here means the next click starts again from 60. It
						// is reset only when a timer exists, which always holds once a tick has
						// arrived.
						currCount = 60;
					}
				}else{
					getChaptcha.setClickable(false);
					getChaptcha.setText(currCount + "秒");
				}
			}else if(msg.what == REQUEST_AGENT_CODE){
				// Code 0 only confirms the send request. Other codes get a hint from HintMsg under
				// category 20006, the same category used for submit failures.
				if(msg.arg1 == 0)
					showToast("手机验证码已发送，请查看手机。");
				else{
					AlertDialogs dialogs = new AlertDialogs(SubPwdActivity.this);
					String message = HintMsg.getInstance().getHint(20006, msg.arg1);
					dialogs.setTitle("提示");
					dialogs.setMessage(message);
					dialogs.show(SubPwdActivity.this.getWindow().getDecorView(), true, false);
				}
			}else if(msg.what == SUBMIT_CALLBACK){
				WaittingDialog.endWaittingDialog();
				if(msg.arg1 == 0){
					// The message data from the worker thread becomes the new activity's extras,
					// where ResetPwdActivity reads USERID and CAPTCHANUM.
					final Intent intent = new Intent(SubPwdActivity.this, ResetPwdActivity.class);
					intent.putExtras(msg.getData());
					SubPwdActivity.this.startActivityForResult(intent, requestSubmitCode);
				}else{
					
					AlertDialogs dialogs = new AlertDialogs(SubPwdActivity.this);
					dialogs.setTitle("提示");
					String message = HintMsg.getInstance().getHint(20006, msg.arg1);
					dialogs.setMessage(message);
					dialogs.show(SubPwdActivity.this.getWindow().getDecorView(), true, false);
				}
			}
		}
		
	};

}
