/*
 * Shows the user's chat groups so contacts can be picked group by group, with a horizontal strip
 * of chosen contacts above the list. The "selected" id list from the launching intent fills both
 * the strip and the adapter. Tapping a group opens SelectGroupMemberActivity with the current
 * selection. When that screen broadcasts action "selected", the receiver merges the new list,
 * returns it as this activity's result and finishes. imageMap, from contact id to avatar view,
 * holds the selection; the done button returns its keys and tapping an avatar removes it.
 */
package com.lorretec.eweixin.portalUI.contactor;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorretec.common.util.AndroidUtil;
import com.lorretec.evterel.engine.modal.user.UserManager;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portal.chat.FaceModule;
import com.lorretec.eweixin.portal.chat.PixUtil;
import com.lorretec.eweixin.portal.contact.ContactorDeptModule;
import com.lorretec.eweixin.portal.contact.vo.ContactorInfo;
import com.lorretec.eweixin.portal.group.ChatGroup;
import com.lorretec.eweixin.portal.group.ChatGroupMember;
import com.lorretec.eweixin.portal.group.GroupModule;
import com.lorretec.eweixin.portalUI.base.EWeixinManagedActivity;
import com.lorretec.eweixin.portalUI.chat.SessionHeadIcon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class SelectGroupActivity extends EWeixinManagedActivity{
	public static final String TAG = "SelectGroupActivity";
	private TextView  backButton;
	private ListView listView;
	private WindowManager mWindowManager;
	private TextView mDialogText;
	private SideBar sideBar;
	private TextView allSelectText;
	private LinearLayout scrollLine;
	private HorizontalScrollView scrollView;
	private TextView singleSelectText;
	private int screenWidth = 0;
	/**
	 * Insertion-ordered, so mapToList returns ids in the order they were added; its size is the
	 * count shown on the done button.
	 */
	private LinkedHashMap<String, TextView> imageMap = new LinkedHashMap<String, TextView>();
	/**
	 * Replaced in initData by the "stickyList" extra and only forwarded to the member screen here.
	 */
	private ArrayList<String> stickyList = new ArrayList<String>(); // 固定选中
	
	private GroupAdaptor adaptor;
	
	private SelectReceiver receiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_group_layout);
		// Listens for the "selected" broadcast; onDestroy unregisters it.
		receiver = new SelectReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("selected");
		AndroidUtil.registerInnerReceiver(this, receiver, filter);
		// initView must come first: it creates the adapter and the strip layout that initData
		// fills.
		initView();
		initData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mDialogText was added straight to the window manager in initView, so it has to be
		// removed here as well.
		mWindowManager.removeView(mDialogText);
		unregisterReceiver(receiver);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Redraws the list when the screen regains focus, for example after returning from the
		// member screen.
		if(hasFocus)
			adaptor.notifyDataSetChanged();
	}

	private void initData(){
		Intent intent = getIntent();
		ArrayList<String> selectedPersonList = intent.getStringArrayListExtra("selected");
		stickyList = intent.getStringArrayListExtra("stickyList");
		// The same list object becomes the adapter's selected list; the assignment does not copy
		// it.
		adaptor.setSelectedIds(selectedPersonList);
		for(final String selectId : selectedPersonList){
			addContactorImage(selectId);
		}
		// Select-all is shown dimmed and cannot be used on this screen.
		allSelectText.setEnabled(false);
		allSelectText.setAlpha(0.4f);
	}
	
	private void addContactorImage(final String cid){
		// Avatar edge is a seventh of the screen width, e.g. 1080 px gives 154 px; the view is 16
		// dp taller to fit the name under the icon.
		int size = screenWidth/7;
		TextView textView = new TextView(this);
		ContactorInfo info = ContactorDeptModule.getInstance().getContactorDetail(cid);
		textView.setText(info==null ? "匿名用户" : info.name);
		textView.setTextColor(Color.BLACK);
		Drawable topIcon = new BitmapDrawable(ContactorDeptModule.getInstance().getContactorIcon(cid));
		topIcon.setBounds(0,0,size,size);
		textView.setCompoundDrawables(null, topIcon, null, null);
		textView.setGravity(Gravity.CENTER);
		textView.setClickable(true);
		textView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				removeContactorImage(cid);
			}
		});
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size+PixUtil.convertDipToPx(16, this));
		params.rightMargin = 5;
		textView.setLayoutParams(params);
		scrollLine.addView(textView);
		// Posted so it runs after the new child is laid out; asking to scroll to screenWidth moves
		// as far right as allowed, bringing the newest avatar into view.
		scrollView.post(new Runnable() {  
		        
		    @Override  
		    public void run() {  
		        scrollView.scrollTo(screenWidth,0);
		    }  
		});
		// The tag carries the id that mapToList reads back.
		textView.setTag(cid);
		imageMap.put(cid, textView);
		changeNumber();
	}
	
	private void removeContactorImage(String cid){
		TextView textView = imageMap.get(cid);
		// Ids not in the strip are ignored, so a repeated tap does nothing.
		if(textView != null){
			scrollLine.removeView(textView);
			imageMap.remove(cid);
			changeNumber();
		}
	}
	
	private void changeNumber(){
		// Label shows the number of selected contacts.
		singleSelectText.setText("完成("+imageMap.size()+")");
	}
	
	private void initView(){
		listView = (ListView)findViewById(R.id.group_list);
		sideBar = (SideBar)findViewById(R.id.sideBar);
		allSelectText = (TextView)findViewById(R.id.all_select_text);
		scrollLine = (LinearLayout)findViewById(R.id.scrollLine);
		scrollView = (HorizontalScrollView)findViewById(R.id.scrollView);
		singleSelectText = (TextView)findViewById(R.id.single_select_text);
		backButton = (TextView)findViewById(R.id.contactor_back_name);
		backButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Back sends "contactor_select" and closes without setting a result.
				Intent intent = new Intent("contactor_select");
				sendBroadcast(intent);
				finish();
			}
		});
		
		singleSelectText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Done reuses the launching intent, overwriting its "selected" extra with the
				// current strip.
				Intent intent = getIntent();
				intent.putStringArrayListExtra("selected", mapToList());
				setResult(Activity.RESULT_OK, intent);
				SelectGroupActivity.this.finish();
			}
		});
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mWindowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		Display display = mWindowManager.getDefaultDisplay();
		screenWidth = display.getWidth();
		mDialogText = (TextView)View.inflate(this, R.layout.list_position, null);
		mDialogText.setVisibility(View.INVISIBLE);
		// Not touchable or focusable, so the floating letter overlay never takes touches meant for
		// the list.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		
		// Detach first if the overlay is already attached, so addView does not fail on a view that
		// has a parent.
		if(mDialogText.getParent() != null){
			mWindowManager.removeViewImmediate(mDialogText);
		}
		mWindowManager.addView(mDialogText, lp);
		
		sideBar.setTextView(mDialogText);
		sideBar.setListView(listView);
		// The sidebar is given the overlay and list but stays hidden.
		sideBar.setVisibility(View.GONE);
		initContentView();
	}
		
	private void initContentView(){
		// Groups are read once at creation; the adapter keeps this list.
		List<ChatGroup> groupList = GroupModule.getInstance().getAllUserGroup();
		adaptor = new GroupAdaptor(groupList);
		listView.setAdapter(adaptor);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(SelectGroupActivity.this, SelectGroupMemberActivity.class);
				// Passes the tapped group's id plus the current selection and sticky list so the
				// member screen starts from them.
				intent.putExtra("groupId", ((ChatGroup)adaptor.getItem(position)).groupId);
				intent.putStringArrayListExtra("selected", mapToList());
				intent.putStringArrayListExtra("stickyList", stickyList);
				startActivity(intent);
			}
		});
	}
	
	private ArrayList<String> mapToList(){
		ArrayList<String> list = new ArrayList<String>();
		Set<String> keySet = imageMap.keySet();
		for(String key : keySet){
			TextView textView = imageMap.get(key);
			list.add((String)textView.getTag());
		}
		return list;
	}
	
	/**
	 * Keeps current ids that are also in newList in their old order, appends ids only in newList,
	 * drops the rest. Example: current [a,b], new [b,c]: b is found and leaves currentMap, c is
	 * appended giving [a,b,c], then a, still in currentMap, is removed, leaving [b,c].
	 */
	private void reComputeSelected(ArrayList<String> newList){
		ArrayList<String> currentList = mapToList();
		HashMap<String, String> currentMap = new HashMap<String, String>();
		for(String cid : currentList){
			currentMap.put(cid, cid);
		}
		for(String newId : newList){
			if(currentMap.containsKey(newId))
				currentMap.remove(newId);
			else
				currentList.add(newId);
		}
		Set<String> keySet = currentMap.keySet();
		for(String key : keySet){
			currentList.remove(key);
		}
		reSetSelectedPerson(currentList);
	}
	
	/**
	 * Clears the map and strip before re-adding, so each id gets exactly one avatar; every add
	 * updates the count.
	 */
	private void reSetSelectedPerson(ArrayList<String> currentList){
		imageMap.clear();
		adaptor.setSelectedIds(currentList);
		scrollLine.removeAllViews();
		changeNumber();
		for(String id : currentList){
			addContactorImage(id);
		}
	}
	
	class GroupAdaptor extends BaseAdapter{
		
		List<String> checkFlagList = new ArrayList<String>();
		List<ChatGroup> gList;
		
		
		
		public GroupAdaptor(List<ChatGroup> gList) {
			super();
			this.gList = gList;
		}
		
		public void setSelectedIds(ArrayList<String> selecteds){
			// Replaces the list wholesale and redraws the rows.
			checkFlagList = selecteds;
			notifyDataSetChanged();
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
			
			// Row id is just its position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses recycled rows and only inflates when none is offered.
			if(convertView==null){
				convertView = View.inflate(SelectGroupActivity.this, R.layout.select_group_item_layout, null);
			}
			ChatGroup group  = gList.get(position);
			LinearLayout titleLine = (LinearLayout)convertView.findViewById(R.id.index_line);
			SessionHeadIcon icon = (SessionHeadIcon)convertView.findViewById(R.id.icon);
			TextView displayName = (TextView)convertView.findViewById(R.id.displayName);
			TextView title = (TextView)convertView.findViewById(R.id.title);
			ImageView array = (ImageView)convertView.findViewById(R.id.array);
			CheckBox checkBox = (CheckBox)convertView.findViewById(R.id.checkBox);
			
			List<ChatGroupMember> memebers = group.members;
			String groupName = group.groupName;
			String[] memberIds = new String[memebers.size()];
			StringBuffer memberNameStr = new StringBuffer();
			// Collects member ids for the group icon and a comma-joined name string, using the
			// current user's real name for their own entry.
			for(int i =0;i<memberIds.length;i++) {
				memberIds[i] = memebers.get(i).userId;
				if(memebers.get(i).userId.equals(UserManager.getInstance().getCurrUserID())) {
					memberNameStr.append(UserManager.getInstance().getCurrUser().getUserRealName());
				} else {
					memberNameStr.append(memebers.get(i).userName);
				}
				
				memberNameStr.append(",");
			}
			String fakeGroupName = memberNameStr.toString();
			// Drops the trailing comma, e.g. "Ann,Bo," becomes "Ann,Bo".
			fakeGroupName = fakeGroupName.substring(0, fakeGroupName.length() - 1);
			// An unnamed group is labelled with its member names.
			if(groupName.equals("")) groupName = fakeGroupName;
			
			icon.addChild(memberIds, SessionHeadIcon.SESSION_ICON_TYPE_GROUP);
			SpannableString sn = FaceModule.convertStringNew(SelectGroupActivity.this, groupName);
			displayName.setText(sn);
			
			// Rows act as navigation: the arrow is shown while the header line, title and checkbox
			// are hidden.
			titleLine.setVisibility(View.GONE);
			array.setVisibility(View.VISIBLE);
			title.setVisibility(View.INVISIBLE);
			checkBox.setVisibility(View.GONE);
			return convertView;
		}
	}
	
	class SelectReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// A selection confirmed on the member screen also closes this screen, returning the
			// merged list as the result.
			if(intent.getAction().equals("selected")){
				ArrayList<String> newList = intent.getStringArrayListExtra("selected");
				reComputeSelected(newList);
				Intent actionIntent = getIntent();
				actionIntent.putStringArrayListExtra("selected", mapToList());
				SelectGroupActivity.this.setResult(Activity.RESULT_OK, actionIntent);
				SelectGroupActivity.this.finish();
			}
		}
	}
}
