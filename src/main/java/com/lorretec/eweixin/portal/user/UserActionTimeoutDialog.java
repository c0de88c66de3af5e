/*
 * Shows a full-screen password prompt as an overlay window once the current user has hit the
 * inactivity timeout, and removes it when the app leaves the foreground. The constructor inflates
 * one view and registers for foreground changes. notifyForeGround asks TimerDetectedModule whether
 * the user timed out and calls show or close. show and close share isShowed under lockObj, so the
 * one view is attached at most once. A correct password closes the overlay and restarts the timer,
 * and release must be called to unregister.
 */
package com.lorretec.eweixin.portal.user;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorretec.common.activity.ActivityManager;
import com.lorretec.common.activity.TimerDetectedModule;
import com.lorretec.common.log.Log;
import com.lorretec.evterel.engine.interfaceLayer.bean.user.User;
import com.lorretec.evterel.engine.modal.user.UserManager;
import com.lorretec.eweixin.R;

public class UserActionTimeoutDialog implements ActivityManager.ForeGroundObserver{

    /**
     * True while inputPwdView is attached to the window manager; read and written only inside
     * lockObj.
     */
    private boolean isShowed;
    private WindowManager windowManager;
    /**
     * Inflated once and reused for every display, which is why show clears the password field each
     * time.
     */
    private View inputPwdView;
    private Context context;

    private String TAG="UserActionTimeoutDialog";

    public UserActionTimeoutDialog(Context context) {
        this.context = context;
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater inflate=(LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null root is passed because the view is added straight to the WindowManager, not to a
        // parent layout.
        inputPwdView = inflate.inflate(R.layout.dialog_user_no_action, null);

        // Keeps this instance registered until release removes it.
        ActivityManager.getInstance().addForeGroundObserver(this);
    }

    /**
     * Serializes show and close so the isShowed check and the add or remove happen together, and
     * the same view is never added twice.
     */
    private Object lockObj=new Object();

    public void show(){
        Log.error(TAG,"UserActionTimeoutDialog.show()");
        synchronized (lockObj){
            // In the background nothing is shown; notifyForeGround calls show again when the app
            // returns while still timed out.
            if(ActivityManager.getInstance().isForeGround()){
                if(!isShowed){//如果未显示,则显示
                    final Context appContext = context.getApplicationContext();
                    // 密码输入框
                    final EditText pwd = (EditText) inputPwdView.findViewById(R.id.et_pwd);
                    // Clears any password left from an earlier display.
                    pwd.setText("");
                    User user= UserManager.getInstance().getCurrUser();
                    // With no current user nothing is added and isShowed stays false.
                    if(user!=null){
                        final String username=user.getUserName();
                        TextView tv_username = (TextView) inputPwdView.findViewById(R.id.tv_username);
                        // The real name is shown when present, otherwise the login name.
                        tv_username.setText(user.getUserRealName()==null?user.getUserName():user.getUserRealName());

                        // OK 按钮
                        Button confirm = (Button) inputPwdView.findViewById(R.id.dialog_button_ok);
                        confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String pwd_str=pwd.getText().toString();
                                // username was captured when show ran, so the check is against the
                                // user current at display time.
                                boolean pass=UserManager.getInstance().checkUserPassword(username,pwd_str);
                                // On success the overlay is removed and the inactivity timer
                                // reset; on failure the overlay stays and a toast appears near the
                                // top, offset 150 pixels down.
                                if(pass){ //密码正确,关闭窗口,从启计时器
                                    close();
                                    TimerDetectedModule.getInstance().reset();
                                }else{
                                    Toast t=Toast.makeText(appContext.getApplicationContext(), "密码 不正确！", Toast.LENGTH_LONG);
                                    t.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL,0,150);
                                    t.show();
                                }
                            }
                        });

                        android.view.WindowManager.LayoutParams params = new android.view.WindowManager.LayoutParams();
                        params.width=android.view.WindowManager.LayoutParams.MATCH_PARENT;
                        params.height=android.view.WindowManager.LayoutParams.MATCH_PARENT;
                        params.windowAnimations = android.R.style.Animation_Dialog;
                        params.format = PixelFormat.RGBA_8888;
                        params.flags = WindowManager.LayoutParams.FLAG_DITHER;
                        // TYPE_PHONE with MATCH_PARENT width and height makes a system-level
                        // window covering the whole screen above the activities, which needs the
                        // overlay permission.
                        params.type = WindowManager.LayoutParams.TYPE_PHONE;

                        windowManager.addView(inputPwdView, params);
                        isShowed=true;
                    }
                }
            }
        }
    }

    public void close(){
        synchronized (lockObj){
            if(isShowed){
                // Detaches synchronously, so isShowed=false matches the actual window state when
                // the lock is released.
                windowManager.removeViewImmediate(inputPwdView);
                isShowed=false;
            }
        }

    }

    /**
     * Meant as the final call: hides the overlay and stops foreground notifications.
     */
    public void release(){
        close();
        ActivityManager.getInstance().removeForeGroundObserver(this);
    }

    @Override
    public void notifyForeGround(boolean isForeGround) {
        // Foreground changes do nothing unless the user has timed out; then coming to the
        // foreground shows the prompt and going to the background hides it.
        boolean isTimeout= TimerDetectedModule.getInstance().isCurrUserTimeout();
        //超时
        if(isTimeout){
            //在前台
            if(isForeGround){
                show();
            }else{
                close();
            }
        }
    }
}
