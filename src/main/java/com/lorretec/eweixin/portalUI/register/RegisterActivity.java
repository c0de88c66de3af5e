/*
 * Runs the first step of account registration: it checks the recommend code, phone number and
 * captcha, asks the server to send an SMS code, verifies it, and then opens SubmitPwdActivity.
 * Each server call runs on its own thread and posts its result code to innHandler, where the UI is
 * updated. A Timer posts a tick every second to drive the countdown shown on the "get captcha"
 * text. If the password screen returns RESULT_OK, this activity passes that result on to its own
 * caller and closes.
 */
package com.lorretec.eweixin.portalUI.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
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

public class RegisterActivity extends  EWeixinManagedActivity{
	
	TextView getChaptcha;
	Timer timer;
	/**
	 * Seconds left on the resend countdown. Each TIMER_DOWN tick decrements it, and it is reset to
	 * 60 once it reaches zero.
	 */
	int currCount=60;//倒数60秒
	/**
	 * Values for Message.what that tell innHandler which of the three kinds of message it has
	 * received.
	 */
	private final int TIMER_DOWN=0;
	private final int REQUEST_AGENT_CODE=1;
	private final int REGISTER_CALLBACK=2;
	/**
	 * The request code for SubmitPwdActivity, matched again in onActivityResult.
	 */
	private final int requestSubmitCode=3;//跳转输入密码界面
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other request code or result, such as the user backing out of the password screen,
		// leaves this screen open so the user can retry.
		if(requestCode==requestSubmitCode&&resultCode== Activity.RESULT_OK){
			setResult(Activity.RESULT_OK,data);
			finish();
		}
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		
		initUI();
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so that no more ticks are posted to innHandler after the views are
		// gone.
		if(timer != null){
			timer.cancel();
		}
		super.onDestroy();
	}
	
	
	private void initUI(){

		// These fields are final so the click listeners below can read them.
		final EditText recommend = (EditText) findViewById(R.id.register_E_recommend);
		final EditText captcha = (EditText) findViewById(R.id.register_E_captcha);
		final EditText phoneNum  = (EditText) findViewById(R.id.register_E_phone_number);
		
		Button register  = (Button) findViewById(R.id.register_B_register);
		register.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				final String captchaNum = captcha.getText().toString().trim();
				final String phoneNumber = phoneNum.getText().toString().trim();
				final String recommandNum = recommend.getText().toString().trim();
				// Checks run in a fixed order: the recommend code must not be empty, the phone
				// number must be exactly 11 characters, and the captcha must not be empty. Only
				// the first failure shows an alert. Only the length of the number is checked, so
				// any 11 characters pass.
				if(TextUtils.isEmpty(recommandNum)){
					AlertDialogs alertDialogs = new AlertDialogs(
							RegisterActivity.this);
					alertDialogs.setTitle("提示");
					alertDialogs.setMessage("请输入正确的推荐码。");
					alertDialogs.show(arg0, true, false);
				}else if(!TextUtils.isEmpty(phoneNumber)&&phoneNumber.length()==11){
					if(TextUtils.isEmpty(captchaNum)){
						AlertDialogs alertDialogs = new AlertDialogs(
								RegisterActivity.this);
						alertDialogs.setTitle("提示");
						alertDialogs.setMessage("请输入正确的验证码。");
						alertDialogs.show(arg0, true, false);
					}else {
						// 检查网络是否可用
						if (!NetworkUtil.CheckNetWork(RegisterActivity.this)) {
							AlertDialogs dialogs = new AlertDialogs(
									RegisterActivity.this);
							dialogs.setTitle("提示");
							dialogs.setMessage("网络无法连接，请稍后再试。");
							dialogs.show(
									RegisterActivity.this.getWindow()
											.getDecorView(), true, false);
							return;
						}
						// Dismissed in innHandler's REGISTER_CALLBACK branch, which every
						// verification attempt reaches.
						WaittingDialog.initWaittingDialog(RegisterActivity.this, "   请稍后   ");
						// Verification is a network call, so it runs off the main thread. The
						// result code goes back in arg1.
						new Thread(new Runnable() {
							
							public void run() {
								int returnCode = UserModule.getInstance().verifyAuthCode(phoneNumber, captchaNum);
								Message msg = innHandler.obtainMessage();
								msg.what = REGISTER_CALLBACK;
								msg.arg1= returnCode;
								// SubmitPwdActivity reads these three keys from its launching
								// intent.
								Bundle bundle = new Bundle();
								bundle.putString("USERID", phoneNumber);
								bundle.putString("CAPTCHANUM", captchaNum);
								bundle.putString("RECOMMANDNUM", recommandNum);
								msg.setData(bundle);
								innHandler.sendMessage(msg);
							}
						}).start();
					}
				}else {
					AlertDialogs alertDialogs = new AlertDialogs(
							RegisterActivity.this);
					alertDialogs.setTitle("提示");
					alertDialogs.setMessage("请输入正确的手机号码。");
					alertDialogs.show(arg0, true, false);
				}
				
				
			}
		});
		
		TextView agreeProxy = (TextView)findViewById(R.id.register_T_proxy);
		agreeProxy.setText(Html.fromHtml("点击上面的注册按钮，表示你同意<font color='#2573da'>《用户使用协议》</font>"));
		
		
		getChaptcha = (TextView) findViewById(R.id.register_T_get_captcha);
		getChaptcha.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				final String agentCode = recommend.getText().toString().trim();
				final String phoneNumber = phoneNum.getText().toString().trim();
				// Uses the same checks as the register button, except that no captcha is needed
				// yet.
				if(TextUtils.isEmpty(agentCode)){
					AlertDialogs alertDialogs = new AlertDialogs(RegisterActivity.this);
					alertDialogs.setTitle("提示");
					alertDialogs.setMessage("请输入正确的推荐码。");
					alertDialogs.show(arg0, true, false);
				}else if(!TextUtils.isEmpty(phoneNumber)&&phoneNumber.length()==11){
					// 检查网络是否可用
					if (!NetworkUtil.CheckNetWork(RegisterActivity.this)) {
						AlertDialogs dialogs = new AlertDialogs(RegisterActivity.this);
						dialogs.setTitle("提示");
						dialogs.setMessage("网络无法连接，请稍后再试。");
						dialogs.show(RegisterActivity.this.getWindow().getDecorView(), true, false);
						return;
					}
					
					// The SMS request and the countdown start together, and the countdown runs
					// whether or not the request succeeds.
					new Thread(new Runnable() {
						
						public void run() {
							int code = UserModule.getInstance().requestAuthCode(phoneNumber,agentCode);
							Message msg = innHandler.obtainMessage();
							msg.what=REQUEST_AGENT_CODE;
							msg.arg1=code;
							innHandler.sendMessage(msg);
						}
					}).start();
					// Cancels any earlier timer before replacing it, so two tasks never post ticks
					// at the same time.
					if(timer != null){
						timer.cancel();
					}
					timer = new Timer();
					TimerTask task = new TimerTask() {
						@Override
						public void run() {
							// 发送倒计时消息
							innHandler.sendEmptyMessage(TIMER_DOWN);
						}
					};
					// 倒计时
					timer.schedule(task, 0, 1000);
				}else {
					AlertDialogs alertDialogs = new AlertDialogs(
							RegisterActivity.this);
					alertDialogs.setTitle("提示");
					alertDialogs.setMessage("请输入正确的手机号码。");
					alertDialogs.show(arg0, true, false);
				}
			}
		});
		
		TextView back = (TextView) findViewById(R.id.contactor_back_name);
		back.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				RegisterActivity.this.finish();
			}
		});
		

	}

	/**
	 * This Handler is built while the activity is constructed on the main thread, so handleMessage
	 * runs there and can touch views. The worker threads and the Timer only post messages to it.
	 */
	Handler innHandler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			  /*倒计时*/
			if(msg.what==TIMER_DOWN){
				
				// Example: starting at 60, the first tick shows 59. After 60 ticks the count
				// reaches 0, the label and clickability are restored, and the timer stops.
				currCount--;
				if(currCount==0){
					getChaptcha.setClickable(true);
					getChaptcha.setText("获取验证码");
					if(timer != null){
						timer.cancel();
						// The count is reset inside the null check, and ticks come only from the
						// timer, so the timer is set whenever this line is reached.
						currCount=60;
					}
				}else {
					getChaptcha.setClickable(false);
					getChaptcha.setText(currCount+"秒");
				}
			}else if(msg.what==REQUEST_AGENT_CODE){ //请求验证码提醒
				int code = msg.arg1;
				// A code of 0 means the server accepted the SMS request.
				if(code==0){
					showToast("手机验证码已发送，请查看手机。");
				}
				else{
					AlertDialogs alertDialogs = new AlertDialogs(RegisterActivity.this);		
					// A non-zero code becomes text through HintMsg under group OP_USER_REGISTER. Captcha
					// verification errors use the same lookup.
					String message  = com.lorretec.evterel.portal.hint.HintMsg.getInstance().getHint(HintMsg.OP_USER_REGISTER,msg.arg1); 
					alertDialogs.setTitle("提示");					
					alertDialogs.setMessage(message);
					alertDialogs.show(getWindow().getDecorView(), true, false);			
				}
			}else if(msg.what==REGISTER_CALLBACK){
				WaittingDialog.endWaittingDialog();
				// A code of 0 means the captcha was verified. The bundle is forwarded as extras,
				// and the outcome comes back through onActivityResult.
				if(msg.arg1 == 0){	
					Intent intent = new Intent();
					intent.putExtras(msg.getData());
					intent.setClass(RegisterActivity.this, SubmitPwdActivity.class);	
					
					startActivityForResult(intent,requestSubmitCode);
				}else{
					AlertDialogs alertDialogs = new AlertDialogs(RegisterActivity.this);
					alertDialogs.setTitle("提示");
					
					String message  = com.lorretec.evterel.portal.hint.HintMsg.getInstance().getHint(HintMsg.OP_USER_REGISTER,msg.arg1); 
					alertDialogs.setMessage(message);
					alertDialogs.show(getWindow().getDecorView(), true, false);
				}
			}
		}

	};
	

	/**
	 * Shows a short toast through the project's CustemToast helper.
	 */
	private void showToast(String showStr){
		CustemToast.showToast(this, showStr);
	}


}
