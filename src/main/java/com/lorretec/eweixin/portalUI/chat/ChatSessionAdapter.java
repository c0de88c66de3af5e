/*
 * Renders one chat session's message list as ListView rows: incoming or outgoing text and image
 * bubbles, voice bubbles, and incoming card messages, each with its own layout. getItemViewType
 * and getView both branch on content_type (1 text, 3 image, 6 voice, 7 card) and on msg_type, so a
 * recycled row always matches its layout. Decoded thumbnails and converted text are cached per
 * adapter until release(). Resending a failed message and playing voice both run outside getView
 * and come back to redraw the list through innerHandler. Voice playback also chains on to the
 * session's next unread voice message.
 */
package com.lorretec.eweixin.portalUI.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorretec.common.json.JSONParser;
import com.lorretec.common.log.Log;
import com.lorretec.common.util.AndroidUtil;
import com.lorretec.evterel.engine.interfaceLayer.CommunicatorManagerInterface;
import com.lorretec.evterel.engine.modal.communicator.CommunicatorManager;
import com.lorretec.evterel.engine.modal.user.UserManager;
import com.lorretec.evterel.portal.user.UserModule;
import com.lorretec.evterel.was.webruntime.Was;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portal.app.PreDefineApp;
import com.lorretec.eweixin.portal.chat.ChatModule;
import com.lorretec.eweixin.portal.chat.ChatSessionMessage;
import com.lorretec.eweixin.portal.chat.FaceModule;
import com.lorretec.eweixin.portal.contact.ContactorDeptModule;
import com.lorretec.eweixin.portal.contact.vo.ContactorInfo;
import com.lorretec.eweixin.portalUI.contactor.ShowContactorDetailActivity;
import com.lorretec.eweixin.portalUI.utils.AlertDialogs;
import com.lorretec.eweixin.portalUI.utils.CustemToast;
import com.lorretec.eweixin.portalUI.utils.bigimage.BigPicScanActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChatSessionAdapter extends BaseAdapter{
	private final int PUBLIC_REFRESH = 0;
	private final int PRIVATE_REFRESH = 1;
	private final int REFRESH_MSG = 2;
	private final String TAG = "ChatSessionAdapter";
	/**
	 * The caller's list object itself, not a copy, so changes made through changeDataByMsgId or
	 * setMessages affect the list the caller holds.
	 */
	private List<ChatSessionMessage> messages;
	private Context context;
	/**
	 * Thumbnails keyed by image file path (msg.content). A path that failed to decode maps to the
	 * default placeholder and keeps showing it until release() clears the map.
	 */
	private Map<String, Bitmap> cacheMap = new HashMap<String, Bitmap>();
	private String sessionId;
	/**
	 * Face-converted text keyed by msgID. A message keeps its first conversion for as long as the
	 * entry stays, even if its content later changes.
	 */
	private Map<Integer, SpannableString> textCache = new HashMap<Integer, SpannableString>();
	private String mySelId; 
	/**
	 * 用以更新显示语音消息已读状态
	 */
	private Handler innerHandler = new Handler(){
		// Handles two codes. REFRESH_MSG reloads one message from ChatModule. PRIVATE_REFRESH,
		// posted by the resend thread, redraws the list on the thread that built the adapter.
		public void handleMessage(android.os.Message msg) {
			Log.error(TAG,"innerHandler back what:"+msg.what);
			switch(msg.what){
			// arg1 carries the msgID set in playSound. The reloaded copy replaces the stale one,
			// so the new read status reaches the row.
			case REFRESH_MSG:
				int msgID = msg.arg1;
				ChatSessionMessage newMsg = ChatModule.getInstance().getChatMsgByMsgID(sessionId,msgID);
				changeDataByMsgId(msgID,newMsg);
				break;
			case PRIVATE_REFRESH:
				Log.error(TAG,"innerHandler back PRIVATE_REFRESH:"+PRIVATE_REFRESH);
				notifyDataSetChanged();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 根据消息ID修改数据源内容
	 * @param msgID
	 * @param newData
	 */
	public void changeDataByMsgId(int msgID,ChatSessionMessage newData ){
		// Linear scan that stops at the first message with a matching msgID. If none matches,
		// index stays -1 and the list is left untouched with no redraw.
		int index = -1;
		for ( int i = 0; i < messages.size(); i++ ) {
		    if ( messages.get(i).msgID == msgID ) {
		        index = i;
		        break;
		    }
		}
		if(index!=-1){
			messages.set(index, newData);
			notifyDataSetChanged();
		}
	}

	/**
	 * @param ctx
	 * @param data
	 * @param sessionId
	 */
	public ChatSessionAdapter(Context ctx,List<ChatSessionMessage> data,String sessionId ){
		// No copying or caching happens here. The first getView call does all lookups and
		// decoding.
		this.messages = data;
		this.context = ctx;
		this.sessionId = sessionId;
	}
	public void setMessages( List<ChatSessionMessage> datas ) {
		// Empties the previously held list, which the caller may still reference, before switching
		// to the new one. No notifyDataSetChanged is called, so the view updates only on the next
		// redraw.
		messages.clear();
		this.messages = datas;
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
		// The position doubles as the row ID, so IDs shift whenever messages are inserted or
		// removed.
		return position;
	}


	/**
	 * Holds the row's child views so a recycled row skips findViewById. Voice rows fill content as
	 * null and text rows fill soundView as null. Card rows keep every field null, which is why the
	 * card branch of getView returns before any holder field is used.
	 */
	public static class ViewHolder{
		public ImageView head_pic;
		public TextView message_time;
		public ImageView msg_image;
		public TextView content;
		public ProgressBar loadWaiting;
		public ImageView msg_error;
		public ProgressBar sendWaiting;
		public SoundMsgView soundView;
		public  TextView duration;
		public RelativeLayout image_parent;
		public ImageView readStatus;

		public boolean isComingMsg = true ;
		public int msgID = 0 ;
	}
	public static interface IMsgViewType{
		int IMVT_COM_MSG = 0;//接收到的文本消息
		int IMVT_TO_MSG = 1;//发出去的文本消息
		int SOUND_COM_MSG = 2;//接收到的语音消息
		int SOUND_TO_MSG = 3;//发送的语音消息
		int CARD_COM_MSG = 4; //聊天卡片
	}

	@Override
	public int getItemViewType(int position) {
		// Content_type 7 always yields CARD_COM_MSG, even when msg_type is not received. For
		// example, a sent card (msg_type not received, content_type 7) falls into the else branch
		// and becomes type 4. This matches getView, which inflates the card layout for every
		// content_type 7.
		int type;
		ChatSessionMessage msg = messages.get(position);
		if(msg.msg_type!=ChatSessionMessage.MSG_TYPE_RECEIVED && msg.content_type!=7){//自己发出去的消息
			if(msg.content_type==6){//语音
				type = IMsgViewType.SOUND_TO_MSG;
			}else{//应该是文本或者表情
				type = IMsgViewType.IMVT_TO_MSG;//自己发的文本或者图片
			}
		}else{//接受到的消息
			if(msg.content_type==7){//聊天卡片消息
				type = IMsgViewType.CARD_COM_MSG;
			}else if(msg.content_type==6){
				type = IMsgViewType.SOUND_COM_MSG;
			}else{
				type = IMsgViewType.IMVT_COM_MSG;//接收到的文本或者图片消息
			}
		}
		return type ;
	}

	@Override
	public int getViewTypeCount() {
		// Must stay equal to the number of IMsgViewType values (0 to 4), since ListView requires
		// every type to lie in [0, count).
		return 5;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With no current user, a bare empty TextView stands in for the row.
		if(UserModule.getInstance().getCurrUser()==null){//没有登录状态
			return new TextView(context);
		}
		//根据item位置获取消息内容
		final ChatSessionMessage msg = messages.get(position);
		// The contact is looked up by sessionId, so incoming rows show the session contact's icon
		// and name. Clicking the head icon still opens msg.senderID.
		ContactorInfo  contact = ContactorDeptModule.getInstance().getContactorDetail(sessionId);
		//获取item类型
		int msg_type = msg.msg_type ;
		// Only msg_type MSG_TYPE_RECEIVED counts as incoming. Every other value gets the sent-side layout and the
		// current user's icon.
		boolean isComingMsg = ((msg_type == ChatSessionMessage.MSG_TYPE_RECEIVED )?true:false);
		//根据不同的vType加载不同的视图
		ViewHolder holder = null ;
		// A fresh row is inflated only when ListView has none to recycle. Otherwise the view-type
		// check guarantees convertView already has this message's layout.
		if(convertView == null ){
			//文本消息和图片消息并列显示
			if(msg.content_type == 6){//声音
				if(isComingMsg){
					convertView = View.inflate(context, R.layout.come_sound_item, null);
				}else {
					convertView = View.inflate(context, R.layout.send_sound_item, null);

				}
				holder = new ViewHolder();
				holder.head_pic = (ImageView)convertView.findViewById(R.id.chat_user_icon);
				holder.msg_image = (ImageView)convertView.findViewById(R.id.chat_img);
				holder.msg_error = (ImageView)convertView.findViewById(R.id.send_error_pic);
				holder.soundView = (SoundMsgView)convertView.findViewById(R.id.sound_view);
				holder.message_time = (TextView)convertView.findViewById(R.id.chat_time);
				holder.sendWaiting = (ProgressBar)convertView.findViewById(R.id.sendWaiting);
				
				holder.loadWaiting = (ProgressBar)convertView.findViewById(R.id.load_image);
				holder.image_parent = (RelativeLayout)convertView.findViewById(R.id.image_parent);
				holder.duration = (TextView)convertView.findViewById(R.id.sound_duration);
				holder.readStatus = (ImageView)convertView.findViewById(R.id.read_status);
				convertView.setTag(holder);
			}else if(msg.content_type == 7){ 
			    convertView = View.inflate(context, R.layout.card_msg_item, null);
			    holder = new ViewHolder() ;
			    convertView.setTag(holder);
			}else{
				if(isComingMsg){
					convertView = View.inflate(context, R.layout.chat_session_item_come, null);
				}else{
					convertView = View.inflate(context, R.layout.chat_session_item_send, null);
				}
				holder = new ViewHolder();
				holder.head_pic = (ImageView)convertView.findViewById(R.id.chat_user_icon);
				holder.msg_image = (ImageView)convertView.findViewById(R.id.chat_img);
				holder.msg_error = (ImageView)convertView.findViewById(R.id.send_error_pic);
				holder.content = (TextView)convertView.findViewById(R.id.chat_item_content);
				holder.message_time = (TextView)convertView.findViewById(R.id.chat_time);
				holder.sendWaiting = (ProgressBar)convertView.findViewById(R.id.sendWaiting);
				holder.loadWaiting = (ProgressBar)convertView.findViewById(R.id.load_image);
				holder.image_parent = (RelativeLayout)convertView.findViewById(R.id.image_parent);
				holder.isComingMsg = isComingMsg ;
				holder.msgID = msg.msgID ;
				convertView.setTag(holder);
			}
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// 设置 相关属性
		holder.msgID = msg.msgID ;
		Bitmap headIcon = null ;
		//设置文本消息内容或图片消息内容
		if(msg.content_type==3){//图片
			// For sent images, a failed status shows the error icon and a success status hides
			// both the icon and the spinner. This is set before the incoming/outgoing split below,
			// which sets the same views again.
			if(!isComingMsg && msg.status == ChatModule.CHAT_MSG_STATUS_SEND_FAILED){//重新发送失败的消息
				holder.msg_error.setVisibility(View.VISIBLE);
			}else if(!isComingMsg && msg.status == ChatModule.CHAT_MSG_STATUS_SEND_SUCCESS){
				holder.msg_error.setVisibility(View.GONE);
				holder.sendWaiting.setVisibility(View.GONE);
			}
			holder.image_parent.setVisibility(View.VISIBLE);
			holder.msg_image.setVisibility(View.VISIBLE);
			holder.msg_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					//点击后显示查看大图界面
					//1.获取当前会话所有图片路径
					//2.传入当前点击图片路径,显示指定的图片
					ArrayList<String> picList = ChatModule.getInstance().getSessionPicPaths(sessionId);
				    int index = ChatModule.getInstance().getMsgIDIndexFromPicPath(picList, sessionId, msg.msgID+"");
					if(index != -1){
						Intent intent = new Intent();
						intent.setClass(context, BigPicScanActivity.class);
						intent.putStringArrayListExtra("picPaths", picList);
						intent.putExtra("index", index);
						intent.putExtra("userID", UserManager.getInstance().getCurrUserID());
						context.startActivity(intent);
					}
				}
			});
			//显示图片按钮，隐藏内容
			holder.content.setVisibility(View.GONE);
			if(isComingMsg == true){//接收到的回复消息
				// Incoming images have three download states. While downloading, the row shows the
				// placeholder with a spinner and ignores taps. Once finished, it shows the cached
				// or decoded thumbnail. Any other state shows the placeholder and re-requests the
				// file.
				if(msg.getdownloadStates()==ChatSessionMessage.DOWNLOADING){//来消息未下载
					holder.msg_image.setImageResource(R.drawable.load_pictur_default);
					holder.loadWaiting.setVisibility(View.VISIBLE);
					holder.msg_image.setClickable(false);
				}else if(msg.getdownloadStates()==ChatSessionMessage.FINISHED){// 下载完成的并且生产了缩略图
					holder.msg_image.setClickable(true);
					//添加图片缩略图的列表
					Bitmap bm= cacheMap.get(msg.content);
					if(bm==null){
						// Tries three sources in order: ChatModule's scaled bytes, the full file
						// decoded directly, then the default drawable. Whichever result wins is
						// cached under the path.
						byte[] bitmapArray = ChatModule.getInstance().getScaledBitmap(msg.content, 200, 0);
						if(bitmapArray==null){
							bm = BitmapFactory.decodeFile(msg.content);
							if(bm==null){
								bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.load_pictur_default);
								Log.error("Bitmap", "压缩图片失败，用默认图片 path >> "+msg.content);
							}
						}else{
							bm = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
						}
						Log.error(TAG,"decode a bitmap >> "+msg.content);
						cacheMap.put(msg.content, bm);
					}
					holder.msg_image.setImageBitmap(bm);
					holder.loadWaiting.setVisibility(View.GONE);
				}else{//下载失败的消息
					holder.msg_image.setImageResource(R.drawable.load_pictur_default);
					holder.loadWaiting.setVisibility(View.GONE);//失败隐藏loading
					holder.msg_image.setClickable(false);
					// temp1 holds the download key for images. Each redraw of a failed row with a
					// non-empty temp1 issues another downloadMsgPic call.
					if(!msg.temp1.equals("")){
						//请求下载图片
						ChatModule.getInstance().downloadMsgPic(sessionId, msg.msgID, msg.temp1, msg.content);
					}
				}
			}else{//发出去的消息
				if(!isComingMsg && msg.status == ChatModule.CHAT_MSG_STATUS_SEND_FAILED){//重新发送失败的消息
					holder.msg_error.setVisibility(View.VISIBLE);
					holder.sendWaiting.setVisibility(View.GONE);
				}else if(!isComingMsg && msg.status == ChatModule.CHAT_MSG_STATUS_SEND_SUCCESS){
					holder.msg_error.setVisibility(View.GONE);
					holder.sendWaiting.setVisibility(View.GONE);
				}else if(!isComingMsg && msg.status == ChatModule.CHAT_MSG_STATUS_NOT_SEND){
					holder.msg_error.setVisibility(View.GONE);
					holder.sendWaiting.setVisibility(View.VISIBLE);
				}
				
				holder.msg_image.setClickable(true);
				// Sent images use the same three-step decode and cache as finished downloads, and
				// are always clickable.
				Bitmap bm = cacheMap.get(msg.content);
				if(bm == null){
					Log.error(TAG,"decode a bitmap >> "+msg.content);
					byte[] bitmapArray = ChatModule.getInstance().getScaledBitmap(msg.content, 200, 0);
					if(bitmapArray==null){
						bm = BitmapFactory.decodeFile(msg.content);
						if(bm==null){
							bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.load_pictur_default);
							Log.error("Bitmap", "压缩图片失败，用默认图片 path >> "+msg.content);
						}
					}else{
						bm = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
					}
					cacheMap.put(msg.content, bm);
				}
				holder.msg_image.setImageBitmap(bm);
				holder.loadWaiting.setVisibility(View.GONE);// 隐藏loading
			}
		}
		else if(msg.content_type==1){//文本
			holder.image_parent.setVisibility(View.GONE);
			holder.content.setVisibility(View.VISIBLE);
			holder.msg_image.setVisibility(View.GONE);
			// Conversion through FaceModule runs once per msgID. LinkMovementMethod lets spans
			// inside the text receive taps.
			SpannableString sn = textCache.get(msg.msgID);
			if(sn==null){
				sn = FaceModule.convertStringNew(context, msg.content, true);

				textCache.put(msg.msgID, sn);
			}
			holder.content.setText(sn);
			holder.content.setMovementMethod(LinkMovementMethod.getInstance());
			if(isComingMsg == true){//接受到的消息默认不做任何修改
			}else{//发出去的消息
				if(!isComingMsg && msg.status == ChatModule.CHAT_MSG_STATUS_SEND_FAILED){//重新发送失败的消息
					holder.msg_error.setVisibility(View.VISIBLE);
					holder.sendWaiting.setVisibility(View.GONE);
				}else if(!isComingMsg && msg.status == ChatModule.CHAT_MSG_STATUS_SEND_SUCCESS){
					holder.msg_error.setVisibility(View.GONE);
					holder.sendWaiting.setVisibility(View.GONE);
				}else if(!isComingMsg && msg.status == ChatModule.CHAT_MSG_STATUS_NOT_SEND){
					holder.msg_error.setVisibility(View.GONE);
					holder.sendWaiting.setVisibility(View.VISIBLE);
				}
			}
		}else if(msg.content_type == 6 ){//语音
			final String path = msg.content ;
			// The unread mark shows only for incoming voice with readStatus STATE_NOT_READ. playSound sets the
			// status to STATE_READED.
			if(msg_type == ChatSessionMessage.MSG_TYPE_RECEIVED && msg.readStatus == ChatSessionMessage.STATE_NOT_READ){//来消息，未读
				holder.readStatus.setVisibility(View.VISIBLE);
			}else{
				holder.readStatus.setVisibility(View.GONE);
			}
			if(msg.content.equals(SoundPlayer.getInstance().getCurrentPlayPath())){
				holder.soundView.beginSoundingMovie();
			}else{
				holder.soundView.endSoundingMovie();
			}
			//根据语音时间长度设置占位框的长度
			int width = getSoundViewWidth(Integer.parseInt(msg.temp1));
			// temp1 holds the voice duration. It is parsed as an int for the bubble width and
			// shown with a trailing quote mark. Text that is not a number makes parseInt throw.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.soundView.getLayoutParams();
			params.width = width;
			holder.soundView.setLayoutParams(params);
			// Only MSG_TYPE_SEND gets the send style, and every other msg_type gets the receive
			// style. This is narrower than isComingMsg, which picked the layout.
			holder.soundView.setType(msg_type==ChatSessionMessage.MSG_TYPE_SEND?SoundMsgView.CHAT_TYPE_SEND:SoundMsgView.CHAT_TYPE_RECEIVE);
			holder.soundView.setOnClickListener(null);
			// The listener closes over this bind's msg and path, so a recycled row plays the
			// message it currently shows.
			holder.soundView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					//播放语音
					playSound(msg.msgID,path);
				}

			});
			holder.duration.setText(msg.temp1 + "\"");
			//如果失败重新发送
			if(!isComingMsg && msg.status == ChatModule.CHAT_MSG_STATUS_SEND_FAILED){//重新发送失败的消息
				holder.msg_error.setVisibility(View.VISIBLE);
				holder.sendWaiting.setVisibility(View.GONE);
			}else if(!isComingMsg && msg.status == ChatModule.CHAT_MSG_STATUS_SEND_SUCCESS){
				holder.msg_error.setVisibility(View.GONE);
				holder.sendWaiting.setVisibility(View.GONE);
			}else if(!isComingMsg && msg.status == ChatModule.CHAT_MSG_STATUS_NOT_SEND){
				holder.msg_error.setVisibility(View.GONE);
				holder.sendWaiting.setVisibility(View.VISIBLE);
			}
		}else if(msg.content_type == 7){ //聊天卡片
		    // Card child views are looked up on every bind, because the card holder stores none of
		    // them.
		    ImageView headPic = (ImageView) convertView.findViewById(R.id.head_icon) ;
		    ImageView cardPic = (ImageView) convertView.findViewById(R.id.card_icon);
		    TextView msgTime = (TextView) convertView.findViewById(R.id.msg_time) ;
		    TextView userName = (TextView) convertView.findViewById(R.id.userName) ;
		    TextView cardTitle = (TextView)convertView.findViewById(R.id.card_title) ;
		    TextView cardContent = (TextView)convertView.findViewById(R.id.card_content) ;
		    TextView cardMark = (TextView)convertView.findViewById(R.id.card_mark) ;

			if (isComingMsg == true) {
				headIcon = ContactorDeptModule.getInstance().getContactorIcon(contact == null ? null : contact.cid);
			} else {
				String mySelfId = UserManager.getInstance().getCurrUserID();
				if(mySelfId==null){
					// With no current user ID, the icon is looked up with the fixed ID "12345".
					headIcon = ContactorDeptModule.getInstance().getContactorIcon("12345");
				}else{
					headIcon = ContactorDeptModule.getInstance().getContactorIcon(mySelfId);
				}
			}
			headPic.setBackgroundDrawable(new BitmapDrawable(headIcon));
			headPic.setOnClickListener(null);
			headPic.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					String toId;
					if(msg.msg_type==ChatSessionMessage.MSG_TYPE_RECEIVED){
						toId = msg.senderID;
					}else{
						toId = UserManager.getInstance().getCurrUserID();
					}

					Intent intent = new Intent(context,ShowContactorDetailActivity.class);
					intent.putExtra("cid", toId);
					context.startActivity(intent);
				}
			});
		    userName.setText(contact==null ? "":contact.displayName);
		    if(msg.dividerTime == -1){
		        msgTime.setVisibility(View.GONE) ;
		    }else{
		        msgTime.setVisibility(View.VISIBLE) ;
	            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	            msgTime.setText(TimeUtil.compareTime(sdf.format(msg.dividerTime)));
		    }
			// For cards, temp1 is a local image file path. If it is empty or fails to decode, the
			// card icon keeps whatever image it had before.
			if(!msg.temp1.equals("")){
				Bitmap bitmap = BitmapFactory.decodeFile(msg.temp1) ;
				if(bitmap != null)
					cardPic.setImageBitmap(bitmap);
			}
			try {
				// The card body is JSON. A missing title, subTitle, remark, linkUrl or picUrl
				// becomes an empty string. A non-string value makes the cast throw, and the catch
				// below logs it, leaving the rest of the card as set.
				Map<String,Object> data = JSONParser.parse(msg.content);
				Object titleObj = data.get("title");
				titleObj = titleObj ==null ? "" : (String)titleObj;
				cardTitle.setText((CharSequence) titleObj);
				Object contentObj = data.get("subTitle");
				contentObj = contentObj ==null ? "" : (String)contentObj; 
				cardContent.setText((CharSequence) contentObj);
				Object markObj = data.get("remark");
				markObj = markObj ==null ? "" : (String)markObj;
				cardMark.setText((CharSequence) markObj);
				final String linkURL = (String)(data.get("linkUrl")==null?"":data.get("linkUrl"));
				final String picUrl = (String)(data.get("picUrl")==null?"":data.get("picUrl"));
				convertView.setOnClickListener(null);
				// Tapping anywhere on the card opens linkURL inside the default predefined app.
				convertView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Was.getInstance().loadAppUrl(PreDefineApp.getDefaultAppID(), linkURL);
					}
				});
			} catch (Exception e) {
				Log.error(TAG, "", e);
			}
			// Card rows stop here, because the head, time and resend code below use holder fields
			// that cards leave null.
			return convertView ;
		}
		//根据是接收到的消息还是发出去的消息设置头像信息
		if (isComingMsg == true) {
			headIcon = ContactorDeptModule.getInstance().getContactorIcon(contact == null ? null : contact.cid);
		} else {
			String mySelfId = UserManager.getInstance().getCurrUserID();
			if (mySelfId == null) {
				headIcon = ContactorDeptModule.getInstance().getContactorIcon("12345");
			} else {
				headIcon = ContactorDeptModule.getInstance().getContactorIcon(mySelfId);
			}
		}
		// Resetting the listener before setting a new one keeps a recycled row from opening the
		// previous message's contact.
		holder.head_pic.setBackgroundDrawable(new BitmapDrawable(headIcon));
		holder.head_pic.setOnClickListener(null);
		holder.head_pic.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				String toId="";
				if(msg.msg_type==ChatSessionMessage.MSG_TYPE_RECEIVED){
					toId = msg.senderID;
				}else{
					toId = UserManager.getInstance().getCurrUserID();
				}

				Intent intent = new Intent(context,ShowContactorDetailActivity.class);
				intent.putExtra("cid", toId);
				context.startActivity(intent);
			}
		});
		//设置会话时间
		if(msg.dividerTime == -1){
			// dividerTime -1 hides the time header. Any other value is formatted as yyyy-MM-dd
			// HH:mm:ss and passed to TimeUtil.compareTime for display.
			holder.message_time.setVisibility(View.GONE);
		}else{
			holder.message_time.setVisibility(View.VISIBLE);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			holder.message_time.setText(TimeUtil.compareTime(sdf.format(msg.dividerTime)));
		}
		//重新发送消息按钮
		final View refreshView = convertView;
		// Tapping the error icon asks for confirmation. Only the sure button resends, passing this
		// row's view so sendErrorMsg can toggle its spinner and icon.
		holder.msg_error.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//重新发送或者发送失败

				//提示用户是否重新发送
				AlertDialogs dialog = new AlertDialogs(context);
				dialog.setTitle("提示");
				dialog.setMessage("确认重发该消息？");
				dialog.setOnSureListenner(new AlertDialogs.OnButtonListenner() {
					@Override
					public void onSureListener(String editText) {
						//1.根据msg id 重新发送消息
						sendErrorMsg(msg, refreshView);
					}
					@Override
					public void onCancleListener() {}
				});
				// Casting to Activity means the adapter must be built with an Activity context, or
				// this cast throws.
				dialog.show(((Activity)context).getWindow().getDecorView(), false, false);
			}
		});
		return convertView ;
	}

	private void sendErrorMsg(final ChatSessionMessage msg,Object obj){
		View convertView = (View)obj ;
		// Finds the error icon and spinner by ID in the row view passed from the dialog, rather
		// than through the holder.
		final ImageView erro_img = (ImageView)convertView.findViewById(R.id.send_error_pic);
		final ProgressBar sendWaiting = (ProgressBar)convertView.findViewById(R.id.sendWaiting);
		// When the command connection is UN_CONNECT, the row shows a toast and keeps the error
		// icon without retrying. Any other state shows the spinner and sends on a background
		// thread.
		CommunicatorManagerInterface.ConnState 	connState=CommunicatorManager.getInstance().getCmdConnectState();
		if(connState==CommunicatorManagerInterface.ConnState.UN_CONNECT){
			CustemToast.showToast(context,"网络连接不可用，请稍后再试");
			sendWaiting.setVisibility(View.GONE);
			erro_img.setVisibility(View.VISIBLE);
		}else{
			sendWaiting.setVisibility(View.VISIBLE);
			erro_img.setVisibility(View.GONE);
			// sendFailedChatMsg runs off the calling thread. Its only adapter-visible effects are
			// the status write and the posted PRIVATE_REFRESH.
			new Thread(new Runnable() {
				@Override
				public void run() {
					int result = ChatModule.getInstance().sendFailedChatMsg(sessionId, ChatModule.PTYPE_P2P,msg.msgID);
					Log.error(TAG,"result:"+result);
					// Only a result of 0 sets status CHAT_MSG_STATUS_SEND_SUCCESS, which getView shows as sent, with neither
					// the spinner nor the error icon.
					if(result==0) {
						msg.status = ChatModule.CHAT_MSG_STATUS_SEND_SUCCESS;
					}
					// ZOMBIE_MSG is the one result that skips the refresh. Every other result, success
					// or not, redraws the list through innerHandler, so notifyDataSetChanged runs
					// on the handler's thread rather than on this worker.
					if(result!=ChatModule.ZOMBIE_MSG){
						innerHandler.sendEmptyMessage(PRIVATE_REFRESH);
					}
				}
			}).start();
		}
	}

	public void playSound(final int msgID,final String path){
		// Marks the message read in ChatModule first. The queued REFRESH_MSG then pulls the
		// updated copy into the list, so the unread mark disappears.
		ChatModule.getInstance().updateMsgReadStatus(sessionId, msgID, ChatSessionMessage.STATE_READED);
		android.os.Message message = innerHandler.obtainMessage();
		message.arg1 = msgID ;
		message.what = REFRESH_MSG;
		innerHandler.sendMessage(message);
		// onComplete calls playSound again for the next unread voice message after msgID, if there
		// is one. A run of unread clips therefore plays back to back, each marked read as it
		// starts.
		SoundPlayer.getInstance().setDataSource(path);
		SoundPlayer.getInstance().play(path,new SoundPlayer.OnSoundPlayStateCallBack() {
			@Override
			public void onError() {

			}
			@Override
			public void onComplete(String currentPath) {
				//播放完成后继续播放下个未读的语音消息
				ChatSessionMessage nextMsg = ChatModule.getInstance().getNextUnreadVoiceMsg(sessionId,msgID);
				// A null result ends the chain, and only the list redraw happens.
				if(nextMsg!=null){
					playSound(nextMsg.msgID, nextMsg.content);
				}
				notifyDataSetChanged();
			}
		});
		notifyDataSetChanged();
	}

	private int getSoundViewWidth(int duration){
		// The width grows in three bands. Durations 1 to 10 add 7.2dp per second to a 49.6dp base;
		// for example, 5 s gives 5×7.2 + 49.6 = 85.6dp. From 10 to 60 it adds 0.8dp per second
		// past 10 to 121.6dp; for example, 30 s gives 16 + 121.6 = 137.6dp. Any other value keeps
		// 49.6dp.
		int width = AndroidUtil.dip2px(context, 49.6f);
		if(duration>=1 && duration <=10){//每增加一秒增加7.2的长度
			width = duration*AndroidUtil.dip2px(context, 7.2f)+AndroidUtil.dip2px(context, 49.6f);
		}
		// At exactly 10 s both bands apply and give 121.6dp, so the second assignment agrees with
		// the first.
		if(duration >=10 && duration <=60){
			width = AndroidUtil.dip2px(context, (duration-10)*0.8f)+AndroidUtil.dip2px(context, 121.6f);
		}
		return width;
	}

	/**
	 * Recycles every cached bitmap and drops the context. After this call, rows must not be drawn
	 * again, since getView would use recycled bitmaps and a null context.
	 */
	public void release(){
		Set<String> keySet = cacheMap.keySet();
		for(String key:keySet){
			Bitmap bitmap = cacheMap.get(key);
			if(bitmap != null){
				bitmap.recycle();
			}
		}
		cacheMap.clear();
		textCache.clear();
		context = null;
		// Stops the player only when some path is currently playing.
		if(!SoundPlayer.getInstance().getCurrentPlayPath().equals("")){
			SoundPlayer.getInstance().stop();
		}
	}
}
