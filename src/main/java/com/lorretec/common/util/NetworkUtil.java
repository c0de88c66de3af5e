/*
 * Answers connectivity questions through ConnectivityManager: whether any network is connected,
 * which one it is, and whether the transfer type should be WIFI or ALL. Each call queries the
 * system service again, and nothing is cached.
 */
package com.lorretec.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lorretec.evterel.engine.interfaceLayer.TransferManagerInterface;

public class NetworkUtil {

	/**
	 * 用于判断是否是网络可用，返回true,false
	 */
	public static boolean CheckNetWork(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null)
			return false;
		NetworkInfo[] netinfo = cm.getAllNetworkInfo();
		if (netinfo == null)
			return false;
		// Returns on the first connected entry; a missing manager, a null list or no connected
		// network gives false.
		for (int i = 0; i < netinfo.length; i++) {
			if (netinfo[i].isConnected()) {
				return true;
			}
		}
		return false;
	}

	/***
	 * 获得已经连接的网络
	 */
	public static NetworkInfo getConnectedNetWork(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null)
			return null;
		NetworkInfo[] netinfo = cm.getAllNetworkInfo();
		if (netinfo == null)
			return null;
		// With several networks connected, the first one in the array's order is returned; the
		// result is null when none is connected.
		for (NetworkInfo ne : netinfo) {
			if (ne.isConnected()) {
				return ne;
			}
		}
		return null;
	}
	
    /** 
     * 获取当前的网络类型：WIFI已连接时返回WIFI，否则返回ALL
     */  
	public static  TransferManagerInterface.NetType getCurrentNetType(Context context) { 
        TransferManagerInterface.NetType type = null; 
        
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE); 

        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A device with no Wi-Fi info here leaves the state null, so the result is ALL.
        NetworkInfo.State wifiStat = wifiInfo == null ? null : wifiInfo.getState();  
        
        if (wifiStat == NetworkInfo.State.CONNECTED) {
            type = TransferManagerInterface.NetType.WIFI; 
        } else { 
        	type = TransferManagerInterface.NetType.ALL; 
        } 
        return type; 
}  
	
}
