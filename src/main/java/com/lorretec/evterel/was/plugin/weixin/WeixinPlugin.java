/*
 * Exposes WeChat sharing to web pages through the plugin bridge under the name "weixin". For
 * "send", `doMethod` rejects the call if WeChat is missing, parses scene and contentType, and
 * checks title, description and thumbnail limits. It resolves app-relative file paths with
 * FilePathParser and dispatches by content type to a WeixinManager send method. Every outcome is
 * reported in one PluginOperBean through `sendPluginOperBean` with the callback id. `init` and
 * `destroy` tie WeixinManager's registration to the plugin's lifecycle.
 */
package com.lorretec.evterel.was.plugin.weixin;

import com.lorretec.common.log.Log;
import com.lorretec.evterel.was.plugin.FilePathParser;
import com.lorretec.evterel.was.plugin.Plugin;
import com.lorretec.evterel.was.webruntime.WasEngine;
import com.lorretec.evterel.was.webruntime.WasWebview;

import java.util.Map;

public class WeixinPlugin extends Plugin {
	/**
	 * Codes match the numeric contentType argument; the range check uses the first and last, so
	 * they must stay contiguous.
	 */
	private static final int SEND_WECHAT_TEXT = 1;
	private static final int SEND_WECHAT_IMAGE = 2;
	private static final int SEND_WECHAT_VIDEO = 3;
	private static final int SEND_WECHAT_MUSIC = 4;
	private static final int SEND_WECHAT_WEBPAGE = 5;

	public WeixinPlugin() {
		name = "weixin";
	}

	@Override
	public void doMethod(String appID, String method, Map<String, String> args, String callbackID, WasWebview webview) {
		Log.debug("Plugin", "WeixinPlugin.doMethod(" + method + ")");

		if ("send".equals(method)) {
			PluginOperBean r = new PluginOperBean();
			// Checked before any argument, so a device without WeChat always gets retCode 1
			// whatever was passed.
			boolean isWXAppInstalled = WeixinManager.getInstance().isWXAppInstalled();
			if (!isWXAppInstalled) {
				r.retCode = 1;
				r.errMsg = "该设备上没安装微信";
				sendPluginOperBean(r, callbackID, webview);
				return;
			}

			String scene = args.get("scene");
			String title = args.get("title");
			String description = args.get("description");
			String thumb = args.get("thumb");
			String contentType = args.get("contentType");

			int intScene = 2;
			// 默认分享朋友圈

			int intContentType = 0;
			// A missing scene means the timeline.
			if (scene == null) {
				scene = "2";
			}
			if (contentType == null) {
				r.retCode = 8;
				r.errMsg = "发送信息类型不能为空";
				sendPluginOperBean(r, callbackID, webview);
				return;
			}
			try {

				// A non-numeric scene or contentType throws here and is answered with retCode 8. A
				// numeric scene other than 1 or 2 silently becomes 2, e.g. "3" becomes 2.
				intScene = Integer.valueOf(scene);
				if (intScene != 1 && intScene != 2) {
					intScene = 2;
				}
				intContentType = Integer.valueOf(contentType);
				if (intContentType < SEND_WECHAT_TEXT || intContentType > SEND_WECHAT_WEBPAGE) {
					r.retCode = 8;
					r.errMsg = "没找到制定的发送信息类型";
					sendPluginOperBean(r, callbackID, webview);
					return;
				}
			} catch (Exception ex) {

				android.util.Log.e("Plugin", ex.getMessage());
				r.retCode = 8;
				r.errMsg = ex.getMessage();
				sendPluginOperBean(r, callbackID, webview);
				return;
			}
			// 已安装微信时，检查微信版本是否支持朋友圈
			if (isWXAppInstalled) {
				// Only timeline sends need the version check; session sends skip it.
				if (intScene == 2 && !WeixinManager.getInstance().isSurpportSendToFriends()) {
					r.retCode = 2;
					r.errMsg = "该微信版本不支持发送到朋友圈";
					sendPluginOperBean(r, callbackID, webview);
					return;
				}

			}
			// 判断标题长度

			if (title != null && title.length() >= 512) {
				r.retCode = 8;
				r.errMsg = "标题长度不能大于512B";
				sendPluginOperBean(r, callbackID, webview);
				return;
			}
			// 检查描述
			if (description != null && description.getBytes().length >= 1024) {
				r.retCode = 8;
				r.errMsg = "标题长度不能大于1KB";
				sendPluginOperBean(r, callbackID, webview);
				return;
			}
			// 获取缩略图
			if (thumb != null) {
				// The path is resolved first, so the 32K limit applies to the full path's bytes.
				thumb = FilePathParser.createFullPath(appID, thumb);
				if (thumb.getBytes().length >= 32768) {
					r.retCode = 8;
					r.errMsg = "缩略图文件路径长度不能超过 32K";
					sendPluginOperBean(r, callbackID, webview);
					return;
				}
			}
			// 文本类型
			if (intContentType == SEND_WECHAT_TEXT) {
				String content = args.get("text");
				// Both an empty and a missing text are rejected.
				if (content != null && !content.equals("")) {
					r = WeixinManager.getInstance().sendText(intScene, content, description, r);
				} else {
					r.retCode = 8;
					r.errMsg = "text  must specify value";
				}
			} else if (intContentType == SEND_WECHAT_IMAGE) {
				// 图片类型
				String imageUrl = args.get("imageUrl");
				String imagePath = args.get("imagePath");
				// When both are given, imagePath wins; only a local path is resolved against the
				// app, and URLs pass through unchanged.
				if (imagePath != null) {
					imagePath = FilePathParser.createFullPath(appID, imagePath);
					r = WeixinManager.getInstance().sendImagePath(intScene, imagePath, title, description, thumb, r);
				} else if (imageUrl != null) {
					r = WeixinManager.getInstance().sendImageUrl(intScene, imageUrl, title, description, thumb, r);
				} else {
					r.retCode = 8;
					r.errMsg = "imageUrl  or imagePath must specify one argument";
				}
			} else if (intContentType == SEND_WECHAT_VIDEO) {
				String videoUrl = args.get("videoUrl");
				// Keys are read as spelled here; videoUrl takes precedence over the low-band URL.
				String videoLoeBandUrl = args.get("videoLoeBandUrl");
				if (videoUrl != null) {
					r = WeixinManager.getInstance().sendVedioUrl(intScene, videoUrl, title, description, thumb, r);
				} else if (videoLoeBandUrl != null) {
					r = WeixinManager.getInstance().sendVedioLowBandUrl(intScene, videoLoeBandUrl, title, description,
							thumb, r);
				} else {
					r.retCode = 8;
					r.errMsg = "videoUrl  or videoLoeBandUrl must specify one argument";
				}
			} else if (intContentType == SEND_WECHAT_MUSIC) {
				String musicUrl = args.get("musicUrl");
				String musicLoeBandUrl = args.get("musicLowBandUrl");
				// An empty musicUrl falls through to the low-band URL, unlike videoUrl, where only
				// null falls through.
				if (musicUrl != null && !musicUrl.equals("")) {
					r = WeixinManager.getInstance().sendMusicUrl(intScene, musicUrl, title, description, thumb, r);
				} else if (musicLoeBandUrl != null) {
					r = WeixinManager.getInstance().sendMusicLowBandUrl(intScene, musicLoeBandUrl, title, description,
							thumb, r);
				} else {
					r.retCode = 8;
					r.errMsg = "musicUrl  or musicLowBandUrl must specify one argument";
				}
			} else if (intContentType == SEND_WECHAT_WEBPAGE) {
				// 网页类型
				String webPageUrl = args.get("webPageUrl");
				if (webPageUrl != null) {
					r = WeixinManager.getInstance().sendWebPage(intScene, webPageUrl, title, description, thumb, r);
				} else {
					r.retCode = 8;
					r.errMsg = "webPageUrl must specify value";
				}

			}

			// Single reply point for every branch that did not return earlier; contentType is
			// known to be 1..5 here.
			sendPluginOperBean(r, callbackID, webview);
		} else if ("loadWechat".equals(method)) {
			// No callback is sent for this method, and any other method name is ignored without a
			// reply.
			WeixinManager.getInstance().loadWechat();
		}

	}

	@Override
	public void init() {
		// Base initialisation runs first, then WeChat registration with the engine's application
		// context.
		super.init();
		// 初始化微信
		WeixinManager.getInstance().init(WasEngine.getInstance().getApplicationContext());
	}

	@Override
	public void destroy() {
		super.destroy();
		// After this the manager's api handle is null until the plugin is initialised again.
		WeixinManager.getInstance().destroy();
	}

}
