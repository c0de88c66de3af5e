/*
 * Shows the current user's chat groups in a list with a count, and lets the user filter them by
 * keyword, create a new group, open a group chat or leave a group. Group data comes from
 * GroupModule: initData loads groupsList before initUI builds the adapter on it, and both the full
 * list and the filtered list `groups` feed the same adapter. The search state in isShowInput is
 * shared by the search icon and the back label, and each of them restores the full list when
 * search closes. Group creation runs on a worker thread; it and leaving a group both report
 * results to handler as CREATE_GROUP or QUIT_GROUP messages, which update the views.
 */
package com.lorretec.eweixin.portalUI.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorretec.common.activity.ActivityManager;
import com.lorretec.common.log.Log;
import com.lorretec.evterel.engine.modal.user.UserManager;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portal.chat.ChatModule;
import com.lorretec.eweixin.portal.chat.FaceModule;
import com.lorretec.eweixin.portal.contact.ContactorDeptModule;
import com.lorretec.eweixin.portal.contact.vo.ContactorInfo;
import com.lorretec.eweixin.portal.group.ChatGroup;
import com.lorretec.eweixin.portal.group.ChatGroupMember;
import com.lorretec.eweixin.portal.group.GroupModule;
import com.lorretec.eweixin.portalUI.base.EWeixinManagedActivity;
import com.lorretec.eweixin.portalUI.chat.SessionHeadIcon;
import com.lorretec.eweixin.portalUI.contactor.ChooseUtil;
import com.lorretec.eweixin.portalUI.utils.CenterMenu;
import com.lorretec.eweixin.portalUI.utils.CustemToast;
import com.lorretec.eweixin.portalUI.utils.WaittingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看全部群组页面
 */

public class AllGroupsActivity extends EWeixinManagedActivity {
	
	/**
	 * Base offset for the handler's message codes, so CREATE_GROUP is 10001 and QUIT_GROUP is
	 * 10002.
	 */
	public static final int HANDLE_MASK = 10000;
	public static final int CREATE_GROUP = HANDLE_MASK + 1;
	public static final int QUIT_GROUP = HANDLE_MASK + 2;
	private String TAG = "AllGroupsActivity";
	private ListView groupsListView;
	private AllGroupsAdapter adapter;
	private TextView groupsCountTV;
	private ImageView search;	
	private EditText contentInput;
	private ImageView otherGroup;
	private LinearLayout layout;
	private LinearLayout lable;//“群聊” textView 所在的LinearLayout
	private TextView back;
	private FrameLayout flayout; // 显示没有群聊的提示页面
	
	/**
	 * Set from the list size in initData and again after a successful quit; 0 shows the
	 * empty-state page.
	 */
	private int groupCount = 0; // 群聊总数
	/**
	 * True while the search box is shown; the back and search listeners both read it and reset it
	 * to false when closing search.
	 */
	private boolean isShowInput = false; // 是否显示搜索框
	/**
	 * Full group list; it is refetched from GroupModule when search closes and after a successful
	 * quit, and filtering always reads from it.
	 */
	private List<ChatGroup> groupsList;
	/**
	 * 存储包含搜索关键字的群组
	 */
	private ArrayList<ChatGroup> groups;
	/**
	 * 群组名数组（没有群组名时为以逗号隔开的成员名），用于查找关键字
	 */
	private String[] nameStr;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initData must run before initUI because the count and the adapter read groupsList, and
		// addListeners must run after initUI because it attaches to the views found there.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_groups);
		initData();
		initUI();
		addListeners();
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		// size() is called directly on the result, so this code requires getAllUserGroup to return
		// a non-null list.
		groupsList = GroupModule.getInstance().getAllUserGroup();
		groupCount = groupsList.size();
		groups = new ArrayList<ChatGroup>();
		nameStr = getAllGroupsName(groupsList);
	}
	/**
	 * 初始化UI控件
	 */
	private void initUI() {
		flayout = (FrameLayout) findViewById(R.id.all_groups_framelayout);
		// Hidden first and shown only when there are no groups at all.
		flayout.setVisibility(View.GONE);
		if(groupCount == 0){
			flayout.setVisibility(View.VISIBLE);
		}
		groupsListView = (ListView) findViewById(R.id.all_groups_listview);
		groupsCountTV = (TextView) findViewById(R.id.all_groups_group_count);
		// The count is concatenated into a String, because setText with an int would be taken as a
		// resource id.
		groupsCountTV.setText(groupCount+"");
		search = (ImageView) findViewById(R.id.all_groups_search);
		contentInput = (EditText) findViewById(R.id.all_groups_search_content);//搜索群组
		otherGroup = (ImageView) findViewById(R.id.all_groups_other);//其他群组
		// The adapter keeps this list by reference when it is non-empty, so later edits to the
		// same list object appear after a notify.
		adapter = new AllGroupsAdapter(this, groupsList);
		groupsListView.setAdapter(adapter);
		layout = (LinearLayout) findViewById(R.id.all_groups_layout);
		lable = (LinearLayout) findViewById(R.id.all_groups_lable);
		back = (TextView) findViewById(R.id.all_groups_back_name);
	}
	/**
	 * 获取焦点后更新界面
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Redraws rows from the adapter's current list when the window regains focus, for example
		// on return from a chat; the list itself is not refetched here.
		if(hasFocus){
			adapter.notifyDataSetChanged();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	private void addListeners() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//如果搜索框显示，点击后隐藏并显示群组列表
				if (isShowInput) {
					contentInput.setText("");
					contentInput.setVisibility(View.INVISIBLE);
					
					layout.setVisibility(View.VISIBLE);
					otherGroup.setVisibility(View.VISIBLE);
					
					// Refetch so that groups created or left while searching are shown.
					groupsList = GroupModule.getInstance().getAllUserGroup();
					adapter.refreshList(groupsList);
					
					lable.setVisibility(View.VISIBLE);
					back.setText("群聊");
					
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(contentInput.getWindowToken(),0);//隐藏键盘															
					isShowInput = false;
				} else {
					finish();
				}
			}
		});
		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles search: opening it hides the header, label and create button, and
				// closing it does the same steps as the back label's search branch.
				isShowInput = !isShowInput;
				if (isShowInput) {
					contentInput.setVisibility(View.VISIBLE);
					otherGroup.setVisibility(View.GONE);
					
					layout.setVisibility(View.GONE);
					lable.setVisibility(View.GONE);
					back.setText("");
				} else {
					contentInput.setText("");
					contentInput.setVisibility(View.INVISIBLE);

					layout.setVisibility(View.VISIBLE);
					otherGroup.setVisibility(View.VISIBLE);
					
					lable.setVisibility(View.VISIBLE);
					back.setText("群聊");

					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(contentInput.getWindowToken(),0);//隐藏键盘															
					isShowInput = false;
					//根据群组的变化更新数据，再进行查找
					groupsList = GroupModule.getInstance().getAllUserGroup();
					adapter.refreshList(groupsList);
				}
			}
		});
		/**
		 * 新建群组
		 */
		otherGroup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts a contact selection; the callback registered next receives the chosen
				// user ids as strings.
				ChooseUtil.getInstance().choose(AllGroupsActivity.this, null, false);
				ChooseUtil.getInstance().addCallback(new ChooseUtil.ChooseCallback() {

					@Override
					public void onChooseResult(final List<String> result) {
						// The callback removes itself first, so a single registration handles only
						// one result.
						ChooseUtil.getInstance().removeCallBack(this);
						if (result == null || result.size() == 0) {
							return;
						} else {
							ChooseUtil.getInstance().removeCallBack(this);
							if(result == null || result.size() == 0){
							} else {
								Log.error(TAG, "result size >> " +result.size());
								WaittingDialog.initWaittingDialog(AllGroupsActivity.this, "正在创建群组");
								// Member lookup and group creation run off the main thread, so the
								// result goes back through handler instead of touching views here.
								new Thread(){
									@Override
									public void run() {
										ChatGroup chatGroup = new ChatGroup();
										List<ChatGroupMember> members = new ArrayList<ChatGroupMember>();
										// Each chosen id becomes a member named from its contact
										// detail, or "" when no contact is found; groupId is ""
										// and sortId is 0 because the group does not exist yet.
										for(String id:result){
											ChatGroupMember member = new ChatGroupMember();
											member.userId = id;
											ContactorInfo info = ContactorDeptModule.getInstance().getContactorDetail(id);
											member.userName = info == null?"":info.name;
											member.groupId = "";
											member.sortId = 0;
											members.add(member);
										}
										//把当前登录用户添加到成员列表中
										ChatGroupMember member = new ChatGroupMember();
										member.userId = UserManager.getInstance().getCurrUser().getUserId();
										member.userName = UserManager.getInstance().getCurrUser().getUserRealName();
										member.groupId = "";
										member.sortId = 0;
										members.add(member);
										chatGroup.members = members;
										chatGroup.ownerId=UserManager.getInstance().getCurrUser().getUserId();
										int retCode = GroupModule.getInstance().createGroup(chatGroup);
										// groupId is read from chatGroup after createGroup
										// returns, and the handler uses it as the session id when
										// retCode is 0.
										Message message = handler.obtainMessage();
										message.what = CREATE_GROUP;
										message.arg1 = retCode;
										message.obj=chatGroup.groupId;
										handler.sendMessage(message);
									};
								}.start();
							}
						}
					}
				});
			}
		});

		groupsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Reads the item from the adapter rather than groupsList, so the position
					// matches the filtered list during a search.
					ChatGroup group = (ChatGroup) adapter.getItem(position);
					String sessionID = group.groupId;
					// Starts the group session, opens GroupChatActivity with the SESSIONID and
					// PTYPE extras, then calls backToSecond.
					ChatModule.getInstance().startChatSessions(group.groupId, ChatModule.PTYPE_GROUP);
					Intent intent = new Intent(AllGroupsActivity.this, GroupChatActivity.class);
					intent.putExtra("SESSIONID", sessionID);
					intent.putExtra("PTYPE", ChatModule.PTYPE_GROUP);
					startActivity(intent);
					ActivityManager.getInstance().backToSecond();
			}
		});
		groupsListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// A long press opens a one-item menu; its title is the group name, or "群组 : " plus
				// the group id when the name is empty.
				final ChatGroup group = (ChatGroup) adapter.getItem(arg2);
				CenterMenu cMenu = new CenterMenu(AllGroupsActivity.this);
				cMenu.setTitle(group.groupName.equals("")?"群组 : "+group.groupId:group.groupName);
				cMenu.generateMenu(new String[]{"退出群组"});
				cMenu.setOnItemClickListener(new CenterMenu.OnItemClickListener() {
					@Override
					public void onItemClick(int pos) {
							// pos is ignored because the menu has one entry; the boolean result
							// maps to 0 or -99 so that the handler's retCode == 0 check covers
							// both messages.
							WaittingDialog.initWaittingDialog(AllGroupsActivity.this, "请稍候..");
							boolean result = GroupModule.getInstance().modifyGroupInContactsFlag(group.groupId, false);
							Message msg = handler.obtainMessage();
							msg.what = QUIT_GROUP;
							msg.arg1 = result?0:-99;
							handler.sendMessage(msg);
					}
				});

				return true;
			}
		});
		/**
		 * 搜索框文字变化监听器
		 */
		contentInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Resets the adapter to the full list before each edit to the search text.
				adapter.refreshList(groupsList);
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The list stays hidden unless the query is empty or at least one group matches.
				groupsListView.setVisibility(View.GONE);
				final String str = contentInput.getText().toString();
				if (str.length() == 0 || str.equals("")) {
					adapter.refreshList(groupsList);
					groupsListView.setVisibility(View.VISIBLE);
					return;
				}
				
				groups.clear();
				// 群组列表可能已重新加载，名字数组需与之对应
				nameStr = getAllGroupsName(groupsList);
				int length = groupsList.size();
				if (length != 0) {
					for (int i = 0; i < length; i++) {
						ChatGroup group = groupsList.get(i);
						String groupName = nameStr[i];
						// Case-sensitive substring match; for an unnamed group with members Ann
						// and Bob the text searched is "Ann,Bob,", so typing "," matches every
						// unnamed group with members.
						if (groupName.indexOf(str) != -1) {
							groups.add(group);
						}
					}
					// With no match the list stays hidden, and the empty-state page is not shown.
					if (groups == null || groups.size() == 0) {
						groupsListView.setVisibility(View.GONE);
						return;
					}
					adapter.refreshList(groups);
					groupsListView.setVisibility(View.VISIBLE);
				}else{
					adapter.refreshList(groupsList);
					groupsListView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * 获取所有的群组名字
	 * @param groupsList
	 * @return
	 */
	protected String[] getAllGroupsName(List<ChatGroup> groupsList) {
		// The array has the list's size and order, so index i always names groupsList.get(i).
		String[] nameString = new String[groupsList.size()];
		for (int i = 0; i < groupsList.size(); i++) {
			ChatGroup group = groupsList.get(i);
			String groupName = getGroupDisplayName(group);
			nameString[i] = groupName;
		}
		return nameString;
	} 
	
	/**获取群组名
	 * 如果群组名不存在，就返回以逗号隔开的成员名
	 * @param group
	 * @return
	 */
	public String getGroupDisplayName(ChatGroup group) {
		// Each stored member name is followed by a comma, so members Ann and Bob give "Ann,Bob,"
		// with the trailing comma kept; this is the text searched for unnamed groups.
		String groupName = null;
		List<ChatGroupMember> memebers = group.members; 
		String name = group.groupName;
		StringBuffer memberNameStr = new StringBuffer();
		for (int i = 0; i < memebers.size(); i++) {
			memberNameStr.append(memebers.get(i).userName);
			memberNameStr.append(",");
		}
		String fakeGroupName = memberNameStr.toString();
		// An empty group name falls back to the member string; otherwise the group name is used.
		if(name.equals("") || name == null){ //如果群组名不存在，就返回成员名
			groupName = fakeGroupName;
		}else{
			groupName = name;
		}
		return groupName;
	}
	
	/**
	 * 处理建群和退出群组的结果
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Dismisses the wait dialog first; retCode 0 returns to the second activity and opens
			// the new group's chat, -301 gets its own member-limit toast, and any other code shows
			// a generic failure toast and is logged.
			if (msg.what == CREATE_GROUP) {
				WaittingDialog.endWaittingDialog();
				int retCode = msg.arg1;
				String groupId = (String)msg.obj;
				if (retCode == 0) {
					ActivityManager.getInstance().backToSecond();
					ChatModule.getInstance().startChatSessions(groupId, ChatModule.PTYPE_GROUP);
					Intent intent = new Intent(AllGroupsActivity.this, GroupChatActivity.class);
					intent.putExtra("SESSIONID", groupId);
					intent.putExtra("PTYPE", ChatModule.PTYPE_GROUP);
					startActivity(intent);
				}else if(retCode == -301){
					CustemToast.showToast(AllGroupsActivity.this, "超过群组最大人员数");
				} else {
					CustemToast.showToast(AllGroupsActivity.this, "创建群组失败");
					Log.error(TAG, "创建群组失败 errorCode >> " + retCode);
				}
			} else if (msg.what == QUIT_GROUP) {
				WaittingDialog.endWaittingDialog();
				int retCode = msg.arg1;
				// On success the list and the count are refreshed from GroupModule so the left
				// group disappears.
				if (retCode == 0) {
					CustemToast.showToast(AllGroupsActivity.this, "退出群组成功");
					groupsList = GroupModule.getInstance().getAllUserGroup();
					adapter.refreshList(groupsList);
					groupCount = groupsList.size();
					groupsCountTV.setText(groupCount+"");
				}else {
					CustemToast.showToast(AllGroupsActivity.this, "退出群组失败");
					Log.error(TAG, "创建群组失败 errorCode >> " + retCode);
				}
				// Runs after success or failure; it shows the empty-state page when no groups
				// remain but never hides it.
				if (groupsList.size() == 0) {
					flayout.setVisibility(View.VISIBLE);
				}
			}
		};
	};
	
	/**
	 * Feeds the list from either the full group list or the search results, depending on which
	 * list refreshList was last given.
	 */
	class AllGroupsAdapter extends BaseAdapter {
		private Context context;
		private List<ChatGroup> groups;
		
		public AllGroupsAdapter(Context context, List<ChatGroup> groups) {
			// An empty list is replaced by a new private list; a non-empty one is kept by
			// reference and is not copied.
			if (groups.size() == 0 || groups == null) {
				this.groups = new ArrayList<ChatGroup>();
			} else {
				this.groups = groups;
			}
			this.context = context;
		}
		/**
		 * Swaps the backing list by the same rule as the constructor, then redraws.
		 */
		public void refreshList(List<ChatGroup> groups) {
			if (groups.size() == 0 || groups == null) {
				this.groups = new ArrayList<ChatGroup>();
			} else {
				this.groups = groups;
			}
			notifyDataSetChanged();
		}
		/**
		 * Returns the list currently shown, which may be the filtered search results.
		 */
		public List<ChatGroup> getSession(){
			return groups;
		}
		@Override
		public int getCount() {
			return groups.size();
		}
		@Override
		public Object getItem(int position) {
			return groups.get(position);
		}
		@Override
		public long getItemId(int position) {
			// Ids are just positions, so they change when the list is filtered.
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a row once and stores its views in a ViewHolder tag, so recycled rows skip
			// the findViewById calls.
			ViewHolder holder = null;
			ChatGroup group = groups.get(position);
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.all_groups_item, null);
				holder.head_pic = (SessionHeadIcon) convertView.findViewById(R.id.group_chat_item_head_pic);
				holder.groupName = (TextView) convertView.findViewById(R.id.group_chat_item_contact_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			List<ChatGroupMember> memebers = group.members;
			String groupName = group.groupName;
			// Collects member ids for the head icon and joins the names; the current user is shown
			// by real name from UserManager rather than by the stored userName.
			String[] memberIds = new String[memebers.size()];
			StringBuffer memberNameStr = new StringBuffer();
			for (int i = 0; i < memberIds.length; i++) {
				memberIds[i] = memebers.get(i).userId;
				if(memebers.get(i).userId.equals(UserManager.getInstance().getCurrUserID())){
					memberNameStr.append(UserManager.getInstance().getCurrUser().getUserRealName());
				}else{
					memberNameStr.append(memebers.get(i).userName);
				}	
				memberNameStr.append(",");
			}
			if(groupName.equals("") || groupName == null){ //如果群组名不存在，就显示成员名
				// Drops the trailing comma: "Ann,Bob," has length 8, end is 7, and the row shows
				// "Ann,Bob".
				int end = memberNameStr.length()-1;
				groupName = memberNameStr.substring(0, end).toString();
			}
			holder.head_pic.addChild(memberIds,SessionHeadIcon.SESSION_ICON_TYPE_GROUP);
			// The name is converted into a SpannableString through FaceModule before it is set.
			SpannableString sn = FaceModule.convertStringNew(context, groupName);
			holder.groupName.setText(sn);
			//防止群组名或者群内成员很多时把后面的一个头像抹去
			// 所以限制群组名的最大宽度
			int screenWith = convertView.getWidth();
			int iconWith = holder.head_pic.getWidth();
			int textWith = screenWith - 2*iconWith;
			if (textWith > 0) {
				holder.groupName.setMaxWidth(textWith);
			}
			holder.groupName.setEllipsize(TextUtils.TruncateAt.END);
			
			return convertView;
		}
	}
	
	/**
	 * Holds a row's head icon and name views so that getView can reuse them through the row's tag.
	 */
	public static class ViewHolder {
		public SessionHeadIcon head_pic;
		public TextView groupName; 
	}
}
