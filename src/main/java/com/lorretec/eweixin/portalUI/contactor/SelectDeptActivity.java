/*
 * Lets the user pick contacts by browsing a department tree one level at a time. deptTree holds
 * the path of ids from the root to the open department, drawn as a row of breadcrumb buttons, and
 * DeptListAdaptor lists the children of its last id. Ticking a contact's checkbox posts
 * ITEM_CHECK_CHANGE to handler, which adds or removes a chip in the horizontal person strip.
 * imageMap and the adaptor's checked list are kept in step. initViews must run before initData,
 * because initContentView creates the adaptor. The finish button returns the chosen ids under the
 * "selected" extra.
 */
package com.lorretec.eweixin.portalUI.contactor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lorretec.common.log.Log;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portal.chat.PixUtil;
import com.lorretec.eweixin.portal.contact.ContactorDeptModule;
import com.lorretec.eweixin.portal.contact.vo.ContactorInfo;
import com.lorretec.eweixin.portal.contact.vo.DeptInfo;
import com.lorretec.eweixin.portalUI.base.EWeixinManagedActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/** 
 * @ClassName: SelectDeptActivity 
 * @Description: 选择部门和成员的界面。
 */
public class SelectDeptActivity extends EWeixinManagedActivity{
	public static final String TAG = "SelectDeptActivity";
	/**
	 * Base for this screen's message codes, so REFRESH_DEPT_CONTENT is 30001 and ITEM_CHECK_CHANGE
	 * is 30002.
	 */
	public static final int HANDLE_MASK = 30000;
	public static final int REFRESH_DEPT_CONTENT = HANDLE_MASK+1;   //刷新部门的用户列表
	public static final int ITEM_CHECK_CHANGE = HANDLE_MASK+2;   //用户项选中状态发生了变化，handle方法携带该参数时调用
	/**
	 * ALL_SELECT and CANCEL_ALL_SELECT are stored as the tag of allSelectText, and its click
	 * handler reads the tag to decide whether to select or clear the current list.
	 */
	public static final int ALL_SELECT = 1;       //全选
	public static final int CANCEL_ALL_SELECT = 2;     //取消全选
	
	//广播接收器
	class InnerReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
		}		
	}
	
	/**
	 * UI 组件
	 */
	private LinearLayout deptTreeLayout;   //部门组织结构树
	private SideBar sideBar;               //侧边索引栏
	private ListView listView;             //部门列表
	private HorizontalScrollView scrollView; //部门树滚动条
	private HorizontalScrollView person_ScrollView;  //人员显示列表滚动条
	private LinearLayout person_ScrollLine;   //人员显示列表的滑动条
	private LinearLayout shadowLayer;       //阴影层，点击后隐藏
	
	private TextView allSelectText;       //全选按钮
	private TextView singleSelectText;     //多选后确定按钮
	private TextView backButton;         //返回按钮
	
	/**
	 * UI 变量
	 */
	private int screenWidth = 0;           //屏幕宽度
	/**
	 * Path from the root to the open department; the last element is the node whose content the
	 * list shows, and there is one breadcrumb view per element.
	 */
	private String[] deptTree = null;  //部门的路径树
	/**
	 * Kept equal to the last element of deptTree after every navigation, so a click on the current
	 * breadcrumb does nothing.
	 */
	private String currentNodeId = "";						//当前的部门节点id
	/**
	 * Both flags are set by getContactorDeptDatas and are never true at the same time; for a list
	 * mixing departments and contacts both are false.
	 */
	private boolean isCurrentAbsolutePersonInfo = false;               //当前节点的内容是否都是用户节点
	private boolean isCurrentAbsoluteDeptInfo = false;             //当前节点的内容是否都是部门节点
	/**
	 * Keys are the selected contact ids and values their chip views; insertion order makes
	 * mapToList return ids in the order they were picked, and its size drives the count shown on
	 * the finish button.
	 */
	private LinkedHashMap<String,TextView> imageMap = new LinkedHashMap<String,TextView>(); //保持人员选中用户的顺序不变
	/**
	 * Ids from the "stickyList" extra; their rows are drawn checked and disabled, and select-all
	 * adds no chip for them.
	 */
	private ArrayList<String> stickyList = new ArrayList<String>();
	boolean isSticky = false;
	
	/**
	 * The adaptor's checkbox listener sends ITEM_CHECK_CHANGE with "id" and "isCheck" in the data
	 * bundle; the chip is added or removed here once that listener has returned.
	 */
	private Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==REFRESH_DEPT_CONTENT){
			}
			else if(msg.what==ITEM_CHECK_CHANGE){
				Bundle bundle = msg.getData();
				final String cid = bundle.getString("id");
				boolean isCheck = bundle.getBoolean("isCheck");
				Log.info(TAG, "onMessage cid >> "+cid+"isCheck >> "+isCheck);
				// addContactorImage ignores ids that already have a chip, so a repeated true
				// message adds nothing.
				if(isCheck){
					addContactorImage(cid);
				}else{
					removeContactorImage(cid);
				}
				
			}
		}
		
	};
	
	//部门列表数据适配器
	private DeptListAdaptor adaptor;
	
	private WindowManager mWindowManager;
	private TextView mDialogText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_dept_layout);
		// Must come before initData, which calls adaptor methods; the adaptor is created inside
		// initViews through initContentView.
		initViews();
		initData();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mDialogText was added to the window manager as its own window in initViews, so it is
		// removed here when the screen is destroyed.
		mWindowManager.removeView(mDialogText);
	}
	
	
	//初始化数据
	private void initData(){
		/**
		 * 初始化选中人员
		 */
		Intent intent = getIntent();
		ArrayList<String> selectedPersonList = intent.getStringArrayListExtra("selected");
		this.stickyList = intent.getStringArrayListExtra("stickyList");
		// The adaptor keeps this same list object as its checked set, so later ticks and unticks
		// change this list too.
		adaptor.setSelectedIds(selectedPersonList);
		for(String selectId:selectedPersonList){
			addContactorImage(selectId);
		}
		// The flag now reflects the root content; when the root holds any department, select-all
		// is greyed out and disabled.
		if(!isCurrentAbsolutePersonInfo){			//有部门节点
			allSelectText.setText("全选");
			allSelectText.setEnabled(false);
			allSelectText.setAlpha(0.4f);
			allSelectText.setTag(ALL_SELECT);
		}
	}
	
	//添加人员图片
	private void addContactorImage(String cid){
		// Skips null, empty and already shown ids, so there is at most one chip per contact.
		if(cid==null||imageMap.containsKey(cid)||cid.equals("")){
			return;
		}
		// The chip is a square one seventh of the screen width, for example 1080 px gives 154 px,
		// with 16 dp of extra height for the name under the icon.
		int size = screenWidth/7;
		final TextView textView = new TextView(this);
		ContactorInfo info = ContactorDeptModule.getInstance().getContactorDetail(cid);
		textView.setText(info == null ? "匿名用户" : info.name);
		textView.setTextColor(Color.BLACK);
		Drawable topIcon = new BitmapDrawable(ContactorDeptModule.getInstance().getContactorIcon(cid));
		topIcon.setBounds(0,0,size,size);
		textView.setCompoundDrawables(null,topIcon,null,null);
		textView.setGravity(Gravity.CENTER);
		textView.setClickable(true);
		textView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping a chip deselects that contact; removeContactorImage also clears the
				// row's checkbox.
				removeContactorImage(cid);
			}
		});
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size,size+PixUtil.convertDipToPx(16, SelectDeptActivity.this));
		params.rightMargin = 5;
		textView.setLayoutParams(params);
		person_ScrollLine.addView(textView);                       //添加按钮
		// Posted so that the scroll runs after layout, when getWidth already includes the new
		// chip.
		person_ScrollView.post(new Runnable() {                  //到最右边
			
			@Override
			public void run() {
				person_ScrollView.scrollTo(person_ScrollLine.getWidth(), 0);
			}
		});
		// mapToList reads the id back from this tag.
		textView.setTag(cid);                                   //存储人员id用于后面的删除操作和其他操作
		imageMap.put(cid, textView);
		changeNumber();
	}
	
	//删除人员图片
	private  void removeContactorImage(String cid){
		// Does nothing for an id that has no chip.
		TextView textView = imageMap.get(cid);
		if(textView!=null){
			person_ScrollLine.removeView(textView);
			imageMap.remove(cid);
			// Takes the id out of the adaptor's checked list and redraws, so the matching row
			// shows as unticked.
			adaptor.clearCheckBox(cid);
			changeNumber();
		}
	}
	
	//改变人员数量显示
	private  void changeNumber(){
		// For example, three chips give "完成(3)".
		singleSelectText.setText("完成("+imageMap.size()+")");
	}
	
	//将选中人员的id转换为列表
	private  ArrayList<String> mapToList(){
		// Each chip's tag equals its key, so the list is the selected ids in the order they were
		// picked.
		ArrayList<String> list = new ArrayList<String>();
		Set<String> keySet = imageMap.keySet();
		for(String key:keySet){
			TextView textView = imageMap.get(key);
			list.add((String)(textView.getTag()));
		}
		return list;
	}
	/*
	 * 初始化界面
	 */
	private void initViews(){
		deptTreeLayout = (LinearLayout)findViewById(R.id.scrollLine);
		sideBar = (SideBar) findViewById(R.id.sideBar);
		listView = (ListView)findViewById(R.id.dept_list);
		scrollView = (HorizontalScrollView) findViewById(R.id.scrollView);
		person_ScrollView = (HorizontalScrollView) findViewById(R.id.person_scrollView);
		person_ScrollLine = (LinearLayout) findViewById(R.id.person_scrollLine);
		shadowLayer = (LinearLayout) findViewById(R.id.shadowLayer);
		allSelectText = (TextView) findViewById(R.id.all_select_text);
		allSelectText.setTextColor(Color.parseColor("#ff6600"));
		singleSelectText = (TextView)findViewById(R.id.single_select_text);
		backButton = (TextView)findViewById(R.id.contactor_back_name);
		backButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		allSelectText.setTag(ALL_SELECT);
		allSelectText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final int type = (Integer) v.getTag();
				if(type==ALL_SELECT){
					// Only contacts in the current list that are not yet checked; departments are
					// never included. Sticky ids get no chip but still join the checked set below.
					ArrayList<String> infoList = adaptor.getUncheckedData();
					for(String id:infoList){
						if(!stickyList.contains(id)){
							addContactorImage(id);
						}
						
					}
					// Adds the ids to the checked set and redraws, so the rows appear ticked.
					adaptor.setIncreasedCheckItem(infoList);
					allSelectText.setText("取消全选");
					allSelectText.setAlpha(1.0f);
					allSelectText.setTag(CANCEL_ALL_SELECT);
				}else if(type==CANCEL_ALL_SELECT){
					// Removes every row id of the current list from the checked set and returns
					// the list; ids without a chip, such as departments, are passed over by
					// removeContactorImage.
					List<DeptInfo> infoList = adaptor.cancelAllSelect();
					for(DeptInfo d:infoList){
						removeContactorImage(d.id);
					}
					allSelectText.setText("全选");
					allSelectText.setAlpha(1.0f);
					allSelectText.setTag(ALL_SELECT);
				}
			}
		});
		singleSelectText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reuses the launching intent, so the caller's own extras come back together with
				// the new "selected" list.
				Intent intent = getIntent();
				intent.putStringArrayListExtra("selected", mapToList());
				setResult(RESULT_OK, intent);
				SelectDeptActivity.this.finish();
			}
		});
		// A transparent selector hides the default row highlight.
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		shadowLayer.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shadowLayer.setVisibility(View.GONE);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
		//以下是设置索引字母的位置
		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = mWindowManager.getDefaultDisplay();
		screenWidth = display.getWidth();
		// Letter overlay shown by the side bar; it is added as a separate application window that
		// can be neither focused nor touched, so it floats over the list without taking input.
		mDialogText = (TextView) View.inflate(this, R.layout.list_position, null);
		mDialogText.setVisibility(View.INVISIBLE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		// Makes sure the same view is not added to the window manager twice.
		if (mDialogText.getParent() != null) {
			mWindowManager.removeViewImmediate(mDialogText);
		}
		mWindowManager.addView(mDialogText, lp);
		//结束索引字母位置的设置
		sideBar.setTextView(mDialogText);
		sideBar.setListView(listView);
		// The path starts with only the root id, so the loop below builds a single breadcrumb.
		deptTree = new String[]{ContactorDeptModule.getInstance().getRootId()};   //初始节点为根节点id
		if(deptTree!=null){
			currentNodeId = deptTree[deptTree.length-1];        //当前节点位于部门树的最后一个节点
			for(final String deptId:deptTree){
				TextView treeNode = new TextView(this);
				treeNode.setText(ContactorDeptModule.getInstance().getDeptNameFromId(deptId));
				treeNode.setBackgroundDrawable(getResources().getDrawable(R.drawable.dept_index));
				treeNode.setGravity(Gravity.CENTER);
				treeNode.setPadding(0, 0, 10, 0);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT); 
				treeNode.setLayoutParams(params);
				// Clicking a breadcrumb other than the current one cuts the path back to that node
				// and reloads the list with its content.
				treeNode.setOnClickListener(new OnClickListener() {   //事件处理方法实现写在循环中，使用final
					
					@Override
					public void onClick(View v) {
						if(!currentNodeId.equals(deptId)){
							refreshDeptTree(deptId);
							List<DeptInfo> infoList = getContactorDeptDatas(deptId);
							adaptor.setData(infoList);
						}
					}
				});
				deptTreeLayout.addView(treeNode);         //添加部门树的按钮
			}
			changeDeptIndexColor();
			// Loads the content of the last path node and creates the adaptor.
			initContentView();
		}
	}
	
	/**
	 * 将部门树截断到指定节点
	 * @Title: refreshDeptTree
	 * @param deptId void
	 */
	private void refreshDeptTree(String deptId){
		// Callers pass ids taken from the path, so the index is found; with path [root, A, B],
		// clicking A gives index 1 and the new path [root, A].
		final int index = getPositionAtTree(deptId);
		String[] newTree = new String[index+1];
		for(int i=0;i<newTree.length;i++){    //copy
			newTree[i] = deptTree[i];
		}
		deptTree = null;
		deptTree = newTree;
		currentNodeId = newTree[newTree.length-1];
		refreshTreeView();      //根据新的路径树重新设置目录按钮
	}
	
	/*
	 * 重置标签树滚动的目录树
	 */
	private void refreshTreeView(){
		// Rebuilds every breadcrumb from deptTree, with the same views and click behaviour as
		// those built in initViews.
		deptTreeLayout.removeAllViews();
		for(final String newID:deptTree){
			TextView treeNode = new TextView(this);
			treeNode.setText(ContactorDeptModule.getInstance().getDeptNameFromId(newID));
			treeNode.setBackgroundDrawable(getResources().getDrawable(R.drawable.dept_index));
			treeNode.setGravity(Gravity.CENTER);
			treeNode.setPadding(0, 0, 10, 0);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT); 
			treeNode.setLayoutParams(params);
			treeNode.setOnClickListener(new OnClickListener() {   //事件处理方法实现写在循环中，使用final
				
				@Override
				public void onClick(View v) {
					if(!currentNodeId.equals(newID)){
						refreshDeptTree(newID);
						List<DeptInfo> infoList = getContactorDeptDatas(newID);
						adaptor.setData(infoList);
					}
				}
			});
			deptTreeLayout.addView(treeNode);         //添加部门树的按钮
		}
		// Scrolls after layout so that the last breadcrumb is in view.
		deptTreeLayout.post(new Runnable() {
			
			@Override
			public void run() {
				scrollView.scrollTo(deptTreeLayout.getWidth(), 0);
			}
		});
		changeDeptIndexColor();     //改变目录按钮的背景	
	}
	
	//改变目录按钮的背景
	private void changeDeptIndexColor(){
		// The last child always gets dept_index; earlier children alternate, starting with
		// shallow_to_deep at index 0; the second-last child picks the drawable that continues that
		// pattern. For example, 4 children give shallow_to_deep, deep_to_shallow,
		// shallow_to_black, dept_index, and 3 children give shallow_to_deep, deep_to_black,
		// dept_index.
		int size = deptTreeLayout.getChildCount();
		if(deptTreeLayout == null || size == 0)return;
		if(size == 1){
			View firstChild = deptTreeLayout.getChildAt(0);
			firstChild.setBackgroundDrawable(getResources().getDrawable(R.drawable.dept_index));
		}else if(size % 2 ==0){
			deptTreeLayout.getChildAt(size -1).
				setBackgroundDrawable(getResources().getDrawable(R.drawable.dept_index));
			deptTreeLayout.getChildAt(size -2).
				setBackgroundDrawable(getResources().getDrawable(R.drawable.dept_index_shallow_to_black));
			for(int j=0;j<size-2;j++){
				if(j % 2 == 0){
					deptTreeLayout.getChildAt(j).
						setBackgroundDrawable(getResources().getDrawable(R.drawable.dept_index_shallow_to_deep));
				}else{
					deptTreeLayout.getChildAt(j).
						setBackgroundDrawable(getResources().getDrawable(R.drawable.dept_index_deep_to_shallow));
				}
			}
		}else{
			deptTreeLayout.getChildAt(size -1).
				setBackgroundDrawable(getResources().getDrawable(R.drawable.dept_index));
			deptTreeLayout.getChildAt(size -2).
				setBackgroundDrawable(getResources().getDrawable(R.drawable.dept_index_deep_to_black));
			for(int j=0;j<size-2;j++){
				if(j % 2 == 0){
					deptTreeLayout.getChildAt(j).
						setBackgroundDrawable(getResources().getDrawable(R.drawable.dept_index_shallow_to_deep));
				}else{
					deptTreeLayout.getChildAt(j).
						setBackgroundDrawable(getResources().getDrawable(R.drawable.dept_index_deep_to_shallow));
				}
			}
		}
	}
	
	/**
	 * 获取节点在部门树中的位置，不存在时返回-1
	 * @Title: getPositionAtTree
	 * @param currentId
	 * @return int
	 */
	private int getPositionAtTree(String currentId){
		// Linear scan that returns the first match, or -1 when the id is not in the path.
		int index = -1;
		for(int i=0;i<deptTree.length;i++){
			if(currentId.equals(deptTree[i])){
				index = i;
				break;
			}
		}
		return index;
	}
	
	/*
	 * 初始化界面内容
	 */
	private void initContentView(){
		String parentId = deptTree[deptTree.length-1];
		List<DeptInfo> dataList = getContactorDeptDatas(parentId);
		adaptor = new DeptListAdaptor(dataList);
		listView.setAdapter(adaptor);     //设置列表数据适配器
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				DeptInfo info = (DeptInfo) adaptor.getItem(position);
				// Tapping a department row opens it; tapping a contact row does nothing here,
				// because its checkbox handles selection.
				if(info.type!=DeptInfo.DeptInfoType.CONTACTOR){
					enterNextNode(info.id);
				}
			}
		});
		// With no unchecked contacts, which includes a list with no contacts at all, the button
		// offers to clear the selection; otherwise it offers select-all. initData may then disable
		// it when the root holds departments.
		if(adaptor.getUncheckedData().size()==0){
			allSelectText.setAlpha(1.0f);
			allSelectText.setText("取消全选");
			allSelectText.setEnabled(true);
			allSelectText.setTag(CANCEL_ALL_SELECT);
		}else{
			allSelectText.setAlpha(1.0f);
			allSelectText.setText("全选");
			allSelectText.setEnabled(true);
			allSelectText.setTag(ALL_SELECT);
		}
	}
	
	/**
	 * 获取部门节点下的内容，并更新侧边栏和全选按钮状态
	 * @Title: getContactorDeptDatas
	 * @param parentId
	 * @return List<DeptInfo>
	 */
	private List<DeptInfo> getContactorDeptDatas(String parentId){
		// For empty content the side bar is hidden and both flags keep the values from the
		// previous node.
		List<DeptInfo> data = ContactorDeptModule.getInstance().getNodeContent(parentId);
		if(data.size()==0){
			sideBar.setVisibility(View.GONE);
		}else{
			// The check methods also enable the button as a side effect.
			boolean isAbsolutePersonData = checkIfAbsolutePersonData(data);
			isCurrentAbsolutePersonInfo = isAbsolutePersonData;
			if(!isCurrentAbsolutePersonInfo){
				isCurrentAbsoluteDeptInfo = checkIfAbsoluteDeptData(data);
			}else{
				isCurrentAbsoluteDeptInfo = false;
			}
			sideBar.setVisibility(View.VISIBLE);
			// The side bar shows only for lists made up of contacts alone; a list of departments
			// alone also disables select-all.
			if(!isAbsolutePersonData){
				sideBar.setVisibility(View.GONE);
				if(isCurrentAbsoluteDeptInfo){
					allSelectText.setText("全选");
					allSelectText.setEnabled(false);
					allSelectText.setAlpha(0.4f);
				}
				
			}
		}
		return data;
	}
	
	/*
	 * 进入下一级节点
	 */
	private void enterNextNode(String parentId){
		// Appends the id to the path, for example [root, A] plus B gives [root, A, B].
		String[] newTree = new String[deptTree.length+1];
		for(int i=0;i<deptTree.length;i++){
			newTree[i] = deptTree[i];
		}
		newTree[newTree.length-1] = parentId;
		currentNodeId = parentId;
		deptTree = null;
		deptTree = newTree;
		refreshTreeView();
		List<DeptInfo> infoList = getContactorDeptDatas(parentId);
		adaptor.setData(infoList);
		// For a list that holds no unchecked contacts and is not made up of departments alone, the
		// button shows the clear action; for a list of contacts alone it shows select-all;
		// otherwise the state set while loading stays.
		if(adaptor.getUncheckedData().size()==0&&(!isCurrentAbsoluteDeptInfo)){
			allSelectText.setAlpha(1.0f);
			allSelectText.setText("取消全选");
			allSelectText.setEnabled(true);
			allSelectText.setTag(CANCEL_ALL_SELECT);
		}else if(isCurrentAbsolutePersonInfo){
			allSelectText.setAlpha(1.0f);
			allSelectText.setText("全选");
			allSelectText.setEnabled(true);
			allSelectText.setTag(ALL_SELECT);
		}
	}
	
	/**
	 * 判断内容中是否没有部门节点
	 * @Title: checkIfAbsolutePersonData
	 * @param data
	 * @return boolean
	 */
	private boolean checkIfAbsolutePersonData(List<DeptInfo> data){
		// True unless an entry of type DEPT is found; returns false for null, and enables the
		// button when the result is true.
		boolean flag = true;
		if(data!=null){
			for(DeptInfo info:data){
				if(info.type==DeptInfo.DeptInfoType.DEPT){
					flag = false;
					break;
				}
			}
			if(flag){
				allSelectText.setEnabled(true);
				allSelectText.setAlpha(1.0f);
			}
			return flag;
		}else{
			return false;
		}
	}
	
	/**
	 * 判断内容中是否没有用户节点
	 * @Title: checkIfAbsoluteDeptData
	 * @param data
	 * @return boolean
	 */
	private boolean checkIfAbsoluteDeptData(List<DeptInfo> data){
		// True unless an entry of type CONTACTOR is found; returns false for null, and enables the
		// button when contacts are present.
		boolean flag = true;
		if(data!=null){
			for(DeptInfo info:data){
				if(info.type==DeptInfo.DeptInfoType.CONTACTOR){
					flag = false;
					break;
				}
			}
			if(!flag){
				allSelectText.setEnabled(true);
				allSelectText.setAlpha(1.0f);
			}
			return flag;
		}else{
			return false;
		}
	}
	/**
	 *部门内容适配器
	 */
	class DeptListAdaptor extends BaseAdapter implements SectionIndexer{
		List<DeptInfo> infoList;
		List<String> checkFlagList = new ArrayList<String>();
		StateListDrawable indexDrawable;
		StateListDrawable	cataLogDrawable;
		
		public DeptListAdaptor(List<DeptInfo> list){
			this.infoList = list;
		}
		
		public void setData(List<DeptInfo> list){
			infoList = list;
			notifyDataSetChanged();
		}
		/**
		 * 获取当前列表中没有选中的用户id
		 * @Title: getUncheckedData
		 * @return ArrayList<String>
		 */
		public ArrayList<String> getUncheckedData(){
			// Only contact rows count; department rows are never returned.
			ArrayList<String> uncheckData = new ArrayList<String>();
			for(DeptInfo info:infoList){
				if(!checkFlagList.contains(info.id)){
					if(info.type ==DeptInfo.DeptInfoType.CONTACTOR ){
						uncheckData.add(info.id);
					}
				}
			}
			return uncheckData;
		}
		
		/**
		 * @Title: clearCheckBox
		 * @param cid void
		 */
		public void clearCheckBox(String cid){
			checkFlagList.remove(cid);
			this.notifyDataSetChanged();
		}
		/**
		 * 设置选中成员
		 * @Title: setSelectedIds
		 * @param selecteds void
		 */
		public void setSelectedIds(ArrayList<String> selecteds){
			// Stores the given list itself, not a copy.
			checkFlagList = selecteds;
		}
		/**
		 * @Title: setIncreasedCheckItem
		 * @param increased void
		 */
		public void setIncreasedCheckItem(ArrayList<String> increased){

			// Ids already present are skipped, so the checked set has no duplicates.
			for(String id:increased){
				if(!checkFlagList.contains(id)){
					checkFlagList.add(id);
				}
			}
			notifyDataSetChanged();
		}
		/**
		 * 取消全选
		 * @Title: cancelAllSelect
		 * @return List<DeptInfo> 当前列表的内容
		 */
		public  List<DeptInfo> cancelAllSelect(){
			// Removes the id of every row, contact or department.
			for(DeptInfo info:infoList){
				checkFlagList.remove(info.id);
			}
			 notifyDataSetChanged();
			 return infoList;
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
			// Rows are recycled, so every child view is reset below for the current item.
			if(convertView==null){
				convertView = View.inflate(SelectDeptActivity.this, R.layout.dept_item_layout, null);
			}
			final DeptInfo info = infoList.get(position);
			LinearLayout titleLine = (LinearLayout) convertView.findViewById(R.id.index_line);
			TextView indexName = (TextView) convertView.findViewById(R.id.index_name);
			indexName.setText(info.firstLetter);
			// The letter header above each row is always hidden.
			titleLine.setVisibility(View.GONE);
			ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
			TextView displayName = (TextView) convertView.findViewById(R.id.displayName);
			TextView title = (TextView) convertView.findViewById(R.id.title);
			ImageView array = (ImageView) convertView.findViewById(R.id.array);
			CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
			// For sticky rows the listener is removed before the box is forced to checked, so that
			// forcing it sends no message.
			if(!stickyList.contains(info.id)){
				checkBox.setEnabled(true);
				// The new listener is attached before setChecked below. If a recycled box changes
				// state, the change is reported for this row's id; a tick is ignored because the
				// id is already checked, and an untick removes a chip only if the id has one.
				checkBox.setOnCheckedChangeListener(null);
				checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
							if(isChecked){
								// Guard against adding the id twice or sending a second add
								// message.
								if(!checkFlagList.contains(info.id)){
									checkFlagList.add(info.id);
									Message message = handler.obtainMessage();
									message.what = ITEM_CHECK_CHANGE;
									Bundle bundle = new Bundle();
									bundle.putString("id", info.id);
									bundle.putBoolean("isCheck", isChecked);
									message.setData(bundle);
									handler.sendMessage(message);
								}
							}else{
								checkFlagList.remove(info.id);
								Message message = handler.obtainMessage();
								message.what = ITEM_CHECK_CHANGE;
								Bundle bundle = new Bundle();
								bundle.putString("id", info.id);
								bundle.putBoolean("isCheck", isChecked);
								message.setData(bundle);
								handler.sendMessage(message);
							}
					}
				});
				
				// Linear scan of the checked set to decide this row's tick.
				boolean isCheck = false;
				for(String checkedId:checkFlagList){
					if(checkedId.equals(info.id)){
						isCheck = true;
						break;
					}
				}
				checkBox.setChecked(isCheck);
			}else{
				checkBox.setOnCheckedChangeListener(null);
				checkBox.setEnabled(false);
				checkBox.setChecked(true);
			}
			
			icon.setBackgroundDrawable(new BitmapDrawable(ContactorDeptModule.getInstance().getContactorIcon("123")));
			displayName.setText(info.name);
			title.setText(info.title);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) icon.getLayoutParams();
			// Department rows shrink the icon to 1 px and hide it, drop the checkbox and show the
			// arrow; contact rows get a 40 dp icon with their own avatar and a checkbox.
			if(info.type ==DeptInfo.DeptInfoType.DEPT){
				params.width = 1;
				icon.setVisibility(View.INVISIBLE);
				checkBox.setVisibility(View.GONE);
				array.setVisibility(View.VISIBLE);
			}else{
				params.width = PixUtil.convertDipToPx(40, SelectDeptActivity.this);
				icon.setVisibility(View.VISIBLE);
				icon.setBackgroundDrawable(new BitmapDrawable(ContactorDeptModule.getInstance().getContactorIcon(info.id)));
				checkBox.setVisibility(View.VISIBLE);
				array.setVisibility(View.INVISIBLE);
			}
			icon.setLayoutParams(params);
			array.setOnClickListener(null);
			// Tapping the arrow opens the department, just as tapping the row does.
			array.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					enterNextNode(info.id);
				}
			});
			return convertView;
		}

		@Override
		public Object[] getSections() {
			return null;
		}

		@Override
		public int getPositionForSection(int section) {
			// Returns the first row whose firstLetter, upper-cased, starts with the section
			// character, so section 'B' matches a row with "b"; returns -1 when no row matches.
			for (int i = 0; i < infoList.size(); i++) {
		        Object object = infoList.get(i);
				if (object instanceof DeptInfo) {
					DeptInfo info = (DeptInfo) object;
					String l = info.firstLetter;
					if (!TextUtils.isEmpty(l)) {
						char firstChar = l.toUpperCase(Locale.getDefault())
								.charAt(0);
						if (firstChar == section) {
							return i;
						}
					}

				}
			}
			return -1;
		}

		@Override
		public int getSectionForPosition(int position) {
			return 1;
		}
	}
	

}
