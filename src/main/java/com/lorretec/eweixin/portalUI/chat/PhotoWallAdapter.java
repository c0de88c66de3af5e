package com.lorretec.eweixin.portalUI.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.lorretec.common.util.BitmapUtil;
import com.lorretec.eweixin.R;

import java.util.HashSet;
import java.util.Set;

/**
 * 照片墙适配器：异步加载缩略图并缓存，记录选中的位置（位置字符串）。
 * 每格一张图片（photoalbum_gridview_item），选中时显示遮罩和勾选标记。
 */
public class PhotoWallAdapter extends ArrayAdapter<String> {
	private static final int THUMB_SIZE = 200;
	private GridView photoWall;
	private LruCache<String, Bitmap> memoryCache;
	private Set<BitmapWorkerTask> taskCollection = new HashSet<BitmapWorkerTask>();
	private Set<String> selected = new HashSet<String>();

	public PhotoWallAdapter(Context context, int textViewResourceId, String[] objects, GridView photoWall) {
		super(context, textViewResourceId, objects);
		this.photoWall = photoWall;
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		memoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount();
			}
		};
	}

	/**
	 * 切换某位置的选中状态
	 * @return true 现在为选中
	 */
	public boolean setSelectItem(String position) {
		boolean nowSelected;
		if (selected.contains(position)) {
			selected.remove(position);
			nowSelected = false;
		} else {
			selected.add(position);
			nowSelected = true;
		}
		notifyDataSetChanged();
		return nowSelected;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String path = getItem(position);
		View cell = convertView;
		if (cell == null) {
			cell = View.inflate(getContext(), R.layout.photoalbum_gridview_item, null);
			int side = photoWall.getColumnWidth() > 0 ? photoWall.getColumnWidth() : THUMB_SIZE;
			cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, side));
		}
		ImageView photo = (ImageView) cell.findViewById(R.id.photo);
		boolean isSelected = selected.contains(String.valueOf(position));
		cell.findViewById(R.id.mask).setVisibility(isSelected ? View.VISIBLE : View.GONE);
		cell.findViewById(R.id.check_icon).setVisibility(isSelected ? View.VISIBLE : View.GONE);
		photo.setTag(path);
		Bitmap bitmap = memoryCache.get(path);
		photo.setImageBitmap(bitmap);
		if (bitmap == null) {
			BitmapWorkerTask task = new BitmapWorkerTask();
			taskCollection.add(task);
			task.execute(path);
		}
		return cell;
	}

	/** 取消所有未完成的加载任务 */
	public void cancelAllTasks() {
		for (BitmapWorkerTask task : taskCollection) {
			task.cancel(false);
		}
		taskCollection.clear();
	}

	/** 清空缩略图缓存 */
	public void clearCache() {
		memoryCache.evictAll();
	}

	/** 异步加载一张缩略图 */
	class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {
		private String path;

		@Override
		protected Bitmap doInBackground(String... params) {
			path = params[0];
			Bitmap bitmap = BitmapUtil.getScaledBitmap2(path, THUMB_SIZE, THUMB_SIZE);
			if (bitmap != null) {
				memoryCache.put(path, bitmap);
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			ImageView imageView = (ImageView) photoWall.findViewWithTag(path);
			if (imageView != null && bitmap != null) {
				imageView.setImageBitmap(bitmap);
			}
			taskCollection.remove(this);
		}
	}
}
