package com.lorretec.eweixin.portalUI.chat.util;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可缩放的图片View（查看大图、附件图片），与大图浏览使用同一套手势处理
 */
public class PhotoView extends com.lorretec.eweixin.portalUI.utils.bigimage.util.PhotoView {

	public PhotoView(Context context) {
		super(context);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
