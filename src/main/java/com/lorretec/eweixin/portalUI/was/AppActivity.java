/*
 * Hosts a web app run by the WasEngine singleton. On creation and on each new intent, it asks the
 * engine to load the app named in the intent, and the engine hands back a WebView through
 * putWebview, which goes into the container with a JavaScript bridge attached. Page-load callbacks
 * send numbered messages to a main-thread Handler, which drives the loading animation and the
 * title text. The bridge stores the page's first image URL and text, and the share button later
 * sends these to WeChat or Moments through the Umeng service. Plugin activities are started for
 * result, and their callbacks are kept by request code until onActivityResult routes the result
 * back.
 */
package com.lorretec.eweixin.portalUI.was;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorretec.common.activity.ActivityManager;
import com.lorretec.common.activity.ActivityManager.ActivityEvent;
import com.lorretec.common.config.Config;
import com.lorretec.common.log.Log;
import com.lorretec.evterel.aidl.AidlManager;
import com.lorretec.evterel.was.app.AppRuntimeInfo;
import com.lorretec.evterel.was.plugin.PluginViewCallback;
import com.lorretec.evterel.was.plugin.PluginViewStartActivity;
import com.lorretec.evterel.was.plugin.image.ImagePlugin;
import com.lorretec.evterel.was.webruntime.ParcelableMap;
import com.lorretec.evterel.was.webruntime.WasEngine;
import com.lorretec.evterel.was.webruntime.WasWebviewContainer;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portalUI.utils.AlertDialogs;
import com.lorretec.eweixin.portalUI.utils.CustemToast;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMWXHandler;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.Map;

/**
 * <br>类说明:动态加载的html执行Activity
 */
public class AppActivity extends Activity implements WasWebviewContainer, View.OnClickListener, PluginViewStartActivity {
    private static final String TAG = "WebRuntime";
    private LinearLayout containerView;
    private LinearLayout navigator;
    private ImageView backButton;
    private ImageView pageLoadingHintImg;
    private TextView pageLoadingTV;
    /**
     * Created on the main thread in onCreate. It reads what 1 as load started, 2 as load finished
     * with the WebView in obj, and 3 as load failed with the error text in obj.
     */
    Handler handler;

    private ImageView shareButton;
    private String appName;

    /**
     * Umeng share service looked up by descriptor; initUmeng narrows its platforms to WeChat and
     * Moments before any share.
     */
    final UMSocialService mController = UMServiceFactory
            .getUMSocialService("com.umeng.share", RequestType.SOCIAL);
    /**
     * The WebView currently shown. putWebview sets it, removeWebview clears it, and both sharing
     * and the back key check it for null.
     */
    private WebView webview;
    /**
     * Filled in by page script through the bridge and cleared when a page starts loading or fails.
     * An empty string means the page supplied nothing, so the share falls back to the app icon or
     * the page title.
     */
    private String firstImageUrl = "";
    private String firstText = "";

    private PluginViewCallback mPluginViewCallback;
    /**
     * Callbacks for plugin activities, keyed by the request code as a decimal string. Reusing a
     * code replaces the earlier callback, and entries are only dropped when the activity is
     * destroyed.
     */
    private Map<String, PluginViewCallback> resultCallbackMap = new HashMap<String, PluginViewCallback>();

    /**
     * 标题栏是否需要包含应用名称
     */
    boolean changeTitle = false;

    @Override
    protected void onResume() {
        super.onResume();
        Log.info(TAG, "AppActivity.onResume(), TaskID:" + getTaskId());
        ActivityManager.sendActivityEventBC(this, ActivityEvent.RESUME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityManager.sendActivityEventBC(this, ActivityEvent.PAUSE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.debug(TAG, "AppActivity.onNewIntent()");
        // Reloads from the new intent's extras; setIntent is not called, so getIntent still
        // returns the first intent.
        loadApp(intent);
    }

    private void initUmeng() {
        // 仅保留微信及朋友圈分享平台
        mController.getConfig().removePlatform(SHARE_MEDIA.DOUBAN, SHARE_MEDIA.GENERIC,
                SHARE_MEDIA.LAIWANG, SHARE_MEDIA.FACEBOOK, SHARE_MEDIA.GOOGLEPLUS,
                SHARE_MEDIA.INSTAGRAM, SHARE_MEDIA.TWITTER, SHARE_MEDIA.LAIWANG_DYNAMIC,
                SHARE_MEDIA.EMAIL, SHARE_MEDIA.SMS, SHARE_MEDIA.RENREN, SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE, SHARE_MEDIA.TENCENT, SHARE_MEDIA.SINA);
        mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.debug(TAG, "AppActivity.onCreate()");

        // A thread policy that permits every operation. It is installed before the rest of setup,
        // so main-thread disk or network work done by later code does not trigger StrictMode
        // penalties.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();

        StrictMode.setThreadPolicy(policy);
        super.onCreate(savedInstanceState);
        // When this extra is true, a finished load shows the page title instead of the app name.
        changeTitle = getIntent().getBooleanExtra("changeTitle", false);

        initUmeng();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.was);

        containerView = (LinearLayout) findViewById(R.id.ll_webview_container);
        WasEngine.getInstance().setActivityContext(this);

        navigator = (LinearLayout) findViewById(R.id.navigator);
        backButton = (ImageView) findViewById(R.id.backButton);
        backButton.setOnClickListener(AppActivity.this);
        pageLoadingHintImg = (ImageView) findViewById(R.id.pageloading);
        pageLoadingTV = (TextView) findViewById(R.id.loadHint);
        pageLoadingHintImg.setVisibility(View.INVISIBLE);
        shareButton = (ImageView) findViewById(R.id.share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String appID;
                String contentUrl;
                // Sharing needs a non-empty page URL; without one the user sees a toast and
                // nothing is configured.
                if (null == webview || null == webview.getUrl() || webview.getUrl().equals("")) {
                    CustemToast.showToast(AppActivity.this, "分享URL为空");
                    return;
                }
                // The WeChat app ID comes from the Engine config module and defaults to an empty
                // string.
                appID = Config.getInstance().getMoudle("Engine").getStringItem("appId", "");

                contentUrl = webview.getUrl();
                UMWXHandler wxHandler = mController.getConfig().supportWXPlatform(
                        AppActivity.this, appID, contentUrl);
                // The title is the text the page pushed through the bridge, or the WebView's own
                // title if the page set none.
                wxHandler.setWXTitle(firstText.equals("") ? webview.getTitle() : firstText);
                // 支持微信朋友圈
                UMWXHandler wxCircleHandler = mController.getConfig()
                        .supportWXCirclePlatform(AppActivity.this, appID, contentUrl);
                wxCircleHandler.setCircleTitle(firstText.equals("") ? webview.getTitle() : firstText);

                mController.setShareContent(contentUrl);//内容
                // The image falls back to the bundled big_icon drawable when the page reported no
                // image URL.
                if (firstImageUrl.equals("")) {
                    mController.setShareMedia(new UMImage(AppActivity.this, R.drawable.big_icon));
                } else {
                    mController.setShareMedia(new UMImage(AppActivity.this, firstImageUrl));
                }
                mController.openShare(AppActivity.this, false);
            }
        });

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Load started: shows the animation image and the app name, and clears the bridge
                // values so the previous page's share data is not reused.
                if (msg.what == 1) {
                    pageLoadingHintImg.setVisibility(View.VISIBLE);
                    pageLoadingTV.setText(appName);
                    firstImageUrl = "";
                    firstText = "";
                } else if (msg.what == 2) {
                    WebView webview = (WebView) msg.obj;
                    AnimationDrawable anim = (AnimationDrawable) pageLoadingHintImg.getDrawable();
                    anim.stop();
                    // With changeTitle off, or with no WebView in the message, the bar reverts to
                    // the app name.
                    if (changeTitle && webview != null) {
                        pageLoadingTV.setText(webview.getTitle());
                    } else {
                        pageLoadingTV.setText(appName);
                    }
                    pageLoadingHintImg.setVisibility(View.GONE);
                } else if (msg.what == 3) {
                    String errMsg = (String) msg.obj;
                    AnimationDrawable anim = (AnimationDrawable) pageLoadingHintImg.getDrawable();
                    anim.stop();
                    // The failure text embeds the engine's message; for example, an errMsg of
                    // timeout shows 页面加载失败(timeout).
                    pageLoadingTV.setText("页面加载失败(" + errMsg + ")");
                    pageLoadingHintImg.setVisibility(View.GONE);
                    firstImageUrl = "";
                    firstText = "";
                }
            }
        };
        // Runs last, so the views and the handler used by engine callbacks already exist when
        // loading begins.
        loadApp(getIntent());
    }

    /**
     * Reads appID, isCurrApp, startType and startArgs from the intent. When isCurrApp is true or
     * appID is missing, nothing is loaded, and a missing startArgs passes null args to the engine.
     */
    private void loadApp(Intent intent) {
        String appID = intent.getStringExtra("appID");
        boolean isCurrApp = intent.getBooleanExtra("isCurrApp", false);
        if (!isCurrApp) {
            // startType defaults to 1 when the extra is absent.
            int startType = intent.getIntExtra("startType", 1);
            ParcelableMap argsMap = intent.getParcelableExtra("startArgs");
            Map<String, String> args = null;
            if (argsMap != null) {
                args = argsMap.getArgs();
            }
            if (appID != null) {
                WasEngine.getInstance().loadApp(appID, startType, args, this);
            }

        }
    }

    @Override
    protected void onDestroy() {
        Log.debug(TAG, "AppActivity.onDestroy()");
        // Clears the callbacks, then tears down the engine and the AIDL manager, then ends the
        // whole process, so every other component in this process stops with it.
        resultCallbackMap.clear();
        WasEngine.getInstance().destroy();
        AidlManager.getInstance().destroy();
        super.onDestroy();

        android.os.Process.killProcess(android.os.Process.myPid());

    }

    public void onRunningButtonClick(View view) {
        Log.info(TAG,
                "current running isclick");

        Intent curIntent = new Intent();
        curIntent.putExtra("CurrentAPPId", WasEngine.getInstance().getAppID());
        startActivity(curIntent);

    }


    public void onHomeButtonClick(View view) {
        // Asks the engine to pause the app rather than finishing this activity.
        WasEngine.getInstance().pauseApp();
    }

    public void onExitButtonClick(View view) {
        // exitApp reports whether the engine handled the exit; on false, the activity finishes
        // itself.
        if (!WasEngine.getInstance().exitApp()) {
            // 引擎未退出应用时，直接关闭当前界面
            onClose();
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Every user interaction with this activity is reported as a TOUCH event.
        ActivityManager.sendActivityEventBC(this, ActivityEvent.TOUCH);
    }

    @Override
    public void putWebview(WebView webview) {
        // The container holds one WebView at a time, so any earlier child is removed first.
        if (containerView.getChildCount() > 0) {
            Log.debug(TAG, "containerView.getChildCount()="
                    + containerView.getChildCount() + ",remove all children!!!");
            containerView.removeAllViews();
        }
        if (webview != null) {
            // A view can have only one parent, so the WebView is detached by clearing its old
            // parent. This removes every child of that parent, not only the WebView.
            ViewGroup wvparent = (ViewGroup) webview.getParent();
            if (wvparent != null && wvparent.getChildCount() > 0) {
                wvparent.removeAllViews();
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT);
            containerView.addView(webview, layoutParams);
            webview.requestFocus();
            AppRuntimeInfo app = WasEngine.getInstance().getAppRuntimeInfo();
            // The navigator bar shows only when the app's full-screen value is 0; any other value
            // hides it.
            navigator.setVisibility(app.getFullScreen() == 0 ? View.VISIBLE : View.GONE);
            this.appName = app.getName();
            // A null name, or one equal to default in any letter case, is shown as an empty title.
            if (appName == null || appName.equalsIgnoreCase("default")) {
                appName = "";
            }
            String iconpath = app.getIconpath();
            Log.debug(TAG, "appName:" + appName + ",iconpath:" + iconpath);

            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = 1;
            pageLoadingTV.setText(appName);
            this.webview = webview;
            // Exposes setFirstImageURL and setFirstContentText to page scripts under this object
            // name; they feed the share fields.
            this.webview.addJavascriptInterface(new WebImageUrlGetter(), "__evterel_share_obj");
        }
    }

    @Override
    public void removeWebview(WebView webview) {
        containerView.removeAllViews();
        // Clearing the reference makes sharing and the back key behave as if no page is shown.
        this.webview = null;
    }

    @Override
    public void showError(String message) {
        CustemToast.showToast(this, message);
    }

    // 点击home将应用转到后台
    @Override
    public void onHome() {
        moveTaskToBack(true);
    }

    // 关闭应用
    @Override
    public void onClose() {
        finish();

    }

    // 捕获返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back goes one entry back only when the history allows a step of two; otherwise
                // the engine is asked to exit the app. The key is always consumed.
                if (webview != null && webview.canGoBackOrForward(-2)) {
                    webview.goBackOrForward(-1);
                } else {
                    WasEngine.getInstance().exitApp();
                }
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    void test() {
        String sourceType = "album";
        String destinationType = "file";
        String encodingType = "jpeg";
        String targetWidth = "300";
        String targetHeight = "300";
        String savePath = "sdcard://fuck01.png";
        boolean crop = true;
        int callback = 3000;

        ImagePlugin plugin = new ImagePlugin();
        Map<String, String> args = new HashMap<String, String>();
        args.put("sourceType", sourceType);
        args.put("encodingType", encodingType);
        args.put("savePath", savePath);
        args.put("targetWidth", targetWidth);
        args.put("targetHeight", targetHeight);
        args.put("destinationType", destinationType);
        args.put("crop", Boolean.toString(crop));
        plugin.doMethod("1000", "getPicture", args, Integer.toString(callback), null);


    }

    @Override
    public void onLoading() {
        Log.info(TAG, "AppActivity.onLoading()");
    }

    @Override
    public void onLoadfinish() {
        Log.info(TAG, "AppActivity.onLoadfinish()");
        // Reuses the load-finished message with the current WebView, so the handler's title logic
        // applies.
        Message msg = Message.obtain();
        msg.what = 2;
        msg.obj = webview;
        handler.sendMessage(msg);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener; clicking it exits the app through
        // the engine.
        if (v.equals(backButton)) {
            WasEngine.getInstance().exitApp();
        }
    }

    /**
     * WebView calls these methods from its JavaScript bridge thread rather than the UI thread;
     * they only store strings that the share button reads later.
     */
    class WebImageUrlGetter {
        @JavascriptInterface
        public void setFirstImageURL(String url) {
            firstImageUrl = url;
        }

        @JavascriptInterface
        public void setFirstContentText(String text) {
            firstText = text;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Finds the callback by request code; results for codes never registered through
        // startPluginView are dropped.
        PluginViewCallback pvc = resultCallbackMap.get(requestCode + "");
        if (pvc != null) {
            pvc.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void startPluginView(int requestCode, Class<? extends Activity> activityClass, PluginViewCallback cb) {
        // The callback is stored before launching so the result can find it; for example, code
        // 1000 is stored under the key "1000".
        resultCallbackMap.put(requestCode + "", cb);
        Intent intent = new Intent(this, activityClass);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void startPluginView(int requestCode, Intent intent, PluginViewCallback cb) {
        // Same registration as above, but the caller supplies the full intent instead of a class.
        resultCallbackMap.put(requestCode + "", cb);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void setScreenOrientation(int orientation) {
        // 1 selects portrait and 2 selects landscape; any other value leaves the orientation
        // unchanged.
        if (orientation == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (orientation == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

    }

    @Override
    public void onPageLoadStarted(WebView webView, String url) {
        Log.error(TAG, "onPageLoadStarted(" + url + "," + appName + ")");
        // The animation is started through a post on the image view, so it runs on that view's UI
        // thread queue.
        pageLoadingHintImg.post(new Runnable() {

            @Override
            public void run() {
                AnimationDrawable anim = (AnimationDrawable) pageLoadingHintImg.getDrawable();
                anim.start();
            }
        });
        // The handler then shows the image and resets the share fields.
        Message msg = Message.obtain();
        msg.what = 1;
        handler.sendMessage(msg);
    }

    @Override
    public void onPageLoadFinished(WebView webView, String url) {
        Log.error(TAG, "onPageLoadFinished(" + url + ")");
        Message msg = Message.obtain();
        msg.what = 2;
        // Carries the WebView that finished loading, so the title comes from that view.
        msg.obj = webView;
        handler.sendMessage(msg);

    }

    @Override
    public void onPageLoadFailed(WebView webView, String url, int errorCode, String errMsg) {
        Log.error(TAG, "onPageLoadFailed(" + url + ")");
        Message msg = Message.obtain();
        msg.what = 3;
        // The error text travels in obj and is shown in the title area by the handler.
        msg.obj = errMsg;
        handler.sendMessage(msg);
    }

    @Override
    public void confirm(String title, String message, String confirmBtnText, String cancelBtnText, final PendingIntent confirmPI, final PendingIntent cancelPI) {
        // Builds a dialog whose confirm and cancel buttons fire the matching PendingIntent when
        // one is given; a cancelled PendingIntent is only logged.
        AlertDialogs dialogs = new AlertDialogs(this);
        dialogs.setMessage(message);
        dialogs.setTitle(title);
        // Without confirmBtnText, the dialog keeps its default confirm label.
        if (confirmBtnText != null) {
            dialogs.setSureBtnText(confirmBtnText);
        }
        ;
        dialogs.setOnSureListenner(new AlertDialogs.OnButtonListenner() {
            @Override
            public void onSureListener(String value) {
                if (confirmPI != null) {
                    try {
                        confirmPI.send();
                    } catch (PendingIntent.CanceledException e) {
                        Log.error(TAG, "", e);
                    }
                }
            };

            @Override
            public void onCancleListener() {
                if (cancelPI != null) {
                    try {
                        cancelPI.send();
                    } catch (PendingIntent.CanceledException e) {
                        Log.error(TAG, "", e);
                    }
                }
            }
        });
        dialogs.show(getWindow().getDecorView(), false, false);
    }
}
