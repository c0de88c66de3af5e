/*
 * Runs one group chat screen: it loads the newest page of a session's messages from ChatModule
 * into chatData, shows them through GroupChatAdapter in an XListView, and puts older pages in
 * front on pull-to-refresh. Text, emoji, camera photos, picture batches and hold-to-talk voice
 * clips are each added to chatData at once as unsent rows with an id from generateMsgId, then
 * handed to sendChatMsg on a background thread. Background threads and InnerReceiver reach the
 * views by posting to InnerHandler on the main looper, which reloads rows by msgID or swaps the
 * whole list. Voice recording is driven from onTouchEvent through the shared fields flag, timeMax,
 * startVoiceT and voiceName, with a watchdog thread enforcing the 60-second limit.
 */
package com.lorretec.eweixin.portalUI.group;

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
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.SpannableString;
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
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorretec.common.util.AndroidUtil;
import com.lorretec.common.util.FileUtil;
import com.lorretec.evterel.engine.broadcast.BroadcastSender;
import com.lorretec.evterel.engine.modal.user.UserManager;
import com.lorretec.evterel.engine.stats.ActionStats;
import com.lorretec.evterel.engine.stats.StatsManager;
import com.lorretec.evterel.portal.app.App;
import com.lorretec.evterel.portal.app.AppModule;
import com.lorretec.evterel.was.webruntime.Was;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portal.chat.ChatDAO;
import com.lorretec.eweixin.portal.chat.ChatModule;
import com.lorretec.eweixin.portal.chat.ChatSessionMessage;
import com.lorretec.eweixin.portal.chat.FaceBean;
import com.lorretec.eweixin.portal.chat.FaceModule;
import com.lorretec.eweixin.portal.contact.ContactorDeptModule;
import com.lorretec.eweixin.portal.contact.vo.ContactorInfo;
import com.lorretec.eweixin.portal.group.ChatGroup;
import com.lorretec.eweixin.portal.group.GroupModule;
import com.lorretec.eweixin.portalUI.base.EWeixinManagedActivity;
import com.lorretec.eweixin.portalUI.chat.EWeixinChatSessionActivity;
import com.lorretec.eweixin.portalUI.chat.FaceAdaptor;
import com.lorretec.eweixin.portalUI.chat.FacePageAdaptor;
import com.lorretec.eweixin.portalUI.chat.ShowAlbumActivity;
import com.lorretec.eweixin.portalUI.chat.SoundMeter;
import com.lorretec.eweixin.portalUI.chat.SoundPlayer;
import com.lorretec.eweixin.portalUI.main.ios7style.PageIndexView;
import com.lorretec.eweixin.portalUI.main.xlist.XListView;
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
 * 群聊天界面
 *
 */
public class GroupChatActivity extends EWeixinManagedActivity implements OnTouchListener,
        SensorEventListener, XListView.IXListViewListener, OnItemClickListener {

    /**
     * Values of the flag field. onTouchEvent starts a clip only when flag is ACTION_NOT_RECORD and
     * finishes one only when it is ACTION_RECORDING. onDestroy stops the meter if flag is still
     * ACTION_RECORDING.
     */
    public static final int ACTION_NOT_RECORD = 1;
    public static final int ACTION_RECORDING = 2;

    /**
     * Created and registered in onCreate for eight actions, and unregistered in onDestroy.
     */
    private InnerReceiver receiver;
    private static final String TAG = "GroupChatActivity";
    /**
     * Request code that takePhoto passes to startActivityForResult. For it, onActivityResult reads
     * the photo path from PATH.
     */
    private static final int CAMERA_TAKE = 1;
    /**
     * Request code whose result carries a content Uri. onActivityResult turns that Uri into a file
     * path through a MediaStore query.
     */
    private static final int CAMERA_SELECT = 2;

    /**
     * Page size for the first load in initUI, for each older page in onRefresh and for the reload
     * on CHAT_BIG_MESSAGE_CHANGE. It also sets the scroll position chosen after a refresh.
     */
    public static int INCREASE_SIZE = 10;//每次往上拉增加多少条记录
    /**
     * Number of faces per pager page, passed to FaceModule.getFaceBeanList. Each page is laid out
     * as a 7-column grid.
     */
    public static int FACE_PAGE_ITEM_SIZE = 20;//表情每页加载数量
    /**
     * Static, so every instance shares it. It normally holds the DCIM folder. takePhoto appends
     * the new file name, and the CAMERA_TAKE branch of onActivityResult copies the value and then
     * resets it to the folder.
     */
    public static String PATH = Environment.getExternalStorageDirectory() + "/DCIM/";//拍照时要生成的照片路径

    /**
     * Group id taken from the SESSIONID intent extra in initUI. It keys every ChatModule and
     * GroupModule call and is compared with the ids in broadcasts, so that those for other chats
     * are dropped.
     */
    private String sessionID;

    private XListView chatList;
    private GroupChatAdapter adapter;
    private ImageView groupDetail;//群成员列表
    private TextView friendName;
    private Button sendToMsg; // 发送按钮
    private Button sendImg; // 发送图片按钮
    private EditText sendToMsgContent; // 发送的内容
    /**
     * The adapter was given this same list instance, so appends here show after
     * notifyDataSetChanged. onRefresh and CHAT_BIG_MESSAGE_CHANGE replace it with a new list and
     * must pass that list on through adapter.setMessages.
     */
    private List<ChatSessionMessage> chatData; // 聊天的内容
    Context context;
    private Button changeType; //改变输入类型按钮
    /**
     * One container for both the picture choices and the face pager. The visibility of
     * faceMainLayout inside it decides which of the two shows.
     */
    private FrameLayout sendImgBg; //用于发送图片的图标列表和忽略物理按键时用到
    /**
     * Tracks whether sendImgBg is shown. Each place that shows or hides sendImgBg also sets this
     * field. onBackPressed, onTouch and the keyboard listener read it to close the panel.
     */
    private boolean showImageBtnOrNot = false;// 是否显示发送图片布局
    /**
     * Send type from the PTYPE intent extra, 0 when absent. Text and single photo sends use it,
     * while voice clips and picture batches pass ChatModule.PTYPE_GROUP.
     */
    private int pType = 0;//消息发送类型

    private LinearLayout del_re;

    /**
     * Set when the first page came back empty, and onRefresh then loads nothing. Nothing in this
     * class clears it.
     */
    private boolean isFirstChat = false;//是不是第一次聊天
    /**
     * msgID of the first row of chatData, which is the oldest loaded. onRefresh passes it to
     * getChatMsg to fetch the page before it, then moves it to the new first row.
     */
    private int lastMsgID = 0;// 当前聊天首条消息的ID
    /**
     * Bound to the main looper in onCreate. Send threads, the watchdog and the receiver post here
     * so that the view changes run on the UI thread.
     */
    private InnerHandler innerHandler;
    /**
     * Holds the MediaStore query from the CAMERA_SELECT branch and is closed in onDestroy.
     */
    Cursor cursor = null;

    private ViewPager faceLayout;
    private LinearLayout faceMainLayout; // 图片表情主布局
    private PageIndexView faceIndexView; // 图片表情索引布局
    private ImageView faceBtn; // 表情按钮

    private SoundMeter soundMeter;
    private SoundPlayer mPlayer;

    /**
     * Milliseconds between the amplitude reads that mPollTask makes while recording.
     */
    private static final int POLL_INTERVAL = 200;
    /**
     * Times in milliseconds of the press that started the clip and of its end. Their difference in
     * whole seconds is the duration sent in temp1, and startVoiceT also drives the watchdog.
     */
    private long startVoiceT, endVoiceT;
    /**
     * File name of the current clip, startVoiceT plus ".amr": a press at startVoiceT 1234 gives
     * "1234.amr". getVoiceRealPath turns the name into the path that is recorded, sent or deleted.
     */
    private String voiceName;
    private TextView recordButton;

    /**
     * 以下 为语音部分
     */
    private ImageView volume;
    private View rcChat_popup;
    /**
     * Created during field setup on the thread that builds the activity. It runs mPollTask and the
     * short hint delays of the recorder.
     */
    private Handler mHandler = new Handler();
    /**
     * Toggled by the changeType button and cleared when either bottom panel is opened. reSet and
     * onTouchEvent read it, and no recording is handled while it is false.
     */
    private boolean isVoiceMode = false;
    private LinearLayout voice_icon;
    private int flag = ACTION_NOT_RECORD;
    /**
     * Set by the watchdog once the 60-second limit fires. While it is true, onTouchEvent skips the
     * recorder until the next ACTION_UP or a press of changeType clears it.
     */
    private boolean timeMax = false;
    /**
     * True while the too-short hint is shown for 500 ms. This stops the delayed
     * loading-to-recording swap, posted on press, from covering that hint.
     */
    private boolean isShort = false;
    /**
     * Display height in pixels, read in onCreate. Touches in the top three quarters count as the
     * cancel zone, so on a 1280-pixel screen any y below 960 cancels.
     */
    private int screenHeight; // 屏幕高度
    /**
     * Voice clip limit in seconds. The watchdog starts the countdown hint at 55 and sends the clip
     * automatically at 60.
     */
    private static final int MAX_VOICE_LENGTH = 60;

    /**
     * Three states of the recording popup: loading right after the press, recording after 300 ms,
     * and too short after a release under 2 seconds.
     */
    private LinearLayout voice_rcd_hint_rcding, voice_rcd_hint_loading, voice_rcd_hint_tooshort;


    /**
     * Proximity sensor parts that onSensorChanged uses to move playback between speaker and
     * earpiece.
     */
    private SensorManager mSensorManager;
    private AudioManager audioManager;
    private Sensor earPhoneSensor;

    /**
     * Overlay shown while a clip plays in call mode near the ear. It is hidden when playback ends
     * or the phone moves away.
     */
    private LinearLayout mode_mask;

    /**
     * what codes handled by InnerHandler. The receiver, the send threads and the watchdog post
     * them.
     */
    private final int LOADTWENTYMSG = 3;// 加载20条消息
    private final int CONTACTOR_ICON_CALLBACK = 0;// 好友图标改变
    private final int CHAT_MESSAGE_CAHNGE = 1;// 聊天内容改变
    private final int CHAT_BIG_MESSAGE_CHANGE = 3;// 聊天内容大有变
    private final int CHANGE_HINT_MSG = 4;// 录音剩余时间提示
    private final int TIMES_UP_SEND = 5;// 录音时间到，自动发送
    private final int MESSAGE_IMAGE_COMPLETE = 6;// 图片改变
    private final int GROUP_STATE_CHANGE = 109;//群状态改变

    /**
     * Posted to redraw every row without reloading any data.
     */
    private final int REFREASH_ADAPTER = 99;//刷新聊天界面
    /**
     * Posted by send threads, with arg1 set to the msgID of the row to reload from the store.
     */
    private final int SINGLE_REFRESH = 991;//刷新聊天界面单条数据
    /**
     * Carries a Boolean in obj that decides whether the mute icon is hidden.
     */
    private final int IS_SHOW_GROUP_MESSAGE_NOTIFICATION = 992;//是否显示群消息的通知

    /**
     * The receiver is registered first, then initUI sets sessionID, so the statistics written at
     * the end carry the group id. screenHeight is read after the views exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_session);
        context = this;
        innerHandler = new InnerHandler(Looper.getMainLooper());
        // The audio and sensor services are kept in fields. onResume and onPause add and remove
        // the sensor listener, and onSensorChanged switches the audio mode.
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        earPhoneSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        receiver = new InnerReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("eweixin.sessionContentChange");
        intentFilter.addAction("eweixin.contactorIconChange");
        intentFilter.addAction("eweixin.messageImageComplete");
        intentFilter.addAction("eweixin.groupStateChange");
        intentFilter.addAction("EWeixin.JDJT.sessionDataBigChange");
        intentFilter.addAction("EWeixin.JDJT.send_multi_pics");
        intentFilter.addAction("EWEIXIN_GROUP_MESSAGE_NOTIFICATION");//显示/不显示消息提醒
        intentFilter.addAction("eweixin.groupMemberChange");
        // AndroidUtil does the registration, and onDestroy undoes it with unregisterReceiver.
        AndroidUtil.registerInnerReceiver(this, receiver, intentFilter);
        initUI();
        WindowManager mWindowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        Display display = mWindowManager.getDefaultDisplay();
        screenHeight = display.getHeight();
        // Records an ENTER action for the GRP scene with this group's id. It needs sessionID,
        // which initUI sets.
        ActionStats actionStats = new ActionStats(ActionStats.SceneType.GRP, ActionStats.SceneAction.ENTER, sessionID, "");
        StatsManager.writeActionStats(actionStats);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this group as the session now on screen. onPause calls exitCurrSession with the
        // same id, so the pair brackets the time the screen is visible.
        ChatModule.getInstance().setCurrSession(sessionID);
        // The proximity listener is active only between onResume and onPause.
        mSensorManager.registerListener(this, earPhoneSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ChatModule.getInstance().exitCurrSession(sessionID);
        mSensorManager.unregisterListener(this);
        // alertWindow is built in initUI, so it exists here. An open copy popup is closed before
        // the screen leaves.
        if (alertWindow.isShowing()) {
            alertWindow.dismiss();
        }
        // Saves unsent text whenever the screen pauses. The title's back label and the back key
        // also save first.
        saveDraft();
    }

    /**
     * Only logs the instance when it is collected; it releases nothing.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        Log.e(TAG, "this" + this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The draft is saved before the default back handling, which may only close the bottom
        // panel through onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //处理BACK事件
            saveDraft();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy()");
        // A clip that is still recording is stopped, so the meter and the poll task end. Setting
        // flag to ACTION_NOT_RECORD also ends the watchdog loop.
        if (flag == ACTION_RECORDING) {
            stop();
            flag = ACTION_NOT_RECORD;
        }
        if (receiver != null) {
            this.unregisterReceiver(receiver);
        }
        if (adapter != null) {
            adapter.release();
        }
        // Removes the keyboard layout listener added in initUI and drops the reference.
        if (globalLayoutListener != null) {
            sendToMsgContent.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
            globalLayoutListener = null;
        }
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
        // Puts the audio mode back to normal in case onSensorChanged left it in call mode.
        audioManager.setMode(AudioManager.MODE_NORMAL);
    }

    /**
     * Draft read from ChatModule in initUI, or null when the session had none. saveDraft compares
     * the input text with it.
     */
    String draft;

    /**
     * Writes the text in the input box as the draft only when it differs from the draft loaded at
     * start. With no stored draft and empty text, nothing is written. With a stored "hi" and empty
     * text, "" is written. With a stored "hi" and text "hi", nothing is written. The field is not
     * updated after a write, so each later call compares against the draft loaded at start.
     */
    private void saveDraft() {
        String draftContent = sendToMsgContent.getText().toString();
        if (draftContent.equals("") && draft == null) {

        } else {
            if (draft == null || !draftContent.equals(draft)) {
                ChatModule.getInstance().saveDraft(sessionID, 1, draftContent);
            } else {
                //草稿没有改变，不存库。
            }
        }

    }

    /**
     * UI 初始化
     */
    private void initUI() {
        // The group id and send type come from the launching intent. They must be set before any
        // lookup below.
        sessionID = getIntent().getStringExtra("SESSIONID");
        pType = getIntent().getIntExtra("PTYPE", 0);

        groupDetail = (ImageView) findViewById(R.id.group_chat_detail);
        groupDetail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slides the menu in from one full width to the right over 300 ms. It stays
                // transparent during the move and gets the dim background only in onAnimationEnd.
                TranslateAnimation animation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f);
                animation.setDuration(300);
                animation.setAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        menuLayout.setBackgroundColor(Color.parseColor("#aa000000"));
                    }
                });
                menuLayout.setBackgroundColor(Color.TRANSPARENT);
                menuLayout.setVisibility(View.VISIBLE);
                menuLayout.startAnimation(animation);

            }
        });

        menuLayout = (LinearLayout) findViewById(R.id.menu);
        // A tap anywhere on the menu layer clears the dim and slides the layer out to the right in
        // 300 ms. It is set to GONE once the slide ends.
        menuLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                menuLayout.setBackgroundColor(Color.TRANSPARENT);
                TranslateAnimation animation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f);
                animation.setAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        menuLayout.setVisibility(View.GONE);
                    }
                });
                animation.setDuration(300);
                menuLayout.startAnimation(animation);
            }
        });
        meetingLine = (LinearLayout) findViewById(R.id.meet_line);
        settingLine = (LinearLayout) findViewById(R.id.setting_line);
        // Opens the app registered under the code app_meeting through Was. A toast shows when
        // AppModule returns none.
        meetingLine.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                menuLayout.setVisibility(View.GONE);
                App app = AppModule.getInstance().getAppByCode("app_meeting");
                if (app == null) {
                    CustemToast.showToast(GroupChatActivity.this, "你无权使用会议预订应用");
                } else {
                    //打开某个应用
                    Was.getInstance().loadApp(app.getAppId());
                }
            }
        });
        settingLine.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the group info screen for this group, passing the id as groupID, and
                // closes the menu.
                Intent i = new Intent(GroupChatActivity.this, ChatGroupInfoActivity.class);
                i.putExtra("groupID", sessionID);
                startActivity(i);
                menuLayout.setVisibility(View.GONE);
            }
        });
        muteImage = (ImageView) findViewById(R.id.group_chat_mute);
        // GROUP_STATE_NOT_IN_GROUP shows the mute icon and hides the member list button.
        if (GroupModule.getInstance().getGroupState(sessionID) == ChatGroup.GROUP_STATE_NOT_IN_GROUP) {
            muteImage.setVisibility(View.VISIBLE);
            groupDetail.setVisibility(View.GONE);
        }
        // This local boolean shadows the recording flag field only inside initUI. True means
        // notifications are on for the group.
        boolean flag = GroupModule.getInstance().getGroupNotifyFlag(sessionID);
        // The mute icon is hidden only when notifications are on and the group state is GROUP_STATE_NORMAL.
        // Otherwise it shows, whatever was set above.
        if (flag && GroupModule.getInstance().getGroupState(sessionID) == ChatGroup.GROUP_STATE_NORMAL) {
            muteImage.setVisibility(View.GONE);
        } else {
            muteImage.setVisibility(View.VISIBLE);
        }
        // 根据上一次退出的情况（比如聊天信息发送一部分），对标识进行修改
        ChatModule.getInstance().fixChatSessionMessageStatus(sessionID);

        // Offset 0 asks for the newest INCREASE_SIZE messages. chatData is kept oldest first, so
        // its first element is the cursor for older pages.
        chatData = ChatModule.getInstance().getChatMsg(sessionID, 0, INCREASE_SIZE);
        if (chatData.size() != 0) {
            lastMsgID = chatData.get(0).msgID;
        } else {
            isFirstChat = true;
        }

        TextView backName = (TextView) findViewById(R.id.chat_back_name);
        // Saves the draft before finish, as onPause would.
        backName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDraft();
                finish();
            }
        });
        sendToMsgContent = (EditText) findViewById(R.id.send_to_msg);
        sendToMsgContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button shows only while the box has text, and the plus button
                // otherwise. Unlike reSet, this test does not trim, so text made only of spaces
                // shows send.
                if (s.toString().equals("")) {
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
        View root = ((View) findViewById(R.id.main_title_bar).getParent());
        // Treats a large gap between the root view and the content root as an open keyboard. For
        // example, a root view of 1920 px over a content root of 1200 px gives 720. That is more
        // than a visible frame top of 72 plus a content top of 0, so the list scrolls to the last
        // message and the bottom panel closes.
        globalLayoutListener = new OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int heightDiff = root.getRootView().getMeasuredHeight()
                        - root.getMeasuredHeight(); //计算root的高度与最大的最度的高度差;
                Rect rectgle = new Rect();
                Window window = getWindow();
                window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
                int contentViewTop = window.findViewById(Window.ID_ANDROID_CONTENT)
                        .getTop(); //获取内容区域顶部的y值
                if (heightDiff > rectgle.top + contentViewTop) { //键盘弹出时滚动到底部
                    chatList.setSelection(chatData.size() - 1);
                    if (showImageBtnOrNot) {
                        sendImgBg.setVisibility(View.GONE);
                        showImageBtnOrNot = false;
                    }
                }
            }
        };
        // Registered on the parent of the title bar; onDestroy removes this same listener.
        root.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

        friendName = (TextView) findViewById(R.id.chat_session_name);
        ChatGroup group = GroupModule.getInstance().getGroupById(sessionID);
        // An unnamed group shows a fixed label with the member count. A named group shows its name
        // and count passed through FaceModule.convertStringNew, so a group "Dev" with 5 members
        // shows "Dev(5)".
        if (group.groupName.equals("")) {
            friendName.setText("群聊(" + group.members.size() + ")");
        } else {
            SpannableString sn = FaceModule.convertStringNew(context, group.groupName
                    + "(" + group.members.size() + ")");
            friendName.setText(sn);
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
        sendImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(sendToMsgContent.getWindowToken(), 0);
                // Asks the keyboard to hide, then toggles the panels after 200 ms. If the panel is
                // hidden, it opens with the faces hidden, which leaves the picture choices. If it
                // is open on faces, only the faces are hidden. If it is open without faces, it
                // closes. In every case voice mode ends and reSet redraws the input row.
                innerHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!showImageBtnOrNot) {
                            sendImgBg.setVisibility(View.VISIBLE);
                            showImageBtnOrNot = true;
                            if (faceMainLayout.getVisibility() == View.VISIBLE) {
                                faceMainLayout.setVisibility(View.GONE);
                            }
                        } else {
                            if (faceMainLayout.getVisibility() == View.VISIBLE) {
                                faceMainLayout.setVisibility(View.GONE);
                            } else {
                                showImageBtnOrNot = false;
                                sendImgBg.setVisibility(View.GONE);
                            }

                        }
                        isVoiceMode = false;
                        reSet();
                    }
                }, 200);

            }
        });

        changeType = (Button) findViewById(R.id.change_type);
        changeType.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(sendToMsgContent.getWindowToken(), 0);
                // Flips between voice and keyboard input. It clears timeMax and closes the bottom
                // panel before reSet redraws the row.
                timeMax = false;
                isVoiceMode = !isVoiceMode;
                showImageBtnOrNot = false;
                sendImgBg.setVisibility(View.GONE);
                reSet();
            }
        });

        TextView chooseImage = (TextView) findViewById(R.id.want_send_image);
        chooseImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows a two-item menu: position 0 starts the camera and position 1 opens the
                // album.
                CenterMenu cMenu = new CenterMenu(GroupChatActivity.this);
                cMenu.setTitle(null);
                cMenu.generateMenu(new String[]{"拍照", "选择本地图片"});
                cMenu.setOnItemClickListener(new CenterMenu.OnItemClickListener() {
                    @Override
                    public void onItemClick(int pos) {
                        if (pos == 0) {
                            takePhoto();
                        } else if (pos == 1) {
                            startDCIM();
                        }
                    }
                });
            }
        });

        mode_mask = (LinearLayout) findViewById(R.id.earphone_mode_mask);
        faceLayout = (ViewPager) findViewById(R.id.face_layout);
        faceMainLayout = (LinearLayout) findViewById(R.id.face_main_layout);
        faceIndexView = (PageIndexView) findViewById(R.id.face_index);// 图片表情的索引
        // The face pager is filled before faceBtn and the list are wired.
        initFaceLayout(); // 初始化图片表情
        faceBtn = (ImageView) findViewById(R.id.face_btn);
        faceBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(sendToMsgContent.getWindowToken(), 0);
                // Mirrors the picture button after the same 200 ms delay. A hidden panel opens on
                // the faces, a panel open on pictures switches to faces, and a panel open on faces
                // closes. Voice mode ends in every case.
                innerHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (sendImgBg.getVisibility() == View.GONE) {
                            sendImgBg.setVisibility(View.VISIBLE);
                            showImageBtnOrNot = true;
                            if (faceMainLayout.getVisibility() == View.GONE) {
                                faceMainLayout.setVisibility(View.VISIBLE);
                            }

                        } else {
                            if (faceMainLayout.getVisibility() == View.GONE) {
                                faceMainLayout.setVisibility(View.VISIBLE);
                            } else {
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
        // Pull-down refresh loads older pages through onRefresh. Loading at the bottom is turned
        // off, and onLoadMore does nothing.
        chatList.setPullRefreshEnable(true);
        chatList.setPullLoadEnable(false);
        chatList.setFocusable(true);
        chatList.setXListViewListener(this);
        chatList.setSelector(new ColorDrawable(0x00000000));
        adapter = new GroupChatAdapter(this, chatData, sessionID);
        chatList.setAdapter(adapter);
        // Touching the list runs onTouch, which closes the panel and hides the keyboard.
        chatList.setOnTouchListener(this);

        chatList.setOnItemLongClickListener(new OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent,
                                           View view, int position, long id) {
                // The adapter is indexed at position minus one. Only text messages (content_type
                // 1) open the copy popup, titled with the sender's display name, or with nothing
                // when the contact is unknown. For every other type the long press is consumed
                // with no action.
                ChatSessionMessage msg = (ChatSessionMessage) adapter.getItem(position - 1);
                if (msg == null) {
                    Log.e(TAG, "onItemLongClick Msg Is NUll !");
                    return false;
                }
                if (msg.content_type == 1) { // 纯文本
                    // Kept for the copy button, which puts it on the clipboard and then clears it.
                    currentMsgContent = msg.content;
                    adapter.notifyDataSetChanged();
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
        chatList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            }

        });

        soundMeter = new SoundMeter();
        mPlayer = SoundPlayer.getInstance();
        volume = (ImageView) findViewById(R.id.volume);
        rcChat_popup = findViewById(R.id.rcChat_popup);
        del_re = (LinearLayout) findViewById(R.id.del_re);
        voice_rcd_hint_rcding = (LinearLayout) findViewById(R.id.voice_rcd_hint_rcding);
        voice_rcd_hint_loading = (LinearLayout) findViewById(R.id.voice_rcd_hint_loading);
        voice_rcd_hint_tooshort = (LinearLayout) findViewById(R.id.voice_rcd_hint_tooshort);
        voice_icon = (LinearLayout) findViewById(R.id.voice_icon);
        timeHint = (TextView) findViewById(R.id.timeHint);
        recordButton = (TextView) findViewById(R.id.record_button);
        // Returning false leaves the press unconsumed, so it falls through to the activity's
        // onTouchEvent, where recording is handled.
        recordButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        del_re = (LinearLayout) findViewById(R.id.del_re);
        initPopWindow();
        // A stored draft is put back into the box and focused, and the keyboard is toggled open
        // after one second.
        draft = ChatModule.getInstance().getDraft(sessionID);
        if (draft != null) {
            sendToMsgContent.setText(draft);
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
     * toggleSoftInput flips the keyboard's current state rather than forcing it open. Any
     * exception is swallowed.
     */
    void showKeybroad() {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {

        }
    }

    // 根据是发送语音还是手敲键盘重新设置一些条件
    void reSet() {
        // Voice mode shows the record button and the plus button. Keyboard mode shows the text box
        // and chooses send or plus by whether the trimmed text is empty, so "  " shows plus.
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
     * 用于加载表情集合，分页等
     */
    void initFaceLayout() {
        // Builds one GridView per page returned by FaceModule, each with a FacePageAdaptor and
        // this activity as item listener, then gives them to the pager. The index view gets one
        // mark per page, so three pages of 20 give three marks, and onPageSelected moves the
        // current mark.
        List<View> pageContainer = new ArrayList<View>();
        ArrayList<ArrayList<FaceBean>> mainList = FaceModule.getFaceBeanList(FACE_PAGE_ITEM_SIZE);
        for (ArrayList<FaceBean> list : mainList) {
            GridView view = new GridView(context);
            view.setBackgroundColor(0xffffff00);
            FacePageAdaptor pageAdaptor = new FacePageAdaptor(context, list);
            view.setAdapter(pageAdaptor);
            view.setOnItemClickListener(this);
            view.setNumColumns(7);
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setHorizontalSpacing(1);
            view.setVerticalSpacing(1);
            view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            view.setCacheColorHint(0);
            view.setPadding(0, 0, 0, 0);
            view.setSelector(new ColorDrawable(Color.TRANSPARENT));
            view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                    LayoutParams.FILL_PARENT));
            view.setGravity(Gravity.CENTER);
            pageContainer.add(view);
        }
        FaceAdaptor faceAdaptor = new FaceAdaptor(pageContainer);
        faceLayout.setAdapter(faceAdaptor);// 设置适配器
        faceLayout.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                faceIndexView.changeImage(arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        faceIndexView.initImage(mainList.size());
    }

    /**
     * Built by initPopWindow. The long-press handler sets the title and shows the window.
     */
    TextView titleTextView;
    TextView copyStrButton;
    PopupWindow alertWindow;

    /**
     * 初始化弹出框用于显示拷贝消息等
     */
    void initPopWindow() {
        // Builds the long-press popup in code: a title row, a one-pixel divider and a copy row,
        // stacked in a translucent vertical layout.
        LinearLayout contentView = new LinearLayout(this);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setBackgroundColor(Color.parseColor("#bb000000"));
        float densityDpi = getResources().getDisplayMetrics().densityDpi;
        // Width is the screen width less 250 px, so 1080 gives 830.
        int width = getResources().getDisplayMetrics().widthPixels - 190 - 60;
        // Converts 50 dp to pixels. densityDpi is a float, so the ratio keeps its fraction: 480
        // dpi gives 50 * 3 = 150 px.
        int itemHeight = (int) (50 * (densityDpi / 160));// 模版Item高度

        LinearLayout titleLayout = new LinearLayout(this);
        LinearLayout.LayoutParams titleLayoutParam = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, itemHeight);
        titleLayout.setLayoutParams(titleLayoutParam);
        this.titleTextView = new TextView(this);
        LinearLayout.LayoutParams titleTextViewParam = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleTextViewParam.leftMargin = 25;
        titleTextViewParam.gravity = Gravity.CENTER;
        this.titleTextView.setLayoutParams(titleTextViewParam);
        this.titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        this.titleTextView.setTextColor(Color.parseColor("#ff6600"));
        this.titleTextView.setGravity(Gravity.CENTER);
        titleLayout.addView(this.titleTextView);

        LinearLayout itemCopyStr = new LinearLayout(this);
        LinearLayout.LayoutParams itemCopyStrParam = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, itemHeight);
        itemCopyStr.setLayoutParams(itemCopyStrParam);
        this.copyStrButton = new TextView(this);
        LinearLayout.LayoutParams copyStrButtonParam = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        copyStrButtonParam.leftMargin = 25;
        copyStrButtonParam.gravity = Gravity.CENTER;
        // Darkens the copy row while it is pressed and leaves it clear otherwise.
        StateListDrawable sureDrawable = new StateListDrawable();
        sureDrawable.addState(
                new int[]{android.R.attr.state_pressed},
                new ColorDrawable(Color.parseColor("#bb000000")));
        sureDrawable.addState(new int[]{},
                new ColorDrawable(Color.parseColor("#00000000")));
        this.copyStrButton.setBackgroundDrawable(sureDrawable);
        this.copyStrButton.setLayoutParams(copyStrButtonParam);
        this.copyStrButton.setText("复制消息");
        this.copyStrButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        this.copyStrButton.setTextColor(Color.parseColor("#ffffff"));
        this.copyStrButton.setGravity(Gravity.CENTER);
        this.copyStrButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the long-pressed text to the clipboard, clears currentMsgContent and
                // closes the popup.
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData cd = ClipData.newPlainText("label", currentMsgContent);
                clipboardManager.setPrimaryClip(cd);
                currentMsgContent = "";
                alertWindow.dismiss();// 关闭alertDialog
            }
        });
        itemCopyStr.addView(this.copyStrButton);
        contentView.addView(titleLayout);
        ImageView dividerImage = new ImageView(this);
        LinearLayout.LayoutParams dividerImageParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, 1);
        dividerImage.setLayoutParams(dividerImageParams);
        dividerImage.setBackgroundColor(Color.parseColor("#ff6600"));
        contentView.addView(dividerImage);
        contentView.addView(itemCopyStr);
        // Focusable, with outside touch and a background drawable set, so a tap outside the popup
        // closes it.
        alertWindow = new PopupWindow(contentView, width, LayoutParams.WRAP_CONTENT, true);
        alertWindow.setFocusable(true);
        alertWindow.setOutsideTouchable(true);// 设置即便点击popwindow外面也可隐藏的属性
        alertWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
    }


    /**
     * Text of the last long-pressed message, held for the copy button.
     */
    String currentMsgContent;

    /**
     * 发送消息
     */
    private void send() {
        // Empty text shows a toast. Any other text, spaces included, becomes an unsent
        // content_type 1 row that shows at the bottom at once. The send itself runs on a new
        // thread with the msgID made here, and that thread posts no refresh message. The box is
        // cleared right after the thread starts.
        final String contString = sendToMsgContent.getText().toString();
        if (contString.length() > 0) {
            ChatSessionMessage message = new ChatSessionMessage();
            message.msg_type = ChatSessionMessage.MSG_TYPE_SEND;
            message.content = contString;
            message.content_type = 1;
            message.dividerTime = -1;
            message.status = ChatModule.CHAT_MSG_STATUS_NOT_SEND;
            message.local_time = System.currentTimeMillis();
            message.server_time = 0;
            message.senderID = UserManager.getInstance().getCurrUserID();
            message.temp1 = "";
            message.ver = "0";
            // generateMsgId receives the whole message. The id it returns links the placeholder
            // row to later reloads.
            message.msgID = ChatModule.getInstance().generateMsgId(sessionID, message);
            final int msgId = message.msgID;
            chatData.add(message);
            adapter.notifyDataSetChanged();
            chatList.setSelection(chatData.size() - 1);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ChatModule.getInstance().sendChatMsg(sessionID,
                            pType, 1, contString, msgId);
                }
            }).start();
            sendToMsgContent.setText("");
        } else {
            CustemToast.showToast(this, "  不能输入空内容  ");
        }
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        // 激活相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The photo file name comes from the date and time on a 24-hour clock. The full path is
        // kept in the static PATH until the camera result comes back.
        String name = DateFormat.format("yyyyMMdd_kkmmss",
                Calendar.getInstance(Locale.CHINA))
                + ".jpg";
        // The camera writes to the EXTRA_OUTPUT Uri, so the full path is kept in the static PATH
        // for onActivityResult to read when the camera returns.
        PATH = Environment.getExternalStorageDirectory() + "/DCIM/" + name;
        Uri imageUri = Uri.fromFile(new File(PATH));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, CAMERA_TAKE);
    }

    /**
     * 从相册中选取
     */
    private void startDCIM() {
        // Started with startActivity, so no result reaches onActivityResult from here.
        Intent intent = new Intent(this, ShowAlbumActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. The picture message and its id are built before the request
        // code is checked. The row is added at the end for either branch, even when the
        // CAMERA_SELECT lookup throws.
        if (resultCode == RESULT_OK) {
            ChatSessionMessage message = new ChatSessionMessage();
            message.msg_type = ChatSessionMessage.MSG_TYPE_SEND;
            message.content_type = 3;
            message.dividerTime = -1;
            message.status = ChatModule.CHAT_MSG_STATUS_NOT_SEND;
            message.content = "";
            message.local_time = System.currentTimeMillis();
            message.server_time = 0;
            message.senderID = UserManager.getInstance().getCurrUserID();
            message.temp1 = "";
            message.ver = "0";
            message.msgID = ChatModule.getInstance().generateMsgId(sessionID, message);
            final int msgId = message.msgID;
            if (requestCode == CAMERA_SELECT) {
                try {
                    // 获取图片的uri
                    Uri imgUri = data.getData();
                    // 查询图片的文件路径
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    // Looks up the file path in the DATA column of the returned Uri. The send
                    // thread reloads the row through SINGLE_REFRESH unless the reply is
                    // ZOMBIE_MSG.
                    cursor = this.getContentResolver().query(imgUri,
                            filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    final String picPath = cursor.getString(columnIndex);
                    message.content = picPath;
                    Log.e(TAG, "selected image absolute file path >> " + picPath);
                    new Thread() {
                        @Override
                        public void run() {
                            int[] response = ChatModule.getInstance().sendChatMsg
                                    (sessionID, pType, 3, picPath, msgId);
                            if (response[0] != ChatModule.ZOMBIE_MSG) {
                                Message message = innerHandler.obtainMessage();
                                message.arg1 = msgId;
                                message.what = SINGLE_REFRESH;
                                innerHandler.sendMessage(message);
                            }
                        }
                    }.start();
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            } else if (requestCode == CAMERA_TAKE) {
                // PATH is copied to a final local first, because it is reset to the folder at the
                // end of this branch, before the send thread runs.
                final String path = PATH;
                message.content = path;
                // The orientation is stored before NativeUtil compresses the file in place at
                // quality 30.
                ChatModule.getInstance().setPicOritation(sessionID, msgId, path);
                // 压缩并保存图片
                NativeUtil.compressBitmap(BitmapFactory.decodeFile(path),
                        30, path, true);
                // Makes a copy under a DCIM subfolder, named by the current millisecond, and
                // announces it to the media scanner so it shows in the gallery. An IOException
                // there is printed and the send still goes ahead.
                String target = Environment.getExternalStorageDirectory()
                        + "/DCIM/" + "gemdale/" + System.currentTimeMillis()
                        + ".jpg";
                try {
                    FileUtil.checkAndCreateDirs(Environment.getExternalStorageDirectory()
                            + "/DCIM/" + "gemdale/");
                    FileUtil.copyFile(path, target);
                    Uri localUri = Uri.fromFile(new File(target));
                    Intent localIntent = new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
                    sendBroadcast(localIntent);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }


                new Thread() {
                    @Override
                    public void run() {
                        int[] response = ChatModule.getInstance().sendChatMsg
                                (sessionID, pType, 3, path, msgId);
                        // Whatever the reply, apart from ZOMBIE_MSG, the row is reloaded from the store
                        // by msgId.
                        if (response[0] != ChatModule.ZOMBIE_MSG) {
                            Message message = innerHandler.obtainMessage();
                            message.arg1 = msgId;
                            message.what = SINGLE_REFRESH;
                            innerHandler.sendMessage(message);
                        }
                    }
                }.start();
                // Puts PATH back to the folder for the next takePhoto.
                PATH = Environment.getExternalStorageDirectory() + "/DCIM/";
            }
            chatData.add(message);
            adapter.notifyDataSetChanged();
            chatList.setSelection(chatData.size() - 1);
        }
    }

    //触碰聊天列表时收起键盘
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // A press on the list closes the bottom panel. Every touch then hides the keyboard, and
        // returning false lets the list still scroll.
        if (showImageBtnOrNot) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                sendImgBg.setVisibility(View.GONE);
                showImageBtnOrNot = false;
            }
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(sendToMsgContent.getWindowToken(), 0);
        return false;
    }

    private ImageView muteImage;
    private LinearLayout menuLayout;
    private LinearLayout settingLine;
    private LinearLayout meetingLine;

    /**
     * 设置群聊标题
     */
    public void setGroupTitleName(int num) {
        // Fills the group_name string resource with the member count only, unlike initUI, which
        // also shows the group name.
        friendName.setText(String.format(getResources().getString(R.string.group_name), num));
    }

    /**
     * Fetches the page older than lastMsgID and puts it in front of the current rows in a new
     * list. The scroll position keeps the old first row in view: with 10 rows added to 10, the
     * list moves to 11, and with 4 added, to 5. When the first load was empty or nothing older
     * exists, the list is left as it is.
     */
    @Override
    public void onRefresh() {
        if (!isFirstChat) {
            List<ChatSessionMessage> addList = ChatModule.getInstance().getChatMsg(sessionID, lastMsgID, INCREASE_SIZE);
            if (addList.size() != 0) {
                //把更早的消息加到列表前面
                List<ChatSessionMessage> newList = new ArrayList<ChatSessionMessage>();
                newList.addAll(addList);
                newList.addAll(chatData);
                chatData = newList;
                adapter.setMessages(chatData);
                adapter.notifyDataSetChanged();
                if (chatData.size() > INCREASE_SIZE) {
                    if (addList.size() < INCREASE_SIZE) {
                        chatList.setSelection(addList.size() + 1);
                    } else {
                        chatList.setSelection(INCREASE_SIZE + 1);
                    }
                }
                lastMsgID = chatData.get(0).msgID;
            }
        }
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onBackPressed() {
        // An open bottom panel is closed first, and only the next back press leaves the screen.
        if (showImageBtnOrNot) {
            sendImgBg.setVisibility(View.GONE);
            showImageBtnOrNot = false;
        } else {
            super.onBackPressed();
        }

    }

    // 触碰屏幕及手指移动时间就会触发此方法
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Voice recording state machine. flag ACTION_NOT_RECORD means idle and flag ACTION_RECORDING means recording. timeMax is
        // true after the 60-second auto-send and blocks all handling until the finger lifts.
        // Coordinates come from getLocationInWindow, so they are compared in window space.
        if (isVoiceMode && !timeMax) {
            // The window coordinates of the record button and of the cancel hint are read again on
            // each event, because getX and getY are compared against them.
            int[] location = new int[2];
            recordButton.getLocationInWindow(location); // 获取在当前窗口内的绝对坐标
            int btn_rc_Y = location[1];
            int btn_rc_X = location[0];
            int[] del_location = new int[2];
            del_re.getLocationInWindow(del_location);
            int del_Y = del_location[1];
            int del_x = del_location[0];
            if ((event.getAction() == MotionEvent.ACTION_DOWN) && flag == ACTION_NOT_RECORD) {
                // The press counts when it lies below and to the right of the button's top-left
                // corner. There is no right or bottom limit.
                if (event.getY() > btn_rc_Y
                        && event.getX() > btn_rc_X) {// 判断手势按下的位置是否是语音录制按钮的范围内
                    recordButton.setText("按住 说话");
                    rcChat_popup.setVisibility(View.VISIBLE);
                    voice_rcd_hint_loading.setVisibility(View.VISIBLE);
                    voice_rcd_hint_rcding.setVisibility(View.GONE);
                    voice_rcd_hint_tooshort.setVisibility(View.GONE);
                    // After 300 ms the loading hint gives way to the recording hint, unless the
                    // too-short hint is showing.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isShort) {
                                voice_rcd_hint_loading.setVisibility(View.GONE);
                                voice_rcd_hint_rcding.setVisibility(View.VISIBLE);
                            }
                        }
                    }, 300);
                    del_re.setVisibility(View.GONE);
                    // startVoiceT also names the clip file and is the zero point for the watchdog.
                    startVoiceT = System.currentTimeMillis();
                    voiceName = startVoiceT + ".amr";
                    // If the world-read permission step for the voice file fails, the popup is
                    // hidden after 500 ms and no recording starts. flag stays ACTION_NOT_RECORD, so the next press
                    // can try again.
                    boolean permissonFlag = ChatModule.getInstance().getWorldReadpermission(sessionID, voiceName);
                    if (!permissonFlag) {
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
                    // Recording must start before flag becomes ACTION_RECORDING. The watchdog thread below keeps
                    // looping only while flag is not ACTION_NOT_RECORD.
                    start(ChatModule.getInstance().getVoiceRealPath(sessionID, voiceName));
                    flag = ACTION_RECORDING;
                    // Watchdog for the current recording. Every 300 ms it works out the whole
                    // seconds since the start. From 55 to 59 seconds it posts a countdown hint,
                    // and at 60 it posts TIMES_UP_SEND once and sets timeMax. It exits when
                    // timeMax is set or when the release path puts flag back to ACTION_NOT_RECORD.
                    new Thread() {
                        public void run() {
                            while (!timeMax && flag != ACTION_NOT_RECORD) {
                                long currTime = System.currentTimeMillis();
                                // Whole seconds since the press. At 56,400 ms this is 56, which
                                // posts CHANGE_HINT_MSG with arg1 56 and shows 4 seconds left.
                                int elapsedSeconds = (int) ((currTime - startVoiceT) / 1000);
                                if (elapsedSeconds >= MAX_VOICE_LENGTH - 5 && elapsedSeconds < MAX_VOICE_LENGTH) {
                                    Message msg = innerHandler.obtainMessage();
                                    msg.what = CHANGE_HINT_MSG;
                                    msg.arg1 = elapsedSeconds;
                                    innerHandler.sendMessage(msg);
                                } else if (elapsedSeconds >= MAX_VOICE_LENGTH && flag == ACTION_RECORDING) {
                                    // Posted once. Setting timeMax ends the loop and makes
                                    // onTouchEvent skip the rest of this gesture.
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
            } else if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                    && flag == ACTION_RECORDING) {// 松开手势时执行录制完成
                // Releases and cancels that come while recording end here and consume the event.
                recordButton.setText("按住 说话");
                recordButton.setBackgroundResource(R.drawable.saying_button);
                // ACTION_CANCEL, or a release in the cancel zone, stops the meter and deletes the
                // clip without sending it.
                if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getY() < screenHeight * 3 / 4) {
                    rcChat_popup.setVisibility(View.GONE);
                    del_re.setVisibility(View.GONE);
                    stop();
                    flag = ACTION_NOT_RECORD;
                    File file = new File(ChatModule.getInstance().getVoiceRealPath(sessionID, voiceName));
                    if (file.exists()) {
                        file.delete();
                    }
                } else {
                    voice_rcd_hint_rcding.setVisibility(View.GONE);
                    endVoiceT = System.currentTimeMillis();
                    flag = ACTION_NOT_RECORD;
                    stop();
                    // Duration in whole seconds. A clip of 1,900 ms gives 1, so it is deleted and
                    // the too-short hint shows for 500 ms.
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
                    } else {
                        // A clip of 2,500 ms is sent with temp1 "2". The row is added as unsent,
                        // and the send thread posts SINGLE_REFRESH for it unless the reply is
                        // ZOMBIE_MSG.
                        rcChat_popup.setVisibility(View.GONE);
                        final ChatSessionMessage message = new ChatSessionMessage();
                        message.msg_type = ChatSessionMessage.MSG_TYPE_SEND;
                        message.content = ChatModule.getInstance().getVoiceRealPath(sessionID, voiceName);
                        message.content_type = 6;
                        message.dividerTime = -1;
                        message.status = ChatModule.CHAT_MSG_STATUS_NOT_SEND;
                        message.local_time = System.currentTimeMillis();
                        message.server_time = 0;
                        message.senderID = UserManager.getInstance().getCurrUserID();
                        //声音时间，单位秒
                        message.temp1 = "" + time;
                        message.ver = "0";
                        message.msgID = ChatModule.getInstance().generateMsgId(sessionID,
                                message);
                        final int msgId = message.msgID;
                        chatData.add(message);
                        adapter.notifyDataSetChanged();
                        chatList.setSelection(chatData.size() - 1);
                        new Thread() {
                            @Override
                            public void run() {
                                // Voice sends always pass PTYPE_GROUP as the send type, not the pType given
                                // at launch. Content type 6 marks voice, and temp1 carries the
                                // length in seconds.
                                int[] response = ChatModule.getInstance().sendChatMsg(sessionID,
                                        ChatModule.PTYPE_GROUP, 6, ChatModule.getInstance()
                                                .getVoiceRealPath(sessionID, voiceName), msgId);
                                if (response[0] != ChatModule.ZOMBIE_MSG) {
                                    Message message = innerHandler.obtainMessage();
                                    message.arg1 = msgId;
                                    message.what = SINGLE_REFRESH;
                                    innerHandler.sendMessage(message);
                                }
                            }
                        }.start();
                        sendToMsgContent.setText("");
                    }
                }
                return true;
            }
            // 录音中根据手指位置切换提示，上滑到取消区域松开则取消发送
            if (event.getY() < screenHeight * 3 / 4) { // 手指在取消区域
                // On a move while recording, a finger in the cancel zone changes the button text
                // and shows the cancel hint. Without a recording, the event is returned as
                // unhandled.
                if (flag == ACTION_RECORDING) {
                    recordButton.setText("松开手指，取消发送");
                    recordButton.setBackgroundResource(R.drawable.saying_button_on);
                    voice_icon.setVisibility(View.GONE);
                    del_re.setVisibility(View.VISIBLE);
                    del_re.setBackgroundResource(R.drawable.voice_rcd_hint_bg);
                    if ((event.getY() >= del_Y)
                            && (event.getY() <= del_Y + del_re.getHeight())
                            && event.getX() >= del_x) {
                        event.getX();
                        del_re.getWidth();
                    }
                } else {
                    return false;
                }
            } else {// 手指在录音区域，松开即发送
                // Back in the lower quarter, the volume icon and the release-to-send text return.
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
        // ACTION_UP clears timeMax, so the next press can record again after an automatic send.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            timeMax = false;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 语音录制
     */

    private Runnable mSleepTask = new Runnable() {
        // Stops recording when it runs. stop removes it from mHandler.
        public void run() {
            stop();
        }
    };

    /**
     * Reads the amplitude, updates the volume icon and posts itself again every POLL_INTERVAL ms
     * until stop removes it.
     */
    private Runnable mPollTask = new Runnable() {
        public void run() {
            double amp = soundMeter.getAmplitude();
            updateDisplay(amp);
            mHandler.postDelayed(mPollTask, POLL_INTERVAL);
        }

    };

    private TextView timeHint;

    /**
     * Starts the meter on the given path and schedules the first poll 200 ms later.
     */
    private void start(String name) {
        soundMeter.start(name);
        mHandler.postDelayed(mPollTask, POLL_INTERVAL);
    }

    /**
     * Removes both pending tasks before stopping the meter, so no poll runs against a stopped
     * meter, then resets the icon to the lowest level.
     */
    private void stop() {
        mHandler.removeCallbacks(mSleepTask);
        mHandler.removeCallbacks(mPollTask);
        soundMeter.stop();
        volume.setImageResource(R.drawable.amp1);
    }

    private void updateDisplay(double signalEMA) {

        // The amplitude is cut to an int and grouped in pairs: 5.8 becomes 5 and shows amp3, and
        // any value from 12 up shows amp7.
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

    /**
     * Runs on the main looper. The receiver, the send threads and the watchdog post here to change
     * views.
     */
    class InnerHandler extends Handler {
        public InnerHandler(Looper looper) {
            super(looper);
        }

        public void handleMessage(Message msg) {
            // CONTACTOR_ICON_CALLBACK is accepted and does nothing.
            if (msg.what == CONTACTOR_ICON_CALLBACK) {
            } else if (msg.what == CHAT_MESSAGE_CAHNGE) {
                // The message is read back from the store by the session and id carried in the
                // bundle. After the append or the replace, the session's unread count is set to 0
                // and a session-change broadcast is sent.
                Bundle bundle = msg.getData();
                String sessionID = (String) bundle.get("SESSIONID");
                int msgID = (Integer) bundle.get("MSGID");
                ChatSessionMessage chatMsg = ChatModule.getInstance().getChatMsgByMsgID(sessionID, msgID);
                // Message types MSG_TYPE_RECEIVED and MSG_TYPE_SPECIAL are appended as new rows. Any other type is matched to an
                // existing row by msgID and replaced in place.
                if (chatMsg.msg_type == ChatSessionMessage.MSG_TYPE_RECEIVED || chatMsg.msg_type == ChatSessionMessage.MSG_TYPE_SPECIAL) {
                    chatData.add(chatMsg);
                    adapter.notifyDataSetChanged();
                    chatList.setSelection(chatData.size() - 1);
                } else {
                    // Replacing a row is skipped when there is no current user.
                    if (UserManager.getInstance().getCurrUserID() == null) {
                        Log.e(TAG, "getCurrUserID is null and return ");
                        return;
                    }
                    adapter.changeDataByMsgId(msgID, chatMsg);
                    chatList.setSelection(chatData.size() - 1);
                }
                //更新当前所有人未读消息数量
                ChatDAO.updateSessionUnreadCount(sessionID, 0);
                //发广播出去
                BroadcastSender.getInstance().sendSessionChangeBC(
                        sessionID);
            } else if (msg.what == CHAT_BIG_MESSAGE_CHANGE) {
                // Drops the loaded history and reloads only the newest page. lastMsgID moves only
                // when that page is not empty. The unread reset and the session broadcast follow,
                // as for a single change.
                chatData = ChatModule.getInstance().getChatMsg(sessionID, 0, INCREASE_SIZE);
                if (chatData.size() != 0) {
                    lastMsgID = chatData.get(0).msgID;
                }
                adapter.setMessages(chatData);
                chatList.setSelection(chatData.size() - 1);
                //更新当前所有人未读消息数量
                ChatDAO.updateSessionUnreadCount(sessionID, 0);
                //发广播出去
                BroadcastSender.getInstance().sendSessionChangeBC(
                        sessionID);
            } else if (msg.what == LOADTWENTYMSG) {
                // Ends the pull-to-refresh animation.
                chatList.stopRefresh();
            } else if (msg.what == MESSAGE_IMAGE_COMPLETE) {
                // A finished picture reloads its own row by id. Unlike CHAT_MESSAGE_CAHNGE, this
                // never appends a row.
                Bundle bundle = msg.getData();
                String sessionID = (String) bundle.get("SESSIONID");
                int msgID = (Integer) bundle.get("MSGID");
                ChatSessionMessage chatMsg = ChatModule.getInstance().getChatMsgByMsgID(sessionID, msgID);
                adapter.changeDataByMsgId(msgID, chatMsg);
            } else if (msg.what == REFREASH_ADAPTER) {
                Log.e(TAG, "REFREASH_ADAPTER");
                adapter.notifyDataSetChanged();
            } else if (msg.what == SINGLE_REFRESH) {
                // arg1 carries the id, and the field sessionID is used for the lookup.
                int msgId = msg.arg1;
                ChatSessionMessage chatMsg = ChatModule.getInstance().getChatMsgByMsgID(sessionID, msgId);
                adapter.changeDataByMsgId(msgId, chatMsg);
            } else if (msg.what == GROUP_STATE_CHANGE) {
                // Broadcasts for other groups are dropped here rather than in the receiver.
                String groupId = (String) msg.obj;
                if (!sessionID.equals(groupId)) {
                    return;
                }
                int groupState = GroupModule.getInstance().getGroupState(groupId);
                // GROUP_STATE_NORMAL shows the member list button. Any other state shows the mute icon
                // instead.
                if (groupState == ChatGroup.GROUP_STATE_NORMAL) {
                    muteImage.setVisibility(View.GONE);
                    groupDetail.setVisibility(View.VISIBLE);
                } else {
                    muteImage.setVisibility(View.VISIBLE);
                    groupDetail.setVisibility(View.GONE);
                }
            } else if (msg.what == IS_SHOW_GROUP_MESSAGE_NOTIFICATION) {
                // Only the Boolean is read and no group id is checked. True hides the mute icon
                // and false shows it.
                boolean flag = (Boolean) msg.obj;
                if (flag) {
                    muteImage.setVisibility(View.GONE);
                } else {
                    muteImage.setVisibility(View.VISIBLE);
                }
            } else if (msg.what == CHANGE_HINT_MSG) {
                // arg1 57 shows "还可以再录制 3 秒". Hints are ignored once timeMax is set.
                int elapsedSeconds = msg.arg1;
                if (!timeMax) {
                    timeHint.setText("还可以再录制 " + (MAX_VOICE_LENGTH - elapsedSeconds) + " 秒");
                }
            } else if (msg.what == TIMES_UP_SEND) {
                // The time limit was reached while the finger was still down. The recording is
                // sent the same way as a normal release. Setting flag to ACTION_NOT_RECORD also ends the watchdog
                // loop.
                timeHint.setText("手指上滑，取消发送");
                recordButton.setText("按住 说话");
                voice_rcd_hint_rcding.setVisibility(View.GONE);
                endVoiceT = System.currentTimeMillis();
                flag = ACTION_NOT_RECORD;
                // The duration is taken before stop, so after the automatic send temp1 is "60" or
                // slightly more. The message is then built and sent the same way as on a normal
                // release.
                int time = (int) ((endVoiceT - startVoiceT) / 1000);
                stop();
                rcChat_popup.setVisibility(View.GONE);
                final ChatSessionMessage message = new ChatSessionMessage();
                message.msg_type = ChatSessionMessage.MSG_TYPE_SEND;
                message.content = ChatModule.getInstance().getVoiceRealPath(sessionID, voiceName);
                message.content_type = 6;
                message.dividerTime = -1;
                message.status = ChatModule.CHAT_MSG_STATUS_NOT_SEND;
                message.local_time = System.currentTimeMillis();
                message.server_time = 0;
                message.senderID = UserManager.getInstance().getCurrUserID();
                //声音时间，单位秒
                message.temp1 = "" + time;
                message.ver = "0";
                message.msgID = ChatModule.getInstance().generateMsgId(sessionID,
                        message);
                final int msgId = message.msgID;
                chatData.add(message);
                adapter.notifyDataSetChanged();
                chatList.setSelection(chatData.size() - 1);
                new Thread() {
                    @Override
                    public void run() {
                        int[] response = ChatModule.getInstance().sendChatMsg(sessionID,
                                ChatModule.PTYPE_GROUP, 6, ChatModule.getInstance()
                                        .getVoiceRealPath(sessionID, voiceName), msgId);
                        if (response[0] != ChatModule.ZOMBIE_MSG) {
                            Message message = innerHandler.obtainMessage();
                            message.arg1 = msgId;
                            message.what = SINGLE_REFRESH;
                            innerHandler.sendMessage(message);
                        }
                    }
                }.start();
                sendToMsgContent.setText("");
            }
        }
    }

    private String lastStr;
    /**
     * Kept so that onDestroy can remove the keyboard listener added in initUI.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = null;

    // 在输入框光标处插入一个默认表情
    OnClickListener insertSmileyListener = new OnClickListener() {
        // Inserts one fixed code point at the cursor, the same way onItemClick inserts a chosen
        // face.
        @Override
        public void onClick(View v) {
            String faceSymbol = new String(Character.toChars(128522));
            String content = sendToMsgContent.getText().toString();
            int cursorIndex = FaceModule.getCursorIndex(sendToMsgContent);
            String processedStr = FaceModule.insertContentAtIndex(content, faceSymbol, cursorIndex);
            sendToMsgContent.setText(FaceModule.convertStringNew(GroupChatActivity.this, processedStr));
            FaceModule.moveCursorToIndex(sendToMsgContent, cursorIndex, faceSymbol.length());
        }
    };

    /**
     * 事件接受器
     *
     */
    public class InnerReceiver extends BroadcastReceiver {

        /**
         * Turns each registered action into work on the UI. Most actions post to innerHandler,
         * while the member change and picture batch actions act directly. Content, image and
         * big-change actions are dropped when their session id is not this group's.
         */
        public void onReceive(Context context, Intent intent) {
            Log.e(TAG, "onReceive(Action=" + intent.getAction() + ")");
            if (intent.getAction().equals("eweixin.sessionContentChange")) {
                String sessionIdTemp = intent
                        .getStringExtra("eweixin.sessionContentChange.sessionID");
                if (sessionID.equals(sessionIdTemp)) {
                    // A missing message id falls back to 0.
                    int msgID = intent.getIntExtra("eweixin.sessionContentChange.messageID", 0);
                    Message msg = innerHandler.obtainMessage();
                    Bundle bundle = new Bundle();
                    bundle.putString("SESSIONID", sessionIdTemp);
                    bundle.putInt("MSGID", msgID);
                    msg.what = CHAT_MESSAGE_CAHNGE;
                    msg.setData(bundle);
                    innerHandler.sendMessage(msg);
                }
            } else if (intent.getAction().equals("eweixin.contactorIconChange")) {
                // Posted with the contact id, but the handler does nothing for it.
                String userId = intent
                        .getStringExtra("eweixin.contactorIconChange.contactorID");
                Message msg = innerHandler.obtainMessage();
                msg.what = CONTACTOR_ICON_CALLBACK;
                msg.obj = userId;
                innerHandler.sendMessage(msg);
            } else if (intent.getAction().equals("eweixin.messageImageComplete")) {
                Message msg = innerHandler.obtainMessage();
                msg.what = MESSAGE_IMAGE_COMPLETE;
                String sessionIdTemp = intent
                        .getStringExtra("eweixin.messageImageComplete.sessionID");
                if (sessionID.equals(sessionIdTemp)) {
                    int msgID = intent
                            .getIntExtra("eweixin.messageImageComplete.messageID", 0);
                    Bundle bundle = new Bundle();
                    bundle.putString("SESSIONID", sessionIdTemp);
                    bundle.putInt("MSGID", msgID);
                    msg.setData(bundle);
                    innerHandler.sendMessage(msg);
                }
            } else if (intent.getAction().equals("eweixin.groupStateChange")) {
                // Posted without a check; the GROUP_STATE_CHANGE branch compares the group id in
                // the handler.
                Message msg = innerHandler.obtainMessage();
                msg.what = GROUP_STATE_CHANGE;
                String groupId = intent.getStringExtra("eweixin.groupStateChange.groupId");
                msg.obj = groupId;
                innerHandler.sendMessage(msg);
            } else if (intent.getAction().equals("EWEIXIN_GROUP_MESSAGE_NOTIFICATION")) {
                boolean flag = intent.getBooleanExtra("IS_SHOW_GROUP_MESSAGE_NOTIFICATION", false);
                Message msg = innerHandler.obtainMessage();
                msg.what = IS_SHOW_GROUP_MESSAGE_NOTIFICATION;
                msg.obj = flag;
                innerHandler.sendMessage(msg);
            } else if (intent.getAction().equals("eweixin.groupMemberChange")) {
                // Only this group's member change sets the title again, through setGroupTitleName
                // with the new member count.
                String id = intent.getStringExtra("eweixin.groupMemberChange.groupId");
                if (sessionID.equals(id)) {
                    setGroupTitleName(GroupModule.getInstance().getGroupById(id).members.size());
                }
            } else if (intent.getAction().equals("EWeixin.JDJT.sessionDataBigChange")) {
                String sessionIdTemp = intent
                        .getStringExtra("EWeixin.JDJT.sessionDataBigChangeSessionID");
                if (sessionID.equals(sessionIdTemp)) {
                    Message msg = innerHandler.obtainMessage();
                    msg.what = CHAT_BIG_MESSAGE_CHANGE;
                    innerHandler.sendMessage(msg);
                }
            } else if (intent.getAction().equals("EWeixin.JDJT.send_multi_pics")) {
                // An empty or missing list shows a toast. Null paths and files private to the app
                // are skipped, and each other path gets an unsent row at once plus a TempTask. One
                // thread then sends the tasks in list order with PTYPE_GROUP and posts
                // SINGLE_REFRESH for each reply that is not ZOMBIE_MSG. An exception on one path
                // is logged and the loop continues.
                final ArrayList<String> arrayList = intent.getStringArrayListExtra("EWeixin.JDJT.send_multi_pics");
                if (arrayList == null || arrayList.size() == 0) {
                    CustemToast.showToast(context, "图片数组为空或size为0");
                    return;
                }
                final ArrayList<TempTask> asyncTaskList = new ArrayList<TempTask>();
                for (String path : arrayList) {
                    if (path == null || EWeixinChatSessionActivity.isAppPrivateFile(GroupChatActivity.this, path)) {
                        continue;
                    }
                    final ChatSessionMessage message = new ChatSessionMessage();
                    message.msg_type = ChatSessionMessage.MSG_TYPE_SEND;
                    message.content_type = 3;
                    message.dividerTime = -1;
                    message.status = ChatModule.CHAT_MSG_STATUS_NOT_SEND;
                    message.content = "";
                    message.local_time = System.currentTimeMillis();
                    message.server_time = 0;
                    message.senderID = UserManager.getInstance().getCurrUserID();
                    message.temp1 = "";
                    message.ver = "0";
                    message.msgID = ChatModule.getInstance().generateMsgId(sessionID, message);
                    final int msgId = message.msgID;
                    message.content = path;
                    TempTask task = new TempTask();
                    task.msgId = msgId;
                    task.path = path;
                    asyncTaskList.add(task);
                    chatData.add(message);
                    adapter.notifyDataSetChanged();
                    chatList.setSelection(chatData.size() - 1);
                }
                new Thread() {
                    @Override
                    public void run() {
                        for (TempTask t : asyncTaskList) {
                            try {
                                Log.e(TAG, "selected image absolute file path >> " + t.path);
                                // Picture batches always pass PTYPE_GROUP as the send type, like voice
                                // messages.
                                int[] response = ChatModule.getInstance().sendChatMsg
                                        (sessionID, ChatModule.PTYPE_GROUP, 3, t.path, t.msgId);
                                if (response[0] != ChatModule.ZOMBIE_MSG) {
                                    Message message = innerHandler.obtainMessage();
                                    message.arg1 = t.msgId;
                                    message.what = SINGLE_REFRESH;
                                    innerHandler.sendMessage(message);
                                }
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage());
                            }
                        }
                    }
                }.start();
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Sensor changes matter only while a clip is playing. An empty current path means nothing
        // is playing.
        if (mPlayer.getCurrentPlayPath().equals("")) {
            Log.i(TAG, "没在播放，忽略");
            return;
        }
        float range = event.values[0];
        Log.e(TAG, "" + range);
        Log.e(TAG, "mSensor.getMaximumRange >>  " + earPhoneSensor.getMaximumRange());
        // At or beyond the sensor's maximum range, the phone is taken to be away from the ear.
        // Playback moves to the speaker with MODE_NORMAL and the mask is hidden.
        if (range >= earPhoneSensor.getMaximumRange()) {
            CustemToast.showToast(this, "已切换为扬声器播放");
            audioManager.setMode(AudioManager.MODE_NORMAL);
            mode_mask.setVisibility(View.GONE);
        } else {
            // Near the ear, the last clip is stopped and played again in MODE_IN_CALL behind the
            // mask. When it completes, the list is redrawn, the mask is hidden and the normal mode
            // returns.
            mode_mask.setVisibility(View.VISIBLE);
            mPlayer.stop();
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            mPlayer.setDataSource(mPlayer.getLastPlayedPath());
            mPlayer.play(mPlayer.getLastPlayedPath(), new SoundPlayer.OnSoundPlayStateCallBack() {
                @Override
                public void onError() {
                    //播出出错
                }

                @Override
                public void onComplete(String currentPath) {
                    adapter.notifyDataSetChanged();
                    mode_mask.setVisibility(View.GONE);
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                }
            });
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // Face cells carry their code point as an Integer tag. A cell without a tag is only
        // logged.
        if (view.getTag() == null) {
            Log.e(TAG, "faceHexInt >> null");
        } else {
            Integer faceHexInt = (Integer) view.getTag();
            Log.e(TAG, "faceHexInt >> " + Integer.toHexString(faceHexInt));
            if (faceHexInt == 9999) { //如果是删除键
                FaceModule.deleteLastCharItem(sendToMsgContent);
            } else {
                // Inserts the face at the cursor, redraws the box through convertStringNew, and
                // moves the cursor by the symbol's char length. That length is 2 for a code point
                // outside the basic plane.
                String faceSymbol = new String(Character.toChars(faceHexInt));
                String content = sendToMsgContent.getText().toString();
                int cursorIndex = FaceModule.getCursorIndex(sendToMsgContent);
                String processedStr = FaceModule.insertContentAtIndex(content, faceSymbol, cursorIndex);
                sendToMsgContent.setText(FaceModule.convertStringNew(context, processedStr));
                FaceModule.moveCursorToIndex(sendToMsgContent, cursorIndex, faceSymbol.length());
            }
        }
    }

    /**
     * Pairs each batch picture's msgID with its path, so the send thread can send and refresh it
     * after the rows are added.
     */
    class TempTask {
        public int msgId;
        public String path;
    }
}
