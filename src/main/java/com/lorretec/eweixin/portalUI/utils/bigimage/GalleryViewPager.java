/*
 * A ViewPager that lets a swipe turn the page only when the current TouchImageView allows it.
 * Paging is allowed when pagerCanScroll is true, or when the image sits at one edge and the finger
 * moves away from that edge. handleMotionEvent records the touch-down point and, on move and up
 * events, returns the offset from it. onTouchEvent and onInterceptTouchEvent share this gate.
 * mCurrentView must be set before any touch arrives, because both methods read it on every event.
 */
package com.lorretec.eweixin.portalUI.utils.bigimage;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lorretec.common.log.Log;

public class GalleryViewPager extends ViewPager {
	public TouchImageView mCurrentView;

	/**
	 * First pointer position at the last ACTION_DOWN; every later offset is measured from here.
	 */
	PointF last;

	public GalleryViewPager(Context context) {
		super(context);
	}

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	//处理图片是否可拖拽
	private float[] handleMotionEvent(MotionEvent e) {
		// ACTION_DOWN deliberately falls through to return null after storing the point. For
		// example, a down at x=100 followed by a move to x=60 returns -40, meaning a leftward
		// drag.
		switch (e.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			last = new PointF(e.getX(0), e.getY(0));
		case MotionEvent.ACTION_POINTER_DOWN:
		default:
			return null;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			PointF curr = new PointF(e.getX(0), e.getY(0));
			return new float[] { curr.x - last.x, curr.y - last.y };
		}
	}

	/**是否可触摸viewPager
	 * 判断是否可以进行viewPager的移动
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		boolean result=false;
		// ACTION_UP always reaches the superclass, so the pager can end a drag even when none of
		// the branches below forwards the event.
		if ((e.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP){
			super.onTouchEvent(e);
		}
		
		float[] firstlast = handleMotionEvent(e);
		
		if (mCurrentView.pagerCanScroll()) {   //图片未放大或未实现慢慢移动
			result=super.onTouchEvent(e);
		}else if (firstlast != null && mCurrentView.onRightSide && firstlast[0] < 0) {   //每次从右向左touch
			result=super.onTouchEvent(e);
		}else if (firstlast != null && mCurrentView.onLeftSide && firstlast[0] > 0) {   //从左向右
			result=super.onTouchEvent(e);
		}else if (firstlast == null && (mCurrentView.onLeftSide || mCurrentView.onRightSide)) {  //left right
			result=super.onTouchEvent(e);
		}
		return result;
	}

	//是否拦截事件
	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		boolean result=false;
		try{	
			if ((e.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP)
				super.onInterceptTouchEvent(e);
			
			float[] firstlast = handleMotionEvent(e);
	
			if (mCurrentView.pagerCanScroll()) {   //图片未放大或未实现慢慢移动
				result=super.onInterceptTouchEvent(e);
			}else if (firstlast != null && mCurrentView.onRightSide && firstlast[0] < 0) {   //每次从右向左touch
				result= super.onInterceptTouchEvent(e);
			}else if (firstlast != null && mCurrentView.onLeftSide && firstlast[0] > 0) {   //从左向右
				result= super.onInterceptTouchEvent(e);
			}else if (firstlast == null && (mCurrentView.onLeftSide || mCurrentView.onRightSide)) {  //left right
				result= super.onInterceptTouchEvent(e);
			}
		}catch(Exception ex){
			Log.info("errMsg", "拦截", ex);
		}
		return result;
	}
}
