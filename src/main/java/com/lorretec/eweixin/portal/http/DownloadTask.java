/*
 * Downloads one URL into a local file on a background thread and reports progress and outcome
 * through one notification whose buttons control the task. The constructor builds the notification
 * and registers a receiver for this task's own cancel, open and retry broadcasts, which route back
 * into stop, openFile and start. start spawns a DownloadThread that sends an HTTP GET, streams the
 * body into filepath plus ".tmp", and reports each chunk to the synchronized updateDownloadStatus.
 * A full read copies the temp file onto filepath and ends FINISHED, anything else FAILED. stop
 * sets ABORT, removes the notification, unregisters the receiver and drops the task from
 * HttpDownloadModule.
 */
package com.lorretec.eweixin.portal.http;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.RemoteViews;

import com.lorretec.common.log.Log;
import com.lorretec.common.util.AndroidUtil;
import com.lorretec.common.util.IOUtil;
import com.lorretec.evterel.engine.interfaceLayer.TransferCallBack;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.util.FileUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class DownloadTask {
	/**
	 * Status starts as PAUSE and becomes DOWNLOADING once the response headers arrive. It then
	 * ends as FINISHED or FAILED. ABORT is set only by stop and is never reset, so it silences
	 * every later updateDownloadStatus call.
	 */
	public static enum Status {
		DOWNLOADING, PAUSE, FAILED, FINISHED, ABORT
	}

	private static final String TAG = "HttpDownload";
	private static final String NOTIFICATION_TAG = "DOWNLOAD";

	/**
	 * Milliseconds, used for both the connect timeout and the socket read timeout.
	 */
	private static final int TIMEOUT = 40000;
	/**
	 * 40 KiB, used as both the stream buffer and the read array, so each progress call adds at
	 * most 40960 bytes.
	 */
	private static final int DOWNLOAD_BUFFER = 1024 * 40;
	/**
	 * Action prefixes; the task id is appended so each task's receiver matches only broadcasts
	 * from its own notification.
	 */
	private static final String ACTION_CANCEL = "EWeixin.JDJT.HTTPDOWNLOAD.CANCEL.";
	private static final String ACTION_OPEN = "EWeixin.JDJT.HTTPDOWNLOAD.OPEN.";
	private static final String ACTION_RETRY = "EWeixin.JDJT.HTTPDOWNLOAD.RETRY.";
	private String url;
	private String filepath;
	private String filename;
	private String mimeType;
	private long contentLength;
	private long downloadedLength;
	private int id;
	/**
	 * Time of the last progress redraw, used to limit redraws to about one per second.
	 */
	private long lastPorgressUpdateTime;
	private NotificationManager notificationManager;
	private Notification notification;
	private Context context;
	/**
	 * volatile because stop writes it on the caller's thread while the download thread reads it.
	 */
	private volatile Status status;
	/**
	 * Summed milliseconds spent in setup and reads; the divisor of the speed shown.
	 */
	private long timePassBy;
	private DownloadThread thread;
	private String cookie;
	private InnerReceiver innerReceiver;
	private PendingIntent pendingIntent_cancel;
	private PendingIntent pendingIntent_open;
	private PendingIntent pendingIntent_retry;
	private volatile TransferCallBack callback;

	public DownloadTask(Context ctx, String url, long contentLength,
			String filepath, String filename, String mimeType, String cookie) {
		// Application context, so the task does not hold the caller's activity.
		this.context = ctx.getApplicationContext();
		this.url = url;
		this.contentLength = contentLength;
		this.filepath = filepath;
		this.filename = filename;
		this.mimeType = mimeType;
		this.timePassBy = 0;
		this.downloadedLength = 0;
		this.cookie = cookie;
		this.status = Status.PAUSE;
		// Serves as the notification id and the action suffix; HttpDownloadModule uses the same
		// hash as the download folder name.
		this.id = url.hashCode();

		innerReceiver = new InnerReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_CANCEL + id);
		filter.addAction(ACTION_OPEN + id);
		filter.addAction(ACTION_RETRY + id);

		// The receiver is unregistered only in stop, so stop is the call that ends a task's life.
		AndroidUtil.registerInnerReceiver(context, innerReceiver, filter);

		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		int icon = R.drawable.icon;

		String tickerText = "";
		long when = System.currentTimeMillis();
		// Ongoing and not auto-cancel, so the user cannot swipe it away during the transfer.
		Notification.Builder builder = new Notification.Builder(context)
				.setAutoCancel(false).setOngoing(true).setWhen(when)
				.setTicker(tickerText);
		notification = builder.getNotification();

		notification.icon = icon;

		RemoteViews contentView = new RemoteViews(context.getPackageName(),
				R.layout.notification_download);

		Bitmap bm = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.ic_launcher);

		contentView.setImageViewBitmap(R.id.notification_icon, bm);

		// All three broadcasts are built once; updateDownloadStatus just rewires btn_action to
		// whichever matches the current state.
		Intent intent_cancel = new Intent(ACTION_CANCEL + id);
		pendingIntent_cancel = PendingIntent.getBroadcast(context, 0,
				intent_cancel, 0);
		Intent intent_open = new Intent(ACTION_OPEN + id);
		pendingIntent_open = PendingIntent.getBroadcast(context, 0,
				intent_open, 0);
		Intent intent_retry = new Intent(ACTION_RETRY + id);
		pendingIntent_retry = PendingIntent.getBroadcast(context, 0,
				intent_retry, 0);

		notification.contentView = contentView;
		// Dismissing the notification sends the cancel broadcast, which ends the task through
		// stop.
		notification.deleteIntent = pendingIntent_cancel;
	}

	public void setCallback(TransferCallBack callback) {
		this.callback = callback;
	}

	/**
	 * Asks the package manager whether any activity handles ACTION_VIEW for the file URI and MIME
	 * type. If none does, the notification stays and shows a hint that no app can open it.
	 * Otherwise the task is stopped and the viewer launched.
	 */
	public void openFile() {
		Log.error(TAG, "open file:" + filepath + ",mimeType:" + mimeType);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = Uri.fromFile(new File(filepath));
		intent.setDataAndType(uri, mimeType);
		List<ResolveInfo> list = context.getPackageManager()
				.queryIntentActivities(intent,
						PackageManager.MATCH_DEFAULT_ONLY);
		if (list == null || list.size() == 0) {
			String hint = "下载完毕。未安装可以打开该文档的应用。";
			notification.contentView.setTextViewText(R.id.tv_hint, hint);
			notificationManager.notify(NOTIFICATION_TAG, id, notification);
		} else {
			// stop comes first, so the task leaves the module's map; a later request for this URL
			// builds a new task.
			stop();
			context.getApplicationContext().startActivity(intent);
		}
	}

	public void show() {
		notificationManager.notify(NOTIFICATION_TAG, id, notification);
	}

	/**
	 * Used for the first run and for the retry button. It zeroes the counters and redraws the bar
	 * at 0 before starting a fresh thread.
	 */
	public void start() {
		timePassBy = 0;
		downloadedLength = 0;
		RemoteViews contentView = notification.contentView;
		notification.tickerText = "开始下载" + this.filename;
		contentView.setTextViewText(R.id.tv_hint, "开始下载");
		contentView.setTextViewText(R.id.tv_filename, this.filename);
		contentView.setProgressBar(R.id.pb_download, 100, 0, false);
		notification.contentView = contentView;

		notificationManager.notify(NOTIFICATION_TAG, id, notification);

		// kill only clears the old thread's loop flag, so that thread ends after its current read.
		if (this.thread != null) {
			this.thread.kill();
			this.thread = null;
		}
		this.thread = new DownloadThread();
		this.thread.start();
	}

	public void stop() {
		// Setting ABORT under the task lock means a concurrent updateDownloadStatus either
		// finishes first or then sees ABORT and changes nothing.
		synchronized (this) {
			this.status = Status.ABORT;
			notificationManager.cancel(NOTIFICATION_TAG, id);
		}
		if (this.thread != null) {
			this.thread.kill();
			this.thread = null;
		}

		context.unregisterReceiver(innerReceiver);
		HttpDownloadModule.getInstance().notifyTaskEnd(this);
	}

	/**
	 * Adds length and costTime to the running totals, then redraws the notification for the new
	 * state. Once status is ABORT the whole call does nothing.
	 */
	private synchronized void updateDownloadStatus(Status s, long costTime, long length) {
		if (this.status != Status.ABORT) {
			this.status = s;
			this.downloadedLength += length;
			this.timePassBy += costTime;

			if (status == Status.DOWNLOADING) {
				long cur = System.currentTimeMillis();
				// Redraws at most once per 1000 ms; chunks in between only add to the totals.
				if (cur - lastPorgressUpdateTime > 1000) {
					// The long division runs before ceil, so this floors. For example, 512000 of
					// 1024000 bytes gives 51200000 / 1024000 = 50.
					int progress = (int) Math.ceil(this.downloadedLength * 100
							/ this.contentLength);
					notification.contentView.setProgressBar(R.id.pb_download,
							100, progress, false);
					notification.contentView.setTextViewText(R.id.btn_action,
							"取消");
					notification.contentView.setOnClickPendingIntent(
							R.id.btn_action, pendingIntent_cancel);
					// Byte counts are divided by 1024 before formatting.
					String downloadSize = FileUtil.getFormatSize(this.downloadedLength / 1024)
							+ "B";
					String contentSize = FileUtil.getFormatSize(this.contentLength / 1024) + "B";
					// Bytes times 1000, divided by 1024 and by milliseconds, gives KB per second.
					// For example, 2048000 bytes in 4000 ms gives 2000000 / 4000 = 500.
					String speed = FileUtil.getFormatSize((this.downloadedLength * 1000)
							/ 1024 / this.timePassBy)
							+ "B/秒";
					String hint = downloadSize + "/" + contentSize + "," + speed;
					notification.contentView.setTextViewText(R.id.tv_hint, hint);
					notificationManager.notify(NOTIFICATION_TAG, id,
							notification);
					lastPorgressUpdateTime = cur;
				}
			} else if (status == Status.FINISHED) {
				Log.error(TAG, "updateDownloadStatus(finished)");
				notificationManager.cancel(NOTIFICATION_TAG, id);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Uri uri = Uri.fromFile(new File(filepath));
				intent.setDataAndType(uri, mimeType);
				List<ResolveInfo> list = context.getPackageManager()
						.queryIntentActivities(intent,
								PackageManager.MATCH_DEFAULT_ONLY);
				// With a viewer, btn_action is hidden and btn_action_2 shown. flags is assigned
				// FLAG_AUTO_CANCEL alone, which also clears the ongoing flag, so the notification
				// can now be dismissed.
				if (list != null && list.size() != 0) {
					notification.contentView.setProgressBar(R.id.pb_download,
							100, 100, false);
					notification.contentView.setTextViewText(R.id.btn_action,
							"打开");
					String hint = "下载完毕。";
					notification.contentView.setInt(R.id.btn_action,
							"setVisibility", View.GONE);
					notification.contentView.setInt(R.id.btn_action_2,
							"setVisibility", View.VISIBLE);
					notification.contentView.setOnClickPendingIntent(
							R.id.btn_action, pendingIntent_open);
					notification.contentView.setTextViewText(R.id.tv_hint,
							hint);
					notification.flags = Notification.FLAG_AUTO_CANCEL;
					notification.tickerText = "下载" + this.filename + "成功。";
					notification.contentIntent = pendingIntent_open;
					notificationManager.notify(NOTIFICATION_TAG, id,
							notification);
				} else {
					notification.contentView.setProgressBar(R.id.pb_download,
							100, 100, false);
					notification.contentView.setTextViewText(R.id.btn_action,
							"打开");
					String hint = "下载完毕。";
					notification.contentView.setOnClickPendingIntent(
							R.id.btn_action, pendingIntent_open);
					notification.contentView.setTextViewText(R.id.tv_hint,
							hint);
					notification.contentIntent = pendingIntent_open;
					notification.tickerText = "下载" + this.filename + "成功。";
					notificationManager.notify(NOTIFICATION_TAG, id,
							notification);
				}

			} else {
				Log.error(TAG, "updateDownloadStatus(failed)");
				notificationManager.cancel(NOTIFICATION_TAG, id);
				notification.tickerText = "下载" + this.filename + "失败了。。";
				notification.contentView.setTextViewText(R.id.btn_action, "重试");
				notification.contentView.setTextViewText(R.id.tv_hint, "下载失败。");
				notification.contentView.setOnClickPendingIntent(
						R.id.btn_action, pendingIntent_retry);
				notificationManager.notify(NOTIFICATION_TAG, id, notification);
			}
		}
	}

	public String getUrl() {
		return url;
	}

	public String getFilepath() {
		return filepath;
	}

	public Status getStatus() {
		return this.status;
	}

	/**
	 * Runs on the main thread and dispatches the three per-task actions by comparing against the
	 * id-suffixed names.
	 */
	private class InnerReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.error(TAG,
					"BroadcastReceiver.onReceive(" + intent.getAction() + ")");
			String action = intent.getAction();
			if (action.equals(ACTION_CANCEL + id)) {
				stop();
			} else if (action.equals(ACTION_OPEN + id)) {
				openFile();
			} else if (action.equals(ACTION_RETRY + id)) {
				start();
			}
		}

	}

	/**
	 * One download attempt; a retry always uses a new instance.
	 */
	private class DownloadThread extends Thread {

		/**
		 * 设为volatile，防止线程内死循环
		 */
		private volatile boolean exeFlag = true;

		public void kill() {
			this.exeFlag = false;
		}

		@Override
		public void run() {
			InputStream is = null;
			FileOutputStream fos = null;
			HttpClient httpClient = null;
			try {
				long st = System.currentTimeMillis();
				HttpParams httpParameters = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParameters,
						TIMEOUT);
				HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT);

				httpClient = new DefaultHttpClient(httpParameters);

				String reqUrl = url;

				Log.error(TAG, "reqUrl:" + reqUrl);

				HttpGet httpGet = new HttpGet(reqUrl);

				HttpParams params = httpGet.getParams();
				// Redirects are followed, so the 200 check below applies to the final response.
				HttpClientParams.setRedirecting(params, true);

				Log.error(TAG, "UserAgent:" + System.getProperty("http.agent"));

				HttpProtocolParams.setUserAgent(params,
						System.getProperty("http.agent"));

				// With no cookie from the caller, the cookies the WebView holds for this URL are
				// sent instead.
				if (cookie == null) {
					CookieManager cm = CookieManager.getInstance();
					cookie = cm.getCookie(url);
				}

				// The cookie value is masked in the log, as is every Set-Cookie header below.
				Log.error(TAG, "cookie:" + (cookie == null ? "null" : "***"));
				httpGet.addHeader("Cookie", cookie);

				HttpResponse resp = httpClient.execute(httpGet);

				int stateCode = resp.getStatusLine().getStatusCode();
				String reasonPhrase = resp.getStatusLine().getReasonPhrase();

				Log.error(TAG, "statusCode:" + stateCode + ",statusText:"
						+ reasonPhrase);

				// Only exactly 200 counts; any other code, including 206, fails with no file
				// created.
				if (stateCode != 200) {
					httpClient.getConnectionManager().shutdown();
					updateDownloadStatus(Status.FAILED, 0, 0);
					return;
				}
				HttpEntity httpEntity = resp.getEntity();
				Header[] headers = resp.getAllHeaders();
				for (Header h : headers) {
					if ("Set-Cookie".equalsIgnoreCase(h.getName())) {
						Log.error(TAG, h.getName() + ":***");
					} else {
						Log.error(TAG, h.getName() + ":" + h.getValue());
					}
				}

				is = new BufferedInputStream(httpEntity.getContent(),
						DOWNLOAD_BUFFER);

				com.lorretec.common.util.FileUtil.checkAndCreateDirs(filepath);

				// A stale temp file is removed so the new stream starts empty. The body goes to
				// ".tmp", so filepath appears only after a complete transfer.
				new File(filepath + ".tmp").delete();

				fos = new FileOutputStream(filepath + ".tmp");
				long et = System.currentTimeMillis();
				// This zero-byte update records setup time, so connection time counts in the
				// speed.
				updateDownloadStatus(Status.DOWNLOADING, et - st, 0);
			} catch (Exception e) {
				Log.error(TAG, "", e);
				IOUtil.closeInputStream(is);
				IOUtil.closeOutputStream(fos);
				if (httpClient != null) {
					httpClient.getConnectionManager().shutdown();
				}
				updateDownloadStatus(Status.FAILED, 0, 0);
				return;
			}

			long readBytes = 0;
			long totalBytes = contentLength;
			byte data[] = new byte[DOWNLOAD_BUFFER];
			int readNum;
			// Stops on kill, after contentLength bytes, on end of stream, or on an I/O error. The
			// length comes from the caller, not the response. With 0 the loop never runs and an
			// empty file is reported FINISHED.
			while (exeFlag && readBytes < totalBytes) {
				long st = System.currentTimeMillis();

				try {
					readNum = is.read(data);

					if (readNum == -1) {
						break;
					}

					fos.write(data, 0, readNum);
					// Flushes after each chunk, so the temp file holds every byte counted so far.
					fos.flush();
				} catch (Exception e) {
					Log.error(TAG, "", e);
					break;
				}

				long et = System.currentTimeMillis();
				readBytes += readNum;
				updateDownloadStatus(Status.DOWNLOADING, et - st, readNum);
			}

			IOUtil.closeInputStream(is);
			IOUtil.closeOutputStream(fos);
			httpClient.getConnectionManager().shutdown();

			// A short body fails here, for example an early end of stream or an error before
			// contentLength is reached.
			if (readBytes >= totalBytes) {
				// 下载完毕,复制临时文件
				try {
					// Copies rather than renames, then deletes the temp file; a copy error leaves
					// the state FAILED.
					com.lorretec.common.util.FileUtil.copyFile(filepath
							+ ".tmp", filepath);
				} catch (IOException e) {
					Log.error(TAG, "", e);
					updateDownloadStatus(Status.FAILED, 0, 0);
					return;
				}

				new File(filepath + ".tmp").delete();

				updateDownloadStatus(Status.FINISHED, 0, 0);
			} else {
				updateDownloadStatus(Status.FAILED, 0, 0);
				return;
			}
		}
	}
}
