/*
 * Shows one email attachment and lets the user download it, pause and resume the transfer, then
 * open it in another app or, for images, view it in place. onCreate reads the mail uid and the
 * Attachment from the intent, asks EmailModule for any existing progress, and falls back to a
 * cached file on disk. Download callbacks set downloadProgress and isDownloading, then post a code
 * to innerHander, which redraws through showDownloadInfo. doAction reads the same two fields to
 * pick start, open, pause or resume.
 */
package com.lorretec.eweixin.portalUI.email;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorretec.common.log.Log;
import com.lorretec.common.util.AndroidUtil;
import com.lorretec.common.util.FileUtil;
import com.lorretec.evterel.engine.interfaceLayer.TransferCallBack;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portal.email.Attachment;
import com.lorretec.eweixin.portal.email.EmailModule;
import com.lorretec.eweixin.portalUI.base.EWeixinManagedActivity;
import com.lorretec.eweixin.portalUI.chat.util.PhotoView;
import com.lorretec.eweixin.portalUI.utils.AlertDialogs;
import com.lorretec.eweixin.portalUI.utils.CustemToast;

import java.io.File;
import java.util.List;

/**
 * 邮件附件
 */
public class AttachmentActivity extends EWeixinManagedActivity {
	public static final String EXTRA_MAIL_UID="UID";
	public static final String EXTRA_ATTACHMENT="ATTACHMENT";
	private Attachment atta;
	private LinearLayout ll_progress;
	private LinearLayout ll_progress_bg;
	private Button btn_action;
	private TextView tv_progress_hint;
	private String uid;//邮件id
	/**
	 * -1 means not started, 100 means finished, and any other value is a percentage drawn as a
	 * bar; it is volatile because the download callbacks write it and the handler reads it.
	 */
	private volatile int downloadProgress;//下载进度
	private volatile boolean isDownloading=false;
	/**
	 * Message codes sent to innerHander; each one makes it redraw through showDownloadInfo.
	 */
	private static final int CMD_DOWNLOAD_FINISH=1;//下载完成
	private static final int CMD_DOWNLOAD_FAILED=2;//下载失败
	private static final int CMD_DOWNLOAD_PAUSED=4;//暂停下载
	private static final int CMD_PROGRESS=3;//更新进度
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_email_attachment);
		uid=getIntent().getStringExtra(EXTRA_MAIL_UID);
		atta=(Attachment)getIntent().getSerializableExtra(EXTRA_ATTACHMENT);
		TextView back=(TextView)findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				AttachmentActivity.this.finish();
			}
		});
		ImageView iv_icon=(ImageView)findViewById(R.id.iv_icon);
		if(atta.mimeType==null){
			iv_icon.setImageResource(R.drawable.unknown_icon_2);
		}else{
			if(atta.mimeType.equals("application/msword"))
				iv_icon.setImageResource(R.drawable.word_icon_2);
			else if(atta.mimeType.equals("application/vnd.ms-excel"))
				iv_icon.setImageResource(R.drawable.excel_icon_2);
			else if(atta.mimeType.equals("application/vnd.ms-powerpoint"))
				iv_icon.setImageResource(R.drawable.ppt_icon_2);
			else if(atta.mimeType.equals("image/*"))
				iv_icon.setImageResource(R.drawable.picture_icon_2);
			else
				iv_icon.setImageResource(R.drawable.unknown_icon_2);
		}
		ll_progress_bg=(LinearLayout)findViewById(R.id.ll_progress_bg);
		ll_progress_bg.setBackgroundResource(R.drawable.progressbar_bg);
		ll_progress=(LinearLayout)findViewById(R.id.ll_progress);
		ll_progress.setBackgroundResource(R.drawable.progressbar);
		btn_action=(Button)findViewById(R.id.btn_action);
		tv_progress_hint=(TextView)findViewById(R.id.tv_progress_hint);
		btn_action.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				doAction();
			}
		});
		//初始化界面
		int[] result=EmailModule.getInstance().getFileDownloadProgress(atta.url);
		downloadProgress=result[0];
		if(downloadProgress==-1){
			isDownloading=false;
			String filepath=buildLocalPath();
			// Any file at the local path counts as fully downloaded; its size is not checked
			// against atta.size.
			if(new File(filepath).exists())//如果本地有缓存
				downloadProgress=100;
		}else{
			isDownloading=false;
			if(result[1]==1)//正处于下载中
				isDownloading=true;
		}
		showDownloadInfo();
	}
	
	private void showDownloadInfo(){
		if(downloadProgress==-1){//初始状态，尚未开始下载
			this.ll_progress_bg.setVisibility(View.GONE);
			this.tv_progress_hint.setVisibility(View.GONE);
			btn_action.setText("下载");
		}else if(downloadProgress==100){//下载完成
			this.ll_progress_bg.setVisibility(View.GONE);
			this.tv_progress_hint.setVisibility(View.VISIBLE);
			this.tv_progress_hint.setText("下载完毕。");
			// A null or text/plain type disables the button, so doAction is never reached for
			// these in the finished state.
			if(atta.mimeType==null||atta.mimeType.equals("text/plain")){//不是我们支持打开的类型
				btn_action.setBackgroundResource(R.drawable.btn_gray_normal);
				btn_action.setText("无法识别的文件类型");
				btn_action.setEnabled(false);
			}else if(atta.mimeType.equals("image/*")){
				LinearLayout ll_root=(LinearLayout)findViewById(R.id.ll_root);
				ll_root.setBackgroundColor(Color.parseColor("#000000"));
				// Drops the second child of ll_root and puts the PhotoView in its place, so this
				// relies on the layout's child order.
				ll_root.removeViewAt(1);
				//加载照片
				PhotoView photoView=new PhotoView(this);
				String filepath=buildLocalPath();
				Bitmap bitmap=BitmapFactory.decodeFile(filepath);
				photoView.setImageBitmap(bitmap);
				LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				ll_root.addView(photoView, lp);
			}else{
				btn_action.setText("打开");
			}
		}else{
			this.ll_progress_bg.setVisibility(View.VISIBLE);
			// The bar is resized by removing ll_progress and adding it again with a new width.
			ll_progress_bg.removeView(ll_progress);
			// Multiplies before dividing so integer math keeps precision, e.g. 50 percent of 266dp
			// becomes half of that width in pixels.
			int progressWidth=downloadProgress*AndroidUtil.dip2px(this, 266)/100;
			LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(progressWidth, LinearLayout.LayoutParams.MATCH_PARENT);
			lp.setMargins(0, 0, 0, 0);
			ll_progress_bg.addView(ll_progress,lp);
			this.tv_progress_hint.setVisibility(View.VISIBLE);
			// Size is shown in KB; e.g. progress 40 with size 250 gives "100KB/250KB".
			this.tv_progress_hint.setText("（已下载"+downloadProgress*atta.size/100L+"KB/"+atta.size+"KB）");
			if(isDownloading)//正在进行下载
				btn_action.setText("暂停");
			else
				btn_action.setText("下载");
		}
	}

	private void doAction() {
		if(downloadProgress==-1){//初始状态，点击开始下载
			startDownload();
			return;
		}
		if(downloadProgress==100){//下载完成，点击打开文件
			if(atta.mimeType==null) return;//不是我们支持的类型
			//用其他应用打开文件
			Intent intent=new Intent(Intent.ACTION_VIEW);
			// NEW_TASK is needed because the intent is started from the application context, not
			// from this activity.
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			//附件的本地保存路径
			String filepath=buildLocalPath();
			Uri uri=Uri.fromFile(new File(filepath));
			intent.setDataAndType(uri, atta.mimeType);
			// Checks first for a matching activity, so startActivity is not called when none can
			// handle the type and a dialog is shown instead.
			List<ResolveInfo> matchList=this.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
			if(matchList!=null&&matchList.size()!=0)
				getApplicationContext().startActivity(intent);//启动activity
			else{
				AlertDialogs dialogs=new AlertDialogs(this);
				dialogs.setTitle("操作失败");
				dialogs.setMessage("未安装可以打开该文件的应用！");
				dialogs.show(getWindow().getDecorView(), true, false);
			}
			return;
		}
		//下载中，点击暂停
		if(isDownloading){
			// Cleared before the pause call so the button flips at once; the onPause callback then
			// redraws the screen.
			isDownloading=false;
			btn_action.setText("下载");
			EmailModule.getInstance().pauseDownloadFile(atta.url);
		}else{//暂停中，点击继续
			btn_action.setText("暂停");
			startDownload();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Pauses a running transfer when the screen is destroyed.
		if(isDownloading){
			EmailModule.getInstance().pauseDownloadFile(atta.url);
		}
		super.onDestroy();
	}

	private void startDownload(){
		Log.error("===", "startDownload()");
		String filepath=buildLocalPath();//附件的本地保存路径
		// Set before the request so a redraw during the call shows the pause label.
		isDownloading=true;
		// Creates the parent folders of the target path before the module writes to it.
		FileUtil.checkAndCreateDirs(filepath);
		EmailModule.getInstance().downloadFile(filepath, atta.url, new TransferCallBack(){
			public void onFinish(String taskId,String result) {
				downloadProgress=100;
				isDownloading=false;
				innerHander.sendEmptyMessage(CMD_DOWNLOAD_FINISH);
			}
			public void onFailed(String taskId,int errorCode,String errMsg) {
				// On failure the task is also paused in the module; downloadProgress keeps its
				// last value, so the bar stays and the button reads "下载" to retry.
				EmailModule.getInstance().pauseDownloadFile(atta.url);
				isDownloading=false;
				innerHander.sendEmptyMessage(CMD_DOWNLOAD_FAILED);
			}
			// A stop triggers no redraw.
			public void onStop(String taskId) {
			}
			public void onProgress(String taskId, int progress) {
				downloadProgress=progress;
				isDownloading=true;
				innerHander.sendEmptyMessage(CMD_PROGRESS);
			}
			public void onPause(String taskId) {
				isDownloading=false;
				innerHander.sendEmptyMessage(CMD_DOWNLOAD_PAUSED);
			}
		});
	}
	
	/**
	 * Keeps only the last part of the filename via File.getName, and turns "." or ".." into "_",
	 * so the name handed on has no directory part; e.g. "a/b/c.doc" becomes "c.doc". A null name
	 * is passed through unchanged.
	 */
	private String buildLocalPath(){
		String name=atta.filename;
		if(name!=null){
			name=new File(name).getName();
			if(name.equals(".")||name.equals(".."))
				name="_";
		}
		return EmailModule.getInstance().buildAttachmentPath(uid, name);
	}
	
	/**
	 * Built without a Looper, so it binds to the thread that constructs the activity, and the
	 * redraws it runs happen there.
	 */
	private Handler innerHander=new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
			case CMD_DOWNLOAD_FINISH:
				// On finish, the saved path is shown in a toast before the screen switches to its
				// finished state.
				String filepath=buildLocalPath();
				CustemToast.showToast(AttachmentActivity.this, "已保存到：["+filepath+"]");
				showDownloadInfo();
				break;
			case CMD_DOWNLOAD_FAILED:
				showDownloadInfo();
				break;
			case CMD_PROGRESS:
				showDownloadInfo();
				break;
			case CMD_DOWNLOAD_PAUSED:
				showDownloadInfo();
				break;
			}
		}
	};
	
}
