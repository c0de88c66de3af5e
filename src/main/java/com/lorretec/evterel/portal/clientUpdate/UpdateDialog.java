/*
 * Shows an optional update prompt in one of two modes chosen at construction. When downloadOrSetup
 * is true, confirm starts a package download through ClientUpdateModule; when it is false, confirm
 * opens the system installer on an already downloaded path. Confirm records an upgrade stats
 * action before acting. Cancel saves which prompt the user put off and copies the other flag from
 * the stored record, so an earlier choice is not lost.
 */
package com.lorretec.evterel.portal.clientUpdate;

import LordaVik.PortalType;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorretec.common.res.Res;
import com.lorretec.evterel.engine.interfaceLayer.TransferCallBack;
import com.lorretec.evterel.engine.stats.ActionStats;
import com.lorretec.evterel.engine.stats.StatsManager;

import java.io.File;

/**
 * 门户更新时及版本检测更新时使用到的对话框
 */
public class UpdateDialog extends Dialog {
	private Button confirm;
	private Button cancel;
	private Context context;
	private TextView msgTitle;
	private String message;
	private boolean downloadOrSetup;
	private String path;
	private int version;
	private PortalType type;
	private TransferCallBack callBack;

	/**安装包已下载，直接安装的对话框*/
	public UpdateDialog(Context context, int theme,String message,boolean downloadOrSetup,String path,int version) {
		super(context, theme);
		this.context = context;
		this.message = message;
		this.path = path;
		this.downloadOrSetup = downloadOrSetup;
		this.version = version;
	}
	
	/**安装包未下载，先下载再安装的对话框*/
	public UpdateDialog(Context context, int theme, String message,boolean downloadOrSetup,int version, PortalType type,TransferCallBack callBack){
		super(context, theme);
		this.context = context;
		this.message = message;
		this.version = version;
		this.type = type;
		this.callBack = callBack;
		this.downloadOrSetup = downloadOrSetup;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Res.getInstance().getLayout("co_upgrade_dialog"));
		

		confirm = (Button) findViewById(Res.getInstance().getID("dialog_button_ok"));
		if(downloadOrSetup)
			confirm.setText("现在下载");
		else
			confirm.setText("开始安装");
		cancel = (Button) findViewById(Res.getInstance().getID("dialog_button_cancel"));
		cancel.setText("以后再说");
		msgTitle = (TextView) findViewById(Res.getInstance().getID("msg_title"));
		confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dismissing first closes the prompt before the download or the installer begins.
				UpdateDialog.this.dismiss();
				
				ActionStats actionStats = new ActionStats(ActionStats.SceneType.SETUP, ActionStats.SceneAction.UPGRADE, "", "");
				StatsManager.writeActionStats(actionStats);
				
				// The inner version is passed as a string key, e.g. 57 becomes "57".
				if(downloadOrSetup)
					ClientUpdateModule.getInstance().startDownloadPKG(version+"", type);
				else {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Uri data = Uri.fromFile(new File(path));	     
					intent.setDataAndType(data, "application/vnd.android.package-archive");
					context.startActivity(intent);
				}
			}
		});
		
		cancel.setOnClickListener(new View.OnClickListener() {
			
			boolean clientInstall = false;
			boolean clientDownload = false;
			
			@Override
			public void onClick(View v) {
				// The stored flags are read first so that the flag unrelated to this prompt is
				// written back unchanged.
				ClientDialogCancelFlag clientDialogCancelFlag = ClientUpdateModule.getInstance().getClickUndownloadFlag();
				if (downloadOrSetup) { //下载时的页面点击取消按钮
					clientDownload = true;
				}else{ //安装时点击取消按钮
					clientInstall = true;
				}
				
				if (downloadOrSetup) {
					// E.g. cancelling a download prompt after an install prompt was earlier put
					// off saves down_flag true and install_flag true; passing false for
					// isForceUpdate makes the save happen.
					ClientUpdateModule.getInstance().saveClickUndownloadFlag(false, (version+""), clientDownload, clientDialogCancelFlag.isSetup);
				}else {
					ClientUpdateModule.getInstance().saveClickUndownloadFlag(false, (version+""), clientDialogCancelFlag.isDown, clientInstall);
				}

				UpdateDialog.this.dismiss();
			}
		});
		msgTitle.setText(message);
	}
	
	/**
	 * 屏蔽返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, so this dialog closes only through its buttons.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			return true;
		}
		return false;
	}

}
