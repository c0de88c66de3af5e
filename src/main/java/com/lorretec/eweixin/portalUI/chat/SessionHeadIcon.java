/*
 * Builds a chat session avatar as a RelativeLayout whose children are replaced on every addChild
 * call. The result is either one resource image or a grid of up to nine member icons taken from
 * ContactorDeptModule. The member-array overload picks the layout from the array length: one
 * image, a row of two, two rows, or three rows. Tile sizes come from getMeasuredWidth(), which is
 * 0 until the view has been measured. The background is transparent behind a single member icon
 * and translucent gray behind grids.
 */
package com.lorretec.eweixin.portalUI.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorretec.common.log.Log;
import com.lorretec.eweixin.portal.contact.ContactorDeptModule;

//会话头像view
public class SessionHeadIcon  extends RelativeLayout{
	public static final String TAG = "SessionHeadIcon";
	/**
	 * These constants are compared with the type argument of addChild(String[], int). With one
	 * member they choose where the icon comes from. With two members only GROUP changes the tile
	 * size.
	 */
	public static final int SESSION_ICON_TYPE_P2P = 1;//个人聊天
	public static final int SESSION_ICON_TYPE_PUBLIC_SRV = 2;//公共号聊天
	public static final int SESSION_ICON_TYPE_GROUP = 3;//群聊天
	Context context;
	/**
	 * Defaults to P2P. Inside addChild(String[], int) the type parameter hides this field.
	 */
	int type = SESSION_ICON_TYPE_P2P;
	public SessionHeadIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		// Starts with the translucent gray used behind multi-member grids. addChild(String[], int)
		// makes it transparent for a single member and restores it otherwise.
		this.setBackgroundColor(Color.parseColor("#AA888888"));

	}
	
	public SessionHeadIcon(Context context) {
		this(context, null);
	}
	
	
	//添加其他不同的子view
	public void addChild(int imageResID){
		// Clears the previous avatar so repeated calls replace images instead of stacking them.
		// The background colour is left unchanged.
		this.removeAllViews();
		ImageView imageView = new ImageView(context);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		
		imageView.setLayoutParams(params);
		imageView.setImageResource(imageResID);
		this.addView(imageView);
		
		this.invalidate();
	}
	

	/**
	 * Each call first drops all children, so the result depends only on this call's arguments. One
	 * length branch at most adds content. An empty array adds nothing and leaves the gray
	 * background.
	 */
	public void addChild(String[] memberIDs,int type){

		this.removeAllViews();

		// A null array is logged and the method returns with the view already emptied.
		if(memberIDs==null||memberIDs.length<0){
			Log.error(TAG, "memberIDs不合法");
			return;
		}
			
		
		//memberIDs.length 为1时，显示一张图片
			if(memberIDs.length == 1){
				ImageView imageView = new ImageView(context);
				imageView.setScaleType(ScaleType.FIT_XY);
				
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);

				imageView.setLayoutParams(params);
				
				Bitmap bm = null;
				
				//头像填充,根据不同类别的会话去获取不同的头像图片
				if(type == SESSION_ICON_TYPE_GROUP){
					int iconWidth = (getMeasuredWidth()*3)/4;
					params.width = iconWidth;
					params.height = iconWidth;
					params.addRule(RelativeLayout.CENTER_IN_PARENT);
					bm = ContactorDeptModule.getInstance().getContactorIcon(memberIDs[0]);
				}else if(type == SESSION_ICON_TYPE_P2P){
					bm = ContactorDeptModule.getInstance().getContactorIcon(memberIDs[0]);
				}else if(type == SESSION_ICON_TYPE_PUBLIC_SRV){
					// A type outside the three constants leaves bm null, so the ImageView shows no
					// bitmap.
					bm = ContactorDeptModule.getInstance().getPublicIconCache(memberIDs[0]);
				}
				imageView.setImageBitmap(bm);
				// Color.alpha(0) is 0, the fully transparent colour, so a single icon has no gray
				// frame.
				this.setBackgroundColor(Color.alpha(0));
				this.addView(imageView);
				this.invalidate();
			}else{
				// Restores the gray in case an earlier single-member call made the background
				// transparent.
				this.setBackgroundColor(Color.parseColor("#AA888888"));
			}

			//memberIDs.length 为2时，横向显示两张图
			if(memberIDs.length==2){
				LinearLayout linearLayout = new LinearLayout(context);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				linearLayout.setOrientation(LinearLayout.HORIZONTAL);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				
				//头像填充
				if(type == SESSION_ICON_TYPE_GROUP){
					// Two tiles per row. A width of 100 gives (100-8)/2 = 46, and 46 plus 2+2
					// margins is 50 per tile, which fills 100. Without GROUP the tiles stay
					// WRAP_CONTENT at the bitmap size with no margins.
					int iconWidth = (getMeasuredWidth()-8)/2;
					layoutParams.width = iconWidth;
					layoutParams.height = iconWidth;
					
					layoutParams.setMargins(2, 2, 2, 2);
					layoutParams.gravity = Gravity.CENTER;
				}

				// The single layoutParams instance is shared by every tile, so all tiles get the
				// same size and margins.
				for(int i=0;i<memberIDs.length;i++){
					ImageView imageView = new ImageView(context);
					imageView.setScaleType(ScaleType.FIT_XY);
					Bitmap bm = ContactorDeptModule.getInstance().getContactorIcon(memberIDs[i]);
					imageView.setImageBitmap(bm);
					imageView.setLayoutParams(layoutParams);
					linearLayout.addView(imageView);
				}
				linearLayout.setLayoutParams(params);
				this.addView(linearLayout);
				this.invalidate();
			}
			//memberIDs.length 为3或4时，升序排列成一个2*2的矩阵
			if(memberIDs.length == 3||memberIDs.length==4){
				LinearLayout linearLayout = new LinearLayout(context);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				linearLayout.setOrientation(LinearLayout.VERTICAL);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
				params.addRule(RelativeLayout.CENTER_IN_PARENT);

				//顶部水平布局
				LinearLayout layoutTop = new LinearLayout(context);
				LinearLayout.LayoutParams paramsTop = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				paramsTop.gravity = Gravity.CENTER_HORIZONTAL;
				//底部水平布局
				LinearLayout layoutBottom = new LinearLayout(context);
				LinearLayout.LayoutParams paramsBottom = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				paramsBottom.gravity = Gravity.CENTER_HORIZONTAL;
				
				// Same two-column sizing as the two-member group case, applied whatever the type
				// is.
				int iconWidth = (getMeasuredWidth()-8)/2;
				layoutParams.width = iconWidth;
				layoutParams.height = iconWidth;
				
				layoutParams.setMargins(2, 2, 2, 2);
				layoutParams.gravity = Gravity.CENTER;
				for(int i=0;i<memberIDs.length;i++){
					ImageView imageView = new ImageView(context);
					imageView.setScaleType(ScaleType.FIT_XY);
					Bitmap bm = ContactorDeptModule.getInstance().getContactorIcon(memberIDs[i]);
					imageView.setImageBitmap(bm);
					imageView.setLayoutParams(layoutParams);
					
					//先添加顶部的头像，然后再添加底部的头像
					if(i<memberIDs.length-2){
						layoutTop.addView(imageView);
					}else{
						layoutBottom.addView(imageView);
					}
				}
				
				layoutBottom.setLayoutParams(paramsBottom);
				layoutTop.setLayoutParams(paramsTop);
				
				linearLayout.addView(layoutTop);
				linearLayout.addView(layoutBottom);
				
				linearLayout.setLayoutParams(params);
				this.addView(linearLayout);
				this.invalidate();
			}
			
			//memberIDs.length 为5或者6时，升序排列成一个2*3或3*2的矩阵
			if(memberIDs.length ==5 || memberIDs.length==6){
				if(this.getChildCount()!=0){
					this.removeAllViews();
				}
				LinearLayout linearLayout = new LinearLayout(context);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				linearLayout.setOrientation(LinearLayout.VERTICAL);
				// A WRAP_CONTENT height lets CENTER_IN_PARENT centre the rows vertically inside
				// the avatar.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				
				//顶部horizontal布局
				LinearLayout layoutTop = new LinearLayout(context);
				LinearLayout.LayoutParams paramsTop = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				paramsTop.gravity = Gravity.CENTER_HORIZONTAL;
				//底部水平布局
				LinearLayout layoutBottom = new LinearLayout(context);
				LinearLayout.LayoutParams paramsBottom = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				paramsBottom.gravity = Gravity.CENTER_HORIZONTAL;
				
				// Three columns. A width of 100 gives (100-12)/3 = 29, so a row of three tiles
				// with margins takes 99.
				int iconWidth = (getMeasuredWidth()-12)/3;
				layoutParams.width = iconWidth;
				layoutParams.height = iconWidth;
				
				layoutParams.setMargins(2, 2, 2, 2);
				layoutParams.gravity = Gravity.CENTER;
				for(int i=0;i<memberIDs.length;i++){
					ImageView imageView = new ImageView(context);
					imageView.setScaleType(ScaleType.FIT_XY);
					Bitmap bm = ContactorDeptModule.getInstance().getContactorIcon(memberIDs[i]);
					imageView.setImageBitmap(bm);
					imageView.setLayoutParams(layoutParams);
					
					//先添加顶部的头像，然后再添加底部的头像
					if(i<memberIDs.length-3){
						layoutTop.addView(imageView);
					}else{
						layoutBottom.addView(imageView);
					}
				}
				
				layoutBottom.setLayoutParams(paramsBottom);
				layoutTop.setLayoutParams(paramsTop);
				
				linearLayout.addView(layoutTop);
				linearLayout.addView(layoutBottom);
				
				linearLayout.setLayoutParams(params);
				this.addView(linearLayout);
				this.invalidate();
			}
			
			//memberIDs.length 大于6时，升序排列成一个3*3的矩阵
			if(memberIDs.length >6){
				if(this.getChildCount()!=0){
					this.removeAllViews();
				}

				int count = memberIDs.length;
				
				// Members past the ninth are not shown, because the grid holds at most 3x3.
				if(count>9){
					count = 9;
				}
				
				LinearLayout linearLayout = new LinearLayout(context);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				//设置成垂直布局
				linearLayout.setOrientation(LinearLayout.VERTICAL);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				
				params.addRule(RelativeLayout.CENTER_IN_PARENT);

				//顶部horizontal布局
				LinearLayout layoutTop = new LinearLayout(context);
				LinearLayout.LayoutParams paramsTop = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				paramsTop.gravity = Gravity.CENTER_HORIZONTAL;
				//中部水平布局
				LinearLayout layoutCenter = new LinearLayout(context);
				LinearLayout.LayoutParams paramsCenter = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				paramsCenter.gravity = Gravity.CENTER_HORIZONTAL;
				//底部水平布局
				LinearLayout layoutBottom = new LinearLayout(context);
				LinearLayout.LayoutParams paramsBottom = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				paramsBottom.gravity = Gravity.CENTER_HORIZONTAL;
				
				int iconWidth = (getMeasuredWidth()-12)/3;
				layoutParams.width = iconWidth;
				layoutParams.height = iconWidth;
				
				layoutParams.setMargins(2, 2, 2, 2);
				layoutParams.gravity = Gravity.CENTER;
				for(int i=0;i<count;i++){
					ImageView imageView = new ImageView(context);
					imageView.setScaleType(ScaleType.FIT_XY);
					Bitmap bm = ContactorDeptModule.getInstance().getContactorIcon(memberIDs[i]);
					imageView.setImageBitmap(bm);
					imageView.setLayoutParams(layoutParams);
					
					//先添加顶部的头像，然后再添加底部的头像
					if(i<count-6){
						layoutTop.addView(imageView);
					}else if(i<count-3){
						layoutCenter.addView(imageView);
					}else{
						layoutBottom.addView(imageView);
					}
				}
				
				layoutBottom.setLayoutParams(paramsBottom);
				layoutCenter.setLayoutParams(paramsCenter);
				layoutTop.setLayoutParams(paramsTop);
				
				linearLayout.addView(layoutTop);
				linearLayout.addView(layoutCenter);
				linearLayout.addView(layoutBottom);
				
				linearLayout.setLayoutParams(params);
				this.addView(linearLayout);
				this.invalidate();
			}
	}
	

}
