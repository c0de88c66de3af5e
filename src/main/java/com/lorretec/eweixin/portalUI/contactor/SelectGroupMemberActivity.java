/*
 * Lets the user pick members of one chat group and sends the chosen user ids back by broadcast.
 * The group's members are listed with checkboxes from GroupMemberAdaptor, and each chosen id also
 * gets a name-and-icon tile in a horizontal strip kept in imageMap. Checkbox changes update the
 * adapter's checked-id list and post a message to the handler, which adds or removes the tile
 * later on the main thread. Removing a tile unchecks the row through clearCheckBox. Ids in
 * stickyList are shown checked and disabled.
 */
package com.lorretec.eweixin.portalUI.contactor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorretec.common.log.Log;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portal.chat.PixUtil;
import com.lorretec.eweixin.portal.contact.ContactorDeptModule;
import com.lorretec.eweixin.portal.contact.vo.ContactorInfo;
import com.lorretec.eweixin.portal.group.ChatGroup;
import com.lorretec.eweixin.portal.group.ChatGroupMember;
import com.lorretec.eweixin.portal.group.GroupModule;
import com.lorretec.eweixin.portalUI.base.EWeixinManagedActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class SelectGroupMemberActivity extends EWeixinManagedActivity {

	public static final String TAG = "SelectGroupMemberActivity";

	private ListView listView = null;
	private SideBar sideBar = null;
	private TextView mDialogText = null;
	private WindowManager mWindowManager = null;
	private GroupMemberAdaptor adaptor;

	private TextView allSelectText;
	private TextView singleSelectText;
	private LinearLayout scrollLine;
	private HorizontalScrollView scrollView;
	private TextView backButton;

	private int screenWidth = 0;

	/**
	 * Keyed by user id; insertion order makes the strip order and the order mapToList returns.
	 */
	private LinkedHashMap<String, TextView> imageMap = new LinkedHashMap<String, TextView>();//已选择人列表
	private ArrayList<String> stickyList = new ArrayList<String>();//固定选中、不可取消的成员列表

	public static final int ALL_SELECT = 1;
	public static final int CANCEL_ALL_SELECT = 2;

	/**
	 * Offset for Message.what codes, so ITEM_CHECK_CHANGE is 40001.
	 */
	public static final int HANDLE_MASK = 40000;
	public static final int ITEM_CHECK_CHANGE = HANDLE_MASK + 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_group_layout);
		// initView must come first: it builds the adapter and the strip views that initData fills.
		initView();
		initData();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The overlay text was added straight to the WindowManager in initView, so it has to be
		// taken off here or it stays attached after the activity is gone.
		mWindowManager.removeView(mDialogText);
	}

	private void initData() {
		Intent intent = getIntent();
		ArrayList<String> selectedPersonList = intent.getStringArrayListExtra("selected");
		// Replaces the empty default list; getView reads stickyList on every bind.
		stickyList = intent.getStringArrayListExtra("stickyList");
		adaptor.setSelectedIds(selectedPersonList);
		for (String selectId : selectedPersonList) {
			// Builds a tile for each preselected id, which also sets the "完成(n)" count.
			addContactorImage(selectId);
		}
	}

	private void initView() {

		listView = (ListView) findViewById(R.id.group_list);

		sideBar = (SideBar) findViewById(R.id.sideBar);

		scrollLine = (LinearLayout) findViewById(R.id.scrollLine);
		scrollView = (HorizontalScrollView) findViewById(R.id.scrollView);

		allSelectText = (TextView) findViewById(R.id.all_select_text);
		singleSelectText = (TextView) findViewById(R.id.single_select_text);
		//返回按钮
		backButton = (TextView) findViewById(R.id.contactor_back_name);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling sends a broadcast with no extras, unlike the confirm button, which
				// attaches the selection.
				Intent intent = new Intent("contactor_select");
				sendBroadcast(intent);
				finish();
			}
		});

		//全选(取消全选按钮)
		allSelectText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tag is always set by initContentView before any click, so the cast has an
				// Integer to unbox.
				int type = (Integer) v.getTag();
				if (type == ALL_SELECT) {
					ArrayList<String> infoList = adaptor.getUncheckedData();
					for (String info : infoList) {
						// Sticky members get no tile, but they still go into the adapter's checked
						// list on the next line.
						if (stickyList.contains(info))
							continue;
						addContactorImage(info);
					}
					adaptor.setIncreasedCheckItem(infoList);
					//切换成取消全选按钮
					allSelectText.setText("取消全选");
					allSelectText.setAlpha(1f);
					allSelectText.setTag(CANCEL_ALL_SELECT);
				} else if (type == CANCEL_ALL_SELECT) {
					// Returns every group member, not just the checked ones; removeContactorImage
					// ignores ids that have no tile.
					List<ChatGroupMember> infoList = adaptor.cancelAllSelect();
					for (ChatGroupMember info : infoList) {
						removeContactorImage(info.userId);
					}

					allSelectText.setText("全选");
					allSelectText.setAlpha(1f);
					allSelectText.setTag(ALL_SELECT);
				}
			}
		});

		//确定
		singleSelectText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent("selected");
				intent.putStringArrayListExtra("selected", mapToList());
				sendBroadcast(intent);
				finish();
			}
		});

		// The alphabet side bar is hidden but still wired to the overlay text and list below.
		sideBar.setVisibility(View.GONE);
		// Colour 0 is transparent, so pressed rows show no selector highlight.
		listView.setSelector(new ColorDrawable(0));


		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = mWindowManager.getDefaultDisplay();
		screenWidth = display.getWidth();

		mDialogText = (TextView) View.inflate(this, R.layout.list_position,
				null);
		mDialogText.setVisibility(View.INVISIBLE);

		// Not focusable and not touchable, so the overlay never takes input from the list under
		// it.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		if (mDialogText.getParent() != null) {
			mWindowManager.removeViewImmediate(mDialogText);
		}
		mWindowManager.addView(mDialogText, lp);
		sideBar.setTextView(mDialogText);
		sideBar.setListView(listView);

		// This runs before initData, so initContentView applies the selected ids to the adapter itself.
		initContentView();
	}

	/**
	 * map转List
	 * @return
	 */
	private ArrayList<String> mapToList() {
		ArrayList<String> list = new ArrayList<String>();
		Set<String> keySet = imageMap.keySet();
		for (String key : keySet) {
			TextView textView = imageMap.get(key);
			// The tag holds the same id as the key, set in addContactorImage.
			String id = (String) textView.getTag();
			list.add(id);
		}
		return list;
	}

	/**
	 * 初始化
	 */
	private void initContentView() {
		Intent intent = getIntent();
		String groupId = intent.getStringExtra("groupId");
		ArrayList<String> selectedPersonList = intent
				.getStringArrayListExtra("selected");

		ChatGroup group = GroupModule.getInstance()
				.getGroupById(groupId);
		// The adapter reads group.members directly, so the group must exist for this groupId.
		adaptor = new GroupMemberAdaptor(group.members);
		listView.setAdapter(adaptor);
		adaptor.setSelectedIds(selectedPersonList);

		// The button starts as "取消全选" when every member of the group is already checked.
		if (adaptor.getUncheckedData().size() == 0) {
			allSelectText.setAlpha(1f);
			allSelectText.setText("取消全选");
			allSelectText.setEnabled(true);
			allSelectText.setTag(CANCEL_ALL_SELECT);

		} else {
			allSelectText.setAlpha(1f);
			allSelectText.setText("全选");
			allSelectText.setEnabled(true);
			allSelectText.setTag(ALL_SELECT);
		}

	}

	private void addContactorImage(final String cid) {

		// Tiles are a seventh of the screen width, e.g. 1080 px wide gives 154 px square icons.
		int size = screenWidth / 7;

		TextView textView = new TextView(this);
		ContactorInfo info = ContactorDeptModule.getInstance().getContactorDetail(cid);
		// Falls back to "匿名用户" when no contact detail is found for the id.
		textView.setText(info != null ? info.name : "匿名用户");
		textView.setTextColor(Color.BLACK);

		Drawable topIcon = new BitmapDrawable(ContactorDeptModule
				.getInstance().getContactorIcon(cid));

		// Bounds must be set for setCompoundDrawables to draw the icon at the tile size.
		topIcon.setBounds(0, 0, size, size);
		textView.setCompoundDrawables(null, topIcon, null, null);
		textView.setGravity(Gravity.CENTER);
		textView.setClickable(true);
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Tapping a tile deselects that member; removeContactorImage also unchecks the
				// list row.
				removeContactorImage(cid);

			}
		});

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size
				+ PixUtil.convertDipToPx(16f, this));
		params.rightMargin = 5;
		textView.setLayoutParams(params);

		scrollLine.addView(textView);

		// Posted so the scroll runs after the new tile is laid out and scrollLine's width includes
		// it, keeping the newest tile in view.
		scrollView.post(new Runnable() {
			public void run() {
				scrollView.scrollTo(scrollLine.getWidth(), 0);
			}
		});
		textView.setTag(cid);
		imageMap.put(cid, textView);
		// Keeps the confirm label in step with imageMap; three tiles show "完成(3)".
		changeNumber();
	}

	private void removeContactorImage(String cid) {
		TextView textView = imageMap.get(cid);
		if (textView != null) {
			scrollLine.removeView(textView);
			imageMap.remove(cid);
			// Removing the id and redrawing makes getView set this row's checkbox to unchecked.
			adaptor.clearCheckBox(cid);
			changeNumber();
		}

	}

	private void changeNumber() {
		// The count is imageMap's size, i.e. the number of tiles, not the adapter's checked list.
		singleSelectText.setText("完成(" + imageMap.size() + ")");
	}

	class GroupMemberAdaptor extends BaseAdapter {

		List<ChatGroupMember> gList;

		/**
		 * Ids whose rows are checked; it is replaced by the list given to setSelectedIds.
		 */
		List<String> checkFlagList = new ArrayList<String>();

		public GroupMemberAdaptor(List<ChatGroupMember> gList) {
			this.gList = gList;
		}

		public void setSelectedIds(ArrayList<String> selecteds) {
			// Keeps the passed list itself, so later adds and removes change that same list
			// object.
			checkFlagList = selecteds;
		}

		public void clearCheckBox(String cid) {
			checkFlagList.remove(cid);
			notifyDataSetChanged();
		}

		/**
		 * Returns group member ids not in checkFlagList, in member order; an empty result means
		 * every member is checked.
		 */
		public ArrayList<String> getUncheckedData() {
			ArrayList<String> uncheckData = new ArrayList<String>();
			for (ChatGroupMember info : gList) {
				if (!checkFlagList.contains(info.userId))
					uncheckData.add(info.userId);
			}
			return uncheckData;
		}

		public void setIncreasedCheckItem(ArrayList<String> increased) {
			for (String id : increased) {
				// Skipping ids already present keeps each id in the list once.
				if (!checkFlagList.contains(id))
					checkFlagList.add(id);
			}
			notifyDataSetChanged();
		}

		public List<ChatGroupMember> cancelAllSelect() {
			for (ChatGroupMember info : gList) {
				checkFlagList.remove(info.userId);

			}
			notifyDataSetChanged();
			return gList;

		}

		@Override
		public int getCount() {
			return gList.size();
		}

		@Override
		public Object getItem(int position) {
			return gList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Rows have no stable ids, so the position is used.
			return position;
		}

		@Override
		public View getView(int position, View convertView, final ViewGroup parent) {

			// Rows are recycled, so every widget below is reset for the current member.
			if (convertView == null)
				convertView = View.inflate(SelectGroupMemberActivity.this,
						R.layout.dept_item_layout, null);

			final ChatGroupMember memeber = gList.get(position);

			LinearLayout indexLine = (LinearLayout) convertView
					.findViewById(R.id.index_line);
			indexLine.setVisibility(View.GONE);

			ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
			TextView displayName = (TextView) convertView
					.findViewById(R.id.displayName);
			TextView title = (TextView) convertView.findViewById(R.id.title);
			ImageView view = (ImageView) convertView.findViewById(R.id.array);

			final CheckBox checkBox = (CheckBox) convertView
					.findViewById(R.id.checkBox);
			checkBox.setVisibility(View.VISIBLE);


			// Sticky members get a disabled, always-checked box; everyone else gets a live
			// listener.
			if(!stickyList.contains(memeber.userId)){

				checkBox.setEnabled(true);

				// Drops the recycled row's previous listener before binding this member's.
				checkBox.setOnCheckedChangeListener(null);
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 final boolean isChecked) {
						if (isChecked) {
							// The contains check matters because setChecked below fires this
							// listener on bind; a row already in the list must not post a second
							// add and build a duplicate tile.
							if (!checkFlagList.contains(memeber.userId)) {
								checkFlagList.add(memeber.userId);
								Message message = handler.obtainMessage();
								message.what = ITEM_CHECK_CHANGE;
								Bundle bundle = new Bundle();
								bundle.putString("id", memeber.userId);
								bundle.putBoolean("isCheck", isChecked);
								message.setData(bundle);
								// Tile changes go through the handler, so they run after this
								// callback returns rather than during the list's bind.
								handler.sendMessage(message);
							}
						} else {
							// This also fires when a recycled row is rebound to an unchecked
							// member; the removal then finds no tile and does nothing.
							checkFlagList.remove(memeber.userId);
							Message message = handler.obtainMessage();
							message.what = ITEM_CHECK_CHANGE;
							Bundle bundle = new Bundle();
							bundle.putString("id", memeber.userId);
							bundle.putBoolean("isCheck", isChecked);
							message.setData(bundle);
							handler.sendMessage(message);
						}

					}
				});
				boolean isCheck = false;
				for (String checkedId : checkFlagList) {
					if (checkedId.equals(memeber.userId)) {
						isCheck = true;
						break;
					}
				}
				// Runs after the new listener is attached, so a change of checked state here calls
				// it.
				checkBox.setChecked(isCheck);
			}else{
				// With no listener, the forced setChecked(true) posts no message and adds no tile.
				checkBox.setOnCheckedChangeListener(null);
				checkBox.setEnabled(false);
				checkBox.setChecked(true);
			}


			icon.setBackgroundDrawable(new BitmapDrawable(ContactorDeptModule
					.getInstance().getContactorIcon(memeber.userId)));
			displayName.setText(memeber.userName);
			// Rows reuse the department item layout; its title line is blanked for group members.
			title.setText("");

			return convertView;
		}

	}

	/**
	 * Created while the activity is constructed, so it handles messages on the main thread where
	 * the strip views live.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == ITEM_CHECK_CHANGE) {
				Bundle bundle = msg.getData();
				String cid = bundle.getString("id");
				boolean isCheck = bundle.getBoolean("isCheck");
				Log.info(TAG, "onMessage cid >> " + cid + "isCheck >> "
						+ isCheck);
				// isCheck picks between adding and removing the tile for the id carried in the
				// bundle.
				if (isCheck) {
					addContactorImage(cid);
				} else {
					removeContactorImage(cid);
				}

			}
		}
	};
}
