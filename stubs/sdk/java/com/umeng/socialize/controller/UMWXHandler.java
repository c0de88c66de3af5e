/*
 * Stand-in for Umeng social (com.umeng.socialize, no served package): a plain share service with
 * only the members the app calls; openShare hands the share content to the system share chooser.
 */
package com.umeng.socialize.controller;

public class UMWXHandler {
	final String appId;
	String contentUrl;
	String title;
	boolean toCircle;

	UMWXHandler(String appId, String contentUrl) {
		this.appId = appId;
		this.contentUrl = contentUrl;
	}

	public void setWXTitle(String title) {
		this.title = title;
	}

	public void setCircleTitle(String title) {
		this.title = title;
	}

	public void setToCircle(boolean toCircle) {
		this.toCircle = toCircle;
	}

	public void setContentURL(String url) {
		this.contentUrl = url;
	}
}
