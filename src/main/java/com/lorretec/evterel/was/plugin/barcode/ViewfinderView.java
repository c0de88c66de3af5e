package com.lorretec.evterel.was.plugin.barcode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.lorretec.common.res.Res;

/**
 * 扫描框：框外半透明遮罩、取景框边线和上下移动的扫描线（布局 co_barcode 中的 viewfinder_view）
 */
public class ViewfinderView extends View {
	private static final long ANIMATION_DELAY = 30L;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int maskColor;
	private final int frameColor;
	private final int laserColor;
	private int laserPos = -1;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maskColor = context.getResources().getColor(Res.getInstance().getColor("viewfinder_mask"));
		frameColor = context.getResources().getColor(Res.getInstance().getColor("viewfinder_frame"));
		laserColor = context.getResources().getColor(Res.getInstance().getColor("viewfinder_laser"));
	}

	/** 取景框：居中的正方形，边长为短边的3/5 */
	private Rect getFrame() {
		int side = Math.min(getWidth(), getHeight()) * 3 / 5;
		int left = (getWidth() - side) / 2;
		int top = (getHeight() - side) / 2;
		return new Rect(left, top, left + side, top + side);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Rect frame = getFrame();
		int width = getWidth();
		int height = getHeight();
		paint.setColor(maskColor);
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);

		paint.setColor(frameColor);
		canvas.drawRect(frame.left, frame.top, frame.right, frame.top + 2, paint);
		canvas.drawRect(frame.left, frame.bottom - 2, frame.right, frame.bottom, paint);
		canvas.drawRect(frame.left, frame.top, frame.left + 2, frame.bottom, paint);
		canvas.drawRect(frame.right - 2, frame.top, frame.right, frame.bottom, paint);

		if (laserPos < frame.top || laserPos > frame.bottom - 2) {
			laserPos = frame.top;
		}
		paint.setColor(laserColor);
		canvas.drawRect(frame.left + 4, laserPos, frame.right - 4, laserPos + 2, paint);
		laserPos += 5;
		postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
	}
}
