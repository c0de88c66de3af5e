/*
 * Drives the compose screen for writing, replying to or forwarding an email. Recipient, CC and BCC
 * addresses are entered as wrapping rows of chips, the body starts with a signature, and
 * attachments are picked, uploaded and tracked before sending. Each address row is run by a nested
 * area object that owns its address list and rebuilds its rows whenever that list changes, while
 * the activity's receiveAreaLayoutFinished flag mutes the focus and text handlers during
 * construction and relayout. Upload callbacks post attachment URLs to a main-thread handler, which
 * updates each attachment view's state tag; send checks those tags, calls the email module on a
 * background thread and reports back through the same handler.
 */
package com.lorretec.eweixin.portalUI.email;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.lorretec.common.util.AndroidUtil;
import com.lorretec.evterel.engine.interfaceLayer.TransferCallBack;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portal.contact.ContactorDeptModule;
import com.lorretec.eweixin.portal.contact.vo.ContactorInfo;
import com.lorretec.eweixin.portal.email.Attachment;
import com.lorretec.eweixin.portal.email.EmailModule;
import com.lorretec.eweixin.portal.email.MimeTypeUtil;
import com.lorretec.eweixin.portalUI.base.EWeixinManagedActivity;
import com.lorretec.eweixin.portalUI.contactor.ChooseUtil;
import com.lorretec.eweixin.portalUI.utils.AlertDialogs;
import com.lorretec.eweixin.portalUI.utils.AlertDialogs.OnButtonListenner;
import com.lorretec.eweixin.portalUI.utils.CustemToast;
import com.lorretec.eweixin.portalUI.utils.PhotoActivityUtil;
import com.lorretec.eweixin.portalUI.utils.RightTopPopwindow;
import com.lorretec.eweixin.portalUI.utils.WaittingDialog;
import com.lorretec.eweixin.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 邮件撰写页
 */
public class EmailWriteActivity extends EWeixinManagedActivity implements ChooseUtil.ChooseCallback{
	private static final String TAG 							= "EmailWriteActivity";
	public static final String EXTRA_REC_LIST 					= "REC_LIST"; //收件人邮件地址列表
	public static final String EXTRA_CC_LIST 					= "CC_LIST"; //抄送邮件地址列表
	public static final String EXTRA_SUBJECT 					= "SUBJECT"; //主题
	public static final String EXTRA_REPLY_UID 					= "REPLY_UID"; //回复邮件的UID
	public static final String EXTRA_FORWARD_UID 				= "FORWARD_UID"; //转发邮件的UID
	/**正在选择联系人的邮件地址区域(收件人/抄送/密送)*/
	private MailAddrArea choose_area;
	private MailAddrArea rec_area; //收件人
	private MailAddrArea cc_area; //抄送
	private MailAddrArea bc_area; //密送
	private EditText et_rec; //收件人
	private EditText et_cc; //抄送
	private EditText et_bc; //密送
	private LinearLayout ll_bc_content;//抄送密送内容部分区域
	private TextView tv_cc;//抄送密送标签
	private ImageView iv_add_rec;//添加收件人图标
	private ImageView iv_add_cc;//添加抄送图标
	private ImageView iv_add_bc;//添加密送图标
	
	private LinearLayout ll_attachment_list;
	private TextView tv_attachment;
	private EditText et_subject;
	private EditText et_content;
	private ImageView img_send;
	
	/**
	 * False until the three address areas are built in the posted layout runnable, and cleared for
	 * a while by rememberFocusText and relayout. While it is false the focus listeners and the
	 * text watcher do nothing, so focus moves made by code during rebuilding do not commit
	 * half-typed addresses or reach areas that are still null.
	 */
	private volatile boolean receiveAreaLayoutFinished = false;
	private volatile EditText focusEditTex;	//重新编排地址区域时暂存的焦点输入框
	/**
	 * Message codes for innerHander. The send result carries its return code in arg1, and the
	 * three upload codes carry the attachment URL in obj. The last two report how the wait for
	 * pending uploads before sending ended.
	 */
	private static final int CMD_SEND_RESULT 			= 0;
	private static final int CMD_UPLOAD_FINISH 			= 1;
	private static final int CMD_UPLOAD_FAILED 			= 2;
	private static final int CMD_UPLOADING 				= 3;
	private static final int CMD_SEND_UPLOAD_FAILED 	= 4;
	private static final int CMD_SEND_UPLOAD_FINISH 	= 5;
	
	/**
	 * One inflated row per attachment. Each row's plain tag is its Attachment, and its tag keyed
	 * by R.id.iv_loading is its AttachmentUploadState; the handler, the send checks and onDestroy
	 * all read these two tags.
	 */
	private List<LinearLayout> attachmentViewList;//附件条目列表
	/**
	 * When both UIDs are supplied, send treats the mail as a reply, because uid_reply is checked
	 * first.
	 */
	private String uid_reply; //回复的邮件UID
	private String uid_forward; //转发的邮件UID
	
	/**
	 * Per-attachment upload status. checkAllAttachmentUploadStatus folds all rows into one of
	 * these values, with FAILED taking precedence over UPLOADING.
	 */
	private static enum AttachmentUploadState{ //附件上传的状态
		FINISHED, FAILED, UPLOADING
	}
	
	/**
	 * Reads the optional prefill extras, wires the header, address, attachment and send controls,
	 * and puts off building the address areas until the layout has been measured. A null CC extra
	 * starts with the CC/BCC block collapsed under a combined label.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_email_write);
		Intent intent = getIntent();
		final List<String> extra_recList = intent.getStringArrayListExtra(EXTRA_REC_LIST);
		final List<String> extra_ccList = intent.getStringArrayListExtra(EXTRA_CC_LIST);
		String extra_subject = intent.getStringExtra(EXTRA_SUBJECT);
		uid_forward = intent.getStringExtra(EXTRA_FORWARD_UID);
		uid_reply = intent.getStringExtra(EXTRA_REPLY_UID);
		
		//返回
		TextView back = (TextView)this.findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				EmailWriteActivity.this.finish();
			}
			
		});
		
		//添加联系人图标
		iv_add_rec = (ImageView)findViewById(R.id.iv_add_rec);
		iv_add_rec.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				chooseContactor(rec_area);
			}
		});
		iv_add_cc = (ImageView)findViewById(R.id.iv_add_cc);
		iv_add_cc.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				chooseContactor(cc_area);
			}
		});
		iv_add_bc = (ImageView)findViewById(R.id.iv_add_bc);
		iv_add_bc.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				chooseContactor(bc_area);
			}
		});
		// Each add-contact icon is shown only while its address field has focus; the focus
		// listeners below toggle it.
		iv_add_rec.setVisibility(View.INVISIBLE);
		iv_add_cc.setVisibility(View.INVISIBLE);
		iv_add_bc.setVisibility(View.INVISIBLE);
		
		et_rec = (EditText)this.findViewById(R.id.et_rec);
		et_cc = (EditText)this.findViewById(R.id.et_cc);
		et_bc = (EditText)this.findViewById(R.id.et_bc);
		ll_bc_content = (LinearLayout)findViewById(R.id.ll_bc_content);
		tv_cc = (TextView)findViewById(R.id.tv_cc);
		
		// With no CC list to prefill, the CC and BCC rows stay hidden until one of them gains
		// focus.
		if(extra_ccList == null){
			ll_bc_content.setVisibility(View.GONE);
			tv_cc.setText("抄送/密送：");
		}
		// Losing focus commits any typed text as an address, showing a dialog if it is malformed,
		// and then re-evaluates the send button. Among the address fields, only the recipients
		// affect that button.
		et_rec.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if(receiveAreaLayoutFinished){
					if(hasFocus){
						iv_add_rec.setVisibility(View.VISIBLE);
					}else{
						rec_area.checkAndAddMailAddr(false);
						
						iv_add_rec.setVisibility(View.INVISIBLE);
						checkCanSend();
					}
				
				}
			}
		});
		// The CC and BCC listeners also expand or collapse the CC/BCC block through
		// showHideCCAndBC. They skip checkCanSend because the send rule looks only at recipients.
		et_cc.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if(receiveAreaLayoutFinished){
					if(hasFocus){
						iv_add_cc.setVisibility(View.VISIBLE);
					}else{
						cc_area.checkAndAddMailAddr(false);
						
						iv_add_cc.setVisibility(View.INVISIBLE);
					}
					showHideCCAndBC(hasFocus);
				}
			}
		});
		et_bc.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if(receiveAreaLayoutFinished){
					if(hasFocus){
						iv_add_bc.setVisibility(View.VISIBLE);
					}else{
						bc_area.checkAndAddMailAddr(false);
						
						iv_add_bc.setVisibility(View.INVISIBLE);
					}
					showHideCCAndBC(hasFocus);
				}
			}
		});
		
		final LinearLayout ll_rec = (LinearLayout)findViewById(R.id.ll_rec);
		final LinearLayout ll_cc = (LinearLayout)findViewById(R.id.ll_cc);
		final LinearLayout ll_bc = (LinearLayout)findViewById(R.id.ll_bc);
		// Posting to ll_rec runs after the first layout pass, so getWidth returns the real row
		// width, and all three areas wrap against that width. The flag is set only after the
		// prefill and the initial focus request, so those steps do not trigger the commit logic in
		// the focus listeners.
		ll_rec.post(new Runnable()
		{
			@Override
			public void run()
			{
				int lineWidth = ll_rec.getWidth();
				rec_area = new MailAddrArea(EmailWriteActivity.this, ll_rec, lineWidth, et_rec, MailAddrArea.MailType.REC);
				cc_area = new MailAddrArea(EmailWriteActivity.this, ll_cc, lineWidth, et_cc, MailAddrArea.MailType.CC);
				bc_area = new MailAddrArea(EmailWriteActivity.this, ll_bc, lineWidth, et_bc, MailAddrArea.MailType.BC);
				if(extra_recList != null){
					rec_area.setMailList(extra_recList);
				}
				if(extra_ccList != null){
					cc_area.setMailList(extra_ccList);
				}
				et_rec.requestFocus();
				iv_add_rec.setVisibility(View.VISIBLE);
				receiveAreaLayoutFinished = true;
				
				checkCanSend();
			}
		});
		
		//附件
		tv_attachment = (TextView)findViewById(R.id.tv_attachment);
		LinearLayout ll_attachment = (LinearLayout)findViewById(R.id.ll_attachment);
		ll_attachment_list = (LinearLayout)findViewById(R.id.ll_attachment_list);
		attachmentViewList = new ArrayList<LinearLayout>();
		ll_attachment.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				addAttachment();
			}
		});
		ImageView iv_attachment = (ImageView)findViewById(R.id.iv_attachment);
		iv_attachment.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				addAttachment();
			}
		});
		
		et_subject = (EditText)this.findViewById(R.id.et_subject);
		if(extra_subject != null){
			et_subject.setText(extra_subject);
		}
		et_content = (EditText)this.findViewById(R.id.et_content);
		// The body starts with the signature, which includes a dashed separator line. Its trimmed
		// text is therefore non-empty unless the user clears it, and until then checkCanSend
		// depends only on recipients.
		et_content.setText(getSignature());//签名
		
		// Shared by subject and body. Only afterTextChanged does work, re-checking the send button
		// once the areas exist.
		TextWatcher watcher = new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				if(receiveAreaLayoutFinished){
					checkCanSend();
				}
				
			}
		};
		et_subject.addTextChangedListener(watcher);
		et_content.addTextChangedListener(watcher);
		
		img_send = (ImageView)findViewById(R.id.img_send);
		img_send.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				send();
			}
		});
		
		// Runs before the posted runnable, so rec_area is still null here and the button starts
		// disabled.
		this.checkCanSend();
	}

	/**
	 * Shows a message-only dialog titled 邮件助手 over the decor view; used for validation and upload
	 * errors.
	 */
	private void showAlertMsg(String msg){
		AlertDialogs dialogs = new AlertDialogs(this);
		dialogs.setTitle("邮件助手");
		dialogs.setMessage(msg);
		dialogs.show(this.getWindow().getDecorView(), true, false);
	}

	/**
	 * Called by ChooseUtil with the chosen contact ids. It unregisters itself first, so each
	 * registration serves one choice. Each id is resolved to contact details, and the full list
	 * goes to the area that started the choice, which reconciles it with its existing contact
	 * chips.
	 */
	@Override
	public void onChooseResult(List<String> result)
	{
		ChooseUtil.getInstance().removeCallBack(this);
		if(result != null){
			List<ContactorInfo> contactorList = new ArrayList<ContactorInfo>();
			for(String cid : result){
				ContactorInfo contactor = ContactorDeptModule.getInstance().getContactorDetail(cid);
				contactorList.add(contactor);
			}
			choose_area.setContactorList(contactorList);
			
			choose_area = null;
		}
	}
	
	/**选择联系人*/
	private void chooseContactor(MailAddrArea area){
		// Hides the keyboard and passes the ids of the area's contact-backed chips as the
		// pre-selection; typed addresses, which have no cid, are left out. The area is recorded so
		// onChooseResult knows where to apply the result.
		InputMethodManager imm = (InputMethodManager)   getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(area.et_input.getWindowToken(),0);	
		
		ArrayList<String> contactorList = new ArrayList<String>();
		List<MailAddr> addrList = area.getMailAddrList();
		for(MailAddr mailAddr : addrList){
			if(mailAddr.cid != null){
				contactorList.add(mailAddr.cid);
			}
		}
		choose_area = area;
		ChooseUtil.getInstance().addCallback(EmailWriteActivity.this);
		ChooseUtil.getInstance().choose(EmailWriteActivity.this, contactorList, false);
	}
	
	/**检查是否可以发送*/
	private void checkCanSend(){
		// Sending is enabled only when the recipient area exists with at least one address and the
		// trimmed subject or body is non-empty. For example, one recipient, a blank subject and a
		// body holding only the signature still enables it.
		if(rec_area == null || rec_area.getMailAddrList().size() == 0){
			img_send.setEnabled(false);
			img_send.setImageResource(R.drawable.sent_icon_unavailable);
		}else{
			//主题内容都不能为空
			String subject = et_subject.getText().toString().trim();
			String content = et_content.getText().toString().trim();
			if(subject.equals("") && content.equals("")){
				img_send.setEnabled(false);
				img_send.setImageResource(R.drawable.sent_icon_unavailable);
			}else{
				img_send.setEnabled(true);
				img_send.setImageResource(R.drawable.sent_icon_normal);
			}
		}
	}

	/**控制抄送和密送部分的显示*/
	private void showHideCCAndBC(boolean hasFocus){
		// hasFocus is the new focus state of the CC or BCC field that changed. Gaining focus
		// always expands the block. Losing it collapses the block only when neither field still
		// holds focus and both lists are empty, so entered CC or BCC addresses keep it visible.
		if(rec_area == null || cc_area == null || bc_area == null){
			return;
		}
		if(!hasFocus){
			if(!et_cc.hasFocus() && !et_bc.hasFocus()){
				if(cc_area.getMailAddrList().size() == 0 && bc_area.getMailAddrList().size() == 0){
					ll_bc_content.setVisibility(View.GONE);
					tv_cc.setText("抄送/密送：");
				}
			}
		}else{
			ll_bc_content.setVisibility(View.VISIBLE);
			tv_cc.setText("抄送：");
		}
	}
	
	/**暂时清除目标editext的焦点*/
	private void rememberFocusText(){
		// Called before chips are moved between rows, and restoreFocusText must follow. Clearing
		// the flag first stops the focus listeners from committing text while focus is cleared.
		// The focused field that comes last in the checked order is remembered, all five fields
		// lose focus, and their focusability is switched off and restored, touch mode included.
		receiveAreaLayoutFinished = false;
		if(et_rec.hasFocus()){
			focusEditTex = et_rec;
		}
		if(et_cc.hasFocus()){
			focusEditTex = et_cc;
		}
		if(et_bc.hasFocus()){
			focusEditTex = et_bc;
		}
		if(et_subject.hasFocus()){
			focusEditTex = et_subject;
		}
		if(et_content.hasFocus()){
			focusEditTex = et_content;
		}
		et_rec.clearFocus();
		et_cc.clearFocus();
		et_bc.clearFocus();
		et_subject.clearFocus();
		et_content.clearFocus();
		et_rec.setFocusable(false);
		et_cc.setFocusable(false);
		et_bc.setFocusable(false);
		et_subject.setFocusable(false);
		et_content.setFocusable(false);
		et_rec.setFocusable(true);
		et_cc.setFocusable(true);
		et_bc.setFocusable(true);
		et_subject.setFocusable(true);
		et_content.setFocusable(true);
		et_rec.setFocusableInTouchMode(true);
		et_cc.setFocusableInTouchMode(true);
		et_bc.setFocusableInTouchMode(true);
		et_subject.setFocusableInTouchMode(true);
		et_content.setFocusableInTouchMode(true);
	}
	/**
	 * Gives focus and a forced soft keyboard back to the field saved by rememberFocusText, forgets
	 * it, and reopens the gate for the focus listeners.
	 */
	private void restoreFocusText(){
		focusEditTex.requestFocus();
		InputMethodManager imm = (InputMethodManager)   getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(focusEditTex,InputMethodManager.SHOW_FORCED);
		focusEditTex = null;
		receiveAreaLayoutFinished = true;
	}
	
	/**删除附件*/
	private void deleteAttachment(String url){
		// Finds the first row whose Attachment URL matches and asks for confirmation; the break
		// ensures only one dialog is shown. Only on confirm is the row removed from both the
		// layout and the list, the count label recomputed (3 rows leave 共2个, 1 row leaves the
		// prompt text), and the module told to stop that URL's upload.
		for(final LinearLayout attachmentView : attachmentViewList){
			final Attachment atta = (Attachment)attachmentView.getTag();
			if(atta.url.equals(url)){
				AlertDialogs dialogs = new AlertDialogs(EmailWriteActivity.this);
				dialogs.setMessage("是否删除附件：" + atta.name + "？");
				dialogs.setTitle("邮件助手");
				dialogs.setOnSureListenner(new OnButtonListenner()
				{
					@Override
					public void onSureListener(String text)
					{
						ll_attachment_list.removeView(attachmentView);
						attachmentViewList.remove(attachmentView);
						
						int attachCount = attachmentViewList.size();
						if(attachCount > 0){
							tv_attachment.setText("附件：共" + attachCount + "个");
						}else{
							tv_attachment.setText("附件：请选择文件");
						}
						EmailModule.getInstance().stopUploadFile(atta.url); //通知底层关闭
					}
					
					@Override
					public void onCancleListener()
					{

					}
				});
				dialogs.show(this.getWindow().getDecorView(), false, false);
				break;
			}
		}
	}
	
	/**
	 * 显示附件弹出选择框
	 * */
	private void addAttachment(){
		//附件选择列表
		int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
		// Builds a three-item popup 3/7 of the screen wide (1080 px gives 462 px): take a photo
		// into a timestamped JPEG path, pick from the gallery, or pick a local file.
		// onActivityResult hands the outcome to PhotoActivityUtil.doActivityResult to get the
		// chosen path. The keyboard is hidden before the popup appears.
		final RightTopPopwindow popwindow = new RightTopPopwindow(this,(3 * screenWidth) / 7);
		popwindow.addView(0, "拍照").setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String outputFilePath = "/sdcard/dcim/" + System.currentTimeMillis() + ".jpg";
				PhotoActivityUtil.takePhoto(EmailWriteActivity.this, outputFilePath);
				popwindow.disMissPopWindow();
			}
		});
		popwindow.addView(0, "从相册中选择").setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				PhotoActivityUtil.startDCIM(EmailWriteActivity.this);
				popwindow.disMissPopWindow();
			}
		});
		popwindow.addView(0, "从文件中选择").setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				PhotoActivityUtil.chooseLocalFile(EmailWriteActivity.this);
				popwindow.disMissPopWindow();
			}
		});

		InputMethodManager imm = (InputMethodManager)   getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
		popwindow.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}
	
	/**添加附件项*/
	private void addAttachmentView(Attachment atta){
		// Inflates an attachment row showing the name, the formatted size and a type icon, and
		// starts the loading animation. The row is tagged UPLOADING because the caller starts its
		// upload right after this call. It is then appended to both the layout and
		// attachmentViewList before the count label is refreshed.
		final View attachmentView = View.inflate(this, R.layout.activity_email_write_attachment_item, null);
		ImageView iv_icon = (ImageView)attachmentView.findViewById(R.id.iv_icon);
		TextView tv_name = (TextView)attachmentView.findViewById(R.id.tv_name);
		TextView tv_size = (TextView)attachmentView.findViewById(R.id.tv_size);
		final TextView tv_failed_hint = (TextView)attachmentView.findViewById(R.id.tv_failed_hint);
		ImageView iv_delete = (ImageView)attachmentView.findViewById(R.id.iv_delete);
		final ImageView iv_loading = (ImageView)attachmentView.findViewById(R.id.iv_loading);
		tv_name.setText(atta.name);
		tv_size.setText(FileUtil.getFormatSize(atta.size) + "B");
		tv_failed_hint.setVisibility(View.INVISIBLE);
		iv_loading.setImageResource(R.anim.load2);
		AnimationDrawable anim = (AnimationDrawable)iv_loading.getDrawable();
		anim.start(); 
		iv_icon.setImageResource(MimeTypeIcon.getResIDByMimeType(atta.mimeType));

		final String url = atta.url;
		iv_delete.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				EmailWriteActivity.this.deleteAttachment(url);
			}
		});
		ll_attachment_list.addView(attachmentView);
		attachmentView.setTag(R.id.iv_loading, AttachmentUploadState.UPLOADING); //添加一个默认的标记
		attachmentView.setTag(atta);
		attachmentViewList.add((LinearLayout)attachmentView);
		
		int attachCount = attachmentViewList.size();
		if(attachCount > 0){
			tv_attachment.setText("附件：共" + attachCount + "个");
		}else{
			tv_attachment.setText("附件：请选择文件");
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A null path means there is nothing to attach.
		final String output = PhotoActivityUtil.doActivityResult(this, requestCode, resultCode, data);
		if(output != null){
			// Sizes are kept in KB (length / 1024), and the new file plus all listed attachments
			// must stay within 10 * 1024 KB. For example, 6000 KB already attached plus a 5000 KB
			// file gives 11000 > 10240, so an alert is shown and nothing is added. Otherwise the
			// user confirms before the upload starts.
			final long size = new File(output).length() / 1024;
			long allSize = size;
			for(LinearLayout attachmentView : attachmentViewList){
				Attachment atta = (Attachment)attachmentView.getTag();
				allSize += atta.size;
			}
			if(allSize > (10 * 1024)){
				showAlertMsg("你上传的附件总大小超过10M，请适当删减后再尝试上传。");
			}else{
				AlertDialogs dialogs = new AlertDialogs(EmailWriteActivity.this);
				dialogs.setMessage("文件大小为：" + FileUtil.getFormatSize(size) + "B" + "，确定要上传为附件吗？");
				dialogs.setTitle("邮件助手");
				dialogs.setOnSureListenner(new OnButtonListenner()
				{
					@Override
					public void onSureListener(String text)
					{
						// Takes the extension after the last dot and the name after the last
						// slash; /sdcard/dcim/123.jpg gives ext jpg and filename 123.jpg. The
						// module builds the upload URL from the name, and that URL becomes the
						// attachment's key for later progress, failure, delete and stop handling.
						String uploadFilepath = output;
						String ext = "";
						int p = output.lastIndexOf(".");
						if(p > -1){
							ext = output.substring(p + 1);
						}
						String filename = output;
						p = output.lastIndexOf("/");
						if(p > -1){
							filename = output.substring(p + 1);
						}
						String uploadUrl = EmailModule.getInstance().buildUploadUrl(filename);
						Attachment atta = new Attachment();
						atta.url = uploadUrl;
						atta.name = filename;
						atta.filename = uploadFilepath;
						atta.size = new File(output).length() / 1024;
						atta.mimeType = MimeTypeUtil.getMimeTypeByFileExt(ext);
						addAttachmentView(atta); //添加到附件列表上
						EmailModule.getInstance().uploadFile(uploadFilepath, uploadUrl, transferCallBack); //通知底层上传附件
					}
					
					@Override
					public void onCancleListener()
					{
						
					}
				});
				dialogs.show(this.getWindow().getDecorView(), false, false);
			}
		}
	}

	/**附件上传状态监听回调*/
	private TransferCallBack transferCallBack = new TransferCallBack()
	{
		// Each callback only extracts the URL and posts it to innerHander, which updates the views
		// on the main thread. Pause and stop are ignored.
		@Override
		public void onStop(String taskId)
		{
			
		}
		
		@Override
		public void onProgress(String taskId, int progress)
		{
			// The task id is read as a prefix, an underscore and the upload URL, so everything
			// after the first underscore is kept; abc_xyz gives xyz. An id without an underscore
			// is used whole.
			String url = taskId;
			int p = taskId.indexOf("_");
			if( p > -1){
				url = taskId.substring(p + 1);
			}
			Message msg = innerHander.obtainMessage(CMD_UPLOADING, url);
			innerHander.sendMessage(msg);
		}
		
		@Override
		public void onPause(String taskId)
		{
			
		}
		
		@Override
		public void onFinish(String taskId, String arg1)
		{
			String url = taskId;
			int p = taskId.indexOf("_");
			if( p > -1){
				url = taskId.substring(p + 1);
			}
			Message msg = innerHander.obtainMessage(CMD_UPLOAD_FINISH, url);
			innerHander.sendMessage(msg);
		}
		
		@Override
		public void onFailed(String taskId, int errorCode, String errMsg)
		{
			String url = taskId;
			int p = taskId.indexOf("_");
			if( p > -1){
				url = taskId.substring(p + 1);
			}
			Message msg = innerHander.obtainMessage(CMD_UPLOAD_FAILED, url);
			innerHander.sendMessage(msg);
		}
	};
	
	/**
	 * Created on the main thread with the default constructor, so all view updates for send
	 * results and upload states happen here. Upload messages find their row by URL and stop at the
	 * first match; a URL with no row, such as a deleted one, is ignored.
	 */
	private Handler innerHander = new Handler(){
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what){
			case CMD_SEND_RESULT: //邮件发送结果通知
				// arg1 is the module's return code. A value of 0 means the mail was sent, so the
				// screen closes. The timeout code gets its own message and any other value a
				// generic one, and in both cases the draft stays open for another try.
				int retCode = msg.arg1;
				WaittingDialog.endWaittingDialog();
				if(retCode == 0){
					CustemToast.showToast(EmailWriteActivity.this, "邮件发送成功。");
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(EmailWriteActivity.this.getWindow().getDecorView().getWindowToken(), 0);
					EmailWriteActivity.this.finish();
				}else{
					String displayMsg;
					if(retCode == EmailModule.EC_SEND_TIMEOUT){ //网络超时
						displayMsg = "网络超时，请稍后重试。";
					}else{
						displayMsg = "邮件发送失败。";
					}
					CustemToast.showToast(EmailWriteActivity.this, displayMsg);
				}
				break;
			// Marks the row FINISHED, hides the spinner and drops any retry listener, so a later
			// tap does nothing.
			case CMD_UPLOAD_FINISH: //上传完成
				String url = (String)msg.obj;
				for(final LinearLayout attachmentView : attachmentViewList){
					Attachment atta = (Attachment)attachmentView.getTag();
					if(atta.url.equals(url)){
						TextView tv_failed_hint = (TextView)attachmentView.findViewById(R.id.tv_failed_hint);
						final ImageView iv_loading = (ImageView)attachmentView.findViewById(R.id.iv_loading);
						tv_failed_hint.setVisibility(View.INVISIBLE);
						iv_loading.setVisibility(View.INVISIBLE); //隐藏
						iv_loading.setOnClickListener(null);
						attachmentView.setTag(R.id.iv_loading, AttachmentUploadState.FINISHED);
						break;
					}
				}
				break;
			// Turns the spinner into a retry button that restarts the same file upload to the same
			// URL. The FAILED tag makes send refuse until a retry moves the row through uploading
			// to finished.
			case CMD_UPLOAD_FAILED: //上传失败
				url = (String)msg.obj;
				for(final LinearLayout attachmentView : attachmentViewList){
					Attachment atta = (Attachment)attachmentView.getTag();
					if(atta.url.equals(url)){
						TextView tv_failed_hint = (TextView)attachmentView.findViewById(R.id.tv_failed_hint);
						final ImageView iv_loading = (ImageView)attachmentView.findViewById(R.id.iv_loading);
						tv_failed_hint.setVisibility(View.VISIBLE);
						iv_loading.setImageResource(R.drawable.btn_load);
						final String uploadFilepath = atta.filename;
						final String uploadUrl = atta.url;
						iv_loading.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								EmailModule.getInstance().uploadFile(uploadFilepath, uploadUrl, transferCallBack);
							}
						});
						attachmentView.setTag(R.id.iv_loading, AttachmentUploadState.FAILED);
						break;
					}
				}
				break;
			// Progress ticks arrive repeatedly. The animation and the hint are reset only when the
			// row was not already UPLOADING, for example on the first progress tick after retrying
			// a FAILED row.
			case CMD_UPLOADING: //上传中
				url = (String)msg.obj;
				for(final LinearLayout attachmentView : attachmentViewList){
					Attachment atta = (Attachment)attachmentView.getTag();
					if(atta.url.equals(url)){
						AttachmentUploadState uploadState = (AttachmentUploadState)attachmentView.getTag(R.id.iv_loading);
						if(uploadState != AttachmentUploadState.UPLOADING){ //只是首次的时候播放动画
							attachmentView.setTag(R.id.iv_loading, AttachmentUploadState.UPLOADING);
							TextView tv_failed_hint = (TextView)attachmentView.findViewById(R.id.tv_failed_hint);
							final ImageView iv_loading = (ImageView)attachmentView.findViewById(R.id.iv_loading);
							tv_failed_hint.setVisibility(View.INVISIBLE); //隐藏
							iv_loading.setOnClickListener(null);
							iv_loading.setImageResource(R.anim.load2);
							AnimationDrawable anim = (AnimationDrawable)iv_loading.getDrawable();
							anim.start(); 
						}
						break;
					}
				}
				break;
			// These two come from the send thread's wait for uploads. Failure closes the waiting
			// dialog and shows an alert; completion swaps the dialog text to the sending message
			// while the thread goes on to send.
			case CMD_SEND_UPLOAD_FAILED:{ //发送邮件时,上传附件失败
				WaittingDialog.endWaittingDialog();
				showAlertMsg("附件上传失败。");
				
				break;
			}
			case CMD_SEND_UPLOAD_FINISH:{ //发送邮件时,上传附件完成
				WaittingDialog.endWaittingDialog();
				WaittingDialog.initWaittingDialog(EmailWriteActivity.this, "正在发送中"); //发送邮件的时候提示
				break;
			}
			default:
				break;
			}
		}
	};
	
	/**检查附件是否还有上传中或者上传失败的情况*/
	private AttachmentUploadState checkAllAttachmentUploadStatus(){
		// Returns FAILED as soon as any row has failed, otherwise UPLOADING if any row is still
		// uploading, otherwise FINISHED, which is also the result with no attachments. States
		// FINISHED, UPLOADING, FAILED yield FAILED.
		AttachmentUploadState state = AttachmentUploadState.FINISHED;
		for(final LinearLayout attachmentView : attachmentViewList){
			AttachmentUploadState uploadState = (AttachmentUploadState)attachmentView.getTag(R.id.iv_loading);
			if(uploadState == AttachmentUploadState.FAILED){
				state = AttachmentUploadState.FAILED;
				break;
			}else{
				if(uploadState == AttachmentUploadState.UPLOADING){
					state = AttachmentUploadState.UPLOADING;
				}
			}
		}
		return state;
	}
	
	/**
	 * Checks recipients, then subject and body, then upload state, and shows the first problem
	 * found. Only when uploads are FINISHED are the three address lists and the attachment URLs
	 * copied into arrays on the UI thread, a waiting dialog opened and the module called on a new
	 * thread.
	 */
	private void send(){
		if(rec_area.addrList.size() == 0){
			showAlertMsg("请填写收件人。");
		}else{
			//主题内容都不能为空
			final String subject = et_subject.getText().toString().trim();
			final String content = et_content.getText().toString().trim();
			if(subject.equals("") && content.equals("")){
				showAlertMsg("主题和内容不能都为空。");
			}else{
				final AttachmentUploadState state = this.checkAllAttachmentUploadStatus();
				if(state == AttachmentUploadState.UPLOADING){
					CustemToast.showToast(this, "附件上传中。");
				}else if(state == AttachmentUploadState.FAILED){
					showAlertMsg("附件上传失败。");
				}else{
					// The arrays keep the on-screen order of each area's chips; the CC and BCC
					// arrays may be empty.
					final String[] recList = new String[rec_area.addrList.size()];
					for(int i = 0 ; i < recList.length ; i++){
						MailAddr mailAddr = rec_area.addrList.get(i);
						recList[i] = mailAddr.addr;
					}
					final String[] ccList = new String[cc_area.addrList.size()];
					for(int i = 0 ; i < ccList.length ; i++){
						MailAddr mailAddr = cc_area.addrList.get(i);
						ccList[i] = mailAddr.addr;
					}
					final String[] bcList = new String[bc_area.addrList.size()];
					for(int i = 0 ; i < bcList.length ; i++){
						MailAddr mailAddr = bc_area.addrList.get(i);
						bcList[i] = mailAddr.addr;
					}
					final String[] attachmentArray = new String[attachmentViewList.size()];
					for(int i = 0 ; i < attachmentArray.length; i++){
						final LinearLayout attachmentView = attachmentViewList.get(i);
						final Attachment atta = (Attachment)attachmentView.getTag();
						attachmentArray[i] = atta.url;
					}
					String msg = "正在发送中";
					if(state == AttachmentUploadState.UPLOADING){
						msg = "附件上传中";
					}
					WaittingDialog.initWaittingDialog(EmailWriteActivity.this, msg); //发送邮件的时候提示
					// The module call returns its result code directly, so it runs off the UI
					// thread, and the code goes back to innerHander as CMD_SEND_RESULT.
					new Thread(){
						public void run(){
							int retCode;
							// When the captured state is UPLOADING, the thread polls every second.
							// It reports a failure and stops, or reports completion and goes on to
							// send.
							if(state == AttachmentUploadState.UPLOADING){//附件还在上传就等待上传完成
								do{
									try
									{
										sleep(1000);
									}
									catch (InterruptedException e)
									{
										Log.e(TAG, "", e);
									}
									AttachmentUploadState currState = checkAllAttachmentUploadStatus();
									if(currState == AttachmentUploadState.FAILED){ //上传失败
										Message msg = new Message();
										msg.what = CMD_SEND_UPLOAD_FAILED;
										innerHander.sendMessage(msg);
										
										return;
									}else if(currState == AttachmentUploadState.FINISHED){ //上传完毕
										Message msg = new Message();
										msg.what = CMD_SEND_UPLOAD_FINISH;
										innerHander.sendMessage(msg);
										
										break;
									}
								}while(true);
							}
							// Reply takes priority over forward, and with neither UID the mail is
							// sent as new. All three calls take the same subject, body, address
							// and attachment arrays.
							if(uid_reply != null){ //回复邮件
								retCode = EmailModule.getInstance().replyEmail(uid_reply, subject, content, recList, ccList, bcList, attachmentArray);
							}else if(uid_forward != null){ //转发邮件
								retCode = EmailModule.getInstance().forwardEmail(uid_forward, subject, content, recList, ccList, bcList, attachmentArray);
							}else{ //新邮件
								retCode = EmailModule.getInstance().sendEmail(subject, content, recList, ccList, bcList, attachmentArray);
							}
							Message msg = new Message();
							msg.what = CMD_SEND_RESULT;msg.arg1 = retCode;
							innerHander.sendMessage(msg);
						}
					}.start();
				}
			}
		}
	}
	
	/**
	 * 邮件地址输入区域
	 * */
	static class MailAddrArea implements View.OnKeyListener,InputFilter{		
		/**
		 * The address field this area manages, kept after the chips in the current row.
		 */
		public EditText et_input;
		EmailWriteActivity context;
		private float width_content; //每行控件的宽度
		private LinearLayout ll_root; //根容器
		private LinearLayout ll_last; //上一行的容器
		private LinearLayout ll_curr; //当前行的容器
		private float width_curr_left; //当前行的宽度剩余
		private float width_last_left;//上一行的宽度剩余
		/**
		 * Width reserved for the input field: a sample address measured with the field's paint,
		 * plus the left margin.
		 */
		private float width_input;
		private int textview_left_padding;
		/**
		 * Only the first row created after a reset is 45dp tall and centred vertically; later rows
		 * are 32dp and top-aligned.
		 */
		private boolean isFirstLine = true;
		private MailType type; //区域类型
		private List<MailAddr> addrList;//邮件地址列表
		
		public static enum MailType{ //邮件地址的分类
			REC,CC,BC;
		}
		/**当前选中的邮件地址*/
		static MailAddr selectedMailAddr;
		
		/**
		 * Sets the shared EditText up for email input with no IME action, routes its keys and
		 * input filtering to this area, and sizes it to the sample width. It then clears the row
		 * container and places the field on a fresh first row. It needs the measured row width,
		 * which is why it is built from the posted runnable.
		 */
		public MailAddrArea(EmailWriteActivity context,LinearLayout ll_root, float widthContent, EditText input, MailType type){
			this.type = type;
			this.ll_root = ll_root;
			width_content = widthContent;
			// Remaining widths start at 0, which forces a new row on the first placement. A row
			// counts as fresh when its remaining width equals width_content.
			width_last_left = width_curr_left = 0;
			this.context = context;
			this.et_input = input;
			textview_left_padding = AndroidUtil.dip2px(context, 3);
			width_input = calcWidthSize("tttttttt@tttttt.com",et_input) + textview_left_padding;
			addrList = new ArrayList<MailAddr>();
			
			et_input.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			et_input.setImeOptions(EditorInfo.IME_ACTION_NONE);
			et_input.setOnKeyListener(this);
			et_input.setFilters(new InputFilter[]{this});
			et_input.setWidth((int)(width_input - textview_left_padding));
			et_input.setHeight(AndroidUtil.dip2px(context, 30f));
			ll_root.removeAllViews();
			this.putEditText();
		}
		
		/**
		 * Returns the live list, not a copy; checkCanSend, chooseContactor and send read it
		 * directly.
		 */
		public List<MailAddr> getMailAddrList(){
			return addrList;
		}
		
		/**构建一个邮件地址对象*/
		final private MailAddr buildMailAddrView(String mailAddrStr, ContactorInfo contactor){
			// When no contact is given, one is looked up by address. A match gives the chip its
			// display name and cid; otherwise the address itself is shown and cid stays null,
			// which marks the chip as typed. Tapping a chip makes it the single selected chip
			// across all areas, because selectedMailAddr is static, and focuses this area's input
			// so Delete can remove it.
			if(contactor == null){
				contactor = ContactorDeptModule.getInstance().getContactorByEmail(mailAddrStr);
			}
			final MailAddr mailAddr = new MailAddr();
			mailAddr.addr = mailAddrStr;
			mailAddr.type = type;
			if(contactor != null){
				mailAddr.name = contactor.displayName;
				mailAddr.cid = contactor.cid;
			}else{
				mailAddr.name = mailAddr.addr;
				mailAddr.cid = null;
			}
			TextView tv = new TextView(context);
			tv.setTextColor(Color.parseColor("#1a1a1a"));
			tv.setTextSize(10);
			tv.setText(" " + mailAddr.name + " ");
			tv.setBackgroundResource(R.drawable.name_bg);
			mailAddr.view = tv;

			tv.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if(selectedMailAddr != null){
						selectedMailAddr.setSelected(false);
					}
					selectedMailAddr = mailAddr;
					mailAddr.setSelected(true);
					et_input.requestFocus();
					
					InputMethodManager imm = (InputMethodManager)   context.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(et_input,InputMethodManager.SHOW_FORCED);
				}
			});
			return mailAddr;
		}
		
		/**换行*/
		private LinearLayout newLine(){
			// Appends a full-width row to ll_root and clears isFirstLine, so only the first call
			// after a reset uses the taller height.
			LinearLayout line = new LinearLayout(context);
			line.setGravity(isFirstLine ? Gravity.CENTER_VERTICAL : Gravity.TOP);
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, AndroidUtil.dip2px(context, isFirstLine ? 45 : 32));
			ll_root.addView(line, lp);
			isFirstLine = false;
			return line;
		}
		
		/**
		 * Measures the text's pixel width with the given view's paint, so that view's font size is
		 * taken into account.
		 */
		private float calcWidthSize(String content,TextView tv){
			TextPaint paint = tv.getPaint();  
			return paint.measureText(content,0,content.length());
		}
		
		/**添加输入文本框*/
		private void putEditText(){
			// A new row starts only when the current row already holds something and the field
			// does not fit. With a 600 px row, a 200 px field and 150 px left, a new row starts
			// and 400 px remain after the field is placed. The fresh-row check also places an item
			// wider than a whole row anyway, instead of opening empty rows.
			if(width_curr_left != width_content && width_input > width_curr_left){//宽度已经不够支持放下一个完整的控件,那么就要换行了
				ll_last = ll_curr;
				width_last_left = width_curr_left;
				
				ll_curr = newLine();
				width_curr_left = width_content;
			}

			LayoutParams lp = new LayoutParams((int)width_input, LayoutParams.WRAP_CONTENT);
			lp.setMargins(textview_left_padding, 0, 0, 0);
			ll_curr.addView(et_input,lp);
			width_curr_left -= width_input;
		}
		
		/**检查并尝试添加邮件地址*/
		private void checkAndAddMailAddr(final boolean focusAgain){
			// Empty text is ignored and a valid address is committed. An invalid one gets a toast
			// when the trigger was Enter or space (focusAgain true). On focus loss it gets a
			// dialog whose confirm button returns focus for editing and whose cancel clears the
			// text.
			final String addr = et_input.getText().toString();
			if(addr == null || addr.equals("")){
			}else{
				if(isEmail(addr)){
					addMailAddr(focusAgain);
				}else{
					if(focusAgain){
						CustemToast.showToast(context, "邮件地址格式错误");
					}else{
						AlertDialogs dialogs = new AlertDialogs(context);
						dialogs.setMessage("邮件地址格式错误");
						dialogs.setTitle("邮件助手");
						dialogs.setSureBtnText("修改");
						dialogs.setOnSureListenner(new OnButtonListenner()
						{
							@Override
							public void onSureListener(String text)
							{
								et_input.requestFocus();
								InputMethodManager imm = (InputMethodManager)   context.getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.showSoftInput(et_input,InputMethodManager.SHOW_FORCED);
							}
							
							@Override
							public void onCancleListener()
							{
								et_input.setText("");
							}
						});
						dialogs.show(context.getWindow().getDecorView(), false, false);
					}
				}
			}
		}
		
		/**添加邮件地址*/
		private void addMailAddr(boolean focusAgain){
			// Clears the field, builds a chip and appends it to addrList, then places it. If the
			// chip fits in the previous row's leftover, it goes there and the field stays put.
			// Otherwise the field is lifted out of the current row, the chip takes its place
			// (wrapping if needed), and the field is re-added after it.
			final String addr = et_input.getText().toString();
			if(addr == null || addr.equals("")){
			}else{
				et_input.setText("");
				
				//构建右边的文字部分
				final MailAddr mailAddr = this.buildMailAddrView(addr, null);
				addrList.add(mailAddr);

				final TextView tv = mailAddr.view;
				// Chip width is the text width plus the left margin plus 8dp of allowance. If 3dp
				// and 8dp convert to 6 and 16 px, a 100 px text gives 100 + 6 + 16 = 122 px.
				final float width_tv = calcWidthSize(tv.getText().toString(),tv) + textview_left_padding + AndroidUtil.dip2px(context, 8f); 
				final boolean putOnLast = width_last_left >= width_tv;
				if(putOnLast){//填入到上一行去
					LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					lp.setMargins(textview_left_padding, 0, 0, 0);
					ll_last.addView(tv,lp);
					width_last_left -= width_tv;
					
				}else{//填入到当前行去
					// The field is detached and re-added here, so focus is saved first and
					// restored afterwards, with the focus listeners suspended in between.
					context.rememberFocusText();
					
					ll_curr.removeViewInLayout(et_input);
					// Removing the field gives its width back. A 600 px row holding only the field
					// had 400 px left and returns to 600, so it counts as fresh and a 122 px chip
					// stays on it, leaving 478. The 200 px field then fits too, leaving 278.
					width_curr_left += width_input;
					
					if(width_curr_left != width_content && width_tv > width_curr_left){//宽度已经不够支持放下一个完整的控件,那么就要换行了
						ll_last = ll_curr;
						width_last_left = width_curr_left;
						
						ll_curr = newLine();
						width_curr_left = width_content;
					}
					
					LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					lp.setMargins(textview_left_padding, 0, 0, 0);
					ll_curr.addView(tv,lp);
					width_curr_left -= width_tv;
				
					this.putEditText();
					
					context.restoreFocusText();
					if(focusAgain){
						//重新聚焦
						et_input.requestFocus();
						InputMethodManager imm = (InputMethodManager)   context.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(et_input,InputMethodManager.SHOW_FORCED);
					}
				}
			}
		}
		
		/**设置地址列表*/
		public void setMailList(List<String> mailList){
			// Builds chips for the given addresses, matching contacts by email, and lays the whole
			// area out again; used for the prefilled recipients and CC.
			for(String addr : mailList){
				final MailAddr mailAddr = this.buildMailAddrView(addr, null);
				addrList.add(mailAddr);
			}
			this.relayout();
		}
		
		/**
		 * Reconciles contact chips with the chooser result. Contact chips whose cid is absent are
		 * dropped, and matches are removed from the passed list, which is modified, so it ends up
		 * holding only new contacts; those are appended with their email. Typed chips (cid null)
		 * are untouched. Chips A, B, typed x with result B, C give B, x, C.
		 */
		public void setContactorList(List<ContactorInfo> contactorList){
			List<MailAddr> needDelList = new ArrayList<MailAddr>(); //需要删除的联系人
			for(MailAddr mailAddr : this.addrList){
				if(mailAddr.cid != null){ //联系人
					boolean isFind = false;
					ContactorInfo matchContactor=null;
					for(ContactorInfo c : contactorList){
						if(mailAddr.cid.equals(c.cid)){
							matchContactor = c;
							isFind = true;
							break;
						}
					}
					if(isFind){
						contactorList.remove(matchContactor); //存在,就删除该联系人,后面只需要处理新增需要加进来的就可以了
					}else{
						needDelList.add(mailAddr); //需要删除了
					}
				}
			}
			for(MailAddr mailAddr : needDelList){
				addrList.remove(mailAddr);
			}
			for(ContactorInfo c : contactorList){
				MailAddr mailAddr = this.buildMailAddrView(c.email, c);
				addrList.add(mailAddr);
			}
			relayout();
			
			et_input.requestFocus();
			InputMethodManager imm = (InputMethodManager)   context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(et_input,InputMethodManager.SHOW_FORCED);
		}
		
		/**在根节点下重新编排UI*/
		public void relayout(){
			// Rebuilds every row from addrList in order, detaching each chip from its old row
			// first, wrapping with the same rule as putEditText, and placing the field last. The
			// flag is saved, cleared while views move, and then restored rather than set, so a
			// relayout during onCreate's prefill leaves it false. Ends by focusing the field with
			// the keyboard shown.
			final boolean layoutFinished = context.receiveAreaLayoutFinished;
			context.receiveAreaLayoutFinished = false;
			ll_root.removeAllViews();
			
			ll_curr = null;
			ll_last = null;
			width_last_left = width_curr_left = 0;
			isFirstLine = true;
			
			for(MailAddr mailView : this.addrList){
				TextView tv = mailView.view;
				if(tv.getParent() != null){
					ViewGroup parentView = (ViewGroup)tv.getParent();
					parentView.removeView(tv);
				}
				final float width_tv = calcWidthSize(tv.getText().toString(),tv) + textview_left_padding + AndroidUtil.dip2px(context, 8f);
				if(width_curr_left != width_content && width_tv > width_curr_left){//宽度已经不够支持放下一个完整的控件,那么就要换行了
					ll_last = ll_curr;
					width_last_left = width_curr_left;
					
					ll_curr = newLine();
					width_curr_left = width_content;
				}
				LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp.setMargins(textview_left_padding, 0, 0, 0);
				ll_curr.addView(tv,lp);
				width_curr_left -= width_tv;
			}
			if(et_input.getParent() != null){
				ViewGroup parentView = (ViewGroup)et_input.getParent();
				parentView.removeView(et_input);
			}
			
			this.putEditText();
			
			context.receiveAreaLayoutFinished = layoutFinished;
			et_input.requestFocus();
			InputMethodManager imm = (InputMethodManager)   context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(et_input,InputMethodManager.SHOW_FORCED);
			
		}
		
		/**
		 * Delete on an empty field removes the selected chip only when it belongs to this area,
		 * since the selection is shared by all areas. The chip before it becomes selected, or the
		 * new first chip when index 0 was removed: chips a, b, c with b selected leave a, c with a
		 * selected. Enter commits the text on key down, and both its down and up events are
		 * consumed.
		 */
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event)
		{
			boolean consumed = false;
			Log.e("---", "onKey(" + event.getKeyCode() + ")");
			if(keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN 
					&& et_input.getText().toString().equals("")){ //删除键和内容为空
				//删除地址的时候,选中前一个地址框
				if(selectedMailAddr != null && selectedMailAddr.type == type){
					selectedMailAddr.setSelected(false);
					int i;
					for(i = 0 ; i < addrList.size() ; i++){
						MailAddr m = addrList.get(i);
						if(m == selectedMailAddr){
							break;
						}
					}
					addrList.remove(selectedMailAddr);
					i--; //移到上一个
					if(i < 0){
						i = 0;
					}
					if(addrList.size() > 0){
						selectedMailAddr = addrList.get(i);
						selectedMailAddr.setSelected(true);
					}else{
						selectedMailAddr = null;
					}
				
					this.relayout();
					consumed = true;//消耗掉事件
				}	
			}else if(keyCode == KeyEvent.KEYCODE_ENTER){
				if(event.getAction() == KeyEvent.ACTION_DOWN){
					checkAndAddMailAddr(true);
				}
				consumed = true;//消耗掉事件
			}
			return consumed;
		}
		
		/**
		 * Called for each edit of the field. When the inserted text is exactly one space, the
		 * current text is committed as an address and the space is replaced by empty text.
		 * Returning null leaves any other edit unchanged.
		 */
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
		{
			String s = null;
			if(source.equals(" ")){	//除掉空格
				checkAndAddMailAddr(true);
				s = "";
			}
			return s;
		}
		
		private boolean isEmail(String email){     
			if (null==email || "".equals(email.trim())) return false;     
			Pattern p = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*"); 
			Matcher m = p.matcher(email);
			return m.matches();     
		}

	}
	/**邮件地址对象*/
	static class MailAddr{
		/**
		 * addr is what gets sent and name is what the chip shows. cid is set only for
		 * contact-backed chips, and type tells onKey which area the shared selection belongs to.
		 */
		public String addr;
		public String name;
		public TextView view;
		public String cid;
		public MailAddrArea.MailType type;
		
		/**
		 * Instances are made only through buildMailAddrView, which also creates the chip view.
		 */
		private MailAddr(){
		}
		
		/**
		 * Switches the chip between its pressed and normal backgrounds; view must already be set.
		 */
		public void setSelected(boolean isSelected){
			if(isSelected){
				view.setBackgroundResource(R.drawable.name_bg_pressed);
			}else{
				view.setBackgroundResource(R.drawable.name_bg);
			}
		}
	}
	
	/**
	 * Stops every upload whose row has not finished and drops the messages already queued for the
	 * handler, so results that are still pending do not reach the destroyed screen.
	 */
	@Override
	protected void onDestroy()
	{
		for(LinearLayout attachmentView : attachmentViewList){
			if(attachmentView.getTag(R.id.iv_loading) != AttachmentUploadState.FINISHED){
				EmailModule.getInstance().stopUploadFile(((Attachment)attachmentView.getTag()).url);
			}
		}
		innerHander.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	/**取回邮件的签名信息*/
	private String getSignature(){
		// Body template: three empty lines for typing, a dashed separator line, then the signature
		// from the email module.
		String signature = "\n\n\n";
		signature += "----------------------------------------------------------\n";
		signature += EmailModule.getInstance().getEmailSignature();
		return signature;
	}

}
