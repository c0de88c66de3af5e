/*
 * Lists image albums gathered by AlbumHelper and opens ShowAlbumDetailActivity, with all images on
 * first creation and with one album's images when a row is tapped. The two screens coordinate
 * through the "close_album" broadcast. When it arrives, this list finishes without reporting a
 * cancelled selection. Any other exit, such as the cancel bar or the back key, reports a cancel
 * through BroadcastSender in onDestroy. AlbumHelper is initialised in initData and released in
 * onDestroy.
 */
package com.lorretec.evterel.was.plugin.image;

import android.app.Activity;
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

import com.lorretec.common.res.Res;
import com.lorretec.common.util.AndroidUtil;
import com.lorretec.common.util.BitmapUtil;
import com.lorretec.evterel.engine.broadcast.BroadcastSender;
import com.lorretec.evterel.was.plugin.image.util.AlbumHelper;
import com.lorretec.evterel.was.plugin.image.util.ImageBucket;
import com.lorretec.evterel.was.plugin.image.util.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class ShowAlbumActivity extends Activity {

    public static final String TAG = "ShowAlbumActivity";

    private Context context;
    /**
     * 所有图片的路径
     */
    private ArrayList<String> allPicPaths = new ArrayList<String>();

    /**
     * 相册列表
     */
    private List<ImageBucket> bucketList;

    /**
     * 相册的ListView
     */
    private ListView listView;

    /**
     * 相册的适配器
     */
    private AlbumAdapter adapter;

    /**
     * 关闭相册的顶部栏。
     */
    private TextView closeTextView;

    /**
     * 广播的接收者
     */
    private CloseReceiver receiver;

    //是否执行cancelMultiPicBC方法
    private boolean cancelFlag = true;
    //传入的最多图片张数
    private int maxCount = 9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intentValue = getIntent();
        // Defaults to 9 when the caller gives no limit. The same value is passed to every detail
        // screen opened from here.
        maxCount = intentValue.getIntExtra("max_count",9);
        setContentView(Res.getInstance().getLayout("co_album_layout"));
        this.context = ShowAlbumActivity.this;

        receiver = new CloseReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("close_album");
        // The receiver is registered before the detail screen is started, so a close_album sent
        // from the grid reaches this list.
        AndroidUtil.registerInnerReceiver(context, receiver, intentFilter);

        // initData must run before initView because the adapter reads bucketList.
        initData();
        initView();

        Intent intent1 = new Intent(context, ShowAlbumDetailActivity.class);
        intent1.putStringArrayListExtra("icon_list",allPicPaths);
        // No thumbnail list is sent for the all-images grid, so the detail screen reads null for
        // small_icon_list.
        intent1.putStringArrayListExtra("small_icon_list",null);
        intent1.putExtra("max_count", maxCount);
        intent1.putExtra("album_name", "全部图片");
        // A recreated list finds the grid still open above it.
        if(savedInstanceState == null){
            startActivity(intent1);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(receiver != null){
            unregisterReceiver(receiver);
        }
        // This stays true unless close_album arrived, so leaving through the cancel bar or the
        // back key reports a cancelled selection; a recreation goes on with the same selection.
        if(cancelFlag && !isChangingConfigurations()){
        BroadcastSender.getInstance().cancelMultiPicBC();
        }
        // The helper is released after the cancel report, whatever the reason this list is being
        // destroyed.
        AlbumHelper.getHelper().release();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        AlbumHelper helper = AlbumHelper.getHelper();
        helper.init(this);
        bucketList = helper.getImagesBucketList(false);
        allPicPaths = helper.getAllList();

    }

    /**
     * 初始化视图
     */
    private void initView() {
        listView = (ListView) findViewById(Res.getInstance().getID("album_list"));
        adapter = new AlbumAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // paths and smallPaths are filled from the same item on each step, so index i in
                // both lists refers to the same image.
                ImageBucket imageBucket = (ImageBucket) adapter.getItem(position);
                List<ImageItem> imageItems = imageBucket.imageList;
                ArrayList<String> paths = new ArrayList<String>();
                ArrayList<String> smallPaths = new ArrayList<String>();
                for (ImageItem imageItem : imageItems) {
                    paths.add(imageItem.imagePath);
                    smallPaths.add(imageItem.thumbnailPath);
                }
                Intent intent = new Intent(context, ShowAlbumDetailActivity.class);
                intent.putStringArrayListExtra("icon_list", paths);// 放置图标路径
                intent.putStringArrayListExtra("small_icon_list",smallPaths);
                // A bucket with no name opens with the fallback title, but its row in this list
                // shows whatever setText does with null.
                intent.putExtra("album_name", imageBucket.bucketName != null ? imageBucket.bucketName
                        : "未知相册");
                intent.putExtra("max_count", maxCount);
                startActivity(intent);

            }
        });
        closeTextView = (TextView) findViewById(Res.getInstance().getID("cancel"));
        closeTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Finishing here leaves cancelFlag true, so onDestroy reports the selection as
                // cancelled.
                finish();
            }
        });
    }

    /**
     * 相册适配器
     *
     */
    class AlbumAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // bucketList is set in initData before the adapter exists; an empty list shows no
            // rows.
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
            ImageBucket imageBucket = bucketList.get(position);
            ViewHolder holder = null;
            // Rows are recycled. A new row is inflated and its child views are kept in a
            // ViewHolder tag, while a recycled row reuses that tag.
            if (convertView == null) {
                convertView = View.inflate(context, Res.getInstance().getLayout("co_album_item"), null);
                holder = new ViewHolder();
                holder.albumName = (TextView) convertView.findViewById(Res.getInstance().getID("album_name"));
                holder.albumSize = (TextView) convertView.findViewById(Res.getInstance().getID("album_size"));
                holder.albumIcon = (ImageView) convertView.findViewById(Res.getInstance().getID("album_icon"));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.albumName.setText(imageBucket.bucketName);
            holder.albumSize.setText("(" + imageBucket.count + ")");

            List<ImageItem> listItems = imageBucket.imageList;
            Bitmap bm = null;
            // The cover is the album's first image scaled to 100x100. An empty or null list leaves
            // bm null, which clears the icon so a recycled row does not keep another album's
            // cover.
            if (listItems != null && listItems.size() != 0) {
                ImageItem imageItem = listItems.get(0);
                bm = BitmapUtil.getScaledBitmap2(imageItem.imagePath, 100,100);
            }
            holder.albumIcon.setImageBitmap(bm);

            return convertView;
        }

        class ViewHolder {
            public TextView albumName;
            public TextView albumSize;
            public ImageView albumIcon;
        }
    }

    /**
     * 关闭相册的广播接收器
     */
    class CloseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only close_album is registered in onCreate, so this check is the single path to
            // finish through the receiver.
            if (action.equals("close_album")) {
                // 执行关闭，不再取消多图选择
                cancelFlag = false;
                finish();
            }
        }

    }

}
