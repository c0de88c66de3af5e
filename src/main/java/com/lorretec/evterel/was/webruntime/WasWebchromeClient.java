package com.lorretec.evterel.was.webruntime;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import com.lorretec.common.log.Log;

/**
 * Was的WebChromeClient，把页面的console输出写入日志
 */
public class WasWebchromeClient extends WebChromeClient {
	private static final String TAG = "WebRuntime";
	private WasWebview webview;

	public WasWebchromeClient(WasWebview webview) {
		this.webview = webview;
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage cm) {
		Log.debug(TAG, "[" + webview.getContext().getAppID() + "] " + cm.message() + " (" + cm.sourceId() + ":"
				+ cm.lineNumber() + ")");
		return true;
	}
}
