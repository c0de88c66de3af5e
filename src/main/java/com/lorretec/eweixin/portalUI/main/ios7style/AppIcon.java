/*
 * Custom view that draws an app's icon, scaled to a given size inside a 7dp left, right and top
 * margin, and layers status badges, a download progress bar and a message-count badge over it. The
 * constructor reads the app's path, status, type and ID before it decodes the icon, then takes the
 * shared badge bitmaps from the AppIconModule singleton. The refresh methods recycle the current
 * icon through destroy, rebuild it from the updated fields and invalidate so onDraw repaints.
 */
package com.lorretec.eweixin.portalUI.main.ios7style;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lorretec.common.log.Log;
import com.lorretec.common.util.AndroidUtil;
import com.lorretec.common.util.BitmapUtil;
import com.lorretec.evterel.portal.app.App;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portal.app.AppIconModule;

public class AppIcon extends View{
	
	/**
	 * Static, so the constructor's reassignment to 7dp is shared by every instance, and the most
	 * recent construction decides the value.
	 */
	private static int LEFT_PADDING = 20;
	private static int RIGHT_PADDING = 20;
	private static int TOP_PADDING = 20;
	
	private   Bitmap appIcon;//应用图标
	
	/**
	 * -1 hides the bar; 0 draws only the gray track; 1 to 100 also draws the yellow fill.
	 */
	private int progress = -1;
	//刷新进度条
	public void reFreshProgressBar(int progress){
		this.progress = progress;
		this.invalidate();
	}
	
	//刷新定制门户图标
	public void reFresh(App app){
		messageNum = app.getIconNum();
		this.iconpath = app.getIconPath();
		this.status = app.getAppStatus();
		this.destroy();
		buildAppIcon();
		this.invalidate();
	}
	
	private Bitmap msgNumIconSingle;
	private Bitmap appNewsIcon;
	private Bitmap msgNumIconDouble;;
	private Bitmap newVersionIcon;
	private Bitmap downLoadNotInstalledIcon;
	private App.AppStatus status;
	private int messageNum;
	private int type;
	private String iconpath,appID;
	private Context context;
	private int iconWidth;
	private int iconHeight;
	private int viewHeight;
    private int viewWidth;
    
	/**
	 * Width is both paddings plus the icon width; height is the top padding plus the icon height,
	 * with no bottom margin. If 7dp converts to 14px, a 120x120 icon gives a 148x134 view. These
	 * sizes become the LinearLayout params.
	 */
	public AppIcon(Context context,AttributeSet attri, App app ,int iconwidth,int iconheight){
		
		super(context,attri);
		
		this.context = context;
		
		LEFT_PADDING = AndroidUtil.dip2px(context, 7);
		RIGHT_PADDING = AndroidUtil.dip2px(context, 7);
		TOP_PADDING = AndroidUtil.dip2px(context, 7);
		
		iconWidth = iconwidth;
		iconHeight = iconheight;
		
		viewWidth = LEFT_PADDING + iconWidth + RIGHT_PADDING;
		viewHeight = TOP_PADDING + iconHeight;
		
		iconpath = app.getIconPath();
		status = app.getAppStatus();
		type = app.getType();
		appID = app.getAppId();
		//图标
		buildAppIcon();
		 messageNum = app.getIconNum();
		
		newVersionIcon = AppIconModule.getInstance().getNewVersionIcon();
		msgNumIconSingle = AppIconModule.getInstance().getMsgNumIconSingle();
		msgNumIconDouble = AppIconModule.getInstance().getMsgNumIconDouble();
		downLoadNotInstalledIcon = AppIconModule.getInstance().getDownLoadNotInstalledIcon();
		appNewsIcon = AppIconModule.getInstance().getAppNewsIcon();
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(viewWidth,viewHeight);
		this.setLayoutParams(params);
	}
	
	/**
	 * Defaults the icon to 120x120 pixels.
	 */
	public AppIcon(Context context, App app ){
		this(context,null,app,120,120);
	}
	
	public AppIcon(Context context, App app,int width,int height ){
		this(context,null,app,width,height);
	}
	
	public int  getViewHeight(){
		return viewHeight;
	}
	
	public int getViewWidth(){
		return viewWidth;
	}
	
	/**
	 * Recycles only the per-view icon; the badge bitmaps belong to AppIconModule and are left
	 * alone.
	 */
	public void destroy(){
		  if(appIcon != null&&appIcon.isRecycled() == false) { appIcon.recycle();
		  appIcon =null;} 
	}
	
	/**
	 * The ID "special" takes the bundled add icon; any other ID decodes the file at full
	 * resolution. createScaledBitmap can hand back its source when the size already matches, so
	 * the source is recycled only when a new bitmap was made.
	 */
	private void buildAppIcon(){
		 try { 
	    	 BitmapFactory.Options options = new BitmapFactory.Options();
	         options.inSampleSize = 1;
	         
	         Bitmap tmpBM=null;
	         if(appID.equals("special")){
	        	 tmpBM = BitmapFactory.decodeResource(context.getResources(), R.drawable.add_app_icon);
	         }else{
	        	 tmpBM = BitmapFactory.decodeFile(iconpath, options);
	         }
	         appIcon = Bitmap.createScaledBitmap(tmpBM,iconWidth,iconHeight,true);
			 Log.error("TTT", "tmpBM:"+tmpBM+",appIcon:"+appIcon+",equals?"+(appIcon==tmpBM?true:false));
	         if((appIcon != tmpBM)&&tmpBM.isRecycled() == false){
	        	 tmpBM.recycle();
	         }
				
			// Not-installed apps get a grayscale icon with rounded corners of radius 40.
			if(status == App.AppStatus.NOT_INSTALL){
			    	appIcon = BitmapUtil.toRoundCorner(BitmapUtil.toGrayscale(appIcon), 40);
			}
		}
		catch (Exception e) { 
			// Any exception, including a null decode result reaching the scaling call, falls back
			// to the bundled default icon, which is not scaled to iconWidth by iconHeight.
			appIcon = BitmapFactory.decodeResource(
					getResources(), R.drawable.icon);
	    	if(status == App.AppStatus.NOT_INSTALL){
	    		appIcon = BitmapUtil.toRoundCorner(BitmapUtil.toGrayscale(appIcon), 40);
	    	}
		}
	}
	
	//刷新状态图标
	public void reFreshStatusIcon(App.AppStatus appStatus){
		status = appStatus;
		this.destroy();
		buildAppIcon();
		this.invalidate();
	}
	 
	private void drawForStyle1(Canvas canvas){
		
	     Paint paint = new Paint();
	     paint.setTextSize(20); 
	     paint.setAntiAlias(true);
	     canvas.drawBitmap(appIcon, LEFT_PADDING,TOP_PADDING , paint);
	     
	     // Both status badges sit at (5,5) in the top-left corner; apps of type 1 never show the
	     // downloaded-not-installed badge.
	     if(status == App.AppStatus.NEW_VERSION){//新版本
	    	 canvas.drawBitmap(newVersionIcon, 5, 5, null);
	     }else if(status == App.AppStatus.DOWNLOADED_NOT_INSTALL&&type != 1){
	    	 canvas.drawBitmap(downLoadNotInstalledIcon, 5, 5, null);
	     }
	     
	     if(progress>=0){
	         paint.reset();  
	         paint.setAntiAlias(true);
	         paint.setColor(Color.GRAY);
	         // The track is 20px tall and ends 10px above the icon's bottom edge. Its right end
	         // equals LEFT_PADDING + iconWidth - 10 only while left and right padding are equal.
	         RectF oval = new RectF(LEFT_PADDING+10,TOP_PADDING+iconHeight-30,
	        		 iconWidth+RIGHT_PADDING-10, TOP_PADDING+iconHeight-10);
	         canvas.drawRoundRect(oval, 10, 10,paint);
	         //设置进度
	         if(progress>0&&progress<=100){
		         paint.setColor(Color.YELLOW);
		         
		         // The product is divided as an int before it becomes a float. At progress 50 and
		         // iconWidth 120, this gives 50*100/100 = 50px of fill.
		         float d = progress*(iconWidth-20)/100;
		         RectF oval2 = new RectF(LEFT_PADDING+10,TOP_PADDING+iconHeight-30,
		        		 LEFT_PADDING+d+10, TOP_PADDING+iconHeight-10);
		         canvas.drawRoundRect(oval2, 10, 10,paint);
	         }
	         
	     }
	     
	     // Zero shows no badge. 1 to 9 use the single badge, 10 to 999 the double badge with sizes
	     // and offsets tuned per digit count, negative counts the news icon, and counts over 999
	     // print "....".
	     if(messageNum != 0){
	    	 int top = AndroidUtil.dip2px(context, 2);
	    	 int textSize = AndroidUtil.dip2px(context, 12);
	    	
		     if(messageNum>0&&messageNum<10){//单位数
		    	 
		    	 canvas.drawBitmap(msgNumIconSingle, viewWidth-msgNumIconSingle.getWidth()-top, top, null);
		    	 
		    	 paint.setColor(Color.WHITE);
		    	 paint.setTextSize(textSize);
		    	 paint.setTextAlign(Paint.Align.RIGHT);
		    	 // The text is right-aligned, so x marks its right edge: the badge's left edge
		    	 // plus half its width plus 3dp.
		    	 canvas.drawText(messageNum+"", viewWidth-msgNumIconSingle.getWidth()-top +(msgNumIconSingle.getWidth()/2+AndroidUtil.dip2px(context, 3)) , msgNumIconSingle.getHeight()/2+top*2 + top, paint);  
		    	 
		    	 
		     }else if(messageNum >=10&&messageNum<=99){//2位数
		    	 
		    	 canvas.drawBitmap(msgNumIconDouble, viewWidth-msgNumIconDouble.getWidth(), 5, null);
		    	 
		    	 paint.setColor(Color.WHITE);
		    	 paint.setTextSize(AndroidUtil.dip2px(context, 10));
		    	 paint.setTextAlign(Paint.Align.RIGHT); 
		    	 canvas.drawText(messageNum+"", viewWidth-msgNumIconDouble.getWidth()+(msgNumIconDouble.getWidth()/2+11) , msgNumIconDouble.getHeight()/2+8 + 5, paint);  
		    	 
		    	 
		     }else if(messageNum>=100&&messageNum<=999){//三位数
		    	 
		    	 canvas.drawBitmap(msgNumIconDouble, viewWidth-msgNumIconDouble.getWidth(), 5, null);  
		    	 
		    	 paint.setColor(Color.WHITE);
		    	 paint.setTextSize(22);
		    	 paint.setTextAlign(Paint.Align.RIGHT); 
		    	 canvas.drawText(messageNum+"", viewWidth-msgNumIconDouble.getWidth()+(msgNumIconDouble.getWidth()/2+17) , msgNumIconDouble.getHeight()/2+8 + 5, paint);  
		    	 
		     }else if(messageNum<0){
		    	 canvas.drawBitmap(appNewsIcon, viewWidth-appNewsIcon.getWidth(), 0, null);
		     }else{
		    	 canvas.drawBitmap(msgNumIconDouble, viewWidth-msgNumIconDouble.getWidth(), 5, null);  
		    	 
		    	 paint.setColor(Color.WHITE);
		    	 paint.setTextSize(32);
		    	 paint.setTextAlign(Paint.Align.RIGHT); 
		    	 canvas.drawText("....", viewWidth-msgNumIconDouble.getWidth()+(msgNumIconDouble.getWidth()/2+18) , msgNumIconDouble.getHeight()/2+4 + 5, paint);
		    			 
		     }
	     }
	}
	
	/**
	 * Every invalidate from the refresh methods ends here, so the whole view, overlays included,
	 * is repainted.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
	     super.onDraw(canvas);
		drawForStyle1(canvas);
	}
}
