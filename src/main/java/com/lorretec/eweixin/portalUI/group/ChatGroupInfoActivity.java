/*
 * Shows the settings screen of one chat group, chosen by the "groupID" intent extra. It holds the
 * member icon grid, the member count, the group name, two setting checkboxes, a mute icon and a
 * delete-and-exit button. Every server-side change (rename, quit, notification toggle, contacts
 * toggle) follows the same steps: check that the command connection is CONNECT, open a waiting
 * dialog, call GroupModule on a new thread, then post a Message to mHandler, which updates views,
 * reverts a checkbox or shows a toast on the main thread and closes the dialog. Worker threads
 * write the shared mChatGroup fields only on success, so the cached values always hold the last
 * confirmed state. A receiver registered in onCreate and removed in onDestroy reloads the group
 * and refreshes the grid when a member-change broadcast names this group.
 */
package com.lorretec.eweixin.portalUI.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorretec.common.activity.ActivityManager;
import com.lorretec.common.log.Log;
import com.lorretec.common.util.AndroidUtil;
import com.lorretec.evterel.engine.interfaceLayer.CommunicatorManagerInterface;
import com.lorretec.evterel.engine.modal.communicator.CommunicatorManager;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portal.chat.FaceModule;
import com.lorretec.eweixin.portal.group.ChatGroup;
import com.lorretec.eweixin.portal.group.GroupModule;
import com.lorretec.eweixin.portalUI.base.EWeixinManagedActivity;
import com.lorretec.eweixin.portalUI.utils.AlertDialogs;
import com.lorretec.eweixin.portalUI.utils.CustemToast;
import com.lorretec.eweixin.portalUI.utils.WaittingDialog;

/**
 * 组成员界面
 */
public class ChatGroupInfoActivity extends EWeixinManagedActivity{

    /**
     * Tag for the Log.info lines written when a quit or setting call fails on the server.
     */
    private static final String TAG = "ChatGroupInfoActivity";
    /**
     * 网格控件
     */
    private GridView mGroupFriendIconGrid;
    /**
     *  群聊天界面 对象
     */
    private ChatGroup mChatGroup;
    /**
     * 聊天 群界面 图片
     */
    private ChatGroupIConAdapter mChatGroupIConAdapter;
    /**
     * 群名称控件
     */
    private TextView mGroupNameTV;
    /**
     * 新消息群提醒
     */
    private CheckBox mNewMsgHint;
    /**
     * 显示在通讯录中
     */
    private CheckBox mShowInContacts;
    /**
     * 删除并退出按钮
     */
    private Button mDeleteExitBtn;
    /**
     * Module singleton whose blocking group calls (rename, quit, notification and contacts flags)
     * run only on the worker threads started below.
     */
    private GroupModule mGroupModule;
    /**
     * 群组成员数量
     */
    private TextView mGroupTitleName;
    /**
     * 群聊禁音图标
     */
    private ImageView muteBtn;

    /**
     * Values of Message.what handled by mHandler. Most messages carry their result in msg.obj,
     * either a Boolean success flag or an Integer error code where 0 means success. ADD_FINISH
     * reads its code from arg1 instead.
     */
    public static final  int SHOW_DIALOG = 1;//显示进度条
    public static final int DIMISS_DIALOG = 2;//取消进度条
    public static final int NEW_MSG_HINT = 3;// 新消息群提醒
    public static final int SHOW_IN_CONTACTS = 4;//显示在通讯录中
    public static final int EXIT_GROUP = 5;//退出群
    public static final int MODIFY_GROUPNAME = 6;//修改群名称
    public static final int DELETE_ICON = 7;//删除群成员
    public static final int IS_SHOW_MUTE_BTN = 8;//控制是否显示禁音按钮
    public static final int ADD_FINISH = 9; //添加群成员完成

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGroupModule = GroupModule.getInstance();
        // Registered before the views exist, but onReceive reads mChatGroup and
        // mChatGroupIConAdapter, so both must be set before a broadcast is handled.
        registerReceive();
        setContentView(R.layout.activity_chat_group_info);
        // mChatGroup must be loaded before initView, which reads its name, members and flags
        // straight away.
        getChatGroup(getIntent().getStringExtra("groupID"));
        initView();
    }
    protected void onDestroy(){
        super.onDestroy();
        // Unregisters the same receiver instance that registerReceive stored in the receiver
        // field.
        unregisterReceiver(receiver);
    }
    /*
    * 获取群
    * */
    private void getChatGroup(String groupId) {
        // Replaces the mChatGroup reference with whatever the module holds for this id. It is used
        // at start-up and again on each matching member-change broadcast.
        mChatGroup = GroupModule.getInstance().getGroupById(groupId);
    }

    /**
     * Created while the activity is built on the main thread, so handleMessage runs on the UI
     * thread. This is why worker threads hand their results here instead of touching views
     * themselves.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg){
            switch (msg.what) {
            case SHOW_DIALOG:
                WaittingDialog.endWaittingDialog();
                break;
            case DIMISS_DIALOG://取消进度条
                WaittingDialog.endWaittingDialog();
                break;
                case NEW_MSG_HINT:// 新消息群提醒
                    // The cast unboxes the Boolean that mNewMsgHintChecked put in msg.obj.
                    boolean flags = (boolean) msg.obj;
                    if (!flags) {
                        // On failure the worker left mChatGroup.newMsgHint unchanged, so this sets
                        // the checkbox back to the old value. The listener fires again, but
                        // mNewMsgHintChecked returns at once because the state now equals the
                        // cached flag.
                        mNewMsgHint.setChecked(mChatGroup.newMsgHint);
                        CustemToast.showToast(ChatGroupInfoActivity.this,
                                "设置失败！");
                    }
                    WaittingDialog.endWaittingDialog();
                    break;
                case SHOW_IN_CONTACTS:// 显示在通讯录中
                    boolean mShowInContactsflag = (boolean) msg.obj;
                    if (!mShowInContactsflag) {
                        // Reverts in the same way as the notification checkbox. The contacts
                        // listener ignores this change because it matches
                        // mChatGroup.showInContacts.
                        mShowInContacts.setChecked(mChatGroup.showInContacts);
                        CustemToast.showToast(ChatGroupInfoActivity.this,
                                "设置失败！");
                    } else {
                        // On success the checkbox already shows the new state, so the toast text
                        // is chosen from it.
                        if (mShowInContacts.isChecked()) {
                            CustemToast.showToast(ChatGroupInfoActivity.this,
                                    "已保存至通讯录");
                        } else {
                            CustemToast.showToast(ChatGroupInfoActivity.this,
                                    "已移除通讯录");
                        }
                    }
                    WaittingDialog.endWaittingDialog();
                    break;
                case EXIT_GROUP:// 退出群
                    int errorCode = (int) msg.obj;
                    // An error code of 0 means the quit succeeded. The screen then unwinds through
                    // ActivityManager.backToSecond instead of just finishing.
                    if (errorCode == 0) {
                        CustemToast.showToast(ChatGroupInfoActivity.this,
                                "退出群组成功！");
                        ActivityManager.getInstance().backToSecond();
                    } else {
                        CustemToast.showToast(ChatGroupInfoActivity.this,
                                "退出群组失败！");
                    }
                    WaittingDialog.endWaittingDialog();
                    break;
                case MODIFY_GROUPNAME: // 修改群名称
                    int mModifyGroupNameCode = (int) msg.obj;
                    if (mModifyGroupNameCode == 0) {
                        // The worker thread stored the new name in mChatGroup.groupName before
                        // posting, so this shows the updated name, converted through FaceModule as
                        // in initView.
                        SpannableString sn = FaceModule
                                .convertStringNew(
                                        ChatGroupInfoActivity.this,
                                        mChatGroup.groupName);
                        mGroupNameTV.setText(sn);
                        }
                    else {
                        CustemToast.showToast(ChatGroupInfoActivity.this,
                                "修改群组名称失败！");
                    }
                    WaittingDialog.endWaittingDialog();
                    break;
                case DELETE_ICON:// 删除群成员
                    int deleteErrorCode = (int) msg.obj;
                    // A code of 0 means success. Only then is the member count recounted from the
                    // group's current member list.
                    if (deleteErrorCode == 0){
                        // 群组成员数量显示
                        setGroupTitleName(mChatGroup.members.size());
                        }
                    else {
                        CustemToast.showToast(ChatGroupInfoActivity.this,
                                "移除群成员失败！");
                    }
                    WaittingDialog.endWaittingDialog();
                    break;
                case IS_SHOW_MUTE_BTN:
                    boolean isShow = (boolean)msg.obj;
                    // obj is the newly saved notification flag. true (notifications on) hides the
                    // mute icon and false shows it, the same rule initView uses.
                    if(isShow) {
                        muteBtn.setVisibility(View.GONE);
                    }else{
                        muteBtn.setVisibility(View.VISIBLE);
                    }
                    break;
                case ADD_FINISH:
                    WaittingDialog.endWaittingDialog();
                    // The dialog is closed first. -301 gets its own toast, any other non-zero code
                    // gets the generic failure toast, and 0 shows nothing.
                    int retCode = msg.arg1;
                    // -301: 超过群组人数上限
                    if(retCode == -301){
                        CustemToast.showToast(ChatGroupInfoActivity.this, "超过群组最大人员数");
                    }else if(retCode != 0){
                        CustemToast.showToast(ChatGroupInfoActivity.this, "创建群组失败");
                    }
                    break;
            }
        }
    };

    /*设置群组成员数量 */
    public void setGroupTitleName(int num) {
        // chat_info is a format string with one integer placeholder. For example, 5 members fills
        // it with 5.
        mGroupTitleName.setText(String.format(getResources().getString(
                R.string.chat_info), num));
    }

    /**
     * 初始化界面
     */
    private void initView() {
        mGroupFriendIconGrid = (GridView) findViewById(R.id.group_friend_icon_grid);
        // The adapter receives the group and this handler, so grid actions can report results
        // through the same message path.
        mChatGroupIConAdapter = new ChatGroupIConAdapter(ChatGroupInfoActivity.this,
                mChatGroup,mHandler);
        mGroupFriendIconGrid.setAdapter(mChatGroupIConAdapter);
        mGroupNameTV = (TextView) findViewById(R.id.group_name);
        mNewMsgHint = (CheckBox) findViewById(R.id.new_msg_hint);
        mShowInContacts = (CheckBox) findViewById(R.id.show_in_contacts);
        mDeleteExitBtn = (Button) findViewById(R.id.group_exit);
        mGroupTitleName = (TextView) findViewById(R.id.group_title_name);
        // 群组成员数量显示
        setGroupTitleName(mChatGroup.members.size());
        /** 删除并退出 */
        mDeleteExitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialogs dialogs = new AlertDialogs(ChatGroupInfoActivity.this);
                dialogs.setTitle("");
                dialogs.setMessage("删除并退出后，将不再接收此群聊信息");
                // The dialog is pre-filled with the group name. Confirming it only calls
                // exitGroup, which does its own connection check.
                dialogs.setEditText(mChatGroup.groupName);
                dialogs.setOnSureListenner(new AlertDialogs.OnButtonListenner() {
                    @Override
                    public void onSureListener(String text) {
                        //调用退出群
                        exitGroup();
                    }

                    @Override
                    public void onCancleListener() {
                        return;
                    }
                });
                dialogs.show(getWindow().getDecorView(), false, false);
            }
        });
        /* 返回 */
        TextView back = (TextView) findViewById(R.id.contactor_back_name);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 群名称赋值
        if (!mChatGroup.groupName.trim().isEmpty()) {
            SpannableString sn = FaceModule
                    .convertStringNew(this, mChatGroup.groupName);
            mGroupNameTV.setText(sn);
        } else {
            mGroupNameTV.setText("未命名");
        }

        // 两个选择状态改变
        mNewMsgHint.setChecked(mChatGroup.newMsgHint);
        mShowInContacts.setChecked(mChatGroup.showInContacts);
        mGroupNameTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialogs dialogs = new AlertDialogs(ChatGroupInfoActivity.this);
                dialogs.setTitle("群聊名称");
                dialogs.setMessage("");
                dialogs.setEditText(mChatGroup.groupName);
                dialogs.setOnSureListenner(new AlertDialogs.OnButtonListenner() {
                    @Override
                    public void onSureListener(final String text) {
                        // Blank input is rejected. Otherwise the text is compared and saved
                        // exactly as typed, without trimming, so a name with extra spaces counts
                        // as a change.
                        if(text.trim().isEmpty()){
                            //群名称不能为空
                            CustemToast.showToast(ChatGroupInfoActivity.this, "群名称不能为空！");
                            return;
                        }
                        if (!text.equals(mChatGroup.groupName)) {
                            CommunicatorManagerInterface.ConnState cmdState = CommunicatorManager.getInstance().getCmdConnectState();
                            if(cmdState != CommunicatorManagerInterface.ConnState.CONNECT){
                                CustemToast.showToast(ChatGroupInfoActivity.this, "网络连接不可用，请稍后再试");
                                return;
                            }
                            WaittingDialog.initWaittingDialog(
                                    ChatGroupInfoActivity.this, "正在修改群名称");
                            // On success the worker writes the new name into mChatGroup before
                            // posting MODIFY_GROUPNAME, because the handler reads the name from
                            // there. On failure the old name stays.
                            new Thread(){
                                public void run(){
                                    super.run();
                                    int errorCode = mGroupModule.modifyGroupName(mChatGroup.groupId, text);
                                    System.out.println("errorCode "+errorCode);
                                    if (errorCode == 0) {
                                        mChatGroup.groupName = text;
                                    }
                                    Message message = new Message();
                                    message.what = MODIFY_GROUPNAME;
                                    message.obj = errorCode;
                                    mHandler.sendMessage(message);
                                }
                            }.start();
                        }
                    }

                    @Override
                    public void onCancleListener() {
                        return;
                    }
                });
                dialogs.show(getWindow().getDecorView(), false, true);

            }
        });
        // 新消息群提醒事件
        mNewMsgHint
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        mNewMsgHintChecked(buttonView, isChecked);
                    }
                });

        // 显示在通讯录中
        mShowInContacts
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        mShowInContactsChecked(buttonView, isChecked);
                    }
                });

        // 群聊禁音
        muteBtn = (ImageView) findViewById(R.id.group_chat_mute);
        // Reads the notification flag by the same "groupID" extra and applies the same rule as
        // IS_SHOW_MUTE_BTN: true hides the mute icon.
        boolean flag = GroupModule.getInstance().getGroupNotifyFlag(getIntent().getStringExtra("groupID"));
        if(flag) {
            muteBtn.setVisibility(View.GONE);
        }else{
            muteBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Kept as a field so onDestroy can unregister the exact instance that was registered.
     */
    AddGroupMemberReceiver receiver;
    private void registerReceive(){
        receiver = new AddGroupMemberReceiver();
        IntentFilter filter = new IntentFilter();
        // Only this action is delivered. onReceive checks it again before reading the group id
        // extra.
        filter.addAction("eweixin.groupMemberChange");
        AndroidUtil.registerInnerReceiver(this, receiver, filter);
    }
    public class AddGroupMemberReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if("eweixin.groupMemberChange".equals(intent.getAction())){
                String groupId = intent.getStringExtra("eweixin.groupMemberChange.groupId");
                // Ignores broadcasts that carry no group id or that name a different group.
                if (groupId == null || !groupId.equals(mChatGroup.groupId)) {
                    return;
                }
                getChatGroup(groupId);
                // The group is reloaded first, so the adapter receives the member list of the
                // fresh object, not the stale one.
                mChatGroupIConAdapter.setDataChange(mChatGroup.members);
            }
        }
    }

    /*退出群*/
    private void exitGroup(){
        // Without a CONNECT state the method stops before opening the waiting dialog, so no dialog
        // is left open.
        CommunicatorManagerInterface.ConnState cmdState = CommunicatorManager.getInstance().getCmdConnectState();
        if(cmdState != CommunicatorManagerInterface.ConnState.CONNECT){
            CustemToast.showToast(ChatGroupInfoActivity.this, "网络连接不可用，请稍后再试");
            return;
        }
        WaittingDialog.initWaittingDialog(
                ChatGroupInfoActivity.this, "正在退出群组");
        new Thread() {
            @Override
            public void run() {
                // The error code is posted unchanged, and the handler treats 0 as a successful
                // quit.
                int errorCode = mGroupModule.quitGroup(mChatGroup.groupId);
                if (errorCode != 0) {
                    Log.info(TAG, "quitGroup errorCode >> "
                            + errorCode);

                }
                Message msg = new Message();
                msg.what = EXIT_GROUP;
                msg.obj = errorCode;
                mHandler.sendMessage(msg);
            }
        }.start();
    }

    /*新消息群提醒事件*/
    private void mNewMsgHintChecked(CompoundButton buttonView, final boolean isChecked){
        // The early return avoids a server call when nothing changed. It also stops the loop when
        // the checkbox is set back to the cached value on failure.
        if (isChecked == mChatGroup.newMsgHint) {
            return;
        }
        //判断网络状态
        CommunicatorManagerInterface.ConnState cmdState = CommunicatorManager.getInstance().getCmdConnectState();
        if(cmdState != CommunicatorManagerInterface.ConnState.CONNECT){
            CustemToast.showToast(ChatGroupInfoActivity.this, "网络连接不可用，请稍后再试");
            // Setting the checkbox back fires this method again, which then returns at the
            // equality check above.
            buttonView.setChecked(mChatGroup.newMsgHint);
            return;
        }
        WaittingDialog.initWaittingDialog(
                ChatGroupInfoActivity.this, "正在保存");
        new Thread(){
            public void run(){
                // true means the server accepted the change. Only then are the cached flag, the
                // broadcast and the mute icon updated.
                boolean flag = mGroupModule.modifyGroupMessageNotification(mChatGroup.groupId,isChecked);
                if(flag){
                    //修改本地缓存
                    mChatGroup.newMsgHint = isChecked;
                    //刷新通知消息状态
                    Intent intent = new Intent("EWEIXIN_GROUP_MESSAGE_NOTIFICATION");
                    intent.putExtra("IS_SHOW_GROUP_MESSAGE_NOTIFICATION", isChecked);
                    sendBroadcast(intent);

                    //隐藏或者显示禁音按钮
                    Message msg1 = mHandler.obtainMessage();
                    msg1.what= IS_SHOW_MUTE_BTN;
                    msg1.obj = isChecked;
                    mHandler.sendMessage(msg1);
                }else{
                    Log.info(TAG, "modifyGroupMessageNotification flag >> "+flag);
                }

                // The result is always posted, whether the call succeeded or failed, so the
                // handler closes the waiting dialog in both cases.
                Message msg = new Message();
                msg.what = NEW_MSG_HINT;
                msg.obj = flag;
                mHandler.sendMessage(msg);
            }
        }.start();
    }

    /*显示在通讯录中*/
    private void mShowInContactsChecked(CompoundButton buttonView, final boolean isChecked){
        // Same guard as the notification toggle: it prevents a second server call when a failed
        // change is set back.
        if (isChecked == mChatGroup.showInContacts) {
            return;
        }
        CommunicatorManagerInterface.ConnState cmdState = CommunicatorManager.getInstance().getCmdConnectState();
        if(cmdState != CommunicatorManagerInterface.ConnState.CONNECT){
            CustemToast.showToast(ChatGroupInfoActivity.this, "网络连接不可用，请稍后再试");
            buttonView.setChecked(mChatGroup.showInContacts);
            return;
        }
        WaittingDialog.initWaittingDialog(
                ChatGroupInfoActivity.this, "正在保存");
        new Thread(){
            public void run() {
                // On success only the cached flag changes. The handler chooses the saved or
                // removed toast from the checkbox's current state.
                boolean flag = mGroupModule.modifyGroupInContactsFlag(mChatGroup.groupId,isChecked);
                if(flag){
                    //修改本地缓存
                    mChatGroup.showInContacts = isChecked;
                }else{
                    Log.info(TAG,  "modifyGroupInContactsFlag flag >> "+flag);
                }
                Message msg = new Message();
                msg.what = SHOW_IN_CONTACTS;
                msg.obj = flag;
                mHandler.sendMessage(msg);
            }
        }.start();

    }

}
