/*
 * Binds a group session's ChatSessionMessage list to ListView rows, choosing one of five row
 * layouts from each message's direction and content type (text 1, image 3, voice 6, or a special
 * notice). getView fills a ViewHolder-tagged row with the sender's avatar and name, the message
 * body, send-state icons and an optional time divider. Decoded bitmaps are cached by file path and
 * styled text by message ID for the adapter's lifetime. Tapping a voice row goes through
 * playSound, which marks it read, plays it and chains to the next unread voice message; tapping a
 * failed row's error icon resends it on a worker thread. Background work reports back through
 * innerHandler, which redraws or swaps in a reloaded message on the thread that created the
 * adapter, and release must be the last call since it recycles cached bitmaps and drops the
 * context.
 */
package com.lorretec.eweixin.portalUI.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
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

import com.lorretec.common.log.Log;
import com.lorretec.common.util.AndroidUtil;
import com.lorretec.evterel.engine.interfaceLayer.CommunicatorManagerInterface;
import com.lorretec.evterel.engine.modal.communicator.CommunicatorManager;
import com.lorretec.evterel.engine.modal.user.UserManager;
import com.lorretec.evterel.portal.user.UserModule;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portal.chat.ChatModule;
import com.lorretec.eweixin.portal.chat.ChatSessionMessage;
import com.lorretec.eweixin.portal.chat.FaceModule;
import com.lorretec.eweixin.portal.contact.ContactorDeptModule;
import com.lorretec.eweixin.portal.contact.vo.ContactorInfo;
import com.lorretec.eweixin.portal.group.ChatGroupMember;
import com.lorretec.eweixin.portal.group.GroupDAO;
import com.lorretec.eweixin.portalUI.chat.SoundMsgView;
import com.lorretec.eweixin.portalUI.chat.SoundPlayer;
import com.lorretec.eweixin.portalUI.chat.TimeUtil;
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

/**
 * 群聊消息列表适配器
 */
public class GroupChatAdapter extends BaseAdapter {

	/**
	 * These are the values getItemViewType returns; they run 0 to 4 so they stay inside the range
	 * getViewTypeCount declares, which ListView uses to hand back a recycled row of the same
	 * layout.
	 */
	public interface IMsgViewType
	{
		public static final int IMVT_COM_MSG = 0;
		public static final int IMVT_TO_MSG = 1;
		public static final int IMVT_SPECIAL_MSG = 2;
		public static final int SOUND_COM_MSG = 3;
		public static final int SOUND_TO_MSG = 4;
	}

	/**
	 * Backing list, read by position in every list callback and mutated in place by
	 * changeDataByMsgId; setMessages swaps the reference.
	 */
	private List<ChatSessionMessage> messages;
	private Context context;
	/**
	 * Decoded image bitmaps keyed by file path (msg.content), including the default placeholder
	 * stored under a path that failed to decode; entries live until release recycles them.
	 */
	private Map<String, Bitmap> cacheMap = new HashMap<String, Bitmap>();
	/**
	 * Converted text keyed by msgID; an entry is built once and reused, so a later content change
	 * under the same ID keeps showing the cached text.
	 */
	private Map<Integer,SpannableString> textCache=new HashMap<Integer, SpannableString>();
	private String sessionId;
	
	/**
	 * Message codes handled by innerHandler; PUBLIC_REFRESH is accepted but does nothing.
	 */
	private final int PUBLIC_REFRESH = 0;
	private final int PRIVATE_REFRESH = 1;
	
	private final int REFRESH_MSG = 2;
	
	private final String TAG = "GroupChatAdapter";
	
	/**
	 * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
	 * that creates the adapter; that must be the UI thread, since PRIVATE_REFRESH and REFRESH_MSG
	 * end in notifyDataSetChanged.
	 */
	private  Handler innerHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg) {
			Log.error(TAG, "innerHandler back what:"+msg.what);
			switch(msg.what)
			{
			case PUBLIC_REFRESH:
			{
				break;	
			}
			case PRIVATE_REFRESH:
			{
				Log.error(TAG, "innerHandler back PRIVATE_REFRESH:"+PRIVATE_REFRESH);
				notifyDataSetChanged();
				break;			
			}
			case REFRESH_MSG:
			{
				// REFRESH_MSG carries the message ID in arg1; the fresh copy is fetched from
				// ChatModule and swapped into the list, so a voice message just marked read loses
				// its unread mark.
				int msgID = msg.arg1;
				ChatSessionMessage newMsg = ChatModule.getInstance().getChatMsgByMsgID(sessionId, msgID);
				changeDataByMsgId(msgID, newMsg);
			}
			default:
			{
				break;
			}
			}
		};
	};

	public GroupChatAdapter(Context context, List<ChatSessionMessage> messages, String sessionId) {
		this.messages = messages;
		this.context = context;
		this.sessionId = sessionId;
	}
		
	/**
	 * Linear scan for the first entry with msgId; when none matches, the list is left unchanged
	 * and no redraw happens, otherwise that slot is replaced by data as given and the list
	 * redraws.
	 */
	public void changeDataByMsgId(int msgId,ChatSessionMessage data)
	{
		int index = -1;
		for(int i=0;i<messages.size();i++)
		{
			if (messages.get(i).msgID == msgId)
			{
				index = i;
				break;
			}
		}
		if (index == -1)
			return;
		messages.set(index, data);
		notifyDataSetChanged();
	}
	
	/**
	 * Clears the current list before adopting m, so the list passed to the constructor or a
	 * previous call is emptied for any other holder of it; no redraw is triggered here.
	 */
	public void setMessages(List<ChatSessionMessage> m)
	{
		messages.clear();
		messages = m;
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
		// Row IDs are positions, so they shift when messages are inserted before a row.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of IMsgViewType values.
		return 5;
	}

	public int getItemViewType(int position) {
		ChatSessionMessage msg = messages.get(position);
		int type = 0;
		// msg_type MSG_TYPE_SEND is treated as sent and MSG_TYPE_RECEIVED as received, and content_type 6 as voice; every
		// other msg_type maps to the special layout type.
		if (msg.msg_type == ChatSessionMessage.MSG_TYPE_SEND) {
			type = msg.content_type == 6 ? (IMsgViewType.SOUND_TO_MSG) : (IMsgViewType.IMVT_TO_MSG);
		} else if (msg.msg_type == ChatSessionMessage.MSG_TYPE_RECEIVED) {
			type = msg.content_type == 6 ? (IMsgViewType.SOUND_COM_MSG) : (IMsgViewType.IMVT_COM_MSG);
		}else {
			type = (IMsgViewType.IMVT_SPECIAL_MSG);
		}
		return type;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Without a logged-in user a bare TextView is returned; it carries no ViewHolder tag and
		// no R.id.content child, so both reuse checks below reject it and inflate a fresh row.
		if(UserModule.getInstance().getCurrUser()==null){
			return new TextView(context);
		}
		final ChatSessionMessage msg  = messages.get(position);
		if(msg.msg_type==ChatSessionMessage.MSG_TYPE_SPECIAL){
			// A recycled view is kept only if it already has the special layout's content view;
			// anything else is replaced by a freshly inflated sepcial_msg row sized to the list
			// width.
			if(convertView == null || convertView.findViewById(R.id.content) == null) {
				convertView=View.inflate(context, R.layout.sepcial_msg, null);
				AbsListView.LayoutParams lp =new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
				convertView.setLayoutParams(lp);
			}
			
			// Content text of the special-message row.
			TextView contentText = (TextView) convertView.findViewById(R.id.content);
			SpannableString sn = textCache.get(msg.msgID);
			if(sn==null){
				sn = FaceModule.convertStringNew(context,msg.content);
				textCache.put(msg.msgID, sn);
			}
			contentText.setText(sn);
			TextView message_time=(TextView) convertView.findViewById(R.id.special_msg_chat_time);
			SimpleDateFormat	sdf	=	new	SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// A dividerTime of -1 means no time header above this message; any other value is
			// treated as a millisecond timestamp, formatted, then passed through
			// TimeUtil.compareTime.
			if(msg.dividerTime == -1){
				message_time.setVisibility(View.GONE);
			}else{
				message_time.setVisibility(View.VISIBLE);
				message_time.setText(TimeUtil.compareTime(sdf.format(msg.dividerTime)));
			}
			return convertView;
		}else{
			
			// A null contact (sender not in the directory) later selects the default avatar and
			// the group-member name lookup.
			ContactorInfo contact  = ContactorDeptModule.getInstance().getContactorDetail(msg.senderID);
			// Only MSG_TYPE_RECEIVED counts as incoming; every other non-special type is laid out
			// as sent.
			boolean isComingMsg = msg.msg_type == ChatSessionMessage.MSG_TYPE_RECEIVED ? true:false;
			// A tagged row is reused without checking whether it is a voice or text layout,
			// relying on getItemViewType to give the recycled view the same layout type as this
			// message.
			if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
				ViewHolder viewHolder = null;
				if (msg.content_type == 6) {
					if (isComingMsg) {
						convertView = View.inflate(context, R.layout.come_sound_item, null);
					} else {
						convertView = View.inflate(context, R.layout.send_sound_item, null);
					}
					// Voice layouts fill soundView, duration and readStatus and leave content
					// null, while text layouts do the reverse, so each content branch below
					// touches only the fields its layout provides.
					viewHolder = new ViewHolder();

					viewHolder.head_pic = (ImageView) convertView.findViewById(R.id.chat_user_icon);

					viewHolder.msg_image = (ImageView) convertView.findViewById(R.id.chat_img);
					viewHolder.msg_error = (ImageView) convertView.findViewById(R.id.send_error_pic);
					viewHolder.soundView = (SoundMsgView) convertView.findViewById(R.id.sound_view);
					viewHolder.message_time = (TextView) convertView.findViewById(R.id.chat_time);
					viewHolder.sendWaiting = (ProgressBar) convertView.findViewById(R.id.sendWaiting);
					viewHolder.loadWaiting = (ProgressBar) convertView.findViewById(R.id.load_image);
					viewHolder.image_parent = (RelativeLayout) convertView.findViewById(R.id.image_parent);
					viewHolder.duration = (TextView) convertView.findViewById(R.id.sound_duration);
					viewHolder.readStatus = (ImageView) convertView.findViewById(R.id.read_status);
					viewHolder.nameText = (TextView)  convertView.findViewById(R.id.nameText);
					viewHolder.nameText.setVisibility(View.VISIBLE);

					convertView.setTag(viewHolder);
				} else {
					if (isComingMsg) {
						convertView = View.inflate(context, R.layout.chat_session_item_come, null);
					} else {
						convertView = View.inflate(context, R.layout.chat_session_item_send, null);
					}
					viewHolder = new ViewHolder();
					viewHolder.head_pic = (ImageView) convertView.findViewById(R.id.chat_user_icon);

					viewHolder.msg_image = (ImageView) convertView.findViewById(R.id.chat_img);
					viewHolder.msg_error = (ImageView) convertView.findViewById(R.id.send_error_pic);
					viewHolder.content = (TextView) convertView.findViewById(R.id.chat_item_content);
					viewHolder.message_time = (TextView) convertView.findViewById(R.id.chat_time);
					viewHolder.sendWaiting = (ProgressBar) convertView.findViewById(R.id.sendWaiting);
					viewHolder.loadWaiting = (ProgressBar) convertView.findViewById(R.id.load_image);
					viewHolder.image_parent = (RelativeLayout) convertView.findViewById(R.id.image_parent);
					viewHolder.nameText = (TextView)  convertView.findViewById(R.id.nameText);
					viewHolder.nameText.setVisibility(View.VISIBLE);

					// 设置是否是自己发送的需要用的
					viewHolder.isComingMsg = isComingMsg;
					viewHolder.msgID = msg.msgID;
					convertView.setTag(viewHolder);
				}
			}
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			// The holder is reused across positions, so its msgID is rebound on every call.
			viewHolder.msgID = msg.msgID;
			
			if (msg.content_type == 3) {//图片

				if (!isComingMsg && msg.status == ChatModule.CHAT_MSG_STATUS_SEND_FAILED) {
					viewHolder.msg_error.setVisibility(View.VISIBLE);
				} else if (!isComingMsg && msg.status == ChatModule.CHAT_MSG_STATUS_SEND_SUCCESS) {
					viewHolder.msg_error.setVisibility(View.GONE);
					viewHolder.sendWaiting.setVisibility(View.GONE);
				}
				viewHolder.image_parent.setVisibility(View.VISIBLE);
				viewHolder.msg_image.setVisibility(View.VISIBLE);
				// Tapping an image opens the full-size viewer over every picture in the session,
				// starting at this message's picture; if the message ID is not found among the
				// session's picture paths nothing opens.
				viewHolder.msg_image.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						ArrayList<String> picList = ChatModule.getInstance().getSessionPicPaths(sessionId);
						int index = ChatModule.getInstance().getMsgIDIndexFromPicPath(picList,sessionId,msg.msgID+"");
						if (index == -1)
							return;
						Intent intent = new Intent();
						intent.setClass(context, BigPicScanActivity.class);
						intent.putStringArrayListExtra("picPaths", picList);
						intent.putExtra("index",index);
						intent.putExtra("userID", UserManager.getInstance().getCurrUserID());
						context.startActivity(intent);
					}					
				});
				viewHolder.content.setVisibility(View.GONE);

				if (isComingMsg) {
					// Download state DOWNLOADING shows the placeholder with a spinner, FINISHED decodes the file,
					// and any other value shows the placeholder without a spinner. Only FINISHED
					// makes the image clickable.
					if (msg.getdownloadStates()== ChatSessionMessage.DOWNLOADING) {
						// 图片下载中
						viewHolder.msg_image.setImageResource(R.drawable.load_pictur_default);
						viewHolder.loadWaiting.setVisibility(View.VISIBLE);
						viewHolder.msg_image.setClickable(false);
					} else if(msg.getdownloadStates()== ChatSessionMessage.FINISHED) {
						viewHolder.msg_image.setClickable(true);
						// Decodes once per path: scaled bytes from ChatModule are preferred, then
						// the full file, then the default placeholder, and whichever results is
						// cached under the path.
						Bitmap bm = cacheMap.get(msg.content);
						if (bm == null) {
							byte[] b = ChatModule.getInstance().getScaledBitmap(msg.content, 200, 0);
							
							if (b == null)
							{
								bm = BitmapFactory.decodeFile(msg.content);
								if(bm == null)
								{
									bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.load_pictur_default);
									Log.error("Bitmap", "压缩图片失败，用默认图片 path >> " + msg.content);
								}
							}
							else
							{
								bm = BitmapFactory.decodeByteArray(b, 0, b.length);
							}
							
							Log.error(TAG, "decode a bitmap >> " +msg.content);
							cacheMap.put(msg.content, bm);
						}
						viewHolder.msg_image.setImageBitmap(bm);
						viewHolder.loadWaiting.setVisibility(View.GONE);
					}  else {
						viewHolder.msg_image.setImageResource(R.drawable.load_pictur_default);
						viewHolder.loadWaiting.setVisibility(View.GONE);
						viewHolder.msg_image.setClickable(false);
					}

				} else {
					
					// For sent messages FAILED shows the error icon and hides the spinner, SUCCESS
					// hides both, NOT_SEND shows only the spinner; any other status leaves the
					// recycled row's icons as they were. The text and voice branches below repeat
					// this rule.
					if (!isComingMsg && msg.status == ChatModule.CHAT_MSG_STATUS_SEND_FAILED) {
						viewHolder.msg_error.setVisibility(View.VISIBLE);
						viewHolder.sendWaiting.setVisibility(View.GONE);
					} else if (!isComingMsg && msg.status == ChatModule.CHAT_MSG_STATUS_SEND_SUCCESS) {
						viewHolder.msg_error.setVisibility(View.GONE);
						viewHolder.sendWaiting.setVisibility(View.GONE);
					} else if (!isComingMsg && msg.status == ChatModule.CHAT_MSG_STATUS_NOT_SEND) {
						viewHolder.msg_error.setVisibility(View.GONE);
						viewHolder.sendWaiting.setVisibility(View.VISIBLE);
					}
					viewHolder.msg_image.setClickable(true);
					Bitmap bm = cacheMap.get(msg.content);
					// Unlike received images, a sent image has no full-file fallback: if no scaled
					// bytes come back, the placeholder is cached for this path.
					if (bm == null) {
						Log.error(TAG, "decode a bitmap >> " +msg.content);
						byte[] b = ChatModule.getInstance().getScaledBitmap(msg.content, 200, 0);
						
						if (b != null){
							bm = BitmapFactory.decodeByteArray(b, 0, b.length);
						} else {
							bm =  BitmapFactory.decodeResource(context.getResources(), R.drawable.load_pictur_default);
						}
						
						cacheMap.put(msg.content, bm);
					}
					viewHolder.msg_image.setImageBitmap(bm);
					viewHolder.loadWaiting.setVisibility(View.GONE);

				}

			} else if (msg.content_type == 1) {

				viewHolder.image_parent.setVisibility(View.GONE);
				viewHolder.content.setVisibility(View.VISIBLE);
				viewHolder.msg_image.setVisibility(View.GONE);

				SpannableString sn = textCache.get(msg.msgID);
				if(sn==null){
					sn = FaceModule.convertStringNew(context,msg.content, true);
					textCache.put(msg.msgID, sn);
				}

				viewHolder.content.setText(sn);
				// LinkMovementMethod makes clickable spans produced by the conversion respond to
				// taps.
				viewHolder.content.setMovementMethod(LinkMovementMethod.getInstance());

				if (!isComingMsg && msg.status == ChatModule.CHAT_MSG_STATUS_SEND_FAILED) {
					viewHolder.msg_error.setVisibility(View.VISIBLE);
					viewHolder.sendWaiting.setVisibility(View.GONE);
				} else if (!isComingMsg && msg.status == ChatModule.CHAT_MSG_STATUS_SEND_SUCCESS) {
					viewHolder.msg_error.setVisibility(View.GONE);
					viewHolder.sendWaiting.setVisibility(View.GONE);
				} else if (!isComingMsg && msg.status == ChatModule.CHAT_MSG_STATUS_NOT_SEND) {
					viewHolder.msg_error.setVisibility(View.GONE);
					viewHolder.sendWaiting.setVisibility(View.VISIBLE);
				}
			} else if (msg.content_type == 6) {

				final String path = msg.content;

				// readStatus STATE_NOT_READ on a received voice message shows the unread mark; every other case
				// hides it.
				if (isComingMsg && msg.readStatus == ChatSessionMessage.STATE_NOT_READ) {
					viewHolder.readStatus.setVisibility(View.VISIBLE);
				} else {
					viewHolder.readStatus.setVisibility(View.GONE);
				}
				// 设置当前原型的点是不是常亮
				if (msg.content.equals(SoundPlayer.getInstance().getCurrentPlayPath())) {
					viewHolder.soundView.beginSoundingMovie();
				} else {
					viewHolder.soundView.endSoundingMovie();
				}
				// temp1 holds the duration as an integer string, also shown as the label below;
				// Integer.parseInt throws if it is not one.
				int width = getSoundViewWidth(Integer.parseInt(msg.temp1));
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewHolder.soundView.getLayoutParams();
				lp.width = width;
				viewHolder.soundView.setLayoutParams(lp);
				// The sound view type is CHAT_TYPE_SEND for sent messages (MSG_TYPE_SEND) and CHAT_TYPE_RECEIVE for all others.
				viewHolder.soundView.setType(msg.msg_type == ChatSessionMessage.MSG_TYPE_SEND ? SoundMsgView.CHAT_TYPE_SEND : SoundMsgView.CHAT_TYPE_RECEIVE);
				// Clearing first, then setting, leaves the recycled view with only this message's
				// listener.
				viewHolder.soundView.setOnClickListener(null);
				viewHolder.soundView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						playSound(msg.msgID, path);
					}
				});
				viewHolder.duration.setText(msg.temp1 + "\"");
				if (!isComingMsg && msg.status == ChatModule.CHAT_MSG_STATUS_SEND_FAILED) {
					viewHolder.msg_error.setVisibility(View.VISIBLE);
					viewHolder.sendWaiting.setVisibility(View.GONE);
				} else if (!isComingMsg && msg.status == ChatModule.CHAT_MSG_STATUS_SEND_SUCCESS) {
					viewHolder.msg_error.setVisibility(View.GONE);
					viewHolder.sendWaiting.setVisibility(View.GONE);
				} else if (!isComingMsg && msg.status == ChatModule.CHAT_MSG_STATUS_NOT_SEND) {
					viewHolder.msg_error.setVisibility(View.GONE);
					viewHolder.sendWaiting.setVisibility(View.VISIBLE);
				}

			}

			// The directory's "default" icon stands in when the sender has no contact entry.
			Bitmap bm = null;
			if (contact == null) {
				bm = ContactorDeptModule.getInstance().getContactorIcon("default");
			} else {
				bm = ContactorDeptModule.getInstance().getContactorIcon(contact.cid);
			}

			viewHolder.head_pic.setBackgroundDrawable(new BitmapDrawable(bm));
			final boolean  finalComingMsg = isComingMsg;
			// Incoming avatars open the sender's card, with an empty cid when the sender is not in
			// the directory; outgoing ones open the current user's card.
			viewHolder.head_pic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context,ShowContactorDetailActivity.class);
					if(finalComingMsg){//点击头像启动名片
						intent.putExtra("cid", contact==null?"":contact.cid);
					}else{
						intent.putExtra("cid", UserManager.getInstance().getCurrUserID());//点击自己发送的消息启动自己的名片
					}
					context.startActivity(intent);
				}
			});
			// Name falls back from the directory contact to the group member record, and to 匿名用户
			// when neither exists.
			if (contact == null)
			{
				ChatGroupMember m = GroupDAO.getMember(sessionId, msg.senderID);
				viewHolder.nameText.setText(m == null ? "匿名用户" : m.userName);
			}
			else
			{
				viewHolder.nameText.setText(contact.name);
			}
			
			if(msg.dividerTime == -1){
				viewHolder.message_time.setVisibility(View.GONE);
			}else{
				viewHolder.message_time.setVisibility(View.VISIBLE);
				SimpleDateFormat	sdf	=	new	SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				viewHolder.message_time.setText(TimeUtil.compareTime(sdf.format(msg.dividerTime)));
			}
			
			final ImageView msg_error = viewHolder.msg_error;
			final ProgressBar sendWaiting = viewHolder.sendWaiting;
			final View  refreshView = convertView;
			// Tapping the error icon asks for confirmation and then resends via sendErrorMsg with
			// this row; showing the dialog casts context, so context must be an Activity.
			viewHolder.msg_error.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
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
					dialog.show(((Activity)context).getWindow().getDecorView(), false, false);
				}
			});
			return convertView;
		}
	}

	/**
	 * 重发发送失败的消息
	 */
	private void sendErrorMsg(final ChatSessionMessage msg, Object obj) {
		// The row passed in is searched again for the error icon and spinner, so it must be a chat
		// row layout containing both IDs.
		View convertView = (View)obj;
		final ImageView erro_img = (ImageView) convertView.findViewById(R.id.send_error_pic);
		final ProgressBar sendWaiting = (ProgressBar) convertView.findViewById(R.id.sendWaiting);
		CommunicatorManagerInterface.ConnState connState = CommunicatorManager.getInstance().getCmdConnectState();

		// Without a command connection nothing is sent: a toast appears and the row keeps its
		// error state.
		if (connState == CommunicatorManagerInterface.ConnState.UN_CONNECT) {
			CustemToast.showToast(context, "网络连接不可用，请稍后再试");
			sendWaiting.setVisibility(View.GONE);
			erro_img.setVisibility(View.VISIBLE);
		} else {
			sendWaiting.setVisibility(View.VISIBLE);
			erro_img.setVisibility(View.GONE);
			// The resend runs off the UI thread; its outcome reaches the list only through
			// innerHandler.
			new Thread(new Runnable() {
				@Override
				public void run() {
					int result = ChatModule.getInstance().sendFailedChatMsg(sessionId, ChatModule.PTYPE_GROUP, msg.msgID);
					Log.error(TAG, "result:"+result);
					// Result 0 marks the shared message object as sent (CHAT_MSG_STATUS_SEND_SUCCESS). Every result
					// except ZOMBIE_MSG triggers a redraw.
					if (result == 0)
					{
						// msg is the same object held in messages, so the status change shows on
						// the next redraw.
						msg.status = ChatModule.CHAT_MSG_STATUS_SEND_SUCCESS;
					}
					if (result!= ChatModule.ZOMBIE_MSG)
					{
						innerHandler.sendEmptyMessage(PRIVATE_REFRESH);						
					}
				}
			}).start();
		}
	}

	/**
	 * Marks the message read in storage, posts REFRESH_MSG so the list swaps in the updated copy,
	 * then starts playback; the final notifyDataSetChanged lets rows compare against the new
	 * current play path.
	 */
	public void playSound(final int msgID, String path) {
		ChatModule.getInstance().updateMsgReadStatus(sessionId, msgID, ChatSessionMessage.STATE_READED);
		Message msg = innerHandler.obtainMessage();
		msg.arg1 = msgID;
		msg.what = REFRESH_MSG;
		innerHandler.sendMessage(msg);
		SoundPlayer.getInstance().setDataSource(path);
		SoundPlayer.getInstance().play(path, new SoundPlayer.OnSoundPlayStateCallBack() {
			@Override
			public void onError() {
			}

			@Override
			public void onComplete(String currentPath) {
				// On completion, playback continues with the next unread voice message after msgID
				// in this session, recursing through playSound until none is left; the redraw
				// stops the animation on the finished row.
				ChatSessionMessage nextMsg = ChatModule.getInstance().getNextUnreadVoiceMsg(sessionId, msgID);
				if (nextMsg != null) {
					playSound(nextMsg.msgID, nextMsg.content);
				}
				notifyDataSetChanged();
			}
		});
		notifyDataSetChanged();
	}

	/**
	 * 根据语音时长计算语音条宽度
	 */
	private int getSoundViewWidth(int duration) {
		// Width in dp grows with duration: 49.6 for values outside 1..60, plus 7.2 per unit up to
		// 10, then 0.8 per unit beyond 10. For 5: 7.2·5 + 49.6 = 85.6dp. For 10, both ranges match
		// and the second gives 121.6dp, the same as the first. For 60: 50·0.8 + 121.6 = 161.6dp.
		int width = AndroidUtil.dip2px(context, 49.6f);
		if (duration >= 1 && duration <= 10) {
			width = AndroidUtil.dip2px(context, 7.2f) * duration + AndroidUtil.dip2px(context, 49.6f);
		}
		if (duration >= 10 && duration <= 60) {
			width = AndroidUtil.dip2px(context, (duration - 10) * .8f + 121.6f);
		}
		return width;
	}

	/**
	 * Recycles every cached bitmap, clears both caches and drops the context; getView and the
	 * click handlers use context, so no rows may be drawn afterwards. Playback stops only when
	 * SoundPlayer reports a non-empty current path, and any exception there is logged, not thrown.
	 */
	public void release() {
		Set<String> keySet = cacheMap.keySet();
		for (String key : keySet) {
			Bitmap bitmap = cacheMap.get(key);
			if (bitmap != null)
				bitmap.recycle();
		}
		cacheMap.clear();
		textCache.clear();
		this.context = null;
		
		try{
			if(!SoundPlayer.getInstance().getCurrentPlayPath().equals("")){
				SoundPlayer.getInstance().stop();
			}
		}catch(Exception e){
			Log.error(TAG, "", e);
		}
	}

	/**
	 * Views found once per inflated row and stored as its tag; which fields are non-null depends
	 * on whether the row came from a voice or a text layout.
	 */
	public static class ViewHolder {
		public ImageView head_pic;
		public TextView content;
		public TextView duration;
		public ImageView msg_image;
		/**
		 * Set from the message only when a text row is inflated; voice rows keep the default.
		 */
		public boolean isComingMsg = true;
		public int msgID = 0;
		public ImageView msg_error;
		public ProgressBar sendWaiting;
		public ProgressBar loadWaiting;
		public TextView message_time;
		public RelativeLayout image_parent;
		public SoundMsgView soundView;

		public ImageView readStatus;
		
		public TextView nameText;
	}
}
