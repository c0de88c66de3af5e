/*
 * Shows the signed-in user's login name, qhtNo and phone/email binding state, and sends taps on to
 * the bind/modify and password screens. onCreate builds a Handler on the UI thread, then initUI
 * adds the account_safe layout to the bar container. initData then starts a worker thread that
 * queries and saves user info and posts the result code back as a REQUEST_USER_INFO_END message.
 * The handler reads fresh values from UserManager and UserModule, fills the labels, sets
 * isBindPhone/isBindEmail and hides the loading frame. The click listeners pass these flags and
 * the phone/email fields as extras, and onActivityResult can update the phone without a new query.
 */
package com.lorretec.eweixin.portalUI.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorretec.common.log.Log;
import com.lorretec.evterel.engine.modal.user.UserManager;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portal.user.UserModule;
import com.lorretec.eweixin.portalUI.base.EWeixinManagedActivity;
import com.lorretec.eweixin.portalUI.utils.CustemToast;

/**
 * 账号与安全页面
 * */
public class AccountSafeActivity extends EWeixinManagedActivity {
    private TextView backName ;
    private LinearLayout bar ;
    private View view ;
    private Context context ;
    private String TAG = "AccountSafeActivity" ;
    private TextView loginNameTV ,qhtNoTV;
    private TextView phoneIsBindTV ;
    private TextView emailIsBindTV ;
    private Handler handler ;
    private FrameLayout frameLayout ;
    private LinearLayout phoneLayout ,emailLayout ,passwordLayout ;
    /**
     * Serves both as the message code posted by the query thread and as the request code for the
     * phone screen; onActivityResult checks the latter.
     */
    private int REQUEST_USER_INFO_END =1000 ;
    private String phone ,email,loginName ,qhtNo;
    /**
     * Set only by the handler or onActivityResult; until the query finishes both are false, so a
     * tap before then opens the bind screens as if nothing is bound.
     */
    private boolean isBindPhone ,isBindEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person);
        // Created before initData starts the worker thread, because that thread posts through this
        // handler; since it is built on the UI thread, the callback runs there and may touch
        // views.
        handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                if(msg.what == REQUEST_USER_INFO_END){
                    loginName = UserManager.getInstance().getCurrUser().getUserName();
                    qhtNo = UserModule.getInstance().getQHTNo();
                    loginNameTV.setText(loginName);
                    qhtNoTV.setText(qhtNo);
                    phone = UserModule.getInstance().getPhone() ;
                    email = UserModule.getInstance().getEmail() ;
                    Log.info(TAG,"loginName >>>"+loginName);
                    Log.info(TAG,"qhtNo >>>"+qhtNo);
                    Log.info(TAG,"phone >>>"+phone);
                    Log.info(TAG,"email >>>"+email);
                    // A null or empty phone counts as unbound: the label shows "未绑定" and no phone
                    // extra is sent on tap.
                    if(phone == null || "".equals(phone)){
                        phoneIsBindTV.setText("未绑定");
                        isBindPhone = false ;
                    }else{
                        phoneIsBindTV.setText(phone);
                        isBindPhone = true ;
                    }
                    if(email == null || "".equals(email)){
                        emailIsBindTV.setText("未绑定");
                        isBindEmail = false ;
                    }else{
                        emailIsBindTV.setText(email);
                        isBindEmail = true ;
                    }

                    // arg1 carries the result of queryUserInfoAndSave, and 0 is treated as
                    // success. On any other code the labels are still filled from whatever
                    // UserModule holds, then a toast chosen by binding state is shown: "更新失败" when
                    // both phone and email are bound, "请求失败" otherwise.
                    if (msg.arg1 == 0) {
                        frameLayout.setVisibility(View.GONE);
                    }else{
                        if(isBindEmail && isBindPhone){
                            CustemToast.showToast(AccountSafeActivity.this,"更新失败");
                        }else{
                            CustemToast.showToast(AccountSafeActivity.this,"请求失败");
                        }
                        frameLayout.setVisibility(View.GONE);
                    }
                }
                return false;
            }
        });
        // initUI must run before any message arrives, since the callback writes to the views it
        // looks up.
        initUI();
        initData();
        addListeners();
    }

    private void initUI() {
        context = this ;
        // account_safe is inflated unattached and appended to the bar container of
        // activity_person, which also holds the back title.
        view = LayoutInflater.from(this).inflate(R.layout.account_safe , null);
        loginNameTV = (TextView) view.findViewById(R.id.account_safe_login_name) ;
        qhtNoTV = (TextView) view.findViewById(R.id.account_safe_qht_no) ;
        phoneIsBindTV = (TextView) view.findViewById(R.id.account_safe_phone_isbind) ;
        emailIsBindTV = (TextView) view.findViewById(R.id.account_safe_email_isbind) ;
        frameLayout = (FrameLayout) view.findViewById(R.id.account_safe_framelayout) ;
        // The loading overlay stays visible until the handler receives the query result, whatever
        // the code.
        frameLayout.setVisibility(View.VISIBLE);
        phoneLayout = (LinearLayout) view.findViewById(R.id.account_safe_phone_layout) ;
        emailLayout = (LinearLayout) view.findViewById(R.id.account_safe_email_layout) ;
        passwordLayout = (LinearLayout) view.findViewById(R.id.account_safe_password_layout) ;
        bar = (LinearLayout) this.findViewById(R.id.bar);
        bar.addView(view);
        backName = (TextView) findViewById(R.id.setting_back_name);
        backName.setText("账号与安全");
    }

    private void initData(){
        new Thread() {
            @Override
            public void run() {
                // Runs off the UI thread; the returned code is forwarded unchanged in arg1.
                int resultCode = UserModule.getInstance().queryUserInfoAndSave();
                Message msg = handler.obtainMessage();
                msg.what=REQUEST_USER_INFO_END;
                msg.arg1 = resultCode ;
                handler.sendMessage(msg);
            }
        }.start();
    }
    private void addListeners(){

        backName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent phoneIntent = new Intent(AccountSafeActivity.this ,BindOrModifyPhoneActivity.class);
                // The current phone is passed only when bound; the target screen gets isBindPhone
                // either way.
                if(isBindPhone){
                    phoneIntent.putExtra("phone" ,phone);
                }
                phoneIntent.putExtra("isBindPhone" ,isBindPhone);
                // Started for a result so that a newly bound phone can be shown at once in
                // onActivityResult.
                startActivityForResult(phoneIntent ,REQUEST_USER_INFO_END);
            }
        });

        emailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent emailIntent = new Intent(AccountSafeActivity.this ,BindOrModifyEmailActivity.class);
                if(isBindEmail){
                    emailIntent.putExtra("email" , email);
                }
                emailIntent.putExtra("isBindEmail" ,isBindEmail);
                // Started without a result, so a changed email is not shown here until the data is
                // queried again.
                startActivity(emailIntent);
            }
        });

        passwordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AccountSafeActivity.this ,ModifyPasswordActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK from the phone screen is handled; a missing or empty "phone" extra leaves
        // the current state unchanged.
        if(resultCode == RESULT_OK){
            if(requestCode == REQUEST_USER_INFO_END){
                String phone = data.getStringExtra("phone");
                if(!TextUtils.isEmpty(phone)){
                    this.phone = phone;
                    isBindPhone = true;
                    phoneIsBindTV.setText(phone);
                }
            }
        }
    }

}
