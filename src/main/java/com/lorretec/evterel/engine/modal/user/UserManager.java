/*
 * Keeps the single engine-wide login session (current user, server voucher, token and login state)
 * and moves it between NO_USER, OFFLINE_LOGIN and ONLINE_LOGIN. Public entry points mostly queue a
 * task on a DaemonTaskRunner, and the matching *TaskFunc method does the work on that runner's
 * thread. authLoginOnline, loginDirectly, modifyPassword and refreshUserInfoFromServer instead run
 * on the caller's thread. Online logins apply for a challenge code, encode the password for the
 * auth mode the server returns, then send the login over an Ice proxy; every state change is
 * announced through BroadcastSender. A per-username failure counter locks a name out for 60
 * seconds after three failures. An optional timer re-logs in to refresh the token, and
 * connection-state broadcasts promote or demote the session.
 */
package com.lorretec.evterel.engine.modal.user;

import LordaVik.Callback_UserManager_logout;
import LordaVik.Callback_UserManager_modifyPassword;
import LordaVik.ChallengeRequest;
import LordaVik.ChallengeResponse;
import LordaVik.ChallengeResponseHolder;
import LordaVik.LogoutRequest;
import LordaVik.LogoutResponse;
import LordaVik.ModifyPwdRequest;
import LordaVik.ModifyPwdResponse;
import LordaVik.QueryUserInfoRequest;
import LordaVik.QueryUserInfoResponse;
import LordaVik.QueryUserInfoResponseHolder;
import LordaVik.UIFLoginRequest;
import LordaVik.UIFLoginResponse;
import LordaVik.UIFLoginResponseHolder;
import LordaVik.UserLoginMode;
import LordaVik.UserManagerPrx;
import LordaVik.UserPwdAuthMode;
import LordaVik.UserPwdMode;

import Ice.ConnectionLostException;
import Ice.LocalException;
import Ice.TimeoutException;
import Ice.UserException;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.lorretec.common.config.Config;
import com.lorretec.common.crypto.MD5;
import com.lorretec.common.log.Log;
import com.lorretec.common.task.DaemonTaskRunner;
import com.lorretec.common.util.AndroidUtil;
import com.lorretec.common.util.FileUtil;
import com.lorretec.evterel.engine.broadcast.BroadcastSender;
import com.lorretec.evterel.engine.interfaceLayer.CommunicatorManagerInterface.ConnState;
import com.lorretec.evterel.engine.interfaceLayer.DEngineCallBack;
import com.lorretec.evterel.engine.interfaceLayer.DeviceManagerInterface.DeviceAuthedFlag;
import com.lorretec.evterel.engine.interfaceLayer.UserManagerInterface;
import com.lorretec.evterel.engine.interfaceLayer.bean.user.User;
import com.lorretec.evterel.engine.interfaceLayer.bean.user.User.UserState;
import com.lorretec.evterel.engine.modal.communicator.CommunicatorManager;
import com.lorretec.evterel.engine.modal.communicator.ServerCallback;
import com.lorretec.evterel.engine.modal.device.DeviceInfo;
import com.lorretec.evterel.engine.modal.device.DeviceManager;
import com.lorretec.evterel.engine.safe.SafeTool;
import com.lorretec.evterel.portal.app.AppModule;
import com.lorretec.evterel.portal.device.DeviceModule;

import java.io.IOException;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class UserManager implements UserManagerInterface ,ServerCallback.UserServerCallback{
	public static final String TAG = "Engine.User";
	public static final String TAG_USER_VOUCHER = "Engine.UserVoucher";
	/**
	 * Shared by every thread that stamps last-login times; the synchronized override makes calls
	 * to format on this one SimpleDateFormat run one at a time, since the class itself is not
	 * thread-safe.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"){
		@Override
		public synchronized StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
			return super.format(date, toAppendTo, pos);
		}
	};
	
	/**
	 * Eager singleton; init(Context) must still run before any queued method, because taskRunner
	 * is only created there.
	 */
	private static UserManager instance = new UserManager();
	private DaemonTaskRunner taskRunner;
	private InnerBroadcastReceiver receiver;
	
	private User currUser;//当前用户
	private byte[] userVoucher;//当前用户凭证
	private String userToken;
	private User.UserState userState;//当前用户登陆状态
	private UserPwdAuthMode currAuthMode = UserPwdAuthMode.LORDAVIKAuth;
	/**
	 * Failed-password count per username. Only addUserErrorTime increments it, and only a
	 * successful login (online or offline) removes the entry.
	 */
	private Map<String,Integer> loginRecordMap = new HashMap<String,Integer>();
	/**
	 * Time in epoch milliseconds at which a username's failure count reached 3 or more; it is
	 * refreshed on each failure from then on, so the 60-second lockout restarts with every further
	 * failure.
	 */
	private Map<String,Long> errorTimeMap = new HashMap<String,Long>();
	private UserStateChangedReceiver userStateChangedReceiver;
	/**
	 * Monitor that authLoginOnline waits on for up to 30 s and that InnerBroadcastReceiver
	 * notifies once the command connection is ready.
	 */
	private Object authLoginLock = new Object();
	private Object loginDirectlyLock = new Object();
	/**
	 * Stored by init and used only to find the files directory for the voucher file; while it is
	 * null, saveUserVoucherFile does nothing.
	 */
	private Context appContext;
	
	private UserManager(){
	}
	
	
	/**
	 * Runs on a new thread so the broadcast receiver returns at once, and acts only when the
	 * intent's change reason is Timeout; any other reason leaves the session untouched.
	 */
	private void loginOutCurrentUser(Intent intent){
		new Thread(new Runnable(){
			
			@Override
			public void run() {
				User.StateChangeReason userStateChangeReason= (User.StateChangeReason) intent.getSerializableExtra("evteRel.userStateChangeReason");
				// A Timeout ends the session like logout: the server is told only if the session
				// was online, then voucher, user and state are cleared and the token timer stops.
				// Unlike logoutTaskFunc, userToken is not cleared here.
				if(userStateChangeReason==User.StateChangeReason.Timeout){
					//通知更新老模块，临时决策
					AppModule.getInstance().setUpdateEndFlag(true);
					
					if(userState == User.UserState.ONLINE_LOGIN){
						//通知服务器
						UserManager.getInstance().sendLogoutToServer(currUser.getUserId(),userVoucher);
					}					
					
					//reset
					DeviceManager.getInstance().saveDeviceUserId(null);
					userVoucher = null;
					currUser = null;
					userState = User.UserState.NO_USER;
					
				    // Has to run after the state is reset so a pending timer tick cannot start
				    // another token refresh.
				    stopRefreshTokenTimer();
					
					//发出广播
					BroadcastSender.getInstance().sendUserSatateChangeBC(userState, User.StateChangeReason.Timeout, null);
				}
			}
		}).start();
	}
	
	public static UserManager getInstance(){
		return instance;
	}
	
	/**
	 * Resets the session to NO_USER and clears both lockout maps, so failures counted before a
	 * restart are forgotten.
	 */
	public void init(Context context){		
		this.appContext = context;
		this.currUser = null;
		this.userState = User.UserState.NO_USER;
		
		this.loginRecordMap.clear();
		this.errorTimeMap.clear();
		
		// Every queued task (login, logout, mode switch, connection change, token refresh) runs on
		// this runner, which keeps them from overlapping each other.
		this.taskRunner = new DaemonTaskRunner();
		this.taskRunner.init();
		
		// Listens for command-connection changes; each one queues a DealConnStateChangeTask and
		// wakes any blocked authLoginOnline or loginDirectly caller.
		this.receiver = new InnerBroadcastReceiver();
		IntentFilter filter = new IntentFilter("evteRel.cmdConnStateChange");
		AndroidUtil.registerInnerReceiver(context, receiver, filter);
		
		// Listens for user-state broadcasts; those without a state extra go to
		// loginOutCurrentUser.
		this.userStateChangedReceiver = new UserStateChangedReceiver();
		IntentFilter userfilter = new IntentFilter("evteRel.userStateChange");
		AndroidUtil.registerInnerReceiver(context, this.userStateChangedReceiver, userfilter);
	}
	
	/**
	 * Stops the timer before finishing the runner and unregistering both receivers, so no late
	 * broadcast queues work on a finished runner.
	 */
	public void destroy(Context context){
		stopRefreshTokenTimer();
		this.taskRunner.finish();
		context.unregisterReceiver(receiver);
		context.unregisterReceiver(this.userStateChangedReceiver);
	}
	
	public byte[] getUserVoucher(){
		return this.userVoucher;
	}
	
	/**
	 * Writes the current voucher to userVoucher.txt in the app files directory, replacing it after
	 * each successful online login or token refresh; an IOException is only printed, and the
	 * in-memory voucher stays set.
	 */
	private void saveUserVoucherFile(){
		if(appContext == null){
			return;
		}
		try {
			FileUtil.saveFileContent(appContext.getFilesDir().getAbsolutePath()+"/userVoucher.txt",userVoucher);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public User[] getUsers() {
		return UserDAO.getUsers();
	}

	@Override
	public User getCurrUser() {
		return this.currUser;
	}

	@Override
	public User.UserState getUserState() {
		return this.userState;
	}

	public String getCurrUserID(){
		// Null whenever no user is logged in; modifyPassword and refreshUserInfoFromServer rely on
		// this value.
		return (this.currUser==null)?null:this.currUser.getUserId();
	}
	
	/**
	 * 申请挑战码并加密密码
	 * @param pwd
	 * @return <dealPwdRetCode,encodePwd,challageCode>
	 */
	private Object[] getChallengeCodeAndEncodePwd(UserManagerPrx userPrx,String pwd){
		if(Log.isDebugEnabled()) Log.debug(TAG, "getChallengeCodeAndEncodePwd()");
		
		// The result is {Integer code, String encoded password, String challenge}. The code is 0
		// on success, the server's retCode when it refuses, or -3 when the call throws; on a
		// non-zero code the other two entries are null.
		int dealPwdRetCode = 0;
		String encodePwd = null;
		String challageCode = null;
		
		ChallengeRequest challengeReq = new ChallengeRequest();
		
		// Only the user/password login type is ever requested here; the device ID ties the
		// challenge to this device.
		challengeReq.loginType = UserLoginMode.UserPwdLogin;
		challengeReq.deviceID = DeviceManager.getInstance().getDeviceID();
		
		ChallengeResponseHolder respHolder = new ChallengeResponseHolder();
		try{
			userPrx.applyChallengeCode(challengeReq, respHolder);
			ChallengeResponse resp = respHolder.value;
			Log.info(TAG, "getChallengeCode retCode:" +resp.retCode);
			dealPwdRetCode = resp.retCode;
			
			// The returned auth type is kept in currAuthMode and persisted through DeviceManager,
			// so loginOfflineTaskFunc can restore it without a server.
			if(resp.retCode == 0){
				challageCode = resp.challengeCode;
				UserPwdAuthMode authMode = resp.authType;
				currAuthMode = resp.authType;
				DeviceManager.getInstance().saveAuthMode(currAuthMode);
				
				Log.info(TAG, "UserPwdAuthMode:"+ authMode);
				// For the default mode the password is hashed twice: inner = uppercase hex MD5 of
				// the password, outer = uppercase hex MD5 of (challenge + inner), so the server
				// can check it against the same challenge. A mode matching neither branch leaves
				// encodePwd null while the code stays 0.
				if(authMode == UserPwdAuthMode.LORDAVIKAuth){
					encodePwd = MD5.getHexMD5Str(challageCode+MD5.getHexMD5Str(pwd).toUpperCase()).toUpperCase();
				}else if(authMode == UserPwdAuthMode.CorpAuth){
					DeviceInfo.getMacAddr();
					encodePwd = SafeTool.encodeWithPlatformKey(pwd);
				}
			}
		}catch(Exception e){
			Log.error(TAG, "get ChallengeCode and encodePwd failed!", e);
			// Any exception maps to -3, but only a timeout or a lost connection tells
			// CommunicatorManager that the server link failed; other errors leave the connection
			// state as it is.
			dealPwdRetCode = -3;
			if(e instanceof TimeoutException || e instanceof ConnectionLostException){
				CommunicatorManager.getInstance().notifyCommToServerFailed();
			}
		}
		
		return new Object[]{dealPwdRetCode,encodePwd,challageCode};
	}
	
	/**
	 * 发送登陆到服务器
	 * @param username
	 * @param encodePwd
	 * @param challageCode
	 */
	public UIFLoginResponse sendLoginToServer(UserManagerPrx userPrx,String username,String encodePwd,String challageCode){
		UIFLoginRequest uifLoginRequest = new UIFLoginRequest();
		String loginName = username;
		
		// When a domain is configured the login name becomes user@domain, e.g. "u1" with domain
		// "d" is sent as "u1@d"; with a null or empty domain the bare name is sent.
		String domain = DeviceManager.getInstance().getDomain();
		if(domain != null && !domain.equals("")){
			loginName += "@"+domain; 
		}
		Log.error(TAG, "loginName:"+ loginName);
		
		uifLoginRequest.user = loginName;
		uifLoginRequest.password = encodePwd;
		uifLoginRequest.encryptedCode = "";
		uifLoginRequest.certFlag = 3;
		uifLoginRequest.loginType = UserLoginMode.UserPwdLogin;
		uifLoginRequest.deviceID = DeviceManager.getInstance().getDeviceID();
		Log.error(TAG, "login device id >> "+ DeviceManager.getInstance().getDeviceID());
		uifLoginRequest.challengeCode = challageCode;
		
		Log.info(TAG_USER_VOUCHER, "sendLoginToServer("+uifLoginRequest.deviceID+","+username+")");
		
		UIFLoginResponseHolder holder = new UIFLoginResponseHolder();
		UIFLoginResponse resp;
		try {
			userPrx.uifLogin(uifLoginRequest, holder);
			resp = holder.value;
			Log.info(TAG, "sendLoginToServer retCode:"+ resp.retCode);
			// On success the SSO token is persisted for later offline logins and the refresh timer
			// is restarted. That restart also resets lastLogin2ServerTime, which is how each token
			// refresh pushes the next one back by a full timeout.
			if(resp.retCode==0){
				//start timer
				DeviceManager.getInstance().saveSSOToken(resp.userToken);
				startRefreshTokenTimer();
				
				Log.info(TAG_USER_VOUCHER, "login succ");
			}else{
				Log.info(TAG_USER_VOUCHER, "login failed.["+resp.retCode+"]");
			}
		} catch (Exception e) {
			Log.error(TAG, "sendLoginToServer failed!", e);
			// A thrown call yields a synthetic response with retCode -3, so callers always get a
			// non-null response and treat it like any other server refusal.
			resp = new UIFLoginResponse();
			resp.retCode = -3;
			if(e instanceof TimeoutException || e instanceof ConnectionLostException){
				CommunicatorManager.getInstance().notifyCommToServerFailed();
			}
		}
		
		return resp;
	}
	
	@Override
	public void loginOnline(User user, DEngineCallBack callBack) {
		// Returns at once; the result reaches callBack from loginOnlineTaskFunc on the runner
		// thread.
		Log.info(TAG, "loginOnline("+user.getUserName()+")");
		
		LoginOnlineTask task = new LoginOnlineTask(this,user,callBack);
		this.taskRunner.addTask(task);
	}

	/**
	 * Checks run in a fixed order, each ending with its own code: not connected or no proxy gives
	 * -1, a locked username gives -100, a challenge failure passes its code through, and otherwise
	 * the server's retCode is returned. Only retCode 0 changes the session.
	 */
	void loginOnlineTaskFunc(User user, DEngineCallBack callBack){
		Log.info(TAG, "loginOnlineTaskFunc("+user.getUserName()+")");
		
		//检测网络
		if(CommunicatorManager.getInstance().getCmdConnectState()!=ConnState.CONNECT){
			callBack.callBack(-1,null);
			return;
		}
		
		//检测登陆是否超过三次
		if(!this.checkPasswordErrorTimes(user.getUserName())){
			callBack.callBack(-100,null);
			return;
		}
		
		// The proxy can be null even when the state reads CONNECT, so it is checked separately.
		UserManagerPrx userPrx = (UserManagerPrx)CommunicatorManager.getInstance().getCmdIceProxy("lordavik.usermanager");
		if(userPrx==null){
			callBack.callBack(-1,null);
			return;
		}
		
		// The challenge is bound to this login attempt, so it is requested again on every login
		// instead of being cached.
		Object[] dealPwdResult = this.getChallengeCodeAndEncodePwd(userPrx, user.getPassWord());
		int dealPwdRetCode = (Integer)dealPwdResult[0];
		if(dealPwdRetCode != 0){
			callBack.callBack(dealPwdRetCode,null);
			return;
		}
		
		String encodePwd = (String)dealPwdResult[1];
		String challageCode = (String)dealPwdResult[2];
		UIFLoginResponse loginResp = this.sendLoginToServer(userPrx, user.getUserName(), encodePwd, challageCode);
		// Success clears the lockout entries first, so an earlier run of failures does not count
		// toward a later lockout.
		if(loginResp.retCode == 0){//登陆成功,用户激活
			//清空错误记录
			this.loginRecordMap.remove(user.getUserName());
			this.errorTimeMap.remove(user.getUserName());
			
			user.setUserId(loginResp.userID);
			user.setLastLoginTime(sdf.format(new Date()));
			UserDAO.saveUser(user);
			
			//保存最近的在线登陆时间
			user.setLastOnlineLoginTime(String.valueOf(System.currentTimeMillis()));
			// The epoch-millisecond string saved here is what loginOfflineTaskFunc compares
			// against the configured offline window.
			UserDAO.saveUserLastOnlineLoginTime(user.getUserName(),user.getLastOnlineLoginTime());

			// Records which username owns the device session; every logout path resets this to
			// null.
			DeviceManager.getInstance().saveDeviceUserId(user.getUserName());
			
			// Voucher and token are replaced, and the voucher file rewritten, before currUser and
			// state change, so listeners of the broadcast already see the new credentials.
			userVoucher = loginResp.userVoucher;
            saveUserVoucherFile();

            userToken = loginResp.userToken;
            user.setUserToken(userToken);

            Log.info(TAG, "在线登陆成功后，得到了新token");

			currUser = user;
			userState = User.UserState.ONLINE_LOGIN;	
			//发送广播	
			BroadcastSender.getInstance().sendUserSatateChangeBC(userState, User.StateChangeReason.User, user.getUserId());
		}else if(loginResp.retCode == 310){
			//登陆次数错误
			this.addUserErrorTime(user.getUserName());
		}
		
		// Only server retCode 310 counts as a password failure toward the lockout; any other
		// non-zero code is returned to the caller without being counted.
		callBack.callBack(loginResp.retCode, null);
	}

	@Override
	public void loginOffline(User user,DEngineCallBack callBack) {
		Log.info(TAG, "loginOffline("+user.getUserName()+")");
		LoginOfflineTask task = new LoginOfflineTask(this,user,callBack);
		this.taskRunner.addTask(task);
	}


	/**
	 * Logs in against the locally stored user, without the server. Error codes: -103 when the
	 * offline window has expired, -100 when locked out, -101 for an unknown name, -102 for a wrong
	 * password; 0 on success.
	 */
	void loginOfflineTaskFunc(User user, DEngineCallBack callBack){
		Log.info(TAG, "loginOfflineTaskFunc("+user.getUserName()+")");
		
		//登陆前，判断是否允许离线登陆以及对应的时效
		boolean offlineLogin = Boolean.valueOf(Config.getInstance().getMoudle("Engine").getStringItem("secure.allowOfflineLoginSupport", "false"));
		// The window applies only when offline login support is set to "true" in the Engine config
		// module; otherwise the check is skipped and any stored user may log in offline.
		if(offlineLogin){//支持离线登陆
			// The window is in minutes and defaults to 1; for example, a last online login 90 s
			// ago gives 90 000 ms, which is over 60 000 ms, so the login fails with -103.
			int allowMaxtime = Config.getInstance().getMoudle("Engine").getIntItem("secure.offlineLoginTime", 1);//单位：分钟
			User lastLoginUser = UserDAO.getUserByName(user.getUserName());
			String lastOnlineLogin = (lastLoginUser==null)?null:lastLoginUser.getLastOnlineLoginTime();
			// A user with no recorded online login time skips the window check entirely.
			if(!TextUtils.isEmpty(lastOnlineLogin)){
				long lastOnlineLoginTime = Long.parseLong(lastOnlineLogin);
				if(System.currentTimeMillis()-lastOnlineLoginTime > allowMaxtime*60*1000){
					callBack.callBack(-103, null);
					return;
				}
			}
		}		
		

		//检测登陆是否超过三次
		if(!this.checkPasswordErrorTimes(user.getUserName())){
			// Offline logins share the lockout with online ones, so three failures in either mode
			// block both for 60 s.
			callBack.callBack(-100,null);
			return;
		}
		
		//根据用户名，从数据库中取用户信息
		User saveUser = UserDAO.getUserByName(user.getUserName());
		// The store is read again here, after the same lookup was used for the window check, and a
		// missing user stops the login.
		if(saveUser==null){
			callBack.callBack(-101, null);//用户不存在
			return;
		}
		
		//判断密码是否匹配
		if(saveUser.getPassWord() == null){//表示没有密码，获取md5加密后的密码
			// When no plain password is stored, the comparison is against the stored MD5 of the
			// password. If hashing throws, the dash placeholder is compared instead and the login
			// fails.
			String pwdMD5 = "-------------------";
			try{
				pwdMD5 = MD5.getHexMD5Str(user.getPassWord());
			}catch(Exception e){
				Log.error(TAG, "", e);
			}
			if(!saveUser.getPassWordMD5().equals(pwdMD5)){
				this.addUserErrorTime(user.getUserName());
				callBack.callBack(-102, null);
				return;
			}		
		}else{			
			// A mismatch in either branch counts as a failure toward the lockout.
			if(!saveUser.getPassWord().equals(user.getPassWord())){//密码不匹配			
				this.addUserErrorTime(user.getUserName());
				callBack.callBack(-102, null);
				return;
			}
		}
		
		//读取认证模式,保存用户
		currAuthMode = DeviceManager.getInstance().getAuthMode();
		// The auth mode restored on the line above is the one the last online challenge saved.
		this.loginRecordMap.remove(user.getUserName());
		this.errorTimeMap.remove(user.getUserName());
		
		user.setUserId(saveUser.getUserId());
		user.setLastLoginTime(sdf.format(new Date()));
		user.setUserRealName(saveUser.getUserRealName());//设置真实姓名
		UserDAO.saveUser(user);
		
		DeviceManager.getInstance().saveDeviceUserId(user.getUserName());

		//获取缓存在手机的token
		this.userToken = DeviceManager.getInstance().getSSOToken();
		Log.info(TAG, "cached SSOToken loaded");
		// The token cached by the last successful online login is reused, so callers may get a
		// token that has expired on the server.
		user.setUserToken(this.userToken);
		
		currUser = user;
		// The session starts offline and no voucher is set; the connection-change path below can
		// later promote it.
		userState = User.UserState.OFFLINE_LOGIN;
		//发送广播
		BroadcastSender.getInstance().sendUserSatateChangeBC(this.userState, User.StateChangeReason.User, user.getUserId());
		
		// The callback fires before the promotion attempt, so callers get 0 as soon as the offline
		// login succeeds.
		callBack.callBack(0, null);
		
		//如果当前是在线登陆，然后检测网络是否可用，可用的话，则重新登录到服务器上
		if(currUser.getLoginType()==User.LoginType.ONLINE_LOGIN){
			// If the user prefers online login and the link is already up, a connection-change
			// task is queued with a null session ID. That null forces the full re-login path in
			// dealConnStateChangeTaskFunc instead of the token path.
			ConnState connState = CommunicatorManager.getInstance().getCmdConnectState();
			if(connState == ConnState.CONNECT){
				DealConnStateChangeTask task = new DealConnStateChangeTask(this,connState,null);
				this.taskRunner.addTask(task);		
			}
		}
	}
	
	/**
	 * 检测密码错误次数
	 * @param username
	 * @return true:可以继续，false:已经超过错误次数限制,被冻结
	 */
	private boolean checkPasswordErrorTimes(String username){
		// Returns false only while the count is 3 or more and the last failure was at most 60 000
		// ms ago; e.g. a third failure at T blocks a check at T+30 s but allows one at T+61 s.
		Integer errorTimes = this.loginRecordMap.get(username);
		if(errorTimes!=null && errorTimes>=3){//已经超过三次
			long currTime = System.currentTimeMillis();
			// Holds an entry whenever the count is 3 or more, because addUserErrorTime writes it
			// in the same case.
			long lastTime = this.errorTimeMap.get(username);
			
			if((currTime-lastTime)<=60000){//在60s内
				return false;
			}else{
				return true;
			}
		}
		
		return true;
	}
	
	/**
	 * 添加用户登陆错误次数
	 * @param username
	 */
	private void addUserErrorTime(String username){
		Log.debug(TAG, "addUserErrorTime("+username+")");
		// Counts start at 1 for a new name, and the count is never reset by the lockout expiring.
		// Once past 3, each further failure stamps a new time and restarts the 60 s lockout.
		Integer errorTimesObj = this.loginRecordMap.get(username);
		int errorTimes;		
		if(errorTimesObj==null){
			errorTimes = 1;
		}else{
			errorTimes = errorTimesObj+1;
		}
		
		// The time is stamped only from the third failure on, which is the threshold
		// checkPasswordErrorTimes tests.
		if(errorTimes>=3){
			long currTime = System.currentTimeMillis();
			this.errorTimeMap.put(username, currTime);
		}
		Log.debug(TAG, username+ " errorTimes:"+ errorTimes);
		
		// The count is stored after the time stamp, but no lock covers both maps, so the pair is
		// consistent only because all callers run on the task runner or the caller thread in turn.
		this.loginRecordMap.put(username, errorTimes);
	}

	@Override
	public void logout(DEngineCallBack callBack) {
		Log.info(TAG, "logout()");
		LogoutTask task = new LogoutTask(this,callBack);
		this.taskRunner.addTask(task);
	}

	/**
	 * Ends the session on the runner thread. The server is told only if the state was
	 * ONLINE_LOGIN; the local reset, the broadcast and callback code 0 happen whatever state the
	 * session was in.
	 */
	void logoutTaskFunc(DEngineCallBack callBack){
		Log.info(TAG, "logoutTaskFunc()");
		
		//通知更新老模块，临时决策
		AppModule.getInstance().setUpdateEndFlag(true);
		
		// The logout is sent before userVoucher is cleared below, because it passes the current
		// voucher.
		if(userState == User.UserState.ONLINE_LOGIN){
			//通知服务器
			this.sendLogoutToServer(currUser.getUserId(),userVoucher);
		}
					
		//reset
		DeviceManager.getInstance().saveDeviceUserId(null);
		userVoucher = null;
		userToken = null;
		currUser = null;
		userState = User.UserState.NO_USER;
		
		//stop timer
		stopRefreshTokenTimer();

		//发出广播
		BroadcastSender.getInstance().sendUserSatateChangeBC(userState, User.StateChangeReason.User, null);
		
		//回调
		callBack.callBack(0, null);
	}

	/**
	 * Fire-and-forget: begin_logout returns at once, and the response or exception is only logged,
	 * so a failed server logout never delays or undoes the local reset.
	 */
	public void sendLogoutToServer(String userID,byte[] userVoucher){
		String deviceID = DeviceManager.getInstance().getDeviceID();
		LogoutRequest request = new LogoutRequest();
		request.deviceID = deviceID;
		request.userID = userID;
		request.userVoucher = userVoucher;
		Log.error(TAG, "logout device id >> "+ DeviceManager.getInstance().getDeviceID());
		
		Log.info(TAG_USER_VOUCHER, "sendLogoutToServer("+deviceID+","+userID+")");
		
		// Without a proxy the logout is skipped and only logged.
		UserManagerPrx userPrx = (UserManagerPrx)CommunicatorManager.getInstance().getCmdIceProxy("lordavik.usermanager");
		if(userPrx==null){
			Log.error(TAG, "userPrx==null when sendLogoutToServer()..");
			return;
		}
		
		userPrx.begin_logout(request,new Callback_UserManager_logout(){
			@Override
			public void response(LogoutResponse respMsg) {
				Log.info(TAG, "logout response.retCode="+ respMsg.retCode);
				Log.info(TAG_USER_VOUCHER, "logout response.retCode="+ respMsg.retCode);
			}

			@Override
			public void exception(LocalException e){
				Log.error(TAG, "sendLogoutToServer failed!",e);
				Log.error(TAG_USER_VOUCHER, "sendLogoutToServer failed!",e);
				// Only a timeout or a lost connection is reported to CommunicatorManager; a
				// UserException from the server is only logged.
				if(e instanceof TimeoutException || e instanceof ConnectionLostException){
					CommunicatorManager.getInstance().notifyCommToServerFailed();
				}
			}
			@Override
			public void exception(UserException e) {
				Log.error(TAG, "sendLogoutToServer failed!",e);	
				Log.error(TAG_USER_VOUCHER, "sendLogoutToServer failed!",e);	
			}
		});
	}
	
	
	@Override
	public void change2OfflineLogin(DEngineCallBack callBack) {
		Log.info(TAG, "change2OfflineLogin()");
		Change2OfflineLoginTask task = new Change2OfflineLoginTask(this,callBack);
		this.taskRunner.addTask(task);
	}

	/**
	 * Setting the login type to OFFLINE_LOGIN first stops later connection changes from promoting
	 * the session back online. currUser must be non-null here.
	 */
	void change2OfflineLoginTaskFunc(DEngineCallBack callBack){
		Log.info(TAG, "change2OfflineLoginTaskFunc()");
		currUser.setLoginType(User.LoginType.OFFLINE_LOGIN);

		//如果之前是在线登陆，才需要通知服务器
		if(userState == User.UserState.ONLINE_LOGIN){
			//通知服务器
			this.sendLogoutToServer(currUser.getUserId(),userVoucher);
		}
				
		//reset
		userVoucher = null;
		userToken = null;
		
		//stop timer
		stopRefreshTokenTimer();
		
		// The user stays logged in with no voucher or token; only the mode and the credentials
		// change.
		userState = User.UserState.OFFLINE_LOGIN;
		//发出广播
		BroadcastSender.getInstance().sendUserSatateChangeBC(userState, User.StateChangeReason.User, currUser.getUserId());
		
		//回调
		callBack.callBack(0, null);
	}
	
	@Override
	public void change2OnlineLogin(DEngineCallBack callBack) {
		Log.info(TAG, "change2OnlineLogin()");
		Change2OnlineLoginTask task = new Change2OnlineLoginTask(this,callBack);
		this.taskRunner.addTask(task);
	}
	
	/**
	 * The login type is set to ONLINE_LOGIN before the network checks, so even when this call
	 * fails with -1 a later reconnect will still try to promote the session.
	 */
	void change2OnlineLoginTaskFunc(DEngineCallBack callBack){
		Log.info(TAG, "change2OnlineLoginTaskFunc()");
		currUser.setLoginType(User.LoginType.ONLINE_LOGIN);
		//检测网络
		if(CommunicatorManager.getInstance().getCmdConnectState()!=ConnState.CONNECT){
			callBack.callBack(-1,null);
			return;
		}
		
		UserManagerPrx userPrx = (UserManagerPrx)CommunicatorManager.getInstance().getCmdIceProxy("lordavik.usermanager");
		if(userPrx==null){
			callBack.callBack(-1,null);
			return;
		}
		
		// Re-authenticates with the password held in memory on currUser; the user ID and stored
		// record are not rewritten as they are in a fresh login.
		User user = currUser;
		Object[] dealPwdResult = this.getChallengeCodeAndEncodePwd(userPrx, user.getPassWord());
		int dealPwdRetCode = (Integer)dealPwdResult[0];
		if(dealPwdRetCode != 0){
			callBack.callBack(dealPwdRetCode,null);
			return;
		}
		
		String encodePwd = (String)dealPwdResult[1];
		String challageCode = (String)dealPwdResult[2];
		UIFLoginResponse loginResp = this.sendLoginToServer(userPrx, user.getUserName(), encodePwd, challageCode);
		if(loginResp.retCode == 0){//登陆成功,用户激活
			userVoucher = loginResp.userVoucher;
            saveUserVoucherFile();
			userToken = loginResp.userToken;
            currUser.setUserToken(userToken);

            Log.info(TAG, "在线登陆成功后，得到了新token");

			// Unlike loginOnlineTaskFunc, the lockout entries are not cleared on success here.
			userState = User.UserState.ONLINE_LOGIN;
			//发送广播
			BroadcastSender.getInstance().sendUserSatateChangeBC(userState, User.StateChangeReason.User, user.getUserId());
		}else if(loginResp.retCode == 310){
			//登陆次数错误
			android.util.Log.e(TAG,"password Error");
			// 如果用户已经登录，则通知更新老模块登出
			AppModule.getInstance().setUpdateEndFlag(true);
			// 在线用户登录的情况下，通知服务器，用户已注销
			if(userState == User.UserState.ONLINE_LOGIN){
				// A 310 here ends the whole session: the server is told if it was online, every
				// credential is cleared, the PwdError broadcast goes out and the failure is
				// counted.
				getInstance().sendLogoutToServer(currUser.getUserId(),userVoucher);
			}
			// 清除关于用户的所有痕迹
			userVoucher = null;
			userToken = null;
			currUser = null;
			userState = User.UserState.NO_USER;
			DeviceManager.getInstance().saveDeviceUserId(null);
			// 停止刷新token定时器
			stopRefreshTokenTimer();
			// 发出广播
			BroadcastSender.getInstance().sendUserSatateChangeBC(userState, User.StateChangeReason.PwdError, null);
			// The name comes from the local user variable, because currUser is already null at
			// this point.
			this.addUserErrorTime(user.getUserName());
		}
		
		callBack.callBack(loginResp.retCode, null);
	}
	
	@Override
	public void userOffline() {
		Log.info(TAG, "userOffline()");
		UserOfflineTask task = new UserOfflineTask(this);
		this.taskRunner.addTask(task);
	}

	/**
	 * Used when the server ends the session: a local reset with reason Server and no logout
	 * request. When there is no user it does nothing and sends no broadcast.
	 */
	void userOfflineTaskFunc(){
		Log.info(TAG, "userOfflineTaskFunc()");
		if(this.userState != User.UserState.NO_USER){
			DeviceManager.getInstance().saveDeviceUserId(null);
			userVoucher = null;
			userToken = null;
			currUser = null;
			this.userState = User.UserState.NO_USER;
			
			//stop timer
			stopRefreshTokenTimer();

			//广播通知上层更改界面
			BroadcastSender.getInstance().sendUserSatateChangeBC(this.userState, User.StateChangeReason.Server, null);
		}
	}

	/**
	 * CONNECT promotes an offline session only when the user prefers online login. UN_CONNECT
	 * demotes an online session to offline and keeps the user and credentials.
	 */
	void dealConnStateChangeTaskFunc(ConnState connState,String sessionUserID){
		Log.info(TAG, "dealConnStateChangeTaskFunc("+connState+","+sessionUserID+"),userState:"+this.userState);
		
		if(connState == ConnState.CONNECT){
			// currUser is non-null whenever the state is OFFLINE_LOGIN, so the getLoginType call
			// here does not fail.
			if(this.userState == User.UserState.OFFLINE_LOGIN && currUser.getLoginType()==User.LoginType.ONLINE_LOGIN){//离线登陆成功
				User user = currUser;
				// Case 1 (full re-login) runs when the connection's session ID is missing or
				// belongs to another user, or when no voucher is held, e.g. right after an offline
				// login; otherwise case 2 reuses the existing server session.
				if(sessionUserID==null || !user.getUserId().equals(sessionUserID) || userVoucher==null){//case 1:异常处理
					// Any failure along this path (no proxy, a challenge error, a non-310 refusal)
					// leaves the session offline without a broadcast, until the next connection
					// change.
					UserManagerPrx userPrx = (UserManagerPrx)CommunicatorManager.getInstance().getCmdIceProxy("lordavik.usermanager");
					if(userPrx!=null){
						Object[] dealPwdResult = this.getChallengeCodeAndEncodePwd(userPrx, user.getPassWord());
						int dealPwdRetCode = (Integer)dealPwdResult[0];
						if(dealPwdRetCode==0){
							String encodePwd = (String)dealPwdResult[1];
							String challageCode = (String)dealPwdResult[2];
							UIFLoginResponse loginResp = this.sendLoginToServer(userPrx, user.getUserName(), encodePwd, challageCode);
							// Promotion reuses the current user and does not clear the lockout
							// entries; the broadcast reason is Network, not User.
							if(loginResp.retCode == 0){//登陆成功,用户激活
								//激活
								userVoucher = loginResp.userVoucher;
								saveUserVoucherFile();
								userToken = loginResp.userToken;
								currUser.setUserToken(userToken);

								Log.info(TAG, "在线登陆成功后，得到了新token");

								userState = User.UserState.ONLINE_LOGIN;			
								//发送广播
								BroadcastSender.getInstance().sendUserSatateChangeBC(userState, User.StateChangeReason.Network, currUser.getUserId());
							}else if(loginResp.retCode == 310){
								//登陆次数错误
								android.util.Log.e(TAG,"password Error");
								// 如果用户已经登录，则通知更新老模块登出
								AppModule.getInstance().setUpdateEndFlag(true);
								// 在线用户登录的情况下，通知服务器，用户已注销
								if(userState == User.UserState.ONLINE_LOGIN){
									getInstance().sendLogoutToServer(currUser.getUserId(),userVoucher);
								}
								// 清除关于用户的所有痕迹
								userVoucher = null;
								userToken = null;
								currUser = null;
								userState = User.UserState.NO_USER;
								DeviceManager.getInstance().saveDeviceUserId(null);
								// 停止刷新token定时器
								stopRefreshTokenTimer();
								// 发出广播
								BroadcastSender.getInstance().sendUserSatateChangeBC(userState, User.StateChangeReason.PwdError, null);
							}
						}
					}
				}else{//正常token协议登陆
					//case 2;通过token协议登陆
					int tokenTimeout = Config.getInstance().getMoudle("Engine").getIntItem("userToken.tokenTimeout", 20);
					// The same timeout test as the refresh timer: with the default of 20 minutes a
					// refresh is queued once 1 200 000 ms have passed since the last server login.
					// A lastLogin2ServerTime of 0 means the timer was never started, and then no
					// refresh is queued.
					Log.debug(TAG, "tokenTimeout >> "+ tokenTimeout);
					Log.debug(TAG, "lastLogin2ServerTime >> "+ lastLogin2ServerTime);
					Log.debug(TAG, "now >> "+ System.currentTimeMillis());
					Log.debug(TAG, "相差了多少>> "+ (System.currentTimeMillis()-lastLogin2ServerTime));
					
					// The refresh is only queued, so the state below turns ONLINE_LOGIN before the
					// new token arrives.
					if(lastLogin2ServerTime!=0 && (System.currentTimeMillis()-lastLogin2ServerTime)>=(60*1000*tokenTimeout)){
						refreshUserToken(currUser, null);
					}
				    
				    //将状态转变为在线登陆成功
				    userState = User.UserState.ONLINE_LOGIN;			
					//发送广播
					BroadcastSender.getInstance().sendUserSatateChangeBC(userState, User.StateChangeReason.Network, user.getUserId());
				    				    
				}
			}
		}else if(connState == ConnState.UN_CONNECT){
			// Only an online session is demoted; offline or empty sessions are unchanged.
			if(userState == User.UserState.ONLINE_LOGIN){//如果之前是在线登陆
				userState = User.UserState.OFFLINE_LOGIN;
				//发出广播
				BroadcastSender.getInstance().sendUserSatateChangeBC(userState, User.StateChangeReason.User, currUser.getUserId());
			}
		}
	}

	@Override
	public void modifyPassword(String oldPwd, String newPwd, DEngineCallBack callBack) {
		//检测网络
		if(CommunicatorManager.getInstance().getCmdConnectState()!=ConnState.CONNECT){
			// Runs on the caller's thread up to the asynchronous request; -1 means no connection
			// or no proxy.
			callBack.callBack(-1,null);
			return;
		}
		
		UserManagerPrx userPrx = (UserManagerPrx)CommunicatorManager.getInstance().getCmdIceProxy("lordavik.usermanager");
		if(userPrx==null){
			callBack.callBack(-1,null);
			return;
		}
		
		// The user ID is captured now, and the success handler later saves the new password under
		// this ID even if the session has changed by then.
		String userID = this.getCurrUserID();
		ModifyPwdRequest req = new ModifyPwdRequest();
		req.deviceID = DeviceManager.getInstance().getDeviceID();
		req.user = userID;
		req.userVoucher = userVoucher;
		req.userType = UserPwdMode.userAcountPwd;
		// Both passwords are encoded with the platform key whatever the current auth mode; an
		// encoding failure gives -2 and no request is sent.
		try{
			req.password = SafeTool.encodeWithPlatformKey(oldPwd);
			req.newPassword = SafeTool.encodeWithPlatformKey(newPwd);
		}catch(Exception e){
			Log.error(TAG, "encode password failed!", e);
			callBack.callBack(-2, null);
			return;
		}
		
		// The callback runs on an Ice thread, not the task runner, so its writes to currUser can
		// overlap queued tasks.
		userPrx.begin_modifyPassword(req, new Callback_UserManager_modifyPassword(){
			@Override
			public void response(ModifyPwdResponse resp) {
				Log.info(TAG, "modifyPassword retCode:"+ resp.retCode);
				// Only on success are the in-memory and stored passwords replaced with the new
				// plain password, so later offline logins and challenge encodings use it.
				if(resp.retCode == 0){
					//更新当前用户及数据库中的密码
					if(currUser != null){
						currUser.setPassWord(newPwd);
					}
					// The update is keyed by user ID, so it is saved even when currUser became
					// null meanwhile.
					UserDAO.saveUserPassword(userID, newPwd);
				}
				callBack.callBack(resp.retCode, null);
			}

			@Override
			public void exception(UserException e) {
				Log.error(TAG, "modifyPassword failed!", e);
				callBack.callBack(-3, null);
			}

			@Override
			public void exception(LocalException e) {
				Log.error(TAG, "modifyPassword failed!", e);
				callBack.callBack(-3, null);
				if(e instanceof TimeoutException || e instanceof ConnectionLostException){
					CommunicatorManager.getInstance().notifyCommToServerFailed();
				}
			}
		});
	}

	
	/**
	 * Turns command-connection broadcasts into queued DealConnStateChangeTasks and releases
	 * threads blocked in authLoginOnline or loginDirectly.
	 */
	public class InnerBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.info(TAG,"receive cmdConnStateChange broadcast...");
			ConnState connState = (ConnState)intent.getSerializableExtra("evteRel.cmdConnState");
			String sessionUserID = intent.getStringExtra("evteRel.cmdConnUserID");

			// The session user ID from the broadcast is passed on so dealConnStateChangeTaskFunc
			// can tell whether the server session still belongs to currUser.
			DealConnStateChangeTask task = new DealConnStateChangeTask(UserManager.this,connState,sessionUserID);
			UserManager.this.taskRunner.addTask(task);
			
			int authMode = Config.getInstance().getMoudle("Engine").getIntItem("authMode",0);
			
			// With Engine authMode set to 1, waiters are woken on any state change, not only
			// CONNECT; they then re-check the state themselves.
			if(authMode == 1 || connState == ConnState.CONNECT){
				Log.debug(TAG, "cmd connect ready..");
				// notify wakes a single waiting thread at most, and does nothing when no thread is
				// waiting.
				synchronized (authLoginLock) {
					authLoginLock.notify();
				}
				synchronized(loginDirectlyLock){
					loginDirectlyLock.notify();
				}
			}
		}
		
	}
	
	/**
	 *在线登陆（带设备认证）
	 * @return [0]：状态 10001:授权失败，20001:已进入登陆；[1]：返回码
	 */
	@Override
	public int[] authLoginOnline(User user) {
		// Blocks the caller. retMsg[0] is 10001 when device authorization fails, with the auth
		// result in retMsg[1]; otherwise it is 20001 and retMsg[1] holds the login result, -2
		// standing for an unexpected exception.
		Log.info(TAG, "authLoginOnline("+user.getUserName()+")");
		
		// Both entries start at 0 and are always set before the method returns.
		int[] retMsg = new int[2];
		
		try{
			//通过设备认证
			int retCode = this.authLoginOnlineTaskFunc(user);
			
			// A non-zero device-auth code stops the method before any network wait.
			if(retCode !=0){
				Log.debug(TAG, "授权失败..retCode>>"+ retCode);
				retMsg[0] = 10001;
				retMsg[1] = retCode;
				return retMsg;
			}
			// The wait happens only if the link is not yet up when the lock is taken, and lasts at
			// most 30 s; the state is checked again afterwards because a timeout also ends the
			// wait.
			synchronized (authLoginLock) {
				if(CommunicatorManager.getInstance().getCmdConnectState()!=ConnState.CONNECT){
					authLoginLock.wait(1000*30);
				}
			}
			retMsg[0] = 20001;
			
			//检测网络
			if(CommunicatorManager.getInstance().getCmdConnectState()!=ConnState.CONNECT){
				// Still unconnected after the wait gives -1 under status 20001.
				retMsg[1] = -1;
				return retMsg;
			}
			
			//检测登陆是否超过三次
			if(!this.checkPasswordErrorTimes(user.getUserName())){
				retMsg[1] = -100;
				return retMsg;
			}
			
			UserManagerPrx userPrx = (UserManagerPrx)CommunicatorManager.getInstance().getCmdIceProxy("lordavik.usermanager");
			if(userPrx==null){
				retMsg[1] = -1;
				return retMsg;
			}
			
			Object[] dealPwdResult = this.getChallengeCodeAndEncodePwd(userPrx, user.getPassWord());
			int dealPwdRetCode = (Integer)dealPwdResult[0];
			if(dealPwdRetCode != 0){
				retMsg[1] = dealPwdRetCode;
				return retMsg;
			}
			
			String encodePwd = (String)dealPwdResult[1];
			String challageCode = (String)dealPwdResult[2];
			UIFLoginResponse loginResp = this.sendLoginToServer(userPrx, user.getUserName(), encodePwd, challageCode);
			// The same success handling as loginOnlineTaskFunc except that no last online login
			// time is saved, so the offline window check later sees an older or absent time.
			if(loginResp.retCode == 0){//登陆成功,用户激活
				
				//清空错误记录
				this.loginRecordMap.remove(user.getUserName());
				this.errorTimeMap.remove(user.getUserName());
				
				user.setUserId(loginResp.userID);
				user.setLastLoginTime(sdf.format(new Date()));
				UserDAO.saveUser(user);
				
				DeviceManager.getInstance().saveDeviceUserId(user.getUserName());
				
				userVoucher = loginResp.userVoucher;
                saveUserVoucherFile();
				userToken = loginResp.userToken;
                user.setUserToken(userToken);

                Log.info(TAG, "在线登陆成功后，得到了新token");

				currUser = user;
				userState = User.UserState.ONLINE_LOGIN;
				//发送广播	
				BroadcastSender.getInstance().sendUserSatateChangeBC(userState, User.StateChangeReason.User, user.getUserId());
			}else if(loginResp.retCode == 310){
				//登陆次数错误
				this.addUserErrorTime(user.getUserName());
			}
			
			retMsg[1] = loginResp.retCode;
		}catch(Exception e){
			Log.error(TAG, "AuthedLoginOnlineTask error!",e);
			// Covers an InterruptedException from the wait as well as any other runtime error.
			retMsg[1] = -2;
		}
		
		return retMsg;
	}
	
	/**
	 * Returns -1 when the device is not authorized or there is no link or proxy, -100 when locked
	 * out, a challenge error code, the server's retCode, or -2 when an exception is thrown. It
	 * runs and blocks on the caller's thread.
	 */
	@Override
	public int loginDirectly(User user) {
		Log.info(TAG, "loginDirectly()");
		
		try{
			// Stays -1 when the device is not authorized, because that branch only logs.
			int retCode = -1;
			
			DeviceAuthedFlag authFlag = DeviceModule.getInstance().checkDeviceAuthed();
			if(authFlag != DeviceAuthedFlag.DEVICE_AUTHED){
				Log.error(TAG, "网络连接不可用");
			}else{
				// Waits for at most 5 s and only while the link is still connecting; if the state
				// is already failed or connected there is no wait.
				if(CommunicatorManager.getInstance().getCmdConnectState()==ConnState.CONNECTING){//还在连接服务器中，等待
					synchronized (loginDirectlyLock) {
						loginDirectlyLock.wait(1000*5);
					}
				}
				
				// The state is read again after the wait, since the wait can end by timeout as
				// well as by notify.
				if(CommunicatorManager.getInstance().getCmdConnectState()!=ConnState.CONNECT){
					retCode = -1;
				}else if(!this.checkPasswordErrorTimes(user.getUserName())){
					retCode =  -100;
				}else{
					UserManagerPrx userPrx = (UserManagerPrx)CommunicatorManager.getInstance().getCmdIceProxy("lordavik.usermanager");
					if(userPrx==null){
						retCode =  -1;
					}else{
						Object[] dealPwdResult = this.getChallengeCodeAndEncodePwd(userPrx, user.getPassWord());
						int dealPwdRetCode = (Integer)dealPwdResult[0];
						if(dealPwdRetCode!=0){
							retCode =  dealPwdRetCode;
						}else{
							String encodePwd = (String)dealPwdResult[1];
							String challageCode = (String)dealPwdResult[2];
							UIFLoginResponse loginResp = this.sendLoginToServer(userPrx, user.getUserName(), encodePwd, challageCode);
							if(loginResp.retCode == 0){//登陆成功,用户激活
								
								//清空错误记录
								this.loginRecordMap.remove(user.getUserName());
								this.errorTimeMap.remove(user.getUserName());
								
								user.setUserId(loginResp.userID);
								user.setLastLoginTime(sdf.format(new Date()));
								UserDAO.saveUser(user);
								
								DeviceManager.getInstance().saveDeviceUserId(user.getUserName());
								userVoucher = loginResp.userVoucher;
                                saveUserVoucherFile();
								userToken = loginResp.userToken;
                                user.setUserToken(userToken);

                                Log.info(TAG, "在线登陆成功后，得到了新token");

                                currUser = user;
								userState = User.UserState.ONLINE_LOGIN;
								//发送广播	
								BroadcastSender.getInstance().sendUserSatateChangeBC(userState, User.StateChangeReason.User, user.getUserId());
							}else if(loginResp.retCode == 310){
								//登陆次数错误
								this.addUserErrorTime(user.getUserName());
							}
							
							retCode = loginResp.retCode;
						}
					}
					
				}
			}
			
			return retCode;
		}catch(Exception e){
			Log.error(TAG, "loginDirectly error!",e);
			return -2;
		}
	}
	
	
	/**
	 * 认证登陆
	 * @return 设备认证结果码
	 */
	int authLoginOnlineTaskFunc(User user){
		Log.info(TAG, "authLoginOnlineTaskFunc("+user.getUserName()+")");
		
		// Returns DeviceManager's code as is; authLoginOnline treats any non-zero value as an
		// authorization failure.
		return DeviceManager.getInstance().requestDeviceAuthDirectly(user.getUserName(),user.getPassWord());
	}


	public User getUserByUserName(String userName) {
		return UserDAO.getUserByName(userName);
	}


	/**
	 * Queues loginForOnlineTaskFunc, the variant whose 310 handling also ends any existing
	 * session.
	 */
	public void LoginForOnline(User user, DEngineCallBack callBack) {
		Log.info(TAG, "LoginForOnline("+user.getUserName()+")");
		LoginForOnlineTask task = new LoginForOnlineTask(this,user,callBack);
		this.taskRunner.addTask(task);
	}
	

	/**
	 * Like loginOnlineTaskFunc, but a 310 also logs out and clears any current session before
	 * counting the failure. The broadcast is sent before the timer stops here, the reverse of the
	 * other 310 paths.
	 */
	void loginForOnlineTaskFunc(User user, DEngineCallBack callBack){
		Log.info(TAG, "loginOnlineTaskFunc("+user.getUserName()+")");
		
		//检测网络
		if(CommunicatorManager.getInstance().getCmdConnectState()!=ConnState.CONNECT){
			callBack.callBack(-1,null);
			return;
		}
		
		//检测登陆是否超过三次
		if(!this.checkPasswordErrorTimes(user.getUserName())){
			callBack.callBack(-100,null);
			return;
		}
		
		UserManagerPrx userPrx = (UserManagerPrx)CommunicatorManager.getInstance().getCmdIceProxy("lordavik.usermanager");
		if(userPrx==null){
			callBack.callBack(-1,null);
			return;
		}
		
		Object[] dealPwdResult = this.getChallengeCodeAndEncodePwd(userPrx, user.getPassWord());
		int dealPwdRetCode = (Integer)dealPwdResult[0];
		if(dealPwdRetCode != 0){
			callBack.callBack(dealPwdRetCode,null);
			return;
		}
		
		String encodePwd = (String)dealPwdResult[1];
		String challageCode = (String)dealPwdResult[2];
		UIFLoginResponse loginResp = this.sendLoginToServer(userPrx, user.getUserName(), encodePwd, challageCode);
		if(loginResp.retCode == 0){//登陆成功,用户激活
			//清空错误记录
			this.loginRecordMap.remove(user.getUserName());
			this.errorTimeMap.remove(user.getUserName());
			
			user.setUserId(loginResp.userID);
			user.setLastLoginTime(sdf.format(new Date()));
			UserDAO.saveUser(user);
			
			//保存最近的在线登陆时间
			user.setLastOnlineLoginTime(String.valueOf(System.currentTimeMillis()));
			UserDAO.saveUserLastOnlineLoginTime(user.getUserName(),user.getLastOnlineLoginTime());

			DeviceManager.getInstance().saveDeviceUserId(user.getUserName());
			
			userVoucher = loginResp.userVoucher;
            saveUserVoucherFile();
			userToken = loginResp.userToken;
            user.setUserToken(userToken);

            Log.info(TAG, "在线登陆成功后，得到了新token");

			currUser = user;
			userState = User.UserState.ONLINE_LOGIN;	
			//发送广播	
			BroadcastSender.getInstance().sendUserSatateChangeBC(userState, User.StateChangeReason.User, user.getUserId());
		}else if(loginResp.retCode == 310){
			//登陆次数错误
			// 如果用户已经登录，则通知更新老模块登出
			android.util.Log.e("Engine.User","password Error");
			AppModule.getInstance().setUpdateEndFlag(true);

			// 在线用户登录的情况下，通知服务器，用户已注销
			if(userState == User.UserState.ONLINE_LOGIN){
				// The logout is sent with the old session's user and voucher, before they are
				// cleared below.
				getInstance().sendLogoutToServer(currUser.getUserId(),userVoucher);
			}
			// 清除关于用户的所有痕迹
			userVoucher = null;
			userToken = null;
			currUser = null;
			userState = User.UserState.NO_USER;
			DeviceManager.getInstance().saveDeviceUserId(null);

			// 发出广播
			BroadcastSender.getInstance().sendUserSatateChangeBC(userState, User.StateChangeReason.PwdError, null);
			// 停止刷新token定时器
			stopRefreshTokenTimer();
			// The name comes from the user argument, since currUser was cleared above.
			this.addUserErrorTime(user.getUserName());
		}
		
		callBack.callBack(loginResp.retCode, null);
	}

	@Override
	public String getUserIdByName(String name) {
		User user = UserDAO.getUserByName(name);
		// Returns an empty string, not null, for an unknown name.
		return user==null?"":user.getUserId();
	}
	
	@Override
	public boolean checkUserPassword(String name, String pwd) {
		// The same plain-or-MD5 comparison as loginOfflineTaskFunc, but with no side effects:
		// failures are not counted and the session is unchanged.
		boolean result = false;
		
		//根据用户名，从数据库中取用户信息
		User saveUser = UserDAO.getUserByName(name);
		if(saveUser!=null){	
			if(saveUser.getPassWord() == null){//表示没有密码，获取md5加密后的密码
				// If hashing throws, this placeholder is what gets compared, so the check fails.
				String pwdMD5 = "-------------------";
				try{
					pwdMD5 = MD5.getHexMD5Str(pwd);
				}catch(Exception e){
					Log.error(TAG, "", e);
				}
				if(saveUser.getPassWordMD5().equals(pwdMD5)){
					result = true;
				}		
			}else{			
				if(saveUser.getPassWord().equals(pwd)){//密码匹配			
					result = true;
				}
			}
		}
		
		return result;	
	}


	@Override
	public UserPwdAuthMode getCurrentUserAuthMode() {
		// Starts at the default mode and is updated by each successful challenge and each offline
		// login.
		return this.currAuthMode;
	}
	
	@Override
	public boolean getAutoLogin() {
		// Throws instead of returning a default when nobody is logged in.
		if(this.currUser==null){
			throw new RuntimeException("currUser is null!");
		}
		
		return this.currUser.isAutoLogin();
	}


	@Override
	public void setUserAutoLogin(boolean isAutoLogin) {
		Log.info(TAG, "setUserAutoLogin("+isAutoLogin+")");
		
		if(this.currUser==null){
			throw new RuntimeException("currUser is null!");
		}
		
		this.currUser.setAutoLogin(isAutoLogin);
		// The change is written back with the whole current user record, not just the flag.
		UserDAO.saveUser(this.currUser);
	}

	@Override
	public void setUserAutoLogin(String username, boolean isAutoLogin) {
		Log.info(TAG, "setUserAutoLogin("+username+","+isAutoLogin+")");
		// Updates only the stored record, so a logged-in currUser with this name keeps its old
		// in-memory flag.
		UserDAO.saveUserAutoLogin(username, isAutoLogin);
	}

	@Override
	public User getUserByID(String userID) {
		return UserDAO.getUserByID(userID);
	}


	/**
	 * A synchronous query that quietly does nothing when there is no link, no proxy or no
	 * logged-in user; failures are only logged.
	 */
	@Override
	public void refreshUserInfoFromServer() {
		Log.info(TAG, "refreshUserInfoFromServer()");
		
		if(CommunicatorManager.getInstance().getCmdConnectState()!=ConnState.CONNECT){
			//检测网络,没网络则什么也不做
			return;
		}

		UserManagerPrx userPrx = (UserManagerPrx)CommunicatorManager.getInstance().getCmdIceProxy("lordavik.usermanager");
		if(userPrx==null){
			//prx异常,则什么也不做
			return;
		}
		
		// Captured before the blocking call so the reply can be matched to the user it was
		// requested for.
		String userID = this.getCurrUserID();
		if(userID==null){
			//未激活，则什么也不做
			return;
		}
		
		QueryUserInfoRequest req = new QueryUserInfoRequest();
		req.deviceID = DeviceManager.getInstance().getDeviceID();
		req.userID = userID;
		req.userVoucher = userVoucher;
		
		QueryUserInfoResponseHolder rspHolder = new QueryUserInfoResponseHolder();
		try{
			// Blocks the caller until the server replies or the call throws.
			userPrx.queryUserInfo(req, rspHolder);
			QueryUserInfoResponse resp = rspHolder.value;
			Log.info(TAG, "refreshUserInfoFromServer retCode:"+resp.retCode);
			if(resp.retCode == 0){
				Log.info(TAG, "userName:"+ resp.userName);
				//更新当前用户
				if(userID.equals(this.getCurrUserID())){
					// currUser is updated only if the same user is still logged in when the reply
					// arrives; otherwise only the stored record below is updated.
					this.currUser.setUserRealName(resp.userName);
					this.currUser.setStaffNo(resp.staffNo);
					this.currUser.setEmail(resp.staffEmail);
					this.currUser.setPhone(resp.staffPhone);
					this.currUser.setServerStatus(resp.userStatus);
					this.currUser.setRegDate(resp.regDate);
				}
				//更新到数据库
				User user = new User();
				// The record holds only the ID and server fields, so UserDAO.saveUserServerInfo
				// receives no password or login data.
				user.setUserId(userID);
				user.setUserRealName(resp.userName);
				user.setStaffNo(resp.staffNo);
				user.setEmail(resp.staffEmail);
				user.setPhone(resp.staffPhone);
				user.setServerStatus(resp.userStatus);
				user.setRegDate(resp.regDate);
				
				UserDAO.saveUserServerInfo(user);
			}
		}catch(Exception e){
			Log.error(TAG, "refreshUserInfoFromServer failed!",e);
			if(e instanceof TimeoutException || e instanceof ConnectionLostException){
				CommunicatorManager.getInstance().notifyCommToServerFailed();
			}
		}
	}

	
	/*
	 * 以时间戳的方式做一个伪心跳：
	 * 	1.以timerTask的方式做一个timer，在线登陆成功后开启，注销或切换到离线登陆后停止，检测频率为5分钟，间隔默认20分钟(可配置)
	 * 	2.每次检测当前的时间戳，如果跟最后一次登陆的时间戳相差超过间隔(不足则不作处理)
	 * 	3.调用refreshUserToken方法，重新获取/刷新token、userVoucher信息
	 */
	Timer timer;
	/**
	 * Epoch milliseconds of the last timer start, meaning the last successful server login while
	 * refresh is enabled. It is 0 when the timer is stopped or was never started, and both timeout
	 * checks skip that case.
	 */
	private long lastLogin2ServerTime = 0;
	
	@Override
	public void refreshUserToken(User user, DEngineCallBack callBack) {
		Log.info(TAG, "refreshUserToken("+user.getUserName()+")");
		// refreshUserTokenFunc always calls its callback, so a no-op is put in place for
		// timer-driven refreshes that pass null.
		if(callBack == null){//定时刷新时不需要回调
			callBack = new DEngineCallBack(){
				@Override
				public void callBack(int retCode, Object result) {
				}
			};
		}
		RefreshUserTokenTask task = new RefreshUserTokenTask(this,user,callBack);
		this.taskRunner.addTask(task);
	}
	
	
	/**
	 * Refreshes by doing a full challenge and login again. Success replaces voucher and token, and
	 * a 310 ends the session like a password error; other failures only log, and the old
	 * credentials stay.
	 */
	void refreshUserTokenFunc(User user, DEngineCallBack callBack){
		Log.info(TAG, "refreshUserTokenFunc("+user.getUserName()+")");

		//检测网络是否正常
		if(CommunicatorManager.getInstance().getCmdConnectState() != ConnState.CONNECT){
			callBack.callBack(-1, null);
			return;
		}

		//检测登陆是否超过三次
		if(!this.checkPasswordErrorTimes(user.getUserName())){
			callBack.callBack(-100,null);
			return;
		}
		

		UserManagerPrx userPrx = (UserManagerPrx)CommunicatorManager.getInstance().getCmdIceProxy("lordavik.usermanager");
		if(userPrx==null){
			callBack.callBack(-1,null);
			return;
		}
		
		Object[] dealPwdResult = this.getChallengeCodeAndEncodePwd(userPrx, user.getPassWord());
		int dealPwdRetCode = (Integer)dealPwdResult[0];
		if(dealPwdRetCode != 0){
			callBack.callBack(dealPwdRetCode,null);
			return;
		}
		
		String encodePwd = (String)dealPwdResult[1];
		String challageCode = (String)dealPwdResult[2];
		// On success sendLoginToServer itself restarts the refresh timer and resets
		// lastLogin2ServerTime.
		UIFLoginResponse loginResp = this.sendLoginToServer(userPrx, user.getUserName(), encodePwd, challageCode);
		if(loginResp.retCode == 0){
			//登陆成功
			Log.info(TAG, " ====================刷新token之前 ==================== ");
			
			//更新token、userVoucher
			this.userVoucher = loginResp.userVoucher;
            saveUserVoucherFile();

            this.userToken = loginResp.userToken;
            user.setUserToken(this.userToken);
            // The passed user becomes currUser; the timer passes currUser, so this is normally the
            // same object.
            this.currUser = user;
			
			Log.info(TAG, " ====================刷新token之后 ==================== ");
			
		}else if(loginResp.retCode == 310){
			//登陆次数错误
			// 如果用户已经登录，则通知更新老模块登出
			android.util.Log.e("Engine.User","password Error");
			AppModule.getInstance().setUpdateEndFlag(true);
			// 在线用户登录的情况下，通知服务器，用户已注销
			if(userState == User.UserState.ONLINE_LOGIN){
				getInstance().sendLogoutToServer(currUser.getUserId(),userVoucher);
			}
			// 清除关于用户的所有痕迹
			userVoucher = null;
			userToken = null;
			currUser = null;
			userState = User.UserState.NO_USER;
			DeviceManager.getInstance().saveDeviceUserId(null);
			// 停止刷新token定时器
			stopRefreshTokenTimer();
			// 发出广播
			BroadcastSender.getInstance().sendUserSatateChangeBC(userState, User.StateChangeReason.PwdError, null);
			this.addUserErrorTime(user.getUserName());
		}else{
			Log.error(TAG, "refreshUserTokenFunc failed >> "+ loginResp.retCode);
		}
		// Every path that gets a server response ends here with the server's retCode; the early
		// returns above give -1, -100 or a challenge code.
		callBack.callBack(loginResp.retCode, null);
	}
	
	/**
	 * 启动定时器
	 */
	void startRefreshTokenTimer(){
		// The whole timer feature is governed by Engine config userToken.refreshTokenFlag, off by
		// default; when it is off neither start nor stop does anything.
		boolean refreshTokenFlag = Config.getInstance().getMoudle("Engine").getBooleanItem("userToken.refreshTokenFlag", false);
		if(refreshTokenFlag){
			Log.info(TAG, "startRefreshTokenTimer");
			
			// An earlier timer is cancelled first so that only one refresh timer runs at a time.
			if(timer != null){
				timer.cancel();
				timer = null;
				lastLogin2ServerTime = 0;
			}
			// Each start sets the base time again, so every successful server login restarts the
			// timeout.
			lastLogin2ServerTime = System.currentTimeMillis();//第一次登陆到服务器的时候记录下时间
			
			timer = new Timer();
			// The check runs at once and then every 300 000 ms (5 minutes). With the default
			// 20-minute timeout the first refresh is queued at the tick where 1 200 000 ms have
			// passed, about 20 minutes after login.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					Log.info(TAG, "check refresh token ...");
					
					int tokenTimeout = Config.getInstance().getMoudle("Engine").getIntItem("userToken.tokenTimeout", 20);
					Log.debug(TAG, "tokenTimeout >> "+ tokenTimeout);
					
					// The refresh is queued on the runner; the timer thread does not log in
					// itself.
					if(lastLogin2ServerTime!=0 && (System.currentTimeMillis()-lastLogin2ServerTime)>=(60*1000*tokenTimeout)){
						refreshUserToken(currUser, null);
					}
				}
			}, 0, 1000*60*5);
		}
	}
	
	/**
	 * 停止定时器
	 */
	void stopRefreshTokenTimer(){
		// This check must read the same config as the start method; if the flag changes between
		// start and stop, a started timer is left running.
		boolean refreshTokenFlag = Config.getInstance().getMoudle("Engine").getBooleanItem("userToken.refreshTokenFlag", false);
		if(refreshTokenFlag){
			Log.info(TAG, "stopRefreshTokenTimer");
			if(timer != null){
				timer.cancel();
				timer = null;
			}
			// Resetting to 0 also stops dealConnStateChangeTaskFunc from queuing a token refresh.
			lastLogin2ServerTime = 0;
		}	
	}
	
	/**
	 * Handles only user-state broadcasts that carry no state; those go to loginOutCurrentUser,
	 * which acts only on a Timeout reason.
	 */
	private class UserStateChangedReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("evteRel.userStateChange")){
				UserState userState = (UserState) intent.getSerializableExtra("evteRel.userState");
				// The local userState here hides the field of the same name, so the null test
				// looks only at the intent's extra.
				if(userState == null){
					Log.error(TAG, "receiver a broadcast:"+intent.getAction());	
					loginOutCurrentUser(intent);
				}
			}
			
		}		
	}
}
