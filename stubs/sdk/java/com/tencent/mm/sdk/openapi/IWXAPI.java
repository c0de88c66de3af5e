/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi, no served package): a plain share
 * service with only the members the app calls. See WXAPIFactory.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean registerApp(String appId);

	void unregisterApp();

	boolean isWXAppInstalled();

	boolean openWXApp();

	int getWXAppSupportAPI();

	boolean sendReq(SendMessageToWX.Req req);
}
