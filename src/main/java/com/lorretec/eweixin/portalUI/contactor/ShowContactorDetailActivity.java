/*
 * Displays one directory contact's details, looked up by the "cid" intent extra, and turns taps
 * into actions: calling or texting a number, writing an email, opening a chat, toggling the
 * frequent-contact flag, and copying the contact into the phone's address book. onCreate loads the
 * contact and the frequent flag and only then calls initViews, which fills the views and registers
 * every listener. The frequent toggle runs on a worker thread and reports back through the
 * handler, which updates the star and the shared isFequentContactor flag on the UI thread. cid,
 * info and that flag are the state the listeners share.
 */
package com.lorretec.eweixin.portalUI.contactor;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.RawContacts;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorretec.common.activity.ActivityManager;
import com.lorretec.common.log.Log;
import com.lorretec.evterel.engine.modal.user.UserManager;
import com.lorretec.evterel.engine.stats.ActionStats;
import com.lorretec.evterel.engine.stats.StatsManager;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portal.chat.ChatModule;
import com.lorretec.eweixin.portal.contact.ContactorDeptModule;
import com.lorretec.eweixin.portal.contact.vo.ContactorInfo;
import com.lorretec.eweixin.portalUI.base.EWeixinManagedActivity;
import com.lorretec.eweixin.portalUI.chat.EWeixinChatSessionActivity;
import com.lorretec.eweixin.portalUI.email.EmailWriteActivity;
import com.lorretec.eweixin.portalUI.utils.CustemToast;
import com.lorretec.eweixin.portalUI.utils.RightTopPopwindow;
import com.lorretec.eweixin.portalUI.utils.WaittingDialog;

import java.util.ArrayList;

/**
 * 显示通讯录用户详细信息
 */
public class ShowContactorDetailActivity extends EWeixinManagedActivity implements OnClickListener{
	public static final String TAG = "ShowContactorDetailActivity";
	
	/**
	 * HANDLE_MASK and ACTION_MASK are bases, so the message code is 10001 and the action codes are
	 * 20001 and 20002; the action codes travel in Message.arg2.
	 */
	public final static int HANDLE_MASK = 10000;
	public final static int ACTION_MASK = 20000;
	public final static int FEQUENT_CONTACTOR_CHANGE = HANDLE_MASK + 1;
	
	public final static int ACTION_ADD_FEQUENT_CONTACTOR = ACTION_MASK + 1;
	public final static int ACTION_REMOVE_FEQUENT_CONTACTOR = ACTION_MASK + 2;
	
	private LinearLayout wallPaper;
	
	private TextView title;
	private TextView company;
	private TextView name;
	private TextView dept;
	private TextView phone;
	private TextView child_phone;
	private TextView cell_phone;
	private TextView other_phone;
	private TextView email;
	
	private ImageView icon;
	private ImageView moreIcon;
	private ImageView backIcon;
	private ImageView sendEmail;
	
	private ImageView star;
	
	private ImageView callOtherCellPhoneButton;
	private ImageView msgOtherCellPhoneButton;
	private ImageView callCellPhoneButton;
	private ImageView msgCellPhoneButton;
	private ImageView callPhoneButton;
	
	private LinearLayout cellPhoneLine1;
	private LinearLayout cellPhoneLine2;
	private LinearLayout phoneLine;
	private LinearLayout emailLine;
	
	private RelativeLayout sendMsgButton;
	private RelativeLayout main_title_bar;
	
	private ContactorInfo info;
	
	private String cid;
	/**
	 * Read in onCreate and changed only by the handler after a successful toggle. The star
	 * listener reads it to choose between remove and add.
	 */
	private boolean isFequentContactor;
	
	/**
	 * The handler is built as a field while the activity is constructed, so it is bound to the
	 * main looper and handleMessage can touch views. arg1 is the module's return code, where 0
	 * means success; any action other than ACTION_ADD_FEQUENT_CONTACTOR is treated as a removal.
	 */
	private Handler handler  = new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
				case FEQUENT_CONTACTOR_CHANGE :{
					WaittingDialog.endWaittingDialog();
					int errorCode = msg.arg1;
					int action = msg.arg2;
					if(errorCode == 0){
						if(action == ACTION_ADD_FEQUENT_CONTACTOR){//添加到常用联系人列表
							star.setBackgroundResource(R.drawable.fequent_star_on);
							isFequentContactor = true;
							CustemToast.showToast(ShowContactorDetailActivity.this, "已添加到常用联系人");
						}else{//取消常用联系人
							isFequentContactor = false;
							star.setBackgroundResource(R.drawable.fequent_star);
							CustemToast.showToast(ShowContactorDetailActivity.this, "已取消常用联系人");
						}
					}else{
						// On a non-zero code the flag and the star icon stay as they were, so the
						// next tap retries the same action.
						CustemToast.showToast(ShowContactorDetailActivity.this, "操作失败 errorCode : " + errorCode);
					}
					
					break;
				}
				
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contactor_detail_layout);
		// If the extra is missing or no detail is found, initViews never runs: the layout shows no
		// data, no listener is registered and the view fields stay null.
		cid = getIntent().getStringExtra("cid");
		if(cid != null){
			info = ContactorDeptModule.getInstance().getContactorDetail(cid);
			if(info != null){
				// Read before initViews because initViews picks the star drawable from this flag.
				isFequentContactor = ContactorDeptModule.getInstance().isFequentContactor(cid);
				initViews();
				ActionStats actionStats = new ActionStats(ActionStats.SceneType.CONTACT, ActionStats.SceneAction.VIEW, "", "");
				StatsManager.writeActionStats(actionStats);
			}
		}
	}
	
	private void initViews(){
		wallPaper = (LinearLayout)findViewById(R.id.wall_paper);
		cellPhoneLine1 = (LinearLayout)findViewById(R.id.cell_phone_line_1);
		cellPhoneLine2 = (LinearLayout)findViewById(R.id.cell_phone_line_2);
		phoneLine = (LinearLayout)findViewById(R.id.phone_line);
		emailLine = (LinearLayout)findViewById(R.id.email_line);
		icon = (ImageView)findViewById(R.id.icon);
		cell_phone = (TextView)findViewById(R.id.cell_phone);
		other_phone = (TextView)findViewById(R.id.cell_phone_other);
		phone = (TextView)findViewById(R.id.phone);
		child_phone = (TextView)findViewById(R.id.child_phone);
		email = (TextView)findViewById(R.id.email);
		name = (TextView)findViewById(R.id.name);
		dept = (TextView)findViewById(R.id.dept);
		title = (TextView)findViewById(R.id.title);
		company = (TextView)findViewById(R.id.company);
		star  = (ImageView)findViewById(R.id.star);
		sendMsgButton = (RelativeLayout)findViewById(R.id.sendMsg);
		main_title_bar = (RelativeLayout)findViewById(R.id.main_title_bar);
		// The detail is fetched a second time into cInfo. The texts shown come from cInfo, while
		// the email listeners and insertToPhoneContactor read the info field.
		ContactorInfo cInfo = ContactorDeptModule.getInstance().getContactorDetail(cid);
		cell_phone.setText(cInfo.cellPhone1);
		other_phone.setText(cInfo.cellPhone2);;
		phone.setText(cInfo.phone1);
		child_phone.setText(cInfo.phone2);
		name.setText(cInfo.displayName);
		email.setText(cInfo.email);
		
		callCellPhoneButton = (ImageView)findViewById(R.id.call_cell_phone);
		callOtherCellPhoneButton = (ImageView)findViewById(R.id.call_other_cell_phone);
		callPhoneButton = (ImageView)findViewById(R.id.call_phone); 
		msgCellPhoneButton = (ImageView)findViewById(R.id.message_cell_phone);
		msgOtherCellPhoneButton = (ImageView)findViewById(R.id.message_other_cell_phone);
		backIcon = (ImageView)findViewById(R.id.array);
		moreIcon = (ImageView)findViewById(R.id.main_more_icon);
		sendEmail = (ImageView)findViewById(R.id.sendEmail);
		callCellPhoneButton.setOnClickListener(this);
		callOtherCellPhoneButton.setOnClickListener(this);
		callPhoneButton.setOnClickListener(this);
		msgCellPhoneButton.setOnClickListener(this);
		msgOtherCellPhoneButton.setOnClickListener(this);
		cellPhoneLine1.setOnClickListener(this);
		cellPhoneLine2.setOnClickListener(this);
		phoneLine.setOnClickListener(this);
		dept.setText(cInfo.dept);
		title.setText(cInfo.title);
		company.setText(cInfo.company);
		
		icon.setImageBitmap(ContactorDeptModule.getInstance().getContactorIcon(cid));
		
		if(isFequentContactor){
			star.setBackgroundResource(R.drawable.fequent_star_on);
		}else{
			star.setBackgroundResource(R.drawable.fequent_star);
		}
		
		backIcon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		moreIcon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The popup is 3/7 of the screen width and is shown 200 px from the right edge.
				// For a 1080 px screen, 1080*3/7 = 3240/7 = 462 in integer division, and the x
				// offset is 880.
				int screenWidth = getResources().getDisplayMetrics().widthPixels;
				final RightTopPopwindow popwindow = new RightTopPopwindow(ShowContactorDetailActivity.this, screenWidth*3/7);

				View addContactorView = popwindow.addView(R.drawable.eweixin_add_public, "添加到手机通讯录");						
				addContactorView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						//记录统计信息
						ActionStats actionStats = new ActionStats(ActionStats.SceneType.CONTACT, ActionStats.SceneAction.PHONECONTACT, "", "");
						StatsManager.writeActionStats(actionStats);
						
						popwindow.disMissPopWindow();
						// Any exception from the insert, including the one thrown for an empty
						// mobile number, is turned into the failure toast and logged.
						try {
							insertToPhoneContactor();
							CustemToast.showToast(ShowContactorDetailActivity.this, "已添加到手机通讯录");
						} catch (Exception e) {
							CustemToast.showToast(ShowContactorDetailActivity.this, "添加到本地通讯失败");
							Log.error(TAG, "", e);
						}
					}
				});
				popwindow.showPopWindow(main_title_bar,screenWidth-200,0);
			}
		});
		
		star.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//记录统计信息
				ActionStats actionStats = new ActionStats(ActionStats.SceneType.CONTACT, ActionStats.SceneAction.SEARCH, "", "");
				StatsManager.writeActionStats(actionStats);
				
				// The dialog text follows the current flag; the handler dismisses the dialog
				// whether the call succeeded or failed.
				WaittingDialog.initWaittingDialog(ShowContactorDetailActivity.this, isFequentContactor ? "正在取消常用联系人" : "正在添加常用联系人");
				
				if(isFequentContactor){
					// The module call runs off the UI thread. The Message is obtained from the
					// handler, so sendMessage delivers it back to handleMessage with the return
					// code in arg1.
					new Thread(){
						public void run(){
							Message message = handler.obtainMessage();
							message.what = FEQUENT_CONTACTOR_CHANGE;
							int ret = ContactorDeptModule.getInstance().removeFequentContactor(cid);
							message.arg1 = ret;
							message.arg2 = ACTION_REMOVE_FEQUENT_CONTACTOR;
							handler.sendMessage(message);
						}
					}.start();
					
				}else{
					//添加常用联系人
					new Thread(){
						public void run(){
							Message message = handler.obtainMessage();
							message.what = FEQUENT_CONTACTOR_CHANGE;
							int ret = ContactorDeptModule.getInstance().addFequentContactor(cid);
							message.arg1 = ret;
							message.arg2 = ACTION_ADD_FEQUENT_CONTACTOR;
							handler.sendMessage(message);
						}
					}.start();
				}
					
			}
		});
		
		sendMsgButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//记录统计信息
				ActionStats actionStats = new ActionStats(ActionStats.SceneType.CONTACT, ActionStats.SceneAction.CHAT, "", "");
				StatsManager.writeActionStats(actionStats);
				
				// Runs before the chat session is started and EWeixinChatSessionActivity is
				// launched with the contact id as "SESSIONID".
				ActivityManager.getInstance().backToSecond();
				ChatModule.getInstance().startChatSessions(cid , ChatModule.PTYPE_P2P);
				Intent intent = new Intent(ShowContactorDetailActivity.this, EWeixinChatSessionActivity.class);
				intent.putExtra("SESSIONID", cid);
				startActivity(intent);
			}
		});
		
		//若用户为当前用户，则禁用发起聊天按钮并隐藏常用联系人星标
		if(cid.equals(UserManager.getInstance().getCurrUserID())){
			sendMsgButton.setEnabled(false);
			sendMsgButton.setBackgroundColor(Color.GRAY);
			star.setVisibility(View.INVISIBLE);
		}
		
		// Registering even an empty listener makes the wall paper clickable, so taps on it are
		// consumed there and do nothing.
		wallPaper.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
			}
		});
		
		sendEmail.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//记录统计信息
				ActionStats actionStats = new ActionStats(ActionStats.SceneType.CONTACT, ActionStats.SceneAction.MAIL, "", "");
				StatsManager.writeActionStats(actionStats);
				
				// This listener and the email-line listener build the same intent: a one-element
				// recipient list under "REC_LIST", holding info.email.
				Intent intent = new Intent(ShowContactorDetailActivity.this, EmailWriteActivity.class);
				ArrayList<String> list = new ArrayList<String>();
				list.add(info.email);
				intent.putStringArrayListExtra("REC_LIST", list);
				startActivity(intent);
			}
		});
		
		emailLine.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//记录统计信息
				ActionStats actionStats = new ActionStats(ActionStats.SceneType.CONTACT, ActionStats.SceneAction.MAIL, "", "");
				StatsManager.writeActionStats(actionStats);
				
				Intent intent = new Intent(ShowContactorDetailActivity.this, EmailWriteActivity.class);
				ArrayList<String> list = new ArrayList<String>();
				list.add(info.email);
				intent.putStringArrayListExtra("REC_LIST", list);
				startActivity(intent);
			}
		});
		
	}

	/**
	 * Shared handler for the call and SMS buttons and the phone lines. type defaults to 1 and
	 * mobile to "", so a view that matches no branch gives an empty number and starts nothing. For
	 * example, tapping msgOtherCellPhoneButton when the second mobile shows " 555 " sets type 2
	 * and mobile "555", which yields ACTION_SENDTO with "smsto:555".
	 */
	@Override
	public void onClick(View v) {
		//判断要呼叫的电话号码
		int type = 1;
		String mobile = "";
		if (v.equals(callCellPhoneButton) || v.equals(cellPhoneLine1)) {//呼叫手机号码1
			type = 1;
			mobile = cell_phone.getText().toString().trim();
		}
		else if (v.equals(callOtherCellPhoneButton) || v.equals(cellPhoneLine2)) {//呼叫手机号码2
			type = 1;
			mobile = other_phone.getText().toString().trim();
		}
		else if (v.equals(callPhoneButton) || v.equals(phoneLine)) {
			type = 1;
			mobile = phone.getText().toString().trim();
		}
		else if (v.equals(msgCellPhoneButton)) {//短信手机号码1
			type = 2;
			mobile = cell_phone.getText().toString().trim();
		}
		else if (v.equals(msgOtherCellPhoneButton)) {//短信手机号码2
			type = 2;
			mobile = other_phone.getText().toString().trim();
		}
		Intent intent = null;
		if(type == 1){//拨打电话
			// An empty number records no statistics and leaves intent null, so nothing is
			// launched.
			if(!mobile.equals("")){
				//记录统计信息
				ActionStats actionStats = new ActionStats(ActionStats.SceneType.CONTACT, ActionStats.SceneAction.CALL, "", "");
				StatsManager.writeActionStats(actionStats); 
				
				// ACTION_CALL places the call directly rather than opening the dialer, which on
				// Android requires the CALL_PHONE permission.
				intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
			}
				
		}else if(type == 2){//发送短信
			if(!mobile.equals("")){
				//记录统计信息
				ActionStats actionStats = new ActionStats(ActionStats.SceneType.CONTACT, ActionStats.SceneAction.SMS, "", "");
				StatsManager.writeActionStats(actionStats);
				
				Uri uri = Uri.parse("smsto:"+mobile);
				intent = new Intent(Intent.ACTION_SENDTO, uri);
			}
		} 
		if(intent != null){
			startActivity(intent);
		}
		
	}
	
	/**
	 * Reads the first mobile number from the screen, not from info, then creates the contact in
	 * two stages. It inserts an empty raw contact to get an id, then applies one batch that adds a
	 * mobile phone row and a structured name row, both pointing at that id. Errors are thrown to
	 * the caller in the popup listener.
	 */
	private void insertToPhoneContactor() throws RemoteException,OperationApplicationException {
		String number = cell_phone.getText().toString().trim();
		// With no number, the method logs and throws without inserting anything.
		if(number.equals("")){
			Log.error(TAG, "phone number is empty...");
			throw new OperationApplicationException("phone number is empty");
		}else{
			ContentResolver cr = getContentResolver();
			ContentValues cv = new ContentValues();
			// Inserting empty ContentValues creates a raw contact with default account values;
			// parseId takes the numeric id from the end of the returned URI.
			Uri rawContactUri = cr.insert(RawContacts.CONTENT_URI, cv);
			long rawContactId = ContentUris.parseId(rawContactUri);
			
	        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
	         
	        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(
	                ContactsContract.Data.CONTENT_URI);
	        // Lets the contacts provider yield its transaction between operations of the batch.
	        builder.withYieldAllowed(true);
	        builder.withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
	        builder.withValue(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
	        builder.withValue(Phone.TYPE, Phone.TYPE_MOBILE);
	        builder.withValue(Phone.NUMBER, number);
	        operations.add(builder.build());
	         
	        builder = ContentProviderOperation.newInsert(
	               ContactsContract.Data.CONTENT_URI);
	        builder.withYieldAllowed(true);
	        builder.withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
	        builder.withValue(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
	        // The stored name is info.name, which can differ from the displayName shown on screen.
	        builder.withValue(StructuredName.DISPLAY_NAME, info.name);
	        operations.add(builder.build());
	         
	        // Both data rows are applied in one applyBatch call under the contacts authority,
	        // after the raw contact insert has already been committed.
	        cr.applyBatch(ContactsContract.AUTHORITY, operations);
		}
		
	}

}
