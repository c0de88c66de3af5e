/*
 * Wraps the WeChat open SDK in one shared instance. `init` creates and registers the api handle
 * with the app id from the "Engine" config module, the other methods use that handle, and
 * `destroy` clears it, so `init` must run first. Each send method checks its input and, on a bad
 * value, sets retCode 8 and errMsg on the caller's bean and returns early. Otherwise it builds a
 * WXMediaMessage, and all but `sendText` finish in `sendToWeChatMSG`, which adds title,
 * description and optional thumbnail and sends the request. The same bean passed in is always the
 * one returned.
 */
package com.lorretec.evterel.was.plugin.weixin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lorretec.common.config.Config;
import com.lorretec.common.log.Log;
import com.lorretec.evterel.was.plugin.Plugin.PluginOperBean;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXMusicObject;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXVideoObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

public class WeixinManager {
	/**
	 * Null until `init` and again after `destroy`; nearly every public method dereferences it, so
	 * calls outside that window throw NullPointerException.
	 */
	private IWXAPI api;
	/**
	 * Created eagerly when the class loads, so `getInstance` never returns null.
	 */
	private static WeixinManager instance = new WeixinManager();
	/**
	 * Holds what `registerApp` returned; stays false until `init` runs.
	 */
	private boolean rigesterResult;

	private WeixinManager() {
	}

	public static WeixinManager getInstance() {
		return instance;
	}

	public void init(Context ctx) {
		// The same id is passed both to the factory and to `registerApp`.
		String app_id = Config.getInstance().getMoudle("Engine").getStringItem("appId", "");
		api = WXAPIFactory.createWXAPI(ctx, app_id);
		rigesterResult = api.registerApp(app_id);
	}

	public boolean isWXAppInstalled() {
		return api.isWXAppInstalled();
	}

	public void loadWechat() {
		api.openWXApp();
	}

	/**
	 * 检查微信版本是否支持发送到朋友圈
	 */
	public boolean isSurpportSendToFriends() {
		// Plain integer comparison of the installed app's reported API level against
		// `TIMELINE_SUPPORTED_VERSION`; equal counts as supported.
		return api.getWXAppSupportAPI() >= WeixinManager.TIMELINE_SUPPORTED_VERSION;
	}

	/**
	 * 获取微信注册结果
	 */
	public boolean getRigesterResul() {
		return rigesterResult;
	}

	/**
	 * Builds a transaction id as the type prefix followed by the current milliseconds, e.g. "img"
	 * plus the time value. Two sends of the same type in the same millisecond get equal ids.
	 */
	private String buildTransaction(final String type) {
		if (type == null) {
			return String.valueOf(System.currentTimeMillis());
		}
		return type + System.currentTimeMillis();
	}

	public PluginOperBean sendText(int scene, String content, String description, PluginOperBean r) {

		WXTextObject textObj = new WXTextObject();
		textObj.text = content;
		WXMediaMessage msg = new WXMediaMessage(textObj);
		msg.mediaObject = textObj;
		msg.description = description;
		// 发送文本数据
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("text");
		req.message = msg;
		// Scene 2 selects the timeline; every other value, including 1, selects a chat session.
		req.scene = scene == 2 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		boolean result = api.sendReq(req);
		// Only a false return from sendReq changes the bean; on success retCode keeps whatever the
		// caller set.
		if (!result) {
			r.retCode = 9;
		}
		return r;
	}

	public PluginOperBean sendImagePath(int scene, String path, String title, String description, String thumb,
			PluginOperBean r) {
		// Limit is on the path's character count, not on the file.
		if (path.length() > 10240) {
			r.retCode = 8;
			r.errMsg = "传入参数非法，发送图片路径" + path + "不能超过10K";
			return r;
		}
		// 检查文件是否存在
		File file = new File(path);
		if (!file.exists()) {
			r.retCode = 8;
			r.errMsg = "传入参数非法，发送图片文件不存在";
			return r;
		}
		// 10 MB, i.e. 10,485,760 bytes of file length on disk.
		if (file.length() > 1048576 * 10) {
			r.retCode = 8;
			r.errMsg = "传入参数非法，发送图片文件大小不能超过10M";
			return r;
		}
		WXImageObject imgObj = new WXImageObject();
		imgObj.setImagePath(path);
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
		// The decode only proves the file is an image; the bitmap is not passed on, and the SDK
		// object keeps the path set above.
		Bitmap bmp = BitmapFactory.decodeFile(path);
		if (bmp == null) {
			r.retCode = 8;
			r.errMsg = "解析图片文件失败";
			return r;
		}
		return sendToWeChatMSG(scene, title, description, thumb, "img", msg, r);

	}

	public PluginOperBean sendImageUrl(int scene, String imageUrl, String title, String description, String thumb,
			PluginOperBean r) {
		if (imageUrl.length() > 10240) {
			r.retCode = 8;
			r.errMsg = "传入参数非法，发送图片" + imageUrl + "路径大小不能超过10K";
			return r;
		}
		WXImageObject imgObj = new WXImageObject();
		imgObj.imageUrl = imageUrl;
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
		// 将图片转换成Bitmap
		Bitmap bmp;
		try {
			// The URL is fetched on the calling thread; the finally block closes the stream even
			// if decoding throws.
			InputStream in = new URL(imageUrl).openStream();
			try {
				bmp = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
			if (bmp == null) {
				r.retCode = 8;
				r.errMsg = "传入参数非法，发送图片URL不能解析成图片";
				return r;
			}
			// `getByteCount` measures decoded pixel memory, not download size. A 2000x2000 image
			// at the default 4 bytes per pixel is 16,000,000 bytes and is rejected even if the
			// download was small.
			if (bmp.getByteCount() > 1048576 * 10) {
				r.retCode = 8;
				r.errMsg = "传入参数非法，发送图片文件大小不能超过10M";
				return r;
			}
			return sendToWeChatMSG(scene, title, description, thumb, "img", msg, r);
		} catch (Exception e) {
			Log.error("plugin", "", e);
			r.retCode = 9;
			r.errMsg = e.getMessage();
			return r;
		}

	}

	public PluginOperBean sendVedioUrl(int scene, String videoUrl, String title, String description, String thumb,
			PluginOperBean r) {
		if (videoUrl.length() > 10240) {
			r.retCode = 8;
			r.errMsg = "传入参数非法，发送视频" + videoUrl + "路径大小不能超过10K";
			return r;
		}
		WXVideoObject video = new WXVideoObject();
		video.videoUrl = videoUrl;
		// Only `videoUrl` is set here; the low-band variant below sets only `videoLowBandUrl`.
		WXMediaMessage msg = new WXMediaMessage(video);
		return this.sendToWeChatMSG(scene, title, description, thumb, "vedio", msg, r);

	}

	public PluginOperBean sendVedioLowBandUrl(int scene, String videoLowBandUrl, String title, String description,
			String thumb, PluginOperBean r) {
		if (videoLowBandUrl.length() > 10240) {
			r.retCode = 8;
			r.errMsg = "传入参数非法，发送图片路径大小不能超过10K";
			return r;
		}
		// 设置视频对象
		WXVideoObject video = new WXVideoObject();
		video.videoLowBandUrl = videoLowBandUrl;
		WXMediaMessage msg = new WXMediaMessage(video);
		return this.sendToWeChatMSG(scene, title, description, thumb, "vedio", msg, r);

	}

	public PluginOperBean sendMusicUrl(int scene, String musicUrl, String title, String description, String thumb,
			PluginOperBean r) {
		if (musicUrl.length() > 10240) {
			r.retCode = 8;
			r.errMsg = "传入参数非法，发送视频" + musicUrl + "Url大小不能超过10K";
			return r;
		}
		WXMusicObject music = new WXMusicObject();
		music.musicUrl = musicUrl;
		WXMediaMessage msg = new WXMediaMessage(music);
		return sendToWeChatMSG(scene, title, description, thumb, "music", msg, r);

	}

	public PluginOperBean sendMusicLowBandUrl(int scene, String musicLowBandUrl, String title, String description,
			String thumb, PluginOperBean r) {
		if (musicLowBandUrl.length() > 10240) {
			r.retCode = 8;
			r.errMsg = "传入参数非法，发送音乐" + musicLowBandUrl + "Url大小不能超过10K";
			return r;
		}
		WXMusicObject music = new WXMusicObject();
		music.musicLowBandUrl = musicLowBandUrl;
		WXMediaMessage msg = new WXMediaMessage(music);
		return sendToWeChatMSG(scene, title, description, thumb, "music", msg, r);

	}

	public PluginOperBean sendWebPage(int scene, String webpageUrl, String title, String description, String thumb,
			PluginOperBean r) {
		if (webpageUrl.length() > 10240) {
			r.retCode = 8;
			r.errMsg = "传入参数非法，发送" + webpageUrl + "Url大小不能超过10K";
			return r;
		}
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = webpageUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		return sendToWeChatMSG(scene, title, description, thumb, "webPange", msg, r);

	}

	private PluginOperBean sendToWeChatMSG(int scene, String title, String description, String thumb, String msgType,
			WXMediaMessage msg, PluginOperBean r) {
		// Title and description overwrite the message fields only when non-null.
		if (title != null && title.endsWith("")) {
			msg.title = title;
		}
		if (description != null && description.endsWith("")) {
			msg.description = description;
		}
		if (thumb != null) {
			// 解析缩略图转换成图片
			Bitmap thumbBmp = BitmapFactory.decodeFile(thumb);
			if (thumbBmp == null) {
				r.retCode = 8;
				r.errMsg = "传入参数非法，" + thumb + "不能解析成图片";
				return r;
			}
			// 检查缩略图大小
			long size = new File(thumb).length();
			// Limit is 32,768 bytes of file length. A 40,000-byte file gives 40000/1024 = 39.06,
			// truncated to "39K" in the message.
			if (size > 1024 * 32) {
				r.retCode = 8;
				r.errMsg = "传入参数非法，缩略图大小" + (int) (size / 1024.0) + "K不能大于32K";
				return r;
			}
			// The thumbnail bytes come from the decoded bitmap via `Util.bmpToByteArray`, not
			// straight from the file that was size-checked.
			msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
		}
		// 发送数据
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction(msgType);
		req.message = msg;
		req.scene = scene == 2 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		boolean result = api.sendReq(req);
		if (!result) {
			r.retCode = 9;
		}
		return r;
	}

	public void destroy() {
		// Unregisters before dropping the handle; a later send without a new `init` throws
		// NullPointerException.
		api.unregisterApp();
		api = null;
	}

	/**
	 * Threshold compared against `getWXAppSupportAPI` in `isSurpportSendToFriends`.
	 */
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
}
