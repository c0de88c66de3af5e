/*
 * Bridges WebView callbacks into WasWebview and prepares each finished page for Was script. On
 * page finish, it notifies observers on a new thread and injects the engine's Was script, then
 * user, device, app and network info. It then dispatches EasyMIJSBridgeReady, fills appUserID from
 * a background lookup, and fires onCreate and onResume if creation data is pending. Page start and
 * error callbacks pass straight to WasWebview's page observer, and SSL errors cancel the request.
 * shouldOverrideUrlLoading turns sms:, tel: and mailto: links into plugin calls or an email
 * chooser.
 */
package com.lorretec.evterel.was.webruntime;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorretec.common.log.Log;
import com.lorretec.evterel.aidl.AidlManager;
import com.lorretec.evterel.engine.modal.device.DeviceInfo;
import com.lorretec.evterel.was.app.AppRuntimeInfo;
import com.lorretec.evterel.was.plugin.PluginManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 工作区WebviewClient辅助类，该类用于支持Was
 * */
public class WasWebviewClient extends WebViewClient {
	private static final String TAG = "WebRuntime";
	private WasWebview webview;
	/**
	 * Static and shared by all instances; built on first use and reused for the life of the
	 * process.
	 */
	private static String deviceJS = null;
	
	public WasWebviewClient(WasWebview webview){
		this.webview = webview;
	}
	
	/**获取所有设备信息*/
	private static String buildDeviceJS(){
		if(deviceJS == null){
			StringBuffer sb = new StringBuffer();
			sb.append("Was.deviceInfo={");
			sb.append("os:'");
			sb.append(DeviceInfo.getOS());
			sb.append("',type:'");
			sb.append(DeviceInfo.getDevType());
			sb.append("',pixel:'");
			sb.append(DeviceInfo.getPixel());
			sb.append("',osVersion:'");
			sb.append(DeviceInfo.getAndroidOsVersion());
			sb.append("',manufatory:'");
			sb.append(DeviceInfo.getManufatory());
			sb.append("',osModel:'");
			sb.append(DeviceInfo.getOsModel());
			sb.append("'};");
			deviceJS =  sb.toString();
		}
		return deviceJS;
	}
	
	
	@Override
	public void onPageFinished(WebView view, final String url) {
		Log.info(TAG,"onPageFinished url >> "+url);
		
		// Notification runs on a fresh thread, so observer callbacks arrive off the main thread
		// and may run before or after the scripts below.
		Thread t = new Thread(){
			@Override
			public void run() {
				webview.notifyLoadPageFinish(url);
			}
		};
		t.start();
		/**
		 * 注入Javascript包
		 * */
		webview.execJS(WasEngine.getInstance().getWasJSContent());
		// The engine script is queued first; the info script then keeps any Was object it defined
		// because of its typeof guard.
		WasWebviewContext wasWebviewContext = webview.getContext();
		//用户信息
		final String userID = wasWebviewContext.getUserID();
		String loginName = wasWebviewContext.getUserName();//用户登录名称
		String userName = wasWebviewContext.getUserNName();//用户昵称
		String token = wasWebviewContext.getUserToken();
		if(token == null){
			token = "";
		}
		//应用ID
		final String appID = wasWebviewContext.getAppID();
		
		// Creates an empty Was object only when none exists, so the assignments below work either
		// way.
		String js = "\uFEFF"+"if (typeof Was === \"undefined\") Was={};";
		String injectToken = "";
		if(checkInjectURL(url)){
			Log.error("DEV", "需要注入token");
			injectToken = "',token:'" + token;
		}
		//注入用户信息
		if(userName == null){
			userName = "";
		}
		// A null userName is replaced by an empty string first, giving userName:''. A null
		// loginName goes through escapeJSString and becomes loginName:'null'.
		String userInfoJS = "Was.userInfo={userID:'"+userID+injectToken+"',userName:'"+escapeJSString(userName)+"',loginName:'"+escapeJSString(loginName)+"'};";
		
		
		
		//注入应用信息
		AppRuntimeInfo app = wasWebviewContext.getRuntime();
		// Runtime info must be non-null here, since getName is called on it directly.
		String appInfoJS = "Was.appInfo={appID:'"+appID+"',name:'"+app.getName()+"',code:'"+app.getAppCode()+"'};";
		//注入设备信息
		webview.execJS(js+buildDeviceJS()+userInfoJS+appInfoJS+
			"Was.netState="+WasEngine.getInstance().getNetState()+";");
		// Fires a bubbling, non-cancelable EasyMIJSBridgeReady DOM event after the info scripts
		// are queued, so listeners find Was populated.
		String event = "(function(){var event = document.createEvent('Events');" +
				"event.initEvent('EasyMIJSBridgeReady',true,false);" +
				"document.dispatchEvent(event);})();";
		webview.execJS(event);
		
		//获取AppAccount
		Thread t1 = new Thread(){
			@Override
			public void run() {
				// Runs on its own thread, so execJS is reached off the main thread and goes
				// through WasWebview's handler. A null account sets appUserID to an empty string.
				String appUserID = AidlManager.getInstance().getAppAccount(appID);
				if(appUserID != null){
					webview.execJS("Was.userInfo[\"appUserID\"]='"+appUserID+"'");
				}else{
					webview.execJS("Was.userInfo[\"appUserID\"]=''");
				}
			}
		};
		t1.start();
		
		//如果存在OnCreate事件数据，触发OnCreate事件数据
		@SuppressWarnings("unchecked")
		Map<String,String> onCreateData = (Map<String,String>)webview.getContext().removeParam("__onCreateEventData");
		// removeParam consumes the data, so onCreate and onResume fire with it only on the first
		// page finish after it was set. fireEvent drops both unless the app registered for events.
		if(onCreateData != null){
			webview.fireEvent("onCreate", onCreateData);
			webview.fireEvent("onResume", onCreateData);
		}
		
	}
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		Log.info(TAG, "onPageStarted("+url+")");
		webview.notifyPageLoadStarted(url);
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		Log.info(TAG, "onReceivedError("+errorCode+")");
		webview.notifyPageLoadFailed(failingUrl,errorCode,description);
	}
	
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		// Every SSL error cancels the request without asking the user.
		handler.cancel();
	}
	
	/** 重载该方法，用于处理特殊的URL加载 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
//		通过cookieManager获取Cookie
		Log.debug(TAG, "shouldOverrideUrlLoading(" + url + ")");
		android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
		String cookie = cookieManager.getCookie(url);
		
		Log.error(TAG, "load一个url之前，先检查一下当前的 cookie >> " + (cookie == null ? "null" : "***"));
		if (checkCookieURL(url)) {
			
			Log.error("DEV", "需要设置cookie");
			
			String token = webview.getContext().getUserToken();
			String domainStr = "";
			
			android.webkit.CookieManager cm = android.webkit.CookieManager.getInstance();
			
			domainStr = getRootCookieURL(url);
			Log.error("DEV", "set cookie domain > " + domainStr);
			cm.setCookie(domainStr, token);
			
			android.webkit.CookieSyncManager.getInstance().sync();
		}
		
		boolean handled = false;

		// sms: and tel: take everything after their 4-character prefix as the number (tel:123
		// gives 123) and call the sms send or phone call plugin. Returning true keeps the WebView
		// from navigating.
		if (url.startsWith("sms:")) {
			String phone = url.substring(4);
			Log.debug(TAG, "phone number:" + phone);

			HashMap<String, String> paramM = new HashMap<String, String>();
			paramM.put("number", phone);
			PluginManager.getInstance().exec("sms", "send",
					paramM, null, webview, null);
			handled = true;
		} else if (url.startsWith("tel:")) {
			String phone = url.substring(4);
			Log.debug(TAG, "phone number:" + phone);

			HashMap<String, String> paramM = new HashMap<String, String>();
			paramM.put("number", phone);
			PluginManager.getInstance().exec("phone", "call",
					paramM, null, webview, null);
			handled = true;
		} else if (url.startsWith("mailto:")) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("message/rfc822"); 

			// Example: mailto:a@x;b@x?subject=Hi%20there&cc=c@x gives addresses [a@x, b@x],
			// subject Hi there and CC [c@x].
			String me = url.substring(7);
			String addressString = me;
			String queryString = null;

			int qm = me.indexOf('?');
			if (qm >= 0) {
				addressString = me.substring(0, qm);
				queryString = me.substring(qm + 1);
			}

			Log.debug(TAG, "addresses:" + addressString);
			Log.debug(TAG, "query:" + queryString);

			// 开始解析参数。

			String[] addresses = addressString.split(";");
			if (addresses != null && addresses.length > 0) {
				intent.putExtra(android.content.Intent.EXTRA_EMAIL, addresses);
			}

			if (queryString != null) {
				String[] qs = queryString.split("&");
				for (String s : qs) {
					int ind = s.indexOf('=');
					// Skips parts with no '=' and parts whose name is empty, i.e. '=' at index 0.
					if (ind <= 0) {
						continue;
					}

					String name = s.substring(0, ind);
					String value = s.substring(ind + 1);

					try {
						value = URLDecoder.decode(value, "utf-8");
					} catch (UnsupportedEncodingException e) {
						Log.error(TAG, "", e);
						continue;
					}

					if (name.equalsIgnoreCase("SUBJECT")) {
						intent.putExtra(android.content.Intent.EXTRA_SUBJECT,
								value);
					} else if (name.equalsIgnoreCase("BODY")) {
						intent.putExtra(android.content.Intent.EXTRA_TEXT,
								value);
					} else if (name.equalsIgnoreCase("CC")) {
						Log.debug(TAG, "CC:" + value);
						String[] ccs = value.split(";");
						if (ccs != null && ccs.length > 0) {
							intent.putExtra(android.content.Intent.EXTRA_CC,
									ccs);
						}
					} else if (name.equalsIgnoreCase("BCC")) {
						// 这种参数不支持。
					}
				}
			}
		
			// The chooser is started from the engine's activity context, which must be available
			// at this point.
			WasEngine.getInstance().getActivityContext()
					.startActivity(Intent.createChooser(intent, "发送邮件"));
		
			handled = true;
		}

		// Every other scheme returns false, so the WebView loads it itself.
		return handled;
	}
	
	/** 将字符串转换为可安全放入JS单引号字符串中的形式 */
	private static String escapeJSString(String s) {
		if (s == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
					|| c == ' ' || c == '_' || c == '.' || c == '-' || c == '@') {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}
	
	String getRootCookieURL(String url) {
		//设置cookie的根域名
		return "cookie-root.example";
	}
	
	private boolean checkCookieURL(String url) {
		// 当前不对任何URL设置cookie
		return false;
	}
	
	private boolean checkInjectURL(String url) {
		boolean isInjectToken = false;
		//文件　或　符合正则表达式 注入token;
		if(url.startsWith("file://")){
			isInjectToken = true;
		}else{
			Context applicationContext = WasEngine.getInstance()
					.getApplicationContext();
			SharedPreferences sp = applicationContext.getSharedPreferences(
					"config.prior.cache", Context.MODE_PRIVATE);
			String regExp = sp.getString("InjectToken.URL.RegExp", "");
			if (regExp == null || regExp.equals("")){
				//未配置正则表达式
				isInjectToken = false;
			}else {
				Pattern url_pattern = Pattern.compile(regExp);
				Matcher matcher = url_pattern.matcher(url);
				if(matcher.find()){
					isInjectToken = true;
				}
			}
		}
		return isInjectToken;
	}
}
