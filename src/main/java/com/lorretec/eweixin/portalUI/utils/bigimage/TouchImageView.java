package com.lorretec.eweixin.portalUI.utils.bigimage;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.lorretec.eweixin.portalUI.utils.bigimage.util.PhotoView;

/**
 * GalleryViewPager的页面图片：告诉ViewPager当前能否翻页。
 * 未放大时可翻页；放大后只有拖到左/右边缘(onLeftSide/onRightSide)才让ViewPager接手。
 */
public class TouchImageView extends PhotoView {

	public boolean onLeftSide = false;
	public boolean onRightSide = false;

	public TouchImageView(Context context) {
		super(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 刷新边缘标志，并返回ViewPager能否直接翻页
	 */
	public boolean pagerCanScroll() {
		RectF rect = getDisplayRect();
		onLeftSide = rect == null || rect.left >= -1;
		onRightSide = rect == null || rect.right <= getWidth() + 1;
		return getScale() <= 1.0f;
	}
}
