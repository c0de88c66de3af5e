/*
 * Stand-in for Umeng social (com.umeng.socialize, no served package): a plain share service with
 * only the members the app calls; openShare hands the share content to the system share chooser.
 */
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Platforms offered by the share panel and the WeChat handlers. */
public class ShareConfig {
	private final List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>(Arrays.asList(SHARE_MEDIA.values()));
	UMWXHandler wxHandler;
	UMWXHandler wxCircleHandler;

	public void removePlatform(SHARE_MEDIA... medias) {
		platforms.removeAll(Arrays.asList(medias));
	}

	public void setPlatforms(SHARE_MEDIA... medias) {
		platforms.clear();
		platforms.addAll(Arrays.asList(medias));
	}

	public UMWXHandler supportWXPlatform(Context context, String appId, String contentUrl) {
		wxHandler = new UMWXHandler(appId, contentUrl);
		return wxHandler;
	}

	public UMWXHandler supportWXCirclePlatform(Context context, String appId, String contentUrl) {
		wxCircleHandler = new UMWXHandler(appId, contentUrl);
		wxCircleHandler.setToCircle(true);
		return wxCircleHandler;
	}
}
