/*
 * Renders one public-account chat session as list rows, choosing each row's layout from the
 * message direction and content_type. Content type 4 is a text-picture message with one or several
 * articles, type 5 is an app notice parsed from JSON, type 3 is a picture and type 1 is plain
 * text. Article sub-items come from ChatModule and are cached per msgID. Converted text spans and
 * decoded bitmaps are cached too, and release() recycles the bitmaps and empties every cache.
 * Clicks log an ActionStats entry and open URLs or apps through Was. Failed sends are retried on a
 * worker thread, which posts back to innerHandler to rebind the list.
 */
package com.lorretec.eweixin.portalUI.publicServ;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorretec.common.json.JSONParser;
import com.lorretec.common.log.Log;
import com.lorretec.common.util.AndroidUtil;
import com.lorretec.common.util.DeviceUtil;
import com.lorretec.evterel.engine.interfaceLayer.CommunicatorManagerInterface;
import com.lorretec.evterel.engine.modal.communicator.CommunicatorManager;
import com.lorretec.evterel.engine.modal.user.UserManager;
import com.lorretec.evterel.engine.stats.ActionStats;
import com.lorretec.evterel.engine.stats.StatsManager;
import com.lorretec.evterel.portal.app.App;
import com.lorretec.evterel.portal.app.AppModule;
import com.lorretec.evterel.portal.user.UserModule;
import com.lorretec.evterel.was.webruntime.Was;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portal.app.PreDefineApp;
import com.lorretec.eweixin.portal.chat.ChatModule;
import com.lorretec.eweixin.portal.chat.ChatSessionMessage;
import com.lorretec.eweixin.portal.chat.FaceModule;
import com.lorretec.eweixin.portal.chat.HybridChatSessionMessage;
import com.lorretec.eweixin.portal.chat.PixUtil;
import com.lorretec.eweixin.portal.contact.ContactorDeptModule;
import com.lorretec.eweixin.portal.publicserver.PublicServerModule;
import com.lorretec.eweixin.portal.publicserver.PublicSrv;
import com.lorretec.eweixin.portalUI.chat.TimeUtil;
import com.lorretec.eweixin.portalUI.utils.AlertDialogs;
import com.lorretec.eweixin.portalUI.utils.CustemToast;
import com.lorretec.eweixin.portalUI.utils.bigimage.BigPicScanActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChatPublicServAdapter extends BaseAdapter{
    /**
     * These are the what codes for innerHandler. Its switch handles only PRIVATE_REFRESH.
     */
    private final int PUBLIC_REFRESH=0;
    private final int PRIVATE_REFRESH=1;
    private final String TAG = "PublicChatSessionAdapter";
    /**
     * Backing list for every row. getCount, getItem and getView index into it, changeDataByMsgId
     * replaces entries in place, and setMessages swaps in a new list.
     */
    private List<ChatSessionMessage> messages;

    private Context context;
    private String name;
    /**
     * Emoji-converted spans for text messages, keyed by msgID, so FaceModule conversion runs once
     * per message rather than on every bind.
     */
    private Map<Integer,SpannableString> textCache = new HashMap<Integer,SpannableString>();
    /**
     * Bitmaps for picture messages, keyed by msg.content, which is the value handed to
     * getScaledBitmap. A fallback drawable decoded on a miss is cached under the same key too.
     */
    private Map<String,Bitmap> cacheMap = new HashMap<String,Bitmap>();
    private String sessionId;
    /**
     * Article pictures for text-picture messages, decoded at full size from pic_path and keyed by
     * that path.
     */
    private Map<String,Bitmap> textPicMap = new HashMap<String,Bitmap>();
    /**
     * Read by the click handlers for its appId, and by getView for the sid used to load the
     * incoming avatar.
     */
    PublicSrv contact;//当前订阅号的相关信息
    /**
     * Article sub-items per msgID. getView fills it lazily, changeDataByMsgId refreshes one entry,
     * and release clears it.
     */
    private Map<Integer,List<HybridChatSessionMessage>> hybridMsgCacheMap;

    /**
     * Finds the first message whose msgID matches, using a linear scan. When there is no match,
     * nothing changes and no refresh happens. For example, with IDs 7, 9 and 12, a call with 9
     * replaces index 1 and rebinds the list.
     */
    public void changeDataByMsgId(int msgID,ChatSessionMessage newData){
        int index = -1;
        for(int i=0;i<messages.size();i++){
            if(messages.get(i).msgID==msgID){
                index = i;
                break;
            }
        }
        if(index!=-1){//找到
            messages.set(index,newData);
            // The sub-items are fetched again so that a stale list cached under this msgID does
            // not outlive the replaced message.
            List<HybridChatSessionMessage> hMessages = ChatModule.getInstance().getHybridChatSessionMessages(sessionId,msgID);
            hybridMsgCacheMap.put(msgID,hMessages);
            notifyDataSetChanged();
        }
    }
    /**
     * Keeps the caller's list by reference, not a copy, so both sides see later changes.
     * getPublicSrv must return an object for sessionId, or reading .name throws a
     * NullPointerException.
     */
    public ChatPublicServAdapter(Context context,List<ChatSessionMessage> messages,String sessionId){
        this.messages = messages;
        this.context = context;
        name = PublicServerModule.getInstance().getPublicSrv(sessionId).name;
        this.sessionId = sessionId;
        contact = PublicServerModule.getInstance().getPublicSrv(sessionId);
        hybridMsgCacheMap = new HashMap<Integer,List<HybridChatSessionMessage>>();
    }

    /**
     * Clears the current list before adopting the new one, so any other holder of the old list
     * sees it emptied. It does not call notifyDataSetChanged, so the caller must trigger the
     * redraw.
     */
    public void setMessages(List<ChatSessionMessage>  messages){
        android.util.Log.e(TAG,"setMessages");
        this.messages.clear();
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, not the msgID, so ids shift when messages are inserted above a
        // row.
        return position;
    }

    /**消息类型定义*/
    public interface IMsgViewType
    {
        int IMVT_COM_MSG = 0;//收到的文本
        int IMVT_TO_MSG = 1;//发送的文本
        int IMVT_COM_ONE=2;//对面发的单图文
        int IMVT_COM_APP = 3;    //对面发的应用消息
        int IMVT_COM_MULTI_ONE = 4;//对面发的多图文第一栏
    }

    /**
     * Picks the recycle pool for a row. For example, a received message with content_type 4 and
     * three sub-items yields IMVT_COM_MULTI_ONE (4), and with one sub-item it yields IMVT_COM_ONE
     * (2). Zero sub-items also yields type 4. This method asks ChatModule directly instead of
     * reading hybridMsgCacheMap.
     */
    @Override
    public int getItemViewType(int position) {
        ChatSessionMessage msg = messages.get(position);
        if(msg.msg_type==ChatSessionMessage.MSG_TYPE_SEND){
            return IMsgViewType.IMVT_TO_MSG;
        }else{
            if(msg.content_type==4){//文本图片
                List<HybridChatSessionMessage> hybridChatSessionMessages = ChatModule.getInstance().getHybridChatSessionMessages(sessionId, msg.msgID);
                if(hybridChatSessionMessages.size()==1){
                    return IMsgViewType.IMVT_COM_ONE;
                }else{
                    return IMsgViewType.IMVT_COM_MULTI_ONE;
                }

            }else if(msg.content_type==5){//应用消息
                return IMsgViewType.IMVT_COM_APP;
            }else{
                return IMsgViewType.IMVT_COM_MSG;
            }
        }
    }

    /**
     * Five types, matching the constants 0 to 4 in IMsgViewType.
     */
    @Override
    public int getViewTypeCount() {
        return 5;
    }

    /**
     * Builds a new row or reuses convertView, then binds the message into it. The layout choice
     * depends on isComingMsg and content_type. The time divider at the end applies to every row
     * except a text-picture message with no sub-items.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final ChatSessionMessage msg = messages.get(position);
        int msg_type = msg.msg_type;
        // Only msg_type MSG_TYPE_RECEIVED counts as incoming here, while getItemViewType treats every msg_type
        // other than MSG_TYPE_SEND as received, so the two checks agree only for types MSG_TYPE_SEND and MSG_TYPE_RECEIVED.
        final boolean isComingMsg = msg_type==ChatSessionMessage.MSG_TYPE_RECEIVED;
        HybridChatSessionMessage hMsg = null;
        // Sub-items are loaded once per msgID and reused on later binds. A null from ChatModule is
        // stored as null, so the next bind fetches again.
        List<HybridChatSessionMessage> hMessages = hybridMsgCacheMap.get(msg.msgID);
        if(hMessages==null){
            hMessages = ChatModule.getInstance().getHybridChatSessionMessages(sessionId,msg.msgID);
            hybridMsgCacheMap.put(msg.msgID,hMessages);
        }
        // hMsg is the first sub-item, or null when there are none.
        if(hMessages!=null&&hMessages.size()!=0)
            hMsg = hMessages.get(0);
        // Single-article rows inflate a fixed layout. Multi-article rows start as an empty
        // vertical LinearLayout whose children are added at bind time.
        if (convertView == null) {
            holder = new ViewHolder();
            if (isComingMsg) {
                if (msg.content_type == 4) {
                    if(hMessages.size()==1){
                        convertView = View.inflate(context, R.layout.public_serv_pic_text_item,
                                null);
                    }else{
                        LinearLayout linearLayout = new LinearLayout(this.context);
                        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                                .WRAP_CONTENT);
                        linearLayout.setOrientation(LinearLayout.VERTICAL);
                        linearLayout.setLayoutParams(params);
                        convertView = linearLayout;
                    }

                } else if (msg.content_type == 5) {
                    convertView = View.inflate(context, R.layout.public_serv_item_app,
                                               null);
                } else {
                    convertView = View.inflate(context, R.layout.chat_session_item_come,
                                               null);
                }
            } else {
                convertView = View.inflate(context, R.layout.chat_session_item_send,
                                           null);
            }
            // Only the holder fields for this row kind are looked up. The others stay null, and
            // the bind code below touches only the matching set.
            if (msg.content_type == 4) {
                if(hMessages.size()==1){
                    holder.msg_h_time = (TextView) convertView.findViewById(R.id.msg_time);
                    holder.msg_h_title = (TextView) convertView.findViewById(R.id.msg_title);
                    holder.msg_h_content = (TextView) convertView.findViewById(R.id.msg_content);
                    holder.msg_h_view_all = (TextView) convertView.findViewById(R.id.veiw_all_content);
                    holder.message_time = (TextView) convertView.findViewById(R.id.public_send_time);
                    holder.msg_parent = (LinearLayout)convertView.findViewById(R.id.msg_parent);
                    holder.msg_h_pic = (ImageView) convertView.findViewById(R.id.msg_image);
                    // The picture fills the screen width minus two 16dp and two 7dp insets, at a
                    // 2:1 aspect ratio. For example, on a 1080px screen where dip2px gives 48 and
                    // 21, the width is 1080 - 96 - 42 = 942 and the height is 471.
                    int screenWidth = DeviceUtil.getInstance().getScreenWidth();
                    int width = screenWidth - AndroidUtil.dip2px(context, 16) * 2 - AndroidUtil
                            .dip2px(context, 7) * 2;
                    int height = width / 2;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                    holder.msg_h_pic.setLayoutParams(params);
                }
            } else if (msg.content_type == 5) {
                holder.message_time = (TextView) convertView.findViewById(R.id.split_time);
                holder.msg_parent = (LinearLayout)convertView.findViewById(R.id.msg_parent);
                holder.content = (TextView) convertView.findViewById(R.id.msg_content);
                holder.link = (TextView) convertView.findViewById(R.id.msg_link);
                holder.title = (TextView) convertView.findViewById(R.id.msg_title);
                holder.summary= (TextView)convertView.findViewById(R.id.msg_summary);
            } else {
                holder.head_pic = (ImageView) convertView.findViewById(R.id.chat_user_icon);
                holder.msg_image = (ImageView) convertView.findViewById(R.id.chat_img);
                holder.msg_error = (ImageView) convertView.findViewById(R.id.send_error_pic);
                holder.content = (TextView) convertView.findViewById(R.id.chat_item_content);
                holder.message_time = (TextView) convertView.findViewById(R.id.chat_time);
                holder.sendWaiting = (ProgressBar) convertView.findViewById(R.id.sendWaiting);
                holder.loadWaiting = (ProgressBar) convertView.findViewById(R.id.load_image);
                holder.image_parent = (RelativeLayout) convertView.findViewById(R.id.image_parent);

                holder.isComingMsg = isComingMsg;
            }
            holder.msgID = msg.msgID;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // msgID is set again here because a reused holder still carries the id of the row it last
        // showed.
        holder.msgID = msg.msgID;
        if(msg.content_type == 4) {
            if(hMessages.size()==1){
                if(hMsg!=null){
                    final String URL = hMsg.cmd_url;
                    holder.msg_h_time.setText(hMsg.time);
                    holder.msg_h_title.setText(hMsg.title);
                    holder.msg_h_content.setText(hMsg.content);
                    holder.msg_h_view_all.setText("查看全文");
                    holder.msg_parent.setVisibility(View.VISIBLE);
                    Bitmap bitmap = null;
                    Log.error(TAG, "hMsg.pic_status:" + hMsg.pic_status);
                    // pic_status 1 decodes the file once and caches it by pic_path. Status 2 asks
                    // ChatModule to download, and the picture stays empty on this bind. Any other
                    // status leaves the bitmap null.
                    if (hMsg.pic_status == 1) {//success download pic
                        Log.error(TAG, "hMsg.pic_path:" + hMsg.pic_path);
                        if (textPicMap.get(hMsg.pic_path) != null) {
                            bitmap = textPicMap.get(hMsg.pic_path);
                        } else {
                            bitmap = BitmapFactory.decodeFile(hMsg.pic_path);
                            textPicMap.put(hMsg.pic_path, bitmap);
                        }
                    } else if (hMsg.pic_status == 2) {//download
                        ChatModule.getInstance().downloadTextPic(sessionId, msg.msgID, hMsg.hybridID, hMsg.pic_url, hMsg.pic_path, 1);
                    }
                    holder.msg_h_pic.setImageBitmap(bitmap);
                    // Visibility follows pic_url, not the decoded bitmap, so a picture that is
                    // still downloading shows as an empty ImageView at full size.
                    if (hMsg.pic_url != null && !hMsg.pic_url.equals("")) {
                        holder.msg_h_pic.setVisibility(View.VISIBLE);
                    } else {//没有图片
                        holder.msg_h_pic.setVisibility(View.GONE);
                    }
                    // One listener serves the card, the view-all text, the title and the picture,
                    // so every one of them opens the same cmd_url.
                    OnclickListener c = new OnclickListener(name, URL);
                    holder.msg_parent.setOnClickListener(c);
                    holder.msg_h_view_all.setOnClickListener(c);
                    holder.msg_h_title.setOnClickListener(c);
                    holder.msg_parent.setOnClickListener(c);
                    holder.msg_h_pic.setOnClickListener(c);
                }
            }else{
                // The row's children are rebuilt on every bind. The cost grows with the number of
                // sub-items, and leftovers from a previous message cannot remain.
                LinearLayout multiMsgLine = (LinearLayout) convertView;
                multiMsgLine.removeAllViews();
                // With no sub-items the row is hidden and returned early, which skips the time
                // divider below.
                if(hMessages.size()==0){
                    convertView.setVisibility(View.GONE);
                    return convertView;
                }else{
                    convertView.setVisibility(View.VISIBLE);
                    final HybridChatSessionMessage hMsg1 = hMessages.get(0);

                    LinearLayout topMsg = (LinearLayout) View.inflate(context,R.layout.multi_textpic_item_top,null);
                    TextView topMsgTitle = (TextView) topMsg.findViewById(R.id.title);
                    RelativeLayout topMsgMain = (RelativeLayout) topMsg.findViewById(R.id.main);
                    topMsgTitle.setText(hMsg1.title);
                    Bitmap bitmap = null;
                    // Follows the same status rules as the single article, but the picture becomes
                    // the background of the top card. White is used when there is no bitmap.
                    if (hMsg1.pic_status == 1) {// success download pic
                        if (textPicMap.get(hMsg1.pic_path) != null) {
                            bitmap = textPicMap.get(hMsg1.pic_path);
                        } else {
                            bitmap = BitmapFactory.decodeFile(hMsg1.pic_path);
                            textPicMap.put(hMsg.pic_path, bitmap);
                        }
                    } else if (hMsg1.pic_status == 2) {// download
                        // hMsg is the same element as hMsg1 here, since both are hMessages.get(0).
                        ChatModule.getInstance().downloadTextPic(sessionId, msg.msgID,
                                hMsg.hybridID, hMsg.pic_url, hMsg.pic_path, 1);
                    }
                    topMsgMain.setBackgroundDrawable(bitmap == null ? new ColorDrawable(Color.WHITE) : new BitmapDrawable(bitmap));
                    // Logs a PUB/LINK stat for this session, then opens the first article's
                    // cmd_url under the account's appId, or the default app id when appId is
                    // empty.
                    topMsgMain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActionStats actionStats = new ActionStats(ActionStats.SceneType.PUB,
                                                                      ActionStats.SceneAction.LINK,
                                                                      sessionId, "");
                            StatsManager.writeActionStats(actionStats);
                            String appId = contact.appId;
                            if (appId == null || appId.equals("")) {
                                appId = PreDefineApp.getDefaultAppID();
                            }
                            Was.getInstance().loadAppUrl(appId, hMsg1.cmd_url);
                        }
                    });
                    // message_time is pointed into the freshly inflated top card, so the divider
                    // time set at the end of getView lands there.
                    holder.message_time = (TextView) topMsg.findViewById(R.id.public_send_time);
                    // The cast holds only while the parent of main in multi_textpic_item_top is a
                    // LinearLayout; otherwise a ClassCastException is thrown.
                    LinearLayout.LayoutParams pp = (LinearLayout.LayoutParams) topMsgMain.getLayoutParams();
                    int screenWidth = DeviceUtil.getInstance().getScreenWidth();
                    int width = screenWidth - AndroidUtil.dip2px(context, 16) * 2 - AndroidUtil
                            .dip2px(context, 7) * 2;
                    int height = width / 2;
                    pp.height = height;
                    pp.width=width;
                    topMsgMain.setLayoutParams(pp);

                    // The top card spans the row width with 16dp side margins.
                    LinearLayout.LayoutParams pp1 = new LinearLayout.LayoutParams(
                                                                               LinearLayout.LayoutParams.MATCH_PARENT,
                                                                               LinearLayout.LayoutParams.WRAP_CONTENT);
                    pp1.leftMargin=PixUtil.convertDipToPx(16,context);
                    pp1.rightMargin=PixUtil.convertDipToPx(16,context);
                    multiMsgLine.addView(topMsg,pp1);

                    // Each remaining article, from index 1 on, gets a 75dp-high bottom row with
                    // 16dp side margins and a #d6d6d6 placeholder until its picture is decoded.
                    for(int i=1;i< hMessages.size();i++){
                        final HybridChatSessionMessage hMsgN = hMessages.get(i);
                        LinearLayout bottomMsg = (LinearLayout) View.inflate(context,R.layout.multi_textpic_item_bottom,null);
                        TextView bottomMsgTitle =(TextView) bottomMsg.findViewById(R.id.title);

                        bottomMsgTitle.setText(hMsgN.title);
                        ImageView imageView= (ImageView)bottomMsg.findViewById(R.id.pic);
                        Bitmap bottomBitmap = null;
                        if (hMsgN.pic_status == 1) {// success download pic
                            if (textPicMap.get(hMsgN.pic_path) != null) {
                                bottomBitmap = textPicMap.get(hMsgN.pic_path);
                            } else {
                                bottomBitmap = BitmapFactory.decodeFile(hMsgN.pic_path);
                                textPicMap.put(hMsgN.pic_path, bottomBitmap);
                            }
                        } else
                            ChatModule.getInstance().downloadTextPic(sessionId, msg.msgID,
                                    hMsgN.hybridID, hMsgN.pic_url, hMsgN.pic_path, 2);
                        // Unlike the top card, any pic_status other than 1 requests a download
                        // here (mode 2), not only status 2.
                        imageView.setBackgroundDrawable(bottomBitmap == null ? new ColorDrawable(Color.parseColor("#d6d6d6")) : new BitmapDrawable(bottomBitmap));
                        LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(ViewGroup
                                                                                   .LayoutParams
                                                                                   .MATCH_PARENT,
                                                                                   PixUtil.convertDipToPx(75, context));
                        p2.leftMargin=PixUtil.convertDipToPx(16, context);
                        p2.rightMargin=PixUtil.convertDipToPx(16, context);
                        bottomMsg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActionStats actionStats = new ActionStats(ActionStats.SceneType.PUB,
                                                                          ActionStats.SceneAction.LINK,
                                                                          sessionId, "");
                                StatsManager.writeActionStats(actionStats);
                                String appId = contact.appId;
                                if (appId == null || appId.equals("")) {
                                    appId = PreDefineApp.getDefaultAppID();
                                }
                                Was.getInstance().loadAppUrl(appId, hMsgN.cmd_url);
                            }
                        });
                        multiMsgLine.addView(bottomMsg,p2);
                    }

                }
            }
        } else if(msg.content_type==5){//应用通知消息
            try{
                // temp1 holds the JSON payload of the app notice. Any parse or cast failure is
                // logged, and the row's text and click action are cleared.
                Map<String,Object> data = JSONParser.parse(msg.temp1);
                // A field that is not a String causes a ClassCastException, which the catch below
                // handles.
                final String title = (String) data.get("Title");
                String content = (String) data.get("Content");
                String link = (String) data.get("AppInform");
                String appCode = (String) data.get("AppCode");
                String summary = (String) data.get("Summary");
                // For example, "line1<br>line2" becomes "line1\nline2".
                if(content!=null)
                    content = content.replaceAll("<br>","\n");

                // Missing Params becomes an empty map, so AppMessageOnclickListener can always
                // iterate it.
                Map<String,Object> args = (Map<String, Object>) data.get("Params");
                if(args==null)
                    args = new HashMap<String,Object>();
                holder.content.setText(content);
                holder.title.setText(title);
                // A null or whitespace-only Summary hides the summary view. Content is handled the
                // same way just below.
                if(summary==null||summary.trim().equals(""))
                    holder.summary.setVisibility(View.GONE);
                else {
                    holder.summary.setVisibility(View.VISIBLE);
                    holder.summary.setText(summary);
                }
                if(content==null||content.trim().equals("")){
                    holder.content.setVisibility(View.GONE);
                } else{
                    holder.content.setVisibility(View.VISIBLE);
                    holder.content.setText(content);
                }

                // Without an AppCode the notice is dimmed to half alpha, loses its click action
                // and hides the link text. With one, the AppInform text is shown and a tap
                // launches the app.
                if(appCode==null||appCode.trim().equals("")){
                    holder.link.setVisibility(View.GONE);
                    holder.msg_parent.setAlpha((float) 0.5);
                    holder.msg_parent.setOnClickListener(null);
                    holder.title.setTextColor(Color.parseColor("#999999"));
                }else{
                    holder.msg_parent.setAlpha((float) 1);
                    holder.title.setTextColor(Color.parseColor("#1a1a1a"));
                    holder.link.setVisibility(View.VISIBLE);
                    holder.link.setText(link);
                    AppMessageOnclickListener onclickListener = new AppMessageOnclickListener(appCode,args,msg.msgID);
                    holder.msg_parent.setOnClickListener(onclickListener);
                }
                // This runs after the AppCode branch, so its text colors override the title color
                // set there. Only an incoming notice with readStatus STATE_NOT_READ gets black text on white.
                if(msg_type==ChatSessionMessage.MSG_TYPE_RECEIVED&& msg.readStatus==ChatSessionMessage.STATE_NOT_READ){
                    holder.title.setTextColor(Color.BLACK);
                    holder.content.setTextColor(Color.BLACK);
                    holder.msg_parent.setBackgroundColor(Color.WHITE);
                }else{
                    holder.title.setTextColor(Color.GRAY);
                    holder.content.setTextColor(Color.GRAY);
                    holder.msg_parent.setBackgroundColor(Color.parseColor("#f0f0f0"));
                }
            }catch (Exception e){
                Log.error(TAG,"parse appData failed",e);
                holder.title.setText("");
                holder.content.setText("");
                holder.summary.setVisibility(View.GONE);
                holder.link.setVisibility(View.GONE);
                holder.msg_parent.setOnClickListener(null);
            }
        }else { //content_type 为 3 或者 1
            // Picture message. The send-status icons are set here and again in the branches below.
            if (msg.content_type == 3) {
                if(!isComingMsg&&msg.status==ChatModule.CHAT_MSG_STATUS_SEND_FAILED){
                    holder.msg_error.setVisibility(View.VISIBLE);
                } else if(!isComingMsg&&msg.status==ChatModule.CHAT_MSG_STATUS_SEND_SUCCESS) {
                    holder.msg_error.setVisibility(View.GONE);
                    holder.sendWaiting.setVisibility(View.GONE);
                }
                holder.image_parent.setVisibility(View.VISIBLE);
                holder.msg_image.setVisibility(View.VISIBLE);
                // Opens the full-screen viewer over every picture path in the session, starting at
                // this message's index. An index of -1 means the message was not found among the
                // paths, and the tap does nothing.
                holder.msg_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        ArrayList<String> picList = ChatModule.getInstance()
                                .getSessionPicPaths(sessionId);
                        int index = ChatModule.getInstance()
                                .getMsgIDIndexFromPicPath(picList,
                                                          sessionId,
                                                          msg.msgID + "");
                        if (index != -1) {
                            Intent intent = new Intent();
                            intent.setClass(context, BigPicScanActivity.class);
                            intent.putStringArrayListExtra("picPaths", picList);
                            intent.putExtra("index", index);
                            intent.putExtra("userID", UserManager.getInstance().getCurrUserID());
                            context.startActivity(intent);
                        }
                    }
                });
                holder.content.setVisibility(View.GONE);
                //处理下载逻辑
                if (isComingMsg) {
                    // downloadStates DOWNLOADING shows the placeholder with a spinner, FINISHED shows the picture,
                    // and any other value shows the placeholder without a spinner. The picture can
                    // be tapped only in state FINISHED.
                    if (msg.getdownloadStates() == ChatSessionMessage.DOWNLOADING) {
                        holder.msg_image.setImageResource(R.drawable.load_pictur_default);
                        holder.loadWaiting.setVisibility(View.VISIBLE);
                        holder.msg_image.setClickable(false);
                    } else if(msg.getdownloadStates()==ChatSessionMessage.FINISHED){
                        // On a cache miss the bytes come from getScaledBitmap. When it returns
                        // null, the default drawable is cached under this key instead. That
                        // fallback then stays until release, even if the file appears later.
                        holder.msg_image.setClickable(true);
                        Bitmap bm = cacheMap.get(msg.content);
                        if (bm == null) {
                            byte[] bitmapArray = ChatModule.getInstance().getScaledBitmap(msg.content,200,0);
                            if (bitmapArray != null)
                                bm = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
                            else
                                bm = BitmapFactory.decodeResource(context.getResources(),
                                                                  R.drawable.load_pictur_default);
                            Log.error(TAG, "decode a bitmap >> "+ msg.content);
                            cacheMap.put(msg.content, bm);
                        }

                        holder.msg_image.setImageBitmap(bm);
                        holder.loadWaiting.setVisibility(View.GONE);
                    } else {
                        holder.msg_image.setImageResource(R.drawable.load_pictur_default);
                        holder.loadWaiting.setVisibility(View.GONE);
                        holder.msg_image.setClickable(false);
                    }
                } else {
                    // An outgoing picture's status selects between the error icon and the spinner.
                    // Any other status leaves both as the reused view had them. The thumbnail
                    // comes from the same cacheMap path as incoming pictures.
                    if(msg.status==ChatModule.CHAT_MSG_STATUS_SEND_FAILED){//发送失败或者停止发送
                        holder.msg_error.setVisibility(View.VISIBLE);

                        holder.sendWaiting.setVisibility(View.GONE);
                    }else if(msg.status==ChatModule.CHAT_MSG_STATUS_SEND_SUCCESS){
                        holder.msg_error.setVisibility(View.GONE);

                        holder.sendWaiting.setVisibility(View.GONE);
                    }else if(msg.status==ChatModule.CHAT_MSG_STATUS_NOT_SEND){
                        holder.msg_error.setVisibility(View.GONE);

                        holder.sendWaiting.setVisibility(View.VISIBLE);
                    }
                    holder.msg_image.setClickable(true);
                    Bitmap bm = cacheMap.get(msg.content);
                    if (bm == null) {
                        Log.error(TAG, "decode a bitmap >> "+ msg.content);
                        byte[] bitmapArray = ChatModule.getInstance().getScaledBitmap(msg.content,200,0);
                        if(bitmapArray==null)
                            bm = BitmapFactory.decodeResource(context.getResources(),
                                                              R.drawable.load_pictur_default);
                        else
                            bm = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
                        cacheMap.put(msg.content, bm);
                    }
                    holder.msg_image.setImageBitmap(bm);
                    holder.loadWaiting.setVisibility(View.GONE);
                }
            } else if (msg.content_type == 1) {
                // Text message: the picture area is hidden and the text shown.
                holder.image_parent.setVisibility(View.GONE);
                holder.content.setVisibility(View.VISIBLE);
                holder.msg_image.setVisibility(View.GONE);

                holder.content.setText(msg.content);
                // The cached span is reused by msgID. LinkMovementMethod makes links inside the
                // span tappable.
                SpannableString sn = textCache.get(msg.msgID);
                if (sn == null) {
                    sn = FaceModule.convertStringNew(context, msg.content, true);
                    textCache.put(msg.msgID,sn);
                }
                holder.content.setText(sn);
                holder.content.setMovementMethod(LinkMovementMethod.getInstance());

                // Status icons change only for outgoing messages. Incoming rows leave them
                // untouched.
                if(!isComingMsg&&msg.status==ChatModule.CHAT_MSG_STATUS_SEND_FAILED){//发送失败或者停止发送
                    holder.msg_error.setVisibility(View.VISIBLE);

                    holder.sendWaiting.setVisibility(View.GONE);
                }else if(!isComingMsg&&msg.status==ChatModule.CHAT_MSG_STATUS_SEND_SUCCESS){
                    holder.msg_error.setVisibility(View.GONE);

                    holder.sendWaiting.setVisibility(View.GONE);
                }else if(!isComingMsg&&msg.status==ChatModule.CHAT_MSG_STATUS_NOT_SEND){
                    holder.msg_error.setVisibility(View.GONE);
                    holder.sendWaiting.setVisibility(View.VISIBLE);
                }
            }

            // Incoming rows show the public account's icon by sid. Outgoing rows show the current
            // user's icon, or the icon for a fixed id string when there is no current user.
            Bitmap headIcon;
            if (isComingMsg) {
                headIcon = ContactorDeptModule.getInstance().getPublicIconCache(contact.sid);
            } else {
                String mySelfId = UserModule.getInstance().getCurrUserID();
                if (mySelfId == null){
                    headIcon = ContactorDeptModule.getInstance().getContactorIcon("12345");
                }else{
                    headIcon = ContactorDeptModule.getInstance().getContactorIcon(mySelfId);
                }
            }
            holder.head_pic.setImageBitmap(headIcon);
            // The row view is captured so the resend can reach this row's error icon and spinner.
            final View refreshView = convertView;
            // Tapping the error icon asks for confirmation before resending. Showing the dialog
            // casts context to Activity, so the adapter must be built with an Activity.
            holder.msg_error.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialogs dialog = new AlertDialogs(context);
                    dialog.setTitle("提示");
                    dialog.setMessage("确认重发该消息？");
                    dialog.setOnSureListenner(new AlertDialogs.OnButtonListenner() {
                        @Override
                        public void onSureListener(String editText) {
                            sendErrorMsg(msg,refreshView);
                        }
                        @Override
                        public void onCancleListener() {
                        }
                    });
                    dialog.show(((Activity) context).getWindow().getDecorView(),false,false);
                }
            });
        }

        // A dividerTime of -1 hides the divider. Any other value is formatted as epoch
        // milliseconds, because DateFormat.format accepts a Number, and the result is passed to
        // TimeUtil.compareTime.
        if (msg.dividerTime == -1) {
            holder.message_time.setVisibility(View.GONE);
        } else {
            holder.message_time.setVisibility(View.VISIBLE);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            holder.message_time.setText(TimeUtil.compareTime(sdf.format(msg.dividerTime)));
        }
        return convertView;
    }
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the adapter, so
     * notifyDataSetChanged runs on that thread. Other what values are only logged.
     */
    private Handler innerHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            Log.error(TAG, "innerHandler back what:"+msg.what);
            switch (msg.what) {
                case PRIVATE_REFRESH:
                    Log.error(TAG, "innerHandler back PRIVATE_REFRESH:1");
                    notifyDataSetChanged();
                    break;
            }
        };
    };
    //重新发送消息
    private void sendErrorMsg(final ChatSessionMessage msg,Object obj){
        View convertView = (View) obj;
        ImageView erro_img = (ImageView)convertView.findViewById(R.id.send_error_pic);
        ProgressBar sendWaiting = (ProgressBar)convertView.findViewById(R.id.sendWaiting);
        CommunicatorManagerInterface.ConnState connState = CommunicatorManager.getInstance().getCmdConnectState();
        if(connState== CommunicatorManagerInterface.ConnState.UN_CONNECT){
            CustemToast.showToast(context,
                    "网络连接不可用，请稍后再试");
            sendWaiting.setVisibility(View.GONE);
            erro_img.setVisibility(View.VISIBLE);
        }else {
            sendWaiting.setVisibility(View.VISIBLE);
            erro_img.setVisibility(View.GONE);
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The blocking resend call runs off the calling thread.
                    int result = ChatModule.getInstance().sendFailedChatMsg(sessionId, ChatModule.PTYPE_PUBLIC,msg.msgID);
                    Log.error(TAG, "result:" + result);
                    // Only a result of 0 patches the in-memory message to CHAT_MSG_STATUS_SEND_SUCCESS, so the row
                    // stops showing the error icon without reloading from ChatModule.
                    if (result == 0) {//成功之后手动更新一下内存中数据
                        msg.status = ChatModule.CHAT_MSG_STATUS_SEND_SUCCESS;
                    }
                    // A result of ZOMBIE_MSG skips the refresh entirely; every other result, including
                    // failures, rebinds the list.
                    if (result != ChatModule.ZOMBIE_MSG) {
                        innerHandler.sendEmptyMessage(PRIVATE_REFRESH);
                    }
                }
            });
            thread.start();
        }
    }

    /**
     * Recycles every bitmap in both bitmap caches, then clears all four caches. Call it only once
     * no row will be drawn again, because drawing a recycled bitmap throws at draw time.
     */
    public void release(){
        Set<String> keySet = cacheMap.keySet();
        for (String key : keySet) {
            Bitmap bitmap = cacheMap.get(key);
            if(bitmap!=null){
                bitmap.recycle();
            }
        }
        cacheMap.clear();
        textCache.clear();
        Set<String> publickeySet = textPicMap.keySet();
        for (String key : publickeySet) {
            Bitmap bitmap = textPicMap.get(key);
            if(bitmap!=null){
                bitmap.recycle();
            }
        }
        textPicMap.clear();
        hybridMsgCacheMap.clear();
    }
    /**
     * Holds view lookups for one row. Which fields are filled depends on the row kind, and the
     * rest stay null.
     */
    public static class ViewHolder {
        public ImageView head_pic;
        public ImageView msg_image;
        public TextView content;
        public ProgressBar loadWaiting;

        public TextView top_msg_title;
        public RelativeLayout top_msg_main;

        /**
         * Defaults to true and is assigned only for text and picture rows.
         */
        public boolean isComingMsg = true;

        public RelativeLayout image_parent;
        public ProgressBar sendWaiting;
        public ImageView msg_error;
        public int msgID = 0;

        public TextView message_time;
        //文字图片
        public TextView msg_h_time;
        public TextView msg_h_title;
        public TextView msg_h_content;
        public TextView msg_h_view_all;
        public ImageView msg_h_pic;
        public TextView link;
        //文字图片
        public LinearLayout msg_parent;
        public TextView title;

        public TextView summary;
    }

    /**
     * Logs a PUB/LINK stat for the session and opens URL under the account's appId, falling back
     * to the default app id when appId is null or empty.
     */
    public class OnclickListener implements View.OnClickListener {
        String name;
        String URL;

        public OnclickListener(String name, String URL) {
            this.name = name;
            this.URL = URL;
        }

        @Override
        public void onClick(View arg0) {
            ActionStats actionStats = new ActionStats(ActionStats.SceneType.PUB,ActionStats.SceneAction.LINK, sessionId, "");
            StatsManager.writeActionStats(actionStats);
            String appId = contact.appId;
            if (appId == null || appId.equals("")) {
                appId = PreDefineApp.getDefaultAppID();
            }
            Was.getInstance().loadAppUrl(appId, URL);
        }
    }

    /**
     * A tap looks the app up in memory and then in the database. If neither has it, a toast is
     * shown and the read state is left unchanged.
     */
    public class AppMessageOnclickListener implements View.OnClickListener {
        private String appCode;
        private Map<String,Object> args;
        private int msgID;
        public AppMessageOnclickListener(String appCode,Map<String,Object> args,int msgID){
            this.appCode = appCode;
            this.args = args;
            this.msgID = msgID;
        }
        @Override
        public void onClick(View arg0) {
            App app = AppModule.getInstance().getAppByCode(appCode);
            if(app==null){
                app = AppModule.getInstance().getAppByCodeFromDB(appCode);
                if(app==null){
                    CustemToast.showToast(context,"应用["+appCode+"]不存在！");
                    return;
                }
            }
            String appID = app.getAppId();
            Set<String> keySet = args.keySet();
            // Every value is turned into a string. For example, Params {"id": 5} becomes {"id":
            // "5"}, and a null value becomes the string "null".
            Map<String,String> callArgs = new HashMap<String,String>(args.size());
            for(String k:keySet) {
                String v = String.valueOf(args.get(k));
                callArgs.put(k, v);
            }
            // A "__url" entry opens that URL in the app directly. Otherwise the app is loaded with
            // all the converted arguments.
            if(callArgs.containsKey("__url")){
                String targetURL = callArgs.get("__url");
                Was.getInstance().loadAppUrl(appID,targetURL);
            }else{
                Was.getInstance().loadApp(appID,callArgs);
            }
            // The message is marked read with STATE_READED, then reloaded and swapped into the list so
            // the row rebinds with its new read state.
            ChatModule.getInstance().updateMsgReadStatus(sessionId,msgID,ChatSessionMessage.STATE_READED);
            ChatSessionMessage chatMsg = ChatModule.getInstance().getChatMsgByMsgID(sessionId, msgID);
            changeDataByMsgId(msgID,chatMsg);
        }
    }

}
