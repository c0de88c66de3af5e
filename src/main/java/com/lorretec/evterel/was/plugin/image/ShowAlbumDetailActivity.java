/*
 * Shows a grid of image paths passed in the intent and lets the user toggle selections up to
 * max_count. It then either sends the chosen paths through BroadcastSender or closes. count and
 * resultList change together in the grid click handler, and checkCount mirrors count in the send
 * controls. The back bar returns to the album list; the cancel bar and send both broadcast
 * close_album, which makes the list finish without its cancel report.
 */
package com.lorretec.evterel.was.plugin.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorretec.common.res.Res;
import com.lorretec.evterel.engine.broadcast.BroadcastSender;

import java.util.ArrayList;

public class ShowAlbumDetailActivity extends Activity {

    /**
     * Alpha of the send text and counter while nothing is selected.
     */
    public static final float ALPHA_MASK = 0.4f;
    public static final String TAG = "ShowAlbumDetailActivity";
    Context context;
    ArrayList<String> iconList, smallIconList;
    GridView mPhotoWall;
    private TextView sendText;
    private TextView sendCount;
    private TextView exitAlbumText;
    private TextView backAlbumText;
    private PhotoWallAdapter adapter;
    ArrayList<String> resultList = new ArrayList<String>(); // 用来存放选中的图片地址
    /**
     * Number of selected images; the click handler keeps it equal to resultList.size().
     */
    private int count = 0;
    private String albumName = "全部图片";
    private int maxCount = 9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.getInstance().getLayout("co_album_detail_layout"));
        context = this;

        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adapter is created in initView during onCreate; here its pending loads are cancelled and
        // its cache is cleared.
        adapter.cancelAllTasks();
        adapter.clearCache();
    }

    /**
     * 初始化数据
     */
    void initData() {
        Intent intent = getIntent();
        iconList = intent.getStringArrayListExtra("icon_list");
        smallIconList = intent.getStringArrayListExtra("small_icon_list");
        albumName = intent.getStringExtra("album_name");
        maxCount = intent.getIntExtra("max_count",9);
        Log.e(TAG, "max_count >> "+maxCount);
    }

    void checkCount() {
        // Any selection makes the send controls fully opaque; zero dims them back to ALPHA_MASK.
        if (count > 0) {
            sendText.setAlpha(1f);
            sendCount.setAlpha(1f);
        } else {
            sendText.setAlpha(ALPHA_MASK);
            sendCount.setAlpha(ALPHA_MASK);
        }
        sendCount.setText(count + "");
    }

    /**
     * 初始化界面
     */
    void initView() {
        mPhotoWall = (GridView) findViewById(Res.getInstance().getID("photo_wall"));
        mPhotoWall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Log.e(TAG, "click position >> " + position);
                // Selection is keyed by the position as a string; the branches below treat true as
                // now selected and false as now deselected.
                boolean result = adapter.setSelectItem(position + "");
                if (result) {// 选中成功
                    // At the limit the second call reverses the selection just made. For example,
                    // with maxCount 9 a tenth new tap selects and then unselects, and count stays
                    // 9.
                    if (count == maxCount) {
                        adapter.setSelectItem(position + "");
                        Toast tr = Toast.makeText(context, "您最多可以选择" + maxCount + "张图片", Toast.LENGTH_LONG);
                        tr.show();
                        return;
                    }
                    count++;
                    resultList.add(adapter.getItem(position));
                } else {// 取消
                    count--;
                    // Removal matches by string, so if a path appears twice in iconList the first
                    // equal entry in resultList is removed.
                    resultList.remove(adapter.getItem(position));
                }
                checkCount();
            }
        });
        // The array is sized to the list so toArray fills it in place; the intent must carry
        // icon_list or this throws.
        String[] allData = new String[iconList.size()];
        adapter = new PhotoWallAdapter(this, 0, iconList.toArray(allData), mPhotoWall);
        mPhotoWall.setAdapter(adapter);

        sendCount = (TextView) findViewById(Res.getInstance().getID("sendCount"));
        sendText = (TextView) findViewById(Res.getInstance().getID("sendText"));
        sendCount.setAlpha(ALPHA_MASK);
        sendText.setAlpha(ALPHA_MASK);
        sendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Send does nothing while no image is selected.
                if (count == 0) {
                    return;
                }
                // close_album goes out before the paths, so the album list finishes as closed
                // rather than cancelled.
                Intent closeAlbum = new Intent("close_album");
                context.sendBroadcast(closeAlbum);
                BroadcastSender.getInstance().sendMultiPicBC(resultList);
                finish();
            }
        });

        exitAlbumText = (TextView) findViewById(Res.getInstance().getID("cancel"));
        backAlbumText = (TextView) findViewById(Res.getInstance().getID("back"));
        backAlbumText.setText(albumName);
        backAlbumText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        exitAlbumText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit closes the album list as well, without sending any selection.
                Intent closeAlbum = new Intent("close_album");
                context.sendBroadcast(closeAlbum);

                finish();
            }
        });

        LinearLayout bottom_line = (LinearLayout)findViewById(Res.getInstance().getID("bottom_line"));
        // Taps on the bottom bar are consumed here rather than falling through to views behind it.
        bottom_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 什么也不做，只拦截点击事件
            }
        });
    }


}
