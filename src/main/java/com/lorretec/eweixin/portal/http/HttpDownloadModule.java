/*
 * Process-wide singleton that keeps at most one DownloadTask per URL and starts downloads from
 * direct calls or from a broadcast carrying the request as extras. init must run first: it stores
 * the context that new tasks use and registers that receiver. startDownload picks a file name, a
 * path under a folder named by the URL hash and a MIME type, then reuses or creates a task. Tasks
 * leave the map through notifyTaskEnd when they stop, and release stops them all.
 */
package com.lorretec.eweixin.portal.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lorretec.common.log.Log;
import com.lorretec.common.util.AndroidUtil;
import com.lorretec.common.util.FileUtil;
import com.lorretec.evterel.engine.interfaceLayer.TransferCallBack;
import com.lorretec.eweixin.portal.email.MimeTypeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpDownloadModule {
	private static final String TAG = "HttpDownload";
	private static HttpDownloadModule instance = new HttpDownloadModule();
	/**
	 * Keyed by URL; every access locks the map itself.
	 */
	private Map<String, DownloadTask> downloadTaskMap;
	private InnerReceiver innerReceiver;
	private Context context;

	public static HttpDownloadModule getInstance() {
		return instance;
	}

	private HttpDownloadModule() {
		downloadTaskMap = new HashMap<String, DownloadTask>();
	}

	public void init(Context c) {
		this.context = c.getApplicationContext();
		innerReceiver = new InnerReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("evteRel.webviewDownload");
		AndroidUtil.registerInnerReceiver(context, innerReceiver, filter);

	}

	public void release() {
		context.unregisterReceiver(innerReceiver);
		// Keys are copied first and each task stopped outside the iteration, because stop calls
		// notifyTaskEnd, which removes from this map and would break a live keySet loop.
		List<String> taskIDList = new ArrayList<String>();
		synchronized (downloadTaskMap) {
			for (String taskID : downloadTaskMap.keySet()) {
				taskIDList.add(taskID);
			}
		}
		for (String taskID : taskIDList) {
			DownloadTask task;
			synchronized (downloadTaskMap) {
				task = downloadTaskMap.get(taskID);
			}
			if (task != null) {
				task.stop();
			}
		}
	}

	/**
	 * Rebuilds the path from the URL's own file name, so it matches only tasks named that way. The
	 * final file exists only after a complete download.
	 */
	public boolean isDownloaded(String url) {
		String filename = getBaseName(FileUtil.getFilenameFromUrl(url));
		String filepath = "/sdcard/gemdale/" + "download" + "/" + url.hashCode()
				+ "/" + filename;
		return new File(filepath).exists();
	}

	private class InnerReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.error(TAG,
					"BroadcastReceiver.onReceive(" + intent.getAction() + ")");
			String url = intent.getStringExtra("url");
			String mimeType = intent.getStringExtra("mimeType");
			// A missing length extra gives 0.
			long contentLength = intent.getLongExtra("contentLength", 0);
			String contentDisposition = intent
					.getStringExtra("contentDisposition");
			String cookie = intent.getStringExtra("cookie");
			String filename = intent.getStringExtra("filename");
			startDownload(url, filename, contentLength, mimeType,
					contentDisposition, cookie, null);
		}

	}

	/**
	 * Turns backslashes into slashes and keeps the last path segment, so "..\a\b.pdf" becomes
	 * "b.pdf" and "." or ".." becomes "_". The file therefore stays inside the task folder.
	 */
	private static String getBaseName(String name) {
		if (name == null) {
			return null;
		}
		String base = new File(name.replace('\\', '/')).getName();
		if (base.equals(".") || base.equals("..")) {
			return "_";
		}
		return base;
	}

	/**
	 * Splits on ';' and takes the first part starting with "filename=", ignoring case and leading
	 * spaces. Quoted text is taken between the first and last quote. For example, 'attachment;
	 * filename="r.pdf"' gives r.pdf; "filename*=" parts do not match.
	 */
	private String getFilenameFromContentDisposition(String contentDisposition) {
		String ret = null;
		if (contentDisposition != null && !contentDisposition.equals("")) {
			String[] values = contentDisposition.split(";");
			for (String value : values) {
				if (value != null
						&& value.trim().toLowerCase().startsWith("filename=")) {
					try {
						int index1 = value.indexOf("\"");
						int index2 = value.lastIndexOf("\"");
						if (index1 < 0 || index2 <= index1) {
							ret = value.substring(value.indexOf('=') + 1).trim();
						} else {
							ret = value.substring(index1 + 1, index2);
						}
						break;
					} catch (Exception e) {
						Log.error(TAG, "", e);
					}
				}
			}
		}
		return ret;
	}

	public void startDownload(String url, String filename, long contentLength,
			String mimeType, String contentDisposition, TransferCallBack cb) {
		startDownload(url, filename, contentLength, mimeType,
				contentDisposition, null, cb);
	}

	/**
	 * Lookup and creation share one lock, so two requests for the same URL cannot create two
	 * tasks.
	 */
	public void startDownload(String url, String filename, long contentLength,
			String mimeType, String contentDisposition, String cookie,
			TransferCallBack cb) {
		synchronized (downloadTaskMap) {
			DownloadTask existTask = downloadTaskMap.get(url);
			if (existTask != null) {
				if (cb != null) {
					existTask.setCallback(cb);
				}
				// A failed task is restarted in place; any other live task just re-posts its
				// notification.
				if (existTask.getStatus() == DownloadTask.Status.FAILED) {
					existTask.start();
				} else {
					existTask.show();
				}
			} else {
				// The given name wins, then Content-Disposition, then the URL.
				if (filename == null) {
					filename = getFilenameFromContentDisposition(contentDisposition);
					if (filename == null) {
						filename = FileUtil.getFilenameFromUrl(url);
					}
				}
				filename = getBaseName(filename);

				Log.error(TAG, "filename:" + filename);
				String filepath = "/sdcard/gemdale/" + "download" + "/"
						+ url.hashCode() + "/" + filename;
				Log.error(TAG, "filepath:" + filepath);

				Log.error(TAG, "mimeType:" + mimeType);


				// With no MIME type given, it is looked up from the file extension.
				if (mimeType == null || mimeType.equals("")) {
					String ext = FileUtil.getFileExtFromFilename(filename);
					mimeType = MimeTypeUtil.getMimeTypeByFileExt(ext);
				}

				DownloadTask task = new DownloadTask(context, url,
						contentLength, filepath, filename, mimeType, cookie);
				task.setCallback(cb);
				downloadTaskMap.put(url, task);
				task.start();
			}
		}
	}

	/**
	 * Package-private; called from DownloadTask.stop.
	 */
	void notifyTaskEnd(DownloadTask task) {
		synchronized (downloadTaskMap) {
			downloadTaskMap.remove(task.getUrl());
		}
	}
}
