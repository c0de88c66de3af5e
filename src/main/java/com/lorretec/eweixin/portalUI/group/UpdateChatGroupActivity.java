/*
 * Lets the user pick contacts from the frequent-contacts list, either to build a new group chat
 * around one given user or to add members to an existing group. Which of the two happens depends
 * on whether the launching intent carries a "groupID" extra. The current picks live in iconMap,
 * keyed by contact id, and its ImageViews form a horizontal strip of avatars. The list adapters
 * ask AdapterChooseListener whether a row is checked and are handed checkListener, whose callbacks
 * go to addFIcon and removeIcon; these keep iconMap, the strip, count and the commit button in
 * step. A search box swaps the full list adapter for a filtered one, and commit posts one of two
 * runnables on mHandler that call GroupModule and then send CREATE_CROUP to close the waiting
 * dialog.
 */
package com.lorretec.eweixin.portalUI.group;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

public class UpdateChatGroupActivity extends EWeixinManagedActivity {
    private final String TAG = "UpdateChatGroupActivity";

    private LinearLayout scrollLine;
    private EditText mSearchEdit;
    private HorizontalScrollView scrollView;
    private int count = 0;                  //记录选中的条目数量

    private ListView contatorList;
    private SideBar indexBar;
    private TextView mDialogText;
    private UpdateChatGroupAdapter adapter;
    private UpdateChatGroupSearchAdapter mSearchAdapter;
    private int screenWidth;

    /**
     * Selected contacts, from contact id to the avatar ImageView shown in scrollLine. Its size is
     * the number shown on the commit button, and a key's presence is exactly what
     * AdapterChooseListener reports as checked.
     */
    private HashMap<String, ImageView> iconMap;
    private Button groupCommitBtn;

    private String numTextString;

    private List<ContactorInfo> allContactors;		//存储通信录中所有的信息
    private List<ContactorInfo> searchList;

    private String userId;                  //单人加群对象id
    private String groupId; //是否是修改群的Id
    private ChatGroup mChatGroup;
    private HashMap<String,ChatGroupMember> mGroupMemberMap; //如果是更新，需要给出现有成员的table

    /**
     * True means a new group is created, false means members are added to the group loaded in
     * onCreate. It is set once in onCreate and read by the commit button to pick which runnable to
     * post.
     */
    private boolean isCreateGroup = false;
    private final int CREATE_CROUP = 1;
    /**
     * Created in a field initializer, so it is bound to the looper of the thread that builds the
     * activity, the main thread. Both runnables are posted here and therefore run on that thread,
     * where they start activities and show toasts. CREATE_CROUP is the only message handled, and
     * it closes the waiting dialog.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case CREATE_CROUP:
                    WaittingDialog.endWaittingDialog();
                    break;
            }
        }
    };

    private Runnable mCreateRunnable = new Runnable()
    {

        @Override
        public void run()
        {
            // A fresh ChatGroup replaces any earlier one; once createGroup returns 0, its groupId
            // is read to open the session.
            mChatGroup = new ChatGroup();

            // Members are every selected id, then the current user, then the "userID" the activity
            // was started with. That last id also sits in mGroupMemberMap from onCreate. For
            // example, three ticked contacts give a list of five.
            Set<String> keySet = iconMap.keySet();
            List<ChatGroupMember> members = new ArrayList<ChatGroupMember>();
            for (String id : keySet) {
                ChatGroupMember member = new ChatGroupMember();
                member.userId = id;
                member.userName = ContactorDeptModule.getInstance().getContactorDetail(id).displayName;
                member.groupId = "";
                member.sortId = 0;
                members.add(member);
            }
            ChatGroupMember member = new ChatGroupMember();
            member.userId = UserManager.getInstance().getCurrUser().getUserId();
            member.userName = UserManager.getInstance().getCurrUser().getUserRealName();
            member.groupId = "";
            member.sortId = 0;
            members.add(member);

            ChatGroupMember member1 = new ChatGroupMember();
            member1.userId = userId;
            // Unlike the selected members, which take displayName, this member takes name.
            member1.userName = ContactorDeptModule.getInstance().getContactorDetail(userId).name;
            member1.groupId = "";
            member1.sortId = 0;
            members.add(member1);

            mChatGroup.ownerId = UserManager.getInstance().getCurrUser().getUserId();
            mChatGroup.members = members;
            int retCode = GroupModule.getInstance().createGroup(mChatGroup);
            // On 0, the group session is started and GroupChatActivity is opened with SESSIONID
            // and PTYPE extras before ActivityManager.backToSecond is called; any other code only
            // shows a toast.
            if(retCode==0)
            {
                ChatModule.getInstance().startChatSessions(mChatGroup.groupId,ChatModule.PTYPE_GROUP);
                Intent intent = new Intent(UpdateChatGroupActivity.this, GroupChatActivity.class);
                intent.putExtra("SESSIONID",mChatGroup.groupId);
                intent.putExtra("PTYPE",ChatModule.PTYPE_GROUP);
                startActivity(intent);
                ActivityManager.getInstance().backToSecond();
            }
            else 
            {
                // -301: 超过群组最大人员数
                if(retCode==-301)
                {
                    CustemToast.showToast(UpdateChatGroupActivity.this, "超过群组最大人员数");
                }
                else
                {
                    CustemToast.showToast(UpdateChatGroupActivity.this, "创建群组成员失败！");
                    Log.error(TAG, "创建群组失败 errorCode >> " + retCode);
                }
            }
            // This is sent on success and on failure alike, so the waiting dialog shown by the
            // commit button is closed either way.
            mHandler.sendEmptyMessage(CREATE_CROUP);

        }
    };

    private Runnable mAddrunnable = new Runnable()
    {
        
        @Override
        public void run()
        {
            // Only the newly selected ids are sent. A contact with no detail record gets an empty
            // name instead of stopping the loop.
            Set<String> keySet = iconMap.keySet();
            List<ChatGroupMember> members = new ArrayList<ChatGroupMember>();
            for (String id : keySet) {
                ChatGroupMember member = new ChatGroupMember();
                member.userId = id;
                ContactorInfo info = ContactorDeptModule.getInstance().getContactorDetail(id);
                member.userName = (info==null)?"":(info.displayName);
                member.groupId = groupId;
                member.sortId = 0;
                members.add(member);
            }

            // Uses the mChatGroup loaded in onCreate, so this runnable depends on the "groupID"
            // branch having run.
            int retCode = GroupModule.getInstance().addMemberToGroup(mChatGroup.groupId, members);
            if(retCode==0)
            {
                ChatModule.getInstance().startChatSessions(mChatGroup.groupId,ChatModule.PTYPE_GROUP);
                Intent intent = new Intent(UpdateChatGroupActivity.this, GroupChatActivity.class);
                intent.putExtra("SESSIONID",mChatGroup.groupId);
                intent.putExtra("PTYPE",ChatModule.PTYPE_GROUP);
                startActivity(intent);
                ActivityManager.getInstance().backToSecond();
            }
            else
            {
                if(retCode==-301)
                {
                    CustemToast.showToast(UpdateChatGroupActivity.this, "超过群组最大人员数");
                }
                else
                {
                    CustemToast.showToast(UpdateChatGroupActivity.this, "添加群组成员失败！");
                    Log.error(TAG, "创建群组失败 errorCode >> " + retCode);
                }
            }
            mHandler.sendEmptyMessage(CREATE_CROUP);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_chat_group);

        numTextString = getResources().getString(R.string.group_num_commit);

        // A non-null "groupID" selects update mode; otherwise the "userID" extra names the one
        // person the new group is built around.
        groupId = getIntent().getStringExtra("groupID");

        //如果已经有群组了,则需要把群成员载入，防止重复添加
        mGroupMemberMap = new HashMap<String,ChatGroupMember>();
        if(groupId!=null)
        {
            //更新
            mChatGroup = GroupModule.getInstance().getGroupById(groupId);
            // The existing members go into mGroupMemberMap, which both adapters receive.
            for(ChatGroupMember member:mChatGroup.members)
            {
                mGroupMemberMap.put(member.userId,member);
            }
            isCreateGroup = false;
        }
        else
        {
            //新建
            userId = getIntent().getStringExtra("userID");
            ChatGroupMember member = new ChatGroupMember();
            member.userId = userId;
            // In create mode the map holds only this user, with nothing but userId set.
            mGroupMemberMap.put(userId,member);
            isCreateGroup = true;
        }

        // This must come after mGroupMemberMap is filled, because initContentView hands the map to
        // the adapter.
        initView();
    }

    @Override
    protected void onDestroy() {
        // The floating letter view was added straight to the WindowManager in initView rather than
        // to the layout, so it has to be taken off here explicitly.
        if (mDialogText != null && mDialogText.getParent() != null) {
            getWindowManager().removeViewImmediate(mDialogText);
        }
        super.onDestroy();
    }

    private void initView(){

        TextView back = (TextView)findViewById(R.id.contactor_back_name);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        iconMap = new HashMap<String,ImageView>();
        allContactors = new ArrayList<ContactorInfo>();
        searchList = new ArrayList<ContactorInfo>();
        groupCommitBtn = (Button)findViewById(R.id.commit_group_btn);
        // iconMap is empty at this point, so the button starts disabled and shows 0.
        setGroupCommitBtnNum(iconMap.size());
        groupCommitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(iconMap.size() == 0){
                    return;
                }else {

                    CommunicatorManagerInterface.ConnState connState = CommunicatorManager.getInstance().getCmdConnectState();
                    // Without a live command connection, an alert is shown and nothing is posted.
                    if (connState != CommunicatorManagerInterface.ConnState.CONNECT) {
                        AlertDialogs dialogs = new AlertDialogs(UpdateChatGroupActivity.this);
                        dialogs.setTitle("创建群组失败");
                        dialogs.setMessage("连接失败,请检查你的网络设置");
                        dialogs.show(getWindow().getDecorView(), true, false);
                        return;
                    }

                    if(isCreateGroup)
                    {
                        WaittingDialog.initWaittingDialog(UpdateChatGroupActivity.this, "正在创建群组");
                        // Posting rather than running inline lets this click handler return first,
                        // so the waiting dialog can appear before the group call runs on the same
                        // main thread.
                        mHandler.postDelayed(mCreateRunnable, 1);
                    }
                    else
                    {
                        WaittingDialog.initWaittingDialog(UpdateChatGroupActivity.this, "正在添加成员");
                        mHandler.postDelayed(mAddrunnable, 1);
                    }

                }
            }
        });

        WindowManager mWindowManager = (WindowManager)getSystemService("window");
        Display display = mWindowManager.getDefaultDisplay();
        // screenWidth is kept for addFIcon, which sizes and scrolls the avatar strip from it.
        screenWidth = display.getWidth();

        scrollLine = (LinearLayout)findViewById(R.id.scrollLine);
        scrollView = (HorizontalScrollView)findViewById(R.id.scrollView);

        contatorList = (ListView)findViewById(R.id.L_contactor_list);

        indexBar= (SideBar)findViewById(R.id.sideBar);

        mSearchEdit = (EditText)findViewById(R.id.search_edt);
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // searchList is cleared and refilled in place. It is the same list the search
                // adapter was built with, so calling setAdapter again in searchChange shows the
                // new matches. Matching is a case-sensitive substring test on displayName: "li"
                // finds "Olivia" but not "Lisa".
                searchList.clear();
                for(int i = 0; i < allContactors.size(); i++){
                    ContactorInfo contactor = allContactors.get(i);
                    if(contactor.displayName.contains(s)){
                        searchList.add(contactor);
                    }
                }
                // An empty query returns to the full adapter and shows the sidebar again; the
                // searchList filled above is not shown in that case.
                if("".equals(s.toString())){
                    contatorList.setAdapter(adapter);
                    adapter.setDataChange(allContactors);
                    indexBar.setVisibility(View.VISIBLE);
                }else {
                    searchChange();
                    indexBar.setVisibility(View.GONE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,int after) {}

            public void afterTextChanged(Editable s) {}
        });

        mDialogText = (TextView) LayoutInflater.from(this)
                .inflate(R.layout.list_position, null);
        mDialogText.setVisibility(View.INVISIBLE);

        // The letter view floats above the activity and takes neither focus nor touches, so the
        // list under it still receives scrolling. SideBar writes the current index letter into it.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION, 
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        // addView throws if the view already has a parent, so any earlier attachment is removed
        // first.
        if (mDialogText.getParent() != null) {
            mWindowManager.removeViewImmediate(mDialogText);
        }
        mWindowManager.addView(mDialogText, lp);
        indexBar.setTextView(mDialogText);

        initContentView();
        // The sidebar is given the list only after initContentView has set the list's adapter.
        indexBar.setListView(contatorList);
    }

    private void initContentView(){
        setContactorListViewData();
        // The adapter holds allContactors, which setContactorListViewData has just filled.
        adapter = new UpdateChatGroupAdapter(this, allContactors,mGroupMemberMap, new checkListener(),new AdapterChooseListener());

        contatorList.setAdapter(adapter);
        contatorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                CheckBox checkBox = (CheckBox)view.findViewById(R.id.contactor_item_check);
                // A row whose checkbox is disabled cannot be toggled by tapping the row.
                if(checkBox.isEnabled()){
                    getCheckBoxChoose(position);
                }
            }
        });
    }

    public void setGroupCommitBtnNum(int num){
        groupCommitBtn.setText(String.format(numTextString, num));
        // The button is enabled only when at least one contact is picked.
        if (num != 0) {
            groupCommitBtn.setEnabled(true);
        } else {
            groupCommitBtn.setEnabled(false);
        }
    }

    //获取CheckBox选择情况
    private void getCheckBoxChoose(int pos){
        // getChildAt takes an index among the visible rows, so a visible position is shifted by
        // the first visible position. For example, position 12 with row 10 first on screen becomes
        // child 2. A position outside the visible range is passed through unchanged.
        int i = pos;
        if(pos>=contatorList.getFirstVisiblePosition()&&pos<=contatorList.getLastVisiblePosition()){
            i = pos - contatorList.getFirstVisiblePosition();
        }
        LinearLayout linear = (LinearLayout)contatorList.getChildAt(i);
        CheckBox ck = (CheckBox)linear.findViewById(R.id.contactor_item_check);	
        // Only the box is flipped here; iconMap is not touched directly.
        ck.setChecked(!ck.isChecked());
    }

    //添加图标
    private void addFIcon(final ContactorInfo contactor){
        // count tracks the icons in the strip. From the seventh icon on, the strip is fixed at
        // 7/10 of the screen width and scrolled along. With screenWidth 1080 and a seventh icon,
        // the width becomes 756 and the strip scrolls to 108 × 8 = 864. post defers the scroll
        // until after the new layout.
        count ++;
        if(count > 6){
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)scrollView.getLayoutParams();
            params.width = screenWidth/10 * 7;
            scrollView.setLayoutParams(params);
            scrollView.post(new Runnable() {
                public void run() {
                    scrollView.scrollTo(screenWidth/10 * (count+1), 0);
                }
            });
        }
        ImageView imageView = new ImageView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.image_width),
                getResources().getDimensionPixelSize(R.dimen.image_height));
        imageView.setLayoutParams(params);
        imageView.setPadding(2, 0, 2, 0);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                removeIcon(contactor);
                setCheckBoxChoose(contactor);
            }
        });
        imageView.setImageBitmap(ContactorDeptModule.getInstance().getContactorIcon(contactor.cid));
        // The same cid key is used by removeIcon to find and drop this view.
        iconMap.put(contactor.cid, imageView);
        scrollLine.addView(imageView);
        setGroupCommitBtnNum(iconMap.size());
    }

    private void searchChange(){
        if(mSearchAdapter == null){
            // The search adapter is built once and kept. It shares searchList and mGroupMemberMap
            // with the rest of the activity.
            mSearchAdapter = new UpdateChatGroupSearchAdapter(
                    this, searchList,mGroupMemberMap, new AddChatGroupActivity.OnChooseIconCheckedListener() {
                        @Override
                        public void remove(ContactorInfo contactor) {
                            removeIcon(contactor);
                        }

                        //选中搜索结果后清空搜索框并回到完整列表
                        @Override
                        public void addIcon(ContactorInfo contactor) {
                            addFIcon(contactor);
                            // Clearing the text fires the TextWatcher, which already restores the
                            // full adapter. It is set again here before the row is toggled.
                            mSearchEdit.setText("");
                            contatorList.setAdapter(adapter);
                            setCheckBoxChoose(contactor);
                        }
                    }, new AdapterChooseListener());
        }
        contatorList.setAdapter(mSearchAdapter);
    }

    //设置CheckBox选择状态
    private void setCheckBoxChoose(ContactorInfo contactor){
        // This local count shadows the field and holds the number of visible rows. The test
        // depends on the contact, not on i: if the contact is selected, every index from 0 to
        // childCount-1 is passed to getCheckBoxChoose; otherwise nothing happens. After the icon
        // click, removeIcon has already dropped the key, so nothing is toggled there.
        int count = contatorList.getChildCount();
        for(int i = 0; i < count; i++){
            if(iconMap.get(contactor.cid)!=null){
                getCheckBoxChoose(i);
            }

        }
    }

    //选择删除图标
    private void removeIcon(ContactorInfo contactor){
        // Contacts that are not selected are ignored, so a second remove for the same contact does
        // nothing.
        if(iconMap.get(contactor.cid)!=null){
            count --;
            // Once there are six or fewer icons, the strip goes back to wrap content.
            if(count<=6){
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)scrollView.getLayoutParams();
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                scrollView.setLayoutParams(params);

            }
            scrollLine.removeView(iconMap.get(contactor.cid));
            iconMap.remove(contactor.cid);
            // Both adapters are refreshed so their rows ask checked() again.
            adapter.notifyDataSetChanged();
            if(mSearchAdapter != null){
                mSearchAdapter.notifyDataSetChanged();
            }
            setGroupCommitBtnNum(iconMap.size());
        }
    }

    class AdapterChooseListener implements AddChatGroupActivity.OnIconCheckedListener{
        @Override
        public boolean checked(String cid) {
            return iconMap.get(cid) == null ? false : true;
        }
    }

    //自定义监听事件
    class checkListener implements AddChatGroupActivity.OnChooseIconCheckedListener{

        @Override
        public void remove(ContactorInfo contactor) {
            removeIcon(contactor);
        }

        @Override
        public void addIcon(ContactorInfo contactor) {
            addFIcon(contactor);
        }
    }

    //为联系人列表设置数据
    private void setContactorListViewData(){
        List<ContactorInfo> data = ContactorDeptModule.getInstance().getFequentContactors();
        List<ContactorInfo> firstIsLetter = new ArrayList<ContactorInfo>();
        List<ContactorInfo> firstIsNotLetter = new ArrayList<ContactorInfo>();
        for(ContactorInfo c : data){
            // Entries with no firstLetter are skipped and never reach allContactors.
            if(c.firstLetter != null){
                // The first letter is upper-cased in place on the objects returned by
                // getFequentContactors.
                c.firstLetter = c.firstLetter.toUpperCase();
                char f = c.firstLetter.charAt(0);
                if( f >= 'A' && f <= 'Z'){
                    firstIsLetter.add(c);
                }else {
                    // Any first character outside A–Z is replaced by "#".
                    c.firstLetter = "#";
                    firstIsNotLetter.add(c);
                }
            }
        }
        // Collections.sort is stable, so contacts that share a first letter keep their input
        // order.
        Collections.sort(firstIsLetter,new Comparator<ContactorInfo>() {
            @Override
            public int compare(ContactorInfo lhs, ContactorInfo rhs) {
                return lhs.firstLetter.compareTo(rhs.firstLetter);
            }
        });
        // allContactors is cleared and refilled in place rather than replaced. The "#" group always follows
        // the lettered ones, in input order.
        allContactors.clear();
        Log.error(TAG,"firstIsLetter("+firstIsLetter+")");
        allContactors.addAll(firstIsLetter);
        allContactors.addAll(firstIsNotLetter);
    }
}
