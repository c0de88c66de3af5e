/*
 * Feeds a grid of member avatars for a chat group's detail screen, followed by one or two action
 * cells: a delete toggle shown only when the current user owns the group, and an add cell. getView
 * decides each cell's role by comparing its position with the member list size, and the shared
 * mode field switches member clicks between opening a contact's details and removing that member.
 * Adding and removing run the group calls on new threads and report back by posting ADD_FINISH or
 * DELETE_ICON messages to the handler given to the constructor. setDataChange swaps in a new
 * member list and redraws.
 */
package com.lorretec.eweixin.portalUI.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorretec.common.activity.ActivityManager;
import com.lorretec.common.log.Log;
import com.lorretec.evterel.engine.interfaceLayer.CommunicatorManagerInterface;
import com.lorretec.evterel.engine.modal.communicator.CommunicatorManager;
import com.lorretec.evterel.portal.user.UserModule;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portal.chat.ChatModule;
import com.lorretec.eweixin.portal.contact.ContactorDeptModule;
import com.lorretec.eweixin.portal.contact.vo.ContactorInfo;
import com.lorretec.eweixin.portal.group.ChatGroup;
import com.lorretec.eweixin.portal.group.ChatGroupMember;
import com.lorretec.eweixin.portal.group.GroupModule;
import com.lorretec.eweixin.portalUI.contactor.ChooseUtil;
import com.lorretec.eweixin.portalUI.contactor.ShowContactorDetailActivity;
import com.lorretec.eweixin.portalUI.utils.CustemToast;
import com.lorretec.eweixin.portalUI.utils.WaittingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天群详情页面头像适配器
 *
 */
public class ChatGroupIConAdapter extends BaseAdapter {

    private final static String TAG = "ChatGroupIConAdapter";
    private Context mContext;
    private ChatGroup mChatGroup;
    /**
     * Fixed at construction by comparing the group's ownerId with the current user ID; it decides
     * whether the extra delete-toggle cell exists, and a null ownerId makes the constructor throw
     * NullPointerException.
     */
    private boolean isOwner;
    /**
     * Read by getCount, getView and both member listeners; the listeners hold only a position and
     * look the member up in this list when clicked, so they see whichever list is current at that
     * moment.
     */
    private List<ChatGroupMember> members;
    private Handler mHandler;
    private String groupId;
    private LayoutInflater inflater;
    /**
     * Starts as NORMAL; in DEL, non-owner avatars are marked for removal and the trailing action
     * cells are blanked.
     */
    private ChatGroupIConAdapter.Mode mMode = ChatGroupIConAdapter.Mode.NORMAL;

    public ChatGroupIConAdapter(Context context, ChatGroup chatGroup, Handler handler) {
        this.mContext = context;
        this.mChatGroup = chatGroup;
        this.mHandler = handler;
        this.isOwner = chatGroup.ownerId.equals(UserModule.getInstance().getCurrUserID());
        members = chatGroup.members;
        groupId = chatGroup.groupId;

        inflater = LayoutInflater.from(context);
    }

    public enum Mode {
        DEL, NORMAL
    }

    /**
     * 设置显示模式
     *
     * @param mode
     */
    public void setMode(Mode mode) {
        mMode = mode;
        // Redraws at once so every cell is rebuilt with the listeners that match the new mode.
        refreshUI();
    }

    @Override
    public int getCount() {
        // Example: an owner with 3 members gets 5 cells (0 to 2 members, 3 delete toggle, 4 add);
        // a non-owner with 3 members gets 4, with add at position 3.
        return isOwner ? members.size() + 2 : members.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Indexes members directly, so only positions below members.size() correspond to a member;
        // the action cells follow after them.
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();

            // Inflated without a parent; the holder cached in the tag lets recycled views skip the
            // findViewById lookups.
            convertView = inflater.inflate(R.layout.chat_group_info_grid_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_icon);
            holder.name = (TextView) convertView.findViewById(R.id.item_text);
            holder.del = (ImageView) convertView.findViewById(R.id.item_del);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A recycled view may come from an action cell that was hidden in delete mode, so the icon
        // is made visible again before this cell's role is applied.
        holder.icon.setVisibility(View.VISIBLE);
        if (position < members.size()) {
            ChatGroupMember mChatGroupMember = members.get(position);

            holder.icon.setImageBitmap(ContactorDeptModule.getInstance().getContactorIcon(mChatGroupMember.userId));

            //群主删除模式下，对人做出标记
            if (mMode == Mode.DEL && !mChatGroupMember.userId.equals(mChatGroup.ownerId)) {
                holder.del.setVisibility(View.VISIBLE);

                // Clicking a marked avatar removes that member instead of opening details; the
                // owner's own avatar falls to the else branch and stays a detail link even in
                // delete mode.
                holder.icon.setOnClickListener(new OnDeleteIconListener(position));
            } else {
                holder.del.setVisibility(View.GONE);

                holder.icon.setOnClickListener(new OnIconClickListener(position));
            }
            holder.name.setVisibility(View.VISIBLE);
            holder.name.setText(mChatGroupMember.userName);
        }
        //群主为删除按钮，否则为添加按钮
        else if (position == members.size()) {
            if (mMode == Mode.NORMAL) {
                if (isOwner) {
                    // The owner's first action cell switches into delete mode; within this class
                    // only a call to setMode can set the mode back to NORMAL.
                    holder.icon.setImageResource(R.drawable.delete_group_members);

                    holder.icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The check only moves NORMAL to DEL; refreshUI runs in either case.
                            if (mMode == Mode.NORMAL) {
                                mMode = Mode.DEL;
                            }

                            refreshUI();
                        }
                    });

                    holder.name.setText("删除");
                    holder.name.setVisibility(View.VISIBLE);
                } else {
                    holder.icon.setImageResource(R.drawable.add_group_members);
                    holder.icon.setOnClickListener(new OnAddIconListener());
                    holder.name.setVisibility(View.VISIBLE);
                    holder.name.setText("添加");
                }
            } else {

                // In delete mode this cell still counts toward getCount but shows no icon and an
                // empty label.
                holder.icon.setVisibility(View.GONE);
                holder.name.setText("");
            }
            holder.del.setVisibility(View.GONE);
        }
        //如果是群主，最后一个按钮表示添加
        else if (position == members.size() + 1) {
            if (mMode == Mode.NORMAL) {
                holder.icon.setImageResource(R.drawable.add_group_members);
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setOnClickListener(new OnAddIconListener());
            } else {
                holder.icon.setVisibility(View.GONE);
            }
            holder.del.setVisibility(View.GONE);
            holder.name.setVisibility(View.VISIBLE);

            if (mMode == Mode.NORMAL) {
                holder.name.setText("添加");
            } else {
                holder.name.setText("");
            }
        }

        return convertView;
    }

    /**
     * 刷新UI
     */
    public void refreshUI() {
        // Makes the grid call getCount and getView again, so mode changes and new member data are
        // drawn.
        notifyDataSetChanged();
    }

    /**
     * 改变成员数据后，刷新UI
     *
     * @param list
     */
    public void setDataChange(List<ChatGroupMember> list) {
        // The list reference is stored as given, so later changes the caller makes to that list
        // appear on the next redraw.
        members = list;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        ImageView icon;
        TextView name;
        ImageView del;
    }

    /**
     * 添加点击事件
     */
    class OnAddIconListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Pre-selected IDs come from the group stored in GroupModule at click time rather than
            // from the adapter's members field.
            ArrayList<String> initList = new ArrayList<String>();
            ChatGroup group = GroupModule.getInstance().getGroupById(mChatGroup.groupId);
            for (ChatGroupMember member : group.members) {
                initList.add(member.userId);
            }

            // The callback is registered before choose is called and removes itself on its first
            // result, so one selection triggers one add.
            ChooseUtil.getInstance().addCallback(new ChooseUtil.ChooseCallback() {

                @Override
                public void onChooseResult(final List<String> result) {
                    ChooseUtil.getInstance().removeCallBack(this);
                    // A null or empty selection ends here, with no dialog, thread or handler
                    // message.
                    if (result == null || result.size() == 0) {
                        return;
                    }
                    WaittingDialog.initWaittingDialog(mContext, "正在添加成员");
                    new Thread() {
                        public void run() {
                            List<ChatGroupMember> members = new ArrayList<ChatGroupMember>();
                            for (String selectMemeberId : result) {
                                ChatGroupMember member = new ChatGroupMember();
                                member.userId = selectMemeberId;
                                ContactorInfo info = ContactorDeptModule.getInstance().getContactorDetail(selectMemeberId);
                                // The display name falls back to an empty string when no contact
                                // detail is found, and every new member gets sortId 0.
                                member.userName = info == null ? "" : info.name;
                                member.groupId = groupId;
                                member.sortId = 0;
                                members.add(member);
                            }
                            int retCode = GroupModule.getInstance().addMemberToGroup(mChatGroup.groupId, members);
                            // A return code of 0 counts as success and opens the group chat; any
                            // other code is only logged.
                            if (retCode == 0) {
                                // Session type PTYPE_GROUP here matches the PTYPE extra passed to
                                // GroupChatActivity below.
                                ChatModule.getInstance().startChatSessions(mChatGroup.groupId, ChatModule.PTYPE_GROUP);

                                Intent onClickIntent = new Intent(mContext, GroupChatActivity.class);
                                onClickIntent.putExtra("SESSIONID", mChatGroup.groupId);
                                onClickIntent.putExtra("PTYPE", ChatModule.PTYPE_GROUP);
                                mContext.startActivity(onClickIntent);
                                ActivityManager.getInstance().backToSecond();
                            } else {
                                Log.error(TAG, "添加群成员失败  errorCode >> " + retCode);
                            }
                            // ADD_FINISH is sent on both success and failure, with the result code
                            // in arg1.
                            Message msg = mHandler.obtainMessage();
                            msg.what = ChatGroupInfoActivity.ADD_FINISH;
                            msg.arg1 = retCode;
                            mHandler.sendMessage(msg);
                        }
                    }.start();
                }
            });

            // Casts the context, so this listener needs the adapter to have been built with an
            // Activity or the cast throws ClassCastException.
            ChooseUtil.getInstance().choose((Activity) mContext, initList, true);

        }
    }

    /**
     * 点击头像触发
     */
    class OnIconClickListener implements View.OnClickListener {
        int position;

        public OnIconClickListener(int pos) {
            this.position = pos;
        }

        @Override
        public void onClick(View v) {
            // The member is looked up when the click happens, using the position captured when the
            // cell was drawn.
            ChatGroupMember member = members.get(position);
            Intent intent = new Intent(mContext, ShowContactorDetailActivity.class);
            intent.putExtra("cid", member.userId);
            mContext.startActivity(intent);
        }
    }

    /**
     * 删除模式下点击头像移除成员
     */
    class OnDeleteIconListener implements View.OnClickListener {
        int position;

        public OnDeleteIconListener(int pos) {
            this.position = pos;
        }

        @Override
        public void onClick(View v) {

            // Removal goes ahead only when the command connection is CONNECT; otherwise a toast is
            // shown and no dialog, thread or message follows.
            if (CommunicatorManager.getInstance().getCmdConnectState() != CommunicatorManagerInterface.ConnState.CONNECT) {
                CustemToast.showToast(mContext, "网络连接不可用，请稍后再试");
                return;
            }

            WaittingDialog.initWaittingDialog(mContext, "正在移除参与人");
            new Thread() {
                public void run() {
                    // The member ID is read from the members list when the thread runs and sent as
                    // a one-element array.
                    String[] removedMemebers = {members.get(position).userId};
                    int errCode = GroupModule.getInstance().removeMemberFromGroup(groupId, removedMemebers);
                    Message message = new Message();
                    // DELETE_ICON carries the result code as a boxed Integer in obj, not in arg1 as
                    // ADD_FINISH does.
                    message.what = ChatGroupInfoActivity.DELETE_ICON;
                    message.obj = errCode;
                    mHandler.sendMessage(message);
                }
            }.start();
        }
    }
}
