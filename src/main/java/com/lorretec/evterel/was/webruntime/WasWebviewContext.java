/*
 * Holds per-WebView data: the user and app ID fixed at construction, replaceable app runtime info,
 * a screen orientation flag and a name-to-object parameter map. The user getters return null when
 * no user was given. The map is a plain HashMap, so it is unsynchronized and keyed by exact name.
 */
package com.lorretec.evterel.was.webruntime;

import android.content.res.Configuration;

import com.lorretec.common.config.Config;
import com.lorretec.evterel.engine.interfaceLayer.bean.user.User;
import com.lorretec.evterel.was.app.AppRuntimeInfo;

import java.util.HashMap;

/**<br/>
 * Was的Webview的数据上下文
 * */
public class WasWebviewContext {
	private HashMap<String,Object> map;
	private String appID;
	private User user;
	/**横竖屏标志*/
	private int screenOrientation;
	/**当前APP的信息*/
	private AppRuntimeInfo runtime;
	
	public WasWebviewContext(User user,String appID,AppRuntimeInfo runtime){
		// Starts from the Engine config item WasViewDefaultOrient, or portrait when that item is
		// absent.
		screenOrientation = Config.getInstance().getMoudle("Engine").getIntItem("WasViewDefaultOrient",Configuration.ORIENTATION_PORTRAIT);
		this.appID = appID;
		this.user = user;
		this.map = new HashMap<String,Object>();
		this.runtime = runtime;
	}
	
	/** 获取AppID*/
	public String getAppID(){
		return this.appID;
	}
	
	public String getUserID(){
		return user == null?null:user.getUserId();
	}
	
	public String getUserName(){
		return user == null?null:user.getUserName();
	}
	
	public String getUserNName(){
		return user == null?null:user.getUserRealName();
	}
	
	public AppRuntimeInfo getRuntime() {
		return runtime;
	}

	public void setRuntime(AppRuntimeInfo runtime) {
		this.runtime = runtime;
	}

	public String getUserToken(){
		return user == null?null:user.getUserToken();
	}
	
	public void setParam(String name,Object val){
		this.map.put(name, val);
	}
	
	public Object getParam(String name){
		return this.map.get(name);
	}
	
	/**
	 * Returns the removed value, or null if there was none; WasWebviewClient uses this to consume
	 * the one-time __onCreateEventData.
	 */
	public Object removeParam(String name){
		return this.map.remove(name);
	}
	
	/**
	 * 当前容器的屏幕方向
	 * 此标志告诉容器Webview需要显示的方向
	 * 而不是直接影响webview的显示方向
	 * <li>{@link Configuration#ORIENTATION_LANDSCAPE}</li>
	 * <li>{@link Configuration#ORIENTATION_PORTRAIT}</li>
	 * */
	public int getScreenOrientation(){
		return screenOrientation;
	}
	
	/**
	 * 设置当前webview需要显示的方向
	 * @param orientation
	 * */
	public void setScreenOrientation(int orientation){
		this.screenOrientation = orientation;
	}
}
