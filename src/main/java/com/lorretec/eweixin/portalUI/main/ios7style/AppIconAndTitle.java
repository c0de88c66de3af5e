/*
 * Builds one home-screen tile: an AppIcon stacked above a one-line title, plus the tap handling
 * that decides whether to launch, update, download or install the app. A tap plays a short shrink
 * animation, and all decisions are made when it ends, from the app's current status as re-read
 * from AppModule. Download work is started through reCoverTransferCallBack, which registers this
 * view as the transfer callback. The TransferCallBack methods then forward progress and outcome to
 * the main activity as Handler messages and set progressControlFlag. setHandler must be called
 * before any download reports arrive.
 */
package com.lorretec.eweixin.portalUI.main.ios7style;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorretec.common.config.Config;
import com.lorretec.common.log.Log;
import com.lorretec.common.util.AndroidUtil;
import com.lorretec.common.util.DeviceUtil;
import com.lorretec.common.util.FileUtil;
import com.lorretec.common.util.NetworkUtil;
import com.lorretec.evterel.engine.Constants;
import com.lorretec.evterel.engine.interfaceLayer.TransferCallBack;
import com.lorretec.evterel.engine.interfaceLayer.TransferManagerInterface;
import com.lorretec.evterel.engine.interfaceLayer.bean.user.User;
import com.lorretec.evterel.engine.modal.user.UserManager;
import com.lorretec.evterel.engine.stats.ActionStats;
import com.lorretec.evterel.engine.stats.StatsManager;
import com.lorretec.evterel.portal.app.App;
import com.lorretec.evterel.portal.app.AppModule;
import com.lorretec.evterel.portal.user.UserModule;
import com.lorretec.evterel.was.webruntime.Was;
import com.lorretec.eweixin.portalUI.app.ShowAllUserAppActivity;
import com.lorretec.eweixin.portalUI.main.EWeixinMainActivity;
import com.lorretec.eweixin.portalUI.utils.CustemToast;

import java.io.File;

public class AppIconAndTitle extends LinearLayout implements View.OnClickListener, TransferCallBack {
   
	 /**
	  * Lets createDialog report which button of the new-version dialog was pressed, so each caller
	  * supplies its own reaction.
	  */
	 interface SelectedInterface{
	     void onTrueSelected();
	     void onFalseSelected();
	 }
	
	private AppIcon icon;
	private App app;

	private Context context;
	/**
	 * True once onProgress has fired and false again after finish, failure or stop. While it is
	 * true, the click paths skip resetting the progress bar to 0, so real progress is not
	 * overwritten.
	 */
	private boolean progressControlFlag;
	/**
	 * Static, so every tile shares it, and each constructor overwrites it with 16dp converted to
	 * pixels before it is read.
	 */
	private static int TextViewHeight = 35;


	 private Handler handler;


	 public Handler getHandler() {
		 return handler;
	 }

	 public void setHandler(Handler handler) {
		 this.handler = handler;
	 }

	 public App getApp() {
		 return app;
	 }

	 public void setApp(App app) {
		 this.app = app;
	 }

	 /**
	  * iconWidthHeight is used for both sides of the square icon. The icon must exist before
	  * combineIconAndTitle, because the title width is derived from the icon width.
	  */
	 public AppIconAndTitle(Context context,AttributeSet attributeSet,App appInfo, int iconWidthHeight){
		 super(context,attributeSet);
		 TextViewHeight = AndroidUtil.dip2px(context,16);
		 setGravity(Gravity.CENTER_HORIZONTAL);
		 this.context =context;
		 this.app=appInfo;
		 this.setPadding(0, AndroidUtil.dip2px(context, 2), 0, 0);
		 this.setOrientation(VERTICAL);
		 icon = new AppIcon(context,appInfo,iconWidthHeight,iconWidthHeight);
		 combineIconAndTitle(appInfo);
		 this.setOnClickListener(this);
	 }

	 public int getViewHeight(){
		 // Adds the icon, the 16dp title and a 5dp margin. For example, a 100 px icon with 16dp =
		 // 32 px and 5dp = 10 px gives 142 px.
		 return icon.getViewHeight()+TextViewHeight+AndroidUtil.dip2px(context, 5);
	 }


	 public int getViewWidth(){
		 return icon.getViewWidth();
	 }


	 public void destroy(){
		 icon.destroy();
	 }

	 /**
	  * The order of the addView calls puts the icon above the title in this vertical layout.
	  */
	 private void combineIconAndTitle(App appInfo){
		 this.addView(icon);
		 this.addView(setAppTitle(appInfo.getAppName()));
	 }



	 /**
	  * The context is cast to Activity, so the tile must be created with an Activity context or a
	  * ClassCastException is thrown. The Engine flag homeStyleZhongJi switches to a larger shadow
	  * offset and a grey text colour.
	  */
	 private TextView setAppTitle(String title){
		 boolean isZhongJiStyle = Config.getInstance().getMoudle("Engine").getBooleanItem("homeStyleZhongJi", false);
		 TextView appTitle = new TextView(context);
		 DisplayMetrics metric = new DisplayMetrics();
		 ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);

		 appTitle.setHeight(TextViewHeight);
		 // Narrows the title 20 px below the icon width; longer names are cut to a single line
		 // ending in an ellipsis.
		 appTitle.setWidth(icon.getViewWidth()-20);
		 appTitle.setEllipsize(TextUtils.TruncateAt.END);
		 appTitle.setSingleLine(true);

		 int radius=1;int dx=1; int dy=1;   int color=0x00ffffff;

		 if(isZhongJiStyle){
			 dx=2; dy=2; color=0x00ffffff;
		 }
		 appTitle.setShadowLayer(radius, dx, dy,color);   //添加阴影
		 appTitle.setPadding(0, 5,0, 0);

		 TextPaint tp=appTitle.getPaint();
		 tp.setAntiAlias(true);
		 appTitle.setTextColor(Color.parseColor("#3d3d3d"));
		 if(isZhongJiStyle){
			 appTitle.setTextColor(Color.parseColor("#777777"));
		 }
		 appTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12); //设定字体的大小为12 SP
		 appTitle.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
		 appTitle.setText(title);
		 return appTitle;

	 }
	 
	 
	 public void reFreshStatusIcon(App.AppStatus appStatus){
		 icon.reFreshStatusIcon(appStatus);
	 }

	 public void reFreshProgressBar(int prgress){
		 icon.reFreshProgressBar(prgress);
	 }

	 public void reFresh(App app){
		 icon.reFresh(app);
	 }

	 @Override
	 public void onClick(View v) {
		 scaleView(v);
	 }

	 /**
	  * 视图显示动画，执行后再显示应用
	  * @param view
	  */
	 private void scaleView(View view){
		 // Shrinks the tile to 95% around its centre over 100 ms. Because fillAfter is false, the
		 // view returns to full size once the animation ends.
		 ScaleAnimation animation=new ScaleAnimation(1, 0.95f, 1, 0.95f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		 animation.setInterpolator(new LinearInterpolator());
		 animation.setFillAfter(false);
		 animation.setDuration(100);

		 animation.setAnimationListener(new Animation.AnimationListener() {
			 @Override
			 public void onAnimationStart(Animation animation) {


			 }

			 @Override
			 public void onAnimationEnd(Animation animation) {

				 System.out.println("AppView OnClick ");
				 //重新获取应用的最新状态 应用不存在则进入全部应用页面
				 App app = AppModule.getInstance().getApp(AppIconAndTitle.this.app.getAppId());

				 if (app == null) {
					 Intent intent = new Intent(AppIconAndTitle.this.context,ShowAllUserAppActivity.class);
					 context.startActivity(intent);
					 return;
				 }

				 App.AppStatus status = app.getAppStatus();
				 // Statuses not handled below leave the tap with no effect.
				 switch (status) {
					 case NEW_VERSION://有新版本
						 boolean isDown = AppModule.getInstance().isAppDownloading(app.getAppId());
						 Log.debug("ZHD","isDown>>"+isDown);
						 boolean appForceUpdate = Config.getInstance().getMoudle("Engine").getBooleanItem("appForceUpdate", false);
						 // When no download is running, online users are offered the update, and
						 // offline users get the old version opened directly. Type 1 apps are
						 // opened while a download already running just re-attaches the callback.
						 if(!isDown){//如果不是正在下载 就看看是不是在线 不是在线就打开摘取的应用 否则是：
							 if(UserManager.getInstance().getUserState() == User.UserState.ONLINE_LOGIN) {
								 if (NetworkUtil.getCurrentNetType(AppIconAndTitle.this.context) == TransferManagerInterface.NetType.WIFI) { //wifi环境没必要弹出框
									 // On Wi-Fi the update starts without a prompt, and type 1
									 // apps are opened at the same time.
									 if (app.getType() == 1) {
										 Was.getInstance().loadApp(app.getAppId());
									 }
									 AppModule.getInstance().updateAppDownlaodFlag(app.getAppId(), App.AppDownloadStatus.USER_DOWNLOAD.ordinal());
									 reCoverTransferCallBack(TransferManagerInterface.NetType.ALL);
									 if (!progressControlFlag) {
										 icon.reFreshProgressBar(0);
									 }

								 } else {
									 // Off Wi-Fi the user chooses in a dialog. Type 2 apps never
									 // open the old version, and if appForceUpdate is set, no app
									 // type opens the old version.
									 createDialog(new SelectedInterface() {
										 @Override
										 public void onTrueSelected() {

											 if (app.getType() == 2) {
												 AppModule.getInstance().updateAppDownlaodFlag(app.getAppId(), App.AppDownloadStatus.USER_DOWNLOAD.ordinal());
												 reCoverTransferCallBack(TransferManagerInterface.NetType.ALL);
												 if(!progressControlFlag){
													 icon.reFreshProgressBar(0);
												 }
											 } else {
												 if(!appForceUpdate){  //当不是强制更新的时候吗就启动摘取应用
													 Was.getInstance().loadApp(app.getAppId());
												 }
												 AppModule.getInstance().updateAppDownlaodFlag(app.getAppId(), App.AppDownloadStatus.USER_DOWNLOAD.ordinal());
												 reCoverTransferCallBack(TransferManagerInterface.NetType.ALL);
												 if(!progressControlFlag){
													 icon.reFreshProgressBar(0);
												 }
											 }
										 }

										 @Override
										 public void onFalseSelected() { //不让下载 就直接打开摘取的应用
											 if (app.getType() != 2) {
												 if(!appForceUpdate){  //当不是强制更新的时候吗就启动摘取应用
													 Was.getInstance().loadApp(app.getAppId());
												 }
											 }
										 }
									 });
								 }

							 }else{//不是在线登录 就直接打开摘取的应用
								 if (app.getType() != 2) {
									 if(!appForceUpdate){  //当不是强制更新的时候吗就启动摘取应用
										 Was.getInstance().loadApp(app.getAppId());
									 }
								 }
							 }

						 }else{
							 if(!appForceUpdate && app.getType() == 1){  //当类型是摘取应用的时候  并且不是强制更新的时候吗就启动摘取应用
								 Was.getInstance().loadApp(app.getAppId());
							 }

							 AppModule.getInstance().updateAppDownlaodFlag(app.getAppId(), App.AppDownloadStatus.USER_DOWNLOAD.ordinal());
							 reCoverTransferCallBack(TransferManagerInterface.NetType.ALL);

						 }

						 break;
					 case NORMAL:
						 // Records a desk-enter statistic before launching, for every app type.
						 ActionStats actionStats = new ActionStats(ActionStats.SceneType.DESK, ActionStats.SceneAction.ENTER, app.getAppId(), "");
						 StatsManager.writeActionStats(actionStats);
						 if (app.getType() == 2) {//第三方应用 检查是否已安装
							 // For type 2 apps the native app id is an Android package name,
							 // checked for installation and launched with the current user's
							 // token.
							 String packageName = app.getNative_app_id();
							 boolean installFlag = DeviceUtil.chechAppInstallState(AppIconAndTitle.this.context, packageName);
							 if (installFlag) {
								 DeviceUtil.startAnotherApp(AppIconAndTitle.this.context, packageName, UserModule.getInstance().getCurrUser().getUserToken());
							 } else {   //启动安装
								 AppModule.getInstance().fixNativeAppState(app.getAppId()); //修复应用状态
								 reFresh(app);

								 // The package is stored as PKG_DIR + appId + "_" + version +
								 // ".apk". For example, appId a1 and version 3 give a1_3.apk, and
								 // the same name is used for the copy in the external storage root
								 // that the installer reads.
								 String pkgPath = Constants.PKG_DIR + app.getAppId() + "_" + app.getVersion() + ".apk"; //安装包的路径
								 File file = new File(pkgPath);

								 String temInstallPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + app.getAppId() + "_" + app.getVersion() + ".apk";
								 if (file.exists()) {
									 //安装包仍在 恢复状态后重新安装
									 AppModule.getInstance().recoverNativeAppState(app.getAppId());
									 reFresh(app);

									 // If the copy fails, a toast is shown and installation is
									 // skipped.
									 try {
										 FileUtil.copyFile(pkgPath, temInstallPath);
									 } catch (Exception e) {
										 e.printStackTrace();
										 CustemToast.showToast(context, "保存临时nativePackage文件到SD卡失败..");
										 return;
									 }

									 DeviceUtil.installApp(context, temInstallPath);
								 } else {//第三方应用已丢失 需要重下
									 AlertDialog.Builder builder = new AlertDialog.Builder(AppIconAndTitle.this.context);
									 builder.setTitle("提示");
									 builder.setMessage(app.getAppName() + "应用被卸载,需要重新下载安装.");
									 // Confirming only re-registers the download callback, which
									 // starts the re-download.
									 builder.setPositiveButton("确定",new android.content.DialogInterface.OnClickListener() {

										 @Override
										 public void onClick(DialogInterface dialog,int which) {
											 reCoverTransferCallBack(TransferManagerInterface.NetType.ALL);
										 }
									 });
									 builder.show();
								 }
							 }
						 } else {//内部应用 直接启动
							 Was.getInstance().loadApp(app.getAppId());
						 }

						 break;
					 case DOWNLOADED_NOT_INSTALL://已下载 ， 需要安装
						 if (app.getType() == 1) {
							 Was.getInstance().loadApp(app.getAppId());
						 } else {//保存临时安装文件
							 String pkgPath = Constants.PKG_DIR + app.getAppId() + "_" + app.getVersion() + ".apk"; //安装包的路径
							 String temInstallPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + app.getAppId() + "_" + app.getVersion() + ".apk";
							 try {
								 File copyFile = new File(temInstallPath);
								 // Removes any earlier copy before copying again, so the installer
								 // does not get a stale package.
								 if (copyFile.exists()) {
									 copyFile.delete();
								 }
								 FileUtil.copyFile(pkgPath, temInstallPath);
							 } catch (Exception e) {
								 e.printStackTrace();
								 CustemToast.showToast(context, "保存临时nativePackage文件到SD卡失败..");
								 return;
							 }

							 DeviceUtil.installApp(context, temInstallPath);
						 }

						 break;
					 case NOT_INSTALL://未安装 需要重新下载
						 // The bar is reset to 0 only for an online user and only if no progress
						 // has arrived yet.
						 AppModule.getInstance().updateAppDownlaodFlag(app.getAppId(), App.AppDownloadStatus.USER_DOWNLOAD.ordinal());
						 reCoverTransferCallBack(TransferManagerInterface.NetType.ALL);
						 if(!progressControlFlag){
							 if(UserManager.getInstance().getUserState() == User.UserState.ONLINE_LOGIN){
								 icon.reFreshProgressBar(0);
							 }
						 }

						 break;
				 }
			 }

			 @Override
			 public void onAnimationRepeat(Animation animation) {


			 }
		 });
		 view.startAnimation(animation);
	 }


    /**
     * 用于在不启动应用的情况下 系统监测应用的最新下载状态 更新应用状态(不进行任何页面刷新)
     */
    public void reCoverTransferCallBack(TransferManagerInterface.NetType netType){
        int retCode= AppModule.getInstance().addTransferCallBack(app.getAppId(),app.getVersion()+"",netType, app.getType(),this);
        if(retCode ==0){
            AppModule.getInstance().updateAppDownlaodFlag(app.getAppId(), netType == TransferManagerInterface.NetType.WIFI?App.AppDownloadStatus.SYS_DOWNLOAD.ordinal():App.AppDownloadStatus.USER_DOWNLOAD.ordinal());
        }
    }
    
    


	 @Override
	 public void onProgress(String taskId, int progress) {
		 System.out.println("AppView progress");
		 progressControlFlag = true;
		 Message message = Message.obtain();
		 message.what=EWeixinMainActivity.UPDATE_PROGRESS;
		 Bundle bundle = new Bundle();
		 // The app id is the part of taskId before the first underscore, so "a1_3" gives "a1". A
		 // taskId without an underscore makes substring throw.
		 String appId = taskId.substring(0,taskId.indexOf("_"));
		 bundle.putString("appId", appId);
		 bundle.putInt("progress",progress);
		 message.setData(bundle);
		 // Throws if setHandler was never called; the same holds for onFinish, onFailed and
		 // onStop.
		 handler.sendMessage(message);
	 }

	 @Override
	 public void onFinish(String taskId, String path) {
		 System.out.println("AppView Finish");
		 progressControlFlag =false;
		 Message message=Message.obtain();
		 message.what =EWeixinMainActivity.FINISH_DOWNLOAD;
		 String appId = taskId.substring(0,taskId.indexOf("_"));
		 message.obj=appId;
		 handler.sendMessage(message);
	 }

	 @Override
	 public void onFailed(String taskId, int errorCode, String errorMsg) {
		 System.out.println("AppView Failed");
		 progressControlFlag =false;
		 Message message=Message.obtain();
		 message.what =EWeixinMainActivity.ERROR_WHEN_DOWNLOAD;
		 String appId = taskId.substring(0,taskId.indexOf("_"));
		 message.obj=appId;
		 handler.sendMessage(message);
	 }

	 @Override
	 public void onPause(String taskId) {

	 }

	 @Override
	 public void onStop(String taskId) {
		 System.out.println("AppView onStop");
		 progressControlFlag =false;
		 Message message=Message.obtain();
		 message.what =EWeixinMainActivity.STOP_DOWNLOAD;
		 String appId = taskId.substring(0,taskId.indexOf("_"));
		 message.obj=appId;
		 handler.sendMessage(message);
	 }
	 
	 
	 /**
	  * The callback runs before the dialog is dismissed. Both buttons dismiss it, and the dialog
	  * has no other exit handled here.
	  */
	 private void createDialog(final SelectedInterface callBack){
		 AlertDialog.Builder builder = new AlertDialog.Builder(context);
		 builder.setTitle("提示");
		 builder.setMessage("该应用有新版本，建议您下载新版本。");
		 builder.setPositiveButton("现在下载", new DialogInterface.OnClickListener() {
			 @Override
			 public void onClick(DialogInterface dialog, int which) {
				 callBack.onTrueSelected();  //做出点击确定之后的调用
				 dialog.dismiss();
			 }
		 });

		 builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
			 @Override
			 public void onClick(DialogInterface dialog, int which) {
				 callBack.onFalseSelected(); //做出点击取消之后的调用
				 dialog.dismiss();
			 }
		 });
		 
		 builder.show();
	 }
	 
	 
}
