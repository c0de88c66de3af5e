/*
 * Wraps one Android WebView for a Was app, service or widget. The constructor configures the
 * WebView's clients, JavaScript bridge, download interception, layer type and storage from engine
 * config and the app's runtime info. The installed WasWebviewClient and WasWebchromeClient call
 * back into the package-private notify methods. Those forward to the LoadObserver for the first
 * finished page only, and to the PageLoadObserver for every page. Script goes through execJS,
 * which runs it directly on the main thread and otherwise posts it to a Handler; sendEvent builds
 * escaped Was.fireEvent calls on top of it. destroy detaches the bridge and clients and nulls the
 * WebView, so no method that touches the WebView may be called afterwards.
 */
package com.lorretec.evterel.was.webruntime;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lorretec.common.config.Config;
import com.lorretec.common.log.Log;
import com.lorretec.common.log.Logger;
import com.lorretec.evterel.engine.interfaceLayer.bean.user.User;
import com.lorretec.evterel.was.app.AppLogger;
import com.lorretec.evterel.was.app.AppRuntimeInfo;

import java.util.Map;
import java.util.Set;

/**Was的WebView<br/>
 * WasWebview是WebView的封装，并提供了如下功能：
 * <ul>
 * <li>自动注入基础的Was JavaScript代码，如AppInfo/DeviceInfo等信息到Webview<li> 
 * <li>提供接口，用于向页面发送事件（触发JS事件）
 * <li>提供用于支持JavaScript调用插件的接口
 * <li>支持接口{@link WasWebview#setLoadObserver(LoadObserver)},在app应用的首页加载完成时进行通知
 * <li>支持对应用下载的监听处理
 * </ul>
 * */
public class WasWebview {
	private static final String TAG = "WebRuntime";
	
	private WebView webview;
	private WasWebviewContext context;
	private EventProcessor eventProcessor;
	private LoadObserver observer;
	private PageLoadObserver pageObserver;
	private AppLogger logger;
	/**app事件处理是否被注册了*/
	private boolean appEventProcessRegister = false;
	/**
	 * Latches after the first onLoadFinish, so the LoadObserver hears of one load however many
	 * pages finish later.
	 */
	private boolean isAlreadNotifyLoadObserver = false;
	private String nickName;
	private Mode mode;
	public static enum Mode{Application,Service,Widget};
	
	/**
	 * Handler's no-argument constructor binds to the looper of the constructing thread, so
	 * forwarded scripts reach the main thread only when this object was built there.
	 */
	private Handler mHandler;
	
	@SuppressWarnings("deprecation")
	public WasWebview(User user, String appID, Context androidContext, Mode mode,String nickName,AppRuntimeInfo runtime) {
		this.webview = new WebView(androidContext);
		
		//默认拦截下载，交由LoadObserver处理
		boolean interceptFileDownload = Config.getInstance().getMoudle("Engine").getBooleanItem("was.interceptFileDownload",true);
		if(interceptFileDownload) {
			webview.setDownloadListener(new DownloadListener(){
				@Override
				public void onDownloadStart(String url, String userAgent,
						String contentDisposition, String mimetype, long contentLength) {
					Log.debug(TAG,"onDownloadStart("+url+","+mimetype+","+contentLength+","+contentDisposition+","+userAgent+")");
					if(url.toLowerCase().startsWith("file://")){
						//本地文件，不处理
					}else{
						android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
						String cookie = cookieManager.getCookie(url);
						Log.debug(TAG,"cookie:"+(cookie == null ? "null" : "***"));
						// The observer field is read at download time, so one set later through
						// setLoadObserver still receives downloads.
						if(observer != null){
							observer.onDownloadStart(url,userAgent,contentDisposition,mimetype,contentLength,cookie);
						}
					}
				}
			});
		}
		
		webview.setWebViewClient(new WasWebviewClient(this));
		webview.setWebChromeClient(new WasWebchromeClient(this));
		//注册给JS提供的回调接口。
		webview.addJavascriptInterface(new JS2JavaProxy(this), "__js2java_proxy");
		this.mode = mode;
		this.nickName= nickName;
		mHandler = new MyHandler(); 
		//在3.0+版本，按配置设置硬件加速
		int version = Integer.valueOf(android.os.Build.VERSION.SDK_INT);
		if(version >= 11) {
			int isHardwareAccelerated = (runtime == null) ? 0 : runtime.getisHardwareAccelerated();
			if(0 == isHardwareAccelerated) {
				Log.info(TAG, "isHardwareAccelerated>>"+isHardwareAccelerated);
				
				webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			} else if(1 == isHardwareAccelerated) {
				Log.info(TAG, "isHardwareAccelerated>>"+isHardwareAccelerated);
				
				webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			}
		}
		//在3.0以下版本，关闭滚动条
		if(version < 11){
			webview.setVerticalScrollBarEnabled(false);
		}
		WebSettings setting = webview.getSettings();
		//启用JS
		setting.setJavaScriptEnabled(true);
		
		//是否支持缩放
		setting.setSupportZoom(true);
		//是否使用内置缩放控件
		setting.setBuiltInZoomControls(true);
		//是否启用AppCache
		boolean setting_appCache = Config.getInstance().getMoudle("Engine").getBooleanItem("was.appCache",false);
		
		// was.appCache is off unless configured. When on, the app cache is limited to 8 * 1024 *
		// 1024 = 8,388,608 bytes, stored in the app's private cache directory.
		if(setting_appCache){
			setting.setAppCacheEnabled(true);
			setting.setCacheMode(WebSettings.LOAD_DEFAULT);//该属性会使用默认模式＋AppCache细化来决定网页的缓存逻辑。
			setting.setAppCacheMaxSize(8 * 1024 * 1024);
			String appCacheDir = androidContext.getDir("cache", Context.MODE_PRIVATE).getPath();
			setting.setAppCachePath(appCacheDir);
		}else{
			setting.setAppCacheEnabled(false);
			setting.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存，仅从网络取数据
		}
		
		setting.setAllowFileAccess(true);// 设置允许访问文件数据
		setting.setPluginState(WebSettings.PluginState.ON);
		setting.setDomStorageEnabled(true);
		setting.setDatabaseEnabled(true);
		// Web SQL databases are kept in the app's private localstorage directory.
		String dbPath = androidContext.getDir("localstorage", Context.MODE_PRIVATE).getPath();
		Log.debug(TAG, "localstorage path:"+dbPath);
		setting.setDatabasePath(dbPath);
		
		// The clients installed above read this context only when a page event arrives, which is
		// after construction has finished.
		this.context = new WasWebviewContext(user,appID,runtime);
		
		this.eventProcessor = new EventProcessor(this);
		
		// The log name depends on the mode. For appID A1 and nickName n it is A1 for an
		// application, A1S_n for a service and A1W_n for a widget.
		boolean applog = Config.getInstance().getMoudle("Engine").getBooleanItem("was.applog",false);
		if(applog){
			if (mode == Mode.Application)
				logger = new AppLogger(appID);
			else if (mode == Mode.Service)
				logger = new AppLogger(appID+"S_"+nickName);
			else if (mode == Mode.Widget)
				logger = new AppLogger(appID+"W_"+nickName);
		}

		// Stores the user's token as a cookie for a fixed URL before any page is loaded, then
		// syncs the cookie store. user must be non-null here, because getUserToken is called on it
		// directly.
		android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
			String url = "portal.example";
			cookieManager.setCookie(
					url, user.getUserToken());
			Log.error(TAG, "loadUrl 之前  setCookie");
			Log.error(TAG, "url >> " + url);
			android.webkit.CookieSyncManager.getInstance().sync();
	
		
	}
	
	Logger getLogger(){
		// Returns null when was.applog is off or after destroy.
		return logger == null ? null:logger.getLogger();
	}
	
	/**
	 * 让应用注册以event方式调用的事件
	 */
	void registerEventProcess(){
		// Until this is called, fireEvent drops every event.
		this.appEventProcessRegister = true;
	}
	
	/**设置应用的完成通知监听者*/
	public void setLoadObserver(LoadObserver obj){
		this.observer = obj;
	}
	/**设置页面加载观察者*/
	public void setPageObserver(PageLoadObserver obj){
		pageObserver = obj;
	}
	
	public Mode getMode(){
		return this.mode;
	}
	
	public boolean isAlreadNotifyLoadObserver() {
		return isAlreadNotifyLoadObserver;
	}
	
	/** 获取Android WebView*/
	public WebView getWebview(){
		return this.webview;
	}
	
	/** 获取应用的上下文*/
	public WasWebviewContext getContext(){
		return this.context;
	}
	
	/**载入一个URL到WebView*/
	public void loadUrl(String url){
		webview.loadUrl(url);
	}
	
	private void execJSRealLogic(String js){
		Log.debug(TAG, "execJS("+js+")");
		try{
			// The javascript: prefix makes loadUrl evaluate the text in the current page instead
			// of navigating. Exceptions are logged and not rethrown.
			webview.loadUrl("javascript:"+js);
		}catch(Throwable e){
			Log.error(TAG, "execJS failed!",e);
		}
	}
	/**执行一段JS，不会等待该段JS执行完成才返回*/
	public void execJS(String js){
		// Off the main thread, the script is posted as message 1. MyHandler calls execJS again on
		// its looper, and when that looper is the main one the direct path is taken.
		if(Looper.myLooper() == Looper.getMainLooper()){
			execJSRealLogic(js);
		}else{
			//若执行的不是主线程，需要进行消息转发
			Message msg = mHandler.obtainMessage(1, js);
			mHandler.sendMessage(msg);
		}
	}
	
	/**
	 * 向应用发送一个通知事件 
<pre>
Was[interface].on("message", function (data) {
//receive message
});
</pre>
	 * @param event
	 * @param data 传递的参数
	 * */
	public void fireEvent(String event,Map<String,String> data){
		if(appEventProcessRegister)
			eventProcessor.fireEvent(event, data);
	}
	
	/**通知当前事件的处理情况**/
	public void notifyEventResult(int code){
		// Unlike fireEvent, this forwards even when no event processing was registered.
		eventProcessor.notifyEventResult(code);
	}
	
	/**页面加载完成时通知*/
	void notifyLoadPageFinish(String url){
		// The flag is set only when an observer exists, so a page that finishes before
		// setLoadObserver does not use up the one-time notice.
		if(isAlreadNotifyLoadObserver == false){
			if(observer != null){
				isAlreadNotifyLoadObserver = true;
				observer.onLoadFinish();
			}
		}
		if(pageObserver != null){
			pageObserver.onPageLoadFinished(webview, url);
		}
	}
	/**页面开始加载时通知*/
	void notifyPageLoadStarted(String url){
		if(pageObserver != null){
			pageObserver.onPageLoadStarted(webview, url);
		}
	}
	void notifyPageLoadFailed(String url,int errorCode,String errMsg){
		if(pageObserver != null){
			pageObserver.onPageLoadFailed(webview, url, errorCode, errMsg);
		}
	}
	
	/**
	 * 发送事件调用(从Native代码端发起)
	 * @param eventName
	 * @param eventID
	 * @param eventData
	 */
	void sendEvent(String eventName,int eventID,Map<String,String> eventData){
		// Example: sendEvent("tap", 3, {k=v}) runs Was.fireEvent('tap',3,{'k':'v'});. Null data
		// gives {}, and the key order follows the map's iteration order.
		String eventDataStr="";
		if(eventData != null){
			boolean first = true;
			Set<String> keys = eventData.keySet();
			for(String key:keys){
				if(first == false)
					eventDataStr += ',';
				first = false;
				eventDataStr += '\''+escapeJSString(key)+'\''+":"+'\''+escapeJSString(eventData.get(key))+'\'';
			}
		}
		String js = "Was.fireEvent('"+escapeJSString(eventName)+"',"+eventID+",{"+eventDataStr+"});";
		execJS(js);
	}
	
	private static String escapeJSString(String value){
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for(int i = 0; i < s.length(); i++){
			char c = s.charAt(i);
			switch(c){
			case '\\': sb.append("\\\\"); break;
			case '\'': sb.append("\\'"); break;
			case '"': sb.append("\\\""); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			default:
				if(c < 0x20 || c == '%' || c == '<' || c == '>' || c == '\u2028' || c == '\u2029'){
					sb.append(String.format("\\u%04x", (int)c));
				}else{
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}
	
	/**销毁WebView*/
	@SuppressLint("JavascriptInterface")
	public void destroy(){
		//清除添加的接口
		webview.addJavascriptInterface(new Object(), "__js2java_proxy");
		int version = Integer.valueOf(android.os.Build.VERSION.SDK_INT);
		if(version >= 11){
			//3.0以下版本不支持该方法。
			webview.removeJavascriptInterface("__js2java_proxy");
		}
		
		// Clearing the clients stops later WebView callbacks from reaching this wrapper; a failure
		// here is logged so the rest of destroy still runs.
		try{
			webview.setWebViewClient(null);
			webview.setWebChromeClient(null);
		}catch(Exception e){
			Log.error(TAG, "clear webview client failed.",e);
		}
		
		eventProcessor = null;
		webview = null;
		
		if(logger != null){
			logger.destroy();
			logger = null;
		}
		System.gc();
	}
	
	public interface LoadObserver{
		/**加载完成时回调*/
		void onLoadFinish();
		/**应用进行了下载操作*/
		void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength,
				String cookie);
	}
	

	/**
	 * Runs on the looper the handler was created on and hands the script back to execJS.
	 */
	private class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			String js = (String)msg.obj;
			execJS(js);
			
		}
	}
	public interface PageLoadObserver{
		/**页面开始加载*/
		void onPageLoadStarted(WebView webview,String pageUrl);
		/**页面加载完成*/
		void onPageLoadFinished(WebView webview, String pageUrl);
		/**页面加载失败*/
		void onPageLoadFailed(WebView webview,String pageRealUrl,int errorCode,String errMsg);
	}
}
