/*
 * Reports and changes the device's network state through Android's ConnectivityManager,
 * TelephonyManager and WifiManager, each looked up from the stored Context on every call. Cellular
 * links are classed as "2G" or "3G" by their subtype, and getConnectedType builds on that to give
 * "WIFI", "2G", "3G" or null. Mobile-data switching first checks the current mobile state and that
 * the SIM is ready. It then reads and sets the data flag by reflection on the ConnectivityManager
 * instance, through the two private helpers at the end. Wi-Fi switching calls setWifiEnabled only
 * when the enabled state would actually change.
 */
package com.lorretec.evterel.was.plugin.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import java.lang.reflect.Method;

public class DeviceNetWorkInfo {
	private final String TAG = "DeviceNetWorkInfo";
	/**
	 * Every method looks up its system services through this context, so a null context makes each
	 * of them throw a NullPointerException.
	 */
	private Context context =null;
	public DeviceNetWorkInfo(Context context) {
		this.context = context;
	}
	
	/**
	 * 获取设备SUPPERT对应的网络类型
	 * @return
	 */
	public String getDeviceNetTypeSurpport(){
		// Scans every known network, not only the active one, so a result is possible even while
		// Wi-Fi carries the traffic; the last mobile-type entry in the array decides the value.
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netinfo = cm.getAllNetworkInfo();
		
		String netType = null;
		// With no network information at all the answer is null.
		if (netinfo == null)
            return null;
        else
        {
        	TelephonyManager tm1 = (TelephonyManager)(context.getSystemService(Context.TELEPHONY_SERVICE));
            boolean hasSIM = false;
            // Without a ready SIM the loop is skipped and null is returned.
            if(tm1.getSimState()==TelephonyManager.SIM_STATE_READY) hasSIM =true;        	
            if(hasSIM){
	            for (NetworkInfo info : netinfo) {
	            	Log.i(TAG, info.getTypeName());
	            	int type =info.getType();
	            	Log.i(TAG, "getType() >>"+info.getType());
	                // All five mobile variants (default, DUN, HIPRI, MMS, SUPL) count as cellular.
	                if(type==ConnectivityManager.TYPE_MOBILE || type==ConnectivityManager.TYPE_MOBILE_DUN || type==ConnectivityManager.TYPE_MOBILE_HIPRI || type==ConnectivityManager.TYPE_MOBILE_MMS ||type==ConnectivityManager.TYPE_MOBILE_SUPL )
	                {
	                	// CDMA, EDGE, GPRS, iDEN and 1xRTT map to "2G"; every other subtype falls
	                	// to "3G", e.g. UMTS or LTE, and so does an unknown one.
	                	if (info.getSubtype() ==TelephonyManager.NETWORK_TYPE_CDMA) {
	                        netType = "2G";
	                    } 
	                	else if (info.getSubtype() ==TelephonyManager.NETWORK_TYPE_EDGE) {
	                		netType = "2G";
	                    } 
	                	else if (info.getSubtype() ==TelephonyManager.NETWORK_TYPE_GPRS) {
	                		netType = "2G";
	                    } 
	                	else if (info.getSubtype() ==TelephonyManager.NETWORK_TYPE_IDEN) {
	                		netType = "2G";
	                    } else if (info.getSubtype() ==TelephonyManager.NETWORK_TYPE_1xRTT) {
	                		netType = "2G";
	                    }else {
	                        netType = "3G";
	                    }
	                }
	            }
            }
        }	
		return netType;
	}
	
	/**
	 * 判断设备当前连接的网络类型 2G,3G,WIFI,null
	 * @return
	 */
    public String getConnectedType() {
    	String netType = null;
        ConnectivityManager mConnectivityManager =(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        // Only the active network counts, and an absent or unavailable one gives null; any type
        // other than Wi-Fi or mobile also gives null, and for mobile the result can still be null
        // when the SIM is not ready.
        if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
        	Log.i(TAG, "current netWork is Available!");
        	int connectedType=mNetworkInfo.getType();
        	if(connectedType==ConnectivityManager.TYPE_WIFI){
        		netType = "WIFI";
        	}else if(connectedType==ConnectivityManager.TYPE_MOBILE){
        		netType = getDeviceNetTypeSurpport();
        	}
        }
        return netType;
    }
    
    /**
     * 当前活动网络是否为Wi-FI
     * @return
     */
    public boolean isWifiSurpport(){
    	// Starts true and is cleared unless an active network exists and is Wi-Fi; the empty
    	// branch keeps the true value.
    	boolean isSupport = true;
    	ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
    	if(activeNetInfo!=null){
    		if(activeNetInfo.getType()==ConnectivityManager.TYPE_WIFI){

    		}else{
    			isSupport =false;
    		}
    	}else{
    		isSupport =false;
    	}
    	return isSupport;
    }    
    
	/**
	 * Wi-FI是否开放
	 * @return
	 */
	public boolean isWifiOpened(){
    	boolean isWifiConnected =false;
    	// The Wi-Fi state is read only after the active network is confirmed as Wi-Fi, so Wi-Fi
    	// that is still connecting while mobile is active gives false.
    	if(isWifiSurpport()){
	    	ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    	NetworkInfo.State states = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
	    	if (states == NetworkInfo.State.CONNECTED || states == NetworkInfo.State.CONNECTING)
	    	{
	    		isWifiConnected = true ;
	    	}
    	}
		return isWifiConnected;	
	}	
	
	/**
	 * 3g/2g是否已经连接
	 * @return
	 */
	public boolean isMobileDataOpened(){
    	boolean isGprsConnected =false;
    	ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
    	// A device with no mobile NetworkInfo gives a null state, which matches neither
    	// comparison, so the result is false.
    	NetworkInfo.State states = mobileInfo == null ? null : mobileInfo.getState();
    	if (states == NetworkInfo.State.CONNECTED || states == NetworkInfo.State.CONNECTING)
    	{
    		isGprsConnected = true ;
    	}
		return isGprsConnected;	
	}
	
	/**
	 * 开启Wi-FI连接
	 */
	public void openWifi(){
    	
    	WifiManager mWifiManager =(WifiManager)context.getSystemService(Context.WIFI_SERVICE); 
    	 //判断wifi是否开启 
    	 if (!mWifiManager.isWifiEnabled()) { 
    	 mWifiManager.setWifiEnabled(true);  
    	 } 		
	}	
	
	/**
	 * 关闭Wi-FI
	 */
	public void closeWifi(){
    	
    	WifiManager mWifiManager =(WifiManager)context.getSystemService(Context.WIFI_SERVICE);
    	// setWifiEnabled is called only when the state would change.
    	if(mWifiManager.isWifiEnabled())
    		mWifiManager.setWifiEnabled(false);

	}

	/**
	 * 断开3G/2G连接
	 */
	public boolean setMobileNetStop(){
		boolean retrunValue=false;
		Object[] arg=null;
        boolean isMobileDataEnable=false;
        // Acts only while mobile data is connected or connecting; returns true only when the
        // reflected flag was on and the disable call ran without throwing.
        if(isMobileDataOpened()){
        	TelephonyManager tm = (TelephonyManager)(context.getSystemService(Context.TELEPHONY_SERVICE));
		    boolean hasSIM = false;
		    if(tm.getSimState()==TelephonyManager.SIM_STATE_READY) hasSIM =true;
		    // A missing or not-ready SIM shows a short toast and returns false before any
		    // reflection is tried.
		    if(!hasSIM){ 
		    	Toast.makeText(context , "SIM不存在或者SIM卡异常",Toast.LENGTH_SHORT).show();			    
		    	return retrunValue;
		    }
			try {
	            // arg is null here, so the lookup is for the getter with no parameters.
	            isMobileDataEnable = invokeMethod("getMobileDataEnabled",arg);
	            if (isMobileDataEnable) {	                
	            	invokeBooleanArgMethod("setMobileDataEnabled", false);
	                return true;
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	            return retrunValue;
	        }
        }
        return retrunValue;
	}	
	
	/**
	 * 开启3G/2g连接
	 */
	public boolean setMobileNetConnected(){
		boolean retrunValue=false;
		Object[] arg=null;
        boolean isMobileDataEnable=false;
        // Acts only while mobile is neither connected nor connecting; returns true only if the
        // flag read back false and the enable call succeeded.
        if(!isMobileDataOpened()){
        	TelephonyManager tm = (TelephonyManager)(context.getSystemService(Context.TELEPHONY_SERVICE));
		    boolean hasSIM = false;
		    if(tm.getSimState()==TelephonyManager.SIM_STATE_READY) hasSIM =true;
		    if(!hasSIM){ 
		    	Toast.makeText(context , "SIM不存在或者SIM卡异常", Toast.LENGTH_SHORT).show();			    
		    	return retrunValue;
		    }
			try {
	            isMobileDataEnable = invokeMethod("getMobileDataEnabled",arg);
	            if (!isMobileDataEnable) {	                
	            	invokeBooleanArgMethod("setMobileDataEnabled", true);
	                return true;
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	            return retrunValue;
	        }
        }        		
        return retrunValue;
	}	
	
	/**
	 * Looks up a public method on the runtime class of the ConnectivityManager and casts its
	 * result to Boolean. With a null arg the parameter list is empty; a non-null array would be
	 * matched as one parameter of the array's own class.
	 */
	private boolean invokeMethod(String methodName, Object[] arg) throws Exception{
        ConnectivityManager mConnectivityManager = 
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Class ownerClass = mConnectivityManager.getClass();
        Class[] argsClass = null;
        if (arg != null) {
            argsClass = new Class[1];
            argsClass[0] = arg.getClass();
        }
        Method method = ownerClass.getMethod(methodName, argsClass);
        Boolean isOpen = (Boolean)method.invoke(mConnectivityManager, arg);
        return isOpen;
    }
    
	/**
	 * The method is found by a primitive boolean parameter, so a variant taking Boolean would not
	 * match; invoke unboxes the value when it calls the method.
	 */
	private Object invokeBooleanArgMethod(String methodName, boolean value) throws Exception{
        ConnectivityManager mConnectivityManager = 
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Class ownerClass = mConnectivityManager.getClass();
        Class[] argsClass = new Class[1];
        argsClass[0] = boolean.class;
        Method method = ownerClass.getMethod(methodName, argsClass);
        return method.invoke(mConnectivityManager, value);
    }	
}
