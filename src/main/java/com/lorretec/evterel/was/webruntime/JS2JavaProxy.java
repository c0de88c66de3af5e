package com.lorretec.evterel.was.webruntime;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.lorretec.common.log.Log;
import com.lorretec.evterel.was.plugin.PluginManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 注册为页面的 window.__js2java_proxy 对象，是JS调用Java的唯一入口。
 * 插件调用在主线程执行（从JS桥线程调用时转到主线程），结果由插件以 javascript: URL 送回页面。
 */
public class JS2JavaProxy {
	private static final String TAG = "WebRuntime";
	private WasWebview webview;
	private Handler handler = new Handler(Looper.getMainLooper());

	public JS2JavaProxy(WasWebview webview) {
		this.webview = webview;
	}

	/**
	 * 调用插件
	 * @param args JSON对象字符串，值均为字符串
	 * @param callbackID 回调ID，可为null
	 */
	@JavascriptInterface
	public void exec(final String plugin, final String method, String args, final String callbackID) {
		Log.debug(TAG, "exec(" + plugin + "," + method + "," + callbackID + ")");
		final HashMap<String, String> map = new HashMap<String, String>();
		try {
			if (args != null && args.length() > 0) {
				JSONObject json = new JSONObject(args);
				Iterator<String> keys = json.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					map.put(key, json.isNull(key) ? null : json.optString(key));
				}
			}
		} catch (Exception e) {
			Log.error(TAG, "bad args:" + args, e);
		}
		Runnable call = new Runnable() {
			@Override
			public void run() {
				PluginManager.getInstance().exec(plugin, method, map, callbackID, webview,
						webview.getContext().getAppID());
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			call.run();
		} else {
			handler.post(call);
		}
	}

	/** 页面已准备好接收事件 */
	@JavascriptInterface
	public void registerEventProcess() {
		webview.registerEventProcess();
	}

	/** 页面通知事件处理结果 */
	@JavascriptInterface
	public void notifyEventResult(int code) {
		webview.notifyEventResult(code);
	}

	/** 应用日志，以appID为tag写出（applog开启时写入应用日志文件） */
	@JavascriptInterface
	public void log(String level, String msg) {
		String tag = webview.getContext().getAppID();
		if ("error".equalsIgnoreCase(level)) {
			Log.error(tag, msg);
		} else if ("info".equalsIgnoreCase(level)) {
			Log.info(tag, msg);
		} else {
			Log.debug(tag, msg);
		}
	}
}
