/*
 * Lets the user pick contacts from the frequent-contact list to create a group chat, showing each
 * pick as an icon in a horizontal strip and the pick count on the commit button. Picks live in
 * iconMap, keyed by contact cid. Both list adapters ask AdapterChooseListener whether a cid is
 * picked, so they can draw the checkboxes, and they report checkbox changes through
 * OnChooseIconCheckedListener to addFIcon and removeIcon. Typing in the search box runs a
 * background search and switches the list to SearchSelectAdapter through mHandler, and clearing
 * the text restores the full list. The commit button checks the command connection, shows a
 * waiting dialog, then posts runnable, which builds the group from iconMap plus the current user
 * and opens the chat if creation succeeds.
 */
package com.lorretec.eweixin.portalUI.group;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorretec.common.activity.ActivityManager;
import com.lorretec.common.log.Log;
import com.lorretec.evterel.engine.interfaceLayer.CommunicatorManagerInterface;
import com.lorretec.evterel.engine.modal.communicator.CommunicatorManager;
import com.lorretec.evterel.engine.modal.user.UserManager;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portal.chat.ChatModule;
import com.lorretec.eweixin.portal.contact.ContactorDeptModule;
import com.lorretec.eweixin.portal.contact.vo.ContactorInfo;
import com.lorretec.eweixin.portal.group.ChatGroup;
import com.lorretec.eweixin.portal.group.ChatGroupMember;
import com.lorretec.eweixin.portal.group.GroupModule;
import com.lorretec.eweixin.portalUI.base.EWeixinManagedActivity;
import com.lorretec.eweixin.portalUI.contactor.SideBar;
import com.lorretec.eweixin.portalUI.utils.AlertDialogs;
import com.lorretec.eweixin.portalUI.utils.CustemToast;
import com.lorretec.eweixin.portalUI.utils.WaittingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 创建聊天群组
 */
public class AddChatGroupActivity extends EWeixinManagedActivity
{
	private final String TAG = AddChatGroupActivity.class.getSimpleName();
	/**
	 * Message codes handled by mHandler: CREATE_CROUP closes the waiting dialog after a creation
	 * attempt, and SEARCH_CONTACTOR switches the list to the search results.
	 */
	public final int CREATE_CROUP = 0x01;
	public final int SEARCH_CONTACTOR = 0x02;
	
	/**
	 * Letter popup for the side bar, added straight to the WindowManager rather than to this
	 * activity's layout.
	 */
	private TextView mDialogText;
	private SideBar indexBar;
	private ListView contatorList;
	/**
	 * Sorted full contact list, built by setContactorListViewData and held by the same reference
	 * in adapter.
	 */
	private List<ContactorInfo> allContactors;
	/**
	 * Latest search results, swapped in on the UI thread by the search callback.
	 */
	private List<ContactorInfo> searchList;
	EditText mSearchEdit;
	/**
	 * Selected contacts, keyed by cid, mapped to their icon in the strip. Its size is the
	 * selection count, and its keys become the group members.
	 */
	HashMap<String, ImageView> iconMap;
	AddChatGroupAdapter adapter;
	Button groupCommitBtn;
	LinearLayout main;
	HorizontalScrollView scrollView;
	LinearLayout scrollLine;
	/**
	 * Screen width in pixels, used to size and scroll the icon strip once it holds more than six
	 * icons.
	 */
	int screenWidth;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_chat_group);
		initView();
	}
	
	private void initView()
	{
		/**
		 * 已选择的联系人
		 */
		iconMap = new HashMap<String, ImageView>();
		allContactors = new ArrayList<ContactorInfo>();
		searchList=new ArrayList<ContactorInfo>();
		groupCommitBtn = (Button) findViewById(R.id.commit_group_btn);
		// The map is still empty here, so the button shows zero and starts disabled.
		setGroupCommitBtnNum(iconMap.size());
		groupCommitBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(iconMap.size()!=0){
					CommunicatorManagerInterface.ConnState connState = CommunicatorManager.getInstance().getCmdConnectState();
					if (connState != CommunicatorManagerInterface.ConnState.CONNECT) {
						AlertDialogs dialogs = new AlertDialogs(AddChatGroupActivity.this);
						dialogs.setTitle("创建群组失败");
						dialogs.setMessage("连接失败,请检查你的网络设置");
						dialogs.show(getWindow().getDecorView(), true, false);
					} else {
						WaittingDialog.initWaittingDialog(AddChatGroupActivity.this, "正在创建群组");
						// Posting defers group creation to a later pass of mHandler's message
						// queue, so this click handler returns before the runnable runs.
						mHandler.postDelayed(runnable, 1);
					}
				}
			}
		});
		WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = mWindowManager.getDefaultDisplay();
		screenWidth=display.getWidth();
		main = (LinearLayout) findViewById(R.id.main);
		scrollLine = (LinearLayout) findViewById(R.id.scrollLine);
		scrollView = (HorizontalScrollView) findViewById(R.id.scrollView);
		
		// Header row above the contacts: a tap opens SelectGroupActivity and a long press opens
		// AllGroupsActivity.
		mHeadView=new TextView(this);
		mHeadView.setText("选择一个群");
		mHeadView.setGravity(Gravity.CENTER_VERTICAL);
		mHeadView.setTextColor(Color.parseColor("#545454"));
		mHeadView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.image_height)));
		mHeadView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startAcvtivity();
			}
		});
		mHeadView.setOnLongClickListener(new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				// Returning true consumes the long press, so the normal click does not also fire
				// when the finger lifts.
				startActivity(new Intent(AddChatGroupActivity.this, AllGroupsActivity.class));
				return true;
			}
		});
		
		
		//ListView中新增HeaderView
		contatorList = (ListView) findViewById(R.id.L_contactor_list);
		contatorList.addHeaderView(mHeadView);
		
		
		indexBar = (SideBar) findViewById(R.id.sideBar);
		mSearchEdit = (EditText) findViewById(R.id.search_edt);
		mSearchEdit.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				final String str=s.toString();
				// An empty query restores the full list along with the index bar, header and
				// header divider that search mode hides.
				if("".equals(str)){
				//列表展示
					contatorList.setAdapter(adapter);
					adapter.setDataChange(allContactors);
					indexBar.setVisibility(View.VISIBLE);
					mHeadView.setVisibility(View.VISIBLE);
					contatorList.setHeaderDividersEnabled(true);
				}else{
					if(searchList!=null)
						searchList.clear();
					// The search runs off the UI thread. Its result replaces searchList on the UI
					// thread, and only while the query is still the current text.
					new Thread()
					{
						@Override
						public void run()
						{
							final List<ContactorInfo> result = ContactorDeptModule.getInstance().searchContactor(str);
							mHandler.post(new Runnable()
							{
								@Override
								public void run()
								{
									if (str.equals(mSearchEdit.getText().toString()))
									{
										searchList = result;
										// Calling handleMessage directly runs the search-mode
										// switch at once on this UI-thread callback, instead of
										// queueing a message.
										mHandler.handleMessage(mHandler.obtainMessage(SEARCH_CONTACTOR));
									}
								}
							});
						}
					}.start();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				
			}
		});
		mDialogText = (TextView) LayoutInflater.from(this).inflate(R.layout.list_position, null);
		mDialogText.setVisibility(View.INVISIBLE);
		// The popup can't take focus or touches, so it never blocks the list or the side bar
		// beneath it.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		if (mDialogText.getParent() != null)
		{
			mWindowManager.removeViewImmediate(mDialogText);
		}
		mWindowManager.addView(mDialogText, lp);
		indexBar.setTextView(mDialogText);

		// Runs before setListView so that the list already has its adapter when it is handed to
		// the side bar.
		initContentView();
		indexBar.setListView(contatorList);
		
		TextView back=(TextView) findViewById(R.id.contactor_back_name);
		back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}
	@Override
	protected void onDestroy()
	{
		// The popup sits in the WindowManager, so it stays attached unless it is removed here.
		if (mDialogText != null && mDialogText.getParent() != null)
		{
			((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeViewImmediate(mDialogText);
		}
		super.onDestroy();
	}
	TextView mHeadView;
	SearchSelectAdapter mSearchSelectAdapter;
	
	/**
	 * Opens SelectGroupActivity; called from the header row's tap.
	 */
	private void startAcvtivity(){
		Intent intent=new Intent(this,SelectGroupActivity.class);
		startActivity(intent);
	}
	/**
	 * 搜索展示
	 */
	private void searchChange()
	{
		if(mSearchSelectAdapter==null){
			mSearchSelectAdapter=new SearchSelectAdapter(this,searchList,new OnChooseIconCheckedListener(){
				
				@Override
				public void remove(ContactorInfo contactor)
				{
					AddChatGroupActivity.this.removeIcon(contactor);
				}
				
				@Override
				public void addIcon(ContactorInfo contactor)
				{
					AddChatGroupActivity.this.addFIcon(contactor);
					mSearchEdit.setText("");
					contatorList.setAdapter(adapter);
					setCheckBoxChoose(contactor);
				}
			},new AdapterChooseListener());
		}
				mSearchSelectAdapter.setDataChange(searchList);
				contatorList.setAdapter(mSearchSelectAdapter);
	}
	
	/**
	 * Puts num into the group_num_commit string and enables the button only when num is non-zero,
	 * so a group can't be committed with no one selected.
	 */
	public void setGroupCommitBtnNum(int num)
	{
		groupCommitBtn.setText(String.format(getResources().getString(R.string.group_num_commit), num));
		if (num != 0)
		{
			groupCommitBtn.setEnabled(true);
		}
		else
		{
			groupCommitBtn.setEnabled(false);
		}
	}

	/**
	 * Fills allContactors first, then creates the adapter over that same list.
	 */
	private void initContentView()
	{
		setContactorListViewData();
		adapter = new AddChatGroupAdapter(this, allContactors, new checkListener(),new AdapterChooseListener());
		contatorList.setAdapter(adapter);
		contatorList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The position includes the header row, and it is turned into a visible-child
				// index inside getCheckBoxChoose.
				getCheckBoxChoose(position);
			}
		});
	}
	
	/**
	 * Toggles the checkbox of the row at the given list position. This fires the row's
	 * OnCheckedChangeListener, which the adapter wired to addFIcon or removeIcon.
	 */
	private void getCheckBoxChoose(int pos)
	{
		View children;
		if (pos >= contatorList.getFirstVisiblePosition() && pos <= contatorList.getLastVisiblePosition())
		{
			// Child views cover only the visible rows, so the first visible position is
			// subtracted. For example, position 12 with first visible 9 is child 3.
			children = contatorList.getChildAt(pos - contatorList.getFirstVisiblePosition());
		}
		else
		{
			children= contatorList.getChildAt(pos);
		}
		LinearLayout layout = (LinearLayout) children;
		CheckBox ck = (CheckBox) layout.findViewById(R.id.contactor_item_check);
		ck.setChecked(!ck.isChecked());
	}
	
	/**
	 * Adds a picked contact's icon to the strip and to iconMap, then refreshes the button count.
	 * Tapping the icon removes the pick again.
	 */
	private void addFIcon(final ContactorInfo contactor)
	{
		System.out.println(scrollLine.getChildCount());
		count++;
		// Beyond six icons, the strip is fixed at seven tenths of the screen and scrolls. With
		// screenWidth 1080, the width is 1080/10*7 = 756 px, and at count 7 the scroll goes to
		// 108*8 = 864 px.
		if(count>6){
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
			params.width=screenWidth/10*7;
			scrollView.setLayoutParams(params);
			// The scroll is deferred to a later UI queue pass instead of running inside this call.
			scrollView.post(new Runnable()
			{
				@Override
				public void run()
				{
					scrollView.scrollTo(screenWidth/10*(count+1), 0);
				}
			});
		}
		ImageView imageView = new ImageView(this);
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
				getResources().getDimensionPixelSize(R.dimen.image_width),
				getResources().getDimensionPixelSize(R.dimen.image_height));
		imageView.setLayoutParams(params);
		imageView.setPadding(2, 0, 2, 0);
		imageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				removeIcon(contactor);
				AddChatGroupActivity.this.setCheckBoxChoose(contactor);
			}
		});
		// The icon is looked up by the contact's cid, the same key used in iconMap.
		imageView.setImageBitmap(ContactorDeptModule.getInstance().getContactorIcon(contactor.cid));
		imageView.setBackgroundColor(Color.WHITE);
		iconMap.put(contactor.cid, imageView);
		scrollLine.addView(imageView);
		setGroupCommitBtnNum(iconMap.size());
	}
	
	private void setCheckBoxChoose(ContactorInfo contactor){
		int count = contatorList.getChildCount();
		for(int i=0;i<count;i++){
			if (iconMap.get(contactor.cid) != null)
			{
				getCheckBoxChoose(i);
			}
		}
	}
	
	/**
	 * Does nothing when the cid isn't picked, so a second remove for the same contact changes
	 * nothing.
	 */
	private void removeIcon(ContactorInfo contactor)
	{
		if (iconMap.get(contactor.cid) != null){
			count--;
			// At six icons or fewer, the strip goes back to wrapping its content and no longer
			// scrolls.
			if(count<=6){
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
				params.width= ViewGroup.LayoutParams.WRAP_CONTENT;
				scrollView.setLayoutParams(params);
			}
			scrollLine.removeView(iconMap.get(contactor.cid));
			iconMap.remove(contactor.cid);
			// Redrawing the rows makes each checkbox reread iconMap through AdapterChooseListener.
			adapter.notifyDataSetChanged();
			if(mSearchSelectAdapter!=null){
				mSearchSelectAdapter.setDataChange(searchList);
			}
			setGroupCommitBtnNum(iconMap.size());
		}
	}
	
	/**
	 * Splits the frequent contacts by their uppercased first letter: A–Z contacts are sorted by
	 * letter, and all others get "#" and follow in source order. Contacts with a null firstLetter
	 * are left out. For example, letters b, 3, a give A, B, #.
	 */
	private void setContactorListViewData()
	{
		List<ContactorInfo> data = ContactorDeptModule.getInstance().getFequentContactors();
		List<ContactorInfo> firstIsLetter = new ArrayList<ContactorInfo>();
		List<ContactorInfo> firstIsNotLetter = new ArrayList<ContactorInfo>();
		for (final ContactorInfo c : data)
		{
			if (c.firstLetter != null)
			{
				c.firstLetter = c.firstLetter.toUpperCase();
				char f = c.firstLetter.charAt(0);
				if (f >= 'A' && f <= 'Z')
				{
					firstIsLetter.add(c);
				}
				else
				{
					c.firstLetter = "#";
					firstIsNotLetter.add(c);
				}
			}
		}

		// Collections.sort is stable, so contacts that share a letter keep their source order.
		Collections.sort(firstIsLetter, new Comparator<ContactorInfo>()
		{
			@Override
			public int compare(ContactorInfo lhs, ContactorInfo rhs)
			{
				return lhs.firstLetter.compareTo(rhs.firstLetter);
			}
		});
		// allContactors is refilled in place because the adapter holds this same list.
		allContactors.clear();
		Log.error(TAG, "firstIsLetter(" + firstIsLetter + ")");
		allContactors.addAll(firstIsLetter);
		allContactors.addAll(firstIsNotLetter);
	}
	
	/**
	 * Created during construction on the UI thread, so its messages and posted runnables run
	 * there.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what){
				case CREATE_CROUP:
					WaittingDialog.endWaittingDialog();
					break;
				case SEARCH_CONTACTOR:
					searchChange();
					indexBar.setVisibility(View.GONE);
					mHeadView.setVisibility(View.GONE);
					contatorList.setHeaderDividersEnabled(false);
					break;
				default:
					break;
			}
		}
	};
	
	/**
	 * Builds the member list from every picked cid, using the name from the contact detail or ""
	 * when there is none, and appends the current user last as owner. Every member gets an empty
	 * groupId and sortId 0.
	 */
	private Runnable runnable = new Runnable()
	{
		@Override
		public void run()
		{
			ChatGroup chatGroup = new ChatGroup();
			Set<String> keySet = iconMap.keySet();
			List<ChatGroupMember> members = new ArrayList<ChatGroupMember>();
			for (String id : keySet){
				ChatGroupMember member = new ChatGroupMember();
				member.userId = id;
				ContactorInfo info = ContactorDeptModule.getInstance().getContactorDetail(id);
				member.userName = (info == null ? "" : info.name);
				member.groupId = "";
				member.sortId = 0;
				members.add(member);
			}
			ChatGroupMember member = new ChatGroupMember();
			member.userId = UserManager.getInstance().getCurrUser().getUserId();
			member.userName = UserManager.getInstance().getCurrUser().getUserRealName();
			System.out.println("member.userName - " + member.userName);
			member.groupId = "";
			member.sortId = 0;
			members.add(member);
			chatGroup.members = members;
			chatGroup.ownerId = UserManager.getInstance().getCurrUser().getUserId();
			int retCode = GroupModule.getInstance().createGroup(chatGroup);
			// On success, chatGroup.groupId is read after createGroup returns. It is used to start
			// the session and is passed as SESSIONID to GroupChatActivity.
			if (retCode == 0){
				AddChatGroupActivity.this.finish();
				ChatModule.getInstance().startChatSessions(chatGroup.groupId, ChatModule.PTYPE_GROUP);
				Intent intent = new Intent(AddChatGroupActivity.this, GroupChatActivity.class);
				intent.putExtra("SESSIONID", chatGroup.groupId);
				intent.putExtra("PTYPE", ChatModule.PTYPE_GROUP);
				AddChatGroupActivity.this.startActivity(intent);
				ActivityManager.getInstance().backToSecond();
			}else if(retCode == -301){// 超过群组最大人员数
				CustemToast.showToast(AddChatGroupActivity.this, "超过群组最大人员数");
			}
			else{
				CustemToast.showToast(AddChatGroupActivity.this, "创建群组失败");
				Log.error(TAG, "创建群组失败 errorCode >> " + retCode);
			}
			// Sent on every outcome, so the waiting dialog shown at commit is always closed.
			mHandler.sendEmptyMessage(CREATE_CROUP);
		}
	};
	
	/**
	 * Lets the adapters ask whether a cid is currently picked, to set each row's checkbox.
	 */
	interface OnIconCheckedListener
	{
		boolean checked(String id);
	}
	
	class AdapterChooseListener implements OnIconCheckedListener
	{
		
		@Override
		public boolean checked(String id)
		{
			// A cid counts as picked only while it maps to a non-null icon in iconMap.
			if (iconMap.get(id) == null)
			{
				return false;
			}
			return true;
		}
	}
	
	
	/**
	 * Callbacks through which the adapters report a checkbox being checked or unchecked.
	 */
	interface OnChooseIconCheckedListener
	{
		void addIcon(ContactorInfo contactor);
		void remove(ContactorInfo contactor);
	}
	
	/**
	 * Forwards the main list's checkbox changes straight to addFIcon and removeIcon. Search picks
	 * use the anonymous listener in searchChange, which also leaves search mode.
	 */
	class checkListener implements OnChooseIconCheckedListener
	{
		@Override
		public void remove(ContactorInfo contactor)
		{
			removeIcon(contactor);
		}
		
		@Override
		public void addIcon(ContactorInfo contactor)
		{
			addFIcon(contactor);
		}
	}
	
	/**
	 * Number of icons in the strip: incremented by addFIcon, and decremented by removeIcon only
	 * when the cid is in iconMap. It drives the six-icon scroll threshold.
	 */
	int count=0;
}
