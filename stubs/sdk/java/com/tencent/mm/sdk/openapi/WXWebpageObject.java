/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi, no served package): a plain share
 * service with only the members the app calls. See WXAPIFactory.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;

	@Override
	public void fill(Intent intent) {
		intent.putExtra(Intent.EXTRA_TEXT, webpageUrl);
	}
}
