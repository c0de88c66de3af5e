/*
 * Runs the chat screen for one public service account: it loads recent history from ChatModule
 * into an XListView through ChatPublicServAdapter, sends text and images, and builds the account's
 * bottom menus from PublicSrvMenu levels. Broadcasts caught by InnerReceiver and results from
 * worker threads are turned into Message objects for innerHandler, so list and adapter changes run
 * on the main thread. chatData is the list the adapter shows, and sending, history paging and
 * handler refreshes all share it; a new message is added locally with a generated msgID and later
 * replaced by that id. initUI must run before anything reads sId, chatData, adapter or
 * alertWindow. The shared PATH field carries the camera file path from takePhoto to
 * onActivityResult.
 */
package com.lorretec.eweixin.portalUI.publicServ;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorretec.common.ui.WaittingDialog;
import com.lorretec.common.util.AndroidUtil;
import com.lorretec.common.util.FileUtil;
import com.lorretec.evterel.engine.broadcast.BroadcastSender;
import com.lorretec.evterel.engine.interfaceLayer.CommunicatorManagerInterface;
import com.lorretec.evterel.engine.modal.communicator.CommunicatorManager;
import com.lorretec.evterel.engine.stats.ActionStats;
import com.lorretec.evterel.engine.stats.StatsManager;
import com.lorretec.evterel.was.webruntime.Was;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portal.app.PreDefineApp;
import com.lorretec.eweixin.portal.chat.ChatDAO;
import com.lorretec.eweixin.portal.chat.ChatModule;
import com.lorretec.eweixin.portal.chat.ChatSessionMessage;
import com.lorretec.eweixin.portal.chat.FaceBean;
import com.lorretec.eweixin.portal.chat.FaceModule;
import com.lorretec.eweixin.portal.publicserver.PublicServerModule;
import com.lorretec.eweixin.portal.publicserver.PublicSrv;
import com.lorretec.eweixin.portal.publicserver.PublicSrvMenu;
import com.lorretec.eweixin.portalUI.base.EWeixinManagedActivity;
import com.lorretec.eweixin.portalUI.chat.EWeixinChatSessionActivity;
import com.lorretec.eweixin.portalUI.chat.FaceAdaptor;
import com.lorretec.eweixin.portalUI.chat.FacePageAdaptor;
import com.lorretec.eweixin.portalUI.chat.ShowAlbumActivity;
import com.lorretec.eweixin.portalUI.main.ios7style.PageIndexView;
import com.lorretec.eweixin.portalUI.main.xlist.XListView;
import com.lorretec.eweixin.portalUI.utils.CenterMenu;
import com.lorretec.eweixin.portalUI.utils.CustemToast;
import com.lorretec.eweixin.portalUI.utils.RightTopPopwindow;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 和公众号的聊天窗口的UI
 */
public class ChatPublicServActivity extends EWeixinManagedActivity implements View.OnTouchListener, GestureDetector.OnGestureListener, XListView.IXListViewListener, AdapterView.OnItemClickListener{

	/**
	 * Request codes for startActivityForResult; onActivityResult tells the camera result from a
	 * picked image by these values.
	 */
	private static final int CAMERA_SELECT = 2;
	private static final int CAMERA_TAKE = 1;
	/** 图片发送后刷新单条消息 **/
	private static final int SINGLE_REFRESH = 898;
	private final static String TAG = "ChatPublicServActivity" ;
	/** Face布局的默认控件数(以分页展示, 每页行列布局) **/
	public static int FACE_PAGE_ITEM_SIZE = 20;
	/**
	 * Shared static path: takePhoto overwrites it with the full target file name, and the
	 * CAMERA_TAKE branch of onActivityResult reads it and then resets it to the DCIM folder, so a
	 * capture must be handled before another takePhoto call.
	 */
	public static String PATH = Environment.getExternalStorageDirectory()+"/DCIM/";
	/**
	 * Page size for history: initUI loads this many of the newest messages, and each pull-down in
	 * onRefresh loads this many more that are older than lastMsgID.
	 */
	public static int INCREASE_SIZE = 10;
	/**
	 * 消息列表, 支持下拉加载以及列表顶部加载等 <br>
	 */
    private XListView chatList;
    /** 即 EditText接口输入 **/
    private EditText sendToMsgContent;
    
    /** 发送按钮 **/
    private Button sendToMsg;
    private Button sendImg;
    /** 控制点击后, 显示表情, 开启表情布局 **/
    private ImageView faceBtn;
    /** listView的装饰器(适配器), 即数据和UI的缝合器 **/
    private ChatPublicServAdapter adapter;
    /** 界面上的聊天记录列表(放到ListView中显示) **/
    private List<ChatSessionMessage> chatData;
    
    /**
     * Same object as the activity, set in onCreate before initUI so that initFaceLayout and
     * showKeybroad can use it.
     */
    Context context ;
    private FrameLayout sendImgBg;
    /** 是否显示时键盘聊天的+号, 或者face表情面板 **/
    private boolean showImageBtnOrNot = false;
    
    /**
     * Registered in onCreate and unregistered in onDestroy; it forwards matching broadcasts to
     * innerHandler.
     */
    private InnerReceiver receiver;
    /** 当前聊天面板的 sessionId (这里为 公众号id) **/
	private String sId;
	private GestureDetector mGestureDetector;
	
	private LinearLayout faceMainLayout;
	/** 表情布局(含多页) **/
	private ViewPager faceLayout;
	/** 记录当前聊天输入框内的草稿信息 **/
	String draft;
	/** 无聊天记录时为"初次聊天" **/
	private boolean isFirstChat ;
	/** 停止下拉刷新 **/
	 private final int LOADTWENTYMSG = 3;
	 private final int UNFOLLOW_PUBLIC_SERVER_CALLBACK = 4 ;
	 /** 若当前公众号有多按钮菜单, 需要用到可弹窗用的popwindow (底部可弹出弹窗) **/
    private RightTopPopwindow popwindow ;
    /**
     * Width of one main menu slot in pixels, set in initUI as the usable width divided by the
     * number of main menus; hasSubMenuClickEvent uses it to size and center the submenu popup.
     */
    private int popWidth = 0 ;
    /** 已加载的最早一条消息的消息id, 下拉时从它开始加载更早的记录 **/
    private int lastMsgID = 0;
    private String lastStr ;
	
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = null;
    /** 选择本地图片时查询用的游标 **/
    Cursor cursor = null ;
    /** 联系人头像变更 **/
    private final int CONTACTOR_ICON_CALLBACK = 0;  //联系人图标变更信息
    /** 聊天记录变更 **/
    private final int CHAT_MESSAGE_CAHNGE = 1;      //聊天消息变更信息
    
    private final int CHAT_SEND = 2;           //聊天发送结果
    private final int SEND_MENU_CMD = 999 ;	
    /** 消息图片完成 **/
    private final int MESSAGE_IMAGE_COMPLETE = 6;
    private final int MESSAGE_PIC_TEXT_COMPLETE = 998;
    /**
     * Posted by refreshAllData to run one more notifyDataSetChanged on a later pass of the main
     * looper.
     */
    private final int REFREASH_ADAPTER = 99; 
    
    
    TextView copyStrButton ;
    TextView titleTextView ;
    PopupWindow alertWindow ;
    /**
     * Text of the message that was long-pressed; the copy button in alertWindow puts it on the
     * clipboard and then clears it.
     */
    String currentMsgContent ;
    
	/**
	 * Runs on the main thread and applies every change to chatData and the adapter that comes from
	 * broadcasts or worker threads, keyed by msg.what.
	 */
	private Handler innerHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {

			// An icon change reloads all loaded messages so rows are redrawn with the new picture.
			if(msg.what == CONTACTOR_ICON_CALLBACK){
				refreshAllData();
			} else if (msg.what == CHAT_MESSAGE_CAHNGE) {
				Bundle bundle = msg.getData();
				String sessionID = (String) bundle.get("SESSIONID");
				int msgID = (Integer) bundle.get("MSGID");
				
				ChatSessionMessage chatMsg = ChatModule.getInstance().getChatMsgByMsgID(sessionID, msgID);
				// Incoming messages are appended and scrolled to; for a message this device sent,
				// the row with the same msgID is replaced so its state and content follow the
				// stored copy.
				if(chatMsg.msg_type == ChatSessionMessage.MSG_TYPE_RECEIVED){
					//对方的消息
					chatList.setTranscriptMode(XListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);  
					chatData.add(chatMsg);
					adapter.notifyDataSetChanged();
					chatList.setSelection(chatData.size()-1);
					innerHandler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							chatList.setTranscriptMode(XListView.TRANSCRIPT_MODE_DISABLED);  
						}
					}, 500) ;
				} else {
					//自身的消息 , 改变MSGID
					adapter.changeDataByMsgId(msgID, chatMsg);
				}
				//刷新联系人列表对应未读数 --im 未读数
				ChatDAO.updateSessionUnreadCount(sessionID, 0);
				//通知会话变更
				BroadcastSender.getInstance().sendSessionChangeBC(sessionID);
				
		    } else if(msg.what == LOADTWENTYMSG){
		    	// Ends the pull-down refresh animation of the list.
		    	chatList.stopRefresh();
		    } else if (msg.what == SEND_MENU_CMD) {
				WaittingDialog.endWaittingDialog();
				// arg1 carries the return value of sendPublicSrvCmd from menuClickEvent; 0 counts
				// as success, any other value shows the failure toast.
				if(msg.arg1 == 0){
					//发送通知成功
					Log.e(TAG, "get Menu command ok");
				} else {
					//发送失败了
					CustemToast.showToast(ChatPublicServActivity.this, "加载失败，请稍后再试");
				}
			} else if (msg.what == MESSAGE_IMAGE_COMPLETE) {
				// The session and msgID come from the bundle InnerReceiver builds for
				// eweixin.messageImageComplete; only the matching row is replaced.
				Bundle bundle = msg.getData();
				String sessionID = (String) bundle.get("SESSIONID");
				int msgID = (Integer) bundle.get("MSGID");
				
				ChatSessionMessage chatMsg = ChatModule.getInstance().getChatMsgByMsgID(sessionID, msgID);
				//只能改变图片内容, content_type = 3 是图片
				adapter.changeDataByMsgId(msgID, chatMsg);
		         
			} else if (msg.what == REFREASH_ADAPTER) {
				//主动页面更新adapter
				adapter.notifyDataSetChanged() ;
			} else if (msg.what == MESSAGE_PIC_TEXT_COMPLETE) {
				//图文消息变更的回调，可以更新界面数据
				Bundle bundle = msg.getData();
				String sessionID = (String) bundle.get("SESSIONID");
				int msgID = (Integer) bundle.get("MSGID");
				
				ChatSessionMessage chatMsg = ChatModule.getInstance().getChatMsgByMsgID(sessionID, msgID);
				//图文和图片一样, 更新图文内容
				adapter.changeDataByMsgId(msgID, chatMsg);
			}else if (msg.what == SINGLE_REFRESH) {
				// arg1 is the msgID of an image this screen sent; the message is read again from
				// ChatModule for the current sId so the row shows the result of the upload.
				int msgId = msg.arg1 ;
				ChatSessionMessage chatMsg = ChatModule.getInstance().getChatMsgByMsgID(sId, msgId);
				//图片发送后, 更新该条消息
				adapter.changeDataByMsgId(msgId, chatMsg);
			}
		}
	};
    
   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The receiver is registered before initUI so changes that arrive while the screen is
		// being built still reach innerHandler.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_public_serv);
		
		mGestureDetector = new GestureDetector(this, this);
		
		receiver = new InnerReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("eweixin.sessionContentChange");
		filter.addAction("eweixin.contactorIconChange");
		filter.addAction("eweixin.messageImageComplete");
		filter.addAction("eweixin.textPicChange");
		filter.addAction("EWeixin.JDJT.send_multi_pics");
		AndroidUtil.registerInnerReceiver(this, receiver, filter);
		
		context = this ;
		initUI();
		//写入进入公众号的statistics actionsStats
		ActionStats act = new ActionStats(ActionStats.SceneType.PUB, ActionStats.SceneAction.ENTER, sId, "");
		// This runs after initUI because sId is only read from the intent there; before it the
		// statistic would carry a null id.
		StatsManager.writeActionStats(act);
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key saves the draft first, then lets the base class handle the key as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			saveDraft ();
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Cleanup mirrors setup: the receiver from onCreate, the adapter, the cursor from a picked
		// image and the layout listener added to the input box.
		if(receiver!=null)
			unregisterReceiver(receiver);
		if(adapter!=null)
			adapter.release();
		if(cursor!= null){
			cursor.close();
			cursor = null ;
		}
		if(globalLayoutListener!= null){
			sendToMsgContent.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
			globalLayoutListener = null ;
		}
	}

	/**
	 * 离开当前界面, 需要保存当前输入框中的内容, 即为下次进入该界面时能显示 <br>
	 */
	private void saveDraft (){
		String content = sendToMsgContent.getText().toString() ;
		// Nothing is saved when the box is empty and there was no draft. Otherwise the draft is
		// written when there was none or the text differs; for example draft "hi" and an empty box
		// saves "", clearing the stored draft.
		if(!(content.equals("") && draft == null)){
			if(draft == null|| !content.equals(draft)){ //有变更，需要更新内容
				ChatModule.getInstance().saveDraft(sId, 1, content);
			}
		}
	}
	
	private void initUI (){
		// The session id of this screen is the public service id from the intent; history, drafts,
		// menus and sending all use it.
		sId = getIntent().getStringExtra("SID");
		Log.e(TAG, "sId:" + sId) ;
		//拉取聊天记录 ; 如果消息列表为空,则为初次聊天
		chatData = ChatModule.getInstance().getChatMsg(sId, 0, INCREASE_SIZE);
		// History comes back oldest first, so the first row holds the oldest loaded msgID that
		// onRefresh pages back from; with no history isFirstChat turns paging off.
		if(chatData.size() != 0){
			lastMsgID = chatData.get(0).msgID ;
		}else{
			isFirstChat = true ;
		}
		
		String publicServName = getIntent().getStringExtra("NAME");
		sendImgBg = (FrameLayout) findViewById(R.id.send_image_layout) ;
		sendToMsgContent = (EditText) findViewById(R.id.send_to_msg) ;
		// Only one of the two buttons is visible at a time: empty text shows the plus button for
		// the image panel, any text shows the send button.
		sendToMsgContent.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.toString().equals("")){
					sendToMsg.setVisibility(View.GONE);
					sendImg.setVisibility(View.VISIBLE);
				} else {
					sendToMsg.setVisibility(View.VISIBLE);
					sendImg.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		/** 软键盘弹出时, 列表滚到底部并收起图片/表情面板 **/
		final View root = (View)findViewById(R.id.main_title_bar).getParent() ;
		globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				// heightDiff is the window's full height minus the height of the screen content;
				// it grows when the soft keyboard shrinks the content. For example 1920 - 1100 =
				// 820 against a status bar top of 63 plus content top 0 counts as the keyboard
				// being shown, so the list jumps to the last row and the bottom panel is closed.
				int heightDiff = root.getRootView().getMeasuredHeight() - root.getMeasuredHeight();
				Rect rectgle = new Rect();
				Window window = getWindow();
				window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
				int contentViewTop = window.findViewById(android.R.id.content).getTop();
				if (heightDiff > rectgle.top + contentViewTop) {
					chatList.setSelection(chatData.size() - 1);
					if (showImageBtnOrNot) {
						sendImgBg.setVisibility(View.GONE);
						showImageBtnOrNot = false;
					}
				}
			}
		};
		sendToMsgContent.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
		
		TextView publicServNameT = (TextView) findViewById(R.id.public_serv_name);
		publicServNameT.setText(publicServName);
		
		faceLayout = (ViewPager) findViewById(R.id.face_layout);
		faceMainLayout = (LinearLayout) findViewById(R.id.face_main_layout);
		faceIndexView = (PageIndexView) findViewById(R.id.face_index);
		initFaceLayout() ;
		
		faceBtn = (ImageView) findViewById(R.id.face_btn) ;
		faceBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The keyboard is hidden first and the panel changed 200 ms later, so the panel
				// does not show while the keyboard is still on screen.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(sendToMsgContent.getWindowToken() ,0);
				// Three cases: panel hidden opens it with the face pages; panel open without faces
				// turns the faces on; panel open with faces closes the panel.
				innerHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if(sendImgBg.getVisibility() == View.GONE){
							sendImgBg.setVisibility(View.VISIBLE);
							showImageBtnOrNot = true ;
							if(faceMainLayout.getVisibility() == View.GONE){
								faceMainLayout.setVisibility(View.VISIBLE);
							}
						}else{
							if(faceMainLayout.getVisibility() == View.GONE){
								faceMainLayout.setVisibility(View.VISIBLE);
							}else{
								sendImgBg.setVisibility(View.GONE);
								showImageBtnOrNot = false ;
							}
						}
					}
				}, 200) ;
				
			}
		});
		
		/** 聊天消息列表 **/
		 chatList = (XListView) findViewById(R.id.chat_public_serv_list);
		 // Pull-down loads older history through onRefresh; loading at the bottom is off because
		 // onLoadMore does nothing.
		 chatList.setPullRefreshEnable(true) ;
		 chatList.setPullLoadEnable(false) ;
		 chatList.setFocusable(true) ;
		 chatList.setXListViewListener(this) ;
		 chatList.setSelector(new ColorDrawable(Color.TRANSPARENT)) ;
		 adapter = new ChatPublicServAdapter(this, chatData, sId);
		 chatList.setAdapter(adapter);
		 chatList.setOnTouchListener(this);
		 chatList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			 
			 @Override
			 public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				 // List positions are one ahead of the adapter index, the same offset of one
				 // onRefresh adds to its selection, so one is subtracted before reading the
				 // message.
				 ChatSessionMessage msg = (ChatSessionMessage) adapter.getItem(position-1);					
				 if(msg == null ){
					 Log.e(TAG, "onItemLongClick Msg Is NUll !") ;
					 return false ;
				 }
				 // Only text messages (content_type 1) offer the copy popup; other types are
				 // consumed without showing anything.
				 if( msg.content_type == 1){
					 // 文本消息
					 currentMsgContent = msg.content ;
					 adapter.notifyDataSetChanged() ;
					 PublicSrv contactor = PublicServerModule.getInstance().getPublicSrv(msg.senderID);
					 // The title is the sender's public service name, or empty when none is found
					 // for that id.
					 if(!alertWindow.isShowing()){
						 titleTextView.setText(contactor==null?"":contactor.name) ;
						 alertWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER_VERTICAL, 0, 0);
					 }
				 }
				 return true;
			 }
		 });
		 
		  //Don't use ListView.setOnTouchListener() to detect the touch or swipe on the list;  
		  //use LinearLayout containing ListView as parameter of these listeners. 
		  LinearLayout chatListContainer = (LinearLayout) chatList.getParent() ;
		  // Touches are also taken from the list's parent layout, so onTouch closes the panel and
		  // hides the keyboard for touches there too.
		  chatListContainer.setOnTouchListener(this);

		  //左下角多菜单弹出相关
		  final LinearLayout session_menu = (LinearLayout) findViewById(R.id.session_menu) ;
		  final LinearLayout public_menu = (LinearLayout) findViewById(R.id.public_menu) ;
		  StateListDrawable menuBg_1 = new StateListDrawable();
		  menuBg_1.addState(new int[] { android.R.attr.state_pressed }, getResources().getDrawable(R.drawable.menu_pressed_bg));
		  menuBg_1.addState(new int[] {}, new ColorDrawable(Color.parseColor("#fafafa")));
		  StateListDrawable menuBg_2 = new StateListDrawable();
		  menuBg_2.addState(new int[] { android.R.attr.state_pressed }, getResources().getDrawable(R.drawable.menu_pressed_bg));
		  menuBg_2.addState(new int[] {}, new ColorDrawable(Color.parseColor("#fafafa")));
		  StateListDrawable menuBg_3 = new StateListDrawable();
		  menuBg_3.addState(new int[] { android.R.attr.state_pressed }, getResources().getDrawable(R.drawable.menu_pressed_bg));
		  menuBg_3.addState(new int[] {}, new ColorDrawable(Color.parseColor("#fafafa")));
		  
		  final LinearLayout menu1 = (LinearLayout) findViewById(R.id.menu1) ;
		  final LinearLayout menu2 = (LinearLayout) findViewById(R.id.menu2) ;
		  final LinearLayout menu3 = (LinearLayout) findViewById(R.id.menu3) ;
		  
		  ImageView menuLine1 = (ImageView) findViewById(R.id.menu_line1) ;
		  ImageView menuLine2 = (ImageView) findViewById(R.id.menu_line2) ;
		  
		  Button session_btn = (Button) findViewById(R.id.session_btn);
		  // Menus are grouped by level: 10 to 19 is the first main menu, 20 to 29 the second and
		  // 30 to 39 the third. The exact values 10, 20 and 30 are the main entries that set the
		  // label and are counted; the others are submenu items.
		  List<PublicSrvMenu> menuList = PublicServerModule.getInstance().getPublicSrvMenus(sId) ;
		  TextView mainMenuText1 = (TextView) findViewById(R.id.menu_text1) ;
		  TextView mainMenuText2 = (TextView) findViewById(R.id.menu_text2) ;
		  TextView mainMenuText3 = (TextView) findViewById(R.id.menu_text3) ;
		  ImageView mainMenuImg1 = (ImageView) findViewById(R.id.submenu1) ;
		  ImageView mainMenuImg2 = (ImageView) findViewById(R.id.submenu2) ;
		  ImageView mainMenuImg3 = (ImageView) findViewById(R.id.submenu3) ;
		  final List<PublicSrvMenu> mainMenu1 = new ArrayList<PublicSrvMenu>();
		  final List<PublicSrvMenu> mainMenu2 = new ArrayList<PublicSrvMenu>();
		  final List<PublicSrvMenu> mainMenu3 = new ArrayList<PublicSrvMenu>();
		  int mainMenuCount = 0 ;
		  // For example levels 10, 11, 12 and 20 give mainMenu1 three items, mainMenu2 one item
		  // and a count of 2, so the third slot and its divider are hidden.
		  for ( PublicSrvMenu menuItem : menuList) {
			  if( menuItem.level > 9 && menuItem.level < 20){
				  mainMenu1.add(menuItem ) ;
				  if(menuItem.level == 10){
					  mainMenuCount ++ ;
					  mainMenuText1.setText(menuItem.showText) ;
				  }
			  } else if( menuItem.level> 19 && menuItem.level <30){
				  mainMenu2.add(menuItem) ;
				  if(menuItem.level == 20){
					  mainMenuCount ++ ;
					  mainMenuText2.setText(menuItem.showText) ;
				  }
			 } else if(menuItem.level > 29 && menuItem.level < 40){
				 mainMenu3.add(menuItem) ;
				 if(menuItem.level == 30){
					 mainMenuCount ++ ;
					 mainMenuText3.setText(menuItem.showText) ;
				 }
			 }
		  }
		  Log.e(TAG,"mainMenu's number is :"+mainMenuCount);
		  // Slots and dividers beyond the count are hidden; with no main menus the switch button
		  // and its line are removed and only the text input bar is left.
		  if(mainMenuCount == 2){
			  session_btn.setVisibility(View.VISIBLE);
			  menu3.setVisibility(View.GONE) ;
			  menuLine2.setVisibility(View.GONE);
		  } else if ( mainMenuCount == 1){
			  session_btn.setVisibility(View.VISIBLE);
			  menu2.setVisibility(View.GONE) ;
			  menu3.setVisibility(View.GONE) ;
			  menuLine2.setVisibility(View.GONE);
			  menuLine1.setVisibility(View.GONE);
		  } else if ( mainMenuCount == 0 ){
			  session_btn.setVisibility(View.GONE);
			  findViewById(R.id.line1).setVisibility(View.GONE);
		  }
		  // The usable width is the screen width less 98 pixels, shared evenly by the main menus;
		  // for example (1080 - 98) / 2 = 491 pixels per slot with two menus.
		  int width = getResources().getDisplayMetrics().widthPixels- 98;
		  if(mainMenuCount != 0 ){
			  popWidth = width/mainMenuCount;
			  session_menu.setVisibility(View.GONE) ;
			  public_menu.setVisibility(View.VISIBLE) ;
		  } else {
			  session_menu.setVisibility(View.VISIBLE) ;
			  public_menu.setVisibility(View.GONE) ;
		  }

		  // A group with one item sends that item's action right away; a group with more items
		  // shows the submenu arrow and opens a popup listing the submenu items.
		  if(mainMenu1.size() == 1){
			  mainMenuImg1.setVisibility(View.GONE) ;
			  menu1.setClickable(true);
			  menu1.setBackgroundDrawable(menuBg_1);
			  menu1.setOnClickListener(new View.OnClickListener() {
				  
				  @Override
				  public void onClick(View arg0) {
					  PublicSrvMenu menu = mainMenu1.get(0) ;
					  menuClickEvent(menu, publicServName) ;
				  }
			  });
		  } else if (mainMenu1.size() >1){
			  Log.e(TAG, "mainMenu1's sunMenu number is :"+mainMenu1.size()) ;
			  mainMenuImg1.setVisibility(View.VISIBLE) ;
			  menu1.setClickable(true);
			  menu1.setBackgroundDrawable(menuBg_1);
			  // changeFlag lives in this listener and starts as false, which makes
			  // hasSubMenuClickEvent show the popup.
			  menu1.setOnClickListener(new View.OnClickListener() {
				  boolean changeFlag = false;
				  @Override
				  public void onClick(View v) {
					  hasSubMenuClickEvent(mainMenu1, publicServName, v,changeFlag,10);
				  }
			  });
		  }
		  
		  if(mainMenu2.size() == 1){
			  mainMenuImg2.setVisibility(View.GONE) ;
			  menu2.setClickable(true);
			  menu2.setBackgroundDrawable(menuBg_2);
			  menu2.setOnClickListener(new View.OnClickListener() {
				  
				  @Override
				  public void onClick(View arg0) {
					  PublicSrvMenu menu = mainMenu2.get(0) ;
					  menuClickEvent(menu, publicServName) ;
				  }
			  });
		  } else if (mainMenu2.size() >1){
			  Log.e(TAG, "mainMenu2's sunMenu number is :"+mainMenu2.size()) ;
			  mainMenuImg2.setVisibility(View.VISIBLE) ;
			  menu2.setClickable(true);
			  menu2.setBackgroundDrawable(menuBg_2);
			  menu2.setOnClickListener(new View.OnClickListener() {
				  boolean changeFlag = false;
				  @Override
				  public void onClick(View v) {
					  hasSubMenuClickEvent(mainMenu2, publicServName, v,changeFlag,20);
				  }
			  });
		  }
		  if(mainMenu3.size() == 1){
			  mainMenuImg3.setVisibility(View.GONE) ;
			  menu3.setClickable(true);
			  menu3.setBackgroundDrawable(menuBg_3);
			  menu3.setOnClickListener(new View.OnClickListener() {
				  
				  @Override
				  public void onClick(View arg0) {
					  PublicSrvMenu menu = mainMenu3.get(0) ;
					  menuClickEvent(menu, publicServName) ;
				  }
			  });
		  } else if (mainMenu3.size() >1){
			  Log.e(TAG, "mainMenu3's sunMenu number is :"+mainMenu3.size()) ;
			  mainMenuImg3.setVisibility(View.VISIBLE) ;
			  menu3.setClickable(true);
			  menu3.setBackgroundDrawable(menuBg_3);
			  menu3.setOnClickListener(new View.OnClickListener() {
				  boolean changeFlag = false;
				  @Override
				  public void onClick(View v) {
					  hasSubMenuClickEvent(mainMenu3, publicServName, v,changeFlag,30);
				  }
			  });
		  }
		  
		  // Leaving by the title back button saves the draft before closing, the same as the back
		  // key.
		  TextView back = (TextView) findViewById(R.id.contactor_back_name) ;
		  back.setOnClickListener(new View.OnClickListener() {
			  @Override
			  public void onClick(View arg0) {
				  saveDraft () ;
				  finish() ;
			  }
		  });
		  
		  /** 点击切换菜单**/
		  Button menu_btn = (Button) findViewById(R.id.menu_btn);
		  // Switches from the account menu bar to the text input bar and closes the image or face
		  // panel if it is open.
		  menu_btn.setOnClickListener(new View.OnClickListener() {
			  
			  @Override
			  public void onClick(View arg0) {
				  InputMethodManager imm = (InputMethodManager) 
							getSystemService(Context.INPUT_METHOD_SERVICE);
				  imm.hideSoftInputFromWindow(sendToMsgContent.getWindowToken() ,0);
				  session_menu.setVisibility(View.VISIBLE) ;
				  public_menu.setVisibility(View.GONE) ;
				  if(showImageBtnOrNot){
					  showImageBtnOrNot = false ;
					  sendImgBg.setVisibility(View.GONE) ;
				  }
			  }
		   });
		  
		  // Switches back from the input bar to the account menu bar, hiding the keyboard and
		  // closing the panel.
		  session_btn.setOnClickListener(new View.OnClickListener() {
			  
			  @Override
			  public void onClick(View arg0) {
				  InputMethodManager imm = (InputMethodManager) 
							getSystemService(Context.INPUT_METHOD_SERVICE);
				  imm.hideSoftInputFromWindow(sendToMsgContent.getWindowToken() ,0);
				  session_menu.setVisibility(View.GONE) ;
				  public_menu.setVisibility(View.VISIBLE) ;
				  if(showImageBtnOrNot){
					  showImageBtnOrNot = false ;
					  sendImgBg.setVisibility(View.GONE) ;
				  }
			  }
		  }); 
		
		
		 ////*****Unfollow button
		String descs = getIntent().getStringExtra("DESCS");
		String iconPath= getIntent().getStringExtra("ICONPATH");
		String sid = getIntent().getStringExtra("SID");
		String name = getIntent().getStringExtra("NAME");
		Log.e(TAG, "descs:" + descs) ;
		Log.e(TAG, "iconPath:" + iconPath) ;
		Log.e(TAG, "sid:" + sid) ;
		Log.e(TAG, "name:" + name) ;
		ImageView btnFollow = (ImageView) findViewById(R.id.unfollow_plus_icon);
		// Opens the follow screen with this account's name, icon, description and id; a RESULT_OK
		// for UNFOLLOW_PUBLIC_SERVER_CALLBACK closes this chat in onActivityResult.
		btnFollow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//跳转到关注页面
	            Intent i = new Intent(ChatPublicServActivity.this , FollowPublicServActivity.class) ;
	            i.putExtra("FOLLOWORNOT",true);
	            i.putExtra("NAME", name);
	            i.putExtra("ICONPATH", iconPath);
	            i.putExtra("DESCS", descs);
	            i.putExtra("SID", sid);
	            
	            startActivityForResult(i,UNFOLLOW_PUBLIC_SERVER_CALLBACK);
			}
		});
		
		/** 发送按钮 **/
		sendToMsg = (Button) findViewById(R.id.send_to) ;
		sendToMsg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				send() ;
			}
		});
		
		sendImg = (Button) findViewById(R.id.send_plus);
		// Works like the face button after the same 200 ms delay, but opens the panel with the
		// face pages hidden so the image options show; a second press hides the faces or closes
		// the panel.
		sendImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(sendToMsgContent.getWindowToken() ,0);
				innerHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if( !showImageBtnOrNot){
							sendImgBg.setVisibility(View.VISIBLE) ;
							showImageBtnOrNot = true ;
							if(faceMainLayout.getVisibility() == View.VISIBLE){
								faceMainLayout.setVisibility(View.GONE);
							}
						} else {
							if(faceMainLayout.getVisibility() == View.VISIBLE){
								faceMainLayout.setVisibility(View.GONE);
							}else{
								showImageBtnOrNot = false ;
								sendImgBg.setVisibility(View.GONE);
							}
						}
					}
				}, 200) ;
			}
		});
		/** 发送图片: 拍照或选择本地图片 **/
		TextView chooseImage = (TextView) findViewById(R.id.want_send_image) ;
		// Item 0 starts the camera with a result, item 1 opens the album screen without a result,
		// so album pictures come back through the EWeixin.JDJT.send_multi_pics broadcast.
		chooseImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CenterMenu cMenu = new CenterMenu(ChatPublicServActivity.this);
				cMenu.setTitle(null);
				cMenu.generateMenu(new String[]{"拍照","选择本地图片"});
				cMenu.setOnItemClickListener(new CenterMenu.OnItemClickListener() {
					@Override
					public void onItemClick(int pos) {
						if( pos == 0){
							takePhoto() ;
						} else if (pos == 1) {
							startDCIM() ;
						}
					}
				});
			}
		});
		
		initPopWindow() ;
		// A stored draft is put back into the box and focused; the keyboard is opened one second
		// later through showKeybroad.
		draft = ChatModule.getInstance().getDraft(sId);
		if (draft != null) {
			sendToMsgContent.setText(draft);
			//有草稿时让输入框获得焦点, 稍后弹出键盘便于继续编辑
			sendToMsgContent.setFocusable(true);
			sendToMsgContent.setFocusableInTouchMode(true);
			sendToMsgContent.requestFocus();
			
			innerHandler.postDelayed(new Runnable() {
						
				@Override
				public void run() {
					showKeybroad();
				}
			}, 1000);
		}
		
	}
	
	/**
	 * toggleSoftInput flips the keyboard between shown and hidden; any exception is ignored so a
	 * failure here does not end the activity.
	 */
	void showKeybroad (){
		try {
			/** 切换显示状态 **/
			((InputMethodManager) context.getSystemService(
								INPUT_METHOD_SERVICE)).toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
		}
	}
	
	void initFaceLayout(){
		List<View> pageContainer = new ArrayList<View>() ;
		GridView basicLayout = null ;
		// Each inner list becomes one ViewPager page: a seven-column grid whose taps go to
		// onItemClick of this activity.
		ArrayList<ArrayList<FaceBean>> mainList = FaceModule.getFaceBeanList(FACE_PAGE_ITEM_SIZE) ;
		for(ArrayList<FaceBean> list : mainList){
			basicLayout = new GridView(context) ;
			basicLayout.setBackgroundColor(0xffffff00);
			FacePageAdaptor pageAdaptor = new FacePageAdaptor(context, list);
			basicLayout.setAdapter(pageAdaptor);
			basicLayout.setOnItemClickListener(this);
			
			basicLayout.setNumColumns(7);
			basicLayout.setBackgroundColor(Color.TRANSPARENT);  
			basicLayout.setHorizontalSpacing(1);  
			basicLayout.setVerticalSpacing(1);  
			basicLayout.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);  
			basicLayout.setCacheColorHint(Color.TRANSPARENT);  
			basicLayout.setPadding(0, 0, 0, 0);
			basicLayout.setSelector(new ColorDrawable(Color.TRANSPARENT)) ;
			basicLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			basicLayout.setGravity(Gravity.CENTER) ;
			
			pageContainer.add(basicLayout) ;
		}
		FaceAdaptor faceAdaptor = new FaceAdaptor(pageContainer) ;
		// The page indicator gets one mark per page and follows the selected page through
		// onPageSelected.
		faceLayout.setAdapter(faceAdaptor) ;
		//设置pagerView监听滑动的时候设置对应的Index位置UI层
		faceLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				faceIndexView.changeImage(arg0) ;
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		faceIndexView.initImage(mainList.size()) ;
		
	}
	private PageIndexView faceIndexView ;
	
	void initPopWindow (){
		LinearLayout contentView = new LinearLayout(this);
		contentView.setOrientation(LinearLayout.VERTICAL);
		contentView.setBackgroundColor(Color.parseColor("#bb000000")) ;
		
		
		// The row height is 50 dp turned into pixels; at 480 dpi that is 50 * 3 = 150. The popup
		// width is the screen width less 250, e.g. 830 on a 1080 wide screen.
		float density = getResources().getDisplayMetrics().densityDpi ;
		int width =  getResources().getDisplayMetrics().widthPixels - 190 - 60;
		int height = (int) (50 * (density/160));
		
		LinearLayout itemTitle = new LinearLayout(this) ;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
		itemTitle.setLayoutParams(lp);
		titleTextView = new TextView(this) ;
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.leftMargin = 25 ;
		llp.gravity= Gravity.CENTER ;
		titleTextView.setLayoutParams(llp);
		titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		titleTextView.setTextColor(Color.parseColor("#ff6600"));
		titleTextView.setGravity(Gravity.CENTER) ;
		itemTitle.addView(titleTextView);
		
		//******************* 复制选项
		
		LinearLayout itemCopyStr = new LinearLayout(this) ;
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
		itemCopyStr.setLayoutParams(lp);
		copyStrButton = new TextView(this) ;
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.leftMargin = 25;
		llp.gravity= Gravity.CENTER ;
		StateListDrawable sureDrawable = new StateListDrawable();
        sureDrawable.addState(new int[] {android.R.attr.state_pressed}, 
                new ColorDrawable(Color.parseColor("#bb000000"))); // press
        sureDrawable.addState(new int[] {}, 
                new ColorDrawable(Color.parseColor("#00000000"))); // normal
        copyStrButton.setBackgroundDrawable(sureDrawable);
		copyStrButton.setLayoutParams(llp);
		copyStrButton.setText("复制消息");
		copyStrButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		copyStrButton.setTextColor(Color.parseColor("#ffffff"));
		copyStrButton.setGravity(Gravity.CENTER) ;
		
		// Copies the held message text as plain text, clears it and closes the popup.
		copyStrButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// 复制聊天条目
				ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData cd = ClipData.newPlainText("label", currentMsgContent); 
				cm.setPrimaryClip(cd) ;
				currentMsgContent = "" ;
				alertWindow.dismiss() ;
			}
		});
		
		itemCopyStr.addView(copyStrButton);
		//****************** 添加控件
		contentView.addView(itemTitle) ;
		
		ImageView line = new ImageView(this) ;
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		line.setLayoutParams(lp);
		line.setBackgroundColor(Color.parseColor("#ff6600"));
		contentView.addView(line) ;
		contentView.addView(itemCopyStr) ;
		
		// A focusable popup with outside touch and a background drawable closes when the user taps
		// outside it or presses back.
		alertWindow = new PopupWindow(contentView, width, LinearLayout.LayoutParams.WRAP_CONTENT,true);
		alertWindow.setFocusable(true);
		alertWindow.setOutsideTouchable(true) ;
		alertWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The session is marked current here and exited in onPause; the pair tells ChatModule
		// which chat is on screen.
		ChatModule.getInstance().setCurrSession(sId);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// The copy popup is closed and the draft saved each time the screen leaves the foreground.
		ChatModule.getInstance().exitCurrSession(sId);
		if (alertWindow.isShowing()) {
			alertWindow.dismiss();
		}
		//草稿保存实现位置--在pause的时候保存草稿(这里是和公众号的聊天窗口)
		saveDraft ();
	}
	
	/**
	 * popwindow 显示多级菜单信息
	 * @param mainMenu 该主菜单及其子菜单
	 * @param publicServName 公众号名称
	 * @param v 被点击的主菜单控件
	 * @param changeFlag 为true时关闭弹窗
	 * @param menuLevel 主菜单自身的level, 不作为子菜单显示
	 */
	private void hasSubMenuClickEvent(final List<PublicSrvMenu> mainMenu,final  String publicServName,View v,boolean changeFlag,final int menuLevel){
		// A new popup is built on each click, holding every item of the group except the main
		// entry whose level equals menuLevel.
		final RightTopPopwindow popwindow = new RightTopPopwindow(ChatPublicServActivity.this,
				popWidth);
		popwindow.setBackGround(getResources().getDrawable(
				R.drawable.under_list_bg));
		popwindow.setItemlineColor(Color.parseColor("#c6c6c6"));
		popwindow.setItemTextColor(Color.parseColor("#353535"));
		
		for (final PublicSrvMenu menu : mainMenu) {
			if (menu.level != menuLevel) {
				Log.e(TAG, "subMenu text: " + menu.showText) ;
				popwindow.addView(0, menu.showText).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								menuClickEvent(menu, publicServName);
								popwindow.disMissPopWindow();
							}
			});
	  }
	}
	 // Yoffset is the distance from the menu's top edge to the bottom of the screen plus 10
	 // pixels; for a 1920 high screen and a top of 1800 it is 130.
	 int[] location = new int[2];
	 v.getLocationOnScreen(location); // 获取当前的坐标
	 int Yoffset = getResources().getDisplayMetrics().heightPixels
							- location[1] + 10;
	 if (!changeFlag) {
		 // Xoffset centers the popup's minimum width over the menu's slot; with left 491, popWidth
		 // 491 and a minimum of 300 it is 491 + 245 - 150 = 586.
		 int Xoffset = location[0] + popWidth / 2 - popwindow.getMinWidth() / 2;
		 popwindow.showAtLocation(v, Xoffset, Yoffset);
	 } else {
		 popwindow.disMissPopWindow();
	 }
  }

	private void menuClickEvent(final PublicSrvMenu menu,String publicServName){
		ActionStats act = new ActionStats(ActionStats.SceneType.PUB, ActionStats.SceneAction.MENU, sId, "") ;
		StatsManager.writeActionStats(act);
		// A URL item opens menu.value in the web runtime under the account's appId, or the default
		// app id when that is null or empty.
		if (menu.type == PublicSrvMenu.MENU_TYPE_URL) {
			PublicSrv publicSrv = PublicServerModule.getInstance().getPublicSrvByName(publicServName);
			String appId = publicSrv.appId;
			if (publicSrv.appId == null || publicSrv.appId.equals("")) {			
				appId = PreDefineApp.getDefaultAppID();
			}
			Was.getInstance().loadAppUrl(appId, menu.value);
		} else if (menu.type == PublicSrvMenu.MENU_TYPE_COMMOND) {
			// A command item is sent only while the command connection is up; otherwise a toast is
			// shown and nothing is sent.
			CommunicatorManagerInterface.ConnState state = CommunicatorManager.getInstance().getCmdConnectState() ;
			if (state != CommunicatorManagerInterface.ConnState.CONNECT) {
				//连接不可用
				CustemToast.showToast(this, "网络连接不可用，请稍后再试");
			} else {
				WaittingDialog.initWaittingDialog(context, "获取中...");
				// The send blocks, so it runs on its own thread; its result goes back to
				// innerHandler as SEND_MENU_CMD, which closes the waiting dialog.
				new Thread(new Runnable() {
					public void run() {
						Log.e(TAG, "start send MenuCmd");
						int result = PublicServerModule.getInstance().sendPublicSrvCmd(sId, menu.value , PublicSrvMenu.MENU_TYPE_COMMOND);
						Log.e(TAG, "end send MenuCmd");
						/** CMD的返回需要更新界面数据内容 **/
						Message msg = innerHandler.obtainMessage();
						msg.what = SEND_MENU_CMD;
						msg.arg1 = result;
						innerHandler.sendMessage(msg);
					}
				}).start();
			}
		}
	}
    /** 相机调用 **/
    private void takePhoto(){
    	// The camera writes straight to the file named by PATH, which gets a date and time stamp
    	// so each capture gets its own file name.
    	Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    	String datePattern = "yyyyMMdd_kkmmss";
        CharSequence timestamp = DateFormat.format(datePattern, Calendar.getInstance(Locale.CHINA));
        PATH = Environment.getExternalStorageDirectory()+"/DCIM/"+timestamp+".jpg";
    	Uri imageUri = Uri.fromFile(new File(PATH));
    	intent.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);
    	startActivityForResult(intent, CAMERA_TAKE);
    }
    /**
     * 打开本地相册选择图片
     */
    private void startDCIM () {
    	Intent intent = new Intent(this,ShowAlbumActivity.class);
    	startActivity(intent);
    }
    
    
    private void send() {
		final String contString = sendToMsgContent.getText().toString();
		// Empty input only shows a toast; any other text is sent as a text message.
		if (contString.length() > 0) {
			final ChatSessionMessage message = new ChatSessionMessage();
			message.msg_type = ChatSessionMessage.MSG_TYPE_SEND;
			message.content = contString;
			message.content_type = 1; // 非空的话，都是文本消息
			message.dividerTime = -1;
			message.status = ChatModule.CHAT_MSG_STATUS_NOT_SEND;
			message.local_time = System.currentTimeMillis();
			message.server_time = 0;// 因为没有，先给默认值0吧
			message.senderID = sId;// 如果是自己发送的，senderID就是当前的sessionID
			message.temp1 = "";
			message.ver = "0";
			// The id from generateMsgId links this local row to the stored message, so later
			// handler messages can replace the row by msgID.
			final int msgId = ChatModule.getInstance().generateMsgId(sId, message);
			message.msgID = msgId;
			// The row is shown at once with status not sent, before any network work starts.
			chatData.add(message);
			adapter.notifyDataSetChanged();
			chatList.setSelection(chatData.size() - 1);
			// sendChatMsg runs on a worker thread so the main thread does not wait on the network.
			new Thread(new Runnable() {
				@Override
				public void run() {
					ChatModule.getInstance().sendChatMsg(sId, ChatModule.PTYPE_PUBLIC, 1, contString, msgId);
				}
			}).start();
			// Clearing the box also makes the TextWatcher swap the send button back to the plus
			// button.
			sendToMsgContent.setText("");
		} else {
			CustemToast.showToast(this, "  不能输入空内容  ");
		}
	}
	
    private void refreshAllData() {
    	// Reloads as many of the newest messages as are loaded now, so history paged in by
    	// onRefresh stays in the list.
    	chatData = ChatModule.getInstance().getChatMsg(sId,0,chatData.size());
    	adapter.setMessages(chatData);
    	adapter.notifyDataSetChanged() ;
		// The direct notify is followed by a second one through the handler on a later pass of the
		// main looper.
		innerHandler.sendEmptyMessage(REFREASH_ADAPTER);
	}
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored; an OK from the follow screen closes this chat, and any
		// other OK result is handled as an image to send.
		if (resultCode == RESULT_OK) {
			if(UNFOLLOW_PUBLIC_SERVER_CALLBACK == requestCode){
				finish() ;
			}else{
				// The image message is set up like a text one but with content_type 3; content is
				// filled in with the file path by the branch below.
				final ChatSessionMessage message = new ChatSessionMessage(); 
				message.msg_type = ChatSessionMessage.MSG_TYPE_SEND; 		 //0:离线消息（什么都不会做） 1：发送、2：接收
			    message.content_type = 3; 	//1:表示文本 2：语音 3：图片
			    message.dividerTime = -1;
			    message.status = ChatModule.CHAT_MSG_STATUS_NOT_SEND;					//  消息的发送状态  -- 未收到服务器的响应都应该是等待中
			    message.content = "";
			    message.local_time = System.currentTimeMillis();
			    message.server_time = 0; //因为没有，先给默认值0吧
			    message.senderID = sId; //如果是自己发送的，senderID就是当前的sessionID
			    message.temp1 = "";
			    message.ver = "0";
		        final int msgId = ChatModule.getInstance().generateMsgId(sId, message) ;
			    message.msgID =  msgId ;
			    
			    if(requestCode == CAMERA_SELECT){
			    	try {
			    		ContentResolver resolver = getContentResolver();
			    		Uri originalUri = data.getData(); 
			    		//点击确定后返回的图片Uri 
			    		String[] proj = {MediaStore.Images.Media.DATA};
			    		//获得用户选择的图片的索引值
			    		cursor = resolver.query(originalUri, proj, null, null, null);
			    		//将光标移至开头 ，这个很重要，不小心很容易引起越界
			    		cursor.moveToFirst();
			    		//最后根据索引值获取图片路径
			    		int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			    		// The path is read from the MediaStore DATA column of the first row of the
			    		// returned uri; any exception in this branch is logged and the send is
			    		// skipped.
			    		String picPath = cursor.getString(column_index);
			    		final String finalPath = picPath ;
			    		message.content = picPath; 
			    		
			    		Log.e(TAG, "selected image absolute file path >> "+picPath);
			    		new Thread(){
			    			public void run() {
			    				int[] result = ChatModule.getInstance().sendChatMsg(sId,ChatModule.PTYPE_PUBLIC,3,finalPath,msgId) ;
			    				// Unless ChatModule returns ZOMBIE_MSG in the first slot,
			    				// SINGLE_REFRESH with this msgID makes the handler reload the row.
			    				if(result[0] != ChatModule.ZOMBIE_MSG){
			    					Message message = innerHandler.obtainMessage() ;
								message.arg1 = msgId ;
								message.what = SINGLE_REFRESH ;
								innerHandler.sendMessage(message);
			    				}
			    			};
			    		}.start() ;
			       } catch (Exception e) {
			    	  Log.e(TAG, e.getMessage());
			       }
			    }else if( requestCode == CAMERA_TAKE){
			    	// PATH is copied to a local because it is reset a few lines below while the
			    	// worker thread may still be using the path.
			    	String tPath = PATH;
			    	message.content = tPath ;
			    	// The photo is turned upright on disk before it is copied and sent, so the
			    	// gallery copy and the upload both get the rotated picture.
			    	rotateBitmap(PATH) ;
			    	
			    	//copy the image taken to DCIM/gemdale
			    	String targetFile = Environment.getExternalStorageDirectory() + "/DCIM/gemdale/"+System.currentTimeMillis()+".jpg";
			    	try {
			    		// A copy of the photo goes into DCIM/gemdale under a millisecond name, and
			    		// the media scanner broadcast makes it show in the gallery; a failed copy
			    		// is only logged.
			    		FileUtil.checkAndCreateDirs(Environment.getExternalStorageDirectory() + "/DCIM/gemdale/");
			    		FileUtil.copyFile(tPath, targetFile);
			    		Uri localUri = Uri.fromFile(new File(targetFile));
			    	    Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);  
			    	    sendBroadcast(localIntent);  
					} catch (IOException e) {
						e.printStackTrace();
					}
			    	
			    	new Thread(){
			    		public void run() {
			    			int[] result = ChatModule.getInstance().sendChatMsg(sId,ChatModule.PTYPE_PUBLIC,3,tPath,msgId);
						if(result[0] != ChatModule.ZOMBIE_MSG){
							Message message = innerHandler.obtainMessage() ;
							message.arg1 = msgId ;
							message.what = SINGLE_REFRESH ;
							innerHandler.sendMessage(message);
						}
					};
				}.start() ;
				// Resets PATH to the folder so the next takePhoto builds a fresh file name.
				PATH=Environment.getExternalStorageDirectory()+"/DCIM/";
			}
			 // Both image branches reach here, so the new row is shown and scrolled to even while
			 // the upload is still running.
			 chatData.add(message);
			 adapter.notifyDataSetChanged();
			 chatList.setSelection(chatData.size()-1);//跳转到最后
			}				 
		}
	}
	
	/**
	 * Rotates the image file in place to match its EXIF orientation. Only 90, 180 and 270 degree
	 * tags cause work; a normal or unknown tag, or an EXIF read failure, leaves the file alone.
	 */
	private void rotateBitmap(String paramPath){
		int digree = 0;  
        ExifInterface exif = null;  
         try {  
                  exif = new ExifInterface(paramPath);  
                 } catch (Exception e) {  
        	 Log.e(TAG,"",e);
             }  
        if (exif != null) {  
        	// if read exif failed, the value will be null
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);  
            switch (ori) {  
            case ExifInterface.ORIENTATION_ROTATE_90:  
                digree = 90;  
                    break;  
            case ExifInterface.ORIENTATION_ROTATE_180:  
                digree = 180;  
                break;  
            case ExifInterface.ORIENTATION_ROTATE_270:  
                digree = 270;  
                break;  
            default:
            	break;
            	} 
        }
        if(digree != 0){
        	// The image is read through ChatModule.getScaledBitmap and decoded, then rotated with
        	// a matrix; the source bitmap is recycled once the rotated copy exists.
        	byte[] bitmapArr = ChatModule.getInstance().getScaledBitmap(paramPath, 400, 0);
        	Bitmap bitmap= BitmapFactory.decodeByteArray(bitmapArr, 0, bitmapArr.length);
        	Matrix m = new Matrix();  
        	m.postRotate(digree);  
        	Bitmap bitmap1= Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),m, true);  
        	if(bitmap!=null)
        		bitmap.recycle();
        	// The rotated bitmap is written as PNG bytes into a time-stamped file under DCIM/temp,
        	// which is then copied over the original path so callers keep using that path.
        	ByteArrayOutputStream baos = new ByteArrayOutputStream();
        	bitmap1.compress(Bitmap.CompressFormat.PNG, 100, baos);  
        	InputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        	String datePattern = "yyyyMMdd_hhmmss";
            CharSequence timestamp = DateFormat.format(datePattern, Calendar.getInstance(Locale.CHINA));
            String tempPath = Environment.getExternalStorageDirectory()+"/DCIM/temp/"+timestamp+".jpg";
            File tempDir = new File(Environment.getExternalStorageDirectory()+"/DCIM/temp/");
			if (!tempDir.exists()) {
				tempDir.mkdirs();
			}
            try {
				FileUtil.saveStream2File(isBm,tempPath);
				File f = new File(paramPath);
	        	if(!f.exists())
	        	{
	        		f.delete();
	        	}
				FileUtil.copyFile(tempPath,paramPath);
			} catch (IOException e) {
				e.printStackTrace();
			}finally {
				FileUtil.closeOutputStream(baos);
				FileUtil.closeInputStream(isBm);
			}
        }
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open image or face panel; only when it is closed does it leave the
		// screen.
		if(showImageBtnOrNot){
			sendImgBg.setVisibility(View.GONE) ;
			showImageBtnOrNot = false ;
		}else{
			super.onBackPressed() ;
		}
	}

	@Override
	public void onRefresh() {
		//初次聊天时没有更早的记录可加载
		if (!isFirstChat) {
			// Loads up to INCREASE_SIZE messages older than lastMsgID and puts them in front of
			// the current ones in a new list given to the adapter.
			List<ChatSessionMessage> addList = ChatModule.getInstance().getChatMsg(sId, lastMsgID, INCREASE_SIZE);
			if(  addList.size() != 0 ){
				List<ChatSessionMessage> newList = new ArrayList<ChatSessionMessage>() ;								
				newList.addAll(addList) ;
				newList.addAll(chatData) ;
				chatData = newList ;
				adapter.setMessages(chatData);
				adapter.notifyDataSetChanged() ;
				// The selection keeps the previously top message near its old spot: with 10 loaded
				// and 4 older added it selects 1 + 4 = 5; when a full page of 10 comes back it
				// selects 11.
				if(chatData.size() > INCREASE_SIZE){
					if(addList.size() < INCREASE_SIZE){
						chatList.setSelection(1+addList.size());
					}else {
						chatList.setSelection(1+INCREASE_SIZE);
					}
				}
				
				// The oldest msgID moves back so the next pull-down continues from the new first
				// row.
				lastMsgID = chatData.get(0).msgID ;
			}
		}
	}
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// consume stays false on every path, so the list and its parent still get the touch; an
		// open panel is closed on ACTION_DOWN and the keyboard is hidden each time.
		boolean consume = false;
		if (showImageBtnOrNot && event.getAction() == MotionEvent.ACTION_DOWN) {
			sendImgBg.setVisibility(View.GONE);
			showImageBtnOrNot = false;
			consume = false;
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(sendToMsgContent.getWindowToken(), 0);
		/** 不消费事件, 列表继续处理自身的触摸 **/
		return consume;
	}

	@Override
	public boolean onDown(MotionEvent event) {
		// On a down gesture the panel is closed and the keyboard hidden; returning true lets the
		// detector go on with the gesture.
		sendImgBg.setVisibility(View.GONE);
		showImageBtnOrNot = false;
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(sendToMsgContent.getWindowToken(),0);
		return true;
	}

	@Override
	public void onLoadMore() {
	}
	
	  /**
	   * Thresholds for onFling: a move of more than 20 pixels in Y, and any vertical speed above
	   * 0.
	   */
	  private int verticalMinDistance = 20;  
	  private int minVelocity      = 0;
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean consume = false;
		// Only a downward fling closes the panel and is consumed; an upward fling returns false
		// and leaves the panel as it is.
		if (e1.getY() - e2.getY() > verticalMinDistance
				&& Math.abs(velocityY) > minVelocity) {
			// top
			consume = false ;
		} else if (e2.getY() - e1.getY() > verticalMinDistance
				&& Math.abs(velocityY) > minVelocity) {
			// bottom
			sendImgBg.setVisibility(View.GONE);
			showImageBtnOrNot = false ;
			consume = true ;
		} 
		return consume;
	}

	@Override
	public void onLongPress(MotionEvent event) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		
		return false;
	}

	@Override
	public void onShowPress(MotionEvent event) {
		
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		return false ;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The grid cell's tag holds the face code as an Integer; a cell without a tag is ignored.
		if(view.getTag() == null){
			Log.e(TAG, "faceHexInt >> null");
			return ; 
		}
		
		Integer faceHexInt = (Integer) view.getTag() ;
		Log.e(TAG, "faceHexInt >> " + Integer.toHexString(faceHexInt)) ;          	
		// 9999 is the delete key and removes the last item from the input box; any other value is
		// used as a Unicode code point.
		if(faceHexInt == 9999){
			//删除键
			FaceModule.deleteLastCharItem(sendToMsgContent);
			
		}else{
			//Character.toChars()可处理大于0xffff的码点
			String faceSymbol = new String(Character.toChars(faceHexInt)) ;  
			
			// The symbol is put in at the cursor, the whole text is rendered again through
			// FaceModule, and the cursor is moved past the symbol.
			String content = sendToMsgContent.getText().toString() ;
			int index = FaceModule.getCursorIndex(sendToMsgContent) ;
			
			sendToMsgContent.setText(FaceModule.convertStringNew(context, FaceModule.insertContentAtIndex(content, faceSymbol, index))) ;
			// The cursor moves by the symbol's length in chars, so a code point above 0xFFFF,
			// which is two chars, moves it by two.
			FaceModule.moveCursorToIndex(sendToMsgContent, index, faceSymbol.length());
		}
	}

	/**
	 * Pairs a generated msgID with its file path so the worker thread in InnerReceiver can send
	 * each picture and report it by id.
	 */
	class TempTask {
		public int msgId ;
		public String path;
	}
	
	   /**
	    * Runs on the main thread and only turns broadcasts into innerHandler messages; session
	    * change, image complete and picture-text change are acted on only when their session id
	    * matches sId.
	    */
	   public class InnerReceiver  extends BroadcastReceiver{
	    	@Override
	    	public void onReceive(Context context, Intent intent) {
	    		Log.e(TAG, "onReceive(Action="+intent.getAction()+")");
	    		// A missing messageID extra gives 0; sId is compared first, so a null session id
	    		// from the intent is not a match.
	    		if (intent.getAction().equals("eweixin.sessionContentChange")) {
	    			String sessionID = intent.getStringExtra("eweixin.sessionContentChange.sessionID");
	    			if(sId.equals(sessionID)){
		    			int msgID = intent.getIntExtra("eweixin.sessionContentChange.messageID",0);
		    			
		    			Message msg = innerHandler.obtainMessage();
		    			Bundle bundle = new Bundle();
		    			bundle.putString("SESSIONID", sessionID);
		    			bundle.putInt("MSGID", msgID);
		    			msg.what = CHAT_MESSAGE_CAHNGE;
		    			msg.setData(bundle);
		    			innerHandler.sendMessage(msg);
	    			}
	    		} else if(intent.getAction().equals("eweixin.contactorIconChange")){
	    			String userId = intent.getStringExtra("eweixin.contactorIconChange.contactorID");
	    			
	    			// The icon change is not filtered by session; every such broadcast makes the
	    			// handler reload all loaded messages.
	    			Message msg = innerHandler.obtainMessage();
	    			msg.what = CONTACTOR_ICON_CALLBACK;
	    			msg.obj = userId;
	    			innerHandler.sendMessage(msg);
	    		} else if (intent.getAction().equals("eweixin.messageImageComplete")) {
	    			Message msg = innerHandler.obtainMessage() ;
	    			msg.what = MESSAGE_IMAGE_COMPLETE ;
	    			String sessionID = intent.getStringExtra("eweixin.messageImageComplete.sessionID");
	    			if(sId.equals(sessionID)){
	    				int msgID = intent.getIntExtra("eweixin.messageImageComplete.messageID",0);
	    				Bundle bundle = new Bundle();
		    			bundle.putString("SESSIONID", sessionID);
		    			bundle.putInt("MSGID", msgID);
		    			msg.setData(bundle);
		    			innerHandler.sendMessage(msg);
	    			}
	    		} else if (intent.getAction().equals("eweixin.textPicChange")) {
	    			Message msg = innerHandler.obtainMessage() ;
	    			msg.what = MESSAGE_PIC_TEXT_COMPLETE ;
	    			String sessionID = intent.getStringExtra("eweixin.textPicChange.sessionID");
	    			// The hybridID is added to the bundle as HYBIRDID; the handler only reads
	    			// SESSIONID and MSGID from it.
	    			if(sId.equals(sessionID)){
	    				//当前会话的图文变更，更新界面
	    				int msgID = intent.getIntExtra("eweixin.textPicChange.msgID",0);
	    				String hybridID = intent.getStringExtra("eweixin.textPicChange.hybridID");
	    				Bundle bundle = new Bundle();
		    			bundle.putString("SESSIONID", sessionID);
		    			bundle.putInt("MSGID", msgID);
		    			bundle.putString("HYBIRDID", hybridID);
		    			msg.setData(bundle);
		    			innerHandler.sendMessage(msg);
	    			}
	    		} else if (intent.getAction().equals("EWeixin.JDJT.send_multi_pics")) {
					ArrayList<String> arrayList = intent.getStringArrayListExtra("EWeixin.JDJT.send_multi_pics");
	    			// A missing or empty list only shows a toast; paths that are null or that
	    			// isAppPrivateFile reports as private to the app are skipped.
	    			if (arrayList == null||arrayList.size() == 0){
	    				CustemToast.showToast(context, "图片数组为空或size为0");
	    				return ;
	    			}
	    			final ArrayList<TempTask> asyncTaskList = new ArrayList<TempTask>() ;
	    			for(String path : arrayList){
	    				if (path == null || EWeixinChatSessionActivity.isAppPrivateFile(ChatPublicServActivity.this, path)) {
	    					continue;
	    				}
	    				//发生在主线程的刷新信息
	    				final ChatSessionMessage message = new ChatSessionMessage(); 
		    			message.msg_type = ChatSessionMessage.MSG_TYPE_SEND; 		 //0:离线消息（什么都不会做） 1：发送、2：接收
					    message.content_type = 3; 	//1:表示文本 2：语音 3：图片
					    message.dividerTime = -1;
					    message.status = ChatModule.CHAT_MSG_STATUS_NOT_SEND;					//  消息的发送状态  -- 未收到服务器的响应都应该是等待中
					    message.content = "";
					    message.local_time = System.currentTimeMillis();
					    message.server_time = 0; //因为没有，先给默认值0吧
					    message.senderID = sId; //如果是自己发送的，senderID就是当前的sessionID
					    message.temp1 = "";
					    message.ver = "0";
					    final int msgId = ChatModule.getInstance().generateMsgId(sId, message) ;
						message.msgID =  msgId ;
						message.content = path ;
						TempTask task = new TempTask() ;
						task.msgId = msgId ;
						task.path = path ;
						asyncTaskList.add(task) ;
						// Every picture gets its row on the main thread before any upload starts,
						// so the rows appear in the order of the list.
						chatData.add(message);
						adapter.notifyDataSetChanged() ;
						chatList.setSelection(chatData.size()-1);//跳转到最后
					}
              //子线程做事情
			  new Thread() {
			  	public void run() {
			  		// The pictures are sent one by one on a single thread; each has its own try
			  		// block, so a failure is logged and the next picture is still sent.
			  		for(TempTask task : asyncTaskList){
			  			try {
			  				Log.e(TAG, "selected image absolute file path >> "+task.path);
			  				int[] result = ChatModule.getInstance().sendChatMsg(sId,ChatModule.PTYPE_PUBLIC,3,task.path,task.msgId) ;
			  				if(result[0] != ChatModule.ZOMBIE_MSG){
			  					Message message = innerHandler.obtainMessage() ;
			  					message.arg1 = task.msgId ;
			  					message.what = SINGLE_REFRESH ;
			  					innerHandler.sendMessage(message);
			  				}
			  			} catch (Exception e) {
			  				Log.e(TAG, e.getMessage());
			  			}
			  		}
			  	};
			  }.start() ;
	    	}
	    	}
	    }
	   

}
