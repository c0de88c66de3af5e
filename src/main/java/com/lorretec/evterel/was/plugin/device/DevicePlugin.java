/*
 * Exposes device network queries and controls to the web runtime. doMethod builds a
 * DeviceNetWorkInfo on the application context for each call and dispatches on the method string.
 * Query branches pack "true"/"false" or type strings into a PluginResult and send it back with the
 * callback ID. The switching, settings and orientation branches, and unknown method names, send
 * nothing back.
 */
package com.lorretec.evterel.was.plugin.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.lorretec.common.log.Log;
import com.lorretec.evterel.was.plugin.Plugin;
import com.lorretec.evterel.was.plugin.PluginResult;
import com.lorretec.evterel.was.webruntime.WasEngine;
import com.lorretec.evterel.was.webruntime.WasWebview;
import com.lorretec.evterel.was.webruntime.WasWebviewContainer;

import java.util.Map;

public class DevicePlugin extends Plugin{

	private static final String TAG="Plugin";
	
	public DevicePlugin(){
		this.name="device";
	}

	@Override
	public void doMethod(String appID, String method, Map<String,String> args, String callbackID,WasWebview webview) {
		DeviceNetWorkInfo info=new DeviceNetWorkInfo(WasEngine.getInstance().getApplicationContext());
		Log.debug(TAG, "DevicePlugin.doMethod("+method+")");
		if("getSupportNetType".equals(method)){
			PluginResult r=new PluginResult();
			// netType picks one check ("_2G", "_3G" or "WIFI"); any other value sends error code
			// 9, and an absent one reports all kinds together.
			String netType = args.get("netType");
			android.util.Log.i(TAG, ">>"+netType);
			if(netType!=null){
				if(netType.equals("_2G")){
					// _2G is answered by whether mobile data is connected or connecting, not by
					// the network generation.
					if(info.isMobileDataOpened()){
						r.addParam("_2G", "true");
					}else{
						r.addParam("_2G", "false");
					}
					
					sendResult(callbackID, r,webview);
				}else if(netType.equals("_3G")){
					// When no network is connected, the result is sent with no _3G entry at all.
					if(info.getConnectedType()!=null){
						String connectedType = info.getConnectedType();
						if (connectedType.equals("3G")) {
							r.addParam("_3G", "true");
						} else {
							r.addParam("_3G", "false");
						}
					}
					sendResult(callbackID, r,webview);
				}else if(netType.equals("WIFI")){
					if(info.isWifiOpened()){
						r.addParam("WIFI", "true");
					}else{
						r.addParam("WIFI", "false");
					}
					sendResult(callbackID, r,webview);
				}else{
					sendError(callbackID, 9, "没找到可支持的网络",webview);
				}
			}else{
				// Without netType, the mobile generation picks the key and the mobile data state
				// picks its value; e.g. a 3G-capable device with data off gives _3G=false. Without
				// a SIM or a mobile network neither key appears, while WIFI is always present.
				String netInfoString = info.getDeviceNetTypeSurpport() ;
				if(!info.isMobileDataOpened()){

					if(netInfoString!=null){
						if(netInfoString.equals("2G")){
							r.addParam("_2G", "false");
						}else if(netInfoString.equals("3G")){
							r.addParam("_3G", "false");
						}
					}
				}else{

					if(netInfoString!=null){
						if(netInfoString.equals("2G")){
							r.addParam("_2G", "true");
						}else if(netInfoString.equals("3G")){
							r.addParam("_3G", "true");
						}
					}
				}
				if(info.isWifiOpened()){
					r.addParam("WIFI", "true");
				}else{
					r.addParam("WIFI", "false");
				}				
				sendResult(callbackID, r,webview);
			}
		}else if("getCurrentNetType".equals(method)){
			PluginResult r=new PluginResult();
			String netType=info.getConnectedType();
			if(netType!=null){
				r.addParam("netType", netType);
				sendResult(callbackID, r,webview);
			}else{
				// No active network, or one that is neither Wi-Fi nor mobile, is sent as an empty
				// string instead of being left out.
				r.addParam("netType", "");
				sendResult(callbackID, r,webview);
			}
		}else if("isWifiOpen".equals(method)){
			PluginResult r=new PluginResult();
			 final WifiManager mWifiMng = (WifiManager)WasEngine.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);  
			// Unlike the WIFI check above, this reports whether the radio is enabled, not whether
			// it is connected.
			r.addParam("isOpen", mWifiMng.isWifiEnabled()?"true":"false");
			sendResult(callbackID, r,webview);
		}else if("isMobileDataOpen".equals(method)){
			PluginResult r=new PluginResult();
			r.addParam("isOpen", info.isMobileDataOpened()?"true":"false");
			sendResult(callbackID, r,webview);
		}else if("showWirelessSetting".equals(method)){
			Intent intent = new Intent();  
			intent.setAction(Settings.ACTION_WIRELESS_SETTINGS);  
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The activity context is cast to Activity here, so it must be one for the settings
			// screen to open.
			Activity act = (Activity)WasEngine.getInstance().getActivityContext();
			act.startActivity(intent);  
		}else if("controlCellularData".equals(method)){
			String operation=args.get("operation");
			// Values other than "off" and "on" are ignored, and the switch's boolean outcome is
			// discarded, so the page gets no reply.
			if(operation.equals("off")){
				info.setMobileNetStop();
			}else if(operation.equals("on")){
				info.setMobileNetConnected();
			}
		}else if("controlWIFI".equals(method)){
			String operation=args.get("operation");
			if(operation.equals("off")){
				info.closeWifi();
				
			}else if(operation.equals("on")){
				info.openWifi();
			}
		}else if("setOrientation".equals(method)){
			String orientation = args.get("orientation");
			// Only "1" and "2" are handled; the activity container and the webview's own context
			// both receive the same value.
			if(orientation.equals("1")){
				((WasWebviewContainer)WasEngine.getInstance().getActivityContext()).setScreenOrientation(1);
				webview.getContext().setScreenOrientation(1);
			}else if(orientation.equals("2")){
				((WasWebviewContainer)WasEngine.getInstance().getActivityContext()).setScreenOrientation(2);
				webview.getContext().setScreenOrientation(2);
			}
		}
	}	
}
