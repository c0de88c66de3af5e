/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi, no served package): a plain share
 * service with only the members the app calls. See WXAPIFactory.
 */
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The stand-in IWXAPI talks to the WeChat client package with plain intents: installed and API
 * level come from the package manager (API level = the package's versionCode), openWXApp starts its
 * launcher, and sendReq hands the message to it as an ACTION_SEND intent with the message fields
 * as extras.
 */
public class WXAPIFactory {
	public static final String WX_PACKAGE = "com.tencent.mm";

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StandInWXAPI(context.getApplicationContext(), appId);
	}

	static class StandInWXAPI implements IWXAPI {
		private final Context context;
		private String appId;

		StandInWXAPI(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		private PackageInfo wxPackage() {
			try {
				return context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
			} catch (PackageManager.NameNotFoundException e) {
				return null;
			}
		}

		@Override
		public boolean registerApp(String appId) {
			this.appId = appId;
			return true;
		}

		@Override
		public void unregisterApp() {
			appId = null;
		}

		@Override
		public boolean isWXAppInstalled() {
			return wxPackage() != null;
		}

		@Override
		public boolean openWXApp() {
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(WX_PACKAGE);
			return intent != null && start(intent);
		}

		@Override
		public int getWXAppSupportAPI() {
			PackageInfo info = wxPackage();
			return info == null ? 0 : info.versionCode;
		}

		@Override
		public boolean sendReq(SendMessageToWX.Req req) {
			if (appId == null || req == null || req.message == null || !isWXAppInstalled()) {
				return false;
			}
			WXMediaMessage msg = req.message;
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setPackage(WX_PACKAGE);
			intent.setType(msg.mediaObject instanceof WXImageObject ? "image/*" : "text/plain");
			intent.putExtra("appId", appId);
			intent.putExtra("transaction", req.transaction);
			intent.putExtra("scene", req.scene);
			intent.putExtra(Intent.EXTRA_SUBJECT, msg.title);
			intent.putExtra("description", msg.description);
			intent.putExtra("thumbData", msg.thumbData);
			if (msg.mediaObject != null) {
				msg.mediaObject.fill(intent);
			}
			return start(intent);
		}

		private boolean start(Intent intent) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(intent);
				return true;
			} catch (ActivityNotFoundException e) {
				return false;
			}
		}
	}
}
