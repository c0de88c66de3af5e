/*
 * Shows a dialog that forces the user either to download and install a newer client package or to
 * exit the app. The confirm button first asks the transfer manager whether the task keyed by the
 * version's inner code has finished. If it has, the saved package is installed; otherwise the
 * click records a stats action and starts a download that reports back through callBack. The
 * callback posts message 1 (progress), 2 (finished) or 3 (failed) to myHanlder, which updates the
 * bar and the button. pkgIsDownloaded is shared between the click path and the handler, so a later
 * click installs the package directly.
 */
package com.lorretec.evterel.portal.clientUpdate;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorretec.common.activity.ActivityManager;
import com.lorretec.common.res.Res;
import com.lorretec.evterel.engine.interfaceLayer.DEngineInterface;
import com.lorretec.evterel.engine.interfaceLayer.TransferCallBack;
import com.lorretec.evterel.engine.interfaceLayer.TransferManagerInterface;
import com.lorretec.evterel.engine.modal.transfer.TransferManager;
import com.lorretec.evterel.engine.stats.ActionStats;
import com.lorretec.evterel.engine.stats.StatsManager;

import java.io.File;

/**
 * 门户更新的强制更新对话框
 */
public class ForceUpdateDialog extends Dialog {
	private Button confirm;
	private Button cancel;
	private Context context;
	private TextView msgTitle;
	private ClientVersion version;
	private ProgressBar downloadProgress;
	/**
	 * 安装包已被下载成功
	 */
	private boolean pkgIsDownloaded; 
	

	/**
	 * Theme 0 lets Dialog use the context's default dialog theme; version supplies innerCode as
	 * the transfer key, code for the message and type for the download request.
	 */
	public ForceUpdateDialog(Context context,ClientVersion version) {
		super(context,0);
		this.context = context;
		this.version = version;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Res.getInstance().getLayout("co_upgrade_dialog_force"));
		
		// Together with the onKeyDown override, this leaves the two buttons as the only way to
		// close the dialog.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		

		confirm = (Button) findViewById(Res.getInstance().getID("dialog_button_ok"));
		confirm.setText("现在下载");
		cancel = (Button) findViewById(Res.getInstance().getID("dialog_button_cancel"));
		cancel.setText("退 出");
		msgTitle = (TextView) findViewById(Res.getInstance().getID("msg_title"));
		confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The task key is the inner code as a string, e.g. innerCode 57 gives "57", the
				// same key passed to downloadClientPkg and getClientPkgSavePath.
				TransferManagerInterface.TaskState state = DEngineInterface.getInstance().getTransferManager().getTaskState(String.valueOf(version.innerCode));
				// This check catches a package that already finished downloading, for example in
				// an earlier session, so the user is not made to download it again.
				if(state == TransferManagerInterface.TaskState.FINISH) {
					downloadProgress.setVisibility(View.INVISIBLE);
					confirm.setText("安 装");
					confirm.setEnabled(true);
					pkgIsDownloaded = true;
				}
				
				if(pkgIsDownloaded) { //客户端已下载, 直接安装
					String apkPath = TransferManager.getInstance().getClientPkgSavePath( String.valueOf(version.innerCode ));
					installApk(apkPath);
				}
				else {
					ActionStats actionStats = new ActionStats(ActionStats.SceneType.SETUP, ActionStats.SceneAction.UPGRADE, "", "");
					StatsManager.writeActionStats(actionStats);
					
					// Confirm stays disabled during the download so a second download cannot
					// start; only handler message 2 or 3 enables it again.
					confirm.setEnabled(false);
					downloadProgress.setProgress(0);
					downloadProgress.setVisibility(View.VISIBLE);
					String versionStr = String.valueOf(version.innerCode);
					DEngineInterface.getInstance().getTransferManager().downloadClientPkg(versionStr,
							version.type,callBack);
				}
				
			}
		});
		
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Exiting finishes every tracked activity and then ends the process, because the
				// current version cannot be used.
				ActivityManager.getInstance().finishAll();
				System.exit(0);
			}
		});
		msgTitle.setText("您的门户有新版本"+version.code+",您的当前版本已经无法使用，您必须下载并安装新版本。");
		
		// The bar is looked up after the listeners are attached; this works because it is only
		// touched by a click or a handler message, which both come after onCreate returns.
		downloadProgress = (ProgressBar) findViewById(Res.getInstance().getID("pkg_download_bar"));
		downloadProgress.setVisibility(View.INVISIBLE);
		
	}
	
	/**
	 * 屏蔽返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming back keeps the dialog on screen; returning false leaves every other key
		// unhandled here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return false;
	}
	
	/**
	 * Opens the system package installer with a VIEW intent on a file URI and the APK MIME type;
	 * NEW_TASK is required when the context is not an Activity.
	 */
	private void installApk(String path){
		
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri data = Uri.fromFile(new File(path));	     
		intent.setDataAndType(data, "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
	
	/**
	 * Created while the dialog is constructed, so the handler is bound to the looper of the
	 * constructing thread, and callback results reach the views on that thread; arg1 carries the
	 * percent, obj carries the file path.
	 */
	private Handler myHanlder=new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				int percent=msg.arg1;
				downloadProgress.setProgress(percent);
				break;
			// The installer starts at once, and confirm becomes an install button so the user can
			// open the installer again if they leave it.
			case 2:
				downloadProgress.setVisibility(View.INVISIBLE);
				pkgIsDownloaded = true;
				confirm.setText("安 装");
				confirm.setEnabled(true);
				String path = (String)msg.obj;
				installApk(path);
				break;
			// pkgIsDownloaded stays false here, so the next click starts a fresh download from 0.
			case 3:
				confirm.setEnabled(true);
				confirm.setText("再次下载");
				downloadProgress.setProgress(0);
				downloadProgress.setVisibility(View.INVISIBLE);
	            break;
			default:
				break;
			}
		}
	};
	
	/**
	 * onStop and onPause do nothing, so a stopped or paused download leaves confirm disabled and
	 * the bar visible.
	 */
	private TransferCallBack callBack = new TransferCallBack() {
		
		@Override
		public void onStop(String fileKey) {
		}
		
		@Override
		public void onProgress(String fileKey, int percentage) {
			// obtainMessage(1) takes a pooled message with what set to 1.
			Message msg = myHanlder.obtainMessage(1);
			msg.arg1 = percentage;
			myHanlder.sendMessage(msg);
		}
		
		@Override
		public void onPause(String fileKey) {
		}
		
		@Override
		public void onFinish(String fileKey, String filePath) {
			Log.e("===", "onFinish("+filePath+")");
			Message msg = myHanlder.obtainMessage();
			msg.what=2;
			msg.obj=filePath;
			myHanlder.sendMessage(msg);
			
		}
		
		@Override
		public void onFailed(String fileKey, int errorCode, String errorMessage) {
			Message msg = myHanlder.obtainMessage(3);
			
			myHanlder.sendMessage(msg);
		}
	};

}
