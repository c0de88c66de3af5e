package com.lorretec.eweixin.portalUI.utils.bigimage.util;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可缩放的图片View，手势由PhotoViewAttacher处理
 */
public class PhotoView extends ImageView {

	private PhotoViewAttacher attacher;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		attacher = new PhotoViewAttacher(this);
	}

	public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
		attacher.setOnPhotoTapListener(listener);
	}

	public void zoomTo(float scale, float focalX, float focalY) {
		attacher.zoomTo(scale, focalX, focalY);
	}

	public float getScale() {
		return attacher.getScale();
	}

	public RectF getDisplayRect() {
		return attacher.getDisplayRect();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// 构造时attacher尚未创建(父类构造可能设置图片)
		if (attacher != null) {
			attacher.update();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		attacher.update();
	}
}
