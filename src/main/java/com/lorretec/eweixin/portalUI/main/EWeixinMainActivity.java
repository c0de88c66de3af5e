/*
 * Runs the main four-tab screen: chat sessions, contacts, an app workbench and a discovery page.
 * Each tab's layout is built once, and a bottom tab button swaps it into the controller container.
 * UserStateReceiver and ChatSessionChangeBC do no view work themselves; they turn broadcasts into
 * Message codes for innerHandler or handler, which run on the main looper and refresh adapters,
 * badges, tile progress and the network banner. Background threads for group creation and public
 * service lookup report back to handler the same way. onCreate must create the caches and
 * receivers and set the content view before initView wires the tabs, and every REFRESH_DESK
 * rebuilds the workbench through initAppView. onActivityResult finishes the QR scan flow and the
 * wallpaper camera, gallery and crop chain.
 */
package com.lorretec.eweixin.portalUI.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lorretec.common.activity.ActivityManager;
import com.lorretec.common.config.Config;
import com.lorretec.common.config.ConfigModule;
import com.lorretec.common.log.Log;
import com.lorretec.common.util.AndroidUtil;
import com.lorretec.common.util.FileUtil;
import com.lorretec.common.util.NetworkUtil;
import com.lorretec.evterel.engine.interfaceLayer.CommunicatorManagerInterface;
import com.lorretec.evterel.engine.interfaceLayer.DEngineCallBack;
import com.lorretec.evterel.engine.interfaceLayer.TransferManagerInterface;
import com.lorretec.evterel.engine.interfaceLayer.bean.user.User;
import com.lorretec.evterel.engine.modal.communicator.CommunicatorManager;
import com.lorretec.evterel.engine.modal.user.UserManager;
import com.lorretec.evterel.engine.stats.ActionStats;
import com.lorretec.evterel.engine.stats.StatsManager;
import com.lorretec.evterel.portal.app.App;
import com.lorretec.evterel.portal.app.AppModule;
import com.lorretec.evterel.portal.app.AppObserver;
import com.lorretec.evterel.portal.clientUpdate.ClientUpdateModule;
import com.lorretec.evterel.portal.user.UserModule;
import com.lorretec.evterel.was.Constants;
import com.lorretec.evterel.was.plugin.barcode.CaptureActivity;
import com.lorretec.evterel.was.webruntime.Was;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portal.app.PreDefineApp;
import com.lorretec.eweixin.portal.chat.ChatModule;
import com.lorretec.eweixin.portal.chat.ChatSession;
import com.lorretec.eweixin.portal.chat.FaceModule;
import com.lorretec.eweixin.portal.contact.ContactorDeptModule;
import com.lorretec.eweixin.portal.contact.vo.ContactorInfo;
import com.lorretec.eweixin.portal.featurePlugin.FeaturePlugin;
import com.lorretec.eweixin.portal.featurePlugin.FeaturePluginManager;
import com.lorretec.eweixin.portal.group.ChatGroup;
import com.lorretec.eweixin.portal.group.ChatGroupMember;
import com.lorretec.eweixin.portal.group.GroupModule;
import com.lorretec.eweixin.portal.publicserver.PublicServerModule;
import com.lorretec.eweixin.portal.publicserver.PublicSrv;
import com.lorretec.eweixin.portalUI.base.EWeixinManagedActivity;
import com.lorretec.eweixin.portalUI.chat.ChatAdapter;
import com.lorretec.eweixin.portalUI.chat.EWeixinChatSessionActivity;
import com.lorretec.eweixin.portalUI.contactor.ChooseUtil;
import com.lorretec.eweixin.portalUI.contactor.PersonDetailActivity;
import com.lorretec.eweixin.portalUI.contactor.ShowContactorDetailActivity;
import com.lorretec.eweixin.portalUI.contactor.ShowDeptContactorActivity;
import com.lorretec.eweixin.portalUI.contactor.SideBar;
import com.lorretec.eweixin.portalUI.group.AllGroupsActivity;
import com.lorretec.eweixin.portalUI.group.GroupChatActivity;
import com.lorretec.eweixin.portalUI.main.ios7style.AppIconAndTitle;
import com.lorretec.eweixin.portalUI.main.ios7style.AppPageView;
import com.lorretec.eweixin.portalUI.main.ios7style.OnflingListenr;
import com.lorretec.eweixin.portalUI.main.ios7style.PageScrolView;
import com.lorretec.eweixin.portalUI.publicServ.AddPublicServActivity;
import com.lorretec.eweixin.portalUI.publicServ.ChatPublicServActivity;
import com.lorretec.eweixin.portalUI.publicServ.FollowPublicServActivity;
import com.lorretec.eweixin.portalUI.publicServ.LoadPublicServURLActivity;
import com.lorretec.eweixin.portalUI.publicServ.ShowPublicServActivity;
import com.lorretec.eweixin.portalUI.setting.PersonalActivty;
import com.lorretec.eweixin.portalUI.setting.SettingActivity;
import com.lorretec.eweixin.portalUI.utils.CenterMenu;
import com.lorretec.eweixin.portalUI.utils.CustemToast;
import com.lorretec.eweixin.portalUI.utils.RightTopPopwindow;
import com.lorretec.eweixin.portalUI.utils.WaittingDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements AppObserver so AppModule can report changes to the app list or to one app; both
 * callbacks are turned into handler messages instead of touching views directly.
 */
public class EWeixinMainActivity extends EWeixinManagedActivity implements AppObserver {
  private static String TAG = "EWeixinMainActivity";

  /**
   * Layout constants for the workbench grid. ROW_COUNT times COL_COUNT gives eight tiles per page,
   * and initAppView uses that product both to count pages and to decide when to start filling the
   * next page.
   */
  public static final int BORDER_MARGIN = 10; // 边框距离
  public static final int TOP_MARGIN = 6;
  public static final int MIDDLE_PADDING = 6; // 间隙
  public static final int ROW_COUNT = 2; // 行数
  public static final int COL_COUNT = 4; // 列数
  /**
   * Not final because onCreate scales it once by densityDpi / 160. For example, at 320 dpi it
   * becomes 120.
   */
  private int APP_ICON_VIEW_SIZE = 60; // 图片大小

  /**
   * 消息处理Status Code
   ********************************************************************************/
  // App下载进度条刷新
  public static final int UPDATE_PROGRESS = 40001;
  // App下载完成
  public static final int FINISH_DOWNLOAD = 40002;
  // App下载出错
  public static final int ERROR_WHEN_DOWNLOAD = 40003;
  /**
   * Message.what codes that handler and innerHandler switch on. Codes handled by the same Handler
   * must stay distinct, or one branch would swallow another's messages.
   */
  public static final int REFRESH_DESK = 40004;
  public static final int STOP_DOWNLOAD = 40006;

  public static final int CHANGE_LOGINMODE_RESULT = 40005;
  public static final int REQUEST_MASK = 12345;
  /**
   * Request codes for startActivityForResult. onActivityResult tells the QR scan, gallery pick,
   * camera and crop results apart by these values.
   */
  public static final int REQUEST_QR = 12346;
  public static final int REQUEST_SELECT_PICTURE = 12347;
  public static final int REQUEST_TAKE_PHOTO = 12348;
  public static final int REQUEST_CROP_PHOTO = 12349;

  public static final int MSG_COUNT_CHANGE = 40007;
  public static final int REFRESH_APP = 40008;
  public static final int CHANGE_USER_ONLINE = 40009;
  public static final int CHANGE_USER_OFFLINE = 40010; // 断网
  public static final int ONLINELOGIN_CALLBACK = 40011; // 在线登录
  public static final int CHAT_SESSION_CHANGE = 40012;
  public static final int CAN_PUBLIC_SERVER_CHANGE = 40013;
  public static final int ACTION_PUBLIC_SRV_ICON_CHANGE = 40014;
  public static final int CONTACTOR_ICON_CALLBACK = 40015; // 联系人头像修改回调
  public static final int CREATE_GROUP = 40016; // 创建群组
  public static final int REMOVE_FEQUENT_CONTACTOR = 40017; // 移除常用联系人回调
  public static final int BEGIN_PROCESS = 40018; // 进入遮罩态
  public static final int END_PROCESS = 40019; // 退出遮罩态
  public static final int SYNC_SINGLE_PUBLIC_SRV_FINISH = 40020;

  public static final int CMD_STATE_CHANGE = 9999;
  public static final int CLIENT_NEW_VERSION = 9998;// 有新版本
  public static final int ENTER_A_CHAT_SESSION = 9997;
  public static final int RECEIVING_STATE_CHANGE = 9996;

  private LinearLayout layout;
  private Context context;
  WindowManager windowManager;
  /**
   * Screen width in pixels, read in onCreate and again in initContactView. It is also used as the
   * aspect width when the wallpaper is cropped.
   */
  private int screenWidth;
  LinearLayout bottomLayout;
  RelativeLayout titleBar;
  private LinearLayout shadowLayer;
  private Button cancalSearchButton;
  /**
   * Created on the first non-empty search and reused after that. It stays null until then, which
   * is why the icon-change branch checks it before redrawing.
   */
  private SearchResultAdaptor searchAdaptor;
  private LinearLayout personDetailLine;
  private TextView displayNameTextView;
  private TextView titleTextView;

  private ImageView personIcon;
  private LinearLayout discoveryLayout;
  private LinearLayout footer;
  private ActionSheet actionSheet;
  /**
   * Path of the per-user wallpaper image. The camera and gallery results write into it,
   * rotateBitmap rewrites it, and initAppView decodes it for the profile area background.
   */
  private String wallPaperFile = "";

  private View networkNotify;
  private TextView notifyWords;
  private ImageView notifyIcon;
  private LinearLayout contactsLayout;

  /**
   * Index of the page-indicator cell that is currently coloured. onFling measures its slide from
   * here and updates it when the animation ends; initAppView resets it to 0 on each rebuild.
   */
  private int lastIndex = 0;
  private TextView mDialogText;

  private ListView chatList;

  private Button tab_radio_contact;
  private Button tab_radio_chat;
  private ImageView plusContact;
  private ImageView settingMore;
  /**
   * Workbench tab dot, shown or hidden by checkWorkSpaceNewsCount.
   */
  private ImageView app_msg_num;

  private Button tab_radio_app;

  private EditText searchText;
  private Button tab_radio_discovery;
  TextView titleText;

  /**
   * True only while the workbench tab is showing. REFRESH_DESK uses it to put the newly built
   * appScrollLayout into controller, because the old layout object is replaced.
   */
  private boolean refreshFlag;
  LinearLayout controller;
  private TextView noResultText;
  private ListView contactorListView;
  private LinearLayout appScrollLayout;
  // 发现图标
  private ImageView discoveryTabMsgIcon;
  // 圈子、收藏、大杂烩应用
  App circleApp;
  App collectionApp;
  App dzhApp;

  private ShowNewContacts mShowNewContacts;
  private UserStateReceiver userStateReceiver;
  private ChatSessionChangeBC chatChageReceiver;
  private ChatAdapter adapter;

  /**
   * Last user state seen by UserStateReceiver. It is null until the first state broadcast, and
   * initChatView treats null like offline login. ChatSessionChangeBC ignores session changes while
   * it equals NO_USER.
   */
  private User.UserState userState;
  private CommunicatorManagerInterface.ConnState connState;
  private TextView versionTitle;

  private PageScrolView pageScrolView;
  /**
   * One grid view per workbench page, allocated by initAppView and dropped by clearCache.
   */
  private AppPageView[] pages;

  /**
   * Tile lookup by app id, used by the download and refresh messages to find the view to update.
   * The synthetic add tile is stored under the id special.
   */
  private Map<String, AppIconAndTitle> appViewCacheMap;
  /**
   * Tiles in display order, filled by initAppView and split into pages of eight. It must be
   * emptied before a rebuild, or the same apps would be paged twice.
   */
  private ArrayList<AppIconAndTitle> appViewList;

  private SideBar sideBar;
  private TextView discoveryMsgIcon;
  private TextView hodgepodgeIcon;
  private TextView collectionIcon;
  /**
   * Adapter for the contacts tab. Its first three rows are fixed entries and the rest are frequent
   * contacts.
   */
  private FequentContactorAdaptor contactorAdaptor;

  /**
   * 圈子图标
   */
  private ImageView circleAppIcon;
  /**
   * 收藏图标
   */
  private ImageView collectionAppIcon;
  /**
   * 大杂烩图标
   */
  private ImageView hodgepodgeAppIcon;
  /**
   * 圈子desc
   */
  private TextView circleDesc;
  /**
   * 收藏desc
   */
  private TextView collectionDesc;
  /**
   * 大杂烩desc
   */
  private TextView hodgepodgeDesc;

  /**
   * Full-screen translucent overlay holding a spinner and a text line. It is added to a window
   * manager on BEGIN_PROCESS and removed on END_PROCESS.
   */
  LinearLayout maskLine;
  /**
   * Window parameters for maskLine: match parent in both directions, RGBA_8888 format and the
   * toast animation. In onCreate a local variable with the same name shadows this field while the
   * spinner is laid out.
   */
  WindowManager.LayoutParams params;
  /**
   * First set in initContactView for the letter overlay. BEGIN_PROCESS then replaces it with the
   * current activity's window manager, which END_PROCESS uses to remove the mask.
   */
  private WindowManager mWindowManager;
  /**
   * Set when the count of new public services is positive. The plus popup reads it to pick its
   * icon, and opening the add-public-service screen clears it.
   */
  private boolean hasNewPublicServ = false;

  /**
   * True while the contacts tab is showing. ShowNewContacts uses it to choose between the selected
   * and unselected unread icons for that tab.
   */
  private boolean isOpenningCtacts = false;

  /**
   * Whether the contacts tab should carry its unread marker. The other tab listeners read it when
   * they restyle the contacts button, so the marker survives tab switches.
   */
  private boolean hasUnreadContactsMsg = false;

  /**
   * Handles messages from ChatSessionChangeBC and from the NO_USER branch of UserStateReceiver. It
   * is created while the activity is constructed, so it runs on the main looper and may touch
   * views.
   */
  private Handler innerHandler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
      // Sent when a session notification is touched. Nothing happens if that session is already
      // the current one or cannot be found. Otherwise the app that Was reports as current is
      // killed, the activity stack is cut back through backToSecond, and the screen matching the
      // session's ptype is started.
      case ENTER_A_CHAT_SESSION:
        Log.error(TAG, "ENTER_A_CHAT_SESSION:" + msg.obj);
        String sessionID = (String) msg.obj;
        String currSessionID = ChatModule.getInstance().getCurrSessionID();
        if (currSessionID == null || !currSessionID.equals(sessionID)) {
          ChatSession session = ChatModule.getInstance().getChatSession(sessionID);
          if (session != null) {
            String currAppID = Was.getInstance().getCurrAppID();
            if (currAppID != null)
              Was.getInstance().killApp(currAppID);
            ActivityManager.getInstance().backToSecond();
            Intent intent = new Intent();
            if (session.ptype == ChatModule.PTYPE_P2P) {
              intent.setClass(EWeixinMainActivity.this, EWeixinChatSessionActivity.class);
              intent.putExtra("SESSIONID", session.sessionID);
            }
            else if (session.ptype == ChatModule.PTYPE_PUBLIC) {
              PublicSrv serv = PublicServerModule.getInstance().getPublicSrv(session.sessionID);
              intent.setClass(EWeixinMainActivity.this, ChatPublicServActivity.class);
              intent.putExtra("SID", serv.sid);
              intent.putExtra("NAME", serv.name);
              intent.putExtra("DESCS", serv.descs);
              intent.putExtra("ICONPATH", serv.iconPath);
            }
            else if (session.ptype == ChatModule.PTYPE_GROUP) {
              intent.setClass(EWeixinMainActivity.this, GroupChatActivity.class);
              intent.putExtra("SESSIONID", session.sessionID);
            }
            else if (session.ptype == 4) {
              FeaturePlugin plugin = FeaturePluginManager.getInstance()
                  .getFeaturePlugin(session.pid);
              FeaturePluginManager.getInstance().startFeaturePluginMainView(EWeixinMainActivity.this,
                  plugin);
              break;
            }
            intent.putExtra("PTYPE", session.ptype);
            startActivity(intent);
            // The unread count is reset right away here. The chat list click instead delays its
            // reset by one second.
            ChatModule.getInstance().setSessionUnreadCount(session.sessionID, 0);
          }
        }
        break;
      case CLIENT_NEW_VERSION:
        settingMore.setBackgroundResource(R.drawable.more_unread_selector);
        break;
      // 用户状态修改回调
      case ONLINELOGIN_CALLBACK:
        User.StateChangeReason result = (User.StateChangeReason) msg.obj;
        if (result == User.StateChangeReason.PwdError) {
          Log.error(TAG, "Emain PassWordError callback result: " + msg.obj);
          // 返回登录界面
          UserModule.getInstance().logout(new DEngineCallBack() {

            @Override
            public void callBack(int retCode, Object result) {
              ActivityManager.getInstance().backToRoot();
            }
          });
        }
        break;
      // The list is rebuilt from ChatModule rather than from the session id in msg.obj, so a
      // single message covers any number of changed sessions. The tab badge is recounted as well.
      case CHAT_SESSION_CHANGE:
        // refresh the session list
        List<ChatSession> sessions = ChatModule.getInstance().getChatSessions();
        adapter.refreshList(sessions);
        LinearLayout parent = (LinearLayout) chatList.getParent();
        parent.postInvalidate();
        // refresh unread count
        showAllUnreadMsgCount();
        break;
      // A positive count of new public services swaps the plus icon and sets hasNewPublicServ. A
      // count of zero restores the plain icon and clears the flag.
      case CAN_PUBLIC_SERVER_CHANGE:
        if (PublicServerModule.getInstance().getCanPublicSrvNewCount() > 0) {
          plusContact.setBackgroundResource(R.drawable.add_new_public_service_selector);
          hasNewPublicServ = true;
        }
        else {
          plusContact.setBackgroundResource(R.drawable.add_contact_selector);
          hasNewPublicServ = false;

        }
        break;
      case ACTION_PUBLIC_SRV_ICON_CHANGE:
        List<ChatSession> sessions2 = ChatModule.getInstance().getChatSessions();
        adapter.refreshList(sessions2);
      // msg.obj holds the changed contact id. When it matches the current user, the profile card
      // avatar is reloaded. The frequent and search adapters then redraw, so their rows fetch
      // icons again. A null id refreshes only the session list.
      case CONTACTOR_ICON_CALLBACK:
        // 刷新session列表
        List<ChatSession> sessions4 = ChatModule.getInstance().getChatSessions();
        adapter.refreshList(sessions4);
        // 刷新自己头像, 常用联系人
        String cid = (String) msg.obj;
        if (cid != null) {
          // 是自己的头像
          if (cid.equals(UserManager.getInstance().getCurrUserID())) {
            personIcon.setBackgroundDrawable(new BitmapDrawable(ContactorDeptModule.getInstance()
                .getContactorIcon(UserManager.getInstance().getCurrUserID())));
          }
          contactorAdaptor.refreshContactorIcon();
          if (searchAdaptor != null) {
            searchAdaptor.notifyDataSetChanged();
          }
        }
        break;
      }
    }

  };

  /**
   * Main-looper handler for tile downloads, desk rebuilds, user and connection state, group
   * creation, frequent contact removal, the processing mask and public service lookups. Background
   * threads and receivers post here so that all view work happens on the UI thread.
   */
  private Handler handler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      // update progress
      if (msg.what == UPDATE_PROGRESS) {
        // Progress arrives in the message Bundle under appId and progress. Messages for an app
        // without a cached tile are dropped.
        Bundle bundle = msg.getData();
        String appId = bundle.getString("appId");
        int progress = bundle.getInt("progress");
        AppIconAndTitle appView = appViewCacheMap.get(appId);
        if (appView != null) {
          appView.reFreshProgressBar(progress);
        }
      }
      else if (msg.what == FINISH_DOWNLOAD) {
        String appId = (String) msg.obj;
        AppIconAndTitle appView = appViewCacheMap.get(appId);
        if (appView != null) {
          App app = AppModule.getInstance().getApp(appId);
          appView.reFreshStatusIcon(app.getAppStatus());
          // Every branch that ends a download passes -1 to reFreshProgressBar: finished, failed,
          // stopped, and the re-enable done on online login.
          appView.reFreshProgressBar(-1);
          // Only a finished download re-enables the tile here. The error and stop branches leave
          // its enabled state as it was.
          appView.setEnabled(true);
        }

      }
      else if (msg.what == ERROR_WHEN_DOWNLOAD) {
        // show retry icon to user
        String appId = (String) msg.obj;
        AppIconAndTitle appView = appViewCacheMap.get(appId);
        if (appView != null) {
          App app = AppModule.getInstance().getApp(appId);
          appView.reFreshStatusIcon(app.getAppStatus());
          appView.reFreshProgressBar(-1);
        }
      }
      else if (msg.what == REFRESH_DESK) {
        // pageScrolView is non-null after the first initAppView, so every REFRESH_DESK after
        // onCreate empties the old desk and caches before building anew. Without clearCache, the
        // new tiles would be appended to the old list and map.
        if (pageScrolView != null) {
          removeAllSubViews(appScrollLayout);
          clearCache();
        }
        initAppView();
        // initAppView creates a new appScrollLayout. If the workbench tab is showing, controller
        // has to swap to the new layout, or it would keep displaying the old, emptied one.
        if (refreshFlag) {
          controller.removeAllViews();
          controller.addView(appScrollLayout);
        }
        // 圈子、 收藏 、 大杂烩
        circleApp = AppModule.getInstance().getAppByCodeFromDB("app_code_circle");
        collectionApp = AppModule.getInstance().getAppByCodeFromDB("app_code_collection");
        dzhApp = AppModule.getInstance().getAppByCodeFromDB("app_code_hodgepodge");
      }
      else if (msg.what == STOP_DOWNLOAD) {
        // show retry icon to user
        String appId = (String) msg.obj;
        AppIconAndTitle appView = appViewCacheMap.get(appId);
        if (appView != null) {
          App app = AppModule.getInstance().getApp(appId);
          appView.reFreshStatusIcon(app.getAppStatus());
          appView.reFreshProgressBar(-1);
        }

      }
      else if (msg.what == REFRESH_APP) {
        // A cached tile is refreshed with the latest App from AppModule. An id without a tile is
        // treated as one of the discovery apps, whose titles and icons are redrawn. Both news
        // badges are recounted in either case.
        String appId = (String) msg.obj;
        AppIconAndTitle appView = appViewCacheMap.get(appId);
        if (appView != null) {
          appView.reFresh(AppModule.getInstance().getApp(appId));
        }
        else {
          refreshInvisibleApp();
        }
        checkWorkSpaceNewsCount();
        checkDiscovryNewsCount();
      }
      else if (msg.what == CHANGE_USER_ONLINE) {
        User.UserState state = (User.UserState) msg.obj;
        // Only ONLINE_LOGIN acts. If appForceUpdate is on and NetworkUtil reports NetType.ALL,
        // every cached tile is re-enabled. The first child of the chat list's parent, which
        // CHANGE_USER_OFFLINE shows, is hidden again.
        if (state == User.UserState.ONLINE_LOGIN) {
          boolean updateFlag = Config.getInstance().getMoudle("Engine")
              .getBooleanItem("appForceUpdate", false);
          if (updateFlag
              && NetworkUtil.getCurrentNetType(context) == TransferManagerInterface.NetType.ALL) {
            Collection<AppIconAndTitle> appViews = appViewCacheMap.values();
            for (AppIconAndTitle appView : appViews) {
              appView.setEnabled(true);
              appView.reFreshProgressBar(-1);
            }
          }
          LinearLayout parent = (LinearLayout) chatList.getParent();
          parent.getChildAt(0).setVisibility(View.GONE);
          chatList.postInvalidate();
        }
      }
      else if (msg.what == CHANGE_USER_OFFLINE) {
        // Shows that same first child of the chat list's parent and a toast saying the network is
        // unavailable.
        LinearLayout parent = (LinearLayout) chatList.getParent();
        View shadowLayer = parent.getChildAt(0);
        shadowLayer.setVisibility(View.VISIBLE);
        CustemToast.showToast(context, "   网络连接不可用   ");
      }
      else if (msg.what == CMD_STATE_CHANGE) {
        CommunicatorManagerInterface.ConnState state = (CommunicatorManagerInterface.ConnState) msg.obj;
        // Updates the banner for the command connection. Connecting hides the icon. Unconnected
        // picks its text by whether any network is connected at all. Connected hides the whole
        // banner.
        if (state == CommunicatorManagerInterface.ConnState.CONNECTING) {
          notifyWords.setText("网络连接中...");
          notifyIcon.setVisibility(View.GONE);
        }
        else if (state == CommunicatorManagerInterface.ConnState.UN_CONNECT) {
          if (NetworkUtil.getConnectedNetWork(EWeixinMainActivity.this) == null) {
            notifyWords.setText("网络连接不可用");
          }
          else {
            notifyWords.setText("网络连接失败，稍后自动重连");
          }
          notifyIcon.setVisibility(View.VISIBLE);
        }
        else if (state == CommunicatorManagerInterface.ConnState.CONNECT) {
          networkNotify.setVisibility(View.GONE);
        }
      }
      else if (msg.what == RECEIVING_STATE_CHANGE) {
        // While offline messages are being received, the banner shows the receiving text with no
        // icon. When receiving ends, the banner is hidden and the icon restored one second later,
        // so the receiving text stays visible for at least that long.
        boolean receivingState = (Boolean) msg.obj;
        if (receivingState) {// 正在接收离线消息
          notifyWords.setText("收取中...");
          notifyIcon.setVisibility(View.GONE);
          networkNotify.setVisibility(View.VISIBLE);
        }
        else {// 离线消息接收完成
          // 延迟1秒关闭收取图标
          Runnable runnable = new Runnable() {

            @Override
            public void run() {
              notifyIcon.setVisibility(View.VISIBLE);
              networkNotify.setVisibility(View.GONE);
            }
          };
          // 给点时间，让用户看到收取中状态
          handler.postDelayed(runnable, 1000);
        }
      }
      else if (CREATE_GROUP == msg.what) {
        // Posted by the group creation thread, with the return code in arg1 and the group id in
        // obj. Code 0 starts the group session and opens it; -301 shows the toast about exceeding
        // the group's maximum member count; any other code shows a failure toast and is logged.
        WaittingDialog.endWaittingDialog();
        int retCode = msg.arg1;
        String groupId = (String) msg.obj;

        if (retCode == 0) {
          ChatModule.getInstance().startChatSessions(groupId, ChatModule.PTYPE_GROUP);
          Intent intent = new Intent(EWeixinMainActivity.this, GroupChatActivity.class);
          intent.putExtra("SESSIONID", groupId);
          intent.putExtra("PTYPE", ChatModule.PTYPE_GROUP);
          startActivity(intent);
        }
        else if (retCode == -301) {
          CustemToast.showToast(EWeixinMainActivity.this, "超过群组最大人员数");
        }
        else {
          CustemToast.showToast(EWeixinMainActivity.this, "创建群组失败");
          Log.error(TAG, "创建群组失败 errorCode >> " + retCode);
        }
      }
      else if (REMOVE_FEQUENT_CONTACTOR == msg.what) {
        // The waiting dialog opened by the long-press menu is closed first; arg1 equal to 0 means
        // the removal succeeded.
        WaittingDialog.endWaittingDialog();
        int retCode = msg.arg1;
        if (retCode == 0) {
          CustemToast.showToast(EWeixinMainActivity.this, "移除常用联系人成功");
        }
        else {
          CustemToast.showToast(EWeixinMainActivity.this, "移除常用联系人失败 retCode = " + retCode);
        }
      }
      // 进入遮罩态
      else if (BEGIN_PROCESS == msg.what) {
        // Uses the window manager of whatever activity ActivityManager reports as current, so the
        // mask covers the screen in front. The same manager is kept in mWindowManager so
        // END_PROCESS removes the view from the manager it was added to.
        mWindowManager = (WindowManager) ActivityManager.getInstance().getCurrActivity()
            .getSystemService("window");
        mWindowManager.addView(maskLine, params);
      }
      // 退出遮罩态
      else if (END_PROCESS == msg.what) {
        // maskLine has a parent only while it is attached. Removing an unattached view from a
        // WindowManager throws, so an END_PROCESS without a matching BEGIN_PROCESS does nothing.
        if (maskLine.getParent() != null) {
          mWindowManager.removeView(maskLine);
        }
      }
      // 同步公众号数据完成
      else if (SYNC_SINGLE_PUBLIC_SRV_FINISH == msg.what) {
        // Result of the background public service fetch started by a QR scan. On success the
        // record is read again from PublicServerModule and its follow screen opens with the same
        // extras as the local case in onActivityResult. A missing record or a non-zero code shows
        // a toast instead.
        WaittingDialog.endWaittingDialog();
        int retCode = msg.arg1;
        String sid = (String) msg.obj;
        if (retCode == 0) {
          PublicSrv publicSrv = PublicServerModule.getInstance().getPublicSrv(sid);
          if (publicSrv == null) {
            CustemToast.showToast(context, "未找到公众号");
          }
          else {
            Intent intent = new Intent(EWeixinMainActivity.this, FollowPublicServActivity.class);
            intent.putExtra("FOLLOWORNOT", PublicServerModule.getInstance().isMyPublicSrv(sid));
            intent.putExtra("NAME", publicSrv.name);
            intent.putExtra("ICONPATH", publicSrv.iconPath);
            intent.putExtra("DESCS", publicSrv.descs);
            intent.putExtra("SID", publicSrv.sid);
            startActivity(intent);
          }
        }
        else {
          CustemToast.showToast(context, "获取公众号失败 retCode : " + retCode);
        }
      }

    }
  };

  /**
   * 更新发现页应用的名称和图标
   */
  private void refreshInvisibleApp() {
    // Each discovery app is checked separately because any of the three fields may be null; a
    // missing app keeps its previous title and icon.
    if (circleApp != null) {
      circleTitle.setText(circleApp.getAppName());
      circleAppIcon.setImageBitmap(AppModule.getInstance().getAppIcon(circleApp.getAppId()));
    }
    if (collectionApp != null) {
      collectionTitle.setText(collectionApp.getAppName());
      collectionAppIcon.setImageBitmap(AppModule.getInstance().getAppIcon(collectionApp.getAppId()));
    }
    if (dzhApp != null) {
      hodgepodgeTitle.setText(dzhApp.getAppName());
      hodgepodgeAppIcon.setImageBitmap(AppModule.getInstance().getAppIcon(dzhApp.getAppId()));
    }
  }

  /**
   * Title views on the discovery page. They are found in initDiscovery and filled with the apps'
   * names.
   */
  private TextView circleTitle;
  private TextView hodgepodgeTitle;

  private TextView collectionTitle;
  /**
   * Kept as fields so the contact list can switch between the frequent and search adapters and
   * restore the matching click and long-click handlers. All three are assigned in
   * initContactorList.
   */
  private AdapterView.OnItemClickListener searchItemClickListener = null;
  private AdapterView.OnItemClickListener itemClickListener = null;
  private AdapterView.OnItemLongClickListener itemLongClickListener = null;

  /**
   * Order matters here. The caches must exist before initView, because its initAppView fills them.
   * setContentView must come before initView, because initView looks up views by id.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    Log.info("Tab_MainActivity", "onCreate()");
    super.onCreate(savedInstanceState);

    // Registered here and removed in onDestroy. While registered, AppModule can call
    // notifyAppsChange and notifyAppChange.
    AppModule.getInstance().addAppObserver(this);

    context = this;
    float density = context.getResources().getDisplayMetrics().densityDpi;
    // The compound assignment casts back to int. For example, 60 * (480 / 160) gives 180 on a 480
    // dpi screen, and 240 dpi gives 90.
    APP_ICON_VIEW_SIZE *= (density / DisplayMetrics.DENSITY_DEFAULT);
    /* 根据密度调整APP_ICON_VIEW_SIZE值 */

    windowManager = (WindowManager) context.getSystemService("window");
    Display display = windowManager.getDefaultDisplay();
    screenWidth = display.getWidth();

    // 遮罩窗口参数
    params = new WindowManager.LayoutParams();
    // 占满全屏
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    params.height = WindowManager.LayoutParams.MATCH_PARENT;
    params.format = PixelFormat.RGBA_8888;
    // 设置动画
    params.windowAnimations = android.R.style.Animation_Toast;
    // 动态布局
    maskLine = new LinearLayout(this);
    maskLine.setBackgroundColor(Color.parseColor("#aa000000"));// 设置透明度
    // From here on the local params shadows the field. It sizes the spinner at 60 dp square with a
    // 30 dp left margin and a 10 dp right margin, centred vertically beside the text.
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        AndroidUtil.dip2px(context, 60F), AndroidUtil.dip2px(context, 60F));
    ProgressBar bar = new ProgressBar(this);
    params.leftMargin = AndroidUtil.dip2px(context, 30F);
    params.rightMargin = AndroidUtil.dip2px(context, 10F);
    params.gravity = Gravity.CENTER_VERTICAL;
    bar.setLayoutParams(params);
    TextView text = new TextView(this);
    text.setTextSize(AndroidUtil.dip2px(context, 6F));
    text.setText("正在同步数据，请稍候");
    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    params2.gravity = Gravity.CENTER_VERTICAL;
    text.setLayoutParams(params2);
    maskLine.addView(bar);
    maskLine.addView(text);

    // One wallpaper file per user id under external storage. FileUtil.checkAndCreateDirs is called
    // on it before any camera or gallery result is written to this path.
    wallPaperFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/wallpaper/"
        + UserManager.getInstance().getCurrUserID() + "/" + "tempUserWallPic.jpg";
    FileUtil.checkAndCreateDirs(wallPaperFile);

    // UserStateReceiver covers user state, command connection state and offline-message receiving,
    // and turns each into a message for a handler.
    userStateReceiver = new UserStateReceiver();
    IntentFilter filter = new IntentFilter();
    filter.addAction("evteRel.userStateChange");
    filter.addAction("evteRel.cmdConnStateChange");
    filter.addAction("eweixin.receivingMsgStateChange");
    AndroidUtil.registerInnerReceiver(this, userStateReceiver, filter);

    // ChatSessionChangeBC covers session list changes, public service count and icon changes,
    // contact icon changes, a new client version and a touched session notification.
    chatChageReceiver = new ChatSessionChangeBC();
    IntentFilter filter2 = new IntentFilter();
    filter2.addAction("eweixin.sessionChange");
    filter2.addAction("eweixin.canPublicSrvChange");
    filter2.addAction("eweixin.publicSrvIconChange");
    filter2.addAction("eweixin.contactorIconChange");// 联系人头像修改
    filter2.addAction("evterel.clientNewVersion");
    filter2.addAction("EWeixin.JDJT.sessionDataBigChange");
    filter2.addAction("EWeixin.JDJT.session_notify_touched");
    AndroidUtil.registerInnerReceiver(this, chatChageReceiver, filter2);

    // 新增联系人和联系人管理
    mShowNewContacts = new ShowNewContacts();
    // ShowNewContacts covers the contacts tab marker, frequent contact changes, the end of contact
    // sync, and the begin and end of processing, which drive the mask.
    IntentFilter filter4 = new IntentFilter();
    filter4.addAction("eweixin.newContactor");
    filter4.addAction("eweixin.contactsNewMsg");
    filter4.addAction("EWeixin.JDJT.contactorSyncFinish");
    filter4.addAction("EWeixin.JDJT.fequentContactorChange");// 常用联系人修改
    filter4.addAction("EWeixin.JDJT.fequentContactorSyncFinish");
    filter4.addAction("EWeixin.JDJT.begin_process");// 开始处理
    filter4.addAction("EWeixin.JDJT.end_process");// 结束处理
    AndroidUtil.registerInnerReceiver(this, mShowNewContacts, filter4);

    // Created before initView, because initAppView puts every tile into them.
    appViewCacheMap = new HashMap<String, AppIconAndTitle>();
    appViewList = new ArrayList<AppIconAndTitle>();

    setContentView(R.layout.activity_main);
    initView();

  }

  @Override
  protected void onResume() {
    super.onResume();
    // On each resume, the offline toast is shown if needed and new desk data is requested.
    showToast();
    com.lorretec.eweixin.portal.user.UserModule.getInstance().refreshDesk();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Clears the flag that showToast tests, so the offline toast can pass that check again on the
    // next resume.
    super.setIsShowToast(false);
  }

  @Override
  protected void onRestart() {
    super.onRestart();
  }

  private void showToast() {
    // The toast is shown only when there is no network and the base class flag is not set.
    if (!NetworkUtil.CheckNetWork(this) && !super.getIsShowToast()) {
      CustemToast.showToast(this, "   网络连接不可用   ");
    }
  }

  @Override
  public void onBackPressed() {
    // 这里覆盖默认行为同时，不要调用super.onBackPressed()
    Log.error(TAG, "onBackPressed");
    // Sends the whole task to the background instead of finishing, so this screen and its state
    // remain until the user comes back.
    moveTaskToBack(true);
  }

  /**
   * Wires the title bar, the plus popup, the wallpaper action sheet, the four tab views and the
   * tab buttons, then shows the chat tab. tv_msg_num must be found before showAllUnreadMsgCount
   * runs, and initDiscovery must run before checkDiscovryNewsCount, which uses its views.
   */
  public void initView() {
    connState = CommunicatorManager.getInstance().getCmdConnectState();
    Log.error(TAG, "connState:" + connState);

    versionTitle = (TextView) findViewById(R.id.versionTitle);
    String title = Config.getInstance().getMoudle("Engine").getStringItem("title", " ");
    versionTitle.setText(title);
    plusContact = (ImageView) findViewById(R.id.main_plus_icon);
    settingMore = (ImageView) findViewById(R.id.main_more_icon);
    tv_msg_num = (TextView) findViewById(R.id.chat_msg_num);
    tv_msg_num.setBackgroundResource(R.drawable.chat_num_circle);
    app_msg_num = (ImageView) findViewById(R.id.app_msg_num);
    tv_msg_num.setVisibility(View.INVISIBLE);

    // If a client update is pending, the more button starts with its unread icon.
    // CLIENT_NEW_VERSION sets the same icon later.
    boolean needUpdate = ClientUpdateModule.getInstance().checkNeedUpdateClient();
    if (needUpdate) {
      settingMore.setBackgroundResource(R.drawable.more_unread_selector);
    }

    final RelativeLayout mai_title_bar = (RelativeLayout) findViewById(R.id.main_title_bar);
    plusContact.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View arg0) {
        // The popup is two fifths of the screen wide and is shown at x equal to two thirds of the
        // width. On a 1080 px screen that is 432 px wide at x 720.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        final RightTopPopwindow popwindow = new RightTopPopwindow(EWeixinMainActivity.this,
            screenWidth * 2 / 5);
        popwindow.addView(R.drawable.sponsor_chat, "发起群聊").setOnClickListener(
            new OnClickListener() {

              @Override
              public void onClick(View v) {
                // The callback is added right after choose is called. It removes itself first, so
                // it acts once per choice, and a null or empty selection does nothing.
                ChooseUtil.getInstance().choose(EWeixinMainActivity.this, null, false);
                ChooseUtil.getInstance().addCallback(new ChooseUtil.ChooseCallback() {

                  @Override
                  public void onChooseResult(final List<String> result) {
                    ChooseUtil.getInstance().removeCallBack(this);
                    if (result == null || result.size() == 0) {
                      return;
                    }
                    Log.error(TAG, "result size >> " + result.size());
                    WaittingDialog.initWaittingDialog(EWeixinMainActivity.this, "正在创建群组");
                    // Group creation runs on its own thread. The members are the chosen ids, each
                    // with an empty name when no contact detail is found, plus the current user,
                    // who is also the owner. The return code and chatGroup.groupId, as it stands
                    // once createGroup returns, are posted as CREATE_GROUP.
                    new Thread() {
                      public void run() {
                        ChatGroup chatGroup = new ChatGroup();
                        List<ChatGroupMember> members = new ArrayList<ChatGroupMember>();
                        for (String id : result) {
                          ChatGroupMember member = new ChatGroupMember();
                          member.userId = id;
                          ContactorInfo info = ContactorDeptModule.getInstance().getContactorDetail(
                              id);
                          member.userName = info == null ? "" : info.name;
                          member.groupId = "";
                          member.sortId = 0;
                          members.add(member);
                        }
                        ChatGroupMember member = new ChatGroupMember();
                        member.userId = UserManager.getInstance().getCurrUser().getUserId();
                        member.userName = UserManager.getInstance().getCurrUser().getUserRealName();
                        member.groupId = "";
                        member.sortId = 0;
                        members.add(member);

                        chatGroup.members = members;
                        chatGroup.ownerId = UserManager.getInstance().getCurrUser().getUserId();
                        int retCode = GroupModule.getInstance().createGroup(chatGroup);
                        Message message = handler.obtainMessage();
                        message.what = CREATE_GROUP;
                        message.arg1 = retCode;
                        message.obj = chatGroup.groupId;
                        handler.sendMessage(message);
                      }
                    }.start();
                  }
                });
                popwindow.disMissPopWindow();
              }
            });

        final View addPublicSerView = popwindow.addView(R.drawable.eweixin_add_public, "添加公众号");
        final ImageView newPublicserView = (ImageView) addPublicSerView
            .findViewById(R.id.pop_item_icon);

        // The menu icon mirrors hasNewPublicServ. Opening the add-public-service screen clears the
        // flag and resets both the popup icon and the plus icon.
        if (hasNewPublicServ) {
          newPublicserView.setBackgroundResource(R.drawable.eweixin_add_new_public);
        }
        else {
          newPublicserView.setBackgroundResource(R.drawable.eweixin_add_public);
        }

        addPublicSerView.setOnClickListener(new OnClickListener() {

          @Override
          public void onClick(View v) {
            hasNewPublicServ = false;
            plusContact.setBackgroundResource(R.drawable.add_contact_selector);
            newPublicserView.setBackgroundResource(R.drawable.eweixin_add_public);
            Intent addPublicServ = new Intent(EWeixinMainActivity.this, AddPublicServActivity.class);
            startActivity(addPublicServ);
            popwindow.disMissPopWindow();
          }
        });

        popwindow.addView(R.drawable.eweixin_add_contactor, "扫一扫").setOnClickListener(
            new OnClickListener() {

              @Override
              public void onClick(View v) {
                // Records a scan statistic, closes the popup and starts the scanner for a result,
                // which onActivityResult handles under REQUEST_QR.
                ActionStats actionStats = new ActionStats(ActionStats.SceneType.SCAN,
                    ActionStats.SceneAction.ENTER, "", "");
                StatsManager.writeActionStats(actionStats);
                popwindow.disMissPopWindow();
                Intent intent = new Intent(EWeixinMainActivity.this, CaptureActivity.class);
                intent.putExtra("fromPlugin", false);
                intent.putExtra("hintMsg", "");
                startActivityForResult(intent, REQUEST_QR);
              }
            });

        popwindow.showPopWindow(mai_title_bar, screenWidth / 3 * 2, 0);
      }

    });

    settingMore.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(EWeixinMainActivity.this, SettingActivity.class);
        startActivity(intent);
      }
    });

    controller = (LinearLayout) findViewById(R.id.main_controller);
    titleBar = (RelativeLayout) findViewById(R.id.main_title_bar);

    bottomLayout = (LinearLayout) findViewById(R.id.main_radio_group);
    titleText = (TextView) findViewById(R.id.title_text);

    showAllUnreadMsgCount(); // 显示未读消息
    checkWorkSpaceNewsCount();
    // The chat view is built once and kept, because the chat tab listener adds the same view back
    // to controller each time.
    final View chatView = initChatView();

    initContactView(); // 联系人
    actionSheet = new ActionSheet(this);
    // The last entry is passed as the cancel index. Only positions 0 (camera) and 1 (gallery) have
    // handlers below, so the cancel entry does nothing here.
    String[] menuStr = new String[] { "拍照", "从相册上传", "取消" };
    actionSheet.addMenu(menuStr, menuStr.length - 1);
    actionSheet.setOnItemClickListener(new ActionSheet.OnItemClickListener() {

      @Override
      public void onItemClick(int pos) {
        if (pos == 0) {// 拍照
          // The camera writes straight into the wallpaper file. onActivityResult then rotates the
          // file and starts a crop on it.
          Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
          Uri wallPaperUri = Uri.fromFile(new File(wallPaperFile));
          intent.putExtra(MediaStore.EXTRA_OUTPUT, wallPaperUri);
          startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        }
        else if (pos == 1) {// 从相册上传
          // Asks the picker to crop to the profile area's shape. The aspect width is the screen
          // width and the aspect height is the current height of personDetailLine, for example
          // 1080 by 600, with JPEG output into the wallpaper file.
          Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
          intent.setType("image/*");
          intent.putExtra("crop", "true");
          intent.putExtra("aspectX", screenWidth);
          intent.putExtra("aspectY", personDetailLine.getHeight());
          Uri outputUri = Uri.fromFile(new File(wallPaperFile));
          intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
          intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
          startActivityForResult(Intent.createChooser(intent, "选一张靓照吧 ^_^"),
              REQUEST_SELECT_PICTURE);
        }
      }
    });
    // The workbench and discovery pages are built now, but only the chat view goes into
    // controller. The tab buttons swap the others in later.
    initAppView();
    initDiscovery();
    checkDiscovryNewsCount();
    controller.removeAllViews();
    controller.addView(chatView);

    tab_radio_chat = (Button) findViewById(R.id.main_tab_chat);
    tab_radio_contact = (Button) findViewById(R.id.main_tab_contact);
    tab_radio_app = (Button) findViewById(R.id.main_tab_app);
    tab_radio_discovery = (Button) findViewById(R.id.main_tab_discovery);

    // The chat tab starts selected, to match the view placed in controller above.
    tab_radio_chat.setBackgroundResource(R.drawable.chat_on);

    tab_radio_chat.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        // Each tab listener restyles the buttons only when the view reports itself pressed. The
        // contacts button keeps its unread icon while hasUnreadContactsMsg is set. The view swap
        // and flag updates below run either way.
        if (v.isPressed()) {
          v.setBackgroundResource(R.drawable.chat_on);
          if (hasUnreadContactsMsg) {
            tab_radio_contact.setBackgroundResource(R.drawable.address_book_unread);
          }
          else {
            tab_radio_contact.setBackgroundResource(R.drawable.contact);
          }
          tab_radio_app.setBackgroundResource(R.drawable.book);
          tab_radio_discovery.setBackgroundResource(R.drawable.discover);
        }
        plusContact.setVisibility(View.VISIBLE);
        controller.removeAllViews();
        controller.addView(chatView);
        refreshFlag = false;
        adapter.notifyDataSetChanged(); // sessions that changed while the tab was off screen
        chatList.postInvalidate();
        isOpenningCtacts = false;
        titleText.setText("消息");
      }
    });
    tab_radio_contact.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        if (v.isPressed()) {
          if (hasUnreadContactsMsg) {
            v.setBackgroundResource(R.drawable.address_book_on_unread);
          }
          else {
            v.setBackgroundResource(R.drawable.contact_on);
          }
          tab_radio_chat.setBackgroundResource(R.drawable.chat);
          tab_radio_app.setBackgroundResource(R.drawable.book);
          tab_radio_discovery.setBackgroundResource(R.drawable.discover);
        }
        plusContact.setVisibility(View.VISIBLE);
        controller.removeAllViews();
        controller.addView(contactsLayout);
        refreshFlag = false;
        // isOpenningCtacts lets ShowNewContacts choose the selected unread icon while this tab is
        // showing.
        isOpenningCtacts = true;
        titleText.setText("通讯录");
      }
    });
    tab_radio_app.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        if (v.isPressed()) {
          v.setBackgroundResource(R.drawable.book_on);
          if (hasUnreadContactsMsg) {
            tab_radio_contact.setBackgroundResource(R.drawable.address_book_unread);
          }
          else {
            tab_radio_contact.setBackgroundResource(R.drawable.contact);
          }
          tab_radio_chat.setBackgroundResource(R.drawable.chat);
          tab_radio_discovery.setBackgroundResource(R.drawable.discover);
        }
        plusContact.setVisibility(View.VISIBLE);
        controller.removeAllViews();
        controller.addView(appScrollLayout);
        // Only the workbench sets refreshFlag, so a REFRESH_DESK that arrives while it is showing
        // swaps in the rebuilt layout. Opening the tab also requests fresh desk data.
        refreshFlag = true;
        isOpenningCtacts = false;
        titleText.setText("工作台");
        com.lorretec.eweixin.portal.user.UserModule.getInstance().refreshDesk();
      }
    });
    tab_radio_discovery.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        if (v.isPressed()) {
          v.setBackgroundResource(R.drawable.discover_on);
          tab_radio_chat.setBackgroundResource(R.drawable.chat);
          tab_radio_app.setBackgroundResource(R.drawable.book);
          tab_radio_contact.setBackgroundResource(hasUnreadContactsMsg ? R.drawable.address_book_unread : R.drawable.contact);
        }
        plusContact.setVisibility(View.VISIBLE);
        controller.removeAllViews();
        controller.addView(discoveryLayout);
        refreshFlag = false;
        isOpenningCtacts = false;
        titleText.setText("发现");
      }
    });
    // Clears the toast flag and checks the network once for the first display.
    super.setIsShowToast(false);
    showToast();
  }

  /**
   * 检查发现是否有消息
   */
  private void checkDiscovryNewsCount() {
    // Each discovery app has its own count badge, hidden at 0. The tab dot shows if any count is
    // non-zero. For example, counts 0, 2, 0 show only the collection badge and the tab dot.
    int circleCount = AppModule.getInstance().getInvisibleAppNum("app_code_circle");
    int collectionCount = AppModule.getInstance().getInvisibleAppNum("app_code_collection");
    int hodgepodgeCount = AppModule.getInstance().getInvisibleAppNum("app_code_hodgepodge");
    discoveryMsgIcon.setVisibility(circleCount == 0 ? View.GONE : View.VISIBLE);
    discoveryMsgIcon.setText(circleCount + "");
    collectionIcon.setVisibility(collectionCount == 0 ? View.GONE : View.VISIBLE);
    collectionIcon.setText(collectionCount + "");
    hodgepodgeIcon.setVisibility(hodgepodgeCount == 0 ? View.GONE : View.VISIBLE);
    hodgepodgeIcon.setText(hodgepodgeCount + "");
    if (circleCount == 0 && collectionCount == 0 && hodgepodgeCount == 0) {
      discoveryTabMsgIcon.setVisibility(View.GONE);
    }
    else {
      discoveryTabMsgIcon.setVisibility(View.VISIBLE);
    }

  }

  /**
   * 检查是否有工作台消息
   */
  private void checkWorkSpaceNewsCount() {
    // Any non-zero app news count shows the workbench dot. No number is displayed.
    int count = AppModule.getInstance().getAppNewsCount();
    if (count != 0) {
      app_msg_num.setVisibility(View.VISIBLE);
    }
    else {
      app_msg_num.setVisibility(View.GONE);
    }
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    // Runs each time the window regains focus, for example on returning from another screen. The
    // app Was reports as current is loaded again, a load-finished broadcast is sent, the chat list
    // redraws, desk news is fetched and device statistics are written.
    if (hasFocus) {
      String currAppID = Was.getInstance().getCurrAppID();
      if (currAppID != null) {
        Was.getInstance().loadApp(currAppID);
      }
      Intent intent = new Intent();
      intent.setAction("eweixin.portal_ui_load_finished");
      sendBroadcast(intent);
      adapter.notifyDataSetChanged();
      // 拉取桌面应用新消息
      com.lorretec.eweixin.portal.user.UserModule.getInstance().refreshDesk();
      // 发送统计数据
      StatsManager.writeDeviceInfo();
    }
  }

  @Override
  protected void onDestroy() {
    // Undoes the setup from onCreate: the three receivers are unregistered, the tile caches are
    // emptied and the app observer is removed.
    super.onDestroy();
    if (userStateReceiver != null) {
      unregisterReceiver(userStateReceiver);
    }
    if (chatChageReceiver != null) {
      unregisterReceiver(chatChageReceiver);
    }
    if (mShowNewContacts != null) {
      unregisterReceiver(mShowNewContacts);
    }

    clearCache();
    AppModule.getInstance().removeAppObserver(this);

    mWindowManager.removeView(mDialogText);
  }

  /*
   * 清理缓存
   */
  private void clearCache() {
    // Also drops the pages array; initAppView allocates a new one sized to the current app count.
    appViewCacheMap.clear();
    appViewList.clear();
    pages = null;
  }

  /**
   * Builds the chat tab: the session list fed by ChatModule, the network banner, and the click and
   * long-click handlers.
   */
  private View initChatView() {
    View chatView = getLayoutInflater().inflate(R.layout.activity_chat, null);

    chatList = (ListView) chatView.findViewById(R.id.listview);
    List<ChatSession> sessions = ChatModule.getInstance().getChatSessions();
    adapter = new ChatAdapter(this, sessions);
    chatList.setAdapter(adapter);
    networkNotify = chatView.findViewById(R.id.net_work_notify);// 区分开：网络不给力还是收取中....

    // userState is still null when the activity is first created, so the banner starts visible
    // until a user or connection state says otherwise.
    if (userState == User.UserState.OFFLINE_LOGIN || userState == null) {
      networkNotify.setVisibility(View.VISIBLE);
    }
    else {
      networkNotify.setVisibility(View.GONE);
    }

    notifyWords = (TextView) chatView.findViewById(R.id.contactor_item_name);
    notifyIcon = (ImageView) chatView.findViewById(R.id.contactor_item_icon);
    // Connecting hides the icon, unconnected shows it with the no-network text, and any other
    // state hides the banner. This matches the CMD_STATE_CHANGE branch of handler.
    if (CommunicatorManager.getInstance().getCmdConnectState() == CommunicatorManagerInterface.ConnState.CONNECTING) {
      notifyIcon.setVisibility(View.GONE);
      notifyWords.setText("网络连接中...");
    }
    else if (CommunicatorManager.getInstance().getCmdConnectState() == CommunicatorManagerInterface.ConnState.UN_CONNECT) {
      notifyIcon.setVisibility(View.VISIBLE);
      notifyWords.setText("网络连接不可用");
    }
    else {
      networkNotify.setVisibility(View.GONE);
    }

    chatList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The session comes from the adapter's own list, so the position matches the row on
        // screen.
        final ChatSession session = adapter.getSession().get(position);
        final Intent intent = new Intent();

        if (session.ptype == ChatModule.PTYPE_P2P) {
          intent.setClass(EWeixinMainActivity.this, EWeixinChatSessionActivity.class);
          intent.putExtra("SESSIONID", session.sessionID);
        }
        else if (session.ptype == ChatModule.PTYPE_PUBLIC) {
          PublicSrv serv = PublicServerModule.getInstance().getPublicSrv(session.sessionID);
          intent.setClass(EWeixinMainActivity.this, ChatPublicServActivity.class);
          intent.putExtra("SID", serv.sid);
          intent.putExtra("NAME", serv.name);
          intent.putExtra("DESCS", serv.descs);
          intent.putExtra("ICONPATH", serv.iconPath);
        }
        else if (session.ptype == ChatModule.PTYPE_GROUP) {
          intent.setClass(EWeixinMainActivity.this, GroupChatActivity.class);
          intent.putExtra("SESSIONID", session.sessionID);
        }
        else if (session.ptype == 4) {
          FeaturePlugin plugin = FeaturePluginManager.getInstance().getFeaturePlugin(session.pid);
          FeaturePluginManager.getInstance().startFeaturePluginMainView(EWeixinMainActivity.this,
              plugin);
          return;
        }
        intent.putExtra("PTYPE", session.ptype);
        startActivity(intent);

        // 延迟1秒后清零未读数
        handler.postDelayed(new Runnable() {

          @Override
          public void run() {
            ChatModule.getInstance().setSessionUnreadCount(session.sessionID, 0);
          }
        }, 1000);
      }
    });

    chatList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

      @Override
      public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // The menu title depends on ptype: the contact's display name, the public service name, a
        // fixed group label or the plugin's display name. Priority 0 means the session is not
        // pinned, so the second entry offers pinning; any other priority offers unpinning.
        CenterMenu cMenu = new CenterMenu(EWeixinMainActivity.this);
        final ChatSession session = adapter.getSession().get(position);
        if (session.ptype == ChatModule.PTYPE_P2P) {
          ContactorInfo cInfo = ContactorDeptModule.getInstance().getContactorDetail(
              session.sessionID);
          cMenu.setTitle(cInfo == null ? "" : cInfo.displayName);
        }
        else if (session.ptype == ChatModule.PTYPE_PUBLIC) {
          PublicSrv serv = PublicServerModule.getInstance().getPublicSrv(session.sessionID);
          cMenu.setTitle(serv.name);
        }
        else if (session.ptype == ChatModule.PTYPE_GROUP) {
          cMenu.setTitle("群组");
        }
        else if (session.ptype == 4) {
          // 特色插件
          FeaturePlugin plugin = FeaturePluginManager.getInstance().getFeaturePlugin(session.pid);
          cMenu.setTitle(plugin.displayName);
        }
        if (session.priority == 0) {
          cMenu.generateMenu(new String[] { "删除该聊天", "会话置顶" });
        }
        else {
          cMenu.generateMenu(new String[] { "删除该聊天", "取消置顶" });
        }

        cMenu.setOnItemClickListener(new CenterMenu.OnItemClickListener() {

          @Override
          public void onItemClick(int pos) {
            // Entry 0 deletes the session by pid and ptype. Entry 1 toggles the pin and then
            // redraws the list at once from ChatModule.
            if (pos == 0) {
              ChatModule.getInstance().deleteChatSession(session.pid, session.ptype);
            }
            else if (pos == 1) {
              if (session.priority == 0) {
                ChatModule.getInstance().updateSessionPriority(session.pid);
              }
              else {
                ChatModule.getInstance().cancelSessionPriority(session.pid);
              }
              // refresh the session list
              List<ChatSession> sessions = ChatModule.getInstance().getChatSessions();
              adapter.refreshList(sessions);
              LinearLayout parent = (LinearLayout) chatList.getParent();
              parent.postInvalidate();
            }
          }
        });

        return true;
      }
    });

    return chatView;
  }

  /**
   * Builds the contacts tab: a search box with a shade layer, the frequent-contact list with a
   * letter side bar, and a floating overlay that shows a letter.
   */
  private void initContactView() {
    contactsLayout = (LinearLayout) View.inflate(this, R.layout.contacts_layout, null);
    contactorListView = (ListView) contactsLayout.findViewById(R.id.contactor_list);
    shadowLayer = (LinearLayout) contactsLayout.findViewById(R.id.shadowLayer);
    searchText = (EditText) contactsLayout.findViewById(R.id.edit_text);
    cancalSearchButton = (Button) contactsLayout.findViewById(R.id.button_cancel);
    cancalSearchButton.setVisibility(View.GONE);
    footer = (LinearLayout) contactsLayout.findViewById(R.id.footer);
    TextView emptyHint = (TextView) footer.findViewById(R.id.empty_hint);
    // Span offsets count characters. The first 19 (the first line, the newline and the start of
    // the second line) are grey, the four characters from 19 to 23 are drawn as the star image,
    // and 23 to 27 are grey again. Any change to the text means recounting these offsets.
    SpannableString msp = new SpannableString("没有常用联系人\n你可以到联系人界面点击/bot进行添加");
    msp.setSpan(new ForegroundColorSpan(Color.parseColor("#545454")), 0, 19,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    // 设置指定位置图片
    Drawable drawable = getResources().getDrawable(R.drawable.fuck_star);
    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    msp.setSpan(new ImageSpan(drawable), 19, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    msp.setSpan(new ForegroundColorSpan(Color.parseColor("#545454")), 23, 27,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    emptyHint.setText(msp);
    noResultText = (TextView) contactsLayout.findViewById(R.id.no_result);

    cancalSearchButton.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        // Cancelling search records a statistic and clears the text. It restores the frequent
        // list, its click listener, the side bar and the footer rule, then hides the keyboard and
        // drops focus.
        ActionStats actionStats = new ActionStats(ActionStats.SceneType.CONTACT,
            ActionStats.SceneAction.SEARCH, "", "");
        StatsManager.writeActionStats(actionStats);
        searchText.setText("");
        contactorListView.setAdapter(contactorAdaptor);

        contactorListView.setOnItemClickListener(null);
        contactorListView.setOnItemClickListener(itemClickListener);

        sideBar.setVisibility(View.VISIBLE);
        contactorAdaptor.checkNoResult();
        noResultText.setVisibility(View.GONE);
        shadowLayer.setVisibility(View.GONE);

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
            InputMethodManager.HIDE_NOT_ALWAYS);
        searchText.clearFocus();
      }
    });

    sideBar = (SideBar) contactsLayout.findViewById(R.id.sideBar);
    searchText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        // While the search box has focus, the title and bottom bars are hidden so the list gets
        // the full screen. Losing focus restores them.
        if (hasFocus) { // 获取焦点
          shadowLayer.setVisibility(View.VISIBLE);
          cancalSearchButton.setVisibility(View.VISIBLE);
          titleBar.setVisibility(View.GONE);
          bottomLayout.setVisibility(View.GONE);
        }
        else { // 失去焦点
          shadowLayer.setVisibility(View.GONE);
          cancalSearchButton.setVisibility(View.GONE);
          titleBar.setVisibility(View.VISIBLE);
          bottomLayout.setVisibility(View.VISIBLE);
        }
      }
    });

    searchText.addTextChangedListener(new TextWatcher() {

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text puts the frequent list back with both listeners and keeps the shade up. Any
        // other text runs searchContactor and reuses one SearchResultAdaptor. It also hides the
        // footer, side bar and shade, and removes the long-click listener, because search rows
        // have no menu.
        String str = s.toString();
        if ("".equals(str)) {
          contactorListView.setAdapter(contactorAdaptor);
          contactorListView.setOnItemClickListener(null);
          contactorListView.setOnItemClickListener(itemClickListener);
          contactorListView.setOnItemLongClickListener(itemLongClickListener);
          shadowLayer.setVisibility(View.VISIBLE);
          sideBar.setVisibility(View.VISIBLE);
          contactorAdaptor.checkNoResult();
        }
        else {
          List<ContactorInfo> infoList = ContactorDeptModule.getInstance().searchContactor(str);
          if (searchAdaptor == null) {
            searchAdaptor = new SearchResultAdaptor(infoList);
          }
          else {
            searchAdaptor.setData(infoList);
          }
          footer.setVisibility(View.GONE);// 隐藏空列表提示
          contactorListView.setAdapter(searchAdaptor);
          contactorListView.setOnItemClickListener(null);
          contactorListView.setOnItemLongClickListener(null);
          contactorListView.setOnItemClickListener(searchItemClickListener);
          shadowLayer.setVisibility(View.GONE);
          sideBar.setVisibility(View.GONE);

          // The no-result label shows only when the search finds nothing.
          if (infoList.size() == 0) {
            noResultText.setVisibility(View.VISIBLE);
          }
          else {
            noResultText.setVisibility(View.GONE);
          }
        }

      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });

    // Tapping the shade ends the search: it hides the shade and the keyboard and clears focus,
    // which restores the bars through the focus listener.
    shadowLayer.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        shadowLayer.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
            InputMethodManager.HIDE_NOT_ALWAYS);
        searchText.clearFocus();
      }
    });

    mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    Display display = mWindowManager.getDefaultDisplay();
    screenWidth = display.getWidth();
    mDialogText = (TextView) View.inflate(this, R.layout.list_position, null);
    mDialogText.setVisibility(View.INVISIBLE);

    // The letter overlay is a separate application window that cannot take focus or touches, so it
    // floats over the list without blocking it. An already attached view is removed first, because
    // adding the same view twice throws.
    final WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
        WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);

    if (mDialogText.getParent() != null) {
      mWindowManager.removeViewImmediate(mDialogText);
    }
    mWindowManager.addView(mDialogText, lp);
    // The side bar is given both the overlay and the list view it works with.
    sideBar.setTextView(mDialogText);
    sideBar.setListView(contactorListView);
    initContactorList();
  }

  private void initContactorList() {

    // Positions 0, 1 and 2 are the fixed entries added by getSortedFequentContactors: the
    // enterprise directory, groups and public services. Any later position is a frequent contact,
    // whose detail screen is opened by cid.
    itemClickListener = new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (position == 0) {
          Intent intent = new Intent(EWeixinMainActivity.this, ShowDeptContactorActivity.class);
          startActivity(intent);
        }
        else if (position == 1) {
          // 群组列表
          Intent intent = new Intent();
          intent.setClass(EWeixinMainActivity.this.context, AllGroupsActivity.class);
          EWeixinMainActivity.this.context.startActivity(intent);
        }
        else if (position == 2) {
          // 公众号列表
          Intent intent = new Intent(EWeixinMainActivity.this, ShowPublicServActivity.class);
          startActivity(intent);
        }
        else {
          ContactorInfo info = (ContactorInfo) contactorAdaptor.getItem(position);
          Intent intent = new Intent(EWeixinMainActivity.this, ShowContactorDetailActivity.class);
          intent.putExtra("cid", info.cid);
          startActivity(intent);
        }
      }
    };

    itemLongClickListener = new AdapterView.OnItemLongClickListener() {

      @Override
      public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // The fixed entries have no menu. Returning false leaves the long press unconsumed.
        if (position < 3) {
          return false;
        }
        final ContactorInfo info = (ContactorInfo) contactorAdaptor.getItem(position);
        final CenterMenu cMenu = new CenterMenu(EWeixinMainActivity.this);
        cMenu.setTitle(info.displayName);
        cMenu.generateMenu(new String[] { "删移常用联系人" });
        cMenu.setOnItemClickListener(new CenterMenu.OnItemClickListener() {

          @Override
          public void onItemClick(int pos) {
            if (pos == 0) {
              // removeFequentContactor is called directly inside this click. Its return code is
              // posted as REMOVE_FEQUENT_CONTACTOR, so handler closes the dialog and shows the
              // result.
              WaittingDialog.initWaittingDialog(context, "请稍候..");
              int retCode = ContactorDeptModule.getInstance().removeFequentContactor(info.cid);
              Message msg = handler.obtainMessage();
              msg.what = REMOVE_FEQUENT_CONTACTOR;
              msg.arg1 = retCode;
              handler.sendMessage(msg);
            }
          }
        });
        return true;
      }
    };

    searchItemClickListener = new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clearing the search text fires the watcher's empty branch, which swaps the frequent
        // adapter and listeners back in. The list is reset this way before the detail screen
        // opens.
        ContactorInfo cInfo = (ContactorInfo) searchAdaptor.getItem(position);
        contactorListView.setAdapter(searchAdaptor);
        contactorListView.setOnItemClickListener(null);
        contactorListView.setOnItemClickListener(itemClickListener);

        ArrayList<String> list = new ArrayList<String>();
        list.add(cInfo.cid);

        searchText.setText("");
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
            InputMethodManager.HIDE_NOT_ALWAYS);
        searchText.clearFocus();
        shadowLayer.setVisibility(View.GONE);
        sideBar.setVisibility(View.VISIBLE);

        Intent intent = new Intent(EWeixinMainActivity.this, ShowContactorDetailActivity.class);
        intent.putExtra("cid", cInfo.cid);
        startActivity(intent);
      }
    };
    // The footer hint shows while there are no frequent contacts, meaning the list holds only the
    // three fixed rows.
    List<ContactorInfo> infoList = getSortedFequentContactors();
    contactorAdaptor = new FequentContactorAdaptor(infoList);
    contactorListView.setAdapter(contactorAdaptor);
    contactorListView.setOnItemClickListener(itemClickListener);
    contactorListView.setOnItemLongClickListener(itemLongClickListener);

    if (infoList.size() > 3) { // 把空列表提示去掉
      footer.setVisibility(View.GONE);
    }
    else {
      footer.setVisibility(View.VISIBLE);
    }
  }

  /**
   * 获取常用联系人
   */
  private List<ContactorInfo> getSortedFequentContactors() {
    // Upper-cases each first letter in place on the returned objects. A to Z (char codes 65 to 90)
    // are kept, and anything else becomes #; contacts with a null first letter are left out.
    // Letter entries are sorted by letter only, and # entries follow in their original order. For
    // example, first letters b, 3, a give A, B, # after the fixed rows.
    List<ContactorInfo> cList = ContactorDeptModule.getInstance().getFequentContactors();
    List<ContactorInfo> sortedInfo = new ArrayList<ContactorInfo>();
    List<ContactorInfo> firstIsLetter = new ArrayList<ContactorInfo>();
    List<ContactorInfo> firstIsNotLetter = new ArrayList<ContactorInfo>();
    for (ContactorInfo c : cList) {
      if (c.firstLetter != null) {
        c.firstLetter = c.firstLetter.toUpperCase();
        char f = c.firstLetter.charAt(0);
        if (f >= 65 && f <= 90) {
          firstIsLetter.add(c);
        }
        else {
          c.firstLetter = "#";
          firstIsNotLetter.add(c);
        }
      }
    }
    Collections.sort(firstIsLetter, new Comparator<ContactorInfo>() {

      @Override
      public int compare(ContactorInfo lhs, ContactorInfo rhs) {
        return lhs.firstLetter.compareTo(rhs.firstLetter);
      }
    });
    sortedInfo.clear();

    // Three fixed rows with an empty cid always come first. The adapter and the click listeners
    // rely on them being at positions 0 to 2.
    ContactorInfo deptEntry = new ContactorInfo();
    deptEntry.displayName = "企业通讯录";
    deptEntry.cid = "";
    sortedInfo.add(deptEntry);

    ContactorInfo groupEntry = new ContactorInfo();
    groupEntry.displayName = "群组";
    groupEntry.cid = "";
    sortedInfo.add(groupEntry);

    ContactorInfo publicServEntry = new ContactorInfo();
    publicServEntry.displayName = "公众号";
    publicServEntry.cid = "";
    sortedInfo.add(publicServEntry);

    sortedInfo.addAll(firstIsLetter);
    sortedInfo.addAll(firstIsNotLetter);

    return sortedInfo;
  }

  /**
   * Adapter for search results. Rows reuse convertView and show the contact icon, display name,
   * department and title.
   */
  class SearchResultAdaptor extends BaseAdapter {

    List<ContactorInfo> infoList;

    public SearchResultAdaptor(List<ContactorInfo> infoList) {
      this.infoList = infoList;
    }

    /**
     * Replaces the list reference and redraws, so one adapter serves every query.
     */
    public void setData(List<ContactorInfo> infoList) {
      this.infoList = infoList;
      notifyDataSetChanged();
    }

    @Override
    public int getCount() {
      return infoList.size();
    }

    @Override
    public Object getItem(int position) {
      return infoList.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
        convertView = View.inflate(EWeixinMainActivity.this, R.layout.search_item_layout, null);
      }
      ContactorInfo cInfo = infoList.get(position);

      ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
      TextView displayName = (TextView) convertView.findViewById(R.id.displayName);
      TextView dept = (TextView) convertView.findViewById(R.id.dept);
      TextView title = (TextView) convertView.findViewById(R.id.title);

      icon.setBackgroundDrawable(new BitmapDrawable(ContactorDeptModule.getInstance()
          .getContactorIcon(cInfo.cid)));

      displayName.setText(cInfo.displayName);
      dept.setText(cInfo.dept);
      title.setText(cInfo.title);

      return convertView;
    }
  }

  /**
   * 常用联系人适配器
   */
  class FequentContactorAdaptor extends BaseAdapter implements SectionIndexer {

    /**
     * Holds the three fixed rows followed by the frequent contacts, as built by
     * getSortedFequentContactors.
     */
    List<ContactorInfo> infoList;

    public FequentContactorAdaptor(List<ContactorInfo> infoList) {
      this.infoList = infoList;
    }

    public void setDatas(List<ContactorInfo> infoList) {
      this.infoList = infoList;
      notifyDataSetChanged();
    }

    /**
     * Same rule as initContactorList: the footer shows when only the three fixed rows exist.
     */
    public void checkNoResult() {
      if (infoList.size() > 3) { // 把空列表提示去掉
        footer.setVisibility(View.GONE);
      }
      else {
        footer.setVisibility(View.VISIBLE);
      }
    }

    /**
     * 刷新好友头像
     */
    public void refreshContactorIcon() {
      // Icons are loaded in getView, so a plain redraw picks up changed icons.
      notifyDataSetChanged();
    }

    @Override
    public int getCount() {
      return infoList.size();
    }

    @Override
    public Object getItem(int position) {
      return infoList.get(position);
    }

    @Override
    public long getItemId(int position) {

      return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      ContactorInfo cInfo = infoList.get(position);
      if (convertView == null) {
        convertView = View.inflate(EWeixinMainActivity.this, R.layout.dept_item_layout, null);
      }
      ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
      TextView displayName = (TextView) convertView.findViewById(R.id.displayName);
      TextView title = (TextView) convertView.findViewById(R.id.title);
      ImageView array = (ImageView) convertView.findViewById(R.id.array);

      CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);

      icon.setBackgroundDrawable(new BitmapDrawable(ContactorDeptModule.getInstance()
          .getContactorIcon(cInfo.cid)));
      displayName.setText(cInfo.displayName);
      title.setText("");
      LinearLayout titleLine = (LinearLayout) convertView.findViewById(R.id.index_line);
      TextView indexName = (TextView) convertView.findViewById(R.id.index_name);
      indexName.setText(cInfo.firstLetter);

      LinearLayout catalogLine = (LinearLayout) convertView.findViewById(R.id.catalog_line);
      TextView catalogName = (TextView) convertView.findViewById(R.id.catalog_name);
      catalogName.setText("");

      array.setVisibility(View.VISIBLE);
      checkBox.setVisibility(View.GONE);
      // Rows 0 to 2 get their own icons and no headers. Row 3 is the first contact and shows both
      // the catalog header and its letter header. Later rows show the letter header only when
      // their letter differs from the row above; for example, A, A, B shows headers at the first A
      // and at B.
      if (position == 0 || position == 1 || position == 2) {
        titleLine.setVisibility(View.GONE);
        catalogLine.setVisibility(View.GONE);
        switch (position) {
        case 0:
          icon.setBackgroundResource(R.drawable.dept_contactor_icon);
          break;
        case 1:
          icon.setBackgroundResource(R.drawable.group_icon);
          break;
        case 2:
          icon.setBackgroundResource(R.drawable.public_serv_icon);
          break;
        }
      }
      else if (position == 3) {
        titleLine.setVisibility(View.VISIBLE);
        catalogLine.setVisibility(View.VISIBLE);
        catalogName.setText("常用联系人");
      }
      else {
        catalogLine.setVisibility(View.GONE);
        ContactorInfo lastInfo = infoList.get(position - 1);
        String lastFirstLetter = lastInfo.firstLetter;
        if (cInfo.firstLetter.equalsIgnoreCase(lastFirstLetter)) {
          titleLine.setVisibility(View.GONE);
        }
        else {
          titleLine.setVisibility(View.VISIBLE);
        }
      }

      return convertView;
    }

    @Override
    public Object[] getSections() {
      return null;
    }

    /**
     * Returns the first row whose upper-cased first letter equals section as a char; for example,
     * section 'C' finds the first C contact. Fixed rows have no letter and are skipped, and -1
     * means no row matched.
     */
    @Override
    public int getPositionForSection(int section) {
      for (int i = 0; i < infoList.size(); i++) {
        ContactorInfo info = infoList.get(i);
        String l = info.firstLetter;
        if (!TextUtils.isEmpty(l)) {
          char firstChar = l.toUpperCase(Locale.getDefault()).charAt(0);
          if (firstChar == section) {
            return i;
          }
        }
      }
      return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
      return 1;
    }
  }

  /**
   * Plain holder that pairs a text with a bitmap.
   */
  public class NewMsgContent {

    public NewMsgContent() {

    }

    public String text;
    public Bitmap bm;

    public String getText() {
      return text;
    }

    public void setText(String text) {
      this.text = text;
    }

    public Bitmap getBm() {
      return bm;
    }

    public void setBm(Bitmap bm) {
      this.bm = bm;
    }

  }

  /**
   * ios7样式工作台
   */
  private void initAppView() {
    // Rebuilds the workbench from scratch: a profile area with the wallpaper on top, a
    // page-indicator strip, and a paged grid of app tiles.
    if (appScrollLayout != null) {
      appScrollLayout.removeAllViews();
      appScrollLayout = null;
    }
    appScrollLayout = new LinearLayout(context);
    LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(-1, -1);
    appScrollLayout.setLayoutParams(mainParams);
    appScrollLayout.setOrientation(LinearLayout.VERTICAL);
    appScrollLayout.setBackgroundColor(Color.parseColor("#e8e8e8"));

    // 详情布局
    personDetailLine = new LinearLayout(context);
    personDetailLine.setOrientation(LinearLayout.VERTICAL);
    // Uses the saved wallpaper if it decodes, otherwise the default drawable. Clicking the area
    // opens the action sheet to replace it.
    Bitmap bitmap = BitmapFactory.decodeFile(wallPaperFile);
    if (bitmap != null) {
      personDetailLine.setBackgroundDrawable(new BitmapDrawable(bitmap));
    }
    else {
      personDetailLine.setBackgroundResource(R.drawable.contactor_wall_paper);
    }
    LinearLayout.LayoutParams detailParams = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, 0);
    // Weights split the vertical space. The profile area has weight 1 and the pager 1.5 beside the
    // fixed 6 dp indicator, so the profile area gets two fifths of the remaining height and the
    // pager three fifths.
    detailParams.weight = 1;

    personDetailLine.setLayoutParams(detailParams);
    appScrollLayout.addView(personDetailLine);
    personDetailLine.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        actionSheet.show();
      }
    });

    // An empty weighted spacer above the card pushes the card into the lower half of the profile
    // area.
    TextView spacer = new TextView(context);
    LinearLayout.LayoutParams weightOneParams = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, 0);
    weightOneParams.weight = 1;
    spacer.setLayoutParams(weightOneParams);

    ContactorInfo info = ContactorDeptModule.getInstance().getContactorDetail(
        UserManager.getInstance().getCurrUserID());

    LinearLayout personCard = (LinearLayout) View.inflate(context, R.layout.person_detial_item, null);
    personIcon = (ImageView) personCard.findViewById(R.id.person_icon);
    personIcon.setBackgroundDrawable(new BitmapDrawable(ContactorDeptModule.getInstance()
        .getContactorIcon(UserManager.getInstance().getCurrUserID())));
    // Tapping the avatar opens PersonDetailActivity; tapping elsewhere on the card opens
    // PersonalActivty.
    personIcon.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        Intent intent = new Intent(EWeixinMainActivity.this, PersonDetailActivity.class);
        startActivity(intent);
      }
    });

    displayNameTextView = (TextView) personCard.findViewById(R.id.displayName);
    titleTextView = (TextView) personCard.findViewById(R.id.title);
    displayNameTextView.setText(info != null ? info.displayName : "");
    titleTextView.setText(info != null ? info.title : "");
    // 点击名片（头像以外）进入个人信息
    personCard.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        startActivity(new Intent(EWeixinMainActivity.this, PersonalActivty.class));
      }
    });

    personCard.setLayoutParams(weightOneParams);
    personDetailLine.addView(spacer);
    personDetailLine.addView(personCard);

    pageScrolView = new PageScrolView(this);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, 0);
    params.weight = 1.5f;
    pageScrolView.setLayoutParams(params);
    // 构造所有app界面数据
    List<App> appList = AppModule.getInstance().getUserApps();
    for (App appInfo : appList) {
      // Each tile is given handler, the handler that processes download and refresh messages keyed
      // by app id.
      AppIconAndTitle appView = new AppIconAndTitle(this, null, appInfo, APP_ICON_VIEW_SIZE);
      appView.setHandler(handler);
      appViewCacheMap.put(appInfo.getAppId(), appView);
      appViewList.add(appView);
      // 判断可否接着下载
      if (appInfo.getAppStatus() == App.AppStatus.NOT_INSTALL
          || appInfo.getAppStatus() == App.AppStatus.NEW_VERSION) {
        // For apps that are not installed or have a new version: with appForceUpdate on and the
        // device on WIFI, the tile is disabled. In every such case, reCoverTransferCallBack is
        // called with NetType.WIFI.
        boolean updateFlag = Config.getInstance().getMoudle("Engine")
            .getBooleanItem("appForceUpdate", false);
        if (updateFlag
            && NetworkUtil.getCurrentNetType(this) == TransferManagerInterface.NetType.WIFI) {
          appView.setEnabled(false);
        }
        TransferManagerInterface.NetType netType = TransferManagerInterface.NetType.WIFI;
        appViewCacheMap.get(appInfo.getAppId()).reCoverTransferCallBack(netType);
      }
    }

    // 添加特殊组件
    App appInfo = new App();
    // A synthetic add tile with app id special, status NORMAL and type 1 is always appended after
    // the user's apps, and it counts toward the pages.
    appInfo.setAppId("special");
    appInfo.setAppName("添加");
    appInfo.setAppStatus(App.AppStatus.NORMAL);
    appInfo.setType(1);
    AppIconAndTitle appView = new AppIconAndTitle(this, null, appInfo, APP_ICON_VIEW_SIZE);
    appView.setHandler(handler);
    appViewCacheMap.put(appInfo.getAppId(), appView);
    appViewList.add(appView);

    // 应用数量
    int appCount = appList.size() + 1;
    // 屏幕数
    int appPageCount = appCount / (ROW_COUNT * COL_COUNT);
    // The page count is the tile count divided by eight, rounded up. For example, 9 user apps plus
    // the add tile make 10; 10 / 8 is 1 with remainder 2, giving two pages. Exactly 8 tiles give
    // one page.
    if (appCount % (ROW_COUNT * COL_COUNT) != 0) {
      appPageCount++;
    }

    // The indicator has one equal-width cell per page, with the first coloured orange. It is
    // hidden when everything fits on one page.
    layout = new LinearLayout(this);
    layout.setOrientation(LinearLayout.HORIZONTAL);
    LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(0, -1);
    pp.weight = 1;
    for (int i = 0; i < appPageCount; i++) {
      ImageView imageView = new ImageView(this);
      imageView.setLayoutParams(pp);
      layout.addView(imageView);
      if (i == 0) {
        imageView.setBackgroundColor(Color.parseColor("#ff6600"));
      }
    }
    // 只有一个屏幕时,页面指示条隐藏
    layout.setVisibility(appPageCount == 1 ? View.GONE : View.VISIBLE);
    appScrollLayout.addView(layout, -1, AndroidUtil.dip2px(this, MIDDLE_PADDING));
    pages = new AppPageView[appPageCount];
    lastIndex = 0;

    int appWidth = 0;
    int appHeight = 0;
    if (appCount > 0) {
      // Every page sizes its cells from the first tile's width and height.
      appWidth = appViewList.get(0).getViewWidth();
      appHeight = appViewList.get(0).getViewHeight();
    }

    for (int i = 0; i < appPageCount; i++) {
      pages[i] = new AppPageView(this, null);
      pages[i].setSize(ROW_COUNT, COL_COUNT);
      pages[i].setAppViewSize(appWidth, appHeight);
    }

    // Tiles fill pages in order, and the page index advances once a page holds eight. Because the
    // page count was rounded up, the last tile always lands inside the array.
    for (int i = 0, page = 0; i < appViewList.size(); i++) {
      AppIconAndTitle child = appViewList.get(i);
      pages[page].addView(child);

      if (pages[page].getChildCount() == ROW_COUNT * COL_COUNT) {
        page++;
      }
    }

    for (int i = 0; i < appPageCount; i++) {
      pageScrolView.addView(pages[i]);
    }

    pageScrolView.setOnflingListenr(new OnflingListenr() {

      @Override
      public void onFling(final int current) {
        // The current cell slides by the page difference measured in its own widths; for example,
        // going from page 0 to 2 moves it two cell widths right over 200 ms. When the animation
        // ends, the old cell is cleared, the target cell coloured and lastIndex updated.
        int toXValue = current - lastIndex;
        final ImageView imageView = (ImageView) layout.getChildAt(lastIndex);

        TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
            0, TranslateAnimation.RELATIVE_TO_SELF, toXValue, TranslateAnimation.RELATIVE_TO_SELF,
            0, TranslateAnimation.RELATIVE_TO_SELF, 0);
        animation.setDuration(200);
        animation.setAnimationListener(new Animation.AnimationListener() {

          @Override
          public void onAnimationStart(Animation animation) {

          }

          @Override
          public void onAnimationRepeat(Animation animation) {

          }

          @Override
          public void onAnimationEnd(Animation animation) {
            ImageView currentItem = (ImageView) layout.getChildAt(current);
            imageView.setBackgroundColor(0);
            currentItem.setBackgroundColor(Color.parseColor("#ff6600"));
            lastIndex = current;
          }
        });
        imageView.startAnimation(animation);
      }
    });

    appScrollLayout.addView(pageScrolView);
  }

  /**
   * 添加 插件app到页面
   */
  @Override
  public void notifyAppsChange() {
    // Only posts REFRESH_DESK, so the rebuild runs on handler's looper whichever thread AppModule
    // calls from.
    handler.sendEmptyMessage(REFRESH_DESK);
  }

  /**
   * 更新app组件
   */
  @Override
  public void notifyAppChange(String appId) {
    System.out.println("notify App change" + appId);
    // Posts the id as REFRESH_APP, for the same reason as notifyAppsChange.
    Message msg = Message.obtain();
    msg.what = REFRESH_APP;
    msg.obj = appId;
    handler.sendMessage(msg);
  }

  /**
   * Empties nested view groups depth first, then removes the root's own children.
   */
  private void removeAllSubViews(ViewGroup rootView) {
    Log.debug(TAG, "removeAllSubViews(" + rootView + ")");
    for (int i = 0; i < rootView.getChildCount(); i++) {
      View child = rootView.getChildAt(i);
      if (child instanceof ViewGroup) {
        removeAllSubViews((ViewGroup) child);
      }
    }
    rootView.removeAllViews();
  }

  class UserStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

      // ONLINE_LOGIN and OFFLINE_LOGIN go to handler. NO_USER goes to innerHandler together with
      // the state change reason from the intent, and there only a password error logs out.
      if (intent.getAction().equals("evteRel.userStateChange")) {
        User.UserState state = (User.UserState) intent
            .getSerializableExtra("evteRel.userState");
        userState = UserManager.getInstance().getUserState();
        Log.error(TAG, "UserState:" + state);

        if (state == User.UserState.ONLINE_LOGIN) {
          // 发送在线登录回调
          Message msg = handler.obtainMessage();
          msg.what = CHANGE_USER_ONLINE;
          msg.obj = state;
          handler.sendMessage(msg);
        }
        else if (state == User.UserState.OFFLINE_LOGIN) {
          // 发送断网回调
          Message msg = handler.obtainMessage();
          msg.what = CHANGE_USER_OFFLINE;
          msg.obj = state;
          handler.sendMessage(msg);
        }
        else if (state == User.UserState.NO_USER) {
          // 离线化，exit，密码错误
          User.StateChangeReason reason = (User.StateChangeReason) intent
              .getSerializableExtra("evteRel.userStateChangeReason");

          Message msg = innerHandler.obtainMessage();
          msg.what = ONLINELOGIN_CALLBACK;
          msg.obj = reason;
          innerHandler.sendMessage(msg);

        }
        // The broadcast state is stored last, and this is the value ChatSessionChangeBC compares
        // against NO_USER.
        userState = state;
      }
      else if (intent.getAction().equals("evteRel.cmdConnStateChange")) {
        // Connection and receiving states are forwarded unchanged as CMD_STATE_CHANGE and
        // RECEIVING_STATE_CHANGE. A missing receiving extra counts as false.
        CommunicatorManagerInterface.ConnState state = (CommunicatorManagerInterface.ConnState) intent
            .getSerializableExtra("evteRel.cmdConnState");
        Message message = handler.obtainMessage();
        message.what = CMD_STATE_CHANGE;
        message.obj = state;
        handler.sendMessage(message);
      }
      else if (intent.getAction().equals("eweixin.receivingMsgStateChange")) {
        boolean receivingState = intent.getBooleanExtra("eweixin.receivingMsgState", false);
        Log.debug(TAG, "receive BC ACTION_RECEIVING_STATE_CHANGE receivingState >> "
            + receivingState);
        Message message = handler.obtainMessage();
        message.what = RECEIVING_STATE_CHANGE;
        message.obj = receivingState;
        handler.sendMessage(message);
      }
    }
  }

  /**
   * Builds the path of a contact's icon file, one PNG per user id under contactorIcon in
   * Constants.APPDATADIR, and calls checkAndCreateDirs on the folder first.
   */
  private String getIconPath(String userId) {
    String parentPath = Constants.APPDATADIR + "contactorIcon/";
    FileUtil.checkAndCreateDirs(parentPath);
    return parentPath + userId + ".png";
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only RESULT_OK results are handled. The QR branches that reject a code or handle a URL
    // return early, before the superclass call at the bottom.
    if (resultCode == RESULT_OK && requestCode == REQUEST_QR) {
      String code = data.getStringExtra("code");
      Log.info(TAG, "二维码 code >> " + code);
      // A URL opens inside the default predefined app when one is set. Otherwise it opens in
      // LoadPublicServURLActivity with an empty name.
      if (FaceModule.isUrl(code)) {
        code = FaceModule.fitWWW(code);

        String defaultAppID = PreDefineApp.getDefaultAppID();
        if (null != defaultAppID && !defaultAppID.equals("")) {
          Was.getInstance().loadAppUrl(defaultAppID, code);
        }
        else {
          Intent intent = new Intent();
          intent.setClass(context, LoadPublicServURLActivity.class);
          intent.putExtra("NAME", "");
          intent.putExtra("URL", code);
          context.startActivity(intent);
        }
        return;
      }

      // 二维码内容可能以0xfeff开头，需要跳过该字符
      char[] cs = code.toCharArray();
      for (char ch : cs) {
        Log.debug(TAG, "----------");
        Log.debug(TAG, (int) ch + "");
        Log.debug(TAG, ch + "");
      }

      // Other codes are a two-character type followed by an id, optionally after a leading U+FEFF
      // byte order mark (65279). For example, 10abc gives type 10 and id abc, with or without the
      // mark. A mark plus one character fails the length check of 3 and is rejected as an unknown
      // type. Type 10 opens a contact and type 11 a public service; anything else, or a code
      // shorter than 2, shows the invalid-scan alert.
      if (code != null && !code.equals("") && code.length() >= 2) {
        String type;
        String id;
        if (code.charAt(0) == 65279 && code.length() >= 3) {
          type = code.substring(1, 3);
          id = code.substring(3);
        }
        else {
          type = code.substring(0, 2);
          id = code.substring(2);
        }
        if (type.equals("10")) {
          ContactorInfo info = ContactorDeptModule.getInstance().getContactorDetail(id);
          if (info == null) {
            CustemToast.showToast(context, "联系人不存在");
            return;
          }
          else {
            Intent intent = new Intent(this, ShowContactorDetailActivity.class);
            intent.putExtra("cid", id);
            startActivity(intent);
          }
        }
        else if (type.equals("11")) {
          // A public service known locally opens at once. Otherwise its detail is fetched on a
          // background thread, and SYNC_SINGLE_PUBLIC_SRV_FINISH finishes the job in handler.
          PublicSrv publicSrv = PublicServerModule.getInstance().getPublicSrv(id);
          if (publicSrv == null) {
            final String sid = id;
            WaittingDialog.initWaittingDialog(context, "正在查找公众号,请稍候...");
            new Thread() {
              public void run() {
                int retCode = PublicServerModule.getInstance().getPublicSevDetailFromServer(sid);
                Message msg = handler.obtainMessage();
                msg.what = SYNC_SINGLE_PUBLIC_SRV_FINISH;
                msg.arg1 = retCode;
                msg.obj = sid;
                handler.sendMessage(msg);
              }
            }.start();
          }
          else {
            Intent intent = new Intent(this, FollowPublicServActivity.class);
            intent.putExtra("FOLLOWORNOT", PublicServerModule.getInstance().isMyPublicSrv(id));
            intent.putExtra("NAME", publicSrv.name);
            intent.putExtra("ICONPATH", publicSrv.iconPath);
            intent.putExtra("DESCS", publicSrv.descs);
            intent.putExtra("SID", publicSrv.sid);
            startActivity(intent);
          }

        }
        else {
          Log.info(TAG, "无法被eweixin识别的二维码类型 type >> " + type);

          AlertView alertView = new AlertView(this);
          alertView.setTitleStr("扫描无效");
          alertView.setContentStr("目前扫一扫功能仅供扫描掌中星河名片、公众号二维码");
          alertView.show();
          return;
        }

      }
      else {
        Log.info(TAG, "无法被eweixin识别的二维码 >> " + code);

        AlertView alertView = new AlertView(this);
        alertView.setTitleStr("扫描无效");
        alertView.setContentStr("目前扫一扫功能仅供扫描掌中星河名片、公众号二维码");
        alertView.show();
        return;
      }

    }
    else if (resultCode == RESULT_OK && requestCode == REQUEST_SELECT_PICTURE) {
      // 多数图库不写入EXTRA_OUTPUT，只在返回数据中给出所选图片，先复制到壁纸文件
      Uri picked = data != null ? data.getData() : null;
      // The picked content is copied into the wallpaper file unless the picker returned that
      // file's own Uri. A copy failure is only logged, and whatever the file already holds is
      // used.
      if (picked != null && !picked.equals(Uri.fromFile(new File(wallPaperFile)))) {
        try {
          InputStream in = getContentResolver().openInputStream(picked);
          try {
            FileUtil.saveStream2File(in, wallPaperFile);
          } finally {
            in.close();
          }
        } catch (IOException e) {
          Log.error(TAG, "", e);
        }
      }
      // After rotation the file is decoded and set as the profile background directly; this branch
      // has no separate crop step.
      rotateBitmap(wallPaperFile);
      Bitmap bitmap = BitmapFactory.decodeFile(wallPaperFile);
      personDetailLine.setBackgroundDrawable(new BitmapDrawable(bitmap));
    }
    else if (resultCode == RESULT_OK && requestCode == REQUEST_TAKE_PHOTO) {
      // The camera output is first rotated upright, then cropped back into the same file to the
      // profile area's aspect ratio. REQUEST_CROP_PHOTO then loads the result.
      rotateBitmap(wallPaperFile);
      Uri uri = Uri.fromFile(new File(wallPaperFile));
      // 调用系统裁切功能
      Intent intent = new Intent("com.android.camera.action.CROP");
      intent.setDataAndType(uri, "image/*");
      intent.putExtra("crop", "true");
      intent.putExtra("aspectX", screenWidth);
      intent.putExtra("aspectY", personDetailLine.getHeight());
      intent.putExtra("scale", true);
      intent.putExtra("return-data", false);
      intent.putExtra("output", uri);
      intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
      startActivityForResult(intent, REQUEST_CROP_PHOTO);
    }
    else if (resultCode == RESULT_OK && requestCode == REQUEST_CROP_PHOTO) {
      // The crop wrote back to the wallpaper file, so decoding that file gives the new background.
      Bitmap compressbitmap = BitmapFactory.decodeFile(wallPaperFile);
      personDetailLine.setBackgroundDrawable(new BitmapDrawable(compressbitmap));
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Rewrites the image at paramPath upright. The EXIF orientation maps to 0, 90, 180 or 270
   * degrees; any other value or a read error leaves 0. ChatModule.getScaledBitmap, called with 400
   * and 0, supplies the bytes to decode. The bitmap is rotated by a Matrix, compressed as PNG at
   * quality 100, saved to a timestamped file under DCIM/temp and copied back over paramPath.
   */
  private void rotateBitmap(String paramPath) {
    int rotate = 0;
    try {
      ExifInterface exif = new ExifInterface(paramPath);
      int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
          ExifInterface.ORIENTATION_NORMAL);

      switch (ori) {
      case ExifInterface.ORIENTATION_NORMAL:
        rotate = 0;
        break;
      case ExifInterface.ORIENTATION_ROTATE_90:
        rotate = 90;
        break;
      case ExifInterface.ORIENTATION_ROTATE_180:
        rotate = 180;
        break;
      case ExifInterface.ORIENTATION_ROTATE_270:
        rotate = 270;
        break;
      }
    }
    catch (Exception e) {
      Log.error(TAG, "", e);
    }

    byte[] data = ChatModule.getInstance().getScaledBitmap(paramPath, 400, 0);
    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
    // Nothing is written when the bytes do not decode.
    if (bitmap == null) {
      return;
    }
    Matrix matrix = new Matrix();
    matrix.postRotate(rotate);
    // createBitmap can return the source bitmap itself when nothing changes, so the source is
    // recycled only when a new bitmap was made.
    Bitmap rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
        matrix, true);
    if (bitmap != null) {
      if (bitmap != rotateBitmap) {
        if (!bitmap.isRecycled()) {
          bitmap.recycle();
        }
      }
    }
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    rotateBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
    InputStream isBm = new ByteArrayInputStream(baos.toByteArray());

    // The temp name is the year, month, day, hour, minute and second from a China-locale calendar,
    // with a jpg suffix.
    CharSequence currentDateTime = DateFormat.format("yyyyMMdd_hhmmss",
        Calendar.getInstance(Locale.CHINA));
    String name = currentDateTime + ".jpg";
    // 临时保存的图片路径
    String tempPath = Environment.getExternalStorageDirectory() + "/DCIM/temp/" + name;
    // 建立文件存储目录
    File tempFile = new File(Environment.getExternalStorageDirectory() + "/DCIM/temp/");
    if (!tempFile.exists()) {
      tempFile.mkdirs();
    }
    try {
      FileUtil.saveStream2File(isBm, tempPath);

      File srcFile = new File(paramPath);
      if (!srcFile.exists()) {
        srcFile.delete();
      }
      FileUtil.copyFile(tempPath, paramPath);
    }
    catch (IOException e) {
      e.printStackTrace();
    }
    finally {
      // Both in-memory streams are closed whether or not the save and copy succeeded.
      FileUtil.closeOutputStream(baos);
      FileUtil.closeInputStream(isBm);
    }
  }

  /**
   * Chat tab unread badge, written by showAllUnreadMsgCount.
   */
  private TextView tv_msg_num;

  /**
   * 初始化发现Layout
   */
  private void initDiscovery() {
    // Builds the discovery tab: three rows for the circle, collection and hodgepodge apps, each
    // with a title, icon, description and count badge. URLs and descriptions come from the Engine
    // config with defaults, and the apps are looked up by code.
    discoveryLayout = (LinearLayout) View.inflate(this, R.layout.discovery_tab, null);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    discoveryLayout.setLayoutParams(params);
    circleAppIcon = (ImageView) discoveryLayout.findViewById(R.id.circle_app_icon);
    collectionAppIcon = (ImageView) discoveryLayout.findViewById(R.id.collection_app_icon);
    hodgepodgeAppIcon = (ImageView) discoveryLayout.findViewById(R.id.hodgepodge_app_icon);
    circleDesc = (TextView) discoveryLayout.findViewById(R.id.circle_desc);
    collectionDesc = (TextView) discoveryLayout.findViewById(R.id.collection_desc);
    hodgepodgeDesc = (TextView) discoveryLayout.findViewById(R.id.hodgepodge_desc);
    discoveryMsgIcon = (TextView) discoveryLayout.findViewById(R.id.discovery_num);
    hodgepodgeIcon = (TextView) discoveryLayout.findViewById(R.id.hodgepodge_num);
    collectionIcon = (TextView) discoveryLayout.findViewById(R.id.collection_num);
    circleTitle = (TextView) discoveryLayout.findViewById(R.id.circleTitle);
    hodgepodgeTitle = (TextView) discoveryLayout.findViewById(R.id.hodgepodgeTitle);
    collectionTitle = (TextView) discoveryLayout.findViewById(R.id.collectionTitle);

    // The tab dot lives in the activity layout rather than the inflated discovery layout, so it is
    // found through the activity.
    discoveryTabMsgIcon = (ImageView) findViewById(R.id.discovery_msg_num);

    LinearLayout circleLine = (LinearLayout) discoveryLayout.findViewById(R.id.circle_line);
    LinearLayout collectionLine = (LinearLayout) discoveryLayout.findViewById(R.id.collection_line);
    LinearLayout hodgepodgeLine = (LinearLayout) discoveryLayout.findViewById(R.id.hodgepodge_line);

    ConfigModule module = Config.getInstance().getMoudle("Engine");
    final String circleUrl = module.getStringItem("app.circle.url", "");
    final String collectionUrl = module.getStringItem("app.collection.url", "");
    final String hodgepodgeUrl = module.getStringItem("app.hodgepodge.url", "");
    String descCircle = module.getStringItem("app.circle.desc", "玩转星河小团体");
    String descCollection = module.getStringItem("app.collection.desc", "收藏");
    String descHodgepodge = module.getStringItem("app.hodgepodge.desc", "匿名发帖,畅所欲言");
    circleDesc.setText(descCircle);
    collectionDesc.setText(descCollection);
    hodgepodgeDesc.setText(descHodgepodge);
    circleApp = AppModule.getInstance().getAppByCodeFromDB("app_code_circle");
    collectionApp = AppModule.getInstance().getAppByCodeFromDB("app_code_collection");
    dzhApp = AppModule.getInstance().getAppByCodeFromDB("app_code_hodgepodge");
    // If any lookup returned null, the exception stops the remaining titles in this block.
    // refreshInvisibleApp, called right after, sets the title and icon for each app that exists.
    try {
      circleTitle.setText(circleApp.getAppName());
      hodgepodgeTitle.setText(dzhApp.getAppName());
      collectionTitle.setText(collectionApp.getAppName());
    }
    catch (Exception e) {
    }

    refreshInvisibleApp();
    // Each row records a desk-entry statistic and loads its configured URL inside its app; a
    // missing app only shows a toast. The app fields are read at click time, so a later
    // REFRESH_DESK lookup takes effect.
    circleLine.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (circleApp != null) {
          ActionStats actionStats = new ActionStats(ActionStats.SceneType.DESK,
              ActionStats.SceneAction.ENTER, circleApp.getAppId(), "");
          StatsManager.writeActionStats(actionStats);
          Was.getInstance().loadAppUrl(circleApp.getAppId(), circleUrl);
        }
        else {
          CustemToast.showToast(context, "未发现应用<圈子>");
        }
      }
    });
    collectionLine.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (collectionApp != null) {
          ActionStats actionStats = new ActionStats(ActionStats.SceneType.DESK,
              ActionStats.SceneAction.ENTER, collectionApp.getAppId(), "");
          StatsManager.writeActionStats(actionStats);
          Was.getInstance().loadAppUrl(collectionApp.getAppId(), collectionUrl);
        }
        else {
          CustemToast.showToast(context, "未发现应用<收藏>");
        }
      }
    });
    hodgepodgeLine.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (dzhApp != null) {
          ActionStats actionStats = new ActionStats(ActionStats.SceneType.DESK,
              ActionStats.SceneAction.ENTER, dzhApp.getAppId(), "");
          StatsManager.writeActionStats(actionStats);
          Was.getInstance().loadAppUrl(dzhApp.getAppId(), hodgepodgeUrl);
        }
        else {
          CustemToast.showToast(context, "未发现应用<大杂烩>");
        }
      }
    });
  }

  /**
   * Counts over 99 show an ellipsis instead of the number, so 150 shows ... and 7 shows 7. Zero
   * makes the badge INVISIBLE, which keeps its space in the layout.
   */
  private void showAllUnreadMsgCount() {
    int count = ChatModule.getInstance().getAllUnreadMsgCount();
    if (count > 0) {
      if (count > 99) {
        tv_msg_num.setText("...");
      }
      else {
        tv_msg_num.setText(String.valueOf(count));
      }
      tv_msg_num.setVisibility(View.VISIBLE);
    }
    else {
      tv_msg_num.setVisibility(View.INVISIBLE);
    }
  }

  /************************************* 广播 ********************************************/

  class ShowNewContacts extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      // A positive new-contact count marks the contacts tab unread, using the selected icon while
      // that tab is showing. A false contactsNewMsg flag clears the marker in the same way.
      if (intent.getAction().equals("eweixin.newContactor")) {
        int count = intent.getIntExtra("eweixin.newContactor.count", 0);

        if (count > 0) {
          if (isOpenningCtacts) {
            tab_radio_contact.setBackgroundResource(R.drawable.address_book_on_unread);
          }
          else {
            tab_radio_contact.setBackgroundResource(R.drawable.address_book_unread);
          }
          hasUnreadContactsMsg = true;
        }
        else {
          System.out.println("bbbbbbbbbbbbbb");
        }

      }
      else if (intent.getAction().equals("eweixin.contactsNewMsg")) {
        boolean flag = intent.getBooleanExtra("eweixin.contactsNewMsg.flag", false);
        if (!flag) {
          if (isOpenningCtacts) {
            tab_radio_contact.setBackgroundResource(R.drawable.contact_on);
          }
          else {
            tab_radio_contact.setBackgroundResource(R.drawable.contact);
          }
          hasUnreadContactsMsg = flag;
        }
      }
      else if (intent.getAction().equals("EWeixin.JDJT.fequentContactorChange")) {
        // 修改常用联系人
        List<ContactorInfo> infoList = getSortedFequentContactors();
        // A frequent contact change and a frequent contact sync finish both rebuild the sorted
        // list and apply the same footer rule of more than three rows.
        contactorAdaptor.setDatas(infoList);
        if (infoList.size() > 3) { // 把空列表提示去掉
          footer.setVisibility(View.GONE);
        }
        else {
          footer.setVisibility(View.VISIBLE);
        }
      }
      else if (intent.getAction().equals("EWeixin.JDJT.fequentContactorSyncFinish")) {
        List<ContactorInfo> infoList = getSortedFequentContactors();
        contactorAdaptor.setDatas(infoList);
        if (infoList.size() > 3) { // 把空列表提示去掉
          footer.setVisibility(View.GONE);
        }
        else {
          footer.setVisibility(View.VISIBLE);
        }
      }
      else if (intent.getAction().equals("EWeixin.JDJT.contactorSyncFinish")) {
        // When contact sync finishes, the profile card's name, title and avatar are refreshed for
        // the current user, if there is one.
        if (UserManager.getInstance().getCurrUser() != null) {
          ContactorInfo info = ContactorDeptModule.getInstance().getContactorDetail(
              UserManager.getInstance().getCurrUserID());

          displayNameTextView.setText(info != null ? info.displayName : "");
          titleTextView.setText(info != null ? info.title : "");
          personIcon.setBackgroundDrawable(new BitmapDrawable(ContactorDeptModule.getInstance()
              .getContactorIcon(info != null ? info.cid : "1")));
        }
      }
      else if ("EWeixin.JDJT.begin_process".equals(intent.getAction())) {
        // The begin and end of processing only post to handler, which owns the mask window.
        handler.sendEmptyMessage(BEGIN_PROCESS);
      }
      else if ("EWeixin.JDJT.end_process".equals(intent.getAction())) {
        handler.sendEmptyMessage(END_PROCESS);
      }
    }
  }

  class ChatSessionChangeBC extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      Log.error(TAG, "ChatSessionChangeBC:" + action);
      // Session changes are dropped while userState is NO_USER. Every other action is forwarded to
      // innerHandler as a message, with the session or contact id in obj where the intent carries
      // one.
      if (action.equals("eweixin.sessionChange")
          || action.equals("EWeixin.JDJT.sessionDataBigChange")) {
        if (userState != User.UserState.NO_USER) {
          Log.error(TAG, "userState != UserState.NO_USER");
          String sessionId = intent.getStringExtra("eweixin.sessionChange.sessionID");
          Message msg = innerHandler.obtainMessage();
          msg.what = CHAT_SESSION_CHANGE;
          msg.obj = sessionId;
          innerHandler.sendMessage(msg);
        }
      }
      else if (action.equals("eweixin.canPublicSrvChange")) {
        Message msg = innerHandler.obtainMessage();
        msg.what = CAN_PUBLIC_SERVER_CHANGE;
        innerHandler.sendMessage(msg);
      }
      else if (action.equals("eweixin.publicSrvIconChange")) {
        Message msg = innerHandler.obtainMessage();
        msg.what = ACTION_PUBLIC_SRV_ICON_CHANGE;
        innerHandler.sendMessage(msg);
      }
      else if (action.equals("eweixin.contactorIconChange")) {
        String userId = intent.getStringExtra("eweixin.contactorIconChange.contactorID");
        Message msg = innerHandler.obtainMessage();
        msg.what = CONTACTOR_ICON_CALLBACK;
        msg.obj = userId;
        innerHandler.sendMessage(msg);
      }
      else if (action.equals("evterel.clientNewVersion")) {
        Message msg = innerHandler.obtainMessage();
        msg.what = CLIENT_NEW_VERSION;
        innerHandler.sendMessage(msg);
      }
      else if (action.equals("EWeixin.JDJT.session_notify_touched")) {
        String sessionID = intent.getStringExtra("sessionID");
        Message msg = innerHandler.obtainMessage();
        msg.what = ENTER_A_CHAT_SESSION;
        msg.obj = sessionID;
        innerHandler.sendMessage(msg);
      }
    }

  }
}
