/*
 * Stand-in for Umeng social (com.umeng.socialize, no served package): a plain share service with
 * only the members the app calls; openShare hands the share content to the system share chooser.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	DOUBAN, GENERIC, LAIWANG, FACEBOOK, GOOGLEPLUS, INSTAGRAM, TWITTER, LAIWANG_DYNAMIC, EMAIL, SMS, RENREN, QQ,
	QZONE, TENCENT, SINA, WEIXIN, WEIXIN_CIRCLE
}
