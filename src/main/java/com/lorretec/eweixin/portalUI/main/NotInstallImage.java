package com.lorretec.eweixin.portalUI.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 未安装应用图标上的遮罩层：在图标上覆盖一层半透明颜色
 */
public class NotInstallImage extends ImageView {

	/** 遮罩颜色(ARGB)，默认半透明黑 */
	private int style = Color.argb(128, 0, 0, 0);

	public NotInstallImage(Context context) {
		super(context);
	}

	public NotInstallImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置遮罩颜色(ARGB)
	 */
	public void setStyle(int style) {
		this.style = style;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(style);
	}
}
