/*
 * Builds the fly-in and fly-out animations for a small group of image buttons, plus a standalone
 * rotation. posMap gives, for each child index as a string, the x and y offset in pixels from a
 * button's resting place; startAnimationsIn slides each child from that offset back to rest with
 * an overshoot, and startAnimationsOut slides it out to the offset while it spins. Children are
 * staggered by index so that they move one after another.
 */
package com.lorretec.evterel.was;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;

import java.util.HashMap;

/**
 *获取各种动画
 */
public class MyAnimations {
	//记录各个按钮出入时的位置
	public static HashMap<String,String[]> posMap = null;
	static{
		// Only the keys "0" to "2" exist, so the layout passed in must have at most three
		// children, all ImageButtons; a fourth child gets a null offset and the parse throws.
		posMap = new HashMap<String,String[]>();
		//model,xOffset,yOffset
		posMap.put("0", new String[]{"3","108"});
		posMap.put("1", new String[]{"-86","61"});
		posMap.put("2", new String[]{"-129","-6"});
	}
	
	/**
	 * 旋转动画
	 * @param fromDegrees 起始角度
	 * @param toDegrees 终止角度
	 * @param duration 动画持续时间
	 * @return Animation 动画对象
	 */
	public static Animation getRotateAnimation(float fromDegrees,float toDegrees,int duration){
		// The pivot at 0.5 of the view's own size is its center, and setFillAfter keeps the final
		// angle once the animation ends.
		RotateAnimation ra = new RotateAnimation(fromDegrees,toDegrees,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		ra.setDuration(duration);
		ra.setFillAfter(true);
		return ra;
	}

	/**
	 * 让指定的某个布局及其中的所有子元素显示出现的动画
	 * @param layout 布局
	 * @param duration 动画持续时间
	 */
	public static void startAnimationsIn(ViewGroup layout,int duration){
		for (int i=0;i<layout.getChildCount();i++){
			ImageButton button = (ImageButton) layout.getChildAt(i);
			
			button.setVisibility(View.VISIBLE);
			MarginLayoutParams margin = (MarginLayoutParams) button.getLayoutParams();
			
			String[] offset = posMap.get(String.valueOf(i));
			// The arguments are fromX, toX, fromY, toY, so the button starts at its offset and
			// ends at its layout position.
			TranslateAnimation ta = new TranslateAnimation(Integer.parseInt(offset[0]),0,Integer.parseInt(offset[1]),0);
			ta.setFillAfter(true);
			ta.setDuration(duration);
			// Start delay is i*100/(n-1) ms: with three children that gives 0, 50 and 100.
			// Math.max keeps the divisor at least 1 when there is a single child.
			ta.setStartOffset(i*100/Math.max(1,layout.getChildCount()-1));
			ta.setInterpolator(new OvershootInterpolator(2.0f));
			
			button.startAnimation(ta);
		}
	}
	
	/**
	 * 让指定的某个布局及其中的所有子元素显示消失的动画
	 * @param layout 布局
	 * @param duration 动画持续时间
	 * @param listener 监听器
	 */
	public static void startAnimationsOut(ViewGroup layout,int duration,AnimationListener listener){
		for (int i=0;i<layout.getChildCount();i++){
			ImageButton button = (ImageButton) layout.getChildAt(i);

			MarginLayoutParams margin = (MarginLayoutParams) button.getLayoutParams();
			
			//平移动画
			String[] offset = posMap.get(String.valueOf(i));
			// With false, each child animation keeps its own interpolator, so the anticipate curve
			// applies only to the slide.
			AnimationSet am = new AnimationSet(false);
			TranslateAnimation ta = new TranslateAnimation(0,Integer.parseInt(offset[0]),0,Integer.parseInt(offset[1]));
			ta.setFillAfter(true);
			ta.setDuration(duration);
			// Delays run in reverse, (n-i)*100/(n-1): with three children that gives 150, 100 and
			// 50 ms, so the last child leaves first.
			ta.setStartOffset((layout.getChildCount()-i)*100/Math.max(1,layout.getChildCount()-1));
			ta.setInterpolator(new AnticipateInterpolator(3.0f));
			
			//旋转动画
			RotateAnimation ra = new RotateAnimation(0,360*4,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
			ra.setFillAfter(true);
			ra.setDuration(duration+200);
			
			am.setDuration(duration);
			am.setFillAfter(true);
			am.addAnimation(ra);
			am.addAnimation(ta);
			
			//只给最后结束的按钮（第一个按钮）的动画添加监听器
			if (i == 0 && listener != null)
				am.setAnimationListener(listener);
			button.startAnimation(am);
		}
	}
}
