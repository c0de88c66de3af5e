/*
 * Holds one account's login data (identity, password with its MD5, profile fields, token and
 * saved-login flags) and passes it between Android components as a Parcel. setPassWord keeps
 * passWordMD5 in step with passWord. writeToParcel and the User(Parcel) constructor, reached
 * through CREATOR, must handle the fields in the same order. The nested enums name the login
 * kinds, the user states and the reasons a state changes.
 */
package com.lorretec.evterel.engine.interfaceLayer.bean.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorretec.common.crypto.MD5;
import com.lorretec.common.log.Log;

/**
 * 用户实体对象
 */
public class User implements Parcelable {
	private String userId; // 账号ID
	private String userName; // 用户帐号名
	private String passWord;
	/**
	 * Set by setPassWord from the plain password, or directly by setPassWordMD5. setPassWordMD5
	 * leaves passWord unchanged, so the two values can disagree.
	 */
	private String passWordMD5;
	private String lastLoginTime;
	private String lastOnlineLoginTime;
	/*登陆类型*/
	private LoginType loginType;
	private String userRealName; //用户真实姓名
	private String staffNo;
	private String email;
	private String phone;//手机
	private String regDate;//注册时间
	private String serverStatus;
	private String userToken;
	public String getUserToken() {
		return userToken;
	}
	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}
	private boolean isSavePassWord;
	private boolean autoLogin;
	/**
	 * Both getememberUSerName and isRemUserName return this same value.
	 */
	private boolean isRememberUSerName;
	public String getUserRealName() {
		return userRealName;
	}
	public boolean getememberUSerName(){
		return isRememberUSerName;
	}
	public String getStaffNo() {
		return staffNo;
	}
	public String getEmail() {
		return email;
	}
	public String getPhone() {
		return phone;
	}
	public String getRegDate() {
		return regDate;
	}
	public String getServerStatus() {
		return serverStatus;
	}
	public void setUserRealName(String userRealName) {
		this.userRealName = userRealName;
	}
	public void setStaffNo(String staffNo) {
		this.staffNo = staffNo;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setRegDate(String regDate) {
		this.regDate = regDate;
	}
	public void setServerStatus(String serverStatus) {
		this.serverStatus = serverStatus;
	}
	public String getLastLoginTime() {
		return lastLoginTime;
	}
	public void setLastLoginTime(String lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}
	public String getLastOnlineLoginTime() {
		return lastOnlineLoginTime;
	}
	public void setLastOnlineLoginTime(String lastOnlineLoginTime) {
		this.lastOnlineLoginTime = lastOnlineLoginTime;
	}
	/**
	 * Leaves every String and loginType null and every flag false until setters run.
	 */
	public User(){}
	
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
		// passWordMD5 holds the hex MD5 of the new password. If hashing throws, the error is only
		// logged and passWordMD5 keeps its earlier value while passWord changes.
		try {
			this.passWordMD5 = MD5.getHexMD5Str(passWord);
		} catch (Exception e) {
			Log.debug("Engine.User", "", e);
		}
	}
	
	public String getPassWordMD5() {
		return passWordMD5;
	}

	public void setPassWordMD5(String passWordMD5) {
		this.passWordMD5 = passWordMD5;
	}

	public LoginType getLoginType() {
		return loginType;
	}

	public void setLoginType(LoginType loginType) {
		this.loginType = loginType;
	}

	public boolean isSavePassWord() {
		return isSavePassWord;
	}
	public boolean isRemUserName(){
		return isRememberUSerName;
	}

	public void setSavePassWord(boolean isSavePassWord) {
		this.isSavePassWord = isSavePassWord;
	}

	public boolean isAutoLogin() {
		return autoLogin;
	}

	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}
	
	public void  setRememberUSerName(boolean isRememberUSerName){
		this.isRememberUSerName = isRememberUSerName;
	}
	
	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written into the Parcel.
		return 0;
	}
	
	/**
	 * Only OFFLINE_LOGIN gets its own code in writeToParcel; ONLINE_LOGIN and a null loginType are
	 * both written as 1.
	 */
	public static enum LoginType{
		ONLINE_LOGIN, OFFLINE_LOGIN;
	}

	/**
	 * UserState adds NO_USER alongside the two login kinds that LoginType also names.
	 */
	public enum UserState {
		NO_USER, 
		ONLINE_LOGIN, // 在线登录
		OFFLINE_LOGIN; // 离线登录
	}

	public enum StateChangeReason {
		User,
		Network, // 网络问题
		Server, // 服务器问题
		Timeout, //timeout
		PwdError // 密码错误
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields are written in a fixed order that User(Parcel) reads back one for one. Add, drop
		// or move a field in both places together. passWordMD5 and lastOnlineLoginTime are not
		// written, so a copy read from the Parcel has them null.
		dest.writeString(userId);
		dest.writeString(userName);
		dest.writeString(passWord);
		dest.writeString(lastLoginTime);
		dest.writeString(userRealName);
		dest.writeString(staffNo);
		dest.writeString(email);
		dest.writeString(phone);
		dest.writeString(regDate);
		dest.writeString(serverStatus);
		dest.writeString(userToken);
		// Each boolean is written as 1 or 0, and the Parcel constructor treats only 1 as true.
		dest.writeInt(isSavePassWord?1:0);
		dest.writeInt(autoLogin?1:0);
		dest.writeInt(isRememberUSerName?1:0);
		// A null loginType is written as 1 and so comes back as ONLINE_LOGIN. For example, a new
		// User() sent through a Parcel returns with ONLINE_LOGIN, not null.
		dest.writeInt(loginType==LoginType.OFFLINE_LOGIN?0:1);
	}
	
	public static final Parcelable.Creator<User> CREATOR = new Creator<User>() {
		
		@Override
		public User[] newArray(int size) {
			return new User[size];
		}
		
		@Override
		public User createFromParcel(Parcel source) {
			// Delegates to User(Parcel), which reads the fields in the order writeToParcel writes
			// them.
			return new User(source);
		}
	};
	
	/**
	 * Assigns fields directly instead of calling the setters, so the password read here is not
	 * hashed again through setPassWord.
	 */
	public User(Parcel pl){
		userId = pl.readString();
		userName = pl.readString();
		passWord = pl.readString();
		lastLoginTime = pl.readString();
		userRealName = pl.readString();
		staffNo = pl.readString();
		email = pl.readString();
		phone = pl.readString();
		regDate = pl.readString();
		serverStatus = pl.readString();
		userToken = pl.readString();
		isSavePassWord = (pl.readInt()==1);
		autoLogin = (pl.readInt()==1);
		isRememberUSerName = (pl.readInt()==1);
		// The value 0 maps to OFFLINE_LOGIN; any other int, not only 1, maps to ONLINE_LOGIN.
		loginType = (pl.readInt()==0?LoginType.OFFLINE_LOGIN:LoginType.ONLINE_LOGIN);
	}
}
