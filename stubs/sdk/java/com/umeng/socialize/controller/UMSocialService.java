/*
 * Stand-in for Umeng social (com.umeng.socialize, no served package): a plain share service with
 * only the members the app calls; openShare hands the share content to the system share chooser.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.media.UMImage;

public class UMSocialService {
	private final ShareConfig config = new ShareConfig();
	private String shareContent;
	private UMImage shareMedia;

	UMSocialService() {
	}

	public ShareConfig getConfig() {
		return config;
	}

	public void setShareContent(String content) {
		this.shareContent = content;
	}

	public void setShareMedia(UMImage media) {
		this.shareMedia = media;
	}

	/**
	 * Opens the system share chooser with the share content as text and the WeChat title as
	 * subject; the image, when it is a URL, goes along as an extra.
	 */
	public void openShare(Activity activity, boolean forceLogin) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, shareContent);
		UMWXHandler wx = config.wxHandler != null ? config.wxHandler : config.wxCircleHandler;
		if (wx != null && wx.title != null) {
			intent.putExtra(Intent.EXTRA_SUBJECT, wx.title);
		}
		if (shareMedia != null && shareMedia.getImageUrl() != null) {
			intent.putExtra("imageUrl", shareMedia.getImageUrl());
		}
		activity.startActivity(Intent.createChooser(intent, null));
	}
}
