/*
 * Lazily created singleton facade over the engine's user manager. The private constructor fetches
 * the UserManagerInterface from DEngineInterface once, and every later call is passed straight to
 * it, callbacks included. Only getRememberNameUsers and getCurrUserID add logic of their own,
 * filtering the user list and unwrapping the current user.
 */
package com.lorretec.evterel.portal.user;

import com.lorretec.evterel.engine.interfaceLayer.DEngineCallBack;
import com.lorretec.evterel.engine.interfaceLayer.DEngineInterface;
import com.lorretec.evterel.engine.interfaceLayer.UserManagerInterface;
import com.lorretec.evterel.engine.interfaceLayer.bean.user.User;

import java.util.ArrayList;

/**
 *1. 本类是用于处理用户管理模块
 */
public class UserModule {
	/**
	 * Built on the first getInstance call and reused after that, so the manager fetched in the
	 * constructor is the one used for the life of the process.
	 */
	private static UserModule instance = null;
	UserManagerInterface userMananger = null;
	private UserModule(){
		userMananger = DEngineInterface.getInstance().getUserManager();
	}
	public static UserModule getInstance(){
		if(instance == null){
			instance = new UserModule();
		}
		return instance;
	}
	
	public User[] getUsers(){
		return userMananger.getUsers();
	}
	/**
	 *获取记住账户名的用户
	 * @return
	 */
	public User[] getRememberNameUsers(){
		// Keeps the users whose getememberUSerName flag is true, in the manager's order; for three
		// users with only the second flagged, the result is a one-element array holding that user.
		User[] users = userMananger.getUsers();
		ArrayList<User> list = new ArrayList<User>();
		for (User u:users){
			if (u.getememberUSerName())
				list.add(u);
		}
		// Passing a correctly sized User array makes toArray return User[] rather than Object[];
		// with no flagged users it returns an empty array, never null.
		User[] rt = new User[list.size()];
		return list.toArray(rt);
	}
	
	public String getUserIdByName(String userName) {
		return userMananger.getUserIdByName(userName);
	}
	
	public User getCurrUser(){
		return userMananger.getCurrUser();
	}

	public String getCurrUserID(){
		// Returns null when there is no current user instead of throwing, so callers must check
		// before using the id.
		User user = this.getCurrUser();
		if (user != null) 
			return user.getUserId();
		return null;
	}
	
	public User.UserState getUserState(){
		return userMananger.getUserState();
	}
	
	public void loginOnline(User user, DEngineCallBack callBack){
		userMananger.loginOnline(user, callBack);
	}
	
	public void loginOffline(User user, DEngineCallBack callBack){
		userMananger.loginOffline(user, callBack);
	}
	
	public int[] authLoginOnline(User user){
		return userMananger.authLoginOnline(user);
	}
	
	public int loginDirectly(User user){
		return userMananger.loginDirectly(user);
	}
	
	public void logout(DEngineCallBack callBack){
		userMananger.logout(callBack);
	}
	
	public void change2OfflineLogin(DEngineCallBack callBack){
		userMananger.change2OfflineLogin(callBack);
	}
	
	public void change2OnlineLogin(DEngineCallBack callBack){
		userMananger.change2OnlineLogin(callBack);
	}
	
	public void modifyPassword(String oldPwd,String newPwd, DEngineCallBack callBack){
		userMananger.modifyPassword(oldPwd, newPwd, callBack);
	}
	/**
	 *刷新用户信息，在后台从服务器刷新
	 */
	public void refreshUserInfoFromServer(){
		userMananger.refreshUserInfoFromServer();
	}
}
