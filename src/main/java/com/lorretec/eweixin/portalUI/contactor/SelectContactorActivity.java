/*
 * Lets the user pick contacts for the caller and reports the picked ids back through a
 * "contactor_select" broadcast. The list shows two fixed entries, one for the enterprise directory
 * and one for groups, followed by frequent contacts sorted by first letter. Checking a row sends
 * an ITEM_CHECK_CHANGE message to the handler, which adds or removes that contact's avatar in the
 * horizontal strip. The strip's imageMap is the source of the "完成(n)" count and of the ids passed
 * on. Search, and the directory and group screens opened for a result, feed new ids back into
 * imageMap and the adaptor's checkFlagList.
 */
package com.lorretec.eweixin.portalUI.contactor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lorretec.common.log.Log;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portal.chat.PixUtil;
import com.lorretec.eweixin.portal.contact.ContactorDeptModule;
import com.lorretec.eweixin.portal.contact.vo.ContactorInfo;
import com.lorretec.eweixin.portalUI.base.EWeixinManagedActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class SelectContactorActivity extends EWeixinManagedActivity{
	public static final String TAG = "SelectContactorActivity";
	/**
	 * Filled from the default display in initView; addContactorImage divides it by 7 to size each
	 * avatar.
	 */
	private int screenWidth = 0;
	/**
	 * Created at the end of initView, so initData and every listener that touches it must run
	 * after initView.
	 */
	private FequentContactorAdaptor adaptor;
	private SearchResultAdaptor searchAdaptor;
	private ListView listView;
	private SideBar sideBar;
	private TextView mDialogText;
	private WindowManager mWindowManager;
	private EditText searchText;
	private Button cancelButton;
	private LinearLayout scrollWrapper;//scrollView 和在下面的确定按钮
	private HorizontalScrollView scrollView;
	private LinearLayout scrollLine;//滚动线
	/**
	 * countTextView is the "完成(n)" button that sends the selection; backButton leaves without
	 * sending one.
	 */
	private TextView countTextView, backButton;
	private LinearLayout shadowLayer;
	private RelativeLayout btLine;
	private FrameLayout titleBar;
	
	//键值对   id+TextView
	private LinkedHashMap<String, TextView> imageMap = new LinkedHashMap<String, TextView>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must come first, since initData calls adaptor.setSelected and adaptor is only
		// created at the end of initView.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_contactor_layout);
		
		initView();
		initData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the floating letter view that initView attached directly to the WindowManager,
		// outside this activity's layout.
		mWindowManager.removeView(mDialogText);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sends the broadcast with no "selected" extra, so a receiver can tell a cancel from
		// a confirmed choice.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent("contactor_select");
			sendBroadcast(intent);
			finish();
			return true;
		}else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Ids that appear checked but cannot be toggled; filled only in sticky mode and passed to the
	 * directory and group screens as "stickyList".
	 */
	private ArrayList<String> stickyList = new ArrayList<String>();
	boolean isSticky = false;
	/**
	 * In sticky mode the initial ids are not added to imageMap, so they are not counted in "完成(n)"
	 * and not sent back. In normal mode they become both checked rows and strip avatars.
	 */
	private void initData() {
		Intent intent = getIntent();
		ArrayList<String> initList = intent.getStringArrayListExtra("initData");
		// sticky 模式下传入的列表作为不可更改的已选项，否则作为初始选中项
		isSticky = intent.getBooleanExtra("sticky", false);
		if (isSticky) {
			if (initList != null) {
				stickyList = initList;
			}
		}else {
			if (initList != null) {
				// setSelected keeps the intent's list object itself as checkFlagList, so later
				// check changes modify that same list.
				adaptor.setSelected(initList);
				for (String selectId : initList) {
					addContactorImage(selectId);
				}
			}
		}
		
	}
	
	private void initView(){
		listView = (ListView) findViewById(R.id.contactor_list);
		sideBar = (SideBar) findViewById(R.id.sideBar);
		searchText = (EditText) findViewById(R.id.edit_text);
		cancelButton = (Button) findViewById(R.id.button_cancel);
		scrollWrapper = (LinearLayout) findViewById(R.id.scrollWrapper);
		scrollView = (HorizontalScrollView) findViewById(R.id.scrollView);
		scrollLine = (LinearLayout) findViewById(R.id.scrollLine);
		countTextView = (TextView) findViewById(R.id.count_text);
		btLine = (RelativeLayout) findViewById(R.id.bt_line);
		shadowLayer = (LinearLayout) findViewById(R.id.shadowLayer);
		titleBar = (FrameLayout) findViewById(R.id.main_title_bar);
		backButton = (TextView) findViewById(R.id.contactor_back_name);
		backButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent("contactor_select");
				sendBroadcast(intent);
				finish();
			}
		});
		
		countTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The ids are sent in imageMap's insertion order, the order in which avatars were
				// added to the strip.
				Intent intent = new Intent("contactor_select");
				ArrayList<String> list = new ArrayList<String>();
				Set<String> keySet = imageMap.keySet();
				for (String key : keySet) {
					list.add(key);
				}
				intent.putStringArrayListExtra("selected", list);
				Log.info(TAG, "=================================");
				Log.info(TAG, "选择界面传递给ChooseUtil的list的个数为 >> " + list.size());
				Log.debug(TAG, "分别为 :");
				for (String string : list) {
					Log.debug(TAG, string);
				}
				sendBroadcast(intent);
				finish();
			}
		});
		
		//输入框出现后除去标题部分
		searchText.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// While the search box has focus, the title bar and strip are hidden and the
				// confirm button is disabled and dimmed to 0.4 alpha.
				if (hasFocus) {
					titleBar.setVisibility(View.GONE);
					scrollWrapper.setVisibility(View.GONE);
					shadowLayer.setVisibility(View.VISIBLE);
					countTextView.setEnabled(false);
					btLine.setAlpha(0.4f);
					cancelButton.setVisibility(View.VISIBLE);
				}else {
					titleBar.setVisibility(View.VISIBLE);
					//每次判断一下 是不是应该显示那个 滚动条出来  防止空着显示白框的异常
					if (scrollLine.getChildCount() != 0) {
						scrollWrapper.setVisibility(View.VISIBLE);
					}
					shadowLayer.setVisibility(View.GONE);
					cancelButton.setVisibility(View.GONE);
					countTextView.setEnabled(true);
					btLine.setAlpha(1.0f);
				}
			}
		});
		
		searchText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				String str = s.toString();
				// Empty text restores the frequent list and its click listener; any other text
				// swaps in the search adaptor and its own listener.
				if ("".equals(str)) {
					listView.setAdapter(adaptor);
					listView.setOnItemClickListener(null);
					listView.setOnItemClickListener(itemClickListener);
					shadowLayer.setVisibility(View.VISIBLE);
					sideBar.setVisibility(View.VISIBLE);
					countTextView.setEnabled(true);
					btLine.setAlpha(1.0f);
				}else {
					//查找数据
					List<ContactorInfo> infoList = ContactorDeptModule.getInstance().searchContactor(str);
					
					// A single SearchResultAdaptor is created on the first search and only has its
					// data replaced afterwards.
					if (searchAdaptor == null) {
						searchAdaptor = new SearchResultAdaptor(infoList);
					}else {
						searchAdaptor.setData(infoList);
					}
					listView.setAdapter(searchAdaptor);
					listView.setOnItemClickListener(null);
					listView.setOnItemClickListener(searchItemClickListener);
					shadowLayer.setVisibility(View.GONE);
					sideBar.setVisibility(View.GONE);
					countTextView.setEnabled(false);
					btLine.setAlpha(0.4f);
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		// Hidden until the search box gains focus.
		cancelButton.setVisibility(View.GONE);
		cancelButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				searchText.setText("");
				listView.setAdapter(adaptor);
				listView.setOnItemClickListener(null);
				listView.setOnItemClickListener(itemClickListener);
				shadowLayer.setVisibility(View.VISIBLE);
				sideBar.setVisibility(View.VISIBLE);
			}
		});
		
		shadowLayer.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the shadow ends search mode by hiding the soft keyboard and clearing
				// focus, which runs the focus listener's unfocused branch.
				shadowLayer.setVisibility(View.GONE);
				//去掉键盘
				InputMethodManager imm = (InputMethodManager)   
		        getSystemService(Context.INPUT_METHOD_SERVICE);    
		        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),   
		        InputMethodManager.HIDE_NOT_ALWAYS);   
		        searchText.clearFocus();
			}
		});
		
        //获取屏幕宽度
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = mWindowManager.getDefaultDisplay(); 
    	// Display.getWidth returns a width in pixels.
    	screenWidth = display.getWidth();
        
        //点击索引栏时显示当前字母的浮动文本
        mDialogText = (TextView) View.inflate(this, R.layout.list_position, null);
        
		mDialogText.setVisibility(View.INVISIBLE);
		// The letter popup is added as its own application window that is neither touchable nor
		// focusable, so touches pass through to the list and side bar.
		LayoutParams lp = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, 
				WindowManager.LayoutParams.TYPE_APPLICATION, 
				LayoutParams.FLAG_NOT_TOUCHABLE | LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		// A view can be added to the WindowManager only while it has no parent, so any previous
		// attachment is removed first.
		if(mDialogText.getParent() != null)
		{
			mWindowManager.removeViewImmediate(mDialogText);
		}
		mWindowManager.addView(mDialogText, lp);
		
		sideBar.setTextView(mDialogText);
		sideBar.setListView(listView);
		
		//设置联系人的显示列表
		initContentList();
	}
	
	/**
	 * Silently skips null, empty and already-present ids. The two fixed list entries have an empty
	 * cid, so they can never reach the strip, and repeated calls for one id add a single avatar.
	 */
	private void addContactorImage(final String cid){
		if (cid != null && !imageMap.containsKey(cid) && !cid.equals("")) {
			// For example, a 1080 px wide screen gives 154 px avatars, with the view made 16 dp
			// taller to leave room for the name under the icon.
			int size = screenWidth / 7;
			final TextView textView = new TextView(this);
			ContactorInfo info = ContactorDeptModule.getInstance().getContactorDetail(cid);
			// Used as the label when the module has no details for this cid.
			String name = "匿名用户";
			if (info != null) {
				name = info.name;
			}
			textView.setText(name);
			textView.setTextColor(Color.BLACK);
			Drawable topIcon = new BitmapDrawable(ContactorDeptModule.getInstance().getContactorIcon(cid));
			topIcon.setBounds(0, 0, size, size);
			textView.setCompoundDrawables(null, topIcon, null, null);
			textView.setGravity(Gravity.CENTER);
			textView.setClickable(true);
			textView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					removeContactorImage(cid);
				}
			});
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size + PixUtil.convertDipToPx(16.0f, this));
			params.rightMargin = 5;
			textView.setLayoutParams(params);
			
			scrollLine.addView(textView);
			//滚动到最后
			scrollView.post(new Runnable() {
				
				// Posted so it runs after the new avatar has been laid out; scrolling to the
				// strip's full width then shows the newest avatar at the end.
				@Override
				public void run() {
					scrollView.scrollTo(scrollLine.getWidth(), 0);
				}
			});
			
			// The tag stores the cid; mapToList reads ids back from these tags.
			textView.setTag(cid);
			imageMap.put(cid, textView);
			scrollWrapper.setVisibility(View.VISIBLE);
			changeNumber();
		}
		
	}
	
	/**
	 * Clicking an avatar ends up here. The checkbox is cleared through the adaptor, and rebinding
	 * that row sends a remove message that calls back in, which finds no view and only rechecks
	 * the size.
	 */
	private void removeContactorImage(String cid){
		TextView textView = imageMap.get(cid);
		if (textView != null) {
			scrollLine.removeView(textView);
			imageMap.remove(cid);
			adaptor.clearCheckBox(cid);//清除对应checkbox的选中状态，adapter里会notify
			changeNumber();
		}
		// Runs even when cid was not present, so the strip is hidden whenever it is empty.
		if (imageMap.size() == 0) {
			scrollWrapper.setVisibility(View.GONE);
		}
	}
	
	private void changeNumber(){
		// For example, three selected avatars give "完成(3)".
		countTextView.setText("完成(" + imageMap.size() + ")");
	}
	
	private void initContentList(){
		List<ContactorInfo> infoList = getSortedFequentContactors();
		adaptor = new FequentContactorAdaptor(infoList);
		listView.setAdapter(adaptor);
		listView.setOnItemClickListener(itemClickListener);
	}
	
	/**
	 * Filled in an instance initializer, before onCreate runs, so both listeners exist when
	 * initView and initContentList attach them.
	 */
	private OnItemClickListener itemClickListener, searchItemClickListener;
	{
		itemClickListener = new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// Only the two fixed rows react to clicks; contact rows are selected through their
				// checkboxes. Both sub-screens get the current selection and the sticky ids.
				if (position == 0) {//企业通讯录
					Intent intent = new Intent(SelectContactorActivity.this, SelectDeptActivity.class);
					intent.putStringArrayListExtra("selected", mapToList());
					intent.putStringArrayListExtra("stickyList", stickyList);
					startActivityForResult(intent, REQUEST_TO_DEPT);
				}else if (position == 1) {//群组
					Intent intent = new Intent(SelectContactorActivity.this, SelectGroupActivity.class);
					intent.putStringArrayListExtra("selected", mapToList());
					intent.putStringArrayListExtra("stickyList", stickyList);
					startActivityForResult(intent, REQUEST_TO_GROUP);
				}
				
			}
		};
		
		searchItemClickListener = new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is read from the search adaptor before the list is switched back to the
				// frequent adaptor.
				ContactorInfo cInfo = (ContactorInfo) searchAdaptor.getItem(position);
				listView.setAdapter(adaptor);
				listView.setOnItemClickListener(null);
				listView.setOnItemClickListener(itemClickListener);
				// The id is added to checkFlagList before the avatar, so when the row is rebound
				// its checkbox listener finds the id already present and sends no second add
				// message.
				if (!stickyList.contains(cInfo.cid)) {
					ArrayList<String> list = new ArrayList<String>();
					list.add(cInfo.cid);
					adaptor.setIncreasedCheckItem(list);//模拟外界传递过来新增的信息
					addContactorImage(cInfo.cid);
				}
				
				titleBar.setVisibility(View.VISIBLE);
				scrollWrapper.setVisibility(View.VISIBLE);
				searchText.setText("");
				InputMethodManager imm = (InputMethodManager)   
		        getSystemService(Context.INPUT_METHOD_SERVICE);    
		        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),   
		        InputMethodManager.HIDE_NOT_ALWAYS);
		        searchText.clearFocus();
		        
		        shadowLayer.setVisibility(View.GONE);
		        sideBar.setVisibility(View.VISIBLE);
				countTextView.setEnabled(true);
				btLine.setAlpha(1.0f);		
			}
		};
	}
	
	/**
	 * Returns the ids in insertion order; each tag equals its key because addContactorImage sets
	 * both to the same cid.
	 */
	private ArrayList<String> mapToList() {
		ArrayList<String> list = new ArrayList<String>();
		Set<String> keySet = imageMap.keySet();//所有所选联系人的Id;
		for (String key : keySet) {
			TextView textView = imageMap.get(key);
			list.add((String) textView.getTag());
		}
		return list;
	}
	
 	
	/**
	 * Builds the rows the adaptor expects: two fixed rows at positions 0 and 1, then contacts
	 * whose first letter is A to Z sorted by that letter, then all other contacts relabelled "#".
	 */
	private List<ContactorInfo> getSortedFequentContactors(){
		List<ContactorInfo> cList = ContactorDeptModule.getInstance().getFequentContactors();
		List<ContactorInfo> sortedInfo = new ArrayList<ContactorInfo>();
		List<ContactorInfo> firstIsLetter = new ArrayList<ContactorInfo>();
		List<ContactorInfo> firstIsNotLetter = new ArrayList<ContactorInfo>();
		for (ContactorInfo c : cList) {
			// Contacts with a null firstLetter are left out of the list entirely. A non-null one
			// must be non-empty, since its first char is read.
			if (c.firstLetter != null) {
				// Writes the uppercased letter back into the shared ContactorInfo, so getView and
				// getPositionForSection compare uppercase letters.
				c.firstLetter = c.firstLetter.toUpperCase();
				char f = c.firstLetter.charAt(0);
				if(f>='A' && f<='Z'){
					firstIsLetter.add(c);
				}else{
					c.firstLetter = "#";
					firstIsNotLetter.add(c);
				}
			}
		}
		//如果首字符是字母进行排序
		Collections.sort(firstIsLetter,new Comparator<ContactorInfo>(){
				@Override
				public int compare(ContactorInfo lhs, ContactorInfo rhs) {
					// Collections.sort is stable, so contacts with the same letter keep the order
					// the module returned them in.
					return lhs.firstLetter.compareTo(rhs.firstLetter);
				}
		});
		//最后的集合就是企业通讯录，群组，常用联系人（有字母的person），#（非字母开头的）
		sortedInfo.clear();

		// Placeholder rows with an empty cid; getView turns positions 0 and 1 into the directory
		// and group entries.
		ContactorInfo fakeInfo = new ContactorInfo();
		fakeInfo.displayName = "企业通讯录";
		fakeInfo.cid = "";
		sortedInfo.add(fakeInfo);

		ContactorInfo fakeInfo1 = new ContactorInfo();
		fakeInfo1.displayName = "群组";
		fakeInfo1.cid = "";
		sortedInfo.add(fakeInfo1);

		sortedInfo.addAll(firstIsLetter);
		sortedInfo.addAll(firstIsNotLetter);
		
		return sortedInfo;
	}
	
	
	/**
	 * Shows the rows built by getSortedFequentContactors and keeps the ids checked by the user in
	 * checkFlagList. Its rows depend on positions 0 and 1 being the fixed entries and on each
	 * row's position in the list.
	 */
	class FequentContactorAdaptor extends BaseAdapter implements SectionIndexer{
		
		List<ContactorInfo> infoList;
		/**
		 * Ids whose checkboxes show as checked; getView reads it on every bind to restore each
		 * recycled row's checkbox.
		 */
		List<String> checkFlagList = new ArrayList<String>();
		
		public FequentContactorAdaptor(List<ContactorInfo> infoList){
			this.infoList = infoList;
		}
		
		public void setDatas(List<ContactorInfo> infoList){
			this.infoList = infoList;
			this.notifyDataSetChanged();
		}
		
		/**
		 * Replaces the list instead of copying it; reSetSelectedPerson and initData hand over
		 * lists they also keep.
		 */
		public void setSelected(List<String> checkFlagList){
			this.checkFlagList = checkFlagList;
			notifyDataSetChanged();
		}
		
		/**
		 * Merges without duplicates. For example, checked [a,b] plus increased [b,c] gives
		 * [a,b,c].
		 */
		public void setIncreasedCheckItem(ArrayList<String> increased) {
			for (String id : increased) {
				if (!checkFlagList.contains(id)) {
					checkFlagList.add(id);
				}
			}
			notifyDataSetChanged();
		}
		
		public void clearCheckBox(String cid){
			//移除该id的选中标记
			checkFlagList.remove(cid);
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
			final ContactorInfo cInfo = infoList.get(position);
			if (convertView == null) {
				convertView = View.inflate(SelectContactorActivity.this, R.layout.dept_item_layout, null);
			}
			ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
			TextView displayName = (TextView) convertView.findViewById(R.id.displayName);
			
			TextView title=(TextView) convertView.findViewById(R.id.title);
			
			ImageView array=(ImageView) convertView.findViewById(R.id.array);
			
			CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
			icon.setBackgroundDrawable(new BitmapDrawable(ContactorDeptModule.getInstance().getContactorIcon(cInfo.cid)));
			displayName.setText(cInfo.displayName);
			title.setText(cInfo.title);
			//设置字母显示栏，按照固定格式 如果首行几个特殊不显示
			LinearLayout titleLine=(LinearLayout) convertView.findViewById(R.id.index_line);
			TextView indexName = (TextView) convertView.findViewById(R.id.index_name);
			indexName.setText(cInfo.firstLetter);
			
			LinearLayout catalogLine = (LinearLayout) convertView.findViewById(R.id.catalog_line);
			TextView catalogName = (TextView) convertView.findViewById(R.id.catalog_name);
			catalogName.setText("");
			
			//不在不可点名单中
			if (!stickyList.contains(cInfo.cid)) {
				checkBox.setEnabled(true);
				// The old listener is removed before the new one is set, so a recycled view's
				// listener can never fire for another contact.
				checkBox.setOnCheckedChangeListener(null);
				checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Only a real change sends a message. A rebind that checks an id already
						// in the list sends nothing, which avoids a second avatar.
						if (isChecked) {
							if (!checkFlagList.contains(cInfo.cid)) {
								checkFlagList.add(cInfo.cid);
								Message message = handler.obtainMessage();
								message.what = ITEM_CHECK_CHANGE;
								Bundle bundle = new Bundle();
								bundle.putString("id", cInfo.cid);
								bundle.putBoolean("isCheck", isChecked);
								message.setData(bundle);
								handler.sendMessage(message);
							}
						}else {
							// Sends the remove message even when the id was not present;
							// removeContactorImage then finds no view and does nothing.
							checkFlagList.remove(cInfo.cid);
							Message message = handler.obtainMessage();
							message.what = ITEM_CHECK_CHANGE;
							Bundle bundle = new Bundle();
							bundle.putString("id", cInfo.cid);
							bundle.putBoolean("isCheck", isChecked);
							message.setData(bundle);
							handler.sendMessage(message);
						}
					}
				});
				
				//是否应该被选择
				boolean isCheck = false;
				for (String checkedId : checkFlagList) {
					if (checkedId.equals(cInfo.cid)) {
						isCheck = true;
						break;
					}
				}

				// Runs after the new listener is set, so if a recycled checkbox changes state
				// here, the listener fires for this row's contact.
				checkBox.setChecked(isCheck);
			}else {
				// The listener is cleared first so forcing a sticky row to checked sends no
				// message and adds no avatar.
				checkBox.setOnCheckedChangeListener(null);
				checkBox.setEnabled(false);
				checkBox.setChecked(true);
			}
			
			// Case 0 falls through into case 1 on purpose, so both fixed rows get the same layout,
			// and the inner switch only picks their icons.
			switch (position) {
				case 0:
					
				case 1:
					//公司通讯录和群组不显示索引栏
					titleLine.setVisibility(View.GONE);
					catalogLine.setVisibility(View.GONE);
					array.setVisibility(View.VISIBLE);
					checkBox.setVisibility(View.GONE);
					switch (position) {
						case 0:
							icon.setBackgroundResource(R.drawable.dept_contactor_icon);
							break;
						case 1:
							icon.setBackgroundResource(R.drawable.group_icon);
							break;
					}
					
					break;
				// The first contact row always shows its letter header plus the "常用联系人" section
				// title.
				case 2:
					titleLine.setVisibility(View.VISIBLE);
					catalogLine.setVisibility(View.VISIBLE);
					catalogName.setText("常用联系人");
					array.setVisibility(View.GONE);
					checkBox.setVisibility(View.VISIBLE);
					break;
				default:
					array.setVisibility(View.GONE);
					checkBox.setVisibility(View.VISIBLE);
					catalogLine.setVisibility(View.GONE);
					// The letter header appears only where the letter changes. For example, rows
					// lettered A, A, B show a header on the first A and on B only.
					ContactorInfo lastInfo = infoList.get(position - 1);
					String lastFirstLetter = lastInfo.firstLetter;
					if(cInfo.firstLetter.equals(lastFirstLetter))
					{
						titleLine.setVisibility(View.GONE);
					}else {
						titleLine.setVisibility(View.VISIBLE);
					}
					break;
			}
			
			return convertView;
			
		}

		@Override
		public Object[] getSections() {
			return null;
		}

		
		/**
		 * 点击在右面字母表上时 拿到需要的参数
		 */
		@Override
		public int getPositionForSection(int section) {
			// A linear scan returns the first row whose letter matches the section char, or -1
			// when none does. The fixed rows are skipped because their firstLetter is empty or
			// null.
			for (int i = 0; i < infoList.size(); i++) {
				ContactorInfo info = infoList.get(i);
				String l = info.firstLetter;
				if (TextUtils.isEmpty(l)) {
					continue;
				}else {
					char firstChar = l.toUpperCase(Locale.getDefault()).charAt(0);
					if (firstChar == section) {
						return i;
					}
				}
			}
			return -1;
		}

		/**
		 * 判定哪一部分显示字母   相当于废弃
		 */
		@Override
		public int getSectionForPosition(int position) {
			// Always returns 1, whatever the position.
			return 1;
		}
	}
	
	public static final int REQUEST_CODE_MASK = 21000;
	/**
	 * The request codes are 21001 and 21002; onActivityResult tells the two sub-screens apart by
	 * them.
	 */
	public static final int REQUEST_TO_DEPT = REQUEST_CODE_MASK + 1;
	public static final int REQUEST_TO_GROUP = REQUEST_CODE_MASK + 2;
 	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_TO_DEPT:
			// Only RESULT_OK is handled, and then data must carry a "selected" list. A cancel
			// leaves the current selection unchanged.
			if (resultCode == RESULT_OK) {
				ArrayList<String> newList = data.getStringArrayListExtra("selected");
				reComputeSelected(newList);
			}
			break;
		
		case REQUEST_TO_GROUP:

			if (resultCode == RESULT_OK) {
				ArrayList<String> newList = data.getStringArrayListExtra("selected");
				reComputeSelected(newList);
			}
			break;
		}
	}
	
	/**
	 * Makes the selection equal to newList's ids while keeping the order of ids that were already
	 * selected. For example, current [a,b,c] and new [b,c,d] give [a,b,c,d] before a is removed,
	 * leaving [b,c,d].
	 */
	private void reComputeSelected(ArrayList<String> newList){//newList是外部选择器返回的选择的列表  imageMap其中保存了图片和（id，textview）
		ArrayList<String> currentList = mapToList();
		HashMap<String, String> currentMap = new HashMap<String, String>();
		for (String cid : currentList) {
			currentMap.put(cid, cid);
		}
		
		// An id found in currentMap is removed from the map; whatever is left in the map
		// afterwards is the set of ids dropped by the sub-screen.
		for (String newId : newList) {
			if (currentMap.containsKey(newId)) {
				currentMap.remove(newId);
			}else {
				currentList.add(newId);
			}
		}
		
		Set<String> keySet = currentMap.keySet();
		for (String key : keySet) {
			currentList.remove(key);
		}
		
		reSetSelectedPerson(currentList);
		
		
	}
	
	/**
	 * Rebuilds the strip from scratch. The count is reset before the loop, and addContactorImage
	 * updates it again for each id it adds.
	 */
	private void reSetSelectedPerson(ArrayList<String> currentList){
		imageMap.clear();
		// The adaptor keeps currentList itself as checkFlagList, so from here on later check
		// changes modify that list.
		adaptor.setSelected(currentList);
		scrollLine.removeAllViews();
		changeNumber();
		for (String id : currentList) {
			addContactorImage(id);
		}
	}
	
	public static final int HANDLE_MASK = 20000;
	public static final int ITEM_CHECK_CHANGE = HANDLE_MASK + 1;
	/**
	 * Runs on the thread that created the activity, after the checkbox callback that posted the
	 * message has returned. The strip update is therefore deferred to a later message-loop pass.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(final Message msg) {
			switch(msg.what){
			case ITEM_CHECK_CHANGE:
				
				Bundle bundle = msg.getData();
				String cid = bundle.getString("id");
				boolean isCheck = bundle.getBoolean("isCheck");
				if (isCheck) {
					addContactorImage(cid);
				}else {
					removeContactorImage(cid);
				}
				
				break;
			}
		}
	};
	
	/**
	 * Shows search results as plain rows without checkboxes; a click is handled by
	 * searchItemClickListener, which reads rows back through getItem.
	 */
	class SearchResultAdaptor extends BaseAdapter{

		List<ContactorInfo> infoList;
		
		public SearchResultAdaptor(List<ContactorInfo> infoList){
			this.infoList = infoList;
		}
		
		public void setData(List<ContactorInfo> infoList){
			this.infoList = infoList;
			this.notifyDataSetChanged();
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
				convertView = View.inflate(SelectContactorActivity.this, R.layout.search_item_layout, null);
			}
			ContactorInfo cInfo = infoList.get(position);
			ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
			TextView displayName = (TextView) convertView.findViewById(R.id.displayName);
			
			TextView dept=(TextView) convertView.findViewById(R.id.dept);
			TextView title=(TextView) convertView.findViewById(R.id.title);
			
			icon.setBackgroundDrawable(new BitmapDrawable(ContactorDeptModule.getInstance().getContactorIcon(cInfo.cid)));
			displayName.setText(cInfo.displayName);
			dept.setText(cInfo.dept);
			title.setText(cInfo.title);
			
			return convertView;
		}
		
	}
	
}
