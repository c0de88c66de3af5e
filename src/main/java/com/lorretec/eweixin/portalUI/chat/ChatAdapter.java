package com.lorretec.eweixin.portalUI.chat;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorretec.common.log.Log;
import com.lorretec.common.res.Res;
import com.lorretec.evterel.engine.modal.user.UserManager;
import com.lorretec.eweixin.R;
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

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * List adapter for chat sessions. Each row's name and head icon depend on ptype: 1 private, 2
 * public account, 3 group, 4 feature plugin.
 */
public class ChatAdapter extends BaseAdapter {

	private Context context;
	private List<ChatSession> sessions;
	private SimpleDateFormat sdf_D = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private int screenWidth;

	public ChatAdapter(Context context, List<ChatSession> sessions) {
		this.sessions = sessions;
		this.context = context;
		WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = mWindowManager.getDefaultDisplay();
		// The width is read once, here, and later used to cap the name width in every row.
		screenWidth = display.getWidth();
	}
	
	/**
	 * This clears the previous list in place before swapping the reference, so a list obtained
	 * earlier from getSession() ends up empty.
	 */
	public void refreshList(List<ChatSession> sessions){
		this.sessions.clear();
		this.sessions = sessions;
		this.notifyDataSetChanged();
	}

	public List<ChatSession> getSession() {
		return sessions;
	}

	@Override
	public int getCount() {
		return sessions.size();
	}

	@Override
	public Object getItem(int position) {
		return sessions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatSession session = sessions.get(position);
		
		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.chat_item, null);
			holder.itemMain = (RelativeLayout) convertView.findViewById(R.id.item_main);
			holder.head_pic = (SessionHeadIcon)convertView.findViewById(R.id.chat_item_head_pic);
			holder.send_error = (ImageView) convertView.findViewById(R.id.send_error);
			holder.new_msg_show = (TextView) convertView.findViewById(R.id.new_chat_num);
			holder.contact_name = (TextView) convertView.findViewById(R.id.chat_item_contact_name);
			holder.chat_content = (TextView) convertView.findViewById(R.id.chat_item_chat_content);
			holder.chat_time = (TextView) convertView.findViewById(R.id.chat_item_chat_time);
			holder.muteImage = (ImageView)convertView.findViewById(R.id.muteImage);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		String draft = ChatModule.getInstance().getDraft(session.sessionID);  // 获取该会话的草稿

		// Rows are recycled, so a row hidden earlier for a missing group must be made visible
		// again.
		convertView.setVisibility(View.VISIBLE);
		// Priority 0 uses the normal background. Any other value uses the top-item background.
		if(session.priority==0){
			holder.itemMain.setBackgroundResource(R.drawable.contactor_item_selector);
		}else{
			holder.itemMain.setBackgroundResource(R.drawable.contactor_item_top_selector);
		}
		String szName = "";
		// The mute icon is reset on every bind because a recycled row keeps its old state. Only
		// the group branch turns it back on.
		holder.muteImage.setVisibility(View.GONE);
		if (session.ptype == ChatModule.PTYPE_P2P) { // 私聊
			Log.error("ChatadApter", "ChatadApter pid:" + session.pid);
			ContactorInfo info = ContactorDeptModule.getInstance().getContactorDetail(session.pid);
			// A contact with no details falls back to the 匿名用户 label.
			if(info == null){
				szName = "匿名用户";
			}else{
				szName = info.displayName;
			}
			holder.head_pic.addChild(new String[]{session.pid}, SessionHeadIcon.SESSION_ICON_TYPE_P2P);
		} else if (session.ptype == ChatModule.PTYPE_PUBLIC) { // 公共号
			szName = PublicServerModule.getInstance().getPublicSrv( session.pid).name;
			holder.head_pic.addChild(new String[]{session.pid}, SessionHeadIcon.SESSION_ICON_TYPE_PUBLIC_SRV);
		} else if (session.ptype == ChatModule.PTYPE_GROUP) { // 群聊
			ChatGroup group = GroupModule.getInstance().getGroupById(session.pid);
			if(group == null)
			{
				// The row stays in the count but is hidden. It returns before name, content and
				// time are filled.
				convertView.setVisibility(View.GONE);
				return convertView;
			}
			
			// Either condition alone shows the mute icon: group state GROUP_STATE_NOT_IN_GROUP, or the notify flag being
			// off.
			if(GroupModule.getInstance().getGroupState(group.groupId) == ChatGroup.GROUP_STATE_NOT_IN_GROUP) {
				holder.muteImage.setVisibility(View.VISIBLE);
			}
			if(!GroupModule.getInstance().getGroupNotifyFlag(group.groupId)) {
				holder.muteImage.setVisibility(View.VISIBLE);
			}
			List<ChatGroupMember> memebers = group.members;
			String groupName = group.groupName;
			String[] memberIds = new String[memebers.size()];
			StringBuffer memberNameStr = new StringBuffer();
			// This collects member ids for the composite head icon and a comma-joined name list.
			// The current user's entry uses their real name instead of the member's userName.
			for (int i = 0; i < memberIds.length; i++) {
				memberIds[i] = memebers.get(i).userId;
				if (memebers.get(i).userId.equals(UserManager.getInstance().getCurrUserID())) {
					memberNameStr.append(UserManager.getInstance().getCurrUser().getUserRealName());
				} else {
					memberNameStr.append(memebers.get(i).userName);
				}
				memberNameStr.append(",");
			}
			// 群名为空时用成员名拼接作为显示名
			String fakeGroupName = memberNameStr.toString();
			// This drops the trailing comma, e.g. "Ann,Bob," becomes "Ann,Bob". With no members
			// the string is empty, and substring(0, -1) throws.
			fakeGroupName = fakeGroupName.substring(0,fakeGroupName.length() - 1);
			szName = (groupName.equals("") ? fakeGroupName : groupName);
			
			holder.head_pic.addChild(memberIds, SessionHeadIcon.SESSION_ICON_TYPE_GROUP);
		} else if (session.ptype == 4) {
			FeaturePlugin plugin = FeaturePluginManager.getInstance().getFeaturePlugin( session.pid);
			szName = plugin.displayName;
			
			holder.head_pic.addChild(Res.getInstance().getDrawable(plugin.iconResName));
		}
		// Only group names go through face conversion. Other names are set as plain text.
		if(session.ptype == ChatModule.PTYPE_GROUP){
			SpannableString sn = FaceModule.convertStringNew(context,szName);
			holder.contact_name.setText(sn);
		}else {
			holder.contact_name.setText(szName);
		}
		// 头像布局完成后, 按头像宽度限制名称的最大宽度
		final ViewHolder holder1 = holder;
		ViewTreeObserver vto2 = holder.head_pic.getViewTreeObserver();
		// The listener removes itself first, so each registration fires once after layout. A new
		// one is added on every bind. For example, a screen of 1080 with an icon of 150 gives a
		// max name width of 780.
		vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				holder1.head_pic.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				int iconWith = holder1.head_pic.getWidth();
				int textWith = screenWidth - iconWith*2;
				System.out.println("screenWidth   - "+screenWidth);
				holder1.contact_name.setMaxWidth(textWith);
				holder1.contact_name.setEllipsize(TextUtils.TruncateAt.END);
			}
		});
		
		// A draft overrides the last message. The unread count then comes from ChatModule rather
		// than session.unread, the send-error mark is hidden, and the time shown is now.
		if (draft != null) {
			SpannableString sn = FaceModule.convertStringNew(context,"[草稿] " + draft);
			holder.chat_content.setText(sn); // 显示草稿内容
			
			int count = ChatModule.getInstance().getSessionUnreadCount(session.sessionID);
			if(count > 0) {
				holder.new_msg_show.setVisibility(View.VISIBLE);
				// Counts above 99 show "...", so 100 shows "..." while 99 shows "99".
				if(count > 99) {
					holder.new_msg_show.setText("...");
				}else {
					holder.new_msg_show.setText(count + "");
				}
			}else{
				holder.new_msg_show.setVisibility(View.GONE);
			}
			
			holder.send_error.setVisibility(View.GONE);
			// The current time is formatted to a string first because compareTime_short takes a
			// String.
			String time = sdf_D.format(System.currentTimeMillis());
			holder.chat_time.setText(TimeUtil.compareTime_short(time));
		} else {
			SpannableString sn = FaceModule.convertStringNew(context,session.last_content);
			holder.chat_content.setText(sn); // 显示最后一条消息内容

			if (session.unread > 0) { // 如果未读信息不为0,则显示数量
				// 显示当前会话未读信息-[未读消息数量]
				holder.new_msg_show.setVisibility(View.VISIBLE);
				if(session.unread > 99){
					holder.new_msg_show.setText("...");
				}else{
					holder.new_msg_show.setText(session.unread + "");
				}
			} else {
			 //设置未读不显示
				holder.new_msg_show.setVisibility(View.GONE);
			}
			// Only last_status CHAT_MSG_STATUS_SEND_FAILED shows the send-error mark.
			if (session.last_status == ChatModule.CHAT_MSG_STATUS_SEND_FAILED) {
				holder.send_error.setVisibility(View.VISIBLE);
			} else {
				holder.send_error.setVisibility(View.GONE);
			}
			// When last_content is null, the time text is left as it was.
			if (session.last_content != null) {
				holder.chat_time.setText(TimeUtil.compareTime_short(session.last_time));
			}
		}
		return convertView;
	}

	/**
	 * Views are looked up once per inflated row and stored as the row's tag.
	 */
	public static class ViewHolder {
		public RelativeLayout itemMain; // item的主布局
		public ImageView muteImage;
		public SessionHeadIcon head_pic; //会话的九宫格头像
		public ImageView send_error; // 未发成功标志
		public TextView new_msg_show; // 新消息数量
		public TextView contact_name; // 联系人姓名
		public TextView chat_content; // 聊天内容
		public TextView chat_time; // 聊天时间
	}
}
