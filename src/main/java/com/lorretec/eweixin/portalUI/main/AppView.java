/*
 * Shows one app tile, an icon and name layer with a progress bar, a new-version badge and a
 * message badge, covered by a not-installed overlay, and turns taps into open, download or install
 * actions. The constructor builds both layers and then calls reFresh, which drives reFreshStatus
 * and reFreshMessageCount from the App fields. Download progress reaches the tile as
 * TransferCallBack calls, which only post Messages to the Handler given by setHandler, so the
 * activity's handler thread updates the view. A click plays a short shrink animation, and only
 * when it ends does the code choose an action from the app status, the app type, the network and
 * the login state.
 */
package com.lorretec.eweixin.portalUI.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorretec.common.config.Config;
import com.lorretec.common.log.Log;
import com.lorretec.common.util.DeviceUtil;
import com.lorretec.common.util.FileUtil;
import com.lorretec.common.util.NetworkUtil;
import com.lorretec.evterel.engine.Constants;
import com.lorretec.evterel.engine.interfaceLayer.TransferCallBack;
import com.lorretec.evterel.engine.interfaceLayer.TransferManagerInterface;
import com.lorretec.evterel.engine.interfaceLayer.bean.user.User;
import com.lorretec.evterel.engine.modal.user.UserManager;
import com.lorretec.evterel.portal.app.App;
import com.lorretec.evterel.portal.app.AppModule;
import com.lorretec.evterel.portal.user.UserModule;
import com.lorretec.evterel.was.webruntime.Was;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portalUI.utils.CustemToast;

import java.io.File;

public class AppView extends FrameLayout implements View.OnClickListener, TransferCallBack {
	private Context context;
	private LayoutInflater inflater;
	/***
	 * not installed overlay layout
	 */
	RelativeLayout layer_1;

	/***
	 * not install application image
	 */
	NotInstallImage notInstallImage;

	/**
	 * new version indicator
	 */
	TextView new_version_text;

	/**
	 * new message number
	 */
	TextView message_number_text;

	/***
	 * app main layout
	 */
	RelativeLayout layer_2;

	/**
	 * app icon image
	 */
	ImageView app_image;

	/***
	 * app name
	 */
	TextView app_name;

	/***
	 * export handler to activity
	 */
	private Handler handler;

	/**
	 * True from the first onProgress call until onFinish, onFailed or onStop (onPause leaves it
	 * unchanged); the click handling reads it so that the bar of a running download is not reset
	 * to 0.
	 */
	private boolean progressControlFlag;

	/***
	 * app of association
	 */
	private App app;

	/**
	 * single style
	 */
	public static final int STYLE_SINGLE = 0;

	/**
	 * double style
	 */
	public static final int STYLE_DOUBLE = 1;

	public App getApp() {
		return app;
	}

	public void setApp(App app) {
		this.app = app;
	}

	/**
	 * Set by the four-argument constructor before init runs; init reads appViewWidth once to size
	 * the progress bar, so a later setAppViewWidth does not resize the bar.
	 */
	private int appViewWidth;

	public int getAppViewWidth() {
		return appViewWidth;
	}

	public void setAppViewWidth(int appViewWidth) {
		this.appViewWidth = appViewWidth;
	}

	private int appViewHeight;

	public int getAppViewHeight() {
		return appViewHeight;
	}

	public void setAppViewHeight(int appViewHeight) {
		this.appViewHeight = appViewHeight;
	}

	MyProgress progress;

	/**
	 * Only the not-installed image receives the style; layer_2 is left as it is.
	 */
	public void setStyle(int style) {
		notInstallImage.setStyle(style);
	}

	/**
	 * The fields are assigned before init because init reads app and appViewWidth.
	 */
	public AppView(Context context, App app, int appViewWidth, int appViewHeight) {
		super(context);
		this.app = app;
		this.appViewWidth = appViewWidth;
		this.appViewHeight = appViewHeight;
		init(context);
	}

	public AppView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AppView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	void init(Context context) {
		this.context = context;
		this.setOnClickListener(this);
		inflater = LayoutInflater.from(context);
		layer_1 = (RelativeLayout) inflater.inflate(R.layout.app_child_layer_one, null);
		layer_2 = (RelativeLayout) inflater.inflate(R.layout.app_child_layer_two, null);

		progress = (MyProgress) layer_2.findViewById(R.id.progress);
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) progress.getLayoutParams();
		// The bar is two thirds of the tile width, with the integer division done first: a
		// 301-pixel tile gives 301 / 3 = 100, times 2 = 200. The height is fixed at 12 pixels.
		int progressWidth = appViewWidth / 3 * 2;
		param.width = progressWidth;
		param.height = 12;
		progress.setLayoutParams(param);

		new_version_text = (TextView) layer_2.findViewById(R.id.new_version);
		message_number_text = (TextView) layer_2.findViewById(R.id.msgNumber);

		notInstallImage = (NotInstallImage) layer_1.findViewById(R.id.not_install_image);
		app_image = (ImageView) layer_2.findViewById(R.id.app_icon);

		// The icon is decoded from the file at the app's icon path; reFresh loads it again, so a
		// replaced file shows after the next refresh.
		Drawable drawable = Drawable.createFromPath(this.app.getIconPath());
		app_image.setBackgroundDrawable(drawable);

		app_name = (TextView) layer_2.findViewById(R.id.app_name);
		app_name.setText(app.getAppName());
		// Text shadow with a 1-pixel blur, offset 2 pixels right and down, in black with alpha
		// 0x99.
		int radius = 1;
		int dx = 2;
		int dy = 2;
		int color = 0x99000000;
		app_name.setShadowLayer(radius, dx, dy, color);

		// layer_1 is added last, so as the topmost child of this FrameLayout the not-installed
		// overlay covers the icon layer whenever it is visible.
		this.addView(layer_2);
		this.addView(layer_1);

		// 初始化视图信息
		reFresh(app);
	}

	/**
	 * Must be called before any transfer callback arrives, since onProgress, onFinish, onFailed
	 * and onStop call handler.sendMessage with no null check.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void destory() {
	}

	/***
	 * 设置 view颜色
	 * 
	 * @param color
	 */
	public void setColor(int color) {
		layer_2.setBackgroundColor(color);
	}

	/***
	 * 刷新 application status
	 * 
	 * @param status
	 */
	public void reFreshStatus(App.AppStatus status) {
		// The status is stored on the App first, so the click switch later acts on the same value.
		// NOT_INSTALL shows the overlay and hides both badges. NORMAL hides the overlay and the
		// new-version badge but leaves the message badge. NEW_VERSION only shows the new-version
		// badge. Any other status changes nothing but the stored value.
		app.setAppStatus(status);
		if (status == App.AppStatus.NOT_INSTALL) {
			// 未安装 或者 安装已删除
			new_version_text.setVisibility(View.INVISIBLE);
			message_number_text.setVisibility(View.INVISIBLE);
			layer_1.setVisibility(View.VISIBLE);
		} else if (status == App.AppStatus.NORMAL) {
			// 正常状态
			new_version_text.setVisibility(View.INVISIBLE);
			layer_1.setVisibility(View.GONE);
		} else if (status == App.AppStatus.NEW_VERSION) {
			// 新版本
			new_version_text.setVisibility(View.VISIBLE);
		}
		this.invalidate();
	}

	/**
	 * 刷新信息 number
	 * 
	 * @param num
	 */
	public void reFreshMessageCount(int num) {
		// Zero hides the badge; any other value, negatives included, is shown as its decimal text,
		// so 5 shows "5".
		app.setIconNum(num);

		if (num == 0)
			// 没有消息 不显示
			message_number_text.setVisibility(View.INVISIBLE);
		else {
			message_number_text.setVisibility(View.VISIBLE);
			message_number_text.setText(num + "");
		}

		this.invalidate();
	}

	/**
	 * 刷新进度条
	 * 
	 * @param progress
	 */
	public void reFreshProgress(int progress) {
		// Values 0 to 100 show the bar, hide the not-installed overlay and redraw the bar; any
		// other value, such as -1, hides the bar and leaves the overlay as it was.
		if((progress >= 0 && progress <= 100)){
			if(progress >= 0 && progress <= 100){
				this.progress.setVisibility(View.VISIBLE);
				layer_1.setVisibility(View.GONE);
				this.progress.reFreshProgressBar(progress);
			}
		}else{
			this.progress.setVisibility(View.INVISIBLE);
		}

		this.invalidate();
	}
	/**
	 * 刷新应用显示内容
	 * 
	 * @param app
	 */
	public void reFresh(App app) {
		// Replaces the tile's App, then redraws the status, the badge count and the icon from it;
		// init calls this once after building the layers.
		this.app = app;
		reFreshStatus(app.getAppStatus());
		reFreshMessageCount(app.getIconNum());

		Drawable drawable = Drawable.createFromPath(this.app.getIconPath());
		app_image.setBackgroundDrawable(drawable);
		this.invalidate();
	}

	// 断点续传后重新注册TransferCallBack回调
	public void reCoverTransferCallBack(TransferManagerInterface.NetType netType) {
		// Registers this view as the transfer listener for the app's id and version on the given
		// network type. Only a result of 0 records the download flag: WIFI records SYS_DOWNLOAD,
		// and any other type, including the ALL passed by every click path, records USER_DOWNLOAD.
		int result = AppModule.getInstance().addTransferCallBack(app.getAppId(), app.getVersion() + "", netType,
				app.getType(), this);
		if (result == 0) {
			// 更新数据库新应用下载标志
			AppModule.getInstance().updateAppDownlaodFlag(app.getAppId(),
					netType == TransferManagerInterface.NetType.WIFI ? App.AppDownloadStatus.SYS_DOWNLOAD.ordinal() // 系统下载
							: App.AppDownloadStatus.USER_DOWNLOAD.ordinal()); // 用户下载
		}
	}

	@Override
	public void onProgress(String taskId, int progress) {
		progressControlFlag = true;
		Message message = Message.obtain();
		// The activity receives the app id and the percentage in a Bundle, under the keys "appId"
		// and "progress".
		message.what = EWeixinMainActivity.UPDATE_PROGRESS;
		Bundle bundle = new Bundle();
		// The app id is the part of taskId before the first underscore, so "1024_3" gives "1024";
		// a taskId without '_' makes substring throw StringIndexOutOfBoundsException.
		String appId = taskId.substring(0, taskId.indexOf("_"));
		bundle.putString("appId", appId);
		bundle.putInt("progress", progress);
		message.setData(bundle);

		handler.sendMessage(message);
	}

	@Override
	public void onFinish(String taskId, String filaPath) {
		// Clearing the flag lets the next click reset the bar to 0 when a new download starts;
		// this message carries only the app id, as obj.
		progressControlFlag = false;

		Message message = Message.obtain();
		message.what = EWeixinMainActivity.FINISH_DOWNLOAD;
		String appId = taskId.substring(0, taskId.indexOf("_"));
		message.obj = appId;
		handler.sendMessage(message);
	}

	@Override
	public void onFailed(String taskId, int errorCode, String errorMsg) {
		progressControlFlag = false;

		Message message = Message.obtain();
		message.what = EWeixinMainActivity.ERROR_WHEN_DOWNLOAD;
		String appId = taskId.substring(0, taskId.indexOf("_"));
		message.obj = appId;
		handler.sendMessage(message);
	}

	@Override
	public void onPause(String taskId) {

	}

	@Override
	public void onStop(String taskId) {
		progressControlFlag = false;

		Message message = Message.obtain();
		message.what = EWeixinMainActivity.STOP_DOWNLOAD;
		String appId = taskId.substring(0, taskId.indexOf("_"));
		message.obj = appId;
		handler.sendMessage(message);
	}

	/**
	 * callback method when app is clicked
	 */
	@Override
	public void onClick(View v) {
		// The action does not run here; it runs when the press animation ends.
		scaleView(v);
	}

	/**
	 * The positive button runs onTrueSelected and the negative button runs onFalseSelected, each
	 * followed by a dismiss; cancelling the dialog by back or by an outside touch calls neither.
	 */
	private void createDialog(final SelectedInterface callBack) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示");
		builder.setMessage("该应用有新版本，建议您下载新版本。");
		builder.setPositiveButton("现在下载", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				callBack.onTrueSelected();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				callBack.onFalseSelected();
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * Receives the two dialog choices; the non-WiFi NEW_VERSION branch supplies the
	 * implementation.
	 */
	interface SelectedInterface {
		public void onTrueSelected();

		public void onFalseSelected();
	}

	private void scaleView(View view) {
		// Shrinks the view to 95% around its centre over 200 ms at a linear rate; with fill-after
		// off, the view returns to full size when the animation ends.
		ScaleAnimation pressAnim = new ScaleAnimation(1.0f, 0.95f, 1.0f, 0.95f, ScaleAnimation.RELATIVE_TO_SELF,
                0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        pressAnim.setInterpolator(new LinearInterpolator());
        pressAnim.setFillAfter(false); // 动画执行完后是否停留在执行完的状态
        pressAnim.setDuration(200); // 动画的执行时间
        view.startAnimation(pressAnim);
        pressAnim.setAnimationListener(new Animation.AnimationListener() {
            
            @Override
            public void onAnimationStart(Animation animation) {
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
                
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {
                // The status is read when the animation ends, so a status changed during the 200
                // ms is the one acted on.
                switch (app.getAppStatus()) {
                case NOT_INSTALL: {// 未安装
                    // AppUnit由未安装状态转为正在下载状态
                    AppModule.getInstance().updateAppDownlaodFlag(app.getAppId(),
                            App.AppDownloadStatus.USER_DOWNLOAD.ordinal());
                    // Marks the download as user-started, then registers the listener. The bar is
                    // reset to 0 only if no progress callback has run and the user is logged in
                    // online, so an offline tap shows no bar.
                    reCoverTransferCallBack(TransferManagerInterface.NetType.ALL); // 恢复回调监听
                    if (progressControlFlag == false && // 意味当前未开始下载
                            UserManager.getInstance().getUserState() == User.UserState.ONLINE_LOGIN) {
                        reFreshProgress(0); // 该状态下应刷新进度条
                    }
                }
                    break;
                case NORMAL: {// 已安装
                    // Type 2 is treated as an Android package and started by package name with the
                    // current user's token; every other type is opened through Was.loadApp.
                    if (app.getType() == 2) {// 原生应用 -----> 直接启动第三方应用
                        String packageName = app.getNative_app_id();// 获取包名
                        // When the package is not on the device, the state is first set back and
                        // the tile refreshed; the stored apk then decides between reinstalling and
                        // asking for a new download.
                        boolean installFlag = DeviceUtil.chechAppInstallState(context, packageName);
                        if (installFlag) {
                            DeviceUtil.startAnotherApp(context, packageName,
                                    UserModule.getInstance().getCurrUser().getUserToken());// 存在则直接启动
                        } else {// 不存在则从存储器中安装

                            // 首先恢复其应用状态--->未安装
                            AppModule.getInstance().fixNativeAppState(app.getAppId());
                            // 刷新界面
                            reFresh(app);

                            // Both paths use the name appId_version.apk, so id 42 and version 3
                            // give "42_3.apk", once under PKG_DIR and once under the external
                            // storage root.
                            String pkgPath = Constants.PKG_DIR + app.getAppId() + "_" + app.getVersion() + ".apk";// nativeApk包路径
                            File file = new File(pkgPath);
                            String temInstallPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                                    + app.getAppId() + "_" + app.getVersion() + ".apk";// SD卡中临时存放安装文件
                            if (file.exists()) {
                                // 状态恢复--->已经下载未安装
                                AppModule.getInstance().recoverNativeAppState(app.getAppId());
                                // 刷新界面
                                reFresh(app);

                                // The apk is copied to external storage before install; a failed
                                // copy shows a toast and returns without installing.
                                try {
                                    FileUtil.copyFile(pkgPath, temInstallPath);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    CustemToast.showToast(context, "保存临时nativePackage文件到SD卡失败..");
                                    return;
                                }
                                DeviceUtil.installApp(context, temInstallPath);
                            } else {
                                // With no stored apk, the dialog's OK only re-registers the
                                // transfer listener; unlike the NOT_INSTALL branch, it sets no
                                // download flag and does not reset the bar.
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setTitle("提示");
                                builder.setMessage(app.getAppName() + "应用被卸载,需要重新下载安装.");
                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // 注册下载监听
                                        reCoverTransferCallBack(TransferManagerInterface.NetType.ALL);
                                    }
                                });

                                builder.show();
                            }
                        }
                    } else {
                        Was.getInstance().loadApp(app.getAppId());
                    }

                }
                    break;
                case NEW_VERSION: {// 新版本
                    // The choice depends on whether a transfer for this app is already running and
                    // on the Engine config item "appForceUpdate", which is false when absent. When
                    // it is true, the non-WiFi, offline and already-downloading paths do not open
                    // the current version.
                    boolean isDown = AppModule.getInstance().isAppDownloading(app.getAppId());
                    Log.debug("ZHD", "isDown>>" + isDown);
                    boolean appForceUpdate = Config.getInstance().getMoudle("Engine")
                            .getBooleanItem("appForceUpdate", false);

                    if (isDown == false) {// 未在下载

                        if (UserManager.getInstance().getUserState() == User.UserState.ONLINE_LOGIN) {// 在线状态
                            // 已在线 & Wifi 网络下
                            if (NetworkUtil.getCurrentNetType(context) == TransferManagerInterface.NetType.WIFI) {

                                // On WiFi, a type 1 app is opened before its update downloads,
                                // whatever appForceUpdate says; the download then starts without
                                // asking.
                                if (app.getType() == 1) {// 如果为HTML5应用先加载再下载
                                    Was.getInstance().loadApp(app.getAppId());
                                }
                                AppModule.getInstance().updateAppDownlaodFlag(app.getAppId(),
                                        App.AppDownloadStatus.USER_DOWNLOAD.ordinal());
                                reCoverTransferCallBack(TransferManagerInterface.NetType.ALL); // 恢复回调监听
                                if (progressControlFlag == false) {
                                    reFreshProgress(0);
                                }
                            } else {// 已在线 & 非Wifi 网络下
                                // Off WiFi the user is asked first. Choosing to download restarts
                                // the transfer, and non-type-2 apps are also opened unless updates
                                // are forced. Declining only opens non-type-2 apps, and only when
                                // updates are not forced.
                                createDialog(new SelectedInterface() {

                                    @Override
                                    public void onTrueSelected() {

                                        if (app.getType() == 2) {
                                            AppModule.getInstance().updateAppDownlaodFlag(app.getAppId(),
                                                    App.AppDownloadStatus.USER_DOWNLOAD.ordinal());
                                            reCoverTransferCallBack(TransferManagerInterface.NetType.ALL); // 恢复回调监听
                                            if (progressControlFlag == false) {
                                                reFreshProgress(0);
                                            }
                                        } else {
                                            if (appForceUpdate == false) {
                                                Was.getInstance().loadApp(app.getAppId());
                                            }
                                            AppModule.getInstance().updateAppDownlaodFlag(app.getAppId(),
                                                    App.AppDownloadStatus.USER_DOWNLOAD.ordinal());
                                            reCoverTransferCallBack(TransferManagerInterface.NetType.ALL); // 恢复回调监听
                                            if (progressControlFlag == false) {
                                                reFreshProgress(0);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFalseSelected() {
                                        // 原生应用不处理
                                        if (app.getType() != 2 && appForceUpdate == false) {
                                            Was.getInstance().loadApp(app.getAppId());
                                        }
                                    }
                                });

                            }
                        } else {// 离线状态
                            // 原生应用不处理
                            if (app.getType() != 2 && appForceUpdate == false) {
                                // Offline, no download starts; a non-type-2 app is opened at its
                                // current version unless updates are forced.
                                Was.getInstance().loadApp(app.getAppId());
                            }
                        }

                    } else {
                        // 该APP 正处于下载状态
                        if (appForceUpdate == false && app.getType() == 1) {
                            Was.getInstance().loadApp(app.getAppId());
                        }
                        // A running download is re-attached to this view and flagged as
                        // user-started; the bar is not reset, since the progress callbacks will
                        // update it.
                        AppModule.getInstance().updateAppDownlaodFlag(app.getAppId(),
                                App.AppDownloadStatus.USER_DOWNLOAD.ordinal());
                        reCoverTransferCallBack(TransferManagerInterface.NetType.ALL); // 恢复回调监听
                    }
                }

                    break;
                case DOWNLOADED_NOT_INSTALL: {// 已下载未安装
                    // 已下载则直接访问

                    if (app.getType() == 1) {
                        Was.getInstance().loadApp(app.getAppId());
                    } else {
                        // Other types are installed from the stored apk: any leftover temporary
                        // copy is deleted before copying, and a failed copy shows a toast and
                        // skips the install.
                        String pkgPath = Constants.PKG_DIR + app.getAppId() + "_" + app.getVersion() + ".apk";// nativeApk包路径
                        String temInstallPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                                + app.getAppId() + "_" + app.getVersion() + ".apk";// SD卡中临时存放安装文件
                        try {
                            File tem = new File(temInstallPath);// 查看临时安装文件是否已经存在

                            if (tem.exists()) {
                                tem.delete();
                            }
                            FileUtil.copyFile(pkgPath, temInstallPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                            CustemToast.showToast(context, "保存临时nativePackage文件到SD卡失败..");
                            return;
                        }
                        DeviceUtil.installApp(context, temInstallPath);
                    }

                }
                    break;
                // Any other status does nothing on click.
                default:
                    break;
                }
            }
        });
	}
}
