/*
 * Lets the user pick one of their group chats and opens it. initData takes every group chat
 * session from GroupModule and keeps only those whose group is in the normal state; initUI reuses
 * the all-groups layout, hides the parts not needed for picking, shows a message when nothing is
 * left, and binds the filtered list. Tapping a row starts that session, opens GroupChatActivity
 * and closes this picker. Each row's title, icons and member count are looked up again in
 * GroupModule whenever it is drawn.
 */
package com.lorretec.eweixin.portalUI.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorretec.evterel.engine.modal.user.UserManager;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portal.chat.ChatModule;
import com.lorretec.eweixin.portal.chat.ChatSession;
import com.lorretec.eweixin.portal.group.ChatGroup;
import com.lorretec.eweixin.portal.group.ChatGroupMember;
import com.lorretec.eweixin.portal.group.GroupModule;
import com.lorretec.eweixin.portalUI.base.EWeixinManagedActivity;
import com.lorretec.eweixin.portalUI.chat.SessionHeadIcon;

import java.util.ArrayList;
import java.util.List;

public class SelectGroupActivity extends EWeixinManagedActivity{
    /** SelectGroupActivity */
    private String TAG = SelectGroupActivity.class.getSimpleName();
    /** 显示界面返回按钮 */
    private TextView titleText;
    /** 群sessions list */
    private List<ChatSession> groupsList,allGroupSessions;
    /** 群session size */
    private int groupSize;
    /** 群frame layout */
    private FrameLayout flayout;
    /** 群列表 */
    private ListView listVeiw;
    /** 聊天（群）列表适配器 */
    private AllGroupsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_groups);
        initData();
        initUI();
        addListeners();
    }

    /**
     * 获取所有的聊天群列表
     */
    private void initData() {
        allGroupSessions = GroupModule.getInstance().getAllGroupChatSessions();
        // groupSize is the count before filtering, not the size of groupsList.
        groupSize = allGroupSessions.size();
        groupsList = new ArrayList<ChatSession>();

        // 只保留状态为GROUP_STATE_NORMAL的群
        for (int i = 0; i < groupSize; i++) {
            ChatSession group = allGroupSessions.get(i);
            // A session's pid is the group id; the state check reads the ChatGroup directly, so
            // every session here needs a group that getGroupById can find. With three sessions of
            // which one group is in another state, groupsList ends with two entries while
            // groupSize stays 3.
            String groupID = group.pid;
            ChatGroup theGroup = GroupModule.getInstance().getGroupById(groupID);
            if(theGroup.state == ChatGroup.GROUP_STATE_NORMAL)groupsList.add(group);
        }
    }
    private void initUI() {

        flayout = (FrameLayout) findViewById(R.id.all_groups_framelayout);
        // The frame starts hidden and is shown, with its text set, only when filtering left no
        // group.
        flayout.setVisibility(View.GONE);
        if (groupsList.size() == 0) {
            flayout.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.all_groups_no_group_msg)).setText("你目前没有可选择的群");
        }
        // The label, extra layout, search and other buttons belong to the shared layout and are
        // hidden on this screen.
        LinearLayout lable = (LinearLayout) findViewById(R.id.all_groups_lable);
        lable.setVisibility(View.GONE);
        LinearLayout layout = (LinearLayout) findViewById(R.id.all_groups_layout);
        layout.setVisibility(View.GONE);
        listVeiw = (ListView) findViewById(R.id.all_groups_listview);
        titleText = (TextView) findViewById(R.id.all_groups_back_name);
        titleText.setText("选择群聊");
        ImageView search = (ImageView) findViewById(R.id.all_groups_search);
        search.setVisibility(View.GONE);
        ImageView other = (ImageView) findViewById(R.id.all_groups_other);
        other.setVisibility(View.GONE);

        adapter = new AllGroupsAdapter(SelectGroupActivity.this, groupsList);
        listVeiw.setAdapter(adapter);
    }
    /**
     * 当有其他activity返回时，使群列表重新加载UI
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Rows are redrawn from GroupModule, but groupsList is not rebuilt, so a group whose state
        // changes stays listed until the activity is created again.
        if(hasFocus)adapter.notifyDataSetChanged();
        super.onWindowFocusChanged(hasFocus);
    }
    private void addListeners() {
        titleText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listVeiw.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SelectGroupActivity.this, GroupChatActivity.class);
                // The position indexes groupsList, the same list the adapter shows.
                ChatSession group = groupsList.get(position);
                // Unlike initData, which looks groups up by pid, the chat is started and opened
                // with the session's own sessionID.
                String sessionID = group.sessionID;
                ChatModule.getInstance().startChatSessions(sessionID, ChatModule.PTYPE_GROUP);
                intent.putExtra("SESSIONID", sessionID);
                intent.putExtra("PTYPE", ChatModule.PTYPE_GROUP);
                startActivity(intent);
                // Finishing removes the picker, so leaving the chat does not come back to this
                // list.
                finish();
            }
        });
    }
    /**
     * 聊天（群）列表适配器
     */
    class AllGroupsAdapter extends BaseAdapter {

        /**
         * 刷新view
         * 
         * @param sessions
         */
        public void refreshList(List<ChatSession> sessions) {
            this.sessions.clear();
            this.sessions = sessions;
            notifyDataSetChanged();
        }

        /** 获取sessions */
        public List<ChatSession> getSession() {
            return sessions;
        }
        private List<ChatSession> sessions;
        private Context context;

        public AllGroupsAdapter(Context context, List<ChatSession> sessions) {
            this.sessions = sessions;
            this.context = context;
        }
        /**
         * 群个数
         */
        @Override
        public int getCount() {
            return sessions.size();
        }

        @Override
        public Object getItem(int position) {
            return sessions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * 设置群图像和群名称
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChatSession session = sessions.get(position);
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.all_groups_item, null);
                LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.group_is_show_members_count);
                ll.setVisibility(View.VISIBLE);
                holder.head_pic = (SessionHeadIcon) convertView.findViewById(R.id.group_chat_item_head_pic);
                holder.groupName = (TextView) convertView.findViewById(R.id.group_chat_item_contact_name);
                holder.groupCount = (TextView) convertView.findViewById(R.id.group_chat_item_members_count);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The group is fetched again on every bind, so renames and member changes show after
            // notifyDataSetChanged.
            ChatGroup group = GroupModule.getInstance().getGroupById(session.pid);
            List<ChatGroupMember> memebers = group.members;
            // 如果群名称不为空就显示群名称，为空就显示群成员的名字
            String groupName = group.groupName;
            // One pass both collects member ids for the head icon and joins display names with
            // commas, the current user shown by real name. Members X (current user) and Y give
            // "X,Y," before the last comma is cut.
            String[] memberIds = new String[memebers.size()];
            StringBuffer memberNameStr = new StringBuffer();
            for (int i = 0; i < memberIds.length; i++) {
                memberIds[i] = memebers.get(i).userId;

                    if(memebers.get(i).userId.equals(UserManager.getInstance().getCurrUserID())){
                        memberNameStr.append(UserManager.getInstance().getCurrUser().getUserRealName());
                    }else {
                        memberNameStr.append(memebers.get(i).userName);
                    }
                memberNameStr.append(",");
            }
            String fakeGroupName = memberNameStr.toString();

            // 去除最后叠到的","号
            fakeGroupName = fakeGroupName.substring(0, fakeGroupName.length() - 1);
            // The member list replaces the name only when groupName is exactly the empty string.
            if (groupName.equals(""))
                groupName = fakeGroupName;

            holder.head_pic.addChild(memberIds, 3);
            holder.groupName.setText(groupName);
            // The row is measured at the parent's exact width with free height just to learn the
            // icon width; the name is then capped at parent width minus three icon widths, so a
            // 720 px list with a 96 px icon allows 432 px of text before the ellipsis.
            int screenWith = parent.getWidth();
            convertView.measure(View.MeasureSpec.makeMeasureSpec(screenWith, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int iconWith = holder.head_pic.getMeasuredWidth();
            int textWith = screenWith - iconWith * 3;
            holder.groupName.setMaxWidth(textWith);
            holder.groupName.setEllipsize(TextUtils.TruncateAt.END);
            // Appending "" turns the count into a string, so setText shows the number instead of
            // treating the int as a resource id.
            holder.groupCount.setText(memebers.size() + "");
            return convertView;
        }
    }

    /**
     * Cached on each row's tag so a recycled row skips findViewById; the member-count block is
     * made visible once at inflation and nothing hides it again.
     */
    public static class ViewHolder {
        public SessionHeadIcon head_pic;
        public TextView groupName;
        public TextView groupCount;
    }
}
