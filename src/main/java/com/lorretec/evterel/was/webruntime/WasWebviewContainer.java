package com.lorretec.evterel.was.webruntime;

import android.app.PendingIntent;
import android.webkit.WebView;

/**
 * Was Webview容器<br/>
 * 一个{@link WasWebview}需要放到一个{@link WasWebviewContainer}中。<br/>
 * 容器用于执行弹出警告框，展示数据，加载数据等操作。
 * */
public interface WasWebviewContainer extends WasWebview.PageLoadObserver{
	/** 
	 * 应用启动加载。
	 * */
	void onLoading();
	
	/**
	 * 应用加载完成。（webview已加载完成了一个页面）<br/>
	 * 此回调调用后，容器不应该在显示loading提示
	 * */
	void onLoadfinish();
	
	/**
	 * 设置webview的横竖屏标志
	 * */
	void setScreenOrientation(int mode);
	
	/**
	 * 创建webview容器时创建一个webview（放到容器里面）
	 * @param webview
	 * */
	void putWebview(WebView webview);
	
	/**
	 * 从容器中移除一个webview对象，在webview关闭时被调用
	 * */
	void removeWebview(WebView webview);
	
	/** 发生错误（回退或者关闭或者显示一个错误内容）*/
	void showError(String errorString);
	
	/**
	 * 显示确认对话框
	 * @param okIntent 如果存在则进行发送
	 * @param noIntent 如果存在则进行发送
	 */
	void confirm(String title,String msg,String sure,String nosure,
			PendingIntent okIntent, PendingIntent noIntent);
	/**关闭*/
	void onClose();/**回到首页*/
	void onHome();
}
