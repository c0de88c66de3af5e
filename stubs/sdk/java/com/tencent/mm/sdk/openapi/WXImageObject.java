/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi, no served package): a plain share
 * service with only the members the app calls. See WXAPIFactory.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public class WXImageObject implements WXMediaMessage.IMediaObject {
	private String imagePath;
	public String imageUrl;

	public WXImageObject() {
	}

	public void setImagePath(String path) {
		this.imagePath = path;
	}

	@Override
	public void fill(Intent intent) {
		intent.putExtra("imagePath", imagePath);
		intent.putExtra("imageUrl", imageUrl);
	}
}
