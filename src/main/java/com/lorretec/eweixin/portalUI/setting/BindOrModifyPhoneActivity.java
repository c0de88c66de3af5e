/*
 * Runs the screen for binding a phone number to the account, or replacing it when the launching
 * intent says one is already bound. onCreate creates the main-thread handler, then reads the
 * intent extras, then builds the views and only then attaches listeners, because the views and
 * listeners depend on hasBindPhone and on fields set before them. Requesting a code checks the
 * typed number, calls UserModule.bindPhone with 1 as its first argument and starts a countdown
 * thread that reports each second to the handler. Submitting calls bindPhone with 2 to check the
 * code, then with 3 to bind, and hands the new number back to the caller on success.
 */
package com.lorretec.eweixin.portalUI.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorretec.common.log.Log;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portal.user.UserModule;
import com.lorretec.eweixin.portalUI.base.EWeixinManagedActivity;
import com.lorretec.eweixin.portalUI.utils.AlertDialogs;
import com.lorretec.eweixin.portalUI.utils.CustemToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @descption : 绑定修改手机号
 * 
 * 
 */
public class BindOrModifyPhoneActivity extends EWeixinManagedActivity{
	private static String TAG = BindOrModifyPhoneActivity.class.getSimpleName();
	private LinearLayout bar;
	private TextView back;	//返回
	private Context context = this;
	
	private Handler handler;
	/**
	 * Value put in Message.what by the countdown thread; the handler ignores messages with any
	 * other what.
	 */
	private int UPDATE_BUTTON_TEXT = 1000;
	/**
	 * Last second count delivered by the countdown thread, copied from msg.arg1.
	 */
	private int count =0;
	/**
	 * Read from the "isBindPhone" extra, false when absent; it picks the title and hint and the
	 * second argument passed to bindPhone (2 when already bound, 1 otherwise).
	 */
	private boolean hasBindPhone;
	
	private View view;
	private EditText inputPhone;
	private EditText inputAuthCode;
	private Button getAuthCode;
	private Button commit;
	private TextView hint;
	
	private String phone;
	/**
	 * Captured only when the get-code button is pressed; commit submits this value, so editing the
	 * field afterwards does not change the number that gets bound.
	 */
	private String newPhone;
	private String authCode;
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person);
		// Built on the main thread here, so handleMessage runs on the UI thread and may update
		// getAuthCode while the worker thread only posts messages.
		handler = new Handler(new Handler.Callback(){

			@Override
			public boolean handleMessage(Message msg) {
				if(msg.what==UPDATE_BUTTON_TEXT){
					count = msg.arg1;
					getAuthCode.setText(count+"");
					// When the count reaches 0 the button label is restored and it becomes
					// clickable again, allowing a new request.
					if(count==0){
						getAuthCode.setText("0");
						getAuthCode.setText("获取验证码");
						getAuthCode.setClickable(true);
					}
				}
				return false;
			}
			
		});
		initData();
		initUI();
		addListener();
	}
	
	private void initData(){
		hasBindPhone = getIntent().getBooleanExtra("isBindPhone", false);
		if(hasBindPhone){
			phone = getIntent().getStringExtra("phone");
			Log.info(TAG, "the phone number>>> "+phone);
		}
	}
	
	
	private void initUI(){
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		
		bar = (LinearLayout) findViewById(R.id.bar);
		back = (TextView) findViewById(R.id.setting_back_name);
		
		// Inflated without a parent, then attached to the bar layout at the end of initUI.
		view = LayoutInflater.from(this).inflate(R.layout.bind_or_modify_phone, null);
		inputPhone = (EditText) view.findViewById(R.id.bind_or_modify_input_phone);
		inputAuthCode = (EditText) view.findViewById(R.id.bind_or_modify_input_auth_code);
		getAuthCode = (Button) view.findViewById(R.id.bind_or_modify_phone_get_auth_code);
		commit = (Button) view.findViewById(R.id.bind_or_modify_phone_commit);
		hint = (TextView) view.findViewById(R.id.bind_or_modify_phone_hint);
		back.setText("绑定手机号码");
		if(hasBindPhone){
			hint.setText("更换手机后，下次登录可使用新手机号登录。当前手机号："+phone);
			back.setText("修改手机号码");
		}
		
		bar.addView(view);
	}
	
	private void addListener(){
		back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Leaves at once only when both fields are empty; any typed text triggers a
				// confirmation dialog, and finish runs only on its confirm button.
				if(TextUtils.isEmpty(inputPhone.getText().toString())&&TextUtils.isEmpty(inputAuthCode.getText().toString())){
					finish();
				}else
				{
					AlertDialogs dialogs = new AlertDialogs(BindOrModifyPhoneActivity.this);
					dialogs.setTitle("提示");
					dialogs.setMessage("是否放弃当前编辑");
					dialogs.show(getWindow().getDecorView(), false, false);
					dialogs.setOnSureListenner(new AlertDialogs.OnButtonListenner() {
						
						@Override
						public void onSureListener(String editText) {
							finish();
						}
						
						@Override
						public void onCancleListener() {
							
						}
					});
					
				}
			}
			
		});
		
		getAuthCode.setOnClickListener(new View.OnClickListener(){


			@Override
			public void onClick(View v) {
				Log.info(TAG, "getAuthCode>>>");
				newPhone = inputPhone.getText().toString();
				// Stays -1 when no request is sent; every result other than 0 or 20005 ends in the
				// failure toast.
				int result =-1;
				try {
					Log.info(TAG, "had input the phone number>>>"+newPhone);
					if(TextUtils.isEmpty(newPhone)){
						CustemToast.showToast(context, "请输入手机号码");
					}else{
						// Accepts 11 digits starting with 13 plus any digit, 15 plus any digit
						// except 4, or 18 plus 0 or 5 to 9; for example "13812345678" matches
						// while "14012345678" and "1381234567" do not.
						Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[05-9]))\\d{8}$");
						Matcher matcher = p.matcher(newPhone);
						boolean isFormRight = matcher.matches();
						if(!isFormRight){
							CustemToast.showToast(context, "请输入正确的手机号码");
						}else{
							
							if(hasBindPhone){
								// Requesting a code for the number already bound only shows a
								// dialog, and its confirm button clears the input.
								if(phone.equals(newPhone)){
									AlertDialogs dialogs = new AlertDialogs(BindOrModifyPhoneActivity.this);
									dialogs.setTitle("提示");
									dialogs.setMessage("该号码为当前绑定手机号码");
									dialogs.show(getWindow().getDecorView(), true, false);
									dialogs.setOnSureListenner(new AlertDialogs.OnButtonListenner() {
										
										@Override
										public void onSureListener(String editText) {
											inputPhone.setText("");
										}
										
										@Override
										public void onCancleListener() {
											
										}
									});
								}else{
									result = UserModule.getInstance().bindPhone(newPhone, 1, 2, null);
								}
							}
							else{
								result = UserModule.getInstance().bindPhone(newPhone, 1, 1, null);
							}
							
							
							// 0 means the code was sent, so the button is disabled and shows 60
							// until the countdown ends.
							if(result==0){
								CustemToast.showToast(context, "获取验证码成功");
								getAuthCode.setText("60");
								getAuthCode.setClickable(false);
								// The loop sleeps one second before each message, posting 60, 59
								// and so on down to 0, so the last message arrives about 61
								// seconds after the click; an interrupt stops it early and leaves
								// the button disabled.
								new Thread(){
									public void run() {
										 int seconds=60;
										 while(seconds>=0){
											 try {
												sleep(1000);
												Message msg = handler.obtainMessage();
												msg.what=UPDATE_BUTTON_TEXT;
												msg.arg1=seconds;
												handler.sendMessage(msg);
											} catch (InterruptedException e) {
												Log.error(TAG, "thread error>>>", e);
												break;
											}
											seconds--;
										 }
									};
								}.start();
								
							}else if(result==20005){
								// 20005 means the number is bound to another account; confirming
								// the dialog clears the field so a different number can be typed.
								AlertDialogs dialogs = new AlertDialogs(BindOrModifyPhoneActivity.this);
								dialogs.setTitle("提示");
								dialogs.setMessage("该号码已绑定其他星河社号，请输入其他的手机号码，重新获取验证码。");
								dialogs.show(getWindow().getDecorView(), true, false);
								dialogs.setOnSureListenner(new AlertDialogs.OnButtonListenner() {
									
									@Override
									public void onSureListener(String editText) {
										inputPhone.setText("");
									}
									
									@Override
									public void onCancleListener() {
										
									}
								});
					
							}else{
								CustemToast.showToast(context, "获取失败，请稍候重试");
							}
							
						}
						
					}
				} catch (Exception e) {
					// Any exception thrown by the checks or the request is only logged, with no
					// message shown to the user.
					Log.error(TAG, "when get authCode  error>>>", e);
				}
			}
			
		});
		
		commit.setOnClickListener(new View.OnClickListener(){


			@Override
			public void onClick(View v) {
				// newPhone stays null until a code has been requested, so pressing commit first
				// gives the enter-number prompt.
				if(TextUtils.isEmpty(newPhone)){
					CustemToast.showToast(context, "请输入手机号码");
				}else{
					authCode = inputAuthCode.getText().toString();
					if(authCode==null||"".equals(authCode)){
						CustemToast.showToast(context,"请输入验证码");
					}else{
						// Verification passes 2, 0 and the typed code; any nonzero result is
						// reported as a wrong code and the bind call is skipped.
						int verifyResult = UserModule.getInstance().bindPhone(newPhone, 2, 0, authCode);
						if(verifyResult!=0){
							CustemToast.showToast(context, "验证码错误");
						}else
						{
							int bindResult;
							// The bind call uses the same second argument as the code request: 2
							// when replacing a bound number, 1 otherwise.
							if(hasBindPhone){
								bindResult = UserModule.getInstance().bindPhone(newPhone, 3, 2, "");
							}else
							{
								bindResult = UserModule.getInstance().bindPhone(newPhone, 3, 1, "");
							}
							
							// Only 0 counts as success here. Any other value leaves the screen
							// open.
							if(bindResult==0){
								CustemToast.showToast(context, "已成功绑定手机号码");
								Intent intent = new Intent();
								// Returns RESULT_OK with the newly bound number, as
								// AccountSafeActivity expects.
								intent.putExtra("phone", newPhone);
								setResult(RESULT_OK, intent);
								BindOrModifyPhoneActivity.this.finish();
							}
							
							
						}
						
					}
				}
				
			}
			
		});
		
	
		
	}
	
	
	
}
