/*
 * Shows the contact directory as a drill-down view: a horizontal breadcrumb of department IDs
 * (deptTree) on top, and below it a list of the current department's sub-departments and people,
 * loaded from ContactorDeptModule. initData resets the breadcrumb to the root and creates the
 * adapter. Tapping a department row or its arrow calls enterNextNode, which appends to deptTree.
 * Tapping a breadcrumb node calls refreshDeptTree, which cuts deptTree back to that node; both
 * paths rebuild the breadcrumb through refreshTreeView and swap the adapter data. currentNodeId is
 * kept equal to the last entry of deptTree, and broadcasts reach the view only through the
 * Handler's message codes.
 */
package com.lorretec.eweixin.portalUI.contactor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lorretec.common.log.Log;
import com.lorretec.common.util.AndroidUtil;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portal.chat.PixUtil;
import com.lorretec.eweixin.portal.contact.ContactorDeptModule;
import com.lorretec.eweixin.portal.contact.vo.DeptInfo;
import com.lorretec.eweixin.portal.contact.vo.DeptInfo.DeptInfoType;
import com.lorretec.eweixin.portalUI.base.EWeixinManagedActivity;

import java.util.List;
import java.util.Locale;

/**
 * 层级展示联系人
 *（1）展示所有的联系人，由部门、人员组成
 *
 */
public class ShowDeptContactorActivity extends EWeixinManagedActivity{
	public static final String TAG = "ShowDeptContactorActivity";
    /**
     * Message codes are HANDLE_MASK plus a small offset: 10001 reloads the whole view and 10002
     * only redraws the rows.
     */
    public static final int HANDLE_MASK = 10000;
	public static final int REFRESH_DEPT_CONTENT = HANDLE_MASK + 1;
	public static final int REFRESH_CONTACTOR_ICON = HANDLE_MASK + 2;
	private LinearLayout deptTreeLayout;//索引栏
	private SideBar sideBar;//右边栏
	private ListView listView;//成员列表
	private HorizontalScrollView scrollView;//部门索引栏
	private EditText searchText;//搜索文本框
	
	private DeptListAdaptor adaptor;//listview的adaptor
	private LinearLayout shadowLayer;//阴影层
	private TextView backButton;
	private int screenWidth = 0;
	/**
	 * Path from the root to the department being shown: index 0 is the root ID, and each entry has
	 * one breadcrumb TextView in deptTreeLayout, in the same order.
	 */
	private String[] deptTree = null;//部门树，包含的是部门ID
	private String currentNodeId = "";//当前节点的id
	private InnerReceiver receiver;
	private TextView mDialogText;
	private WindowManager mWindowManager;
	/**
	 * True when the current list is non-null and holds no DEPT entries; getView reads it to decide
	 * whether rows may show first-letter headers.
	 */
	private boolean isCurrentAbsolutePersonInfo = false;//当前显示的人员信息，是否是绝对的人员信息，而非部门信息
	/**
	 * REFRESH_DEPT_CONTENT calls initData, which drops the current path and returns to the root;
	 * REFRESH_CONTACTOR_ICON only redraws rows, so getView fetches the icons again.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what == REFRESH_DEPT_CONTENT){
				initData();
			}else if(msg.what ==  REFRESH_CONTACTOR_ICON){
				adaptor.notifyDataSetChanged();
			}
		}
	};
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.show_dept_contactor_layout);
		
		// The receiver handles two actions, sync finished and contact icon changed, and is
		// unregistered in onDestroy.
		receiver = new InnerReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("EWeixin.JDJT.contactorSyncFinish");
		filter.addAction("eweixin.contactorIconChange");
		AndroidUtil.registerInnerReceiver(this, receiver, filter);
		
		initViews();
		
	}
	
	protected void onDestroy() {
		super.onDestroy();
		// mDialogText was added straight to the WindowManager, not to the layout, so it has to be
		// removed by hand when the activity is destroyed.
		mWindowManager.removeView(mDialogText);
		unregisterReceiver(receiver);
	}
	
	
	private void initViews(){
		deptTreeLayout = (LinearLayout) findViewById(R.id.scrollLine);
		sideBar = (SideBar) findViewById(R.id.sideBar);
		listView = (ListView) findViewById(R.id.dept_list);
		scrollView = (HorizontalScrollView)findViewById(R.id.scrollView);
		searchText = (EditText) findViewById(R.id.edit_text);
		shadowLayer = (LinearLayout) findViewById(R.id.shadowLayer);
		backButton = (TextView) findViewById(R.id.contactor_back_name);
		backButton.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				finish();
			}
		});
		
		// The search box starts hidden; its focus and shadow-layer listeners below are still wired
		// up.
		searchText.setVisibility(View.GONE);
		listView.setSelector(new ColorDrawable(0));
		shadowLayer.setOnClickListener(new OnClickListener() {//点击阴影层，隐藏输入框和键盘，取消焦点
			
			public void onClick(View v) {
				shadowLayer.setVisibility(View.GONE);
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);    
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				searchText.clearFocus();
			}
		});
		searchText.setOnFocusChangeListener(new OnFocusChangeListener() {//输入框焦点事件，获取焦点显示阴影层，失去焦点隐藏阴影层
			
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					shadowLayer.setVisibility(View.VISIBLE);
				}else{
					shadowLayer.setVisibility(View.GONE);
				}
			}
		});
		
		//初始化字母索引
		mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display display = mWindowManager.getDefaultDisplay();
		// Stored as the scroll target for the breadcrumb: scrollTo(screenWidth, 0) moves right by
		// up to one screen width, clamped by the scroll view, so the deepest nodes come into view.
		screenWidth = display.getWidth();
		mDialogText = (TextView) View.inflate(this, R.layout.list_position, null);
		mDialogText.setVisibility(View.INVISIBLE);
		// The letter popup floats over the app window and is neither focusable nor touchable, so
		// it never takes touches away from the SideBar or the list beneath it.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		// Removing it first keeps the same view from being added to the window twice.
		if (mDialogText.getParent() != null) {
			mWindowManager.removeViewImmediate(mDialogText);
		}
		mWindowManager.addView(mDialogText, lp);
		sideBar.setTextView(mDialogText);
		// No adapter is set yet at this point, so SideBar's indexer stays null until its first
		// touch, when it looks up the adapter again.
		sideBar.setListView(listView);
		
		initData();
		
	}
	
	
	/**
	 * Always restarts at the root: the breadcrumb is cleared and deptTree becomes a single root
	 * ID, so after a contact sync the user is back at the top level.
	 */
	private void initData(){
		deptTreeLayout.removeAllViews();
		
		//获取根节点id
		String rootId = ContactorDeptModule.getInstance().getRootId();
		deptTree = new String[1];
		deptTree[0] = rootId;
		
		if(deptTree.length == 0){
			return;
		}
		//设置当前节点的ID
		currentNodeId = deptTree[deptTree.length - 1];
		
		//初始化滚动条
		for(final String deptId : deptTree){
			TextView treeNode = new TextView(ShowDeptContactorActivity.this);
			treeNode.setTextColor(Color.WHITE);
			treeNode.setText(ContactorDeptModule.getInstance().getDeptNameFromId(deptId));
			treeNode.setBackgroundDrawable(getResources().getDrawable(R.drawable.dept_index));
			treeNode.setGravity(Gravity.CENTER);
			treeNode.setPadding(0, 0, 10, 0);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			treeNode.setLayoutParams(params);
			// Clicking the node already shown does nothing; any other node truncates the path to
			// that node and loads its content.
			treeNode.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					if(currentNodeId.equals(deptId)){
						return;
					}
					refreshDeptTree(deptId);
					//初始化部门和人员数据
					List<DeptInfo> infoList = getContactorDeptDatas(deptId);
					adaptor.setData(infoList);
				}
			});
			deptTreeLayout.addView(treeNode);
		}
		// Posted so the scroll runs after the new breadcrumb children are laid out; scrolling at
		// once would still use the old content width.
		deptTreeLayout.post(new Runnable() {
			
			public void run() {
				scrollView.scrollTo(screenWidth, 0);
			}
		});
		// Must run after all nodes are added, because the colour pattern depends on the child
		// count.
		changeDeptIndexColor();
		
		//初始化内容的部分
		initContentView();
		
	}
	
	
	/**
	 * 这里对部门目录的滚动条颜色进行改变
	 *（1）为了更加准确，如果数目是1则唯一项为首项采用黑色，
	 *（2）如果数目为双数，则从首项到末尾两项的目录选择为深藏灰色和淡蓝灰色交替，而末项为黑色
	 *（3）如果数目为单数，则分检到前面为一行数目，由于是单数这样总有剩余，剩余为一个部分该部分就采用深蓝灰色（理解为一大块），
     *（4）再对该一大块进行颜色切换（末项是黑色），依次操作最后一块倒数第二项也是黑色。在数目为双数的操作和方法一样
	 */
	private void changeDeptIndexColor(){
		final int size = deptTreeLayout.getChildCount();
		if(deptTreeLayout == null ||size == 0){
			return;
		}
		
		if(size == 1){
			View firstChild = deptTreeLayout.getChildAt(0);
			firstChild.setBackgroundDrawable(getResources().getDrawable(R.drawable.dept_index));
		}else if(size % 2 == 0){//为双数
			deptTreeLayout.getChildAt(size -1).setBackgroundDrawable(getResources().getDrawable(R.drawable.dept_index));
			deptTreeLayout.getChildAt(size - 2).setBackgroundDrawable(getResources().getDrawable(R.drawable.dept_index_shallow_to_black));
			for(int j = 0;j< size - 2 ;j++){
				if(j % 2 == 0){
					deptTreeLayout.getChildAt(j).setBackgroundDrawable(getResources().getDrawable(R.drawable.dept_index_shallow_to_deep));
				}else{
					deptTreeLayout.getChildAt(j).setBackgroundDrawable(getResources().getDrawable(R.drawable.dept_index_deep_to_shallow));
				}
			}
			
		}else {//为单数
			deptTreeLayout.getChildAt(size -1).setBackgroundDrawable(getResources().getDrawable(R.drawable.dept_index));
			deptTreeLayout.getChildAt(size - 2).setBackgroundDrawable(getResources().getDrawable(R.drawable.dept_index_deep_to_black));
			for(int j = 0;j< size - 2 ;j++){
				if(j % 2 == 0){
					deptTreeLayout.getChildAt(j).setBackgroundDrawable(getResources().getDrawable(R.drawable.dept_index_shallow_to_deep));
				}else{
					deptTreeLayout.getChildAt(j).setBackgroundDrawable(getResources().getDrawable(R.drawable.dept_index_deep_to_shallow));
				}
			}
		}
	}
	
	
	/**
	 * 刷新部门树
	 */
	private void refreshDeptTree(String deptId){
		
		// Keeps entries 0..index of the path: for [root, A, B, C], clicking A gives index 1 and
		// the new path [root, A], with A as the current node.
		int index = getPositionAtTree(deptId);
		String[] newTree = new String[index + 1];
		for(int i = 0;i<newTree.length;i++){
			newTree[i] = deptTree[i];
		}
		deptTree = null;
		deptTree = newTree;
		currentNodeId = newTree[newTree.length - 1];
		refreshTreeView();
		
	}
	
	/**
	 * 刷新图形界面
	 */
	private void refreshTreeView(){
		// Rebuilds every breadcrumb view from deptTree; each click listener captures its own ID,
		// so the old views and listeners are dropped first.
		deptTreeLayout.removeAllViews();
		//初始化滚动条
		for(final String newID : deptTree){
			TextView treeNode = new TextView(ShowDeptContactorActivity.this);
			treeNode.setTextColor(Color.WHITE);
			treeNode.setText(ContactorDeptModule.getInstance().getDeptNameFromId(newID));
			treeNode.setBackgroundDrawable(getResources().getDrawable(R.drawable.dept_index));
			treeNode.setGravity(Gravity.CENTER);
			treeNode.setPadding(0, 0, 10, 0);
			
			float density = getResources().getDisplayMetrics().densityDpi;
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			params.gravity = Gravity.CENTER;
			treeNode.setLayoutParams(params);
			treeNode.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					Log.info(TAG, "tab id >> " + newID);
					if(currentNodeId.equals(newID)){
						return;
					}
					refreshDeptTree(newID);
			//初始化部门和人员数据
					List<DeptInfo> infoList = getContactorDeptDatas(newID);
					adaptor.setData(infoList);
				}
			});
			deptTreeLayout.addView(treeNode);
		}
		deptTreeLayout.post(new Runnable() {
			
			public void run() {
				scrollView.scrollTo(screenWidth, 0);
			}
		});
		changeDeptIndexColor();
	}
	
	/**
	 * 返指定节点在树中的位置
	 * @return
	 */
	private int getPositionAtTree(String currentId){
		// Returns the index of the first entry equal to currentId, or -1 if no entry matches.
		int index = -1;
		for(int i = 0;i<deptTree.length;i++){
			if(currentId.equals(deptTree[i])){
				index = i;
				break;
			}
		}
		return index;
	}
	
	
	/**
	 * 初始化内容视图
	 */
	private void initContentView(){
		// The flag is computed before the adapter is created, because getView reads it as soon as
		// the list binds rows.
		String parentId = deptTree[deptTree.length - 1];
		List<DeptInfo> dataList = getContactorDeptDatas(parentId);
		isCurrentAbsolutePersonInfo = checkIfAbsolutePersonData(dataList);
		adaptor = this.new DeptListAdaptor(dataList);
		listView.setAdapter(adaptor);
		listView.setOnItemClickListener(new OnItemClickListener() {

			
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				final DeptInfo info = (DeptInfo) adaptor.getItem(position);
				// People open the detail screen with their ID as the "cid" extra; every other type
				// is treated as a department and drilled into.
				if(info.type == DeptInfoType.CONTACTOR){//人员
					Intent intent = new Intent(ShowDeptContactorActivity.this,ShowContactorDetailActivity.class);
					intent.putExtra("cid", info.id);
					startActivity(intent);
				}else{//部门
					enterNextNode(info.id);
				}
			}
		});
		
	}
	
	
	/**
	 * 根据指定节点的父ID获取其子树
	 * @param parentId
	 * @return
	 */
	private List<DeptInfo> getContactorDeptDatas(final String parentId){
		return ContactorDeptModule.getInstance().getNodeContent(parentId);
	}
	
	/**
	 * 进入下一个节点
	 * @param parentId
	 */
	private void enterNextNode(String parentId){
		// Copies the path into an array one slot longer and puts the new ID at the end: [root, A]
		// plus B gives [root, A, B]. The breadcrumb is redrawn before the list data is swapped.
		String[] newTree = new String[this.deptTree.length + 1];
		for(int i= 0;i< deptTree.length;i++){
			newTree[i] = deptTree[i];
		}
		newTree[newTree.length - 1] = parentId;
		currentNodeId = parentId;
		deptTree = null;
		deptTree = newTree;
		refreshTreeView();
		
		List<DeptInfo> infoList = getContactorDeptDatas(parentId);
		adaptor.setData(infoList);
	}
	
	/**
	 * 检查给出的数据是否是绝对的人员数据，即不包含部门
	 * @param data
	 * @return
	 */
	private boolean checkIfAbsolutePersonData(List<DeptInfo> data){
		// A null list gives false, while an empty list gives true because the loop never finds a
		// DEPT entry.
		if(data != null){
			boolean flag = true;
			for(DeptInfo info : data){
				if(info.type == DeptInfoType.DEPT){
					flag = false;
					break;
				}
			}
			return flag;
		}
		return false;
	}
	
	
	
	//内部类，listview的adapter
	class DeptListAdaptor extends BaseAdapter implements SectionIndexer{
		List<DeptInfo> infoList;
		StateListDrawable cataLogDrawable;//标题背景
		StateListDrawable indexDrawable;//首字母索引背景
		
		public DeptListAdaptor(List<DeptInfo> infoList){
			this.infoList = infoList;
		}
		
		/**
		 * 初始化一些控件的
		 */
		private void init(){
			//初始化catalog数据
			cataLogDrawable = new StateListDrawable();
			ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#e8e8e8"));
			cataLogDrawable.addState(new int[]{android.R.attr.state_pressed},colorDrawable);
			cataLogDrawable.addState(new int[]{android.R.attr.state_selected}, colorDrawable);
			cataLogDrawable.addState(new int[]{android.R.attr.state_focused},colorDrawable);
			cataLogDrawable.addState(new int[]{}, colorDrawable);
			
			//初始化index数据
			indexDrawable = new StateListDrawable();
			ColorDrawable colorDrawable1 = new ColorDrawable(Color.parseColor("#f7f7f7"));
			indexDrawable.addState(new int[]{android.R.attr.state_pressed},colorDrawable1);
			indexDrawable.addState(new int[]{android.R.attr.state_selected}, colorDrawable1);
			indexDrawable.addState(new int[]{android.R.attr.state_focused},colorDrawable1);
			indexDrawable.addState(new int[]{}, colorDrawable1);
		}
		
		/**
		 * The person-only flag is recomputed before notifyDataSetChanged, so rebuilt rows apply
		 * the header rule for the new data.
		 */
		public void setData(List<DeptInfo> infoList){
			this.infoList = infoList;
			isCurrentAbsolutePersonInfo = checkIfAbsolutePersonData(infoList);
			notifyDataSetChanged();
		}

		public int getCount() {
			return infoList.size();
		}

		public Object getItem(int position) {
			return infoList.get(position);
		}

		/**
		 * Row IDs are simply positions, so they change whenever setData replaces the list.
		 */
		public long getItemId(int position) {
			return position;
		}

		
		/**
		 * Rows are recycled, so every branch below sets visibility, width and listeners explicitly
		 * instead of relying on the inflated defaults.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = View.inflate(ShowDeptContactorActivity.this, R.layout.dept_item_layout, null);
			}
			
			final DeptInfo info = infoList.get(position);
			//设置首字母索引的样式
			LinearLayout titleLine = (LinearLayout) convertView.findViewById(R.id.index_line);
			TextView indexName = (TextView) convertView.findViewById(R.id.index_name);
			indexName.setText(info.firstLetter);
			// A letter header shows only on contact rows in a list that has no departments: at
			// position 0, or where firstLetter differs from the row before. First letters A, A, B
			// give headers at rows 0 and 2. Mixed lists and department rows show no header.
			if(info.type == DeptInfoType.CONTACTOR){//人员
				if(isCurrentAbsolutePersonInfo){
					if(position == 0){
						titleLine.setVisibility(View.VISIBLE);
					}else{
						DeptInfo lastInfo = infoList.get(position - 1);
						String lastFirstLetter = lastInfo.firstLetter;
						if(info.firstLetter.equals(lastFirstLetter)){
							titleLine.setVisibility(View.GONE);
						}else{
							titleLine.setVisibility(View.VISIBLE);
						}
					}
				}else{
					titleLine.setVisibility(View.GONE);
				}
			}else{//部门
				titleLine.setVisibility(View.GONE);
			}
			
			ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
			TextView displayName = (TextView) convertView.findViewById(R.id.displayName);
			TextView title = (TextView) convertView.findViewById(R.id.title);
			ImageView array = (ImageView) convertView.findViewById(R.id.array);
			displayName.setText(info.name);
			title.setText(info.title);
			icon.setBackgroundDrawable(new BitmapDrawable(ContactorDeptModule.getInstance().getContactorIcon("123")));
			LayoutParams params = (LayoutParams) icon.getLayoutParams();
			// Department rows shrink the icon to 1 px wide, hide it and show the arrow. Contact
			// rows get a 40 dp icon taken from the module by their ID, with the arrow hidden.
			if(info.type == DeptInfoType.DEPT){
				params.width = 1;
				icon.setVisibility(View.INVISIBLE);
				array.setVisibility(View.VISIBLE);
			}else{
				params.width = PixUtil.convertDipToPx(40f, ShowDeptContactorActivity.this);
				icon.setVisibility(View.VISIBLE);
				icon.setBackgroundDrawable(new BitmapDrawable(ContactorDeptModule.getInstance().getContactorIcon(info.id)));
				array.setVisibility(View.INVISIBLE);
			}
			
			icon.setLayoutParams(params);
			
			// The arrow listener is replaced on every bind so a recycled view drills into this
			// row's ID and not an earlier one.
			array.setOnClickListener(null);
			array.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					enterNextNode(info.id);
					
				}
			});
			
			
			return convertView;
		}

		
		public Object[] getSections() {
			return null;
		}

		
		/**
		 * section is the character code SideBar passes, for example 'C' as 67. The loop returns
		 * the first row whose firstLetter, upper-cased in the default locale, starts with that
		 * character, or -1 if no row matches.
		 */
		public int getPositionForSection(int section) {
			for (int i = 0; i < infoList.size(); i++){
				 Object object = infoList.get(i);
				 
				 if(object instanceof DeptInfo){
					 DeptInfo info = (DeptInfo) object;
					 String letter = info.firstLetter;
					 if(!TextUtils.isEmpty(letter)){
						 char firstChar = letter.toUpperCase(Locale.getDefault()).charAt(0);
						 if(firstChar == section){
							 return i;
						 }
					 }
				 }
				 
			}
			return -1;
		}

		
		public int getSectionForPosition(int position) {
			return 1;
		}
		
		
	}
	
	/**
	 * Maps the two broadcast actions to Handler messages; any other action is ignored.
	 */
	class InnerReceiver extends BroadcastReceiver{

		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("EWeixin.JDJT.contactorSyncFinish")){
				handler.sendEmptyMessage(REFRESH_DEPT_CONTENT);
			} else if(intent.getAction().equals("eweixin.contactorIconChange")){
				handler.sendEmptyMessage(REFRESH_CONTACTOR_ICON);
			}
			
		}
	}

}
