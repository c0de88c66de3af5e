/*
 * Shows a web page in an embedded WebView and lets the user share it through the two WEIXIN
 * platforms of the Umeng share service. onCreate builds the UI, which configures the WebView, can
 * attach the current user's token as a cookie and as a query parameter, and then loads the URL
 * taken from the intent. Each time a page finishes loading, injectJSObj writes a global Was object
 * holding device and user data into the page and fires a ready event. The page can report an image
 * and a text back through WebImageUrlGetter, and the share button uses them. Both values are
 * cleared whenever a new page starts or a load fails.
 */
package com.lorretec.eweixin.portalUI.publicServ;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorretec.common.config.Config;
import com.lorretec.common.log.Log;
import com.lorretec.common.util.FileUtil;
import com.lorretec.evterel.engine.interfaceLayer.bean.user.User;
import com.lorretec.evterel.engine.modal.device.DeviceInfo;
import com.lorretec.evterel.engine.modal.user.UserManager;
import com.lorretec.evterel.portal.user.UserModule;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portal.http.HttpDownloadModule;
import com.lorretec.eweixin.portalUI.base.EWeixinManagedActivity;
import com.lorretec.eweixin.portalUI.utils.AlertDialogs;
import com.lorretec.eweixin.portalUI.utils.CustemToast;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMWXHandler;
import com.umeng.socialize.media.UMImage;

public class LoadPublicServURLActivity extends EWeixinManagedActivity {
	private WebView mWebView;
	private final static String TAG = "LoadPublicServURL";
	/**
	 * Device description script, built on first use by buildDeviceJS and then reused by every
	 * instance for the rest of the process.
	 */
	private static String deviceJS;
	
	private TextView title; 
	
	/**
	 * Umeng share controller; initUmeng narrows its platform list, and the share button fills in
	 * its content for each share.
	 */
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
	
	private ImageView shareButton;
	/**
	 * Image and text reported by the page through WebImageUrlGetter; an empty string means nothing
	 * was reported, and sharing then uses the drawable big_icon and the page title instead.
	 */
	private String firstImageUrl="";
	private String firstText="";
	/**
	 * True when the intent gave no NAME or an empty one; in that case the page's own title
	 * replaces the header once loading finishes.
	 */
	private boolean changeTitleFlag = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_load_public_serv_url);
		initUI();
		initUmeng();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is detached from its parent before destroy() is called. The session cookies,
		// which include the token cookie set in initUI, are then removed and synced so they do not
		// outlive this screen.
		if(mWebView.getParent()!=null)
		{
			ViewGroup parentView = (ViewGroup) mWebView.getParent(); 
			parentView.removeView(mWebView);
		}
		mWebView.removeAllViews();
		mWebView.freeMemory();
		mWebView.destroy();
		mWebView = null;
		
		CookieManager.getInstance().removeSessionCookie();//移除
		CookieSyncManager.getInstance().sync();
		
		System.gc();
	}
	
	private void initUmeng(){
		// Removes the other listed platforms so that only WEIXIN and WEIXIN_CIRCLE are offered
		// when openShare shows the share panel.
		mController.getConfig().removePlatform(SHARE_MEDIA.DOUBAN,
				SHARE_MEDIA.GENERIC, SHARE_MEDIA.LAIWANG,
				SHARE_MEDIA.FACEBOOK, SHARE_MEDIA.GOOGLEPLUS, SHARE_MEDIA.INSTAGRAM,
				SHARE_MEDIA.TWITTER, SHARE_MEDIA.LAIWANG_DYNAMIC, SHARE_MEDIA.EMAIL,
				SHARE_MEDIA.SMS, SHARE_MEDIA.RENREN, SHARE_MEDIA.QQ,
				SHARE_MEDIA.QZONE, SHARE_MEDIA.TENCENT,
				SHARE_MEDIA.SINA);
		mController.getConfig()
				.setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
	}
	
	private void initUI(){
		Intent intent = getIntent();
		
		TextView back = (TextView) findViewById(R.id.contactor_back_name);
	     title = (TextView) findViewById(R.id.load_url_title);
		// A missing NAME extra becomes "", so titleName is never null for the equals checks and
		// setText calls later on.
		final String titleName = intent.getStringExtra("NAME") == null?"":intent.getStringExtra("NAME"); 
		
		title.setText(titleName);
		changeTitleFlag = titleName.equals("");
		
		final String URL = intent.getStringExtra("URL");
		Log.error("LoadPublicServURLActivity", "Pass this URL is:"+URL);
		final ImageView urlLoading = (ImageView) findViewById(R.id.load_public_url);
		// The loading animation stays hidden until onPageStarted shows it, and it is hidden again
		// on finish or error.
		urlLoading.setVisibility(View.GONE);//默认
		final AnimationDrawable drawable = (AnimationDrawable) urlLoading.getBackground(); 
		
		 mWebView = (WebView) findViewById(R.id.load_url_webview);

		int version = Integer.valueOf(android.os.Build.VERSION.SDK_INT);
		
        // On API 11 and above the branch taken depends on isHardwareAccelerated; with its current
        // value of 0, the WebView is put on a software layer.
        if(version >= 11){
             int isHardwareAccelerated = 0;
             if(isHardwareAccelerated == 0){
                 Log.info(TAG, "isHardwareAccelerated>>"+isHardwareAccelerated);
                 mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
             }else if(isHardwareAccelerated == 1){
                Log.info(TAG, "isHardwareAccelerated>>"+isHardwareAccelerated);
                mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
              }
        }
		if(version < 11)
		{
			mWebView.setVerticalScrollBarEnabled(false);
		}
		 if(version >= 17){
			 // Registers the object that lets page script fill firstImageUrl and firstText. This
			 // is done only on API 17 and above, so on older devices sharing always falls back to
			 // the page title and big_icon.
			 mWebView.addJavascriptInterface(new WebImageUrlGetter(), "__evterel_share_obj");
		 }
		 WebSettings mWebSettings = mWebView.getSettings();
		 
		 
		 mWebSettings.setJavaScriptEnabled(true);  
		 mWebSettings.setSupportZoom(true);
		 mWebSettings.setBuiltInZoomControls(true);
		 
		 mWebSettings.setAppCacheEnabled(true);  
		 mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);  
		 // Caps the application cache at 8 × 1024 × 1024 = 8,388,608 bytes, stored in the
		 // app-private "cache" directory.
		 mWebSettings.setAppCacheMaxSize(8 * 1024 * 1024);  
		  
		 String appCachePath = getDir("cache", Context.MODE_PRIVATE).getPath();  
		 mWebSettings.setAppCachePath(appCachePath);  

		 mWebSettings.setAllowFileAccess(true);  
		 mWebSettings.setPluginState(WebSettings.PluginState.ON);  
		 
		 
		 mWebSettings.setDomStorageEnabled(true);  
		 mWebSettings.setDatabaseEnabled(true);  
		 String dir = getDir("localstorage", Context.MODE_PRIVATE).getPath();  
		 mWebSettings.setDatabasePath(dir);  
		  
		   
		 mWebView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(final String url, final String userAgent,
					final String contentDisposition, final String mimetype,
					final long contentLength) {
				// The file name comes from the Content-Disposition header, or from the URL when
				// that yields null. The download starts only after the user confirms the dialog.
				// The WebView's cookies for that URL are passed along so that the download carries
				// the same session.
				String filename=FileUtil.getFilenameFromContentDisposition(contentDisposition);
				if(filename==null)
					filename=FileUtil.getFilenameFromUrl(url);
				final String fname=filename;
				String msg="要下载文件："+filename+"吗？";
				AlertDialogs dialogs=new AlertDialogs(LoadPublicServURLActivity.this);
				dialogs.setMessage(msg);
				dialogs.setTitle("下载");
				dialogs.setOnSureListenner(new AlertDialogs.OnButtonListenner() {
					
					@Override
					public void onSureListener(String msg) {
						CookieManager cookieManager = CookieManager.getInstance();
						
						final String cookie = cookieManager.getCookie(url);
						Log.debug(TAG, "cookie:"+cookie);
						
						HttpDownloadModule.getInstance().startDownload(url, fname, contentLength, mimetype, contentDisposition, cookie, null);
					}
					
					@Override
					public void onCancleListener() {
						
					}
				});
				dialogs.show(LoadPublicServURLActivity.this.getWindow().getDecorView(), false, false);
			}
        });
		 mWebView.setWebViewClient(new WebViewClient()
	        {
	            // Returning false lets every link load inside this WebView rather than being
	            // handed to another app.
	            public boolean shouldOverrideUrlLoading(WebView view, String url) {
	            	return false;
	           }
	            
	            public void onPageFinished(WebView view, String url)
	            {
	                drawable.stop();
	                urlLoading.setVisibility(View.GONE);
	                if(changeTitleFlag){
	                	title.setText(mWebView.getTitle());
	                }else{
	                	title.setText(titleName);
	                }
	                
	                injectJSObj();
	            }
	            
	            // Resets the header to the intent title, starts the loading animation and clears
	            // the previous page's share data before the new page can report its own.
	            public void onPageStarted(WebView view, String url, Bitmap favicon)
	            {
	            	title.setText(titleName);
	                urlLoading.setVisibility(View.VISIBLE);
	                if(!drawable.isRunning()){
	                    drawable.start();
	                }
	                firstImageUrl="";
	                firstText="";
	            }
	            
	            // A load error hides the animation, puts an error text in the header and drops any
	            // share data, so a later share uses the fallbacks.
	            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	            {
	                drawable.stop();
	                urlLoading.setVisibility(View.GONE);
	                title.setText("网页加载失败");
	                firstImageUrl="";
	                firstText="";
	            }
	    
	        });
		 mWebView.setWebChromeClient(new WebChromeClient() {  
			    @Override  
			    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {  
			        // Grants twice the size the page asked for; for example, an estimate of 1 MB
			        // raises the quota to 2 MB.
			        quotaUpdater.updateQuota(estimatedSize * 2);  
			    }  
		 });
		 User user = UserModule.getInstance().getCurrUser(); 
		 
		 // The extra defaults to true, so the token is attached unless the caller explicitly
		 // passes false.
		 boolean useUserToken = intent.getBooleanExtra("userToken", true);
		 if(useUserToken){
			 /*
			  * http请求，需要带cookie
			  */
			 String cookie=user.getUserToken();	
			 CookieManager cookieManager = CookieManager.getInstance();
			 // The cookie is set on the scheme-less host root returned by getRootCookieURL, so
			 // every path on that host receives it. CookieSyncManager.sync pushes it to storage
			 // before loadUrl runs.
			 String cookieURL = getRootCookieURL(URL);
			 Log.debug(TAG, "root cookie url >> " + cookieURL);
			 cookieManager.setCookie(cookieURL, cookie);
			 CookieSyncManager.getInstance().sync();
			
			 if(URL!=null){
				 if(URL.contains("?")){
					 mWebView.loadUrl(URL+"&token="+user.getUserToken());			 
					 
				 }else{
					 mWebView.loadUrl(URL+"?token="+user.getUserToken());

				 }
			 }else{
				 mWebView.loadUrl(URL+"?token="+user.getUserToken());
				 
			 }
		 }else{
			 mWebView.loadUrl(URL);
		 }
		 back.setOnClickListener(new View.OnClickListener() {//返回
			    
				@Override
				public void onClick(View v) {
					// 直接关闭本详情界面
					LoadPublicServURLActivity.this.finish();
					
				}
			});
		 
		 shareButton = (ImageView) findViewById(R.id.share);//分享
		 shareButton.setOnClickListener(new View.OnClickListener() {
		
				@Override
				public void onClick(View v) {
					// Sharing works from the WebView's current URL, not the launch URL, so the
					// link follows any navigation. An empty or null URL shows a toast instead.
					if(mWebView.getUrl()!=null && !mWebView.getUrl().equals("")){
					     // 设置微信好友分享内容
						String appID = Config.getInstance().getMoudle("Engine").getStringItem("appId", "");
						 String contentUrl = mWebView.getUrl(); 
						UMWXHandler wxHandler = mController.getConfig().supportWXPlatform(LoadPublicServURLActivity.this,
								appID,contentUrl);
					      // 设置微信好友标题
						wxHandler.setWXTitle(firstText.equals("")?mWebView.getTitle():firstText);
						
					     // 设置分享到微信朋友圈的链接URL
					     // supportWXCirclePlatform的url字段设置微信朋友圈的链接URL
						UMWXHandler circleHandler = mController.getConfig().supportWXCirclePlatform(LoadPublicServURLActivity.this,
								appID, contentUrl);
					     // 设置微信朋友圈的标题
						circleHandler.setCircleTitle(firstText.equals("")?mWebView.getTitle():firstText);
						 circleHandler.setToCircle(true);
					     circleHandler.setContentURL(contentUrl);
						 // 设置分享内容
						 mController.setShareContent(contentUrl);
				        Log.info(TAG, "微信的appID >> " +appID);
				        Log.info(TAG, "要分享的URL >> " + contentUrl);
						if(firstImageUrl.equals("")){
							mController.setShareMedia(new UMImage(
									LoadPublicServURLActivity.this, R.drawable.big_icon));
						}else{
							mController.setShareMedia(new UMImage(
									LoadPublicServURLActivity.this, firstImageUrl));
						}
						
						mController.openShare(LoadPublicServURLActivity.this, false);
					}else{
						CustemToast.showToast(LoadPublicServURLActivity.this, "分享URL为空");
					}
				}
			});
		 
		 

	}
	
	@Override
	public void onBackPressed() {
		// Back first steps through the WebView's history and closes the activity only when there
		// is no earlier page.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
			return;
		}

		super.onBackPressed();
	}
	
	
	/**
	 * Builds a script of the form
	 * Was.deviceInfo={os:'…',type:'…',pixel:'…',osVersion:'…',manufatory:'…',osModel:'…'}; from
	 * DeviceInfo. It relies on Was already existing, which the preamble in injectJSObj ensures.
	 */
	private static String buildDeviceJS() {
		if (deviceJS == null) {
			StringBuffer sb = new StringBuffer();
			sb.append("Was.deviceInfo={");
			sb.append("os:'");
			sb.append(DeviceInfo.getOS());
			sb.append("',");
			sb.append("type:'");
			sb.append(DeviceInfo.getDevType());
			sb.append("',");
			sb.append("pixel:'");
			sb.append(DeviceInfo.getPixel());
			sb.append("',");
			sb.append("osVersion:'");
			sb.append(DeviceInfo.getAndroidOsVersion());
			sb.append("',");
			sb.append("manufatory:'");
			sb.append(DeviceInfo.getManufatory());
			sb.append("',");
			sb.append("osModel:'");
			sb.append(DeviceInfo.getOsModel());
			sb.append("'");
			sb.append("};");
			deviceJS = sb.toString();
		}
		return deviceJS;
	}

	/**
	 * 转义后放入单引号JS字符串
	 */
	private static String escapeJS(String value) {
		if (value == null) {
			return null;
		}
		// Backslashes are doubled before quotes are escaped. For example, a'b\c becomes a\'b\\c.
		// In the reverse order, the backslash added in front of each quote would itself be
		// doubled.
		return value.replace("\\", "\\\\").replace("'", "\\'");
	}

	/**
	 * Runs after every onPageFinished. Without a current user, every field stays "". The token is
	 * filled in only when the page's host matches the launch URL's host.
	 */
	private void injectJSObj(){
		
		String userID = "";
		String loginName = "";
		String userName = "";
		String userToken = "";
		
		User currUser = UserManager.getInstance().getCurrUser();
		
		if (currUser != null) {
			userID = currUser.getUserId();
			loginName = currUser.getUserName();
			userName = currUser.getUserRealName();
			if (isLaunchHost(mWebView.getUrl())) {
				userToken = currUser.getUserToken();
			}
		}
		
		String userInfoJS = new StringBuffer().append("Was.userInfo={")
				.append("userID:'").append(escapeJS(userID))
				.append("',").append("token:'").append(escapeJS(userToken)).append("',")
				.append("userName:'").append(escapeJS(userName)).append("',")
				.append("loginName:'").append(escapeJS(loginName)).append("'};")
				.toString();
		
		// Creates Was only when it is undefined, so values the page already placed on it are kept.
		// The device and user assignments follow in the same script.
		String setWasJS = "" +'\uFEFF' + "" + "if (typeof Was === \"undefined\") Was={};";
		execJS(new StringBuilder().append(setWasJS).append(LoadPublicServURLActivity.buildDeviceJS())
				.append(userInfoJS).toString());
		// The EasyMIJSBridgeReady event is dispatched in a second script after Was is filled, so
		// listeners that read Was.userInfo or Was.deviceInfo find them set.
		String eventJS = "(function(){var event = document.createEvent('Events');event.initEvent('EasyMIJSBridgeReady',true,false);document.dispatchEvent(event);})();";
		execJS(eventJS);
	}
	
	/**
	 * Compares the hosts of the launch URL and the given URL without regard to case. It returns
	 * false when either URL is null or the launch URL has no host.
	 */
	private boolean isLaunchHost(String url) {
		String launchUrl = getIntent().getStringExtra("URL");
		if (launchUrl == null || url == null) {
			return false;
		}
		String host = Uri.parse(launchUrl).getHost();
		return host != null && host.equalsIgnoreCase(Uri.parse(url).getHost());
	}

	private void execJS(String script) {
		try {
			// Runs the script by loading a javascript: URL in the current page. Any Throwable is
			// logged rather than propagated out of the page callback.
			mWebView.loadUrl(new StringBuilder().append("javascript:").append(script).toString());
		} catch (Throwable t) {
			Log.error(TAG, "execJS failed!", t);
		}
	}
	/**
	 * 获取到回调地址的根地址
	 * @param url 全文地址
	 * @return 根URL
	 */
	String getRootCookieURL(String url){
		// The result is "" whenever the conversion throws, for example on a null url.
		String rootUrl ="";
		try
		{
			String s = url.toLowerCase();
			if (s.startsWith("http://"))
	        {
	          s = s.substring(7);
	        }
			if (s.startsWith("https://"))
	        {
	          s = s.substring(8);
	        }
			 rootUrl = s.split("[/?#]", 2)[0] + "/";
			
		}catch(Exception ex)
		{
			Log.error(TAG, "getRootCookieURL Failed ", ex);
		}
		return rootUrl;
	}
	
	/**
	 * Exposed to page script under the name __evterel_share_obj. Its setters overwrite the share
	 * image and text that the share button reads.
	 */
	class WebImageUrlGetter 
	{
	        public void setFirstImageURL(String s)
	        {
	        	firstImageUrl=s;
	        }
	        public void setFirstContentText(String s) {
	        	firstText=s;
	        }
	  }

}
