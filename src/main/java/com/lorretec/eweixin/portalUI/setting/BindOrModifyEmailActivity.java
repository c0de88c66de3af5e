/*
 * Lets the user enter an email address and asks UserModule to bind it, or to replace the bound
 * one, after which a verification mail is sent. initData reads isBindEmail and the current email
 * from the launching intent. initUI adds the form to the bar container and prepares a progress
 * dialog. The send listener checks the input, then calls bindOrModifyEmail on a worker thread and
 * posts the result code to a UI-thread handler as message 1000, and the handler reacts to that
 * code and closes the screen on success.
 */
package com.lorretec.eweixin.portalUI.setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorretec.common.log.Log;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portal.user.UserModule;
import com.lorretec.eweixin.portalUI.base.EWeixinManagedActivity;
import com.lorretec.eweixin.portalUI.utils.CustemToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *修改或绑定邮箱
 **/
public class BindOrModifyEmailActivity extends EWeixinManagedActivity{
    private TextView backName ;
    private LinearLayout bar ;
    private View view ;
    /**
     * The field initializer captures the activity itself, so the inflater, dialog and toasts all
     * use this activity as context.
     */
    private Context context = this ;
    private String TAG  = "BindOrModifyEmailActivity" ;
    private EditText input ;
    private Button send ;
    private String newEmail ,email ;
    private boolean hasBindEmail ;
    /**
     * Holds the last code returned by bindOrModifyEmail and stays -1 until a request completes;
     * the worker thread writes it and copies it into the message.
     */
    private int result = -1 ;
    private Handler handler ;
    private ProgressDialog dialog ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person);
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
               // Dismissed before the message code is checked, so every message closes the
               // progress dialog.
               dialog.dismiss();
                if(msg.what == 1000){
                    // 0 means the mail was sent, and the screen closes. 20004 means the address is
                    // bound to another account, so the input is cleared for a new entry. Any other
                    // code keeps the input and shows a generic retry toast.
                    if(msg.arg1 == 0){
                        CustemToast.showToast(context , "已发送验证邮件");
                        finish();
                    }else if(msg.arg1 == 20004){
                        CustemToast.showToast(context , "该邮箱已绑定其他前海会号，请输入其他的邮箱获取验证邮件。");
                        input.setText("");
                    }else{
                        CustemToast.showToast(context , "发送请求失败，请稍候重试");
                    }
                }
                return false;
            }
        });
        initData();
        initUI();
        addListeners();
    }

    private void initData() {
        // Defaults to false when the extra is absent; the old email is read only when this is
        // true, matching AccountSafeActivity, which adds "email" only for a bound account.
        hasBindEmail = getIntent().getBooleanExtra("isBindEmail",false);
        if(hasBindEmail){
            email = getIntent().getStringExtra("email");
            Log.info(TAG ,"get old email  >>>"+email);
        }
    }

    private void initUI() {
        backName = (TextView) findViewById(R.id.setting_back_name);
        backName.setText("绑定邮箱");
        bar = (LinearLayout) this.findViewById(R.id.bar);
        view = LayoutInflater.from(context).inflate(R.layout.bind_or_modify_email, null);
        input = (EditText) view.findViewById(R.id.bind_or_modify_input_email) ;
        send = (Button) view.findViewById(R.id.bind_or_modify_send) ;
        bar.addView(view);
        dialog = new ProgressDialog(context);
        dialog.setMessage("正在请求......      ");
    }

    private void addListeners(){


        backName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newEmail = input.getText().toString() ;
                Log.info(TAG ,"had input email  >>>"+newEmail);
                if(TextUtils.isEmpty(newEmail)){
                    CustemToast.showToast(context ,"请输入邮箱地址");
                }else{
                    Pattern patternName = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
                    final Matcher matchName = patternName.matcher(newEmail);
                    boolean isFormRight = matchName.matches() ;
                    if(isFormRight == false){
                        CustemToast.showToast(context ,"请输入正确的邮箱地址");
                    }else{
                        // With an email already bound, entering the same address again is rejected
                        // locally and no request is made.
                        if(hasBindEmail){
                            if(email.equals(newEmail)){
                                CustemToast.showToast(context ,"该邮箱为当前绑定邮箱");
                            }else{
                                dialog.show();
                                new Thread() {
                                    @Override
                                    public void run() {
                                        // Mode 2 is passed when replacing a bound email; the
                                        // unbound branch below passes 1.
                                        result = UserModule.getInstance().bindOrModifyEmail(newEmail, 2);
                                        Message msg = handler.obtainMessage();
                                        msg.what = 1000;
                                        msg.arg1 = result;
                                        handler.sendMessage(msg);
                                        Log.info(TAG ,"bind or modify email the errorCode is >>>"+result);
                                    }
                                }.start();
                            }
                        }else{
                            // With no email bound, the request uses mode 1 and is sent as soon as
                            // the format check passes.
                            new Thread() {
                                @Override
                                public void run() {
                                    result = UserModule.getInstance().bindOrModifyEmail(newEmail, 1);
                                    Message msg = handler.obtainMessage();
                                    msg.what = 1000;
                                    msg.arg1 = result;
                                    handler.sendMessage(msg);
                                    Log.info(TAG ,"bind or modify email the errorCode is >>>"+result);
                                }
                            }.start();
                        }
                    }
                }
            }
        });
    }
}
