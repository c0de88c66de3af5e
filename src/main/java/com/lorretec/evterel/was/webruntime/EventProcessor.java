package com.lorretec.evterel.was.webruntime;

import com.lorretec.common.log.Log;

import java.util.Map;

/**
 * 向页面发送事件：每个事件带递增的事件ID，由页面的 Was.fireEvent 分发给 Was.on 注册的处理函数，
 * 处理完后页面通过 notifyEventResult 通知处理结果（0 已处理，1 无处理函数，9 处理出错）。
 */
class EventProcessor {
	private static final String TAG = "WebRuntime";
	private WasWebview webview;
	private int eventID = 0;
	private String lastEvent;

	EventProcessor(WasWebview webview) {
		this.webview = webview;
	}

	void fireEvent(String event, Map<String, String> data) {
		int id;
		synchronized (this) {
			id = ++eventID;
			lastEvent = event;
		}
		Log.debug(TAG, "fireEvent(" + event + "," + id + ")");
		webview.sendEvent(event, id, data);
	}

	void notifyEventResult(int code) {
		Log.debug(TAG, "event [" + lastEvent + "] result:" + code);
	}
}
