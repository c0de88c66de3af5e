package com.lorretec.evterel.was.plugin;

import com.lorretec.common.log.Log;
import com.lorretec.evterel.was.webruntime.StringUtil;
import com.lorretec.evterel.was.webruntime.WasWebview;

import java.util.Map;

/**
 * JS插件基类<br/>
 * 页面通过 Was.exec(plugin, action, args, success, fail) 调用插件，PluginManager 按名称找到插件并调用
 * {@link #doMethod}；插件用 sendResult/sendError 把结果以 javascript: 调用
 * Was.callback('callbackID', retCode, data, keepCallback) 送回页面。可在任意线程调用。
 */
public abstract class Plugin {
	private static final String TAG = "Plugin";

	/** 插件注册名，子类在构造函数中设置 */
	protected String name;

	public String getName() {
		return name;
	}

	/** 插件被加载时调用 */
	public void init() {
	}

	/** 插件被卸载时调用 */
	public void destroy() {
	}

	/**
	 * 执行插件方法
	 * @param appID 调用方应用ID
	 * @param method 方法名
	 * @param args 参数
	 * @param callbackID 回调ID，可能为null（不需要回调）
	 * @param webview 调用方的WasWebview
	 */
	public abstract void doMethod(String appID, String method, Map<String, String> args, String callbackID,
			WasWebview webview);

	public void sendResult(String callbackID, PluginResult r, WasWebview webview) {
		sendResult(callbackID, r, webview, false);
	}

	/**
	 * @param keepCallback 为true时页面保留该回调，用于多次返回（如进度）
	 */
	public void sendResult(String callbackID, PluginResult r, WasWebview webview, boolean keepCallback) {
		callback(callbackID, 0, r == null ? "{}" : r.toString(), keepCallback, webview);
	}

	public void sendError(String callbackID, int code, String msg, WasWebview webview) {
		sendErrorJS(callbackID, code, msg, webview);
	}

	public void sendError(String callbackID, int code, Throwable e, WasWebview webview) {
		sendErrorJS(callbackID, code, e == null ? null : e.toString(), webview);
	}

	/** retCode为0时返回结果，否则返回错误 */
	public void sendPluginOperBean(PluginOperBean b, String callbackID, WasWebview webview) {
		if (b.retCode == 0) {
			sendResult(callbackID, b.r, webview);
		} else {
			sendError(callbackID, b.retCode, b.errMsg, webview);
		}
	}

	static void sendErrorJS(String callbackID, int code, String msg, WasWebview webview) {
		String data = "{retCode:" + code + ",msg:'" + (msg == null ? "" : StringUtil.fitJS(msg)) + "'}";
		callback(callbackID, code, data, false, webview);
	}

	private static void callback(String callbackID, int code, String data, boolean keepCallback, WasWebview webview) {
		if (callbackID == null || webview == null) {
			Log.debug(TAG, "no callback for result " + code);
			return;
		}
		webview.execJS("Was.callback('" + StringUtil.fitJS(callbackID) + "'," + code + "," + data + ","
				+ keepCallback + ");");
	}

	/** 插件内部操作结果：retCode为0表示成功，结果在r中；否则errMsg为错误信息 */
	public static class PluginOperBean {
		public int retCode = 0;
		public String errMsg;
		public PluginResult r;
	}
}
