/*
 * Draws a green progress bar whose filled width follows the percentage given to
 * reFreshProgressBar, inset 3 pixels on every side.
 */
package com.lorretec.eweixin.portalUI.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lorretec.evterel.portal.app.App;

public class MyProgress extends View {

	Paint paint;

	/**
	 * Starts at -1, which hides the view on its first draw until a value from 0 to 100 is set.
	 */
	private int progress = -1;

	public static final int MARGIN = 3;

	public MyProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public MyProgress(Context context, App app) {
		super(context);
		init();
	}

	public void reFreshProgressBar(int progress) {
		this.progress = progress;
		invalidate();
	}

	private void init() {
		paint = new Paint();
		paint.reset();
		paint.setAntiAlias(true);
		paint.setColor(Color.parseColor("#72df2a"));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (progress > 0 && progress <= 100) {
			// The multiply and divide are done in integers before conversion to float: width 200
			// and progress 50 give 100, so the rectangle spans x 3 to 97. A value of 0, or above
			// 100, draws nothing but leaves the view visible.
			float progressWidth = (progress * this.getWidth()) / 100;
			RectF recF = new RectF(MARGIN, MARGIN, progressWidth - MARGIN, this.getHeight() - MARGIN);
			canvas.drawRect(recF, paint);
		} else if (progress < 0) {
			this.setVisibility(INVISIBLE);
		}
	}
}
