/*
 * Stand-in for Umeng social (com.umeng.socialize, no served package): a plain share service with
 * only the members the app calls; openShare hands the share content to the system share chooser.
 */
package com.umeng.socialize.media;

import android.content.Context;

/** Share image: a drawable resource or an image URL. */
public class UMImage {
	private int resId;
	private String imageUrl;

	public UMImage(Context context, int resId) {
		this.resId = resId;
	}

	public UMImage(Context context, String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
