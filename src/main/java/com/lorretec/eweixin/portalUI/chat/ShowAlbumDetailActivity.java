/*
 * Shows one album's pictures in a grid, lets the user select up to nine and then sends the chosen
 * paths. The grid adapter receives the full-size paths from the launching intent and tracks which
 * tiles are selected. The click listener keeps count and resultList in step with the adapter, and
 * checkCount updates the send bar. Sending or exiting broadcasts "close_album" so
 * ShowAlbumActivity closes too, while back returns to the album list.
 */
package com.lorretec.eweixin.portalUI.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorretec.eweixin.R;
import com.lorretec.eweixin.broadcast.BroadcastSender;
import com.lorretec.eweixin.portalUI.base.EWeixinManagedActivity;
import com.lorretec.eweixin.portalUI.utils.CustemToast;

import java.util.ArrayList;

public class ShowAlbumDetailActivity extends EWeixinManagedActivity {
	
	public static final String TAG = "ShowAlbumDetailActivity";
	public static final float ALPHA_MASK=0.4f;

	Context context;
	private TextView exitAlbumText;
	private TextView backAlbumText;
	private TextView sendText;
	private TextView sendCount;

	/**
	 * Paths of the selected pictures in selection order. They are handed to BroadcastSender on
	 * send.
	 */
	ArrayList<String> resultList = new ArrayList<String>();
	/**
	 * Number of selected pictures. It is kept equal to resultList's size and capped at 9.
	 */
	private int count = 0;
	private String albumName = "全部图片";
	private PhotoWallAdapter adapter;
	GridView mPhotoWall;
	ArrayList<String> iconList;
	ArrayList<String> smallIconList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album_detail_layout);
		context = this;
		initData();
		initView();
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Stops the adapter's pending loads and drops its cached bitmaps once the grid is gone.
		adapter.cancelAllTasks();
		adapter.clearCache();
	}
	
	void initData(){
		Intent intent = getIntent();
		iconList = intent.getStringArrayListExtra("icon_list");
		smallIconList = intent.getStringArrayListExtra("small_icon_list");
		albumName = intent.getStringExtra("album_name");
	}
	
	/**
	 * Dims the send button to ALPHA_MASK while nothing is picked.
	 */
	void checkCount(){
		if(count>0){
			sendText.setAlpha(1.0f);
			sendCount.setAlpha(1.0f);
		}else{
			sendText.setAlpha(ALPHA_MASK);
			sendCount.setAlpha(ALPHA_MASK);
		}
		sendCount.setText(count+"");
	}
	
	void initView(){
		mPhotoWall = (GridView) findViewById(R.id.photo_wall);
		
		mPhotoWall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Log.e(TAG, "click position >> "+position);
				// The result is treated as the tile's new state: true means the tile has just
				// become selected.
				boolean result = adapter.setSelectItem(position+"");
				if(result){
					if(count==9){
						// At the limit the tile is toggled a second time to undo the selection, so
						// the count and the adapter stay in agreement. For example, a tenth tap
						// leaves nine pictures selected.
						adapter.setSelectItem(position+"");
						CustemToast.showToast(context, "您最多可以选择9张图片");
						return;
					}
					count++;
					resultList.add(adapter.getItem(position));
					
				}else{
					count--;
					// Removes the first entry equal to this tile's path.
					resultList.remove(adapter.getItem(position));
				}
				checkCount();
			}
		});

		String[] allData = new String[iconList.size()];
		iconList.toArray(allData);
		adapter = new PhotoWallAdapter(this,0, allData,mPhotoWall);
		mPhotoWall.setAdapter(adapter);
		sendCount = (TextView) findViewById(R.id.sendCount);
		sendText = (TextView) findViewById(R.id.sendText);
		// count starts at 0, so the send bar starts dimmed, as checkCount would leave it.
		sendCount.setAlpha(ALPHA_MASK);
		sendText.setAlpha(ALPHA_MASK);
		sendText.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// With nothing selected the tap is ignored and the screen stays open.
				if(count==0){
					return;
				}
				// The album list is told to close, the selection is posted and this screen
				// finishes, so both album screens end after a send.
				Intent intent = new Intent("close_album");
				context.sendBroadcast(intent);
				BroadcastSender.getInstance().sendMultiPicBC(resultList);
				ShowAlbumDetailActivity.this.finish();
			}
		});
		exitAlbumText = (TextView) findViewById(R.id.cancel);
		backAlbumText = (TextView) findViewById(R.id.back);
		backAlbumText.setText(albumName);
		// The back title shows the album name. Tapping it ends only this screen and returns to the
		// album list.
		backAlbumText.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				ShowAlbumDetailActivity.this.finish();
			}
		});
		exitAlbumText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Exit closes both album screens without sending anything.
				Intent intent = new Intent("close_album");
				context.sendBroadcast(intent);
				ShowAlbumDetailActivity.this.finish();
			}
		});
		
		LinearLayout bottom_line = (LinearLayout) findViewById(R.id.bottom_line);
		// Setting a listener makes the bar clickable, so taps on its empty area are consumed here
		// instead of reaching views behind it.
		bottom_line.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				return;
			}
		});
	}
}
