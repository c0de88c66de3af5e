/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi, no served package): a plain share
 * service with only the members the app calls. See WXAPIFactory.
 */
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {
	public static class Req {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public String transaction;
		public WXMediaMessage message;
		public int scene;

		public Req() {
		}
	}
}
