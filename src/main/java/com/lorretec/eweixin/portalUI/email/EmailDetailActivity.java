/*
 * Shows one email chosen by a UID intent extra: a header with sender, subject, time, collapsible
 * To/CC lists and attachments, the body in a WebView, and a popup menu for reply, reply-all,
 * forward and delete. onCreate wires every view and listener and ends by calling startDownload,
 * which either shows a body file already on disk or downloads it when the command connection is
 * up. The download callbacks and the mark-important thread report back only by posting a command
 * code to innerHander, which changes the views. The mail field is read by every listener and is
 * replaced after a successful important toggle, so later clicks see the new flag.
 */
package com.lorretec.eweixin.portalUI.email;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorretec.common.log.Log;
import com.lorretec.common.util.AndroidUtil;
import com.lorretec.evterel.engine.interfaceLayer.CommunicatorManagerInterface;
import com.lorretec.evterel.engine.interfaceLayer.TransferCallBack;
import com.lorretec.evterel.engine.modal.communicator.CommunicatorManager;
import com.lorretec.evterel.engine.modal.user.UserManager;
import com.lorretec.evterel.was.webruntime.Was;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portal.app.PreDefineApp;
import com.lorretec.eweixin.portal.chat.FaceModule;
import com.lorretec.eweixin.portal.contact.ContactorDeptModule;
import com.lorretec.eweixin.portal.contact.vo.ContactorInfo;
import com.lorretec.eweixin.portal.email.Attachment;
import com.lorretec.eweixin.portal.email.Email;
import com.lorretec.eweixin.portal.email.EmailModule;
import com.lorretec.eweixin.portalUI.base.EWeixinManagedActivity;
import com.lorretec.eweixin.portalUI.contactor.ShowContactorDetailActivity;
import com.lorretec.eweixin.portalUI.utils.AlertDialogs;
import com.lorretec.eweixin.portalUI.utils.AlertDialogs.OnButtonListenner;
import com.lorretec.eweixin.portalUI.utils.CustemToast;
import com.lorretec.eweixin.portalUI.utils.RightTopPopwindow;
import com.lorretec.eweixin.portalUI.utils.WaittingDialog;
import com.lorretec.eweixin.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 邮件详情
 */
public class EmailDetailActivity extends EWeixinManagedActivity {

	/**
	 * Key of the intent extra holding the UID of the mail to show; onCreate looks the mail up by
	 * it and the delete action deletes by the same value.
	 */
	public static final String EXTRA_MAIL_UID = "UID";
	
	/**
	 * Loading area: it shows an animation while the body downloads and, after a failure, becomes
	 * the tap target for a retry.
	 */
	private ImageView iv_loading;
	private LinearLayout ll_loading;
	private TextView tv_set_important;
	/**
	 * Current user's address from the contact directory, or null when the user has no contact
	 * record; it is passed to markImportant.
	 */
	private String myMailAddress;
	
	/**
	 * Mail being shown; CMD_SET_IMPORTANT reloads it from EmailModule so importantFlag matches the
	 * stored state.
	 */
	private Email mail;
	private WebView webview;
	
	/**
	 * Opens EmailContentDetailActivity with filePath; it is made visible only once a body file has
	 * been loaded.
	 */
	private Button viewWebBtn;
	
	/**
	 * Containers for the To and CC address chips; showReceivers fills them, and only the first
	 * time the details are expanded.
	 */
	private LinearLayout ll_rec;
	private LinearLayout ll_cc;
	/**
	 * Set on the first expand so the chips are built once; later toggles only change the list's
	 * visibility.
	 */
	private boolean hasLayoutReceiver = false;
	
	private static final int CMD_SHOW_CONTENT = 1;
	private static final int CMD_DOWNLOAD_FAILED = 2;
	private static final int CMD_SET_IMPORTANT = 3;
	
	/**
	 * Created on the activity's thread, so the messages posted by the download callbacks and the
	 * worker thread are handled there and may touch the views.
	 */
	private Handler innerHander = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case CMD_SHOW_CONTENT :
					// Download finished: the height that startDownload fixed to the screen width
					// goes back to WRAP_CONTENT, the downloaded file is loaded, and its path is
					// kept for viewWebBtn.
					ll_loading.setVisibility(View.GONE);
					viewWebBtn.setVisibility(View.VISIBLE);
					FrameLayout.LayoutParams lp_webview = (FrameLayout.LayoutParams)webview.getLayoutParams();
					lp_webview.height = FrameLayout.LayoutParams.WRAP_CONTENT;
					lp_webview.setMargins(0, 0, 0, 0);
					String path = EmailModule.getInstance().buildContentFilePath(mail.uid);
					webview.loadUrl("file://"+ path);
					filePath = path;
					break;
				case CMD_DOWNLOAD_FAILED : //下载失败
					// The load1_01 image stays visible over the failure page, and a tap on it
					// calls startDownload again.
					ll_loading.setVisibility(View.VISIBLE);
					iv_loading.setImageResource(R.drawable.load1_01);
					webview.loadUrl("file:///android_asset/www/load_mail_content_failed.html");
					iv_loading.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							startDownload(); //重新下载
						}
					});
					break;
				case CMD_SET_IMPORTANT :
					// arg1 carries markImportant's return code; 0 is success and any other value
					// is shown in a toast.
					int retCode = msg.arg1;
					WaittingDialog.endWaittingDialog();
					if (retCode == 0) {
						// Flag 0 means the mail is not important, so the button offers to mark it;
						// any other value offers to cancel.
						mail = EmailModule.getInstance().getEmail(mail.uid);
						if (mail.importantFlag == 0) {//普通的设置为重要状态
							tv_set_important.setText("标记重要");
						} else {
							tv_set_important.setText("取消重要");
						}
					} else {
						// On failure mail and the button label are left as they were.
						CustemToast.showToast(EmailDetailActivity.this, "标记失败 retCode : " + retCode);
					}
					break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_email_detail);
		// Final so the delete and mark-important listeners can capture it.
		final String uid = getIntent().getStringExtra(EXTRA_MAIL_UID);
		mail = EmailModule.getInstance().getEmail(uid);
		ContactorInfo mySelf = ContactorDeptModule.getInstance().getContactorDetail(UserManager.getInstance().getCurrUserID());
		myMailAddress = mySelf != null ? mySelf.email : null;
		//添加事件监听
		TextView back = (TextView)findViewById(R.id.btn_back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//菜单
		final ImageView img_menu = (ImageView) findViewById(R.id.img_menu);
		img_menu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				int screenWidth = getResources().getDisplayMetrics().widthPixels;
				// Popup width is 3/7 of the screen width using integer math, e.g. 1080 px gives
				// 3240 / 7 = 462 px.
				final RightTopPopwindow popwindow = new RightTopPopwindow(EmailDetailActivity.this, screenWidth * 3 / 7);
				// Reply addresses only the sender; the subject gets a "Re:" prefix and REPLY_UID
				// passes the original mail to EmailWriteActivity.
				View menuItem = popwindow.addView(0, "回复");
				menuItem.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						popwindow.disMissPopWindow();
						//回复
						Intent intent = new Intent(EmailDetailActivity.this, EmailWriteActivity.class);
						ArrayList<String> recList = new ArrayList<String>();
	                	recList.add(mail.from);
						intent.putStringArrayListExtra("REC_LIST", recList);
						intent.putExtra("SUBJECT", "Re:"+mail.subject);
						intent.putExtra("REPLY_UID", mail.uid);
						startActivity(intent);
					}
				});
				
				// Reply-all puts the sender first, then the To addresses, and sends the CC
				// addresses separately.
				menuItem = popwindow.addView(0, "回复全部");
				menuItem.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						//回复
						Intent intent = new Intent(EmailDetailActivity.this, EmailWriteActivity.class);
						ArrayList<String> recList = new ArrayList<String>();
	                	recList.add(mail.from);
	                	ArrayList<String> recListWithoutMe = new ArrayList<String>();
	                	// The user's own address is dropped from both lists by exact string
	                	// equality; with no contact record nothing is filtered.
	                	ContactorInfo info = ContactorDeptModule.getInstance().getContactorDetail(UserManager.getInstance().getCurrUserID());
	                	for (String email : mail.getRecList()) {
	                		if(info != null && info.email != null && info.email.equals(email)) {
	                			continue;
	                		}
	                		recListWithoutMe.add(email);
	                	}
	                	recList.addAll(recListWithoutMe);
						intent.putStringArrayListExtra("REC_LIST", recList);
						
						ArrayList<String> ccList = new ArrayList<String>();
						ArrayList<String> ccListWithoutMe = new ArrayList<String>();
	                	for (String email : mail.getCCList()) {
	                		if(info != null && info.email != null && info.email.equals(email)) {
	                			continue;
	                		}
	                		ccListWithoutMe.add(email);
	                	}
	                	ccList.addAll(ccListWithoutMe);
						intent.putStringArrayListExtra("CC_LIST", ccList);
						
						intent.putExtra("SUBJECT", "Re:"+mail.subject);
						intent.putExtra("REPLY_UID", mail.uid);
						startActivity(intent);
						popwindow.disMissPopWindow();
					}
				});
				
				// Forward sends no recipients, only a "Fwd:" subject and FORWARD_UID.
				menuItem = popwindow.addView(0, "转发");
				menuItem.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						popwindow.disMissPopWindow();
						//转发
						Intent intent = new Intent(EmailDetailActivity.this, EmailWriteActivity.class);
						intent.putExtra("SUBJECT", "Fwd:"+mail.subject);
						intent.putExtra("FORWARD_UID", mail.uid);
						startActivity(intent);
					}
				});
				
				// Delete asks for confirmation first; on confirm it deletes by the intent UID and
				// closes this screen.
				menuItem = popwindow.addView(0, "删除");
				menuItem.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						popwindow.disMissPopWindow();
						AlertDialogs dialogs = new AlertDialogs(EmailDetailActivity.this);
						dialogs.setMessage("确定要删除邮件："+mail.subject+"？");
						dialogs.setTitle("邮件助手");
						dialogs.setOnSureListenner(new OnButtonListenner() {
							@Override
							public void onSureListener(String text) {
								EmailModule.getInstance().deleteEmail(uid);
								finish();
							}
							
							@Override
							public void onCancleListener() {
							}
						});
						dialogs.show(getWindow().getDecorView(), false, false);
					}
				});
				// Popup offset is a fixed 200 px left of the screen's right edge, e.g. x = 880 on
				// a 1080 px screen.
				int x = screenWidth - 200 ; 
				int y = 0;
				popwindow.showPopWindow(img_menu, x, y);
			}
		});
		


		TextView tv_sender = (TextView) findViewById(R.id.tv_sender);
		tv_sender.setBackgroundResource(R.drawable.btn_mail_address);
		// A sender found in the directory shows its display name and opens the contact details;
		// otherwise the raw address opens EmailAddressActivity.
		ContactorInfo c = ContactorDeptModule.getInstance().getContactorByEmail(mail.from);
		if(c == null){
			tv_sender.setText(" " + mail.from + " ");
			tv_sender.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					Intent intent = new Intent(EmailDetailActivity.this, EmailAddressActivity.class);
					intent.putExtra("ADDRESS", mail.from);
					startActivity(intent);
				}
			});
		} else {
			tv_sender.setText(" " + c.displayName + " ");
			tv_sender.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {//点显示联系人详情
					Intent intent=new Intent(EmailDetailActivity.this, ShowContactorDetailActivity.class);
					intent.putExtra("cid", c.cid);
					startActivity(intent);
				}
			});
		}
		
		tv_set_important = (TextView) findViewById(R.id.tv_set_important);
		if (mail.importantFlag == 0) {//普通的设置为重要状态
			tv_set_important.setText("标记重要");
		} else {
			tv_set_important.setText("取消重要");
		}

		tv_set_important.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The waiting dialog is ended in the handler whether the call succeeds or fails.
				WaittingDialog.initWaittingDialog(EmailDetailActivity.this, "标记交互中，请稍候...");
				new Thread(){
					@Override
					public void run() {
						// Runs off the UI thread and sends the current flag; the result goes back
						// through CMD_SET_IMPORTANT, which also ends the waiting dialog.
						int retCode = EmailModule.getInstance().markImportant(uid, myMailAddress, mail.importantFlag);
						Message msg = new Message();
						msg.what = CMD_SET_IMPORTANT;
						msg.arg1 = retCode;
						innerHander.sendMessage(msg);
					}
				}.start();
			}
		});
		
		final LinearLayout ll_receiver_list = (LinearLayout) findViewById(R.id.ll_receiver_list);
		ll_rec = (LinearLayout) findViewById(R.id.ll_rec);
		ll_cc = (LinearLayout) findViewById(R.id.ll_cc);
		// The recipient details start hidden; the button switches between the show and hide
		// labels.
		ll_receiver_list.setVisibility(View.GONE);
		final Button btn_show_hide = (Button) findViewById(R.id.btn_showhide);
		btn_show_hide.setText("详情");
		btn_show_hide.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(ll_receiver_list.getVisibility() == View.GONE){
					ll_receiver_list.setVisibility(View.VISIBLE);
					btn_show_hide.setText("隐藏");
					if(!hasLayoutReceiver){
						hasLayoutReceiver = true;
						// Posting defers building until after the next layout pass, so
						// ll_cc.getWidth() returns the measured width of the now visible list and
						// not 0.
						ll_rec.post(new Runnable() {
							@Override
							public void run() {
								showReceivers(ll_cc.getWidth());
							}
						});
					}
				}else{
					ll_receiver_list.setVisibility(View.GONE);
					btn_show_hide.setText("详情");
				}
			}
		});

		TextView tv_subject = (TextView) findViewById(R.id.tv_subject);
		tv_subject.setText(mail.subject);

		TextView tv_time = (TextView) findViewById(R.id.tv_time);
		tv_time.setText(mail.sendTime);
		
		TextView tv_attachment_count = (TextView) findViewById(R.id.tv_attachment_count);
		LinearLayout ll_attachment_count = (LinearLayout) findViewById(R.id.ll_attachment_count);
		LinearLayout ll_attachment_list = (LinearLayout) findViewById(R.id.ll_attachment_list);
		LinearLayout ll_attachment_split = (LinearLayout) findViewById(R.id.ll_attachment_split);
		List<Attachment> attachmentList = mail.getAttachmentList();
		// With no attachments (null or empty list) the list, count row and separator are all
		// hidden.
		if (attachmentList != null && attachmentList.size() > 0) {
			tv_attachment_count.setText("附件：共" + attachmentList.size() + "个");
			for (final Attachment atta : attachmentList) {
				View attachmentView = View.inflate(this, R.layout.activity_email_detail_attachment_item, null);
				ImageView iv_icon = (ImageView) attachmentView.findViewById(R.id.iv_icon);
				TextView tv_name = (TextView) attachmentView.findViewById(R.id.tv_name);
				TextView tv_size = (TextView) attachmentView.findViewById(R.id.tv_size);
				tv_name.setText(atta.name);
				// The size is formatted by FileUtil and given a "B" suffix.
				tv_size.setText(FileUtil.getFormatSize(atta.size)+"B");
				
				iv_icon.setImageResource(MimeTypeIcon.getResIDByMimeType(atta.mimeType));
				
				attachmentView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(EmailDetailActivity.this, AttachmentActivity.class);
						intent.putExtra("UID", mail.uid);
						// The Attachment object itself goes into the intent, so it must be
						// Serializable or Parcelable.
						intent.putExtra("ATTACHMENT", atta);
						startActivity(intent);
					}
				});
				ll_attachment_list.addView(attachmentView);
			}
		}else{
			ll_attachment_list.setVisibility(View.GONE);
			ll_attachment_count.setVisibility(View.GONE);
			ll_attachment_split.setVisibility(View.GONE);
		}

		webview = (WebView) findViewById(R.id.wv_content);
		WebSettings settings = webview.getSettings();
		// Zoom controls and a wide viewport let wide HTML mail be scaled on a small screen.
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true); // 显示放大缩小
		settings.setUseWideViewPort(true); // 支持viewport宽度
		
		// Links clicked in the body never load in this WebView: they are passed, after
		// FaceModule.fitWWW, to Was.loadAppUrl for the default app, and returning true marks the
		// load as handled.
		webview.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Was.getInstance().loadAppUrl(PreDefineApp.getDefaultAppID(), FaceModule.fitWWW(url));
				return true;
			}

		});
		
		ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
		iv_loading = (ImageView) findViewById(R.id.iv_loading);
		// Hidden until startDownload decides whether a download is needed.
		ll_loading.setVisibility(View.GONE);
		viewWebBtn = (Button) findViewById(R.id.view_web);
		viewWebBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EmailDetailActivity.this,EmailContentDetailActivity.class);
				intent.putExtra("path", filePath);
				startActivity(intent);
			}
		});
		//开始下载邮件的内容
		startDownload();
		
	}
	
	 /**
	  * Only delegates; no download or thread is stopped here.
	  */
	 @Override
	    protected void onDestroy() {
	    	super.onDestroy();
	    }

	 /**
	     * @param RealContent 需要计算长度的字段内容
	     * @param tv 此字段对应显示的TextView
	     * @return 字段内容显示的宽度
	     */
		private float calcWidthSize(String RealContent, TextView tv) {
			    // Uses the TextView's own paint, so text size and typeface match what is drawn;
			    // padding and background are not counted.
			    TextPaint paint = tv.getPaint();
			    return paint.measureText(RealContent, 0, RealContent.length());
			 }

		/**
		 * Builds one address chip like the sender view; the plain address set first is replaced by
		 * the padded display name or padded address below.
		 */
		private TextView buildTextView(final String mailAddr){
			TextView tv = new TextView(this);
			tv.setTextColor(Color.parseColor("#1a1a1a"));
			tv.setTextSize(10);
			tv.setText(mailAddr);
			tv.setBackgroundResource(R.drawable.btn_mail_address);
			final ContactorInfo c = ContactorDeptModule.getInstance().getContactorByEmail(mailAddr);
			if(c == null){
				tv.setText(" " + mailAddr + " ");
				tv.setOnClickListener(new OnClickListener() {
					public void onClick(View view) {
						Intent intent = new Intent(EmailDetailActivity.this, EmailAddressActivity.class);
						intent.putExtra("ADDRESS", mailAddr);
						startActivity(intent);
					}
				}); 
			} else {
				tv.setText(" " + c.displayName + " ");
				tv.setOnClickListener(new OnClickListener() {
					public void onClick(View view) {
						Intent intent=new Intent(EmailDetailActivity.this, ShowContactorDetailActivity.class);
						intent.putExtra("cid", c.cid);
						startActivity(intent);
					}
				}); 
			}
			return tv;
		}
		
		/**
		 * 取邮件的收件人、cc信息 显示
		 * @param maxWidth ll容器的宽度
		 */
		private void showReceivers(float maxWidth){
			//显示收件人
			List<String> recList = mail.getRecList();
			// Both lists are laid out against the same width, taken from ll_cc after layout.
			showPersonListInLL(recList, ll_rec,maxWidth);
			//显示抄送
			List<String> ccList = mail.getCCList();
			showPersonListInLL(ccList, ll_cc,maxWidth);
		}
		
		/**
		 * Wraps chips into rows: each chip costs its text width plus a 3 dp margin and 4 dp extra,
		 * and a new row starts when the chip exceeds the space left. The row check is skipped on a
		 * fresh row, so a chip wider than a line still goes on it and drives widthLeft negative.
		 * Since widthLeft starts at 0, the first chip always opens a row. Example with lineWidth
		 * 600 and chips of 250: 600 → 350 → 100, then the third chip (250 > 100) opens a new row,
		 * leaving 350. The first row is 45 dp and centered, later rows 32 dp and top-aligned; an
		 * empty list adds nothing.
		 */
		private void showPersonListInLL(List<String> personList,LinearLayout ll,float lineWidth){
			int marget_left_tv = AndroidUtil.dip2px(this, 3);
			float widthLeft = 0;
			LinearLayout ll_current = null;//当前操作的ll
			boolean isFirstLine = true;
			for(String addr : personList){
				TextView tv = buildTextView(addr);
				//计算文字占的宽度
				float width_tv = calcWidthSize(tv.getText().toString(), tv) + marget_left_tv+ AndroidUtil.dip2px(this, 4);
				if(widthLeft != lineWidth && width_tv > widthLeft){
					ll_current = new LinearLayout(this);
					ll_current.setGravity(isFirstLine ? Gravity.CENTER_VERTICAL : Gravity.TOP);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, AndroidUtil.dip2px(EmailDetailActivity.this, isFirstLine ? 45 : 32));
					ll.addView(ll_current,lp);
					widthLeft = lineWidth;
					isFirstLine = false;
				}
				
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(marget_left_tv, 0, 0, 0);
				ll_current.addView(tv, lp);
				widthLeft -= width_tv;
			}
		}
		
	/**
	 * Path of the body file loaded into the WebView; empty until a file is shown, then passed to
	 * EmailContentDetailActivity.
	 */
	String filePath = "";
	/**
	 * 开始下载邮件内容、
	 * 如果本地已存在下载前文档，则不下载，直接显示
	 */
	private void startDownload(){
		Log.error("===", "startDownload()");
		// Clears the retry tap so taps during this attempt cannot start another download; a new
		// failure sets it again.
		iv_loading.setOnClickListener(null);
		//判断是否要下载content文件
		String filepath = EmailModule.getInstance().buildContentFilePath(mail.uid);
		File contentFile = new File(filepath);
		if(contentFile.exists()){
			webview.loadUrl("file://" + filepath);
			filePath = filepath;
			viewWebBtn.setVisibility(View.VISIBLE);
			return;
		}
		
		// While loading, the WebView shows a blank page at a height equal to the screen width,
		// e.g. 1080 px tall on a 1080 px wide screen; CMD_SHOW_CONTENT restores WRAP_CONTENT.
		viewWebBtn.setVisibility(View.GONE);
		//先设置webview显示空网页，并把webview的高度设置为屏幕宽度
		
		DisplayMetrics metric = new DisplayMetrics();
        WindowManager windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metric);
        int screenWidth = metric.widthPixels;
		int contentHeight = screenWidth ; //高度等于宽度
		FrameLayout.LayoutParams lp_webview = (FrameLayout.LayoutParams)webview.getLayoutParams();
		lp_webview.height = contentHeight;
		lp_webview.setMargins(0, 0, 0, 0);
		//显示下载进度提示
		ll_loading.setVisibility(View.VISIBLE);
		// The cast below requires this resource to give an AnimationDrawable; it is started so the
		// image animates until a handler message replaces it.
		iv_loading.setImageResource(R.anim.load1);
		((AnimationDrawable)iv_loading.getDrawable()).start();
		webview.loadUrl("file:///android_asset/www/load_mail_content_blank.html");
		//开始下载邮件content文件
		if(CommunicatorManager.getInstance().getCmdConnectState() != CommunicatorManagerInterface.ConnState.CONNECT){
			innerHander.sendEmptyMessage(CMD_DOWNLOAD_FAILED);
		}else{
			//确保目录存在
			com.lorretec.common.util.FileUtil.checkAndCreateDirs(filepath);
			// Downloads mail.contentUrl into filepath; only finish and failure are acted on, while
			// progress, pause and stop are ignored.
			EmailModule.getInstance().downloadFile(filepath, mail.contentUrl, new TransferCallBack() {
				@Override
				public void onProgress(String arg0, int arg1) {
				}
				@Override
				public void onPause(String arg0) {
				}
				@Override
				public void onFinish(String arg0, String arg1) {
					Log.error("===", "download content file finished!");
					innerHander.sendEmptyMessage(CMD_SHOW_CONTENT);
				}
				@Override
				public void onFailed(String taskId, int errorCode, String errMsg) {
					Log.error("===", "download content file failed!["+errorCode+","+errMsg+"]");
					// Before reporting the failure, the transfer keyed by the content URL is
					// paused.
					EmailModule.getInstance().pauseDownloadFile(mail.contentUrl);
					innerHander.sendEmptyMessage(CMD_DOWNLOAD_FAILED);
				}
				@Override
				public void onStop(String arg0) {
				}
			});
		}
	}
}
