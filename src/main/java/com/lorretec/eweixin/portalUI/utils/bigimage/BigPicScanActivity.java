/*
 * Shows a full-screen, swipeable pager of images whose file paths come from the launching intent.
 * Each page is built in instantiateItem: the image is decoded from its file, stored in cacheMap
 * under its position, and recycled again in destroyItem. Each page's views are kept in a holder
 * keyed by position, so page selection and handler messages can later reach that page to reset
 * zoom or hide its progress bar. Tapping an image closes the screen. Long-pressing offers a menu
 * that copies the file into a folder and asks the media scanner to index the copy.
 */
package com.lorretec.eweixin.portalUI.utils.bigimage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lorretec.common.log.Log;
import com.lorretec.common.util.FileUtil;
import com.lorretec.evterel.Constants;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portalUI.base.EWeixinManagedActivity;
import com.lorretec.eweixin.portalUI.chat.EWeixinChatSessionActivity;
import com.lorretec.eweixin.portalUI.utils.CenterMenu;
import com.lorretec.eweixin.portalUI.utils.CustemToast;
import com.lorretec.eweixin.portalUI.utils.bigimage.util.PhotoView;
import com.lorretec.eweixin.portalUI.utils.bigimage.util.PhotoViewAttacher;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BigPicScanActivity extends EWeixinManagedActivity {

	public static final String TAG="BigPicScanActivity";

	/**
	 * Starting page, read from the intent extra "index" (default 0) and handed to setCurrentItem
	 * once the adapter is attached.
	 */
	private int index=0;
	private String userId="";
	private String msgID="";
	/**
	 * Number of paths; getCount returns it, so the pager has exactly one page per entry in
	 * picPaths.
	 */
	private int size=0;
	private int type=0;
	ViewPager viewPager;
	SamplePagerAdapter adapter;
	ArrayList<String> picPaths;  //大图路径集合

	boolean initFlag;
	/**
	 * Filled in instantiateItem and emptied in destroyItem, where each removed bitmap is recycled,
	 * so only pages the pager currently holds keep decoded bitmaps.
	 */
	Map<Integer,Bitmap> cacheMap=new HashMap<Integer, Bitmap>();  //记录每个缓存图片的位置,key:下标  value:大图bitmap

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initData must run before initUI, because the adapter's getCount and setCurrentItem read
		// size and index.
		super.onCreate(savedInstanceState);
		initData();
		initUI();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// release only clears the holder and view maps; bitmaps still held in cacheMap are not
		// recycled here.
		if(adapter!=null){
			adapter.release();
		}
	}

	void initData(){
		Intent intent=getIntent();
		// The launching intent must supply "picPaths"; without it this returns null and the size()
		// call that follows throws.
		picPaths=intent.getStringArrayListExtra("picPaths");
		size=picPaths.size();
		index=intent.getIntExtra("index", 0);
		userId=intent.getStringExtra("userID");
	}

	void initUI(){
		LinearLayout mainLayout=new LinearLayout(this);
		mainLayout.setBackgroundColor(Color.BLACK);
		mainLayout.setOrientation(LinearLayout.VERTICAL);

		viewPager=new HackyViewPager(this);
		// When a new page is selected, its zoom is reset so it always opens unscaled.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
				adapter.zoomToMin(index);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		adapter=new SamplePagerAdapter();
		viewPager.setAdapter(adapter);
		// The adapter must be set first; ViewPager clamps an index past the last page to the last
		// page.
		viewPager.setCurrentItem(index);

		// A height of 0 with weight 1 makes the pager take all remaining vertical space in the
		// vertical layout.
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
		lp.weight=1;
		viewPager.setLayoutParams(lp);

		mainLayout.addView(viewPager);
		setContentView(mainLayout);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus&&!initFlag){
			initFlag=true;
		}
	}

	public static final int HANDLE_EVENT_MASK=800;
	public static final int HANDLE_EVENT_REFRESH=801;

	/**
	 * msg.obj must be a Bundle holding "index" and "flag", and optionally "userID" and "msgID".
	 * The progress bar at that index is always hidden, and a failure toast is shown only when flag
	 * is false.
	 */
	Handler innerHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
				case HANDLE_EVENT_REFRESH:{
					Bundle bundle=(Bundle)msg.obj;
					adapter.hideProgressBar(bundle.getInt("index"));
					if(!bundle.getBoolean("flag")){
						Toast.makeText(BigPicScanActivity.this, "下载原图失败", Toast.LENGTH_LONG).show();
						Log.error(TAG, "下载失败");
						Log.error(TAG,"resultIndex >> "+bundle.getInt("index")+" userID >> "+bundle.getString("userID")+" msgID >> "+bundle.getString("msgID"));
					}
				}
				break;
			}
		}
	};

	private void checkAndShow(int index){
		if(index==0 ||index==size+1){
			Bitmap bitmap=BitmapFactory.decodeResource(this.getResources(), R.drawable.transpraent);
			adapter.setBigPic(index,bitmap);
		}else {
			if(type==0){
				showLocalBigPic(index);
			}else{
				//检查大图是否已经下载
				String 			parentPath=Constants.ROOTDIR+"friendShare/"+userId+"/pic/"+msgID;
				String			bigPicPath=parentPath+"/b_"+index+".jpg";
				File file = new File(bigPicPath);
				file.exists();
			}
		}
	}

	private void showLocalBigPic(int index) {
	}

	class SamplePagerAdapter extends PagerAdapter {
		private HashMap<Integer,ViewHolder> viewHolderMap=new HashMap<Integer,ViewHolder>();
		private HashMap<Integer,View> itemMap=new HashMap<Integer,View>();

		public SamplePagerAdapter(){

		}

		/**
		 * Holders exist only for positions that instantiateItem has built, so an index with no
		 * holder is silently ignored.
		 */
		public void zoomToMin(int index){
			ViewHolder holder=viewHolderMap.get(new Integer(index));
			if(holder!=null){
				((PhotoView)holder.bigPic).zoomTo(1, 0, 0);
			}
		}

		public void showProgressBar(int index){
			ViewHolder holder=viewHolderMap.get(new Integer(index));
			if(holder!=null){
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.shadowLayer.setBackgroundColor(Color.parseColor("#AA000000"));
			}
		}

		public void hideProgressBar(int index){
			ViewHolder holder=viewHolderMap.get(new Integer(index));
			if(holder!=null){
				holder.progressBar.setVisibility(View.GONE);
				holder.shadowLayer.setBackgroundColor(0);
			}
		}

		public void setBigPic(int index,Bitmap bitmap){
			ViewHolder holder=viewHolderMap.get(new Integer(index));
			if(holder!=null){
				holder.bigPic.setVisibility(View.VISIBLE);
				holder.smallPic.setVisibility(View.GONE);
				holder.shadowLayer.setVisibility(View.GONE);
				((ImageView)holder.bigPic).setImageBitmap(bitmap);
			}
		}

		public void setSmallPic(int index,Bitmap bitmap){
			ViewHolder holder=viewHolderMap.get(new Integer(index));
			if(holder!=null){
				holder.bigPic.setVisibility(View.GONE);
				holder.smallPic.setVisibility(View.VISIBLE);
				((ImageView)holder.smallPic).setImageBitmap(bitmap);
			}
		}

		/**
		 * Called from onDestroy.
		 */
		public void release(){
			viewHolderMap.clear();
			itemMap.clear();
		}

		@Override
		public int getCount() {
			return size;
		}

		@Override
		public View instantiateItem(ViewGroup container, final int position) {
			Log.info(TAG,"instantiateItem position >> "+position);
			// The position maps directly to picPaths, so pages run from 0 to size-1 in the order
			// of the intent's list.
			final String  path=picPaths.get(position);
			final FrameLayout frameLayout=new FrameLayout(container.getContext());
			frameLayout.setBackgroundColor(Color.BLACK);

			PhotoView bigPic=new PhotoView(container.getContext());
			FrameLayout.LayoutParams bigPicLP=new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			// decodeFile returns null for a missing or undecodable file. The null is still cached
			// and set on the view, which then shows nothing, and the log reports size 0.
			Bitmap  bitmap=BitmapFactory.decodeFile(path);
			Log.info(TAG, "bitmap path "+path+"size >> "+(bitmap==null?0:bitmap.getByteCount()));
			cacheMap.put(position, bitmap);
			bigPic.setImageBitmap(bitmap);
			bigPic.setLayoutParams(bigPicLP);
			bigPic.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
				@Override
				public void onPhotoTap(View view, float x, float y) {
					BigPicScanActivity.this.finish();
				}
			});
			bigPic.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// 长按事件
					Log.debug(TAG,"图片被长按了");
					// The menu has a single entry, so only click position 0 triggers the save.
					CenterMenu cMenu = new CenterMenu(BigPicScanActivity.this);
					cMenu.setTitle(null);
					String[] 	menuList = {"保存到手机"};
					cMenu.generateMenu(menuList );
					cMenu.setOnItemClickListener(new CenterMenu.OnItemClickListener() {

						@Override
						public void onItemClick(int position) {
							if(position == 0){
								// The copy is named with the current time in milliseconds, so
								// repeated saves of the same image create separate files instead
								// of overwriting.
								String path2 = EWeixinChatSessionActivity.PATH + "acmegroup/"+System.currentTimeMillis()+".jpg";
								try {
									File dir = new File(EWeixinChatSessionActivity.PATH+"acmegroup/"+userId+"/");
									if(!dir.exists())
										dir.mkdirs();
									FileUtil.copyFile(path, path2);
								} catch (IOException e) {
									e.printStackTrace();
									CustemToast.showToast(BigPicScanActivity.this, "图片保存失败");
									// Returning here skips the media-scan broadcast and the
									// success toast.
									return;
								}

								// The broadcast asks the media scanner to index the new file so it
								// shows up in the device gallery.
								Uri localUri = Uri.fromFile(new File(path2));
								Intent localIntent = new Intent(
										"android.intent.action.MEDIA_SCANNER_SCAN_FILE",
										localUri);
								sendBroadcast(localIntent);
								CustemToast.showToast(BigPicScanActivity.this, "图片成功保存到相册的文件夹/acmegroup下");
							}
						}

					});
					return true;
				}
			});

			// The small image stays hidden unless setSmallPic is called for this position, which
			// hides the big one.
			ImageView smallPic=new ImageView(container.getContext());
			smallPic.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
			smallPic.setVisibility(View.GONE);
			smallPic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BigPicScanActivity.this.finish();
				}
			});

			ProgressBar progressBar=new ProgressBar(container.getContext());
			progressBar.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
			progressBar.setVisibility(View.GONE);

			ViewHolder holder=new ViewHolder();
			holder.bigPic=bigPic;
			holder.smallPic=smallPic;
			holder.progressBar=progressBar;

			// Registering the holder lets zoomToMin, the progress-bar methods and the picture
			// setters find this page later by position.
			viewHolderMap.put(new Integer(position), holder);

			frameLayout.addView(bigPic);
			frameLayout.addView(smallPic);
			frameLayout.addView(progressBar);

			// The frame is both the page view and the key object returned to the pager;
			// isViewFromObject relies on this identity.
			container.addView(frameLayout,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

			return frameLayout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			Log.info(TAG,"destroyItem position >> "+position);
			container.removeView((View)object);
			//释放内存
			Bitmap bitmap=cacheMap.remove(position);
			if(bitmap!=null && !bitmap.isRecycled()){
				Log.info(TAG,"释放内存 >>"+bitmap);
				bitmap.recycle();
			}
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view==object;
		}
	}

	/**
	 * Groups one page's views so the adapter's helper methods can reach them by position without
	 * searching the view tree.
	 */
	static class ViewHolder{
		public View shadowLayer ;
		public View bigPic;
		public View smallPic;
		public View progressBar;
	}
}
