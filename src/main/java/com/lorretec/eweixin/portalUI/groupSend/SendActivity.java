/*
 * Lets the user write one message (text, a picture or a held-to-record voice clip) and send it to
 * a list of user IDs that arrives in the intent. onCreate binds the views and listeners. The text
 * send button, the photo result in onActivityResult and a finger release in onTouchEvent all call
 * send, which builds a GroupSendRecord and sends it on a worker thread; the result code comes back
 * to innerHander as a CMD_SEND message. After a failure, the kept sentRecord is shown and can be
 * resent through sendFailedRecordConfirm. The recipients can be replaced through ChooseUtil, which
 * reports back via onChooseResult. The input panel's state lives in isVoiceMode, showImageBtnOrNot
 * and flag, and reSet turns the mode into button visibility.
 */
package com.lorretec.eweixin.portalUI.groupSend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorretec.common.log.Log;
import com.lorretec.common.util.FileUtil;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portal.chat.FaceBean;
import com.lorretec.eweixin.portal.chat.FaceModule;
import com.lorretec.eweixin.portal.contact.ContactorDeptModule;
import com.lorretec.eweixin.portal.contact.vo.ContactorInfo;
import com.lorretec.eweixin.portal.groupSend.GroupSendModule;
import com.lorretec.eweixin.portal.groupSend.GroupSendRecord;
import com.lorretec.eweixin.portal.groupSend.GroupSendRecord.ContentType;
import com.lorretec.eweixin.portalUI.base.EWeixinManagedActivity;
import com.lorretec.eweixin.portalUI.chat.FaceAdaptor;
import com.lorretec.eweixin.portalUI.chat.FacePageAdaptor;
import com.lorretec.eweixin.portalUI.chat.SoundMeter;
import com.lorretec.eweixin.portalUI.chat.SoundMsgView;
import com.lorretec.eweixin.portalUI.chat.SoundPlayer;
import com.lorretec.eweixin.portalUI.contactor.ChooseUtil;
import com.lorretec.eweixin.portalUI.main.AlertView;
import com.lorretec.eweixin.portalUI.main.ios7style.PageIndexView;
import com.lorretec.eweixin.portalUI.utils.AlertDialogs;
import com.lorretec.eweixin.portalUI.utils.CustemToast;
import com.lorretec.eweixin.portalUI.utils.PhotoActivityUtil;
import com.lorretec.eweixin.portalUI.utils.WaittingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发送页面
 *
 */
public class SendActivity extends EWeixinManagedActivity implements OnTouchListener, OnItemClickListener, ChooseUtil.ChooseCallback{

    /**
     * Intent extra key for the recipients; onCreate reads it with getStringArrayListExtra, so the
     * caller must put an ArrayList of user ID strings.
     */
    public static final String EXTRA_USERIDLIST="userIDList";
    private static final String TAG = "SendActivity";
    
    /**
     * Current recipients, replaced as a whole by onChooseResult; every hand-off to
     * ChooseUtil.choose casts it to ArrayList.
     */
    private List<String> userIDList;
    private TextView tv_person_count;
    private TextView tv_person_list;
    private Button sendToMsg;
    private EditText sendToMsgContent;
    private FrameLayout sendImgBg;
    private PageIndexView faceIndexView;
    private ViewPager faceLayout;
    private Button sendImg;
    private Button changeType;
    /**
     * True while the attachment panel sendImgBg is visible; the buttons, onTouch and the keyboard
     * layout listener keep it in step with that visibility.
     */
    private boolean showImageBtnOrNot = false; 
    private ImageView faceBtn;
    private LinearLayout faceMainLayout;
    /**
     * ACTION_NOT_RECORD means not recording and ACTION_RECORDING means recording. onTouchEvent reads and sets it.
     */
    private int flag = ACTION_NOT_RECORD;
    /**
     * Chooses between the text box and the hold-to-talk button; reSet shows the matching views and
     * onTouchEvent records only while it is true.
     */
    private boolean isVoiceMode=false;
    
    Context context;
    //语音录音
    private SoundMeter soundMeter;
    /**
     * Delay between amplitude reads while recording; mPollTask reposts itself at this period.
     */
    private static final int POLL_INTERVAL = 200;//毫秒
    /**
     * Upper bound on recipients checked on first focus and after each choose; 501 or more triggers
     * the re-select alert.
     */
    private static final int MAX_PERSON_COUNT=500;
    
    private ImageView volume; // 动态语音界面
    private View rcChat_popup; // 语音输入显示界面
    /**
     * Set while the "too short" hint shows, so the 300 ms runnable posted on press does not swap
     * in the recording hint over it.
     */
    private boolean isShort = false;//判断发送语音时间是否够短
    private LinearLayout del_re; // 删除区域（松开取消）
    private LinearLayout voice_rcd_hint_rcding; // 正在喊话
    private LinearLayout voice_rcd_hint_loading; // 加载中提示
    private LinearLayout voice_rcd_hint_tooshort; // 太短提示框
    private LinearLayout voice_icon; // 录制声音框
    private TextView recordButton; // 录音按钮
    /**
     * Built fresh on each press; the release branch in onTouchEvent uses it to either delete the
     * file or pass it to send.
     */
    private String audioTempFilename; // 录音文件名
    private long startVoiceT, endVoiceT; // 录音开始、结束时间
    /**
     * Created with the activity on the UI thread; runs the amplitude polling and the delayed
     * recording-hint changes.
     */
    private Handler mHandler=new Handler();
    /**
     * Display height in pixels; its three-quarter mark separates releasing to send from releasing
     * to cancel.
     */
    private int screenHeight;
    /**
     * Last record built by send; kept after a failure so that resending uses the same content
     * instead of rebuilding it.
     */
    private GroupSendRecord sentRecord;
    
    /**
     * 发送失败显示视图
     */
    private LinearLayout ll_failed_image;
    private LinearLayout ll_failed_audio;
    /**
     * Voice bubble in the failure preview; showSendFailedRecord sets its width from the clip
     * length and a tap plays the clip.
     */
    private SoundMsgView soundView;
    private ImageView iv_content;
    private TextView tv_audio_length;
    
    /**
     * 显示收件人信息
     */
    private void showRecieveInfo()
    {
        // IDs that ContactorDeptModule cannot resolve are skipped, so count covers only the
        // resolved contacts: with three IDs and one unknown, the header says 2 and lists two names
        // separated by two spaces.
        StringBuffer sb=new StringBuffer();
        int count=0;
        for (String userID : userIDList)
        {
            ContactorInfo c=ContactorDeptModule.getInstance().getContactorDetail(userID);
            if(c==null){
                continue;
            }
            count++;
            if(sb.length()>0){
                sb.append("  ");
            }
            sb.append(c.displayName);
        }
        tv_person_count.setText("你将发信息给"+count+"位同事：");
        tv_person_list.setText(sb.toString());
    }

    @Override
    public void onChooseResult(List<String> result) {
        // The callback is removed on every result and re-added before each choose, so a later
        // selection never reaches this method twice.
        ChooseUtil.getInstance().removeCallBack(this);
        // A null result keeps the previous recipients and header unchanged.
        if(result!=null)
        {
            userIDList=result;
            showRecieveInfo();
        }
        
        // When the list is still over the limit, confirming reopens the chooser with the current
        // list and registers again, so the check repeats after every selection; cancelling keeps
        // the list as it is.
        if(userIDList.size()>MAX_PERSON_COUNT){
            AlertView alertView=new AlertView(this);
            alertView.setTitleStr("人数过多");
            alertView.setContentStr("群发助手最多支持同时群发给500人，请做删减后再继续操作。");
            alertView.setClickListener(new AlertView.OnClickListener() {
                @Override
                public void onSureClick() {
                    ChooseUtil.getInstance().choose(SendActivity.this, (ArrayList)userIDList, false);
                    ChooseUtil.getInstance().addCallback(SendActivity.this);
                }
                
                @Override
                public void onCancelClick() {    }
            });
            alertView.show();
        }
    }
    
    /**
     * Makes the over-limit check on focus run once, on the first focus gain, rather than each time
     * the window regains focus after a dialog or the chooser.
     */
    private boolean hasCheckPersonCount=false;
    public void onWindowFocusChanged(boolean hasFocus) {
        if(hasFocus && !hasCheckPersonCount){
            hasCheckPersonCount=true;
            if(userIDList.size()>MAX_PERSON_COUNT){
                AlertView alertView=new AlertView(this);
                alertView.setTitleStr("人数过多");
                alertView.setContentStr("群发助手最多支持同时群发给500人，请做删减后再继续操作。");
                alertView.setClickListener(new AlertView.OnClickListener() {
                    @Override
                    public void onSureClick() {
                        ChooseUtil.getInstance().choose(SendActivity.this, (ArrayList)userIDList, false);
                        ChooseUtil.getInstance().addCallback(SendActivity.this);
                    }
                    
                    @Override
                    public void onCancelClick() {    }
                });
                alertView.show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_RESIZE makes the content view shrink when the keyboard opens, and the global
        // layout listener below relies on that height change.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);//默认隐藏软键盘，并随键盘调整布局
        setContentView(R.layout.activity_groupsend_send);
        context = this;
        
        WindowManager mWindowManager=(WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display=mWindowManager.getDefaultDisplay();
        screenHeight=display.getHeight();
        // The parent of the title bar is the content layout whose measured height the keyboard
        // check compares with the root view.
        final View root=(View) this.findViewById(R.id.main_title_bar).getParent();
        
        /**
         * 监听软键盘消失事件
         */
        globalLayoutListener=new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // With SOFT_INPUT_ADJUST_RESIZE the content shrinks when the keyboard opens, so
                // this difference grows. It is compared against the status bar height plus the
                // content area's top offset, so those bars alone do not count as a keyboard.
                int heightDiff = root.getRootView().getMeasuredHeight() - root.getMeasuredHeight(); 
                Rect rectgle= new Rect();      
                Window window= getWindow();    
                window.getDecorView().getWindowVisibleDisplayFrame(rectgle);    
                int contentViewTop=window.findViewById(Window.ID_ANDROID_CONTENT).getTop();
                //heightDiff大于状态栏高度加内容区顶部偏移表示键盘弹出
                if(heightDiff>rectgle.top+contentViewTop){
                    // Closes the attachment panel when the keyboard appears, so the two never stay
                    // open together.
                    if(showImageBtnOrNot){
                        sendImgBg.setVisibility(View.GONE);
                        showImageBtnOrNot = false; 
                    }
                }
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        ScrollView main=(ScrollView)findViewById(R.id.scrollView1);
        // Touches on the scroll area go to onTouch, which closes the attachment panel and hides
        // the keyboard.
        main.setOnTouchListener(this);
        TextView back=(TextView)findViewById(R.id.btn_back);
        back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        tv_person_count=(TextView)findViewById(R.id.tv_person_count);
        tv_person_list=(TextView)findViewById(R.id.tv_person_list);
        
        userIDList = getIntent().getStringArrayListExtra(EXTRA_USERIDLIST);
        // Fills the recipient header from the intent list before any chooser result can replace
        // it.
        showRecieveInfo();
        
        ImageView iv_add_person=(ImageView)findViewById(R.id.img_add_person);
        iv_add_person.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gives ChooseUtil the current list and registers this activity, so the new
                // selection arrives in onChooseResult.
                ChooseUtil.getInstance().choose(SendActivity.this, (ArrayList)userIDList, false);
                ChooseUtil.getInstance().addCallback(SendActivity.this);
            }
        });
        sendToMsgContent=(EditText) findViewById(R.id.send_to_msg);
        sendToMsgContent.setBackgroundResource(R.drawable.input_bg);
        sendToMsgContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The raw text is tested here, so whitespace alone shows the send button; send
                // then trims it and reports empty content. reSet, by contrast, tests the trimmed
                // text.
                if(s.toString().equals("")){
                    sendToMsg.setVisibility(View.GONE);
                    sendImg.setVisibility(View.VISIBLE);
                }else{
                    sendToMsg.setVisibility(View.VISIBLE);
                    sendImg.setVisibility(View.GONE);
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            
            @Override
            public void afterTextChanged(Editable s) {}
        });
        
        // These buttons are looked up after the watcher is attached; that works because the
        // watcher fires only on later edits, once onCreate has finished.
        sendImg = (Button)findViewById(R.id.send_plus);
        sendToMsg=(Button)findViewById(R.id.send_to);
        sendToMsg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null path is passed because send reads the text box itself for TEXT.
                send(ContentType.TEXT, null);
            }
        });
        sendImgBg = (FrameLayout)findViewById(R.id.send_image_layout);
        sendImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	// 隐藏键盘
            	InputMethodManager imm = (InputMethodManager)SendActivity.this
            			.getSystemService(Context.INPUT_METHOD_SERVICE);
            	imm.hideSoftInputFromWindow(sendToMsgContent.getWindowToken(), 0); 
            	// 通过延迟关闭界面防止第一次发生的面板布局
            	innerHander.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						// Three cases: panel closed opens it with faces hidden; panel open with
						// faces shown hides only the faces; panel open without faces closes it.
						// Each case then forces text mode through reSet.
						if(!showImageBtnOrNot){
		                    sendImgBg.setVisibility(View.VISIBLE);
		                    showImageBtnOrNot = true;
		                    if(faceMainLayout.getVisibility() == View.VISIBLE){
		                    	faceMainLayout.setVisibility(View.GONE);
		                    }
		                }else{
		                	// 当表情按钮界面显示隐藏表情面板界面显示，并隐藏表情面板界面
		                	if(faceMainLayout.getVisibility() == View.VISIBLE){
		                    	faceMainLayout.setVisibility(View.GONE);
		                    }
		                	// 否则隐藏表情按钮界面
		                	else{
			                	showImageBtnOrNot = false;
			                    sendImgBg.setVisibility(View.GONE);
		                	}
		                }
						isVoiceMode=false;
		                reSet();
					}
				}, 200);
            }
        });
        changeType=(Button)findViewById(R.id.change_type);
        changeType.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	
            	// 隐藏键盘
            	InputMethodManager imm = (InputMethodManager)SendActivity.this
            			.getSystemService(Context.INPUT_METHOD_SERVICE);
            	imm.hideSoftInputFromWindow(sendToMsgContent.getWindowToken(), 0); 
            	// Each tap flips the mode and always closes the attachment panel, so the record
            	// button and the panel are never shown together through this path.
            	isVoiceMode=!isVoiceMode;
            	showImageBtnOrNot = false;
                sendImgBg.setVisibility(View.GONE);
                reSet();
            }
        });
        TextView chooseImage=(TextView)findViewById(R.id.want_send_image);
        chooseImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogs dialog=new AlertDialogs(SendActivity.this);
                dialog.setTitle("拍照");
                dialog.setTilteListenner(new AlertDialogs.OnTilteClickListenner() {
                    @Override
                    public void onClick() {
                        // The name comes from the current millisecond time, so each capture writes
                        // a new file; the path returns through onActivityResult.
                        String outputFilePath="/sdcard/dcim/"+System.currentTimeMillis()+".jpg";
                        PhotoActivityUtil.takePhoto(SendActivity.this, outputFilePath);
                    }
                });
                dialog.setSureBtnText("选择本地图片");
                dialog.setOnSureListenner(new AlertDialogs.OnButtonListenner() {
                    @Override
                    public void onSureListener(String text) {
                        // The picked image path also returns through onActivityResult and is sent
                        // as PIC.
                        PhotoActivityUtil.startDCIM(SendActivity.this);
                    }
                    @Override
                    public void onCancleListener() {}
                });
                dialog.showNoMsg(getWindow().getDecorView(), null);
            }
        });
        
        // 表情加载布局
        faceLayout = (ViewPager)findViewById(R.id.face_layout);
        // 表情主布局
        faceMainLayout = (LinearLayout)findViewById(R.id.face_main_layout);
        // 表情导航
        faceIndexView = (PageIndexView)findViewById(R.id.face_index);
        // Must run after faceLayout and faceIndexView are found and after context is set, since it
        // builds the grids with context.
        initFaceLayout();
        // 表情按钮
        faceBtn = (ImageView)findViewById(R.id.face_btn);
        faceBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 隐藏键盘
            	InputMethodManager imm = (InputMethodManager)SendActivity.this
            			.getSystemService(Context.INPUT_METHOD_SERVICE);
            	imm.hideSoftInputFromWindow(sendToMsgContent.getWindowToken(), 0); 
            	// 通过延迟关闭界面防止第一次发生的面板布局
            	innerHander.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						// This is the same panel as the attachment button but with the faces part
						// shown. A tap with faces already visible closes the whole panel. Both
						// paths force text mode through isVoiceMode=false.
						if(sendImgBg.getVisibility() == View.GONE){
		                    sendImgBg.setVisibility(View.VISIBLE);
		                    showImageBtnOrNot = true;
		                    if(faceMainLayout.getVisibility() == View.GONE){
		                    	faceMainLayout.setVisibility(View.VISIBLE);;
		                    }
		                }else{
		                	// 当表情按钮界面显示隐藏表情面板界面显示，并隐藏表情面板界面
		                	if(faceMainLayout.getVisibility() == View.GONE){
		                    	faceMainLayout.setVisibility(View.VISIBLE);
		                    }
		                	// 否则隐藏表情按钮界面
		                	else{
			                	sendImgBg.setVisibility(View.GONE);
			                    showImageBtnOrNot = false;
		                	}
		                }
						isVoiceMode=false;
		                reSet();
					}
				}, 200);
				
			}
		});
        // 语音录制
        // 声音探测工具
        soundMeter = new SoundMeter();
        
        // 麦克图标
        volume = (ImageView)findViewById(R.id.volume);
        // 语音录制查看
        rcChat_popup = findViewById(R.id.rcChat_popup);
        // 删除按钮
        del_re = (LinearLayout)findViewById(R.id.del_re);
        // 正在录音
        voice_rcd_hint_rcding = (LinearLayout)findViewById(R.id.voice_rcd_hint_rcding);
        // 正在加载
        voice_rcd_hint_loading = (LinearLayout)findViewById(R.id.voice_rcd_hint_loading);
        // 录音太短提示
        voice_rcd_hint_tooshort = (LinearLayout)findViewById(R.id.voice_rcd_hint_tooshort);
        // 录音中声音示意视图
        voice_icon = (LinearLayout)findViewById(R.id.voice_icon);
        // 录音按钮
        recordButton = (TextView)findViewById(R.id.record_button);
        // 设置录音按钮文字
        recordButton.setText("按住说话");
        // 录音按钮监听，触摸由onTouchEvent统一处理
        recordButton.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
        
     // 删除区域按钮
  	del_re = (LinearLayout) findViewById(R.id.del_re);
  	
    // Failure preview views stay hidden until showSendFailedRecord fills one of them after a
    // failed send.
    ll_failed_image=(LinearLayout)findViewById(R.id.ll_image);
    ll_failed_audio=(LinearLayout)findViewById(R.id.ll_audio);
    soundView=(SoundMsgView)findViewById(R.id.sound_view);
    soundView.setBackgroundResource(R.drawable.chat_to_bg_normal);
    iv_content=(ImageView)findViewById(R.id.iv_content);
    tv_audio_length=(TextView)findViewById(R.id.tv_audio_length);
    
    ImageView failed1=(ImageView)findViewById(R.id.send_error_1);
    ImageView failed2=(ImageView)findViewById(R.id.send_error_2);
    failed1.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both error icons lead to the same confirm dialog, which resends sentRecord with the
            // current recipients.
            sendFailedRecordConfirm();
        }
    });
    failed2.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
            sendFailedRecordConfirm();
        }
    });
	
        ll_failed_image.setVisibility(View.GONE);
        ll_failed_audio.setVisibility(View.GONE);
    }
    
    /**
     * Kept in a field so onDestroy can unregister the listener and drop the reference.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = null;
    @Override
	protected void onDestroy() {
		super.onDestroy();
		// A recording still active when the activity is destroyed is stopped, so polling ends and
		// the meter is stopped.
		if(flag==ACTION_RECORDING){
			stop();
			flag=ACTION_NOT_RECORD;
		}
		if(globalLayoutListener!=null){
			sendToMsgContent.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
			globalLayoutListener=null;
		}
	}

	// 处理表情布局
    void initFaceLayout(){
    	List<View> pageContainer = new ArrayList<View>();
		// Each inner list from FaceModule becomes one pager page, shown as a 7-column grid; the
		// page count also sizes the index dots.
		ArrayList<ArrayList<FaceBean>> mainList = FaceModule.getFaceBeanList(20);
		for(ArrayList<FaceBean> list : mainList){
			GridView view = new GridView(context);
			view.setBackgroundColor(Color.YELLOW);
			FacePageAdaptor pageAdaptor = new FacePageAdaptor(context, list);
			view.setAdapter(pageAdaptor);
			// Every page shares this activity as its click listener, so all face taps arrive in
			// onItemClick.
			view.setOnItemClickListener(this);
			view.setNumColumns(7);
			view.setBackgroundColor(Color.TRANSPARENT);
	        view.setHorizontalSpacing(1);
	        view.setVerticalSpacing(1);
	        view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
	        view.setCacheColorHint(0);
	        view.setPadding(0, 0, 0, 0);
	        view.setSelector(new ColorDrawable(Color.TRANSPARENT));
	        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	        view.setGravity(Gravity.CENTER);
			pageContainer.add(view);
		}
    	FaceAdaptor faceAdaptor = new FaceAdaptor(pageContainer);
    	faceLayout.setAdapter(faceAdaptor);
    	faceLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int curPageIndx) {
				// Keeps the dot indicator on the page the pager has settled on.
				faceIndexView.changeImage(curPageIndx);
			}
    		
    	});
    	faceIndexView.initImage(mainList.size());
    }


    /*-----------------------------------------------------------------------------------------------------------
	 * 录音操作
	 */
	private Runnable mSleepTask = new Runnable() {
		public void run() {
			stop();
		}
	};
	/**
	 * Reads the amplitude, updates the icon and reposts itself every POLL_INTERVAL; only stop
	 * removes it, so it keeps running until then.
	 */
	private Runnable mPollTask = new Runnable() {
		public void run() {
			double amp = soundMeter.getAmplitude();
			updateDisplay(amp);
			mHandler.postDelayed(mPollTask, POLL_INTERVAL);
		}
	};

	/**
	 * Starts writing to the given file and schedules the first poll one interval later.
	 */
	private void start(String name) {
		Log.error(TAG,"start("+name+")");
		soundMeter.start(name);
		mHandler.postDelayed(mPollTask, POLL_INTERVAL);
	}

	/**
	 * Callbacks are removed before the meter stops, so no poll reads the amplitude after recording
	 * ends; the icon goes back to its lowest level.
	 */
	private void stop() {
		mHandler.removeCallbacks(mSleepTask);
		mHandler.removeCallbacks(mPollTask);
		soundMeter.stop();
		volume.setImageResource(R.drawable.amp1);
	}
	
	/**
	 * Voice mode shows the record button and the plus button and hides the text views; text mode
	 * shows the text box and picks send or plus from the trimmed text.
	 */
	private void reSet(){
		if(isVoiceMode)
		{
			changeType.setBackgroundResource(R.drawable.keybroad_button_selector);
			recordButton.setVisibility(View.VISIBLE);
			sendToMsgContent.setVisibility(View.GONE);
			sendToMsg.setVisibility(View.GONE);
			sendImg.setVisibility(View.VISIBLE);
		}else{
			changeType.setBackgroundResource(R.drawable.voice_button_selector);
			recordButton.setVisibility(View.GONE);
			sendToMsgContent.setVisibility(View.VISIBLE);
			if(!sendToMsgContent.getText().toString().trim().equals("")){
            	sendToMsg.setVisibility(View.VISIBLE);
            	sendImg.setVisibility(View.GONE);
            }else{
            	sendToMsg.setVisibility(View.GONE);
            	sendImg.setVisibility(View.VISIBLE);
            }
		}
	}

	private void updateDisplay(double signalEMA)
	{

		// The amplitude is truncated to int and mapped in pairs: 0–1 to amp1 up to 10–11 to amp6,
		// with 12 and above to amp7; for example 5.7 becomes 5 and shows amp3.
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
	 * 处理页面返回的图片地址
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // PhotoActivityUtil resolves camera or gallery results to a file path; a null path
	    // (cancelled or unrelated request) sends nothing.
	    String output=PhotoActivityUtil.doActivityResult(SendActivity.this, requestCode, resultCode, data);
		if(output!=null){
		    send(ContentType.PIC, output);
		}
	}
	
	/**
	 * 弹出提示框
	 * @param msg
	 */
	private void showHintMsg(String msg){
        AlertDialogs dialogs=new AlertDialogs(SendActivity.this);
        dialogs.setTitle("群发助手");
        dialogs.setMessage(msg);
        dialogs.show(getWindow().getDecorView(), true, false);
	}
	
	/**
	 * 得到声音外框宽度
	 * @param secs
	 * @return
	 */
	private int getSoundViewWidth(int secs)
	{
        // densityDpi/160 turns dp into pixels. Width is 40 dp plus 20 dp per second up to 5
        // seconds, then 140 dp: a 3 s clip at 320 dpi is 100 × 2 = 200 px.
        final float scale = getResources().getDisplayMetrics().densityDpi;
        int width=40;
        if(secs>5){
            width=40+100;
        }else{
            width=40+20*secs;
        }
        return (int) (width * (scale / 160));
	}
	
	 /**
     * 播放声音
     * @param path
     */
    public void playSound(final String path){
        // The bubble animates only if both the data source and play succeed; the callbacks end the
        // animation when playback errors or completes.
        boolean setFlag=SoundPlayer.getInstance().setDataSource(path);
        boolean playFlag=SoundPlayer.getInstance().play(path, new SoundPlayer.OnSoundPlayStateCallBack() {
            
            @Override
            public void onError() {
                soundView.endSoundingMovie();
            }
            
            @Override
            public void onComplete(String currentPath) {
                soundView.endSoundingMovie();
            }
        });
        if(setFlag && playFlag){
            soundView.beginSoundingMovie();
        }else{
            soundView.endSoundingMovie();
        }
    }
    
    /**************************************************
     * 发送服务器操作
     */
    
    private static final int ACTION_NOT_RECORD = 1;
    private static final int ACTION_RECORDING = 2;
    
    private static final int CMD_SEND=0;
    private void showSendFailedRecord(){
        // Chooses the preview by the kept record's type; PIC and AUDIO use sentRecord.content as a
        // file path, any other type hides both previews.
        if(sentRecord.contentType==ContentType.PIC)
        {   
            //显示图片
            ll_failed_image.setVisibility(View.VISIBLE);
            ll_failed_audio.setVisibility(View.GONE);
            Bitmap bitmap=BitmapFactory.decodeFile(sentRecord.content);
            iv_content.setImageBitmap(bitmap);
        }else if(sentRecord.contentType==ContentType.AUDIO){
            //显示语音
            ll_failed_image.setVisibility(View.GONE);
            ll_failed_audio.setVisibility(View.VISIBLE);
            String audioFilepath=sentRecord.content;
            // Defaults to one second when the duration cannot be read; integer division truncates,
            // so 2900 ms shows 2".
            int time=1;
            MediaPlayer player=null;
            try {
                player=new MediaPlayer();
                player.setDataSource(audioFilepath);
                player.prepare();
                int length=player.getDuration();
                time=length/1000;
                player.reset();
            } catch (Exception e) {
                Log.error(TAG, "", e);
            } finally {
                if(player!=null){
                    // Released in finally so the player is freed whether or not prepare throws.
                    player.release();
                }
            }
            tv_audio_length.setText(""+time+"\"");
            
            soundView.endSoundingMovie();
            int width=getSoundViewWidth(time);
            LinearLayout.LayoutParams params=(android.widget.LinearLayout.LayoutParams) soundView.getLayoutParams();
            params.width=width;
            soundView.setLayoutParams(params);
            soundView.setType(SoundMsgView.CHAT_TYPE_SEND);
            // The listener reads sentRecord when tapped, so it plays whatever record is current at
            // that moment.
            soundView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playSound(sentRecord.content);
                }
            });
        }else{
            //啥也不显示
            ll_failed_image.setVisibility(View.GONE);
            ll_failed_audio.setVisibility(View.GONE);
        }
    }
    
    private void send(ContentType type,String filepath){
        String content=null;
        // Text is trimmed and limited to 2000 characters: empty or 2001 characters is rejected
        // with a hint before any record is built.
        if(type==ContentType.TEXT){
            content=sendToMsgContent.getText().toString().trim();
            int contentLength=content.length();
            if(contentLength==0){
                showHintMsg("不能发送空内容。");
                return;
            }
            if(contentLength>2000){
                showHintMsg("长度请控制在2000字内。");
                return;
            }
        }else if(type==ContentType.PIC){
            // PIC and AUDIO take the given file path as content; other types leave content null.
            content=filepath;
        }else if(type==ContentType.AUDIO){
            content=filepath;
        }
        try {
            // A build failure shows a retry hint and sends nothing; sentRecord keeps its previous
            // value in that case.
            sentRecord=GroupSendModule.getInstance().buildGroupSendRecord(type, content);
        } catch (Exception e) {
            Log.error(TAG, "", e);
            showHintMsg("发送失败，请稍后重试。");
            return;
        }
        // Recipients are checked after the build, so an empty list still replaces sentRecord but
        // nothing is sent.
        if(userIDList==null || userIDList.size()==0){
            showHintMsg("收信人不能为空。");
            return;
        }
        sentRecord.setSendPersonIDList(userIDList);
        // The waiting dialog is closed by innerHander when the CMD_SEND result arrives.
        WaittingDialog.initWaittingDialog(SendActivity.this, "正在发送中");
        // The send runs off the UI thread; its return code travels back in arg1 of a CMD_SEND
        // message for innerHander.
        new Thread(){

            @Override
            public void run() {
                int retCode=GroupSendModule.getInstance().sendGroupMsg(sentRecord);
                Message msg=new Message();
                msg.what=CMD_SEND;
                msg.arg1=retCode;
                
                innerHander.sendMessage(msg);
            }
            
        }.start();
    }
    
    @SuppressLint("HandlerLeak")
    private Handler innerHander=new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case CMD_SEND:
                int retCode=msg.arg1;
                WaittingDialog.endWaittingDialog();
                // Return code 0 counts as success and closes the screen; any other code shows the
                // network toast and the failure preview.
                if(retCode==0){
                    CustemToast.showToast(SendActivity.this, "群发成功！");
                    finish();
                }else{
                    CustemToast.showToast(SendActivity.this, "网络连接不可用，请稍后重试。");
                    showSendFailedRecord();
                }
                break;
            default:
                break;
            }
        }
    };
    
    /**
     * Only the confirm button triggers a resend; cancel does nothing.
     */
    private void sendFailedRecordConfirm(){
        AlertDialogs dialogs=new AlertDialogs(SendActivity.this);
        dialogs.setMessage("确认要重新发送？");
        dialogs.setTitle("群发助手");
        dialogs.setOnSureListenner(new AlertDialogs.OnButtonListenner() {
            @Override
            public void onSureListener(String text) {
                sendFailedRecord();
            }
            
            @Override
            public void onCancleListener() {
                
            }
        });
        dialogs.show(getWindow().getDecorView(), false, false);
    }
    
    private void sendFailedRecord(){
        // Uses the current recipient list, which may have changed through the chooser since the
        // failure.
        if(userIDList==null || userIDList.size()==0){
            showHintMsg("收信人不能为空。");
            return;
        }
        // Null when no send has built a record yet, in which case nothing happens.
        if(sentRecord==null){
            return;
        }
        sentRecord.setSendPersonIDList(userIDList);
        WaittingDialog.initWaittingDialog(SendActivity.this, "正在发送中");
        new Thread(){

            @Override
            public void run() {
                int retCode=GroupSendModule.getInstance().sendGroupMsg(sentRecord);
                Message msg=new Message();
                msg.what=CMD_SEND;
                msg.arg1=retCode;
                
                innerHander.sendMessage(msg);
            }
            
        }.start();
    }

	/**获取手指位,是否松开手指
	 * @param event
	 * @return
	 */
	public boolean onTouchEvent(MotionEvent event) {
		Log.error(TAG,"onTouchEvent("+isVoiceMode+","+event+")");
		// Outside voice mode every event goes straight to super.onTouchEvent.
		if (isVoiceMode) {
			int[] recordLocation = new int[2];
			// Window positions of the record button and delete area; the press test checks only
			// that the event is below and right of the button's top-left corner, with no bottom or
			// right limit.
			recordButton.getLocationInWindow(recordLocation);
			int btn_rc_Y = recordLocation[1];

			int btn_rc_X = recordLocation[0];
			// 删除图标
			int[] del_location = new int[2];
			del_re.getLocationInWindow(del_location);
			int del_Y = del_location[1];
			int del_x = del_location[0];
			// flag is the recording state: ACTION_NOT_RECORD means idle and ACTION_RECORDING means recording. A press starts
			// recording only from state ACTION_NOT_RECORD, so a second ACTION_DOWN during a recording is ignored.
			// A release is handled only from state ACTION_RECORDING, so a release without a recording falls
			// through to the move handling below.
			if (event.getAction() == MotionEvent.ACTION_DOWN && flag == ACTION_NOT_RECORD) {
				Log.error(TAG,"111111111111111111111");
			// A press outside that area starts nothing and falls through to the move handling with
			// flag still ACTION_NOT_RECORD, which returns false.
			if (event.getY() > btn_rc_Y && event.getX() > btn_rc_X) {//判断手势按下的位置是否是语音录制按钮的范围内
				recordButton.setText("按住 说话");
				rcChat_popup.setVisibility(View.VISIBLE);
				voice_rcd_hint_loading.setVisibility(View.VISIBLE);
				voice_rcd_hint_rcding.setVisibility(View.GONE);
				voice_rcd_hint_tooshort.setVisibility(View.GONE);
				// After 300 ms the loading hint gives way to the recording hint, unless a "too
				// short" hint is showing.
				mHandler.postDelayed(new Runnable() {
					public void run() {
						if (!isShort) {
							//隐藏loading视图
							voice_rcd_hint_loading.setVisibility(View.GONE);
							//显示向上滑取消发送图标及音量标识
							voice_rcd_hint_rcding.setVisibility(View.VISIBLE);
						}
					}
				}, 300);
				// 隐藏删除提示框
				del_re.setVisibility(View.GONE);
				
				// 文件名称
				audioTempFilename = "/sdcard/exampleco/tmp/" + System.currentTimeMillis()+".amr";
				// Parent directories are created before the meter writes to the new
				// millisecond-named file.
				FileUtil.checkAndCreateDirs(audioTempFilename);
				startVoiceT = System.currentTimeMillis();
				start(audioTempFilename);//录制文件的存放路径
				// 更新标识版状态
				flag = ACTION_RECORDING;
			}
			//放开手指事件
			} else if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && flag == ACTION_RECORDING) {
				Log.error(TAG,"222222222222222222222222");
				recordButton.setText("按住 说话");
				recordButton.setBackgroundResource(R.drawable.saying_button);
				
				//处理手指滑动到指定区域
				if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getY() < screenHeight * 3 / 4) {// 放弃发送语音
					// 隐藏语音界面
					rcChat_popup.setVisibility(View.GONE);
					// 隐藏删除图标
					del_re.setVisibility(View.GONE);
					// 停止计时
					stop();
					flag = ACTION_NOT_RECORD;
					// 删除文件
					File file = new File(audioTempFilename);
					if (file.exists()) {
						file.delete();
					}
				}
				else {// 发送语音
				// 判断录音是否过短
				voice_rcd_hint_rcding.setVisibility(View.GONE);
				endVoiceT = System.currentTimeMillis();
				flag = ACTION_NOT_RECORD;
				stop();
				// Duration is truncated to whole seconds, so anything under 2000 ms counts as too
				// short: 1999 ms gives 1 and the file is deleted.
				int time = (int) ((endVoiceT - startVoiceT) / 1000);
				if (time < 2) {//录制时间少于2s
					isShort = true;
					voice_rcd_hint_loading.setVisibility(View.GONE);
					voice_rcd_hint_rcding.setVisibility(View.GONE);
					voice_rcd_hint_tooshort.setVisibility(View.VISIBLE);
					// The "too short" hint stays for 500 ms; clearing isShort afterwards lets the
					// next press show the recording hint again.
					mHandler.postDelayed(new Runnable() {
						public void run() {
							voice_rcd_hint_tooshort.setVisibility(View.GONE);
							rcChat_popup.setVisibility(View.GONE);
							isShort = false;
						}
					}, 500);
					// 删除文件
					File file = new File(audioTempFilename);
					if (file.exists()) {
						file.delete();
					}
					return false;
				}
				// 放弃语音界面状态
				rcChat_popup.setVisibility(View.GONE);
				// The text box is cleared before sending; send ignores it for AUDIO.
				sendToMsgContent.setText("");
				send(ContentType.AUDIO,audioTempFilename);
				}
				return true;
			}
				
				// Move events end up here; above the three-quarter mark a recording shows the
				// cancel hint, below it the normal recording view, and with no recording both
				// branches return false.
				if (event.getY() < screenHeight * 3 / 4) {
					
					if (flag == ACTION_RECORDING) {
						recordButton.setText("松开手指，取消发送");
						recordButton.setBackgroundResource(R.drawable.saying_button_on);
						
						//隐藏说话的声音展示的view
						voice_icon.setVisibility(View.GONE);
						
						//显示松开手机，取消录音
						del_re.setVisibility(View.VISIBLE);
						//设置松开手机，取消录音的图片
						del_re.setBackgroundResource(R.drawable.voice_rcd_hint_bg);
						if (event.getY() >= del_Y&& event.getY() <= del_re.getHeight() + del_Y&& event.getX() >= del_x&& event.getX() <= del_x+ del_re.getWidth()) {// 进入删除区域
						}
					}else{
						return false;
					}
				} else {
					if (flag == ACTION_RECORDING) {
						recordButton.setText("松开 结束");
						recordButton.setBackgroundResource(R.drawable.saying_button_on);
						//显示说话的声音展示的view
						voice_icon.setVisibility(View.VISIBLE);
						//不显示松开取消发送
						del_re.setVisibility(View.GONE);
						del_re.setBackgroundResource(0);
					}else{
						return false;
					}
				}

		}
		// Also reached after a handled press or move, so the default handling still runs.
		return super.onTouchEvent(event);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 当在任意一点点击时关闭表情按钮布局
		if(showImageBtnOrNot && event.getAction() == MotionEvent.ACTION_DOWN){
        	sendImgBg.setVisibility(View.GONE);
        	showImageBtnOrNot = false;
        }
		// 隐藏键盘
		InputMethodManager imm = (InputMethodManager)SendActivity.this
    			.getSystemService(Context.INPUT_METHOD_SERVICE);
    	imm.hideSoftInputFromWindow(sendToMsgContent.getWindowToken(), 0); 
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A cell with no tag is only logged and changes nothing.
		if(view.getTag() == null)
			Log.error(TAG, "faceHexInt >> null");    	
    	else{
    		Integer faceHexInt = (Integer) view.getTag();
    		Log.error(TAG, "faceHexInt >> " + Integer.toHexString(faceHexInt));
    		// 删除当前
    		if(faceHexInt == 9999){
    			FaceModule.deleteLastCharItem(sendToMsgContent);
    		}
    		// 添加表情
    		else{
    			// The tag is a Unicode code point; toChars gives two chars for code points above
    			// U+FFFF, so the inserted string can have length 2.
    			String faceSymbol = new String(Character.toChars(faceHexInt));
        		String content = sendToMsgContent.getText().toString();
        		// The symbol is inserted at the cursor, the text is rebuilt through
        		// convertStringNew, and the cursor moves past the symbol by its char length.
        		int cursorIndex = FaceModule.getCursorIndex(sendToMsgContent);
        		String processedStr = FaceModule.insertContentAtIndex(content, faceSymbol, cursorIndex);
        		sendToMsgContent.setText(FaceModule.convertStringNew(context, processedStr));
        		FaceModule.moveCursorToIndex(sendToMsgContent, cursorIndex, faceSymbol.length());
    		}
    	}
	}
}
