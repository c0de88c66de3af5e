/*
 * Shows the members of one chat group, found by the "groupID" extra, as a grid of icons and names,
 * and lets the user open a member's contact details or enter the group's chat. onCreate reads the
 * group before building views because the adapter is built from the member list that initData
 * assigns, and the listeners are attached last because they use the views found in initUI. The
 * adapter holds the group's own member list, and each time the window regains focus it is told to
 * redraw, so icons and names are read again from the contact and user modules.
 */
package com.lorretec.eweixin.portalUI.group;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorretec.common.activity.ActivityManager;
import com.lorretec.common.log.Log;
import com.lorretec.evterel.engine.modal.user.UserManager;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portal.chat.ChatModule;
import com.lorretec.eweixin.portal.contact.ContactorDeptModule;
import com.lorretec.eweixin.portal.group.ChatGroup;
import com.lorretec.eweixin.portal.group.ChatGroupMember;
import com.lorretec.eweixin.portal.group.GroupModule;
import com.lorretec.eweixin.portalUI.base.EWeixinManagedActivity;
import com.lorretec.eweixin.portalUI.contactor.ShowContactorDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class GroupMembersDetailActivity extends EWeixinManagedActivity {
	private String TAG = GroupMembersDetailActivity.class.getSimpleName();
	/** 显示界面返回按钮 */
	private TextView back;
	/** 群成员网格 */
	private GridView gridView;
	/** 群成员gridView适配器 */
	private GridVeiwAdapter adapter;
	/** 群信息 */
	private ChatGroup group;
	/** 群成员 */
	private List<ChatGroupMember> memebers;
	/** SessionId groupId */
	private String groupId;
	/** 进入群聊 */
	private Button join;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_member_details);
		initData();
		initUI();
		addListeners();
	}
	/**
	 * 当有其他activity返回时，使Member Gridview 列表重新加载UI
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Redrawing re-runs getView for the visible cells only; the member list is not rebuilt, so
		// the grid shows whatever the shared group.members list holds at that moment.
		if(hasFocus)adapter.notifyDataSetChanged();
		super.onWindowFocusChanged(hasFocus);
	}
	private void initData() {
		Bundle b = getIntent().getExtras();
		// getExtras() and the group lookup are used without null checks, so the launching intent
		// has to carry a "groupID" that GroupModule knows.
		groupId = b.getString("groupID");
		group = GroupModule.getInstance().getGroupById(groupId);
		// The list is taken by reference, not copied, so the adapter and the group object see the
		// same members.
		memebers = group.members;
	}

	private void initUI() {
		back = (TextView) findViewById(R.id.group_members_detail_back_name);
		gridView = (GridView) findViewById(R.id.group_members_gridview);
		join = (Button) findViewById(R.id.group_members_go_to_chat);
		adapter = new GridVeiwAdapter(this, memebers);
		gridView.setAdapter(adapter);
	}

	private void addListeners() {

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			/**
			 * 点击gridView的通讯录提示
			 */
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes the adapter's list directly, since cells are shown in list
				// order and getItemId is just the position.
				ChatGroupMember member = adapter.getItem(position);
				String userId = member.userId;
				Log.info(TAG, "gridview item userID--->"+userId);
				Intent intent = new Intent(GroupMembersDetailActivity.this, ShowContactorDetailActivity.class);
				// The member's userId is handed over under the "cid" key.
				intent.putExtra("cid", userId);
				startActivity(intent);
			}
		});
		join.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The group id itself is used as the chat session id here, whereas
				// SelectGroupActivity reads sessionID from its ChatSession.
				String sessionID = group.groupId;
				// 开启会话
				ChatModule.getInstance().startChatSessions(group.groupId, ChatModule.PTYPE_GROUP);
				Intent intent = new Intent(GroupMembersDetailActivity.this, GroupChatActivity.class);
				intent.putExtra("SESSIONID", sessionID);
				intent.putExtra("PTYPE", ChatModule.PTYPE_GROUP);
				startActivity(intent);
				// Called after startActivity, so the chat screen is already requested when
				// ActivityManager rearranges the stack.
				ActivityManager.getInstance().backToSecond();
			}
		});
	}

	/**
	 * 群成员adapter
	 */
	class GridVeiwAdapter extends BaseAdapter {

		private Context context;
		List<ChatGroupMember> groupMembers;

		public GridVeiwAdapter(Context context, List<ChatGroupMember> groupMembers) {

			this.context = context;
			// A null or empty list is replaced by a new private list; an empty list passed in is
			// then no longer shared, so members added to it later never reach this adapter. A
			// group with no members gives getCount 0 and an empty grid.
			if (groupMembers == null || groupMembers.size() == 0) {
				this.groupMembers = new ArrayList<ChatGroupMember>();
			} else {
				this.groupMembers = groupMembers;
			}
		}

		@Override
		public int getCount() {
			return groupMembers.size();
		}

		@Override
		public ChatGroupMember getItem(int position) {
			return groupMembers.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// There is no view holder, so both child views are looked up with findViewById on
			// every bind, recycled or not.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.group_members_detail_item, null);
			}
			ChatGroupMember member = groupMembers.get(position);
			Log.info(TAG, "UserId---->"+member.userId);
			Bitmap bm = ContactorDeptModule.getInstance().getContactorIcon(member.userId);
			String name = member.userName;
			ImageView img = (ImageView) convertView.findViewById(R.id.group_members_icon);
			img.setImageBitmap(bm);
			TextView memberName = (TextView) convertView.findViewById(R.id.group_members_name);
				// The current user's own cell shows the real name from UserManager rather than the
				// stored userName; TextUtils.equals is null-safe, so a member with a null userId
				// matches only if the current user id is also null.
				if(TextUtils.equals(member.userId, UserManager.getInstance().getCurrUserID())){
					memberName.setText(UserManager.getInstance().getCurrUser().getUserRealName());
				}else {
					memberName.setText(name);
				}
				
			// Caps the label at five ems and ends overflow with an ellipsis, so a long name shows
			// only its start followed by "…".
			memberName.setMaxEms(5);
			memberName.setEllipsize(TextUtils.TruncateAt.END);
			Log.info(TAG, "UserName---->" + member.userName);
			return convertView;
		}

	}
}
