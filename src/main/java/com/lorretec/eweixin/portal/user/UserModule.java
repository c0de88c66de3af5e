/*
 * Wraps the user-account server requests and mirrors their successful results into local storage,
 * and it also drives the inactivity-timeout check. Auth codes, registration and password reset go
 * through HttpServer and hand the response code back as is. Name, profile, phone, email, password,
 * first-usage and desk-refresh requests go through MessageStack, and on a 0 code they update
 * UserInfoDAO or send broadcasts. For the timeout, init registers a receiver for two actions,
 * creates the dialog, and starts, stops or shows the timer. The timeout is on when the server flag
 * forces it or when the user setting enables it. init must run before destroy, and before
 * sendFirstUsageInfo, which uses the stored context.
 */
package com.lorretec.eweixin.portal.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.lorretec.common.activity.TimerDetectedModule;
import com.lorretec.common.config.Config;
import com.lorretec.common.log.Log;
import com.lorretec.common.util.AndroidUtil;
import com.lorretec.evterel.engine.broadcast.BroadcastSender;
import com.lorretec.evterel.engine.httpserver.HttpServer;
import com.lorretec.evterel.engine.interfaceLayer.bean.user.User;
import com.lorretec.evterel.engine.modal.user.UserManager;
import com.lorretec.evterel.portal.messageStack.MessageStack;
import com.lorretec.eweixin.portal.BizResult;
import com.lorretec.eweixin.portal.setting.SettingModule;
import com.lorretec.eweixin.portal.user.msg.BindOrModifyEmailReq;
import com.lorretec.eweixin.portal.user.msg.BindOrModifyEmailRsp;
import com.lorretec.eweixin.portal.user.msg.BindPhoneAuthCodeReq;
import com.lorretec.eweixin.portal.user.msg.BindPhoneAuthCodeRsp;
import com.lorretec.eweixin.portal.user.msg.FirstUsageReq;
import com.lorretec.eweixin.portal.user.msg.FirstUsageRsp;
import com.lorretec.eweixin.portal.user.msg.ModifyPasswordReq;
import com.lorretec.eweixin.portal.user.msg.ModifyPasswordRsp;
import com.lorretec.eweixin.portal.user.msg.ModifyUserNameReq;
import com.lorretec.eweixin.portal.user.msg.ModifyUserNameRsp;
import com.lorretec.eweixin.portal.user.msg.RefreshDeskReq;
import com.lorretec.eweixin.portal.user.msg.RefreshDeskRsp;
import com.lorretec.eweixin.portal.user.msg.RegisterReq;
import com.lorretec.eweixin.portal.user.msg.RegisterRsp;
import com.lorretec.eweixin.portal.user.msg.RequestAuthCodeReq;
import com.lorretec.eweixin.portal.user.msg.RequestAuthCodeRsp;
import com.lorretec.eweixin.portal.user.msg.RequestPasswordCodeReq;
import com.lorretec.eweixin.portal.user.msg.RequestPasswordCodeRsp;
import com.lorretec.eweixin.portal.user.msg.RequestUserInfoReq;
import com.lorretec.eweixin.portal.user.msg.RequestUserInfoRsp;
import com.lorretec.eweixin.portal.user.msg.ResetPasswordReq;
import com.lorretec.eweixin.portal.user.msg.ResetPasswordRsp;
import com.lorretec.eweixin.portal.user.msg.VerifyAuthCodeReq;
import com.lorretec.eweixin.portal.user.msg.VerifyAuthCodeRsp;
import com.lorretec.eweixin.portal.user.msg.VerifyPasswordCodeReq;
import com.lorretec.eweixin.portal.user.msg.VerifyPasswordCodeRsp;

import java.util.HashMap;
import java.util.Map;

public class UserModule {

    /**
     * Prefix for every log line written by this class.
     */
    private String TAG = "UserModule";

    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static UserModule instance = new UserModule();

    /**
     * Application context stored by init; it stays null until init runs, and sendFirstUsageInfo
     * passes it to the DAO.
     */
    private Context context;

    private InnerBroadcastReceiver innerBroadcastReceiver;

    private UserModule() {

    }

    public static UserModule getInstance() {
        return instance;
    }

    /**
     * Created in init, shown by init and by the receiver, and released in destroy.
     */
    private UserActionTimeoutDialog timeoutDialog;

    /**
     * The application context is kept rather than the caller's context, but the receiver is
     * registered through the context passed in. If the timeout is needed and the timer already
     * reports a timeout, the dialog is shown at once. Otherwise, when the timeout is not needed,
     * the timer is stopped.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        innerBroadcastReceiver = new InnerBroadcastReceiver();
        IntentFilter filter = new IntentFilter("evteRel.userLongTimeNoAction");
        filter.addAction("evteRel.refreshConfigFromServerSucc");
        AndroidUtil.registerInnerReceiver(context, innerBroadcastReceiver, filter);
        timeoutDialog = new UserActionTimeoutDialog(this.context);

        if (isNeedUserTimeout()) {
            if (TimerDetectedModule.getInstance().isCurrUserTimeout()) {
                timeoutDialog.show();
            }

        } else {
            TimerDetectedModule.getInstance().stop();
        }

    }

    /**
     * Requires an earlier init; without it the receiver and dialog are null.
     */
    public void destroy(Context context) {
        context.unregisterReceiver(innerBroadcastReceiver);
        innerBroadcastReceiver = null;
        timeoutDialog.release();
    }

    public boolean isForceNeedUserTimeout() {
        // The item defaults to "0" when absent, so only an exact "1" forces the timeout on.
        return Config.getInstance().getMoudle("Engine").getStringItem("InformationSecurityFlag", "0").equals("1");
    }

    /**
     * 用户长期未操作弹窗设置
     *
     * @return
     */
    public boolean isNeedUserTimeout() {
        // 如果后台强制指定用户需要超时验证，则不理客户端的设置
        return isForceNeedUserTimeout() ? true : SettingModule.getInstance().getNeedUserTimeout();
    }

    /**
     * Enabling resets the timer. Disabling stops it only when the server does not force the
     * timeout. Example: with the flag "1" and need false, false is saved, the timer keeps running,
     * and isNeedUserTimeout still returns true.
     */
    public void setNeedUserTimeout(boolean need) {
        SettingModule.getInstance().setNeedUserTimeout(need);

        if (need) {
            TimerDetectedModule.getInstance().reset();
        } else if (!isForceNeedUserTimeout()) {
            TimerDetectedModule.getInstance().stop();
        }

    }

    /**
     * request authCode
     *
     * @param user
     * @param agentCode
     * @return
     */
    public int requestAuthCode(String user, String agentCode) {
        // Sends the user and agent code and returns the response code unchanged; register treats 0
        // as success.
        RequestAuthCodeReq req = new RequestAuthCodeReq();
        req.setUser(user);
        req.setAgentCode(agentCode);

        // The response is taken from the return value of send, so this method returns only once
        // send has produced a response.
        RequestAuthCodeRsp rsp = (RequestAuthCodeRsp) HttpServer.getInstance().send(req);

        return rsp.errorCode;
    }

    /**
     * verify authCode
     *
     * @param user
     * @param authCode
     * @return
     */
    public int verifyAuthCode(String user, String authCode) {
        // Returns the server's code for the user and auth code pair without storing anything
        // locally.
        VerifyAuthCodeReq req = new VerifyAuthCodeReq();
        req.setUser(user);
        req.setAuthCode(authCode);

        VerifyAuthCodeRsp rsp = (VerifyAuthCodeRsp) HttpServer.getInstance().send(req);

        return rsp.errorCode;
    }

    /**
     * 注册事务
     *
     * @param user
     * @param pwd
     * @param agentCode
     * @param authCode
     * @return
     */
    public BizResult<String> register(String user, String pwd, String agentCode, String authCode) {
        // Carries the auth code from requestAuthCode along with the password and agent code.
        RegisterReq req = new RegisterReq();
        req.setUser(user);
        req.setAuthCode(authCode);
        req.setAgentCode(agentCode);
        req.setPwd(pwd);

        RegisterRsp rsp = (RegisterRsp) HttpServer.getInstance().send(req);

        BizResult<String> r = new BizResult<String>();
        r.retCode = rsp.errorCode;
        // The user ID is copied only on code 0; otherwise data keeps whatever BizResult starts
        // with and retCode holds the failure code.
        if (rsp.errorCode == 0) {
            r.data = rsp.userID;
        }

        return r;
    }

    /**
     * Asks the server for a password-reset code; the code is returned without local changes.
     */
    public int requestPasswordCode(String user) {
        RequestPasswordCodeReq req = new RequestPasswordCodeReq();
        req.setUser(user);

        RequestPasswordCodeRsp rsp = (RequestPasswordCodeRsp) HttpServer.getInstance().send(req);

        return rsp.errorCode;
    }

    /**
     * Checks the reset code with the server; only the response code is returned.
     */
    public int verifyPasswordCode(String user, String code) {
        VerifyPasswordCodeReq req = new VerifyPasswordCodeReq();
        req.setUser(user);
        req.setPasswordCode(code);

        VerifyPasswordCodeRsp rsp = (VerifyPasswordCodeRsp) HttpServer.getInstance().send(req);

        return rsp.errorCode;
    }

    /**
     * Same result pattern as register: retCode always set, data filled with the user ID only on
     * code 0.
     */
    public BizResult<String> resetPassword(String user, String pwd, String code) {
        ResetPasswordReq req = new ResetPasswordReq();
        req.setUser(user);
        req.setPasswordCode(code);
        req.setPwd(pwd);

        ResetPasswordRsp rsp = (ResetPasswordRsp) HttpServer.getInstance().send(req);

        BizResult<String> r = new BizResult<String>();
        r.retCode = rsp.errorCode;
        if (rsp.errorCode == 0) {
            r.data = rsp.userID;
        }

        return r;
    }

    // ---------------------------------------------修改用户名称-----------------------------------

    /**
     * 修改用户名称
     *
     * @param userName 用户名称
     * @return
     */
    public int modifyUserName(String userName) {

        Log.info(TAG, "modifyUserName >> " + userName);

        // Unlike the auth and register calls above, this request goes through MessageStack and its
        // parameters are set by name.
        ModifyUserNameReq req = new ModifyUserNameReq();
        req.setParam("userName", userName);
        ModifyUserNameRsp rsp = (ModifyUserNameRsp) MessageStack.getInstance().send(req);

        Log.info(TAG, "modify userName -----> errorCode : " + rsp.errorCode);
        if (rsp.errorCode == 0) {
            // The spellings are cast straight to String, so a value of another type throws
            // ClassCastException.
            Map<String,Object> nameData = rsp.userData;
            String fullSpell = (String) nameData.get("fullspell");
            String shortSpell =  (String) nameData.get("shortspell");
            // 修改userInfo表中数据
            UserInfoDAO.modifyUserName(userName, fullSpell, shortSpell);
            // 发广播通知个人名称更新
            BroadcastSender.getInstance().sendUserNameChangeBC(userName);
        } else {
            Log.error(TAG, "modify userName failed-----> errorMsg : " + rsp.errMsg);
        }

        return rsp.errorCode;
    }

    //---------------------------------------------获取用户信息&存入数据库-----------------------------------

    /**
     * 获取用户信息&存入数据库
     *
     * @return
     */
    public int queryUserInfoAndSave() {
        Log.info(TAG, "queryUserInfo ");
        // Copies email and mobile from the response onto the current user object, then saves them
        // locally.
        RequestUserInfoReq req = new RequestUserInfoReq();
        RequestUserInfoRsp rsq = (RequestUserInfoRsp) MessageStack.getInstance().send(req);

        if (rsq.errorCode == 0) {

            HashMap<String, Object> userInfoData = rsq.userInfoData;
            User user = UserManager.getInstance().getCurrUser();

            user.setEmail((String) userInfoData.get("email"));
            user.setPhone((String) userInfoData.get("mobile"));
            String s = (String)userInfoData.get("userName");

            Log.info(TAG, "loginName>>>  " + user.getUserName());
            Log.info(TAG, "email>>>  " + user.getEmail());
            Log.info(TAG,"phone>>>  " + user.getPhone());

            // The true branch updates an existing record and the false branch inserts the whole
            // user.
            boolean isTableNotEmpty = UserInfoDAO.queryUserinfo();
            if (isTableNotEmpty) {
                /**更新数据库**/
                if (!TextUtils.isEmpty(user.getEmail())) {
                    UserInfoDAO.updateUserInfoEmail(user.getEmail());
                }
                if (!TextUtils.isEmpty(user.getPhone())) {
                    UserInfoDAO.updateUserInfoPhone(user.getPhone());
                }
            } else {
                /**第一次获取信息，存入数据库**/
                UserInfoDAO.addUserInfo(user);
            }
        } else {
            Log.error(TAG, "queryUserInfo errorMsg>>>" + rsq.errMsg);
        }
        return rsq.errorCode;
    }

    /**
     * 获取手机号码
     */
    public String getPhone() {
        // The DAO is queried twice here, once for the log and once for the return value.
        Log.info(TAG, "getPhone " + UserInfoDAO.getPhoneNumber());
        return UserInfoDAO.getPhoneNumber();
    }

    /**
     * 获取邮箱信息
     */
    public String getEmail() {
        Log.info(TAG, "getEmail " + UserInfoDAO.getEmail());
        return UserInfoDAO.getEmail();
    }

    /**
     * 获取QHT编码
     */
    public String getQHTNo() {
        Log.info(TAG, "getQHTNo ");
        // Returns whatever the DAO holds; no server request is made.
        return UserInfoDAO.getQHTNo();
    }

    /**
     * 发送绑定等操作等手机验证码
     */
    public int bindPhone(String phone, int type, int setting, String authCode) {
        // Local code returned when the server accepts but the local phone update changes no rows.
        int WRITE_IN_DATA_BASE_FALSE = -1000;
        Log.info(TAG, "getAuthCode>>> " + phone);
        BindPhoneAuthCodeReq req = new BindPhoneAuthCodeReq();
        req.setParam("type", type);
        req.setParam("phone", phone);
        // Type 1 adds setting and type 2 adds verificationCode. Any other type, including 3, is
        // only logged and the request is still sent with type and phone alone.
        if (type == 1) {
            req.setParam("setting", setting);
        } else if (type == 2) {
            req.setParam("verificationCode", authCode);
        } else {
            Log.info(TAG, "getAuthCode type error>>> " + type);
        }


        BindPhoneAuthCodeRsp rsp = (BindPhoneAuthCodeRsp) MessageStack.getInstance().send(req);
        Log.info(TAG, "getAuthCode errorCode>>> " + rsp.errorCode);
        if (rsp.errorCode == 0) {
            // Only type 3 writes the phone locally. Example: type 3, server code 0, update returns
            // 0, so the method returns -1000 instead of 0.
            if (type == 3) {
                int result = UserInfoDAO.updateUserInfoPhone(phone);
                if (result <= 0) {
                    return WRITE_IN_DATA_BASE_FALSE;
                }
            }
        } else {
            Log.error(TAG,"getAuthCode error>>> " +  rsp.errMsg);
        }
        return rsp.errorCode;
    }

    /**
     * 邮箱绑定或modifyg更新
     */
    public int bindOrModifyEmail(String email, int setting) {
        Log.info(TAG, "bindOrModifyEmail   email>>> " + email + "  setting>>" + setting);

        BindOrModifyEmailReq req = new BindOrModifyEmailReq();
        // On code 0 the email is written to the local table; on failure nothing is stored.
        req.setParam("email", email);
        req.setParam("setting", setting);
        BindOrModifyEmailRsp rsp = (BindOrModifyEmailRsp) MessageStack.getInstance().send(req);
        if (rsp.errorCode == 0) {
            UserInfoDAO.updateUserInfoEmail(email);
        } else {
            Log.error(TAG,"bindOrModifyEmail error>>> " +  rsp.errMsg);
        }
        Log.info(TAG,"errorCode >>>" +  rsp.errorCode);
        return rsp.errorCode;
    }

    //------------------------------------修改密码------------------------------------------------------------
    public int modifyPassword(String type, String oldPassword, String newPassword) {
        // A null type throws at the equals check below, but only after the request has been sent.
        Log.info(TAG, "modifyPassword   type>>> " + type);
        ModifyPasswordReq req = new ModifyPasswordReq();
        req.setParam("type", type);
        req.setParam("oldPassword", oldPassword);
        req.setParam("newPassword", newPassword);
        ModifyPasswordRsp rsp = (ModifyPasswordRsp) MessageStack.getInstance().send(req);
        Log.info(TAG, "get the modifyPassword    errorCode>>> " + rsp.errorCode);
        if (rsp.errorCode == 0) {
            // Only type "1" saves the new password under the current user ID; other types leave
            // local storage unchanged.
            if(type.equals("1")){
                UserInfoDAO.saveUserPassword(UserManager.getInstance().getCurrUserID(),newPassword);
            }else{
                //找回密码 不做存储
            }

        } else {
            Log.error(TAG,"modifyPassword    errorMsg>>> " +  rsp.errMsg);
        }

        return rsp.errorCode;
    }

    /**
     * 首次使用时，上传相关数据到后台
     */
    public void sendFirstUsageInfo(){
        Log.info(TAG,"sendFirstUsageInfo");

        // The request is sent only when there is a current user and no first-login record exists
        // for them.
        User user = UserManager.getInstance().getCurrUser();
        if(user!=null){
            String infoStr = UserInfoDAO.getFirstLoginInfo(context,user.getUserId());
            if(infoStr==null){
                FirstUsageReq req = new FirstUsageReq();
                FirstUsageRsp rsp = (FirstUsageRsp) MessageStack.getInstance().send(req);
                if(rsp.errorCode==0){
                    // The record is written only on success, so a failed send is retried on the
                    // next call.
                    UserInfoDAO.setFirstLoginInfo(context,user.getUserId());
                }else{
                    Log.error(TAG,"sendFirstUsageInfo Failed errorCode >> " + rsp.errorCode);
                }
            }
        }

    }

    /**
     * 在后台线程中刷新工作台
     */
    public void refreshDesk(){
        Log.info(TAG,"refreshDesk");
        // The request runs on a new thread, so the caller returns at once and the result code is
        // only logged.
        new Thread() {
            @Override
            public void run() {
                RefreshDeskReq req = new RefreshDeskReq();
                RefreshDeskRsp rsp = (RefreshDeskRsp) MessageStack.getInstance().send(req);
                Log.error(TAG, "refreshDesk retCode >> " + rsp.errorCode);
            }
        }.start();
    }


    /**
     * Inner class, so it reaches the outer dialog and timeout checks directly.
     */
    public class InnerBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The inactivity broadcast always shows the dialog, without rechecking
            // isNeedUserTimeout.
            if (action.equals("evteRel.userLongTimeNoAction")) {
                timeoutDialog.show();
            } else if (action.equals("evteRel.refreshConfigFromServerSucc")) {
                // 收到从服务器刷新配置的成功广播后，则更新当前的状态
                if (isNeedUserTimeout()) {
                    // Re-evaluated here because a server config refresh can change the forcing
                    // flag.
                    TimerDetectedModule.getInstance().start();
                } else {
                    TimerDetectedModule.getInstance().stop();
                }


            }

        }
    }

}
