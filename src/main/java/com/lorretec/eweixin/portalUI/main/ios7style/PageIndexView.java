/*
 * Draws a row of page-indicator dots, one per page, with the current page shown in the focused
 * image. changeImage rebuilds all dots from scratch each time, and each dot scrolls pageScrolView
 * to its page when tapped. initImage sets the page count and must run before changeImage shows
 * anything.
 */
package com.lorretec.eweixin.portalUI.main.ios7style;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorretec.eweixin.R;

public class PageIndexView extends LinearLayout {

	PageScrolView pageScrolView;
	private Context context;
	int paddingWidth = 15;

	ImageView imageView;

	int pageCount = 0;

	public PageIndexView(Context context, AttributeSet attrset) {
		super(context, attrset);
		this.context = context;
		pageScrolView = new PageScrolView(context);
		setPadding(10, 0, 10, 0);
	}
	
	/**
	 * Chains through the two-argument constructor, so pageScrolView and the padding are set there
	 * too. Only this path adds the top-centre gravity.
	 */
	public PageIndexView(Context context) {
		this(context, null);
		this.context = context;
		this.setPadding(10, 0, 10, 0);
		this.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
	}
	
	/**
	 * The padding set here takes effect from the next changeImage, because the dots are built
	 * there.
	 */
	public PageIndexView(Context context,int padWidth){
		this(context);
		paddingWidth = padWidth;
	}
	
	public void initImage(int pageCount){
		this.pageCount = pageCount;
		changeImage(0);
	}
	
	public void changeImage(int currentIndex){
		this.removeAllViews();
		// Makes each dot 12dp square. For example, 320 dpi gives 12 × 2 = 24 px.
		int widthHeigth=(int) (12*(context.getResources().getDisplayMetrics().densityDpi/160.0f)); 
		// A single LayoutParams instance is shared by every dot, so all dots get the same size and
		// margins.
		final LayoutParams params = new LayoutParams(widthHeigth,widthHeigth);
		params.rightMargin = paddingWidth;
		params.leftMargin = paddingWidth;
		params.bottomMargin=5;
		params.gravity = Gravity.CENTER;
		// With a pageCount of 0, this loop runs no times and the row stays empty.
		for (int i = 0; i < pageCount; i++) {
			final int index = i;
			imageView = new ImageView(context);
			imageView.setPadding(paddingWidth, 10, paddingWidth, 0);
			imageView.setLayoutParams(params);
			imageView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					pageScrolView.startScroll(index);
				}
			});
			if (currentIndex == i)
				imageView.setBackgroundResource(R.drawable.clipfocus);				 
			else 
				imageView.setBackgroundResource(R.drawable.clipnofocus);
			addView(imageView);
		}
	}
	
	public void setPaddingWidth(int paddingWidth){
		this.paddingWidth = paddingWidth;
	}

}
