package com.lorretec.eweixin.portalUI.utils.bigimage.util;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * 给ImageView加上简单的手势：双指缩放、放大后拖动、双击放大/还原、单击回调、长按转给View。
 * 图片先按FIT_CENTER摆放（baseMatrix），用户缩放/拖动记在suppMatrix里。
 */
public class PhotoViewAttacher implements View.OnTouchListener {

	public static final float MIN_SCALE = 1.0f;
	public static final float MID_SCALE = 2.0f;
	public static final float MAX_SCALE = 4.0f;

	/**
	 * 单击图片回调，x/y为点击点在图片上的相对位置(0..1)
	 */
	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}

	private final ImageView imageView;
	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final float[] values = new float[9];
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;
	private OnPhotoTapListener photoTapListener;

	public PhotoViewAttacher(ImageView view) {
		imageView = view;
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setOnTouchListener(this);
		scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = getScale();
				float factor = detector.getScaleFactor();
				if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE || factor > 1f)) {
					float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
					suppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
					checkAndDisplayMatrix();
				}
				return true;
			}
		});
		gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (getScale() > MIN_SCALE && !scaleDetector.isInProgress()) {
					suppMatrix.postTranslate(-distanceX, -distanceY);
					checkAndDisplayMatrix();
				}
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (photoTapListener != null) {
					RectF rect = getDisplayRect();
					if (rect != null && rect.contains(e.getX(), e.getY())) {
						photoTapListener.onPhotoTap(imageView, (e.getX() - rect.left) / rect.width(),
								(e.getY() - rect.top) / rect.height());
					} else {
						photoTapListener.onPhotoTap(imageView, -1, -1);
					}
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				zoomTo(getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE, e.getX(), e.getY());
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				imageView.performLongClick();
			}
		});
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		photoTapListener = listener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		if (imageView.getDrawable() == null) {
			return false;
		}
		// 放大时由图片处理拖动，不让外层(ViewPager)拦截
		ViewParent parent = imageView.getParent();
		if (parent != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			parent.requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
		}
		scaleDetector.onTouchEvent(ev);
		gestureDetector.onTouchEvent(ev);
		return true;
	}

	/** 当前缩放倍数（相对于适配屏幕时） */
	public float getScale() {
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/** 以(focalX, focalY)为中心缩放到scale倍，scale为1时还原 */
	public void zoomTo(float scale, float focalX, float focalY) {
		suppMatrix.reset();
		if (scale != MIN_SCALE) {
			suppMatrix.postScale(scale, scale, focalX, focalY);
		}
		checkAndDisplayMatrix();
	}

	/** 图片或View尺寸变化后重新计算基础矩阵 */
	public void update() {
		Drawable d = imageView.getDrawable();
		int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
		int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
		baseMatrix.reset();
		if (d != null && viewWidth > 0 && viewHeight > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			RectF dst = new RectF(0, 0, viewWidth, viewHeight);
			baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		}
		suppMatrix.reset();
		imageView.setImageMatrix(getDrawMatrix());
	}

	/** 图片当前在View中的显示区域 */
	public RectF getDisplayRect() {
		Drawable d = imageView.getDrawable();
		if (d == null) {
			return null;
		}
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		getDrawMatrix().mapRect(rect);
		return rect;
	}

	private Matrix getDrawMatrix() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		return drawMatrix;
	}

	/** 限制拖动范围：图片小于View时居中，大于View时不露出空白 */
	private void checkAndDisplayMatrix() {
		RectF rect = getDisplayRect();
		if (rect != null) {
			int width = imageView.getWidth();
			int height = imageView.getHeight();
			float dx = 0, dy = 0;
			if (rect.width() <= width) {
				dx = (width - rect.width()) / 2 - rect.left;
			} else if (rect.left > 0) {
				dx = -rect.left;
			} else if (rect.right < width) {
				dx = width - rect.right;
			}
			if (rect.height() <= height) {
				dy = (height - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				dy = -rect.top;
			} else if (rect.bottom < height) {
				dy = height - rect.bottom;
			}
			suppMatrix.postTranslate(dx, dy);
		}
		imageView.setImageMatrix(getDrawMatrix());
	}
}
