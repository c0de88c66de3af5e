/*
 * Lays out app tiles in a grid of fixed-size cells with equal gaps. onMeasure forces every child
 * to exactly appWidth by appHeight and records the parent's size. onLayout then spreads the
 * leftover space evenly around the columns and rows. setSize and setAppViewSize must be called
 * before the next measure pass to take effect.
 */
package com.lorretec.eweixin.portalUI.main.ios7style;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class AppPageView extends ViewGroup {
	public int iconNum;
	
	private int parentWidth;
	private int parentHeight;
	
	private int appWidth=160; //应用的默认宽度
	private int appHeight=180; //应用的默认高度
	
	private int columns=4; //默认的列数
	private int lines=3;  //默认的行数
	
	public AppPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setSize(int lines,int columns){
		this.columns=columns;
		this.lines=lines;
	}
	
	
	public void setAppViewSize(int width,int height){
		this.appWidth=width;
		this.appHeight=height;
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		parentWidth = View.MeasureSpec.getSize(widthMeasureSpec);
		parentHeight = View.MeasureSpec.getSize(heightMeasureSpec);
		
		for(int i=0;i<getChildCount();i++){
			View child=getChildAt(i);
			int childWidth = MeasureSpec.makeMeasureSpec(appWidth,MeasureSpec.EXACTLY);
			int childHeigth= MeasureSpec.makeMeasureSpec(appHeight,MeasureSpec.EXACTLY);
			child.measure(childWidth, childHeigth);
		}
		
		setMeasuredDimension(resolveSize(parentWidth, widthMeasureSpec), resolveSize(parentHeight, heightMeasureSpec));
	}

	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Divides the spare width into columns+1 equal gaps. For example, 720 px with 4 columns of
		// 160 gives (720-640)/5 = 16 px on both edges and between tiles.
		int horziotal_padding = (parentWidth-columns*appWidth)/(columns+1);
		int vertial_padding   = (parentHeight-lines*appHeight)/(lines+1);

		int left=horziotal_padding;
		int top =vertial_padding;
		for(int i=0;i<getChildCount();i++){
			// Starts a new row after every columns children. lines only sets the vertical gaps and
			// does not limit how many rows are placed.
			if(i%columns==0 && i!=0){
				left=horziotal_padding;
				top +=appHeight+vertial_padding;
			}
			
			// Every child must be an AppIconAndTitle, or the cast throws.
			AppIconAndTitle child=(AppIconAndTitle) getChildAt(i);

			child.layout(left, top, left+appWidth, top+appHeight);
			left+=appWidth+horziotal_padding;
		}

	}

}
