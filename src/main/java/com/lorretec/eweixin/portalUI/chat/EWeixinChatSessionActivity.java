/*
 * Runs a one-to-one chat screen for the session ID passed in the intent: it shows the stored
 * messages, pages older ones in on pull-to-refresh, and lets the user send text, emoji, photos,
 * picked images and voice clips. Each outgoing message follows the same path: it is built locally
 * with NOT_SEND status, given an id by ChatModule.generateMsgId, appended to chatData (the list
 * the adapter also holds) and shown at once, then sent on a background thread. For images and
 * voice, a result other than ZOMBIE_MSG posts SINGLE_REFRESH to innerHandler, which reloads that
 * row by id. Broadcasts reach InnerReceiver, which hands them to innerHandler so every list change
 * runs on the main thread. initUI must finish before onResume and onPause run, because they use
 * sessionID, alertWindow and the input box it sets up.
 */
package com.lorretec.eweixin.portalUI.chat;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorretec.common.util.AndroidUtil;
import com.lorretec.common.util.FileUtil;
import com.lorretec.evterel.engine.broadcast.BroadcastSender;
import com.lorretec.evterel.engine.modal.user.UserManager;
import com.lorretec.evterel.engine.stats.ActionStats;
import com.lorretec.evterel.engine.stats.ActionStats.SceneAction;
import com.lorretec.evterel.engine.stats.ActionStats.SceneType;
import com.lorretec.evterel.engine.stats.StatsManager;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portal.chat.ChatDAO;
import com.lorretec.eweixin.portal.chat.ChatModule;
import com.lorretec.eweixin.portal.chat.ChatSessionMessage;
import com.lorretec.eweixin.portal.chat.FaceBean;
import com.lorretec.eweixin.portal.chat.FaceModule;
import com.lorretec.eweixin.portal.contact.ContactorDeptModule;
import com.lorretec.eweixin.portal.contact.vo.ContactorInfo;
import com.lorretec.eweixin.portalUI.base.EWeixinManagedActivity;
import com.lorretec.eweixin.portalUI.chat.SoundPlayer.OnSoundPlayStateCallBack;
import com.lorretec.eweixin.portalUI.group.AddFriendGroupActivity;
import com.lorretec.eweixin.portalUI.main.ios7style.PageIndexView;
import com.lorretec.eweixin.portalUI.main.xlist.XListView;
import com.lorretec.eweixin.portalUI.main.xlist.XListView.IXListViewListener;
import com.lorretec.eweixin.portalUI.utils.CenterMenu;
import com.lorretec.eweixin.portalUI.utils.CustemToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.bither.util.NativeUtil;

/**
 * 聊天详情页面
 */
public class EWeixinChatSessionActivity extends EWeixinManagedActivity implements OnTouchListener, IXListViewListener, SensorEventListener, OnItemClickListener {
	private static final String TAG = "EWeixinChatSessionActivity";

	/**
	 * Values of flag: NOT_RECORD means no finger is holding the record button; RECORDING means a
	 * clip is being written.
	 */
	public static final int ACTION_NOT_RECORD = 1;// 未录音
	public static final int ACTION_RECORDING = 2;// 录音中

	/**
	 * Request codes that onActivityResult branches on to decide where the image path comes from.
	 */
	private static final int CAMERA_TAKE = 1;// 拍照
	private static final int CAMERA_SELECT = 2;// 选择本地图片

	/**
	 * The recording thread shows a countdown from second 55 (60 - 5) and auto-sends once second 60
	 * is reached.
	 */
	private static final int MAX_VOICE_LENGTH = 60;// 语音最大时长(秒)

	// 往前刷新的MSG 数量
	public static int INCREASE_SIZE = 10;
	/**
	 * Passed to FaceModule.getFaceBeanList as the number of faces per page; each page is shown as
	 * a 7-column grid.
	 */
	public static int FACE_PAGE_ITEM_SIZE = 20;

	/**
	 * Milliseconds between amplitude polls made by mPollTask while recording.
	 */
	private static final int POLL_INTERVAL = 200;

	/**
	 * Registered in onCreate for six actions and unregistered in onDestroy.
	 */
	private InnerReceiver receiver;
	/**
	 * Obtained in onCreate; this activity is registered as the proximity listener only between
	 * onResume and onPause.
	 */
	private SensorManager mSensorManager;// 管理器
	private Sensor earPhoneSensor;// 距离传感器

	Context context;
	
	private XListView chatList;

	private TextView friendName;

	private EditText sendToMsgContent; // 用户输入的聊天信息

	private ChatSessionAdapter adapter;
	/**
	 * Messages in display order with the oldest at index 0; new ones are appended at the end and
	 * older pages are prepended. onRefresh and CHAT_BIG_MESSAGE_CHANGE replace the list, so they
	 * must also pass it to adapter.setMessages.
	 */
	private List<ChatSessionMessage> chatData;
	/**
	 * A what code handled in innerHandler by stopping the list's refresh animation; it must differ
	 * from the other what codes.
	 */
	private final int LOADTWENTYMSG = 7; // 刷新一组消息记录
	/**
	 * msgID of chatData.get(0), used as the paging cursor so that onRefresh asks for messages
	 * before it.
	 */
	private int lastMsgID = 0; // 当前聊天记录中最早一条记录的msgId
	/**
	 * Set only when the first load returns nothing; while it is true, onRefresh loads nothing.
	 */
	private boolean isFirstChat = false; // 标志，否这第一次进入改聊天对话
	Cursor cursor = null;// 选择图片的cursor
	/**
	 * Mirrors whether the bottom panel sendImgBg is visible; every place that shows or hides the
	 * panel updates this flag too, and the back key and list touches check it first.
	 */
	private boolean showImageBtnOrNot = false; // 是否显示发送图片按钮
	/**
	 * Also read by the recording thread, whose loop ends once this goes back to ACTION_NOT_RECORD.
	 */
	private int flag = ACTION_NOT_RECORD; // 语音滑动过程中的状态标志，ACTION_NOT_RECORD 为手指未按住状态，ACTION_RECORDING 为手指按住状态
	private boolean isVoiceMode = false; // 切换语音和文字按钮的标志
	/**
	 * Full display height in pixels; a finger above three quarters of it counts as sliding up to
	 * cancel. For example, 1920 gives a line at 1440.
	 */
	private int screenHeight; // 屏幕高度
	private LinearLayout del_re; // 语音录制界面
	private LinearLayout voice_rcd_hint_rcding; // 录制状态框
	private LinearLayout voice_rcd_hint_loading; // 准备录制状态框
	private LinearLayout voice_rcd_hint_tooshort; // 录制时间太短状态框
	private LinearLayout mode_mask;// 距离监听的遮罩层
	private SoundMeter soundMeter; // SoundMeter实例
	private View rcChat_popup; // 语音录制的动画显示界面
	private LinearLayout voice_icon;
	private ImageView volume; // 音频图标
	private TextView recordButton;// 录音按钮
	private ImageView faceBtn;// 表情图标
	private ViewPager faceLayout;// 表情滑动容器
	private PageIndexView faceIndexView;// 表情页数指示
	private LinearLayout faceMainLayout;// 表情滑动容器主要布局

	private TextView timeHint;// 录音计时提示
	/**
	 * The difference divided by 1000 and truncated gives whole seconds, stored in the voice
	 * message's temp1.
	 */
	private long startVoiceT, endVoiceT;// 开始和结束语音时间
	/**
	 * Set by the recording thread at the time limit. While it is true, onTouchEvent skips voice
	 * handling, and the next ACTION_UP clears it.
	 */
	private boolean timeMax = false;// 是否大于最大时间
	/**
	 * File name only, turned into a full path with ChatModule.getVoiceRealPath each time it is
	 * needed.
	 */
	private String voiceName;// 语音文件名
	/**
	 * Stops the delayed "recording" hint from replacing the "too short" hint during the 500 ms it
	 * is shown.
	 */
	private boolean isShort = false;// 时间太短提示
	private SoundPlayer mPlayer;

	/**
	 * Main-thread handler for recording UI delays and amplitude polling, kept apart from
	 * innerHandler so stop() can cancel polls without touching chat messages.
	 */
	private Handler mHandler = new Handler();

	private FrameLayout sendImgBg;
	ImageView addGroupChat;// 增加群聊
	TextView titleTextView;
	TextView copyStrButton;
	private Button sendImg; // 添加图片
	private Button sendToMsg; // 发送文字消息
	private Button changeType; // 切换文字和语音按钮
	/**
	 * Built in initPopWindow and shown on a long press of a text message; it holds the sender name
	 * and a copy item.
	 */
	PopupWindow alertWindow;
	/**
	 * Text of the long-pressed message, set before the popup opens and cleared after copying.
	 */
	String currentMsgContent;
	/**
	 * Kept in a field so onDestroy can detach it and drop the reference.
	 */
	private OnGlobalLayoutListener globalLayoutListener = null;// 底部面板布局监听器

	// 拍照时使用的图片名(包括路径)
	public static String PATH = Environment.getExternalStorageDirectory() + "/DCIM/";

	/**
	 * What codes for innerHandler, set by InnerReceiver, the send threads and the recording
	 * thread; each value must be unique.
	 */
	private final int CONTACTOR_ICON_CALLBACK = 0;// 头像更新返回
	private final int CHAT_MESSAGE_CAHNGE = 1;// 聊天记录改变
	private final int CHAT_NOT_FRIENDS = 2;// 向非好友发消息发送失败
	private final int CHAT_BIG_MESSAGE_CHANGE = 3;// 聊天后台批量信息到达
	private final int CHANGE_HINT_MSG = 4;// 更改时间提醒显示类容
	private final int TIMES_UP_SEND = 5;// 时间到了，自动发送录音
	private final int MESSAGE_IMAGE_COMPLETE = 6;// 图片发送完毕
	private final int REFREASH_ADAPTER = 99;// 刷新列表
	private final int SINGLE_REFRESH = 991;// 单条记录刷新

	/**
	 * Read from the intent in initUI; used as the peer ID and as the session key for every
	 * ChatModule call.
	 */
	private String sessionID; // sessionID

	/**
	 * Draft loaded when the screen opens; saveDraft compares the box against it to skip writes
	 * that change nothing.
	 */
	String draft;// 草稿
	
	/**
	 * Sets up services and the sensor, registers the receiver, builds the UI, then records an
	 * enter event and uploads stats one second later through innerHandler.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_session);

		context = this;
		// Needed by the proximity handler and by onDestroy, which resets the audio mode.
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		
		// 下面设置传感器
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		earPhoneSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

		WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = mWindowManager.getDefaultDisplay();
		// Uses the pixel height of the default display; onTouchEvent uses it for the cancel
		// threshold.
		screenHeight = display.getHeight();
		
		// The six actions cover new or changed messages, icon changes, finished image messages, a
		// full data clear, bulk arrivals and a multi-image send request; the clear action has no
		// branch in onReceive.
		receiver = new InnerReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("eweixin.sessionContentChange");
		filter.addAction("eweixin.contactorIconChange");
		filter.addAction("eweixin.messageImageComplete");
		filter.addAction("evteRel.allUserDataClear");
		filter.addAction("EWeixin.JDJT.sessionDataBigChange");
		filter.addAction("EWeixin.JDJT.send_multi_pics");
		AndroidUtil.registerInnerReceiver(this, receiver, filter);

		initUI();

		ActionStats s = new ActionStats(SceneType.P2P, SceneAction.ENTER, "", "");
		StatsManager.writeActionStats(s);
		
		innerHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				StatsManager.uploadStatsFile();
			}
		}, 1000);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ChatModule.getInstance().setCurrSession(sessionID);
		mSensorManager.registerListener(this, earPhoneSensor, SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ChatModule.getInstance().exitCurrSession(sessionID);
		mSensorManager.unregisterListener(this);
		if (alertWindow.isShowing()) {
			alertWindow.dismiss();
		}
		saveDraft();// 暂存草稿消息
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		Log.e(TAG, "this" + this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
			saveDraft();// 暂存草稿消息

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Stops a recording still in progress so the meter and poll task end, then releases the
	 * receiver, the adapter, the layout listener and the image cursor. The audio mode goes back to
	 * normal because the proximity handler may have left it in call mode.
	 */
	protected void onDestroy() {
		super.onDestroy();
		Log.e(TAG, "onDestroy()");
		if (flag == ACTION_RECORDING) {
			stop();
			flag = ACTION_NOT_RECORD;
		}
		if (receiver != null)
			this.unregisterReceiver(receiver);

		if (adapter != null)
			adapter.release();

		if (globalLayoutListener != null) {
			sendToMsgContent.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
			globalLayoutListener = null;
		}
		if (cursor != null) {// 关闭cursor
			cursor.close();
			cursor = null;
		}
		audioManager.setMode(AudioManager.MODE_NORMAL);
	}

	/**
	 * Writes the box text as the draft unless nothing changed. For example, with no stored draft
	 * and an empty box it returns; with draft "hi" and an empty box it saves "", which replaces
	 * the old draft with an empty one.
	 */
	private void saveDraft() {
		String draftContent = sendToMsgContent.getText().toString();
		if (draftContent.equals("") && draft == null || (draft != null && draftContent.equals(draft))) {
			return;
		}
		ChatModule.getInstance().saveDraft(sessionID, ChatModule.PTYPE_P2P, draftContent);// 暂存草稿消息
	}

	/**
	 * Reads SESSIONID first, because every later ChatModule call is keyed on it.
	 */
	private void initUI() {
		sessionID = this.getIntent().getStringExtra("SESSIONID");

		ChatModule.getInstance().fixChatSessionMessageStatus(sessionID);// 检测该聊天消息队列是否有错
		addGroupChat = (ImageView) findViewById(R.id.group_chat_detail);
		addGroupChat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EWeixinChatSessionActivity.this, AddFriendGroupActivity.class);
				intent.putExtra("userID", sessionID);
				startActivity(intent);
			}
		});

		// Offset 0 loads the newest INCREASE_SIZE messages; index 0 is the oldest of them, so its
		// msgID becomes the cursor for the next page.
		chatData = ChatModule.getInstance().getChatMsg(sessionID, 0, INCREASE_SIZE);
		if (chatData.size() != 0) {
			ChatSessionMessage lastMsg = chatData.get(0);
			lastMsgID = lastMsg.msgID;
		} else {
			isFirstChat = true;
		}

		// 页面初始化
		TextView back = (TextView) findViewById(R.id.chat_back_name);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				saveDraft();// 暂存草稿消息
				finish();
			}
		});

		sendToMsgContent = (EditText) findViewById(R.id.send_to_msg);

		// Shows the send button while the box has any text (spaces count) and the add-image button
		// when it is empty.
		sendToMsgContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.toString().equals("")) {// 当输入为空时，添加图片按钮显示，发送按钮隐藏
					sendToMsg.setVisibility(View.GONE);
					sendImg.setVisibility(View.VISIBLE);
				} else {// 反之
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

		// The parent of the title bar is the screen's content root, whose height shrinks when the
		// soft keyboard opens.
		View root = (View) findViewById(R.id.main_title_bar).getParent();
		globalLayoutListener = new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Difference between the whole window's height and the content root's height. For
				// example, a 1920 px window with 1100 px of content gives 820, which exceeds the
				// status bar top plus the content top, so the keyboard is taken to be open.
				int heightDiff = root.getRootView().getMeasuredHeight() - root.getMeasuredHeight();

				Rect rectgle = new Rect();
				Window window = getWindow();
				window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
				int contentViewTop = window.findViewById(Window.ID_ANDROID_CONTENT).getTop();
				if (heightDiff > rectgle.top + contentViewTop) {
					// Keeps the newest message in view when the keyboard opens and hides the
					// bottom panel so it does not stack under the keyboard.
					chatList.setSelection(chatData.size() - 1);

					if (showImageBtnOrNot) {// 当输入法弹出时，显示气泡隐藏
						sendImgBg.setVisibility(View.GONE);
						showImageBtnOrNot = false;
					}
				}
			}
		};
		root.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

		// 聊天对象姓名title
		friendName = (TextView) findViewById(R.id.chat_session_name);
		// Shows the peer's name, and hides the add-group button when the peer is the current user.
		friendName.setText(ContactorDeptModule.getInstance().getContactorDetail(sessionID).name);
		if(ContactorDeptModule.getInstance().getContactorDetail(sessionID).cid.equals(UserManager.getInstance().getCurrUserID())){
			addGroupChat.setVisibility(View.GONE);
		}else{
			addGroupChat.setVisibility(View.VISIBLE);
		}

		sendImg = (Button) findViewById(R.id.send_plus);
		sendToMsg = (Button) findViewById(R.id.send_to);

		sendToMsg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
		sendImgBg = (FrameLayout) findViewById(R.id.send_image_layout);

		// 显示拍照和添加图片按钮
		sendImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 隐藏软键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(sendToMsgContent.getWindowToken(), 0);
				// 对键盘收起动画做延迟处理，增加使用体验
				innerHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (!showImageBtnOrNot) {// 当状态为不显示时
							sendImgBg.setVisibility(View.VISIBLE);
							showImageBtnOrNot = true;

							if (faceMainLayout.getVisibility() == View.VISIBLE) {// 当输入法未隐藏、表情框显示时，隐藏表情框
								faceMainLayout.setVisibility(View.GONE);
							}
						} else {
							if (faceMainLayout.getVisibility() == View.VISIBLE) {// 当输入法已隐藏表情框显示时，隐藏表情框
								faceMainLayout.setVisibility(View.GONE);
							} else {
								// 当输入法已隐藏表情框没显示时，隐藏气泡
								showImageBtnOrNot = false;
								sendImgBg.setVisibility(View.GONE);
							}
						}
						// 当发送图片的气泡显示时，说明要发送文字，此时需要换按钮
						isVoiceMode = false;
						reSet();
					}
				}, 200);
			}
		});

		changeType = (Button) findViewById(R.id.change_type);

		// Switches between voice and text input. It also clears timeMax so voice gestures work
		// again after an auto-send.
		changeType.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 隐藏软键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(sendToMsgContent.getWindowToken(), 0);
				timeMax = false;
				isVoiceMode = !isVoiceMode;
				showImageBtnOrNot = false;
				sendImgBg.setVisibility(View.GONE);
				reSet();
			}
		});

		TextView chooseImage = (TextView) findViewById(R.id.want_send_image);
		// Menu position 0 takes a photo and position 1 opens the album screen.
		chooseImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CenterMenu cMenu = new CenterMenu(EWeixinChatSessionActivity.this);
				cMenu.setTitle(null);
				cMenu.generateMenu(new String[] { "拍照", "选择本地图片" });

				cMenu.setOnItemClickListener(new CenterMenu.OnItemClickListener() {
					@Override
					public void onItemClick(int pos) {
						if (pos == 0)
							takePhoto();
						else if (pos == 1)
							startDCIM();
					}
				});
			}
		});
		// 聊天页面
		mode_mask = (LinearLayout) findViewById(R.id.earphone_mode_mask);// 扬声器/听筒之间的遮罩层

		// These views must be assigned before initFaceLayout, which fills faceLayout and
		// faceIndexView.
		faceLayout = (ViewPager) findViewById(R.id.face_layout);
		faceMainLayout = (LinearLayout) findViewById(R.id.face_main_layout);
		faceIndexView = (PageIndexView) findViewById(R.id.face_index);
		initFaceLayout();

		faceBtn = (ImageView) findViewById(R.id.face_btn);
		// Hides the keyboard and after 200 ms toggles the face grid: it opens the panel with faces
		// if the panel is hidden, adds faces if the panel shows without them, and otherwise hides
		// the panel.
		faceBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 隐藏软键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(sendToMsgContent.getWindowToken(), 0);
				// 对键盘收起动画做延迟处理，增加使用体验
				innerHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (sendImgBg.getVisibility() == View.GONE) {// 底部气泡未显示时显示气泡，同时显示表情界面
							sendImgBg.setVisibility(View.VISIBLE);
							showImageBtnOrNot = true;
							if (faceMainLayout.getVisibility() == View.GONE)// 当输入法已隐藏时，显示表情框
								faceMainLayout.setVisibility(View.VISIBLE);
						} else {
							if (faceMainLayout.getVisibility() == View.GONE) {// 气泡显示且表情框未显示时，显示表情框
								faceMainLayout.setVisibility(View.VISIBLE);
							} else {// 否则，隐藏气泡和表情框
								sendImgBg.setVisibility(View.GONE);
								showImageBtnOrNot = false;
							}
						}
						isVoiceMode = false;
						reSet();
					}
				}, 200);
			}
		});

		chatList = (XListView) findViewById(R.id.chat_session_listview);
		// Pulling down calls onRefresh to load older messages; load-more at the bottom is off.
		chatList.setPullRefreshEnable(true);
		chatList.setPullLoadEnable(false);
		chatList.setFocusable(true);
		chatList.setXListViewListener(this);
		chatList.setSelector(new ColorDrawable(0x00000000));
		adapter = new ChatSessionAdapter(this, chatData, sessionID);
		chatList.setAdapter(adapter);
		// Touching the list or its parent goes to onTouch, which closes the panel and keyboard.
		chatList.setOnTouchListener(this);
		chatList.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The list position is turned into an adapter index by subtracting one, so the
				// first adapter item is at position 1.
				ChatSessionMessage msg = (ChatSessionMessage) adapter.getItem(position - 1);

				if (msg == null) {
					Log.e(TAG, "onItemLongClick Msg Is NUll !");
					return false;
				}

				// Only content_type 1 (text) opens the copy popup; other types still return true,
				// so the long press counts as handled.
				if (msg.content_type == 1) {// 当为文字信息时显示长按弹框
					adapter.notifyDataSetChanged();
					// 保留下当前信息内容
					currentMsgContent = msg.content;
					ContactorInfo contactor = ContactorDeptModule.getInstance().getContactorDetail(msg.senderID);
					
					if (!alertWindow.isShowing()) {
						titleTextView.setText(contactor == null ? "" : contactor.displayName);
						alertWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER_VERTICAL, 0, 0);
					}
					return true;
				}
				return true;
			}
		});

		((LinearLayout) chatList.getParent()).setOnTouchListener(this);

		chatList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			}
		});

		// ========================录音控件======================

		// 录音的组件
		soundMeter = new SoundMeter();
		mPlayer = SoundPlayer.getInstance();

		volume = (ImageView) findViewById(R.id.volume);// 音量级别
		rcChat_popup = findViewById(R.id.rcChat_popup);

		del_re = (LinearLayout) findViewById(R.id.del_re); // 整体布局
		voice_rcd_hint_rcding = (LinearLayout) findViewById(R.id.voice_rcd_hint_rcding);// 录制状态
		voice_rcd_hint_loading = (LinearLayout) findViewById(R.id.voice_rcd_hint_loading);// 准备录制状态
		voice_rcd_hint_tooshort = (LinearLayout) findViewById(R.id.voice_rcd_hint_tooshort);// 录制时间太短状态
		voice_icon = (LinearLayout) findViewById(R.id.voice_icon);// 音量级别
		timeHint = (TextView) findViewById(R.id.timeHint);
		recordButton = (TextView) findViewById(R.id.record_button);
		// Returning false leaves the touch unconsumed, so it can reach this activity's
		// onTouchEvent, where the recording gesture is handled.
		recordButton.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				return false;
			}
		});
		del_re = (LinearLayout) findViewById(R.id.del_re);
		
		// Must run before onPause, which reads alertWindow.isShowing().
		initPopWindow();

		// A saved draft is restored with focus, and the keyboard opens after one second so the
		// layout has settled.
		draft = ChatModule.getInstance().getDraft(sessionID);
		if (draft != null) {
			sendToMsgContent.setText(draft);
			// editText获得焦点
			sendToMsgContent.setFocusable(true);
			sendToMsgContent.setFocusableInTouchMode(true);
			sendToMsgContent.requestFocus();
			// 弹出键盘
			innerHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					showKeybroad();
				}
			}, 1000);
		}
	}

	/**
	 * Toggles the soft keyboard; any exception is swallowed.
	 */
	void showKeybroad() {
		try {
			InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
		}

	}

	// 当点击改变语音和文字按钮时要改变model中的一些参数
	void reSet() {
		// Voice mode shows the hold-to-talk button in place of the text box. Text mode shows send
		// only when the trimmed text is non-empty, so a box holding only spaces shows the
		// add-image button here, while the TextWatcher would show send.
		if (isVoiceMode) {
			changeType.setBackgroundResource(R.drawable.keybroad_button_selector);
			recordButton.setVisibility(View.VISIBLE);
			sendToMsgContent.setVisibility(View.GONE);
			sendToMsg.setVisibility(View.GONE);
			sendImg.setVisibility(View.VISIBLE);
		} else {
			changeType.setBackgroundResource(R.drawable.voice_button_selector);
			recordButton.setVisibility(View.GONE);
			sendToMsgContent.setVisibility(View.VISIBLE);
			if (!sendToMsgContent.getText().toString().trim().equals("")) {
				sendToMsg.setVisibility(View.VISIBLE);
				sendImg.setVisibility(View.GONE);
			} else {
				sendToMsg.setVisibility(View.GONE);
				sendImg.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 初始化表情布局
	 */
	void initFaceLayout() {
		// Turns each page list from FaceModule into a GridView with this activity as item
		// listener, hands the pages to FaceAdaptor, and sizes the page indicator to the page
		// count.
		List<View> pageContainer = new ArrayList<View>();

		ArrayList<ArrayList<FaceBean>> mainList = FaceModule.getFaceBeanList(FACE_PAGE_ITEM_SIZE);
		for (ArrayList<FaceBean> list : mainList) {
			GridView view = new GridView(context);
			view.setBackgroundColor(Color.YELLOW);
			FacePageAdaptor pageAdaptor = new FacePageAdaptor(context, list);
			view.setAdapter(pageAdaptor);

			view.setOnItemClickListener(this);
			view.setNumColumns(7);
			// This transparent background replaces the yellow one set above.
			view.setBackgroundColor(Color.TRANSPARENT);
			view.setHorizontalSpacing(1);
			view.setVerticalSpacing(1);
			view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			view.setCacheColorHint(0);
			view.setPadding(0, 0, 0, 0);
			view.setSelector(new ColorDrawable(Color.TRANSPARENT));
			view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			view.setGravity(Gravity.CENTER);
			pageContainer.add(view);
		}

		FaceAdaptor faceAdaptor = new FaceAdaptor(pageContainer);
		faceLayout.setAdapter(faceAdaptor);
		faceLayout.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				faceIndexView.changeImage(arg0);// 切换指示图形
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// do nothing
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				// do nothing
			}
		});

		faceIndexView.initImage(mainList.size());
	}

	/**
	 * 初始化弹出菜单
	 */
	void initPopWindow() {
		// Builds the long-press popup in code: a translucent dark column holding the sender name,
		// an orange divider and a "copy message" item.
		LinearLayout contentView = new LinearLayout(this);
		contentView.setOrientation(LinearLayout.VERTICAL);
		contentView.setBackgroundColor(Color.parseColor("#bb000000"));
		float densityDpi = getResources().getDisplayMetrics().densityDpi;
		// 弹框宽度：屏幕宽度减去两侧留白
		int width = getResources().getDisplayMetrics().widthPixels - 190 - 60;
		// 50dp
		int itemHeight = (int) ((50) * (densityDpi / 160));

		LinearLayout titleLayout = new LinearLayout(this);
		LayoutParams titleLayoutParam;
		titleLayoutParam = new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight);
		titleLayout.setLayoutParams(titleLayoutParam);
		titleTextView = new TextView(this);
		LayoutParams titleTextViewParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleTextViewParam.leftMargin = 25;
		titleTextViewParam.gravity = Gravity.CENTER;
		titleTextView.setLayoutParams(titleTextViewParam);
		titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		titleTextView.setTextColor(Color.parseColor("#ff6600"));
		titleTextView.setGravity(Gravity.CENTER);
		titleLayout.addView(titleTextView);

		LinearLayout itemCopyStr = new LinearLayout(this);
		LayoutParams itemCopyStrParam;
		itemCopyStrParam = new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight);
		itemCopyStr.setLayoutParams(itemCopyStrParam);
		copyStrButton = new TextView(this);
		LayoutParams copyStrButtonParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		copyStrButtonParam.leftMargin = 25;
		copyStrButtonParam.gravity = Gravity.CENTER;

		// 设置按钮被点击时是什么状态
		StateListDrawable sureDrawable = new StateListDrawable();
		// Checked in order, so the pressed state must come before the empty catch-all state, or
		// the dark press colour would never show.
		sureDrawable.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(Color.parseColor("#bb000000")));
		sureDrawable.addState(new int[] {}, new ColorDrawable(Color.parseColor("#00000000")));
		// 填充
		copyStrButton.setBackgroundDrawable(sureDrawable);
		copyStrButton.setLayoutParams(copyStrButtonParam);
		copyStrButton.setText("复制消息");
		copyStrButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		copyStrButton.setTextColor(Color.parseColor("#ffffff"));
		copyStrButton.setGravity(Gravity.CENTER);
		copyStrButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Copies the saved message text to the clipboard as plain text, then clears it and
				// closes the popup.
				ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				// 新建一个ClipData，按照新建纯文本的方式，并把要复制的内容传入
				ClipData cd = ClipData.newPlainText("label", currentMsgContent);
				// 传递ClipData对象.
				clipboardManager.setPrimaryClip(cd);
				currentMsgContent = "";

				alertWindow.dismiss();
			}
		});
		itemCopyStr.addView(copyStrButton);

		contentView.addView(titleLayout);

		ImageView dividerImage = new ImageView(this);
		LayoutParams dividerImageParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		dividerImage.setLayoutParams(dividerImageParams);
		dividerImage.setBackgroundColor(Color.parseColor("#ff6600"));

		contentView.addView(dividerImage);
		contentView.addView(itemCopyStr);

		// A width in pixels with wrap-content height; focusable with outside touches allowed, so
		// taps elsewhere go to the popup first.
		alertWindow = new PopupWindow(contentView, width, LayoutParams.WRAP_CONTENT, true);
		alertWindow.setFocusable(true);
		alertWindow.setOutsideTouchable(true);
		alertWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
	}

	// 发送消息
	private void send() {
		// Accepts 1 to 2000 UTF-16 chars (a face outside the basic plane counts as two). Longer
		// text and empty text each show their own toast and send nothing.
		final String contString = sendToMsgContent.getText().toString();
		if (contString.length() > 0 && contString.length() <= 2000) {
			ChatSessionMessage message = new ChatSessionMessage();
			message.msg_type = ChatSessionMessage.MSG_TYPE_SEND;
			message.content = contString;
			message.content_type = 1;
			message.dividerTime = -1;
			message.status = ChatModule.CHAT_MSG_STATUS_NOT_SEND;
			message.local_time = System.currentTimeMillis();
			message.server_time = 0;
			message.senderID = sessionID;
			message.temp1 = "";
			message.ver = "0";
			// The id is generated before the row is added, because the same id later matches the
			// adapter row with the stored message.
			message.msgID = ChatModule.getInstance().generateMsgId(sessionID, message);
			final int msgId = message.msgID;
			chatData.add(message);

			adapter.notifyDataSetChanged();
			chatList.setSelection(chatData.size() - 1);
			
			// 启动异步发送消息
			new Thread(new Runnable() {
				@Override
				public void run() {
					int result[] = ChatModule.getInstance().sendChatMsg(sessionID, ChatModule.PTYPE_P2P, 1, contString, msgId);
					System.out.println("result   -" + result);
				}
			}).start();

			// Clearing the box also fires the TextWatcher, which swaps the send button back to
			// add-image.
			sendToMsgContent.setText("");
		} else if (contString.length() > 2000) {
	
			CustemToast.showToast(this, "  长度请控制在2000字内  ");


		} else {
			CustemToast.showToast(this, "  不能输入空内容  ");
		}
	}

	// 拍照
	private void takePhoto() {
		// The name follows the pattern yyyyMMdd_kkmmss.jpg in the China locale. The full path goes
		// into static PATH so onActivityResult can find the file the camera writes through
		// EXTRA_OUTPUT.
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		// 创建图片名称
		String name = DateFormat.format("yyyyMMdd_kkmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
		PATH = Environment.getExternalStorageDirectory() + "/DCIM/" + name;
		Uri imageUri = Uri.fromFile(new File(PATH));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, CAMERA_TAKE);

	}

	// dcim
	private void startDCIM() {
		// 选择目录
		Intent intent = new Intent(this, ShowAlbumActivity.class);
		startActivity(intent);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On RESULT_OK, builds an image message (content_type 3) and fills its content by request
		// code. The message is appended for any OK result. A cancelled camera only resets PATH.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			ChatSessionMessage message = new ChatSessionMessage();
			message.msg_type = ChatSessionMessage.MSG_TYPE_SEND;
			message.content_type = 3;
			message.dividerTime = -1;
			message.status = ChatModule.CHAT_MSG_STATUS_NOT_SEND;
			message.content = "";
			message.local_time = System.currentTimeMillis();
			message.server_time = 0;
			message.senderID = sessionID;
			message.temp1 = "";
			message.ver = "0";

			message.msgID = ChatModule.getInstance().generateMsgId(sessionID, message);
			int msgId = message.msgID;

			if (requestCode == CAMERA_SELECT) {
				try {
					Uri imgUri = data.getData();
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					// Looks up the file path of the picked Uri in the MediaStore DATA column; the
					// cursor stays open in the field until onDestroy.
					cursor = getContentResolver().query(imgUri, filePathColumn, null, null, null);
					cursor.moveToFirst();
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					String picPath = cursor.getString(columnIndex);
					message.content = picPath;
					Log.e(TAG, "selected image absolute file path >> " + picPath);
					final String path = picPath;
					final int id = msgId;
					new Thread() {
						@Override
						public void run() {
							int[] sendResult = ChatModule.getInstance().sendChatMsg(sessionID, ChatModule.PTYPE_P2P, 3, path, id);
							// A ZOMBIE_MSG result posts no refresh, so the row keeps its local
							// state.
							if (sendResult[0] != ChatModule.ZOMBIE_MSG) {
								Message message = innerHandler.obtainMessage();
								message.arg1 = id;
								message.what = SINGLE_REFRESH;
								innerHandler.sendMessage(message);
							}
						}
					}.start();

				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
				}
			} else if (requestCode == CAMERA_TAKE) {
				// PATH is copied into a final local before the reset below, because the send
				// thread reads it later.
				final String path = PATH;
				message.content = path;
				//解析图片角度
				ChatModule.getInstance().setPicOritation(sessionID, msgId, path);
				//压缩图片
				NativeUtil.compressBitmap(BitmapFactory.decodeFile(path), 30, path, true);

				// 复制一份到相册目录，并通知媒体库扫描
				String savePath = Environment.getExternalStorageDirectory() + "/DCIM/examplecorp/" + System.currentTimeMillis() + ".jpg";
				try {
					FileUtil.checkAndCreateDirs(Environment.getExternalStorageDirectory() + "/DCIM/examplecorp/");
					FileUtil.copyFile(path, savePath);
					Uri localUri = Uri.fromFile(new File(savePath));
					Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
					sendBroadcast(localIntent);
				} catch (IOException e1) {
					e1.printStackTrace();
				}

				final int id = msgId;
				// 启动异步发送消息
				new Thread() {
					@Override
					public void run() {
						int[] sendResult = ChatModule.getInstance().sendChatMsg(sessionID, ChatModule.PTYPE_P2P, 3, path, id);
						if (sendResult[0] != ChatModule.ZOMBIE_MSG) {
							Message message = innerHandler.obtainMessage();
							message.arg1 = id;
							message.what = SINGLE_REFRESH;
							innerHandler.sendMessage(message);
						}
					}
				}.start();

				// 重置拍照目录
				PATH = Environment.getExternalStorageDirectory() + "/DCIM/";
			}
			// Handler messages run only after this method returns, so the row is in chatData
			// before any SINGLE_REFRESH for it is handled.
			chatData.add(message);
			adapter.notifyDataSetChanged();
			chatList.setSelection(chatData.size() - 1);
		} else if (requestCode == CAMERA_TAKE) {
			// 取消拍照，重置拍照目录
			PATH = Environment.getExternalStorageDirectory() + "/DCIM/";
		}
	}

	public boolean onTouch(View view, MotionEvent motionEvent) {
		// On a press, closes the bottom panel. Every touch hides the keyboard, and false is
		// returned so the list still scrolls and takes clicks.
		if (showImageBtnOrNot && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			sendImgBg.setVisibility(View.GONE);
			showImageBtnOrNot = false;
		}
		// 隐藏输入法
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(sendToMsgContent.getWindowToken(), 0);
		return false;
	}

	@Override
	public void onRefresh() {
		if (!isFirstChat) {
			List<ChatSessionMessage> addList = ChatModule.getInstance().getChatMsg(sessionID, lastMsgID, INCREASE_SIZE);

			if (addList.size() != 0) {
				List<ChatSessionMessage> newList = new ArrayList<ChatSessionMessage>();
				newList.addAll(addList);
				newList.addAll(chatData);
				chatData = newList;

				adapter.setMessages(chatData);
				adapter.notifyDataSetChanged();
				if (chatData.size() > INCREASE_SIZE) {
					if(addList.size()<INCREASE_SIZE){
						// 显示加载的消息的最后一条，不随着移动
						chatList.setSelection(addList.size() + 1);
					}else{
						chatList.setSelection(INCREASE_SIZE+1);
					}
				}

				// The new oldest row becomes the cursor for the next pull.
				ChatSessionMessage lastMsg = chatData.get(0);
				lastMsgID = lastMsg.msgID;
			}
		}
	}

	@Override
	public void onLoadMore() {
		// do nothing
	}

	// 返回按钮监听器
	public void onBackPressed() {
		// The first back press closes the bottom panel; only a press with the panel closed leaves
		// the screen.
		if (showImageBtnOrNot) {
			sendImgBg.setVisibility(View.GONE);
			showImageBtnOrNot = false;
		} else {
			super.onBackPressed();
		}
	}

	// ////////////////////触摸事件//////////////////////
	public boolean onTouchEvent(MotionEvent event) {
		// Voice gestures run only in voice mode and while the time limit has not fired. A press on
		// the record button starts recording, lift or cancel ends it, and moves update the hint
		// depending on which side of the three-quarter line the finger is.
		if (isVoiceMode && !timeMax) { // 当为语音输入时才执行

			int[] location = new int[2];
			recordButton.getLocationInWindow(location); // 获取在当前窗口内的绝对坐标
			int btn_rc_Y = location[1];
			int btn_rc_X = location[0];
			int[] del_location = new int[2];
			del_re.getLocationInWindow(del_location);
			int del_Y = del_location[1];
			int del_x = del_location[0];

			/**
			 * 说话已开始
			 */
			if (event.getAction() == MotionEvent.ACTION_DOWN && flag == ACTION_NOT_RECORD) {
				// Only the button's top-left corner is checked, so any press below and to the
				// right of it counts.
				if (event.getY() > btn_rc_Y && event.getX() > btn_rc_X) {// 判断手势按下的位置是否是语音录制按钮的范围内
					recordButton.setText("按住 说话");
					rcChat_popup.setVisibility(View.VISIBLE);
					voice_rcd_hint_loading.setVisibility(View.VISIBLE);
					voice_rcd_hint_rcding.setVisibility(View.GONE);
					voice_rcd_hint_tooshort.setVisibility(View.GONE);
					// After 300 ms the "preparing" hint becomes "recording", unless a too-short
					// hint is showing.
					mHandler.postDelayed(new Runnable() { // 延迟显示视图
								@Override
								public void run() {
									if (!isShort) {// 当前如果不是太短了，则显示说话状态动画
										voice_rcd_hint_loading.setVisibility(View.GONE);
										voice_rcd_hint_rcding.setVisibility(View.VISIBLE);
									}
								}
							}, 300);
					del_re.setVisibility(View.GONE);

					/**
					 * 获取开始时间
					 */
					startVoiceT = System.currentTimeMillis();// 开始时间
					// The clip is named by its start time in milliseconds with an .amr extension.
					voiceName = startVoiceT + ".amr";
					// If ChatModule refuses the file, the popup is hidden after 500 ms and false
					// is returned; flag stays NOT_RECORD, so no recording starts.
					boolean permissonFlag = ChatModule.getInstance().getWorldReadpermission(sessionID, voiceName);
					if (!permissonFlag) {
						/**
						 * 由于不允许文件的创建，放弃操作
						 */
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								voice_rcd_hint_tooshort.setVisibility(View.GONE);
								rcChat_popup.setVisibility(View.GONE);
								isShort = false;
							}
						}, 500);
						return false;
					}

					start(ChatModule.getInstance().getVoiceRealPath(sessionID, voiceName));
					flag = ACTION_RECORDING;
					// Polls every 300 ms. Seconds 55 to 59 post CHANGE_HINT_MSG; from second 60,
					// while still recording, it posts TIMES_UP_SEND and sets timeMax, which ends
					// the loop.
					new Thread() {
						// 启动线程
						public void run() {
							while (!timeMax && flag != ACTION_NOT_RECORD) {
								long currTime = System.currentTimeMillis();
								int elapsedSeconds = (int) ((currTime - startVoiceT) / 1000);
								if (elapsedSeconds >= MAX_VOICE_LENGTH - 5 && elapsedSeconds < MAX_VOICE_LENGTH) {
									Message msg = innerHandler.obtainMessage();
									msg.what = CHANGE_HINT_MSG;
									msg.arg1 = elapsedSeconds;
									innerHandler.sendMessage(msg);
								} else if (elapsedSeconds >= MAX_VOICE_LENGTH && flag == ACTION_RECORDING) {
									innerHandler.sendEmptyMessage(TIMES_UP_SEND);
									timeMax = true;
								}
								try {
									Thread.sleep(300);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
					}.start();
				}
			} else if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && flag == ACTION_RECORDING) {
				recordButton.setText("按住 说话");
				recordButton.setBackgroundResource(R.drawable.saying_button);
				// A cancel event, or a lift above the three-quarter line, throws the clip away:
				// recording stops and the file is deleted.
				if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getY() < (screenHeight * 3 / 4)) {
					/** 放弃录音，直接删除录音文件 */
					rcChat_popup.setVisibility(View.GONE);
					del_re.setVisibility(View.GONE);
					stop();
					flag = ACTION_NOT_RECORD;
					File file = new File(ChatModule.getInstance().getVoiceRealPath(sessionID, voiceName));
					if (file.exists()) {
						file.delete();
					}
				} else {// 否则录制完成
					voice_rcd_hint_rcding.setVisibility(View.GONE);
					endVoiceT = System.currentTimeMillis();// 获取结束时间
					flag = ACTION_NOT_RECORD;
					stop();

					// Whole seconds, truncated: a 1.9 s hold gives 1, which is under 2, so the
					// clip is deleted and the "too short" hint shows for 500 ms.
					int time = (int) ((endVoiceT - startVoiceT) / 1000);
					if (time < 2) {
						isShort = true;
						voice_rcd_hint_loading.setVisibility(View.GONE);
						voice_rcd_hint_rcding.setVisibility(View.GONE);
						voice_rcd_hint_tooshort.setVisibility(View.VISIBLE);
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								voice_rcd_hint_tooshort.setVisibility(View.GONE);
								rcChat_popup.setVisibility(View.GONE);
								isShort = false;
							}
						}, 500);
						File file = new File(ChatModule.getInstance().getVoiceRealPath(sessionID, voiceName));
						if (file.exists()) {
							file.delete();
						}
						return false;
					}

					rcChat_popup.setVisibility(View.GONE);
					// Voice messages use content_type 6, with the file path as content and the
					// duration in seconds as a string in temp1.
					ChatSessionMessage message = new ChatSessionMessage();
					message.msg_type = ChatSessionMessage.MSG_TYPE_SEND;
					message.content = ChatModule.getInstance().getVoiceRealPath(sessionID, voiceName);
					message.content_type = 6;
					message.dividerTime = -1;
					message.status = ChatModule.CHAT_MSG_STATUS_NOT_SEND;
					message.local_time = System.currentTimeMillis();
					message.server_time = 0;
					message.senderID = sessionID;
					message.temp1 = time + "";
					message.ver = "0";
					message.msgID = ChatModule.getInstance().generateMsgId(sessionID, message);
					final int msgId = message.msgID;
					chatData.add(message);

					adapter.notifyDataSetChanged();
					chatList.setSelection(chatData.size() - 1);

					// 启动异步发送消息
					new Thread() {
						@Override
						public void run() {
							int[] sendResult = ChatModule.getInstance().sendChatMsg(sessionID, ChatModule.PTYPE_P2P, 6, ChatModule.getInstance().getVoiceRealPath(sessionID, voiceName), msgId);
							if (sendResult[0] != ChatModule.ZOMBIE_MSG) {
								Message msg = innerHandler.obtainMessage();
								msg.arg1 = msgId;
								msg.what = SINGLE_REFRESH;
								innerHandler.sendMessage(msg);
							}
						}
					}.start();
				}
				return true;
			}
			// While recording, a finger above the line shows the release-to-cancel hint; below it,
			// the release-to-send hint. With no recording, false is returned.
			if (event.getY() < (screenHeight * 3 / 4)) {// 手指上滑
				if (flag == ACTION_RECORDING) {
					recordButton.setText("松开手指，取消发送");
					recordButton.setBackgroundResource(R.drawable.saying_button_on);
					voice_icon.setVisibility(View.GONE);
					del_re.setVisibility(View.VISIBLE);
					del_re.setBackgroundResource(R.drawable.voice_rcd_hint_bg);
					if (event.getY() >= del_Y && event.getY() <= del_Y + del_re.getHeight() && event.getX() >= del_x && event.getX() <= del_x + del_re.getWidth()) {
						// 手指位于取消区域内，暂不处理
					}
				} else {
					return false;
				}
			} else {
				/** 手指移动至录音区，再次上滑，可以发送录音 */
				if (flag == ACTION_RECORDING) {
					recordButton.setText("松开 结束");
					recordButton.setBackgroundResource(R.drawable.saying_button_on);
					
					voice_icon.setVisibility(View.VISIBLE);
					del_re.setVisibility(View.GONE);
					del_re.setBackgroundResource(0);
				} else {
					return false;
				}
			}
		}
		// Every lift clears timeMax, so voice gestures work again after an auto-send.
		if(event.getAction()==MotionEvent.ACTION_UP){
			timeMax = false;
		}
		return super.onTouchEvent(event);
	}

	private void start(String name) {
		// Starts writing to the given path and schedules the first amplitude poll.
		soundMeter.start(name);
		mHandler.postDelayed(mPollTask, POLL_INTERVAL);
	}

	private void stop() {
		// Removes both callbacks before stopping the meter, so no poll reads a stopped meter, then
		// resets the volume icon.
		mHandler.removeCallbacks(mSleepTask);
		mHandler.removeCallbacks(mPollTask);
		soundMeter.stop();
		volume.setImageResource(R.drawable.amp1);
	}

	private void updateDisplay(double signalEMA) {
		// Truncates the amplitude and maps pairs of values to seven icons: 4.8 gives 4 and amp3,
		// while 12 and above fall to the default amp7.
		switch ((int) signalEMA) {
		case 0:
		case 1:
			volume.setImageResource(R.drawable.amp1);
			break;
		case 2:
		case 3:
			volume.setImageResource(R.drawable.amp2);
			break;
		case 4:
		case 5:
			volume.setImageResource(R.drawable.amp3);
			break;
		case 6:
		case 7:
			volume.setImageResource(R.drawable.amp4);
			break;
		case 8:
		case 9:
			volume.setImageResource(R.drawable.amp5);
			break;
		case 10:
		case 11:
			volume.setImageResource(R.drawable.amp6);
			break;
		default:
			volume.setImageResource(R.drawable.amp7);
			break;
		}
	}

	private Runnable mSleepTask = new Runnable() {
		public void run() {
			stop();
		}
	};
	private Runnable mPollTask = new Runnable() {
		// Reposts itself every POLL_INTERVAL until stop() removes it.
		public void run() {
			double amp = soundMeter.getAmplitude();
			updateDisplay(amp);
			mHandler.postDelayed(mPollTask, POLL_INTERVAL);
		}

	};

	private AudioManager audioManager;

	// -------------------------下面是距离监听处理
	@Override
	public void onSensorChanged(SensorEvent event) {
		// Does nothing unless the player reports a current path. A reading at the sensor's maximum
		// range switches to speaker mode. A nearer reading shows the mask, stops playback,
		// switches to call mode and plays the last clip again from the start; on completion it
		// restores normal mode and hides the mask.
		if (mPlayer.getCurrentPlayPath().equals("")) {
			Log.i(TAG, "没在播放，忽略");
		} else {
			float range = event.values[0];
			Log.e(TAG, range + "");
			Log.e(TAG, "mSensor.getMaximumRange >>  " + earPhoneSensor.getMaximumRange());

			if (range >= earPhoneSensor.getMaximumRange()) {
				CustemToast.showToast(this, "已切换为扬声器播放");
				audioManager.setMode(AudioManager.MODE_NORMAL);
				mode_mask.setVisibility(View.GONE);
			} else {
				mode_mask.setVisibility(View.VISIBLE);
				mPlayer.stop();
				audioManager.setMode(AudioManager.MODE_IN_CALL);
				mPlayer.setDataSource(mPlayer.getLastPlayedPath());
				mPlayer.play(mPlayer.getLastPlayedPath(), new OnSoundPlayStateCallBack() {
					@Override
					public void onError() {
					}

					public void onComplete(String currentPath) {
						adapter.notifyDataSetChanged();
						mode_mask.setVisibility(View.GONE);
						audioManager.setMode(AudioManager.MODE_NORMAL);
					}
				});
				return;
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	// 表情点击
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The grid cell's tag holds a face code point. FACE_DELETE removes the last item; any
		// other value becomes a string of one or two chars, is inserted at the cursor, re-rendered
		// through convertStringNew, and the cursor moves past it.
		if (view.getTag() == null) {
			Log.e(TAG, "faceHexInt >> " + "null");
		} else {
			Integer faceHexInt = (Integer) view.getTag();
			Log.e(TAG, "faceHexInt >> " + Integer.toHexString(faceHexInt));
			if (faceHexInt == FaceModule.FACE_DELETE) {// 删除键
				FaceModule.deleteLastCharItem(sendToMsgContent);
			} else {
				String faceSymbol = new String(Character.toChars(faceHexInt));
				String content = sendToMsgContent.getText().toString();
				int cursorIndex = FaceModule.getCursorIndex(sendToMsgContent);
				String processedStr = FaceModule.insertContentAtIndex(content, faceSymbol, cursorIndex);
				sendToMsgContent.setText(FaceModule.convertStringNew(context, processedStr));
				FaceModule.moveCursorToIndex(sendToMsgContent, cursorIndex, faceSymbol.length());
			}
		}
	}

	// 判断和消息处理
	public class InnerReceiver extends BroadcastReceiver {
		/**
		 * Turns broadcasts into innerHandler messages, except the multi-image action, which it
		 * handles here. Content changes and bulk changes are filtered by this session.
		 * Image-complete is filtered later in the handler; icon changes are not filtered.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.e(TAG, "onReceive(Action=" + intent.getAction() + ")");
			if (intent.getAction().equals("eweixin.sessionContentChange")) {
				String sessionID = intent.getStringExtra("eweixin.sessionContentChange.sessionID");
				// equals is called on this screen's ID, so an intent without the extra just fails
				// the match.
				if (EWeixinChatSessionActivity.this.sessionID.equals(sessionID)) {
					// 收消息位置
					int msgID = intent.getIntExtra("eweixin.sessionContentChange.messageID", 0);

					Message msg = innerHandler.obtainMessage();
					Bundle bundle = new Bundle();
					bundle.putString("SESSIONID", sessionID);
					bundle.putInt("MSGID", msgID);
					msg.what = CHAT_MESSAGE_CAHNGE;
					msg.setData(bundle);

					innerHandler.sendMessage(msg);
				}
			} else if (intent.getAction().equals("eweixin.contactorIconChange")) {
				String userId = intent.getStringExtra("eweixin.contactorIconChange.contactorID");
				Message msg = innerHandler.obtainMessage();
				msg.what = CONTACTOR_ICON_CALLBACK;
				msg.obj = userId;

				innerHandler.sendMessage(msg);
			} else if (intent.getAction().equals("eweixin.messageImageComplete")) {
				Message msg = innerHandler.obtainMessage();
				msg.what = MESSAGE_IMAGE_COMPLETE;

				String sessionID = intent.getStringExtra("eweixin.messageImageComplete.sessionID");
				int msgID = intent.getIntExtra("eweixin.messageImageComplete.messageID", 0);

				Bundle bundle = new Bundle();
				bundle.putString("SESSIONID", sessionID);
				bundle.putInt("MSGID", msgID);
				msg.setData(bundle);

				innerHandler.sendMessage(msg);
			} else if (intent.getAction().equals("EWeixin.JDJT.sessionDataBigChange")) {
				String sessionID = intent.getStringExtra("EWeixin.JDJT.sessionDataBigChangeSessionID");
				if (EWeixinChatSessionActivity.this.sessionID.equals(sessionID)) {
					Message msg = innerHandler.obtainMessage();
					msg.what = CHAT_BIG_MESSAGE_CHANGE;
					innerHandler.sendMessage(msg);
					return;
				}
			}else if (intent.getAction().equals("EWeixin.JDJT.send_multi_pics")) {
				// Creates one image row per path, skipping files inside the app's private data
				// folder, then one thread sends them one by one and posts SINGLE_REFRESH for each
				// result that is not ZOMBIE_MSG.
				ArrayList<String> list = intent.getStringArrayListExtra("EWeixin.JDJT.send_multi_pics");
				if(list==null||list.size()==0){
					CustemToast.showToast(context, "图片数组为空或size为0");
					return;
				}
				final ArrayList<TempTask> asyncTaskList = new ArrayList<TempTask>();
				for(String path:list){
					if (path != null && isAppPrivateFile(EWeixinChatSessionActivity.this, path)) {
						Log.e(TAG, "skip image in app data dir >> " + path);
						continue;
					}
					ChatSessionMessage message = new ChatSessionMessage();
					message.msg_type = ChatSessionMessage.MSG_TYPE_SEND;
					message.content_type = 3;
					message.dividerTime = -1;
					message.status = ChatModule.CHAT_MSG_STATUS_NOT_SEND;
					message.content = "";
					message.local_time = System.currentTimeMillis();
					message.server_time = 0;
					message.senderID = sessionID;
					message.temp1 = "";
					message.ver = "0";
					message.msgID = ChatModule.getInstance().generateMsgId(sessionID, message);
					int msgId = message.msgID;
					message.content = path;
					TempTask task = new TempTask();
					task.msgId=msgId;
					task.path = path;
					asyncTaskList.add(task);
					chatData.add(message);

					adapter.notifyDataSetChanged();
					chatList.setSelection(chatData.size() - 1);
				}
				
				// 逐张异步发送图片
				new Thread(){
					public void run() {
						for(TempTask t:asyncTaskList){
							try {
								Log.e(TAG, "selected image absolute file path >> " + t.path);
								int[] sendResult = ChatModule.getInstance().sendChatMsg(sessionID, ChatModule.PTYPE_P2P, 3, t.path, t.msgId);
								if (sendResult[0] != ChatModule.ZOMBIE_MSG) {
									Message message = innerHandler.obtainMessage();
									message.arg1 = t.msgId;
									message.what = SINGLE_REFRESH;
									innerHandler.sendMessage(message);
								}
							} catch (Exception e) {
								Log.e(TAG, e.getMessage());
							}
						}
					};
				
				}.start();
			}
		}
	}
	
	/**
	 * Pairs a message id with its image path so the send thread can work through the list after
	 * the rows are added.
	 */
	class TempTask{
		public int msgId;
		public String path;
	}

	/**
	 * 文件是否位于本应用的私有数据目录下（选图广播不得带出这些文件）
	 */
	public static boolean isAppPrivateFile(Context context, String path) {
		// Canonical paths resolve ".." and symbolic links before the check. Requiring the
		// separator after dataDir means "/x/app2" does not match a dataDir of "/x/app". If
		// resolving fails, true is returned, so the file is skipped.
		try {
			String dataDir = new File(context.getApplicationInfo().dataDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
		} catch (IOException e) {
			return true;
		}
	}

	/**
	 * Created with the no-argument Handler constructor while the activity is built on the main
	 * thread, so every branch runs on the UI thread and may touch views and chatData.
	 */
	private Handler innerHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == CONTACTOR_ICON_CALLBACK) {// 头像更新返回，不做处理
			} else if (msg.what == CHAT_MESSAGE_CAHNGE) {// 聊天记录改变
				Bundle bundle = msg.getData();
				String sessionID = (String) bundle.get("SESSIONID");
				int msgID = (Integer) bundle.get("MSGID");
				ChatSessionMessage chatMsg = ChatModule.getInstance().getChatMsgByMsgID(sessionID, msgID);
				if (chatMsg.msg_type == ChatSessionMessage.MSG_TYPE_RECEIVED) {// 收消息
					chatData.add(chatMsg);

					adapter.notifyDataSetChanged();
					chatList.setSelection(chatData.size() - 1);
				} else {// 发消息
					if (UserManager.getInstance().getCurrUserID() == null) {
						Log.e(TAG, "getCurrUserID is null and return ");
						return;
					}
					adapter.changeDataByMsgId(msgID, chatMsg);
				}

				ChatDAO.updateSessionUnreadCount(sessionID, 0);
				BroadcastSender.getInstance().sendSessionChangeBC(sessionID);
			} else if (msg.what == CHAT_BIG_MESSAGE_CHANGE) {// 大批量数据到来，刷新视图
				// Reloads the newest page, replacing the list and resetting lastMsgID when rows
				// exist.
				chatData = ChatModule.getInstance().getChatMsg(sessionID, 0, INCREASE_SIZE);
				if (chatData.size() != 0) {
					ChatSessionMessage lastMsg = chatData.get(0);
					lastMsgID = lastMsg.msgID;
				}
				adapter.setMessages(chatData);
				adapter.notifyDataSetChanged();
				chatList.setSelection(chatData.size() - 1);

				ChatDAO.updateSessionUnreadCount(sessionID, 0);
				BroadcastSender.getInstance().sendSessionChangeBC(sessionID);
			} else if (msg.what == CHAT_NOT_FRIENDS) {// 向非好友发送消息
				Bundle bundle = msg.getData();
				String sessionID = (String) bundle.get("SESSIONID");
				int msgID = (Integer) bundle.get("MSGID");
				ChatSessionMessage chatMsg = ChatModule.getInstance().getChatMsgByMsgID(sessionID, msgID);
				if (chatMsg.msg_type == ChatSessionMessage.MSG_TYPE_RECEIVED) {// 收消息
					chatData.add(chatMsg);
				} else {// 发消息
					if (UserManager.getInstance().getCurrUserID() == null) {
						Log.e(TAG, "getCurrUserID is null and return ");
						return;
					}
					adapter.changeDataByMsgId(msgID, chatMsg);
				}

				// Adds an extra row with errCode -106 and the received type, so the adapter draws
				// it on the peer's side.
				ChatSessionMessage ms = new ChatSessionMessage();
				ms.errCode = -106L;
				ms.msg_type = ChatSessionMessage.MSG_TYPE_RECEIVED;// 默认显示对方发消息
				chatData.add(ms);

				adapter.notifyDataSetChanged();
				chatList.setSelection(chatData.size() - 1);

				ChatDAO.updateSessionUnreadCount(sessionID, 0);
				BroadcastSender.getInstance().sendSessionChangeBC(sessionID);
			} else if (msg.what == LOADTWENTYMSG) {// 刷新一组消息
				chatList.stopRefresh();
			} else if (msg.what == MESSAGE_IMAGE_COMPLETE) {
				Bundle bundle = msg.getData();
				String sessionID = (String) bundle.get("SESSIONID");
				// Only image completions for this session update a row.
				if (EWeixinChatSessionActivity.this.sessionID.equals(sessionID)) {
					int msgID = (Integer) bundle.get("MSGID");
					ChatSessionMessage chatMsg = ChatModule.getInstance().getChatMsgByMsgID(sessionID, msgID);
					adapter.changeDataByMsgId(msgID, chatMsg);
				}

			}else if (msg.what == REFREASH_ADAPTER) {
				Log.e(TAG, "REFREASH_ADAPTER");
				adapter.notifyDataSetChanged();
			} 
			else if (msg.what == SINGLE_REFRESH) {
				int msgId = msg.arg1;
				// arg1 carries the message id set by the send threads.
				ChatSessionMessage chatMsg = ChatModule.getInstance().getChatMsgByMsgID(EWeixinChatSessionActivity.this.sessionID, msgId);
				adapter.changeDataByMsgId(msgId, chatMsg);
			} 
			else if (msg.what == CHANGE_HINT_MSG) {// 更改时间提醒显示类容
				int elapsedSeconds = msg.arg1;
				// Shows the remaining seconds: at second 57, 60 - 57 gives 3.
				if (!timeMax)
					timeHint.setText("还可以再录制 " + (MAX_VOICE_LENGTH - elapsedSeconds) + " 秒");
			} else if (msg.what == TIMES_UP_SEND) {// 时间到了，自动发送录音
				// Ends the recording as a finger lift would, but skips the too-short check, since
				// about 60 seconds have passed.
				timeHint.setText("手指上滑，取消发送");

				recordButton.setText("按住 说话");
				voice_rcd_hint_rcding.setVisibility(View.GONE);

				endVoiceT = System.currentTimeMillis(); // 获取结束时间

				flag = ACTION_NOT_RECORD;
				int time = (int) ((endVoiceT - startVoiceT) / 1000);
				stop();

				rcChat_popup.setVisibility(View.GONE);
				ChatSessionMessage message = new ChatSessionMessage();
				message.msg_type = ChatSessionMessage.MSG_TYPE_SEND;
				message.content = ChatModule.getInstance().getVoiceRealPath(sessionID, voiceName);
				message.content_type = 6;
				message.dividerTime = -1;
				message.status = ChatModule.CHAT_MSG_STATUS_NOT_SEND;
				message.local_time = System.currentTimeMillis();
				message.server_time = 0;
				message.senderID = sessionID;
				message.temp1 = time + "";
				message.ver = "0";
				message.msgID = ChatModule.getInstance().generateMsgId(sessionID, message);
				final int msgId = message.msgID;
				chatData.add(message);

				adapter.notifyDataSetChanged();
				chatList.setSelection(chatData.size() - 1);

				// 启动异步发送消息
				new Thread() {
					@Override
					public void run() {
						int[] sendResult = ChatModule.getInstance().sendChatMsg(sessionID, ChatModule.PTYPE_P2P, 6, ChatModule.getInstance()
								.getVoiceRealPath(sessionID, voiceName), msgId);
						if (sendResult[0] != ChatModule.ZOMBIE_MSG) {
							Message msg = innerHandler.obtainMessage();
							msg.arg1 = msgId;
							msg.what = SINGLE_REFRESH;
							innerHandler.sendMessage(msg);
						}
					}
				}.start();
				sendToMsgContent.setText("");
			}
		};
	};

	// 在光标处插入笑脸表情
	OnClickListener insertSmileyListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Inserts the code point given by this constant at the cursor, with the same steps as
			// a face-grid click.
			String faceSymbol = new String(Character.toChars(128522));
			String content = sendToMsgContent.getText().toString();
			int cursorIndex = FaceModule.getCursorIndex(sendToMsgContent);
			String processedStr = FaceModule.insertContentAtIndex(content, faceSymbol, cursorIndex);
			sendToMsgContent.setText(FaceModule.convertStringNew(EWeixinChatSessionActivity.this, processedStr));
			FaceModule.moveCursorToIndex(sendToMsgContent, cursorIndex, faceSymbol.length());
		}
	};

}
