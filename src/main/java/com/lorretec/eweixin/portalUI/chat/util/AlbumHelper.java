package com.lorretec.eweixin.portalUI.chat.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 相册工具：从MediaStore读出所有图片，按相册（bucket）分组。先init再取数据，用完release。
 */
public class AlbumHelper {
	private static AlbumHelper instance;
	private ContentResolver cr;
	/** 相册ID -> 相册，按图片修改时间倒序的出现顺序 */
	private LinkedHashMap<String, ImageBucket> bucketMap = new LinkedHashMap<String, ImageBucket>();
	private ArrayList<String> allList = new ArrayList<String>();
	private boolean hasBuilt = false;

	private AlbumHelper() {
	}

	public static synchronized AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		if (cr == null) {
			cr = context.getContentResolver();
		}
	}

	private void buildImagesBucketList() {
		bucketMap.clear();
		allList.clear();
		String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA };
		Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " desc");
		if (cur != null) {
			while (cur.moveToNext()) {
				String path = cur.getString(3);
				if (path == null) {
					continue;
				}
				String bucketId = cur.getString(1);
				ImageBucket bucket = bucketMap.get(bucketId);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = cur.getString(2);
					bucket.imageList = new ArrayList<ImageItem>();
					bucketMap.put(bucketId, bucket);
				}
				ImageItem item = new ImageItem();
				item.imageId = cur.getString(0);
				item.imagePath = path;
				// 不单独读取缩略图，缩略图按原图缩放显示
				item.thumbnailPath = path;
				bucket.imageList.add(item);
				bucket.count++;
				allList.add(path);
			}
			cur.close();
		}
		hasBuilt = true;
	}

	/**
	 * @param refresh 为true时重新读取
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || !hasBuilt) {
			buildImagesBucketList();
		}
		return new ArrayList<ImageBucket>(bucketMap.values());
	}

	/** 所有图片的路径 */
	public ArrayList<String> getAllList() {
		if (!hasBuilt) {
			buildImagesBucketList();
		}
		return allList;
	}

	public void release() {
		bucketMap.clear();
		allList = new ArrayList<String>();
		hasBuilt = false;
		cr = null;
	}
}
