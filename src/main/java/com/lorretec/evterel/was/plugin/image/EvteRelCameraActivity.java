/*
 * Runs a full-screen camera screen that takes photos up to a count given by the caller, rotates
 * each one to match how the phone is held, and hands back their file paths. onCreate opens and
 * configures the camera from Intent extras, wires the buttons, starts the accelerometer listener
 * and an optional time limit. The shutter click runs a timer-driven focus animation that ends in
 * autoFocus and takePicture. The picture callback keeps the JPEG bytes in current_data and shows
 * the keep/delete menu. Keeping a photo writes it to the next path in files and rotates it by
 * currentPicDegree, which comes from currentOri as updated by changeViewHandler; doClose saves any
 * pending shot and returns the joined paths.
 */
package com.lorretec.evterel.was.plugin.image;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorretec.common.log.Log;
import com.lorretec.common.res.Res;
import com.lorretec.common.util.BitmapUtil;
import com.lorretec.evterel.Constants;
import com.lorretec.evterel.was.activity.WasActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 照相应用的主要Activity类。用于调用系统的照相机实现拍照
 * 
 * 只能拍照，返回图片数据。
 * 
 * 主要处理了因重力感应方向的不同，对图片进行旋转等问题。
 * 
 * 主要包括以下几个类：
 * 	主Activity类:EvteRelCameraActivity
 * 	相机:Camera
 * 	自定义背景类:CameraBackground
 * 	摄像头预览类:CameraPreview
 * 	重力感应监听类:OrientationSensorListener
 * 	感应方向修改Handler类:ChangeOrientationHandler
 */
public class EvteRelCameraActivity extends WasActivity implements View.OnClickListener{
	private static final String TAG = "evterel_camera"; //定义Log的Tag
	private Camera mCamera; //系统相机对象
	private CameraPreview mPreview; //摄像头预览(显示)类对象
	private ChangeOrientationHandler oriHandler; //感应方向修改Handler对象
	private ImageView actionButton,exitButton; //照相和退出的动画ImageView对象
	private Sensor sensor; //重力感应器对象
	/**
	 * Starting edge of the focus rectangle; doFocusAnimation shrinks it by one pixel per tick from
	 * this value and then sends this value again to restore it.
	 */
	private static final int GREEN_RECT_SIZE = 300; //绿色矩形框的初始边长为300像素。
	Timer timer=null;
	Timer allowTimer =null;
	private boolean focusActionFlag = false; //表示是否正在开始对焦的动画。
	private FrameLayout preview; //显示摄像头图像的Layout对象
	private boolean action_control = false; //控制是否当前已经点击了拍照的按钮。
	private SensorManager sm; //重力感应管理器。
	private OrientationSensorListener listener; //重力感应监听Listener。
	
	/**
	 * Set by recordCurrentDegree at capture time; saveCurrentData reads it when rotating the saved
	 * bitmap.
	 */
	int currentPicDegree = 0; //当前照片的角度。
	/**
	 * Updated only by changeViewHandler, so a photo taken before any orientation message is
	 * rotated as if the phone were upright.
	 */
	int currentOri = ORI_DOWN; //初始化进来当前方向为手机竖直的位置
	public static final int ORI_DOWN = 0; //屏幕朝下
	public static final int ORI_UP = 1; //屏幕朝上
	public static final int ORI_LEFT = 2; //屏幕朝左
	public static final int ORI_RIGHT = 3; //屏幕朝右
	
	/**
	 * 处理摄像头工作状态改变的Handler对象。比如绿色矩形框的大小等。
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// msg.what carries the rectangle size (300 down to 220 during focusing) or -1 after
			// the shutter fires, as sent by doFocusAnimation, onClick and returnToPreview.
			cameraBackground.refresh(msg.what); 
		}
	};
	
	/**
	 * 拍照时间超出限制的Handler
	 */
	private Handler timesUpHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Posted from the allowTimer thread; this Handler belongs to the activity's main
			// thread, so the preview and dialog are touched on the UI thread. The dialog's only
			// button calls doClose.
			mCamera.stopPreview();
			preview.setEnabled(false);
			time_up_dialog.show();
		}
	};
	
	/**
	 * 成员变量，整体背景类对象
	 */
	private CameraBackground cameraBackground;
	private AlertDialog.Builder builder = null;
	private AlertDialog dialog =null;
	
	private AlertDialog.Builder time_up_builder = null;
	private AlertDialog time_up_dialog =null;
	
	/**
	 * Receives arg1 as the previous orientation and arg2 as the new one, and turns every visible
	 * control by 90 degrees around its own centre so it stays upright for the user.
	 */
	private Handler changeViewHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			//根据方向的变化，旋转界面上可见的按钮
			int lastOri = msg.arg1;
			int curOritation = msg.arg2;
			int fromDegree = -1;
			int toDegree = -1;
			// currentOri is updated even when the pair has no animation below, so the photo
			// rotation always follows the latest orientation.
			currentOri = curOritation;
			Log.info(TAG, "\u5f53\u524d\u4f4d\u7f6e  >> "+ currentOri);
			
			if(lastOri == ORI_LEFT){
				//之前手机是在屏幕朝左的方向上
				if(curOritation == ORI_DOWN){
					//变化时，屏幕朝下的方向上。
					fromDegree = 0;
					toDegree = -90;
				}else if(curOritation == ORI_UP){
					//变化时，屏幕朝上的方向上。
					fromDegree = 0;
					toDegree = 90;
				}
			}else if(lastOri == ORI_DOWN){
				//之前手机是在屏幕朝下的方向上
				if(curOritation == ORI_LEFT){
					//变化时，屏幕是朝左的方向上。
					fromDegree = -90;
					toDegree = 0;
				}else if(curOritation == ORI_RIGHT){
					//变化时，屏幕是朝右的方向上。
					fromDegree = -90;
					toDegree = -180;
				}
			}else if(lastOri == ORI_UP){
				//之前手机是在屏幕朝上的方向上
				if(curOritation == ORI_LEFT){
					//变化时，屏幕朝左。
					fromDegree = 90;
					toDegree = 0;
				}else if(curOritation == ORI_RIGHT){
					//变化时屏幕朝右。
					fromDegree = 90;
					toDegree = 180;
				}
			}else if(lastOri == ORI_RIGHT){
				if(curOritation == ORI_UP){
					fromDegree = 180;
					toDegree = 90;
				}else if(curOritation == ORI_DOWN){
					fromDegree = -180;
					toDegree = -90;
				}
			}
			
			// Pairs not listed above, such as LEFT to RIGHT, leave both values at -1, and no
			// animation runs; no listed pair uses -1 as an angle. Example: DOWN to RIGHT turns
			// from -90 to -180.
			if(fromDegree != -1 && toDegree != -1){
				RotateAnimation ra = new RotateAnimation(fromDegree, toDegree, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				ra.setFillAfter(true); //设置动画之后的停留状态。
				ra.setDuration(500);
				if(actionButton.getVisibility() == View.VISIBLE){
					actionButton.startAnimation(ra);
				}
				if(exitButton.getVisibility() == View.VISIBLE){
					exitButton.startAnimation(ra);
				}
				if(exit_2.getVisibility() == View.VISIBLE){
					exit_2.startAnimation(ra);
				}
				if(use_this.getVisibility() == View.VISIBLE){
					use_this.startAnimation(ra);
				}
				if(delete_this.getVisibility() == View.VISIBLE){
					delete_this.startAnimation(ra);
				}
				if(index.getVisibility() == View.VISIBLE){
					index.startAnimation(ra);
				}
				// Kept so returnToPreview can replay the same final angle on the shutter and exit
				// buttons after they were hidden and cleared.
				lastAnimation = ra;
			}
			
		}
	};
	/**
	 * Maps pixel area (width*height) to a "WxH" string. Sizes with the same area overwrite each
	 * other, and the last one put wins.
	 */
	HashMap<Integer, String> map = new HashMap<Integer, String>();
	/**
	 * 拍照完成后的PictureCallback实现：
	 */
	private Camera.PictureCallback pictureDataCallback = new Camera.PictureCallback() {
		
		public void onPictureTaken(final byte[] data, Camera camera) {
			Log.debug(TAG, "\u4e00\u5f00\u59cb\u62cd\u5b8c\u7684\u6570\u636e\u5927\u5c0f>>>"+data.length);
			
			// The angle is fixed at the moment the data arrives, not when the user later keeps the
			// photo.
			recordCurrentDegree();//记录当前的角度。。。
			
			menu_layout.setVisibility(View.VISIBLE);
			index.setVisibility(View.VISIBLE);
			actionButton.setVisibility(View.GONE);
			exitButton.setVisibility(View.GONE);
			actionButton.clearAnimation();
			exitButton.clearAnimation();
			action_control = false;
			// currentIndex now counts this shot, so saveCurrentData writes it to
			// files[currentIndex-1]; deleting decrements it again.
			currentIndex++;
			index.setText(currentIndex+"/"+maxSize);
			// The raw JPEG bytes stay only in memory until use_this, delete_this or doClose
			// decides their fate.
			current_data = data;
			mCamera.stopPreview();
		}
	};
	private TextView index;
	private Button use_this;
	private Button exit_2;
	private Button delete_this;
	private LinearLayout menu_layout;
	private Animation lastAnimation;
	private byte[] current_data; 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Display display = getWindow().getWindowManager().getDefaultDisplay(); //获得当前Display对象
		
		requestWindowFeature(Window.FEATURE_NO_TITLE); //主要为了隐藏标题栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(Res.getInstance().getLayout("co_camera"));

		// 开启相机
		mCamera = getCameraInstance();
		mPreview = new CameraPreview(this); //我们自己定义的一个类，主要显示摄像机拍到的内容
		preview = (FrameLayout)findViewById(Res.getInstance().getID("camera_preview"));
		cameraBackground = (CameraBackground)findViewById(Res.getInstance().getID("cameraBG"));
		cameraBackground.setScreenSize(display.getWidth(), display.getHeight()); //把当前屏幕大小传给背景类
	
		// Returning false lets the touch continue to other handlers. The null callback means the
		// focus started here takes no picture.
		preview.setOnTouchListener(new View.OnTouchListener() { //当用户手指触碰屏幕时开始对焦的动画
			public boolean onTouch(View v, MotionEvent event) {
				doFocusAnimation(null);
				return false;
			}
		});
		
		FrameLayout.LayoutParams lp  = new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 
				LinearLayout.LayoutParams.FILL_PARENT);
        preview.addView(mPreview,lp); // 为预览Layout添加预览类对象
        
        /*
         * 获取各种View，Button之类的。
         */
        
        use_this = (Button)findViewById(Res.getInstance().getID("use_this"));
        exit_2 = (Button)findViewById(Res.getInstance().getID("exit_2"));
        delete_this = (Button)findViewById(Res.getInstance().getID("delete_this"));
        index = (TextView)findViewById(Res.getInstance().getID("index"));
        menu_layout = (LinearLayout)findViewById(Res.getInstance().getID("menu_layout"));
        actionButton = (ImageView)findViewById(Res.getInstance().getID("actionButton"));
        exitButton = (ImageView)findViewById(Res.getInstance().getID("exit"));
        
        use_this.setOnClickListener(this);
        exit_2.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        delete_this.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        
        /*
         * 感应器的一些事情。。。
         */
        oriHandler = new ChangeOrientationHandler(this);
        oriHandler.setViewHandler(changeViewHandler);
        sm = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
        sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER); //获得加速度感应器
        listener = new OrientationSensorListener(oriHandler);
        sm.registerListener(listener,sensor, SensorManager.SENSOR_DELAY_UI); //注册加速度感应器监听器。
        
        Intent intent = getIntent();
        // One temp path is reserved per allowed photo up front; with a missing "size" extra, files
        // is empty and maxSize is 0.
        int size = intent.getIntExtra("size", 0);
        files = new String[size];
        for(int i = 0 ;i < size ;i++){
        	files[i] = getTempStr();
        }
        maxSize = size;
        currentIndex = 0;
        
        builder = new AlertDialog.Builder(this);
        builder.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
				AnimationSet aSet = new AnimationSet(true);
				ScaleAnimation sa = new ScaleAnimation(1.0f, 0, 1.0f, 0, 
						Animation.RELATIVE_TO_SELF, 0.5f, 
						Animation.RELATIVE_TO_SELF, 0.5f
						);
				sa.setDuration(800);
				AlphaAnimation aa =  new AlphaAnimation(1.0f,0f);
				aa.setDuration(800);
				RotateAnimation ra = new RotateAnimation(0.0f, 200.0f,
						Animation.RELATIVE_TO_SELF, 0.5f, 
						Animation.RELATIVE_TO_SELF, 0.5f
						); //设置图标的旋转角度
				ra.setDuration(800);
				aSet.addAnimation(sa);
				aSet.addAnimation(aa);
				aSet.addAnimation(ra);
				aSet.setFillAfter(true);
				aSet.setAnimationListener(new Animation.AnimationListener() {
					
					public void onAnimationStart(Animation animation) {
					}
					
					public void onAnimationRepeat(Animation animation) {
					}
					
					public void onAnimationEnd(Animation animation) {
						menu_layout.clearAnimation();
						returnToPreview();
					}
				});

				// Decremented before the animation so the deleted slot's path is reused by the
				// next shot; returnToPreview at animation end drops current_data.
				currentIndex--;

				menu_layout.startAnimation(aSet);
			}
		});
        builder.setNegativeButton("\u53d6\u6d88", null);
        dialog = builder.create();
        dialog.setTitle("\u63d0\u793a:");
        dialog.setMessage("\u786e\u5b9a\u8981\u5220\u9664\u8fd9\u5f20\u7167\u7247?");
        dialog.setCancelable(false);
        
        
        time_up_builder = new AlertDialog.Builder(this);
        time_up_builder.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener(){

			public void onClick(DialogInterface dialog, int which) {
				doClose();
			}
        });
        time_up_dialog = time_up_builder.create();
        time_up_dialog.setTitle("\u63d0\u793a:");
        time_up_dialog.setMessage("\u5df2\u8d85\u8fc7\u62cd\u7167\u9650\u5236\u65f6\u95f4\uff0c\u70b9\u51fb\u9000\u51fa");
        time_up_dialog.setCancelable(false);
        
        // limitTime is in seconds; when it elapses, timesUpHandler stops the preview and forces
        // the exit dialog. An absent extra means no limit.
        int limitTime = intent.getIntExtra("limitTime", -1);
        if(limitTime !=-1){
        	allowTimer = new Timer();
        	allowTimer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					timesUpHandler.sendEmptyMessage(0);
				}
			}, limitTime *1000);
        }
        
        
	}
	@Override
	protected void onPause() {
		/*
		 *  暂停时，重力感应器停止监听重力加速度的变化
		 */
		sm.unregisterListener(listener);
		super.onPause();
	}

	@Override
	protected void onResume() { //恢复时调用该方法
		/*
		 * 激活重力加速度感应。
		 * 
		 */
		sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
		mPreview.setCamera(mCamera);
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {//程序关闭时，释放Camera对象
		if (mCamera != null) {
			mCamera.release();
			mCamera = null;
		}
		if(allowTimer!=null){
			allowTimer.cancel();
			allowTimer = null;
		}
		sm.unregisterListener(listener);
		super.onDestroy();
	}

	/**
	 * Counts ticks of the current focus animation; it is reset to 0 when the animation finishes.
	 */
	private int focusCount; //用来控制循环的变量
	
	/**
	 * 主要用来执行矩形框大小的变化也就是执行对焦的动画
	 */
	private void doFocusAnimation(final Camera.AutoFocusCallback callBack){
		// focusActionFlag blocks a second timer while one runs. Every 5 ms a tick sends 300 -
		// focusCount, so the sizes run 300 to 220 over 81 ticks. On the next tick, when focusCount
		// is 81, the timer stops, 300 is sent, and autoFocus is called with callBack, about 410 ms
		// after the start.
		if(!focusActionFlag){
			timer=new Timer();
			focusActionFlag = true;
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					if(focusCount>80){
						timer.cancel();
						focusActionFlag = false;
						handler.sendEmptyMessage(GREEN_RECT_SIZE);
						mCamera.autoFocus(callBack);
						focusCount = 0;
					}else{
						handler.sendEmptyMessage(GREEN_RECT_SIZE - focusCount);
						focusCount ++;
					}
				}
			}, 0, 5);
		}
	}
	
	void recordCurrentDegree(){
		// Maps orientation to the clockwise rotation applied to the saved picture: DOWN 90, LEFT
		// 0, RIGHT 180, UP 270. Any other value keeps the previous angle.
		if(currentOri == ORI_DOWN){
			//竖直的正常状态，旋转90度
			currentPicDegree = 90;
		}else if(currentOri == ORI_LEFT){
			//ORI_LEFT状态
			currentPicDegree = 0;
		}else if(currentOri == ORI_RIGHT){
			//向右的状态，旋转180度
			currentPicDegree = 180;
		}else if(currentOri == ORI_UP){
			//向上的状态，旋转270度
			currentPicDegree = 270; 
		}
	}

	/*
	 * 1,获得Camera实例对象
	 * 2,按Intent中的参数设置图片格式、对焦模式、图片大小和质量
	 **/
	public Camera getCameraInstance() {
		// On an open failure the activity is finished and null is returned. Otherwise the extras
		// picWidth, picHeight, quality and encodingType drive the parameters. A missing or
		// non-numeric extra throws inside the try, which skips setParameters and records
		// param_support as false.
		Camera c = null;
		try {
			// 尝试打开照相其中的Camera对象，这里是默认调用后置的Camera
			c = Camera.open();
		} catch (Exception e) {
			// Camera被占用的话，就会进入这里
			e.printStackTrace();
		}
		if(c == null){
			finish();
			return null;
		}
		Intent intent = this.getIntent();
		picWidth = intent.getStringExtra("picWidth");
		picHeight = intent.getStringExtra("picHeight");
		String quality = intent.getStringExtra("quality");
		String encodingType = intent.getStringExtra("encodingType");
		Camera.Parameters parameters = c.getParameters();
		try {
			List<Integer> formats = parameters.getSupportedPictureFormats();
			// JPEG is chosen only when the device lists it and the caller asked for "jpeg";
			// otherwise the camera's default format stays.
			for(int i : formats){
				if(i==ImageFormat.JPEG&&encodingType.equals("jpeg")){
					parameters.setPictureFormat(i);
				}
			}
			List<String> focus = parameters.getSupportedFocusModes();
			for(String s : focus){
				if(s.equals("auto")){
					parameters.setFocusMode("auto");
				}
			}
			List<Camera.Size> sizeList  = parameters.getSupportedPictureSizes();
			Iterator<Camera.Size> itor = sizeList.iterator();
			while(itor.hasNext()){
				Camera.Size cur= itor.next();
				// Example: 1280x720 is stored under key 921600 as "1280x720".
				map.put(cur.width*cur.height, new StringBuilder(String.valueOf(cur.width)).append("x").append(cur.height).toString());
				Log.debug(TAG, new StringBuilder(String.valueOf(cur.width)).append("x").append(cur.height).toString() );
			}
			
			// The requested size joins the map so its area has a position in the sorted key list;
			// if it equals a supported area, it replaces that entry's string.
			map.put(Integer.parseInt(picWidth)*Integer.parseInt(picHeight),new StringBuilder(String.valueOf(picWidth)).append("x").append(picHeight).toString());
			// getPreferedParams picks the next larger area, so the camera shoots at least as large
			// as requested where possible.
			int[] preferedSize = getPreferedParams(Integer.parseInt(picWidth)*Integer.parseInt(picHeight));
			if(preferedSize!=null){
				System.out.println("fucking : "+preferedSize[0]+"x"+preferedSize[1]);
				parameters.setPictureSize(preferedSize[0], preferedSize[1]);
			}
			
			// quality must parse as an int; a failure here also lands in the catch, and no
			// parameters are applied.
			parameters.setJpegQuality(Integer.parseInt(quality));
			c.setParameters(parameters);

			param_support = true;
			Log.debug(TAG, "\u8bbe\u7f6e\u53c2\u6570\u6210\u529f");
		} catch (Throwable t) {
			t.printStackTrace();
			Log.debug(TAG, "setting params is not support");
			// The camera is still returned and used with its default parameters; param_support is
			// passed back to the caller as "param_flag".
			param_support = false;
		}
		return c;// 返回一个Camera对象
	}

	private boolean param_support;
	String picWidth;
	String picHeight;
	private int currentIndex = 0;
	private int maxSize = 0;
	/*
	 * 实现按钮的功能监听
	 */
	@Override
	public void onClick(View v) {
		if(v.equals(actionButton)){
			// Ignores taps while a shot is pending (action_control) or a focus animation runs.
			// action_control is cleared in onPictureTaken.
			if(!action_control && !focusActionFlag){
				Log.debug(TAG, "actionButton click!!");
				action_control = true;
				doFocusAnimation(new Camera.AutoFocusCallback() {
					
					public void onAutoFocus(boolean success, Camera camera) {
						mCamera.takePicture(null, null, pictureDataCallback);
						handler.sendEmptyMessage(-1);
						//拍好照之后，将Preview设置为false，禁用该preview
						preview.setEnabled(false);
					}
				}); //首先开启对焦的方法
			}
		}else if(v.equals(exitButton)){
			doClose();
		}else if(v.equals(exit_2)){
			doClose();
		}else if(v.equals(use_this)){
			// When currentIndex equals maxSize, only the toast is shown; otherwise the pending
			// shot is written and the preview resumes for the next one.
			if(currentIndex == maxSize){
				Toast.makeText(this, "\u4ee5\u8fbe\u5230\u6700\u5927\u62cd\u7167\u6570\u9650\u5236!", Toast.LENGTH_LONG).show();
			}else{
				Intent intent = new Intent();
				intent.putExtra("param_flag", param_support);
				try{
					saveCurrentData();
					returnToPreview();
				}catch(Throwable t){
					Log.error(TAG, t.getMessage(), t);
					// If saving or resuming throws, the activity ends with RESULT_OK and only
					// "param_flag", with no paths.
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}

		}else if(v.equals(delete_this)){
			dialog.show();
		}
	}
	private String[] files = null;
	/**
	 * Needs currentIndex >= 1 and current_data set, as left by onPictureTaken. It first writes the
	 * raw bytes to the slot's path, then decodes that file, rotates it by currentPicDegree and
	 * overwrites the same path with a JPEG at quality 100. Returns the path.
	 */
	private String saveCurrentData() {
		FileOutputStream fos = null;
		String data_path = files[currentIndex-1];
		try {
			fos = new FileOutputStream(new File(data_path));
			fos.write(current_data,0,current_data.length);
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(fos!=null){
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}
		
		Log.info(TAG, "\u538b\u7f29\u56fe\u7247\u6210\u529f>>");
		// The bitmap is decoded from the file just written rather than from current_data, so a
		// failed first write leaves nothing valid to decode.
		Bitmap bitmap = BitmapFactory.decodeFile(data_path);
		Bitmap rotateBitmap = BitmapUtil.rotateBitmap(bitmap, currentPicDegree); //旋转图片
		// The source bitmap is recycled only if the rotation produced a separate bitmap, so the
		// one still in use is never recycled.
		if(bitmap != null && bitmap != rotateBitmap && !bitmap.isRecycled()){
			bitmap.recycle();
		}
		
		fos = null;
		try {
			fos = new FileOutputStream(new File(data_path));
			rotateBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(fos!=null){
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}
		return data_path;
	}
	
	
	/**
	 * Undoes the capture state: drops current_data, swaps the menu back to the shutter and exit
	 * buttons, restarts the preview and resets the focus rectangle to 300.
	 */
	private void returnToPreview(){
		System.out.println("returnToPreview");
		current_data = null;
		menu_layout.setVisibility(View.GONE);
		actionButton.setVisibility(View.VISIBLE);
		exitButton.setVisibility(View.VISIBLE);
		actionButton.clearAnimation();
		index.clearAnimation();
		index.setVisibility(View.GONE);
		// Re-applies the last orientation rotation, because clearAnimation and hiding the buttons
		// removed the rotation that fillAfter had kept.
		if(lastAnimation!=null){
			actionButton.startAnimation(lastAnimation);//将之前的动画 再次执行。。
			exitButton.startAnimation(lastAnimation);
		}
		mCamera.startPreview();
		preview.setEnabled(true);
		handler.sendEmptyMessage(GREEN_RECT_SIZE);
	}

	
	/**
	 * 按照用户设置的图片大小，选取支持的尺寸中比它大一级的尺寸
	 * @param userSize
	 * @return
	 */
	
	private int[] getPreferedParams(int userSize){
		
		// Sorts all areas in map, finds userSize, and returns the size string of the next larger
		// area split into {width, height}. If userSize is the largest, its own entry is used.
		// Example: supported 307200 and 921600, user 800x600 = 480000, sorted [307200, 480000,
		// 921600], giving 1280x720.
		int[] preferedSize = null;
		ArrayList<Integer> tList = new ArrayList<Integer>();
		
		for(int s : map.keySet()){
			tList.add(s);
		}
		Collections.sort(tList);//通过这个jdk自带的方法自动排序
		
		for(int i : tList){
			System.out.println(i);
		}
		// userSize is always a key here, because getCameraInstance puts it into map before
		// calling, so index is found.
		int index = tList.indexOf(userSize);
		System.out.println(index);//获取index序号
		int key;//存储key之后就直接从map里面拿size
		if(index != tList.size() - 1){//再次检查index的索引，index的索引如果不是集合类的最后一个元素的话，那么取用的key就是index+1位置的key
			key =  tList.get(index+1);
			System.out.println(key);
		}else{
			key = tList.get(index);
		}
		
		String s = map.get(key);
		if(s!=null){
			Log.debug(TAG, "get a prefered size "+s);
			preferedSize = new int[2];
			String[] ss = s.split("x");
			preferedSize[0] = Integer.parseInt(ss[0]);
			preferedSize[1] = Integer.parseInt(ss[1]);
		}
		return preferedSize;
	}
	
	/**
	 * 按比例缩小后解码图片文件
	 * @param f
	 * @return
	 */
	public Bitmap decodeFile(File f){
		// Reads only the dimensions first, then decodes with a power-of-two inSampleSize. Any
		// exception is logged and null is returned.
		Bitmap b = null;
	    try {
	        //Decode image size
	        BitmapFactory.Options o = new BitmapFactory.Options();
	        o.inJustDecodeBounds = true;

	        FileInputStream fis = new FileInputStream(f);
	        BitmapFactory.decodeStream(fis, null, o);
	        fis.close();

	        int scale = 1;
	        // Doubles scale while both halved sides stay at least 100. Example: for 1600x1200, the
	        // loop stops at scale 8 because 1200/8/2 = 75, giving a 200x150 bitmap.
	        while(o.outWidth/scale/2>=100 && o.outHeight/scale/2>=100)
	            scale*=2;

	        //Decode with inSampleSize
	        BitmapFactory.Options o2 = new BitmapFactory.Options();
	        o2.inSampleSize = scale;
	        fis = new FileInputStream(f);
	        b = BitmapFactory.decodeStream(fis, null, o2);
	        fis.close();

	    } catch (Exception e) {
	         e.printStackTrace();
	         Log.error(TAG,"",e);
	    }
	    return b;
	}
	
	private int tempCount;
	/**
	 * 提供文件的文件名，防止重名
	 * @return
	 */
	private String getTempStr(){
		
		// Ensures the ztemp folder under Constants.ROOTDIR exists, then numbers files 1.png, 2.png
		// and so on. The counter starts at 0 for each activity instance, so later launches reuse
		// the same paths.
		String tempStr = Constants.ROOTDIR+"ztemp/";
		File file = new File(tempStr);
		if(!file.exists()){
			file.mkdir();
		}
		tempCount++;
		return tempStr+tempCount+".png";
	}
	
	private void doClose() {
		// A shot that was taken but not yet kept or deleted is saved before leaving, into
		// files[currentIndex-1].
		if(current_data!=null){
			saveCurrentData();
		}
		// Joins files[0..currentIndex-1] with a leading comma that is stripped below. Example: two
		// shots give ",a,b", which becomes "a,b".
		String data_path = "";
		//将所有的data_path全部取出来。
		for(int i = 0 ;i < currentIndex;i++){
			data_path += ","+files[i];
		}
		Intent intent = new Intent();
		intent.putExtra("param_flag", param_support);

		// With at least one path, the result code is RESULT_CANCELED; with none, data_path becomes
		// "321" and the code is RESULT_OK. Both carry "param_flag".
		if(!data_path.equals("")){
			data_path = data_path.substring(1);
			setResult(Activity.RESULT_CANCELED, intent);
		}else{
			data_path = "321";
			setResult(Activity.RESULT_OK, intent);
		}
		
		intent.putExtra("data_path", data_path);
		
		finish();
	}
	/*
	 * 实现退出界面之：back键点击事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and routed through doClose, so the paths are returned as with the exit
		// buttons.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			doClose();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


}
