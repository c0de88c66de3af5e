/*
 * Shows one contact, taken from the "userID" extra, in a grid followed by a "+" tile. Tapping "+"
 * opens the contact picker with that contact pre-selected. A non-empty pick builds a chat group on
 * a background thread from the picked ids, the current user and the original contact, then creates
 * it through GroupModule. The result code and group id go back to the main-thread handler, which
 * opens the group chat or shows an error toast.
 */
package com.lorretec.eweixin.portalUI.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorretec.common.activity.ActivityManager;
import com.lorretec.evterel.engine.modal.user.UserManager;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portal.chat.ChatModule;
import com.lorretec.eweixin.portal.contact.ContactorDeptModule;
import com.lorretec.eweixin.portal.contact.vo.ContactorInfo;
import com.lorretec.eweixin.portal.group.ChatGroup;
import com.lorretec.eweixin.portal.group.ChatGroupMember;
import com.lorretec.eweixin.portal.group.GroupModule;
import com.lorretec.eweixin.portalUI.base.EWeixinManagedActivity;
import com.lorretec.eweixin.portalUI.contactor.ChooseUtil;
import com.lorretec.eweixin.portalUI.contactor.ShowContactorDetailActivity;
import com.lorretec.eweixin.portalUI.utils.CustemToast;
import com.lorretec.eweixin.portalUI.utils.WaittingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择人后加入群组
 * 
 * 
 */
public class AddFriendGroupActivity extends EWeixinManagedActivity
{
    /**
     * 成员显示部分
     */
    GridView              mAddFriendGroupGridView;
    /**
     * Contacts drawn as grid cells; onCreate puts exactly one entry here, the contact from the
     * intent, and the adapter adds the "+" tile after the last entry.
     */
    ArrayList<ContactorInfo> mMemberList;
    /**
     * Id from the "userID" extra; it is the pre-selected id handed to the picker and is also added
     * as a member when the group is built.
     */
    String                  userId;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_friend_group_layout);
        mMemberList = new ArrayList<ContactorInfo>();

        userId = getIntent().getStringExtra("userID");
        // The contact must be in the list before initView runs, because initView reads element 0
        // for the title.
        ContactorInfo mContactor = ContactorDeptModule.getInstance()
                .getContactorDetail(userId);
        mMemberList.add(mContactor);
        
        initView();
    }

    /**
     * 初始化部分控件
     */
    private void initView()
    {
        TextView back = (TextView) findViewById(R.id.contactor_back_name);
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            { // 返回按钮
                finish();
            }
        });
        TextView titleNameTextView = (TextView) findViewById(R.id.group_title_name);
        // The title is the name of the first list entry, which is the contact passed in.
        titleNameTextView.setText(mMemberList.get(0).name);

        mAddFriendGroupGridView = (GridView) findViewById(R.id.group_friend_icon_grid);
        mAddFriendGroupGridView.setAdapter(new AddFriendGroupAdapter(this));
    }
    
    /**
     * 显示群成员界面
     * 
     * 
     */
    class AddFriendGroupAdapter extends BaseAdapter
    {
        private Context        mContext;
        private LayoutInflater inflater;
        
        public AddFriendGroupAdapter(Context context)
        {
            mContext = context;
            inflater = LayoutInflater.from(mContext);
        }
        
        @Override
        public int getCount()
        { // 显示条目总数
            // One extra cell for the "+" tile, so with one contact the grid has 2 cells: position
            // 0 is the contact and position 1 is "+".
            return mMemberList.size() + 1;
        }
        
        @Override
        public Object getItem(int position)
        {
            // Always null; getView reads mMemberList directly, so nothing here relies on getItem.
            return null;
        }
        
        @Override
        public long getItemId(int position)
        { // 返回当前条目
            return position;
        }
        
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        { // 为每个条目布置样式，填充数据
            ViewHolder holder;
            // Cells are reused, so the branches below reset the icon, click listener and name
            // visibility each time, since a recycled view may have been the other kind of cell.
            if (convertView == null)
            {
                holder = new ViewHolder();
                convertView = inflater
                        .inflate(R.layout.chat_group_info_grid_item, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.item_icon);
                holder.name = (TextView) convertView.findViewById(R.id.item_text);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            // Positions below the list size are contact cells; the "+" cell is at exactly
            // mMemberList.size().
            if (position < mMemberList.size())
            { // 显示每个群成员的头像和名称
                final ContactorInfo contactor = mMemberList.get(position);
                holder.icon.setImageBitmap(ContactorDeptModule.getInstance().getContactorIcon(contactor.cid));
                // Tapping a contact icon opens its detail screen, keyed by cid.
                holder.icon.setOnClickListener(new View.OnClickListener()
                {
                    
                    @Override
                    public void onClick(View v)
                    {
                        Intent intent = new Intent(AddFriendGroupActivity.this,
                                ShowContactorDetailActivity.class);
                        intent.putExtra("cid", contactor.cid);
                        startActivity(intent);
                    }
                });
                holder.name.setText(contactor.name);
                // Made visible again because a recycled "+" cell had its name hidden.
                holder.name.setVisibility(View.VISIBLE);
            }
            else if (position == mMemberList.size())
            { // 如果当前条目是最大的，即最后一个条目，则显示“+”号图标
                holder.icon.setImageResource(R.drawable.add_group_members);
                
                holder.icon.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The current contact is passed in as the pre-selected list.
                        ArrayList<String> list = new ArrayList<String>();
                        list.add(userId);
                        ChooseUtil.getInstance().choose(AddFriendGroupActivity.this, list, true);
                        // The callback is registered on the shared ChooseUtil instance; it removes
                        // itself on its first result, so each tap of "+" handles one selection.
                        ChooseUtil.getInstance().addCallback(new ChooseUtil.ChooseCallback()
                        {
                            
                            @Override
                            public void onChooseResult(List<String> result)
                            {
                                ChooseUtil.getInstance().removeCallBack(this);
                                // A null or empty selection ends here, with no dialog and no group
                                // created.
                                if (result == null || result.size() == 0)
                                    return;
                                // The handler closes this dialog whatever the creation result.
                                WaittingDialog.initWaittingDialog(AddFriendGroupActivity.this, "正在创建群组");
                                // Group creation runs on its own thread; its outcome reaches the
                                // UI only through the handler message.
                                new Thread()
                                {
                                    @Override
                                    public void run()
                                    {
                                        ChatGroup chatGroup = new ChatGroup();
                                        List<ChatGroupMember> members = new ArrayList<ChatGroupMember>();
                                        // Each picked id becomes a member; the name comes from the
                                        // contact detail, or an empty string if none is found, and
                                        // groupId is empty with sortId 0.
                                        for (String id : result)
                                        {
                                            ChatGroupMember member = new ChatGroupMember();
                                            member.userId = id;
                                            ContactorInfo info = ContactorDeptModule.getInstance().getContactorDetail(id);
                                            member.userName = (info== null)?"":info.name;
                                            member.groupId = "";
                                            member.sortId = 0;
                                            members.add(member);
                                        }
                                        // The current user is added as a member and is also set as
                                        // ownerId below.
                                        ChatGroupMember member  = new ChatGroupMember();
                                        member.userId = UserManager.getInstance().getCurrUser().getUserId();
                                        member.userName = UserManager.getInstance().getCurrUser().getUserRealName();
                                        member.groupId = "";
                                        member.sortId = 0;
                                        members.add(member);
                                        // The original contact is added last, after the picked ids
                                        // and the current user.
                                        ChatGroupMember member1  = new ChatGroupMember();
                                        member1.userId = userId;
                                        member1.userName = ContactorDeptModule.getInstance().getContactorDetail(userId).name;
                                        member1.groupId = "";
                                        member1.sortId = 0;
                                        members.add(member1);
                                        chatGroup.members = members;
                                        chatGroup.ownerId = UserManager.getInstance().getCurrUser().getUserId();
                                        // The handler reads this code: 0 means created, -301 means
                                        // too many members, and any other value is a general
                                        // failure.
                                        int retCode = GroupModule.getInstance().createGroup(chatGroup);
                                        Message message = handler.obtainMessage();
                                        message.what = 1;
                                        message.arg1 = retCode;
                                        // chatGroup.groupId is read only after createGroup
                                        // returns, and the handler uses it as the chat session id.
                                        message.obj = chatGroup.groupId;
                                        handler.sendMessage(message);
                                    }
                                }.start();
                            }
                        });
                    }
                    
                });
                // The "+" cell shows only the icon, with no name.
                holder.name.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }
        
        private class ViewHolder
        {
            ImageView icon;
            TextView  name;
        }
    }
    /**
     * Built while the activity is being created, so handleMessage runs on the UI thread even
     * though the message is sent from the worker thread; it reads arg1 and obj and ignores what.
     */
    Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            // The waiting dialog is closed first, for success and failure alike.
            WaittingDialog.endWaittingDialog();
            int retCode = msg.arg1;
            String groupId = (String) msg.obj;
            if (retCode == 0)
            { //创建成功
                // backToSecond is called before the group session is started and the chat screen
                // is opened.
                ActivityManager.getInstance().backToSecond();
                // The session type PTYPE_GROUP here must match the PTYPE extra below.
                ChatModule.getInstance().startChatSessions(groupId, ChatModule.PTYPE_GROUP);
                
                // GroupChatActivity receives the new group id as SESSIONID together with the group
                // PTYPE.
                Intent intent = new Intent(AddFriendGroupActivity.this,
                        GroupChatActivity.class);
                intent.putExtra("SESSIONID", groupId);
                intent.putExtra("PTYPE", ChatModule.PTYPE_GROUP);
                startActivity(intent);
            }
            else if(retCode == -301)
            {
                // -301 gets its own message, "exceeds the maximum number of group members"; every
                // other non-zero code falls to the generic failure toast.
                CustemToast.showToast(AddFriendGroupActivity.this, "超过群组最大人员数");
            }
            else
            {
                CustemToast.showToast(AddFriendGroupActivity.this, "创建群组失败");
            }
        };
    };
}
