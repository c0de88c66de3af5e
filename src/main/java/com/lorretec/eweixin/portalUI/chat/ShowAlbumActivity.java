/*
 * Lists the device's image albums and opens ShowAlbumDetailActivity for the bucket the user picks.
 * On a fresh start it also opens the detail grid at once with every picture. initData loads album
 * data from AlbumHelper before initView builds the adapter that reads it, and onDestroy releases
 * the helper. A receiver for the "close_album" broadcast, which the detail screen sends when it
 * sends or exits, finishes this list too.
 */
package com.lorretec.eweixin.portalUI.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorretec.common.util.AndroidUtil;
import com.lorretec.common.util.BitmapUtil;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portalUI.base.EWeixinManagedActivity;
import com.lorretec.eweixin.portalUI.chat.util.AlbumHelper;
import com.lorretec.eweixin.portalUI.chat.util.ImageBucket;
import com.lorretec.eweixin.portalUI.chat.util.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class ShowAlbumActivity extends EWeixinManagedActivity {
	private List<ImageBucket> bucketList;
	/**
	 * initData replaces this with the helper's full list of image paths. That list feeds the
	 * all-pictures grid opened in onCreate.
	 */
	private ArrayList<String> allPicPaths = new ArrayList<String>();

	private ListView listView;
	private AlbumAdapter adapter;
	private TextView closeTextView;
	private	Context context;
	private CloseReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album_layout);
		context = this;
		receiver = new CloseReceiver();
		IntentFilter filter=new IntentFilter();
		filter.addAction("close_album");
		// Lets the detail screen close this list as well. The receiver is unregistered in
		// onDestroy.
		AndroidUtil.registerInnerReceiver(context, receiver, filter);
		initData();
		initView();
		
		Intent intent = new Intent(context, ShowAlbumDetailActivity.class);
		intent.putStringArrayListExtra("icon_list", allPicPaths);
		// The all-pictures view passes only full paths and no thumbnail list.
		intent.putStringArrayListExtra("small_icon_list", null);
		intent.putExtra("album_name", "全部图片");
		// A recreated list finds the grid still open above it.
		if(savedInstanceState == null){
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(receiver!=null) unregisterReceiver(receiver);
		AlbumHelper.getHelper().release();
	}
	
	// 初始化 加载相册列表
	private void initData() {
		AlbumHelper helper = AlbumHelper.getHelper();
		helper.init(this);
		// bucketList must be set before initView runs, because AlbumAdapter reads it for its count
		// and rows.
		bucketList = helper.getImagesBucketList(false);
		allPicPaths = helper.getAllList();
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.album_list);
		adapter = new AlbumAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageBucket imageBucket = (ImageBucket)adapter.getItem(position);
				List<ImageItem> imageItems = imageBucket.imageList;
				// Paths and thumbnails are collected in the same order, so index i of both lists
				// refers to the same image.
				ArrayList<String> iconPaths = new ArrayList<String>();
				ArrayList<String> smallIconPaths = new ArrayList<String>();
				for(ImageItem imageItem:imageItems){
					iconPaths.add(imageItem.imagePath);
					smallIconPaths.add(imageItem.thumbnailPath);
				}
				Intent intent = new Intent(context, ShowAlbumDetailActivity.class);
				intent.putStringArrayListExtra("icon_list", iconPaths);
				intent.putStringArrayListExtra("small_icon_list", smallIconPaths);
				// A bucket without a name is titled as an unknown album in the detail header.
				intent.putExtra("album_name", imageBucket.bucketName == null ? "未知相册" : imageBucket.bucketName);
				startActivity(intent);
			}
		});
		closeTextView = (TextView) findViewById(R.id.cancel);
		closeTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	class CloseReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The detail screen sends this action on send and on exit, but not on back, so back
			// leaves this list open.
			if(intent.getAction().equals("close_album")){
				ShowAlbumActivity.this.finish();
			}
		}	
	}
	
	class AlbumAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return bucketList.size();
		}

		@Override
		public Object getItem(int position) {
			return bucketList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			ImageBucket imageBucket = bucketList.get(position);
			// Rows are recycled. A row is inflated once and its views are cached in a ViewHolder
			// tag that later reuse reads back.
			if(convertView==null){
				convertView = View.inflate(context, R.layout.album_item, null);
				holder = new ViewHolder();
				holder.albumName = (TextView)convertView.findViewById(R.id.album_name);
				holder.albumSize = (TextView)convertView.findViewById(R.id.album_size);
				holder.albumIcon = (ImageView)convertView.findViewById(R.id.album_icon);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			holder.albumName.setText(imageBucket.bucketName);
			holder.albumSize.setText("("+imageBucket.count+")");
			List<ImageItem> items = imageBucket.imageList;
			// bm stays null for an empty bucket, which clears any cover left on a recycled row.
			Bitmap bm = null;
			if(items != null&&items.size()!=0){
				ImageItem imageItem = items.get(0);
				// The bucket's cover is its first image, requested at 100x100.
				bm = BitmapUtil.getScaledBitmap2(imageItem.imagePath, 100, 100);
			}
			holder.albumIcon.setImageBitmap(bm);
			return convertView;
		}
		
		class ViewHolder{
			public ImageView albumIcon;
			public TextView albumName;
			public TextView albumSize;
		}
	}
}
