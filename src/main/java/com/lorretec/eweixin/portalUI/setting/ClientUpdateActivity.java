/*
 * Shows the client update screen: it reads the current and newest version from the update module
 * and asks checkNeedUpdateClient whether an update is needed. It then switches the layout between
 * an up-to-date view with a QR code and an update view with download or install controls. Download
 * progress arrives through a TransferCallBack that only posts Message objects to a Handler created
 * in initView, so the views are changed on the thread that built them. The callback is handed to
 * the transfer manager under the new version's innerCode and removed under the same key in
 * onDestroy.
 */
package com.lorretec.eweixin.portalUI.setting;


import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.lorretec.common.activity.ActivityManager;
import com.lorretec.common.config.Config;
import com.lorretec.common.util.AndroidUtil;
import com.lorretec.evterel.engine.interfaceLayer.DEngineInterface;
import com.lorretec.evterel.engine.interfaceLayer.TransferCallBack;
import com.lorretec.evterel.engine.interfaceLayer.TransferManagerInterface;
import com.lorretec.evterel.engine.interfaceLayer.bean.user.User;
import com.lorretec.evterel.engine.modal.transfer.TransferManager;
import com.lorretec.evterel.engine.modal.user.UserManager;
import com.lorretec.evterel.engine.stats.ActionStats;
import com.lorretec.evterel.engine.stats.StatsManager;
import com.lorretec.evterel.portal.clientUpdate.ClientUpdateModule;
import com.lorretec.evterel.portal.clientUpdate.ClientVersion;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portalUI.base.EWeixinManagedActivity;

import java.io.File;
import java.util.Hashtable;

public class ClientUpdateActivity extends EWeixinManagedActivity {
	private static String TAG = "setting.CheckVerion";
	/**
	 * Newest version from the update module, or the placeholder built in initView. Its innerCode,
	 * turned into a string, is the task key in every transfer manager call, including the removal
	 * in onDestroy.
	 */
	ClientVersion newVersion;
	/**
	 * Kept as a field so onDestroy can pass removeClientCallBack the same instance that was given
	 * to downloadClientPkg.
	 */
	private TransferCallBack callBack;
	/**
	 * Path of the finished package. It is written by onFinish and again by the handler, and read
	 * by the install click listener.
	 */
	private String pathString;
	private String app_name;// 软件名称

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_version);
		app_name = getResources().getString(R.string.app_name);
		initView();
	}

	private void initView() {
		
		
		final TextView progressNum = (TextView) findViewById(R.id.progress);
		ClientVersion currentVersion = ClientUpdateModule.getInstance()
				.getCurrentVersion();
		// When the module has no new version, a placeholder with code "v", size 0, innerCode 0 and
		// an empty digest is used, so the labels, size math and task lookups below never see a
		// null version.
		newVersion = ClientUpdateModule.getInstance().getNewVersion();
		if (newVersion == null) {
			newVersion = new ClientVersion();
			newVersion.code = "v";
			newVersion.type = LordaVik.PortalType.Standard;
			newVersion.packageSize = 0;
			newVersion.innerCode = 0;
			newVersion.digest = "";
		}
		Log.i(TAG, newVersion.code);
		final TextView newVersionNotice = (TextView) findViewById(R.id.check_notify_text);// 提示用户版本需要更新
		final LinearLayout textLayout = (LinearLayout) findViewById(R.id.check_update_bg1);
		// 显示最新版本号与包大小
		TextView packageName = (TextView) findViewById(R.id.softName);
		final String packageNameString = app_name + " &nbsp; &nbsp;"
				+ newVersion.code;
		final TextView newVersionNotice1 = (TextView) findViewById(R.id.check_notify_text1);// 告诉用户不需要更新版本
		com.lorretec.common.log.Log.info(TAG, packageNameString);
		packageName
				.setText(Html.fromHtml(app_name + "&nbsp;" + newVersion.code));
		TextView packageSize = (TextView) findViewById(R.id.pakageSize);
		int packageSizeInt = newVersion.packageSize;
		// Converts the size from bytes to megabytes rounded to two decimals. For example,
		// 1,500,000 bytes gives 1.4305, times 100 rounds to 143, so the label reads 1.43M. A size
		// of 0 shows 0.0M.
		float sizeMb = Math
				.round(((float) packageSizeInt / 1048576f) * 100f) / 100f;

		packageSize.setText(sizeMb + "M");

		Button back = (Button) findViewById(R.id.check_version_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

		final LinearLayout versionBgLayout = (LinearLayout) findViewById(R.id.check_update_bg);
		final Button sure = (Button) findViewById(R.id.download_sure);
		final FrameLayout downFrame = (FrameLayout) findViewById(R.id.down_frame);
		downFrame.setVisibility(View.GONE);
		final ProgressBar downLoad = (ProgressBar) findViewById(R.id.down_load);
		final TextView digestView = (TextView) findViewById(R.id.check_version_content);
		digestView.setText(newVersion.digest);
		// Message what 1 carries a percentage in arg1 and shows the progress frame. Message what 2
		// carries the saved package path in obj and turns the button into an install action.
		final Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				if (msg.what == 1) {
					sure.setVisibility(View.GONE);
					versionBgLayout.setVisibility(View.VISIBLE);
					newVersionNotice.setText("您有新版本" + newVersion.code + "需要更新");
					downFrame.setVisibility(View.VISIBLE);
					int progress = msg.arg1;
					progressNum.setText("下载中(" + progress + "%)");
					downLoad.setProgress(progress);
				}
				if (msg.what == 2) {
					sure.setVisibility(View.VISIBLE);
					newVersionNotice.setText("您的终端门户已经下载完成，您可以进行终端门户的安装");
					sure.setText("安装");
					downFrame.setVisibility(View.GONE);
					// The path is taken from the message, so the install click opens the file
					// reported by onFinish.
					pathString = (String) msg.obj;
					com.lorretec.common.log.Log.info("TAG", "PKGpath>>" + pathString);

					sure.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The package MIME type makes the system offer to install the file.
							// The intent is started from whatever activity ActivityManager reports
							// as current.
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(new File(
									pathString)),
									"application/vnd.android.package-archive");
							ActivityManager.getInstance().getCurrActivity()
									.startActivity(intent);

						}
					});

				}

			};
		};
		// Only onProgress and onFinish post to the handler. Stop, pause and failure leave the
		// screen as it was.
		this.callBack = new TransferCallBack() {

			@Override
			public void onStop(String sid) {

			}

			@Override
			public void onProgress(String sid, int progress) {
				Message m = new Message();
				m.what = 1;
				m.arg1 = progress;
				handler.sendMessage(m);
			}

			@Override
			public void onPause(String sid) {

			}

			@Override
			public void onFinish(String sid, String path) {
				Message m = new Message();
				m.what = 2;
				m.obj = path;
				pathString = path;
				com.lorretec.common.log.Log.info("TAG", path);
				handler.sendMessage(m);
			}

			@Override
			public void onFailed(String sid, int code, String message) {

			}
		};
		/**
		 * 比较客户端本地与服务器端最新版本的差异，处理UI显示逻辑
		 */
		// 比较类型，相同时按数字分段比较版本号，否则当前为标准版时需要升级
		boolean needUpdate = ClientUpdateModule.getInstance().checkNeedUpdateClient();

		final ScrollView scrollView = (ScrollView) findViewById(R.id.scroller);
		final ImageView url_code = (ImageView) findViewById(R.id.url_code);
		final TextView url_hint = (TextView) findViewById(R.id.url_hint);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Up to date: the text area takes the spare height (weight 1), the download controls and
		// release notes are hidden, and a QR code is shown in their place.
		if (!needUpdate) {
			params.weight = 1;
			textLayout.setLayoutParams(params);
			sure.setVisibility(View.GONE);
			downFrame.setVisibility(View.GONE);
			versionBgLayout.setVisibility(View.GONE);
			newVersionNotice.setText(Html.fromHtml(app_name + "&nbsp;"
					+ currentVersion.code));
			newVersionNotice1.setVisibility(View.VISIBLE);
			newVersionNotice1.setText("您的软件是最新版本");
			scrollView.setVisibility(View.GONE);
			url_code.setVisibility(View.VISIBLE);
			url_hint.setVisibility(View.VISIBLE);
			// If QR generation throws, bitmap stays null and the image view is left empty.
			Bitmap bitmap = null;
			try {
				bitmap = genQRCode(getCodeUrl(),
						AndroidUtil.dip2px(ClientUpdateActivity.this, 180));
			} catch (Exception e) {
				e.printStackTrace();
			}

			url_code.setImageBitmap(bitmap);

		} else {
			scrollView.setVisibility(View.VISIBLE);
			url_code.setVisibility(View.GONE);
			url_hint.setVisibility(View.GONE);
			params.weight = 0;
			textLayout.setLayoutParams(params);
			versionBgLayout.setVisibility(View.VISIBLE);
			newVersionNotice.setPadding(0, 20, 0, 0);
			newVersionNotice.setText("您有新版本" + newVersion.code + "需要更新");
			newVersionNotice1.setVisibility(View.GONE);
			// The task state decides which of three layouts is shown. A state other than
			// DOWNLOADING, FINISH or NOT_EXIST leaves the button with whatever the layout defines.
			TransferManagerInterface.TaskState taskState = DEngineInterface
					.getInstance().getTransferManager()
					.getTaskState(newVersion.innerCode + "");
			// For a running download, the first progress value comes from getClientPkgProgress.
			// Later updates go through the callback passed to downloadClientPkg at the end of this
			// branch.
			if (TransferManagerInterface.TaskState.DOWNLOADING == taskState) {
				sure.setVisibility(View.GONE);
				downFrame.setVisibility(View.VISIBLE);
				int progress = TransferManager.getInstance()
						.getClientPkgProgress(newVersion.innerCode + "");
				com.lorretec.common.log.Log.info(TAG, ">>progress====" + progress);
				// Online users see the current percentage. Offline users get a disabled button
				// asking them to log in online, and the progress frame is hidden.
				if (UserManager.getInstance().getUserState() == User.UserState.ONLINE_LOGIN) {
					downLoad.setProgress(progress);
					progressNum.setText("下载中(" + progress + "%)");
				} else if (UserManager.getInstance().getUserState() == User.UserState.OFFLINE_LOGIN) {
					sure.setVisibility(View.VISIBLE);
					sure.setEnabled(false);
					sure.setText("您现在是离线登录，请在线登录再进行下载安装最新版本");
					downFrame.setVisibility(View.GONE);
				}
				DEngineInterface.getInstance().getTransferManager()
						.downloadClientPkg(newVersion.innerCode + "",
								newVersion.type, callBack);
			} else if (TransferManagerInterface.TaskState.FINISH == taskState) {
				downFrame.setVisibility(View.GONE);
				sure.setVisibility(View.VISIBLE);
				newVersionNotice.setText("您的终端门户已经下载完成，您可以进行终端门户的安装");
				sure.setText("安装");
				sure.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						downFrame.setVisibility(View.GONE);
						Intent intent = new Intent(Intent.ACTION_VIEW);
						String apkPath = TransferManager.getInstance()
								.getClientPkgSavePath(newVersion.innerCode + "");
						intent.setDataAndType(
								Uri.fromFile(new File(apkPath)),
								"application/vnd.android.package-archive");
						ActivityManager.getInstance().getCurrActivity()
								.startActivity(intent);
					}
				});
			} else if (TransferManagerInterface.TaskState.NOT_EXIST == taskState) {
				sure.setText("下载");
				sure.setVisibility(View.VISIBLE);
				downFrame.setVisibility(View.GONE);
				if (UserManager.getInstance().getUserState() == User.UserState.OFFLINE_LOGIN) {
					sure.setVisibility(View.VISIBLE);
					sure.setEnabled(false);
					sure.setText("您现在是离线登录，请在线登录再进行下载安装最新版本");
				}
				sure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 升级统计
						ActionStats actionStats = new ActionStats(
								ActionStats.SceneType.SETUP,
								ActionStats.SceneAction.UPGRADE, "", "");
						StatsManager.writeActionStats(actionStats);
						sure.setVisibility(View.GONE);
						downFrame.setVisibility(View.VISIBLE);
						DEngineInterface.getInstance().getTransferManager()
								.downloadClientPkg(newVersion.innerCode + "",
										newVersion.type, callBack);
						ClientUpdateModule.getInstance()
								.startDownloadPKG(newVersion.innerCode + "",
										newVersion.type);
					}
				});
			}

		}

	}

	/**
	 * 生成二维码图片
	 * @param content
	 * @param size
	 * @return
	 * @throws Exception
	 */
	private Bitmap genQRCode(String content, float size) throws Exception {
		// The content is encoded as a square QR matrix with a UTF-8 hint. The size is in pixels,
		// from dip2px of 180 dp, truncated to an int.
		Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		MultiFormatWriter writeCode = new MultiFormatWriter();
		BitMatrix matrix = writeCode.encode(content, BarcodeFormat.QR_CODE,
				(int) size, (int) size, hints);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		// Java zero-fills the array, so every pixel starts fully transparent. Only modules set in
		// the matrix become opaque black at index y*width+x; for example, x=3, y=2 in a 200-wide
		// matrix is index 403.
		int[] pixels = new int[width * height];

		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (matrix.get(x, y))
					pixels[y * width + x] = 0xff000000;
			}
		}

		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The callback is removed under the same innerCode key it was registered with.
		DEngineInterface.getInstance().getTransferManager()
				.removeClientCallBack(newVersion.innerCode + "", callBack);
	}
	
	String getCodeUrl() {
		// The download address starts with a default value. It is replaced by a second address
		// when the configured index endpoint contains the marker "appjd". Any exception while
		// reading the config keeps the default.
		String url = "http://app.portal.example:8442/download/download";
		try {
			if (Config
					.getInstance()
					.getMoudle("Engine")
					.getStringItem("server.indexEndPoint", "").contains("appjd")) {
				url = "http://app-alt.portal.example:8080/download/download";
			}
		} catch (Exception e) {
		}
		return url;
	}

}
