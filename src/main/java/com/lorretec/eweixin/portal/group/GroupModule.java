/*
 * Manages the current user's chat groups by sending request objects through MessageStack and, when
 * a response's errorCode is 0, writing the result to local storage through GroupDAO. It also fires
 * broadcasts through BroadcastSender and adds hint lines to the group's chat session through
 * ChatModule. User actions (create, quit, add, kick, rename, contacts flag) reach the server first
 * and change local data only after success. The notify methods apply the changes they are given
 * straight to local data. syncChatGroup reconciles every stored group with the server list,
 * comparing yyyyMMddHHmmss version strings through getTime, and one shared lock pairs the name and
 * version writes made by both rename paths.
 */
package com.lorretec.eweixin.portal.group;

import android.content.Context;

import com.lorretec.common.log.Log;
import com.lorretec.evterel.engine.broadcast.BroadcastSender;
import com.lorretec.evterel.engine.modal.user.UserManager;
import com.lorretec.evterel.portal.messageStack.MessageStack;
import com.lorretec.eweixin.portal.chat.ChatModule;
import com.lorretec.eweixin.portal.chat.ChatSession;
import com.lorretec.eweixin.portal.contact.ContactorDeptModule;
import com.lorretec.eweixin.portal.contact.vo.ContactorInfo;
import com.lorretec.eweixin.portal.group.msg.AddGroupMembersReq;
import com.lorretec.eweixin.portal.group.msg.AddGroupMembersRsp;
import com.lorretec.eweixin.portal.group.msg.CreateGroupReq;
import com.lorretec.eweixin.portal.group.msg.CreateGroupRsp;
import com.lorretec.eweixin.portal.group.msg.KickGroupMembersReq;
import com.lorretec.eweixin.portal.group.msg.KickGroupMembersRsp;
import com.lorretec.eweixin.portal.group.msg.ModidyGroupNameReq;
import com.lorretec.eweixin.portal.group.msg.ModidyGroupNameRsp;
import com.lorretec.eweixin.portal.group.msg.ModifyGroupInContactsFlagReq;
import com.lorretec.eweixin.portal.group.msg.ModifyGroupInContactsFlagRsp;
import com.lorretec.eweixin.portal.group.msg.QueryGroupInfoReq;
import com.lorretec.eweixin.portal.group.msg.QueryGroupInfoRsp;
import com.lorretec.eweixin.portal.group.msg.QuitGroupReq;
import com.lorretec.eweixin.portal.group.msg.QuitGroupRsp;
import com.lorretec.eweixin.portal.group.msg.SyncChatGroupReq;
import com.lorretec.eweixin.portal.group.msg.SyncChatGroupRsp;
import com.lorretec.eweixin.portal.setting.SettingModule;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Function:群聊管理Module
 * 
 */
public class GroupModule {
	/**
	 * Log tag passed to every Log call in this class.
	 */
	public static final String TAG = "GroupModule";
	
	/**
	 * Created lazily by getInstance; because that method is synchronized, concurrent first calls
	 * still produce a single instance.
	 */
	private static GroupModule instance;

	private Context context;

	/**
	 * Private, so getInstance is the only way to obtain the module.
	 */
	private GroupModule() {
	}

	public static synchronized GroupModule getInstance() {
		if (instance == null) {
			instance = new GroupModule();
		}
		return instance;
	}

	public void init(Context context) {
		Log.info(TAG, "init()");
		this.context = context;
	}

	public void destroy() {
		Log.info(TAG, "destroy()");
	}
	
	/**
	 * 同步群聊
	 */
	public void syncChatGroup() {
		// Stays true until one successful response has been fully applied; failures leave it true
		// and loop after the sleep.
		boolean flag = true;
		// Retries every 3 seconds until the server answers with errorCode 0, blocking the calling
		// thread. The loop exits early when no user is logged in or when the thread is
		// interrupted, and the interrupt status is kept.
		while (flag) {
			// Checked before every attempt, so a logout during the retry loop ends it without
			// touching local data.
			if (UserManager.getInstance().getCurrUser() == null) {
				return;
			}
			Log.info(TAG, "syncChatGroup()");
			SyncChatGroupReq req = new SyncChatGroupReq();
			SyncChatGroupRsp rsp = (SyncChatGroupRsp) MessageStack
					.getInstance().send(req);
			if (rsp.errorCode == 0) {
				// Local groups are indexed by groupId; every server group found here is removed
				// from the map, so the ids left after the loop exist only locally.
				HashMap<String, ChatGroup> mLocalChatMaps = new HashMap<String, ChatGroup>();
				ArrayList<ChatGroup> mServerChatGroups = rsp.mChatGroups;
				ArrayList<ChatGroup> mLocalGroups = GroupDAO.getGroups();
				for (ChatGroup mChatGroup : mLocalGroups) {
					mLocalChatMaps.put(mChatGroup.groupId, mChatGroup);
				}
				for (ChatGroup mServerGroup : mServerChatGroups) {
					ChatGroup mLocalGroup = mLocalChatMaps.get(mServerGroup.groupId);
					if (mLocalGroup != null) {
						// Versions are compared as epoch seconds: a server version one second
						// newer than the local one gives a larger value and replaces the row,
						// while an equal or older one keeps the local row. If both strings fail to
						// parse, both sides become 0 and no update happens.
						if (getTime(mServerGroup.version)>getTime(mLocalGroup.version)) {
							GroupDAO.updateChatGroup(mServerGroup);
						}
						// Removed even when no update was needed, so a group the server still
						// lists is never marked as not-in-group below.
						mLocalChatMaps.remove(mLocalGroup.groupId);
					} else {
						// Groups known only to the server are inserted whole, members included.
						GroupDAO.addChatGroup(mServerGroup);
					}
					checkAllMemberInfo(mServerGroup.members);
				}
				// 服务器上已没有的本地群组，标记为停用
				ArrayList<String> groupIdList = new ArrayList<String>(mLocalChatMaps.keySet());
				// Leftover local groups are only marked, not deleted, so their rows and the
				// session stay; notifyGroupMemebersAdd later replaces such a group when the user
				// is added back.
				for (int i = 0; i < groupIdList.size(); i++) {
					GroupDAO.updateGroupState(groupIdList.get(i), ChatGroup.GROUP_STATE_NOT_IN_GROUP);
				}
				flag = false;
				// Sent once per call, only after the reconciliation pass has finished.
				BroadcastSender.getInstance().sendGroupSyncFinishBC();
			} else {
				Log.error(TAG, "同步群组失败 errorCode >> " + rsp.errorCode + " 3秒后重新尝试");
				try {
					// A failed attempt blocks the caller for three seconds before the next
					// request; there is no retry limit.
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
					Thread.currentThread().interrupt();
					return;
				}
			}
		}
	}

	/**
	 * Parses a yyyyMMddHHmmss string with the default time zone and returns whole epoch seconds,
	 * truncating the milliseconds by integer division. A ParseException is swallowed and the
	 * result stays 0. The formatter is created on each call, so concurrent callers never share one
	 * SimpleDateFormat.
	 */
	public long getTime(String user_time) {
		long l = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date;
		try {
			date = sdf.parse(user_time);
			l = date.getTime();
			System.out.println("l" + l);
			l = l / 1000;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return l;
	}

	/**
	 * 从服务器获取群组信息
	 * @param groupId
	 * @return
	 */
	public int getGroupInfoFromServer(String groupId){
		// Asks the server for one group. On errorCode 0 it stores a group built from groupName,
		// ownerID and lastUpdate, with no members and state GROUP_STATE_NOT_IN_GROUP. Nothing is
		// stored on failure, and the server errorCode is returned either way.
		QueryGroupInfoReq req = new QueryGroupInfoReq();
		req.setParam("groupID",groupId);
		QueryGroupInfoRsp rsp = (QueryGroupInfoRsp) MessageStack.getInstance().send(req);
		if (rsp.errorCode==0){
			HashMap<String, Object> dataMap = rsp.dataMap;
			String groupName = (String) dataMap.get("groupName");
			String ownerId = (String) dataMap.get("ownerID");
			String version = (String) dataMap.get("lastUpdate");
			ChatGroup group = new ChatGroup();
			group.groupId = groupId;
			group.groupName = groupName;
			group.ownerId = ownerId;
			group.showInContacts = false;
			group.newMsgHint = true;
			// Stored as not-in-group, so the user is not treated as a member of this group until a
			// later add notification restores it.
			group.state = ChatGroup.GROUP_STATE_NOT_IN_GROUP;
			group.version = version;
			group.members = new ArrayList<ChatGroupMember>();
			GroupDAO.addChatGroup(group);
		}
		return rsp.errorCode;
	}

	/**
	 * 是否存在该群组
	 * @param groupId
	 * @return
	 */
	public boolean isGroupExist(String groupId){
		return GroupDAO.isChatGroupExist(groupId);
	}

	/**
	 * 创建新的Chatgroup
	 * 
	 * @param chatGroup
	 * @return
	 */
	public int createGroup(ChatGroup chatGroup) {
		// Creates a group on the server with an empty name and saveFlag false, sending the
		// members' userIds in list order. On success the caller's ChatGroup is changed in place:
		// it gets the server groupId and version, and each member gets that groupId before the
		// group is stored.
		Log.info(TAG, "createGroup");
		CreateGroupReq req = new CreateGroupReq();
		req.setParam("groupName", "");
		req.setParam("saveFlag", Boolean.valueOf(false));
		// 设置参与人
		List<ChatGroupMember> list = chatGroup.members;
		Object[] members = new Object[list.size()];
		int i = 0;
		for (ChatGroupMember m : list) {
			members[i] = m.userId;
			i++;
		}
		req.setParam("members", members);
		CreateGroupRsp rsp = (CreateGroupRsp) MessageStack.getInstance().send(
				req);
		if (rsp.errorCode == 0) { // 创建新群成功
			chatGroup.groupId = rsp.groupId;
			chatGroup.version = rsp.version;
			// Every member row must carry the new groupId before addChatGroup, because the server
			// assigns the id only in the response.
			for(ChatGroupMember m :list){
				m.groupId = chatGroup.groupId;
			}
			GroupDAO.addChatGroup(chatGroup);
			// 启动群会话
			ChatModule.getInstance().startChatSessions(rsp.groupId,
					ChatModule.PTYPE_GROUP);
			// The hint names everyone but the current user; for members me, A and B the buffer
			// becomes "A,B," and is cut to "A,B".
			StringBuffer others = new StringBuffer();
			for (ChatGroupMember member : chatGroup.members) {
				if (!member.userId.equals(UserManager.getInstance()
						.getCurrUserID())) {
					others.append(member.userName);
					others.append(",");
				}
			}
			String otherStr = others.toString();
			// 增加提示信息
			otherStr = otherStr.substring(0, otherStr.length() - 1); // 删除最后的逗号
			String content = "你邀请 " + otherStr + "加入群聊";
			ChatModule.getInstance().addSessionHintMsg(rsp.groupId, content);
			checkAllMemberInfo(chatGroup.members);
		}
		return rsp.errorCode;
	}

	private void checkAllMemberInfo(List<ChatGroupMember> members) {
	}

	/**
	 * 退群
	 * 
	 * @param groupId
	 * @return
	 */
	public int quitGroup(String groupId) {
		Log.info(TAG, "quitGroup groupId >> " + groupId);
		QuitGroupReq req = new QuitGroupReq();
		// On success the session is deleted, then deleteLocalGroupData removes the member rows and
		// the group row. Unlike being kicked, quitting removes the group entirely instead of
		// marking its state; on failure local data is kept.
		req.setParam("groupID", groupId);
		QuitGroupRsp rsp = (QuitGroupRsp) MessageStack.getInstance().send(req);
		if (rsp.errorCode == 0) {
			// Uses the same session type PTYPE_GROUP as when the group session is started.
			ChatModule.getInstance().deleteChatSession(groupId,
					ChatModule.PTYPE_GROUP);
			deleteLocalGroupData(groupId);
		} else {
			Log.error(TAG, "退群失败 errorCode >> " + rsp.errorCode);
		}
		return rsp.errorCode;
	}

	/**
	 * 添加多名成员
	 * 
	 * @param groupId
	 * @param memberList
	 * @return
	 */
	public int addMemberToGroup(String groupId, List<ChatGroupMember> memberList) {
		Log.info(TAG, "addMemberToGroup groupId>> " + groupId);

		// An empty or null list returns -998 without contacting the server.
		if (memberList == null || memberList.size() == 0) {
			Log.error(TAG, "添加的新成员不能为空");
			return -998;
		}
		Object[] members = new Object[memberList.size()];
		int i = 0;
        // New sortIds continue after the highest stored one: with a last sortId of 5, two added
        // members get 6 and 7. They are written into the caller's objects before the request is
        // sent, so they remain set even if the server rejects it.
        int lastSortId = GroupDAO.getLastMemberSortId(groupId);

		for (ChatGroupMember member : memberList) {
			Log.info(TAG, "addId >> "	+ member.userId);
			members[i] = member.userId;
            lastSortId ++;
            member.sortId = lastSortId;
			i++;
		}

		AddGroupMembersReq req = new AddGroupMembersReq();
		req.setParam("groupID", groupId);
		req.setParam("members", members);
		AddGroupMembersRsp rsp = (AddGroupMembersRsp) MessageStack
				.getInstance().send(req);
		if (rsp.errorCode == 0) {
			// Rows are inserted only after server success, and the member-change broadcast follows
			// the insert.
			GroupDAO.addGroupMembers(memberList);
			BroadcastSender.getInstance().sendGroupMemberChangeBC(groupId);
			
			// 增加提示信息
			StringBuffer otherBuffer = new StringBuffer();
			for(ChatGroupMember member : memberList){
				otherBuffer.append(member.userName);
				otherBuffer.append(",");
			}
			String otherStr = otherBuffer.toString();
			// Strips the trailing comma only when at least one name was appended.
			if(otherBuffer.length()>0){
				otherStr = otherStr.substring(0, otherStr.length() - 1); // 删除最后的逗号
			}
			String content = "你邀请" +otherStr +  "加入群聊";
			ChatModule.getInstance().addSessionHintMsg(groupId, content);
		} else {
			Log.error(TAG, "添加群成员失败 groupID >> " + groupId);
		}
		return rsp.errorCode;
	}

	/**
	 * 踢人
	 * 
	 * @param groupId
	 * @param removedMemebers
	 * @return
	 */
	public int removeMemberFromGroup(String groupId, String[] removedMemebers) {
		Log.info(TAG, "removeMemberFromGroup");
		// A null or empty id array returns -998 without contacting the server.
		if (removedMemebers == null || removedMemebers.length == 0) {
			Log.error(TAG, "移除目标为null,或size为0");
			return -998;
		}
		Object[] memberIds = new Object[removedMemebers.length];
		int i = 0;
		for (String id : removedMemebers) {
			Log.info(TAG, "removeId >> " + id);
			memberIds[i] = id;
			i++;
		}
		KickGroupMembersReq req = new KickGroupMembersReq();
		req.setParam("groupID", groupId);
		req.setParam("members", memberIds);
		KickGroupMembersRsp rsp = (KickGroupMembersRsp) MessageStack
				.getInstance().send(req);
		if (rsp.errorCode == 0) {
			String newVersion = rsp.version;
			// On success the removed rows go first, then the version from the response is stored,
			// then the broadcast is sent.
			GroupDAO.removeMembersFromGroup(groupId, removedMemebers);
			GroupDAO.updateGroupVersion(groupId, newVersion);
			BroadcastSender.getInstance().sendGroupMemberChangeBC(groupId);
			// 增加提示信息
			StringBuffer otherBuffer = new StringBuffer();
			for(String userID : removedMemebers){
				// Ids unknown to the contact module add an empty name but still a comma; for an
				// unknown id followed by one named N the text becomes ",N," and then ",N".
				ContactorInfo info = ContactorDeptModule.getInstance().
						getContactorDetail(userID);
		        if(info == null) {
					otherBuffer.append("");
				}else {
					otherBuffer.append(info.displayName);
				}

				otherBuffer.append(",");
			}
			String otherStr = otherBuffer.toString();
			otherStr = otherStr.substring(0, otherStr.length() - 1); // 删除最后的逗号
			String content = "你将" +otherStr +  "移出群聊";
			ChatModule.getInstance().addSessionHintMsg(groupId, content);
		} else {
			Log.error(TAG, "踢人失败 errCode >> " + rsp.errorCode);
		}
		return rsp.errorCode;
	}

	/**
	 * 修改群组名称
	 * 
	 * @param groupId
	 * @param groupName
	 * @return
	 */
	public int modifyGroupName(String groupId, String groupName) {
		Log.info(TAG, "modifyGroupName groupId >> " + groupId + " groupName >> "
				+ groupName);
		ModidyGroupNameReq req = new ModidyGroupNameReq();
		req.setParam("groupID", groupId);
		req.setParam("groupName", groupName);
		ModidyGroupNameRsp rsp = (ModidyGroupNameRsp) MessageStack
				.getInstance().send(req);
		// lastUpdate is read before errorCode is checked, but it is only used on success.
		String lastUpdate = rsp.lastUpdate;
		if (rsp.errorCode == 0) {
			// Holds the shared lock so the rename and version write stay paired against
			// notifyGroupNameChange doing the same pair for a pushed rename.
			synchronized (lock) {
				GroupDAO.modifyGroupName(groupId, groupName);
				GroupDAO.updateGroupVersion(groupId, lastUpdate);
			}
			String content = "你将群名称修改为\"" +groupName + "\"";
			ChatModule.getInstance().addSessionHintMsg(groupId, content);
		} else {
			Log.error(TAG,
					"modify groupName failed-----> errorMsg : " + rsp.errMsg);
		}
		return rsp.errorCode;
	}

	/**
	 * Monitor shared by modifyGroupName and notifyGroupNameChange to keep each name update and its
	 * version update together.
	 */
	Object lock = new Object();

	/**
	 * 修改消息提醒
	 * @param groupID
	 * @param flag
	 * @return
	 */
	public boolean modifyGroupMessageNotification(String groupID, boolean flag) {
		Log.info(TAG, "modifyGroupMessageNotification groupID >> " + groupID + " flag >> " + flag);
		// Delegates to SettingModule and reports true only when it returns 0.
		return SettingModule.getInstance().setGroupChatMsgHint(groupID, flag) == 0;
	}

	/**
	 * 是否保存到通讯录
	 * 
	 * @param groupID
	 * @param flag
	 * @return
	 */
	public boolean modifyGroupInContactsFlag(String groupID, boolean flag) {
		Log.info(TAG, "modifyGroupInContactsFlag flag >> " + flag);
		boolean result = false;
		ModifyGroupInContactsFlagReq req = new ModifyGroupInContactsFlagReq();
		// The boolean is sent as 1 or 0; the result is true only when the server succeeds and the
		// local update also returns true.
		req.setParam("saveFlag", flag ? 1 : 0);
		req.setParam("groupID", groupID);
		ModifyGroupInContactsFlagRsp rsp = (ModifyGroupInContactsFlagRsp) MessageStack
				.getInstance().send(req);
		if (rsp.errorCode == 0) {
			result = GroupDAO.modifyGroupInContactsFlag(groupID, flag);
		} else {
			Log.error(TAG, "modifyGroupInContactsFlag failed  errorMsg--->"
					+ rsp.errMsg);
		}
		return result;
	}

	/**
	 * 根据groupId获取ChatGroup
	 * 
	 * @param groupId
	 * @return
	 */
	public ChatGroup getGroupById(String groupId) {
		Log.info(TAG, "getGroupById groupId >> " + groupId);
		return GroupDAO.getGroupById(groupId);
	}

	/**
	 * 获取所有用户群组
	 * 
	 * @return
	 */
	public List<ChatGroup> getAllUserGroup() {
		Log.info(TAG, "getAllUserGroup userId");
		return GroupDAO.getAvailbeGroup();
	}
	
	/**
	 * 获取所有群聊会话
	 * 
	 * @return
	 */
	public List<ChatSession> getAllGroupChatSessions() {
		Log.info(TAG, "getAllGroupChatSessions");
		return ChatModule.getInstance()
				.getGroupChatSessions();
	}
	
	/**
	 * 删除本地群组相关数据
	 * 
	 * @param groupId
	 */
	public void deleteLocalGroupData(String groupId) {
		Log.info(TAG, "deleteLocalGroupData groupId >> " + groupId);
		// Member rows are deleted before the group row itself.
		GroupDAO.deleteAllMembersFromGroup(groupId);
		GroupDAO.deleteChatGroup(groupId);
	}
		
	/**
	 * 通知有人被拉入群
	 * 
	 * @param group
	 * @param addMembers
	 * @param operator
	 */
	public void notifyGroupMemebersAdd(ChatGroup group,
			List<ChatGroupMember> addMembers,ChatGroupMember operator) {
		// Applies an add notification in one of three ways, depending on whether the group is
		// stored and on its stored state.
		Log.info(TAG, "notifyGroupMemebersAdd groupID >> " + group.groupId + " operator >> " + operator.userId);
		if(GroupDAO.isChatGroupExist(group.groupId)){
			// State GROUP_STATE_NOT_IN_GROUP means the current user is no longer in the group. Being re-added wipes the
			// stale rows, stores the full group again, and broadcasts GROUP_STATE_NORMAL.
			if(getGroupState(group.groupId) ==  ChatGroup.GROUP_STATE_NOT_IN_GROUP){//自己已经不在群中，需要插入所有群数据
				deleteLocalGroupData(group.groupId);
				GroupDAO.addChatGroup(group);
				
				BroadcastSender.getInstance().sendGroupStateChangeBC(group.groupId,ChatGroup.GROUP_STATE_NORMAL);
			}else{
				// When the user is still in the group, only the added rows are inserted and the
				// version is updated from the notification.
				GroupDAO.addGroupMembers(addMembers);
				GroupDAO.updateGroupVersion(group.groupId, group.version);
			}
		}else{
			// A group not stored yet is inserted whole from the notification.
			GroupDAO.addChatGroup(group);
		}
		
		StringBuffer otherBuffer = new StringBuffer();
		for(ChatGroupMember m : addMembers){
			otherBuffer.append(m.userName);
			otherBuffer.append(",");
		}
		String otherStr = otherBuffer. toString();
		if(otherStr.length()>0){
			otherStr = otherStr.substring(0, otherStr.length() - 1); // 删除最后的逗号
		}
		// For operator O adding A and B the hint reads "O邀请A,B加入群聊"; an empty add list yields
		// "O邀请加入群聊".
		String content = operator.userName + "邀请" +otherStr +  "加入群聊";
		ChatModule.getInstance().addSessionHintMsg(group.groupId, content);
	}
	
	/**
	 * 通知群成员退出群
	 * @param groupID
	 * @param quitUserID
	 */
	public void notifyGroupMembersQuit(String groupID, String quitUserID,
			String ownerUserID, String newVerison) {
		// The quitting user's name comes from the stored member row, else from contacts; if
		// neither has it, the method returns before changing anything.
		Log.info(TAG, "notifyGroupMembersQuit groupID >> " + groupID + " quitUserID >> " + quitUserID + " ownerUserID >> " + ownerUserID + " newVerison >> " + newVerison);
		String quitName = "";
		String newOwnerName = "";
		boolean flag = false;
		ChatGroupMember member = GroupDAO.getMember(groupID, quitUserID);
		if(member==null){
			ContactorInfo contactor = ContactorDeptModule.getInstance()
					.getContactorDetail(quitUserID);
			if (contactor == null) {
				return;
			} else {
				quitName = contactor.displayName;
			}
		}else{
			quitName = member.userName;
		}
		
		// The quitter is removed before the group is reloaded, so the member scan below sees only
		// the remaining members.
		GroupDAO.removeMembersFromGroup(groupID, new String[]{quitUserID});
		// 更换群主
		if (ownerUserID != null && !ownerUserID.equals("")) {
			
			// A non-empty ownerUserID means ownership moved; the owner is updated, then the
			// reloaded member list is scanned for the new owner's name.
			GroupDAO.updateGroupOwner(groupID, ownerUserID);
			ChatGroup group = getInstance().getGroupById(groupID);
			if(group==null){
				// If the group is not stored, the method ends without updating the version,
				// broadcasting or adding a hint.
				return;
			}
			List<ChatGroupMember> groupMembers = group.members;
			for(int i=0;i<groupMembers.size();i++){
				if(groupMembers.get(i).userId.equals(ownerUserID)){
					// flag is set only when the new owner is among the stored members, which
					// decides the hint variant below.
					flag = true;
					newOwnerName = groupMembers.get(i).userName;
					break;
				}
			}
		}
		// The version and broadcast follow all member and owner writes.
		GroupDAO.updateGroupVersion(groupID, newVerison);
		BroadcastSender.getInstance().sendGroupMemberChangeBC(groupID);
		
		// 增加提示信息
		if(flag){
			// For quitter Q and new owner W the hint reads "Q退出群聊,W成为新群主"; otherwise only the quit
			// part is shown.
			String content = quitName +  "退出群聊,"+newOwnerName +"成为新群主";
			ChatModule.getInstance().addSessionHintMsg(groupID, content);
		}else{
			String content = quitName +  "退出群聊";
			ChatModule.getInstance().addSessionHintMsg(groupID, content);
		}
	}
	
	/**
	 * 通知群成员被踢
	 * @param groupID
	 * @param removedUsers
	 * @param newVersion
	 */
	public void notifyGroupMembersKicked(String groupID,String[] removedUsers, String newVersion) {
		Log.info(TAG, "notifyGroupMembersKicked groupID >> " + groupID);
		GroupDAO.getGroupById(groupID);
		// Removal and the version update happen before checking whether the current user was among
		// the removed ids.
		GroupDAO.removeMembersFromGroup(groupID, removedUsers);
        GroupDAO.updateGroupVersion(groupID, newVersion);

        boolean selfKickFlag = false;
        for(String id: removedUsers){
            if(id.equals(UserManager.getInstance().getCurrUserID())){
                selfKickFlag = true;
                break;
            }
        }
        // The same state GROUP_STATE_NOT_IN_GROUP is used by syncChatGroup for groups the server dropped and is
        // checked in notifyGroupMemebersAdd.
        if(selfKickFlag){//自己被踢，只更新群状态，不删除群
            GroupDAO.updateGroupState(groupID,ChatGroup.GROUP_STATE_NOT_IN_GROUP);
            BroadcastSender.getInstance().sendGroupStateChangeBC(groupID, ChatGroup.GROUP_STATE_NOT_IN_GROUP);
            // After the self-kick state is stored and broadcast, a missing group row ends the
            // method before the member-change broadcast and the hint.
            if(!GroupDAO.isChatGroupExist(groupID)){
                return;
            }
        }
        BroadcastSender.getInstance().sendGroupMemberChangeBC(groupID);
		
		StringBuffer otherBuffer = new StringBuffer();
		// If any removed id is unknown to contacts, the method returns here, after the broadcast,
		// and no hint is added.
		for(String userID : removedUsers){
			ContactorInfo contactor = ContactorDeptModule.getInstance()
					.getContactorDetail(userID);
			if (contactor == null) {
				return;
			} else{
				otherBuffer.append(contactor.displayName);
			}
			
			otherBuffer.append(",");
		}
		String otherStr = otherBuffer.toString();
		otherStr = otherStr.substring(0, otherStr.length() - 1); // 删除最后的逗号
		
		// The hint is added only when the group is still stored and its owner's name can be found,
		// through contacts first and then the stored member row.
		ChatGroup g = GroupDAO.getGroupById(groupID);
		if(g==null){
			return;
		}
		String ownerName = "";
		ContactorInfo owner = ContactorDeptModule.getInstance()
				.getContactorDetail(g.ownerId);
		if (owner == null) {
			ChatGroupMember memeber = getGroupMember(groupID, g.ownerId);
			if(memeber==null){
				return;
			}else{
				ownerName = memeber.userName;
			}
		} else{
			ownerName = owner.displayName;
		}
		String content = otherStr+ "已被移出该群";
		ChatModule.getInstance().addSessionHintMsg(groupID, content);
	}
	
	/**
	 * 通知群名称被修改
	 * @param groupID
	 * @param newGroupName
	 * @param opName
	 * @param newVersion
	 */
	public void notifyGroupNameChange(String groupID,String newGroupName,String opName,
			String newVersion) {
		Log.info(TAG, "notifyGroupNameChange groupID >> " + groupID + " newGroupName >> "
				+ newGroupName + " opName >> " + opName);
		// Takes the same lock as modifyGroupName so the name and version of a pushed rename are
		// written as a pair.
		synchronized (lock) {
			GroupDAO.modifyGroupName(groupID, newGroupName);
			GroupDAO.updateGroupVersion(groupID, newVersion);
		}
		String content = opName+ "将群名称修改为\"" +newGroupName + "\"";
		ChatModule.getInstance().addSessionHintMsg(groupID, content);
	}
	
	/**
	 * 通知有人创建群
	 * 
	 * @param group
	 */
	public void notifyCreateGroup(ChatGroup group) {
		Log.info(TAG, "notifyCreateGroup groupID >> " + group.groupId);
		// The group is stored and its session started before any hint is added, so the hint has a
		// session to go into.
		GroupDAO.addChatGroup(group);
		// 启动群会话
		ChatModule.getInstance().startChatSessions(group.groupId,
				ChatModule.PTYPE_GROUP);
		// When the current user owns the group, no hint is added here.
		if(!group.ownerId.equals(UserManager.getInstance().getCurrUserID())){ //群主创建群时不需要添加提示信息
			List<ChatGroupMember> members = group.members;
			String ownerName = "群主";
			StringBuffer others = new StringBuffer();
			// The owner's name is taken from the member list, defaulting to "群主". The other names
			// exclude both the owner and the current user: for owner O with members O, me and A
			// the hint is "O邀请你参加群聊，参与人员有A".
			for (ChatGroupMember member : members) {
				if (group.ownerId.equals(member.userId)) {
					ownerName = member.userName;
				} else if (!member.userId.equals(UserManager.getInstance()
						.getCurrUserID())) {
					others.append(member.userName);
					others.append(",");
				}
			}
			
			String otherStr = others.toString();
			// With no other members the text omits the participant list and reads only the owner
			// name plus "邀请你参加群聊".
			if(otherStr.length()==0){
				otherStr = "邀请你参加群聊";
			}else{
				otherStr = "邀请你参加群聊，参与人员有"+otherStr.substring(0, otherStr.length() - 1); // 删除最后的逗号
			}
			String content = ownerName + otherStr;
			// 增加提示信息
			ChatModule.getInstance().addSessionHintMsg(group.groupId, content);
		}
		
	}
	
	/**
	 * 获取群成员
	 * 
	 * @param groupID
	 * @param userID
	 * @return
	 */
	public ChatGroupMember getGroupMember(String groupID, String userID) {
		return GroupDAO.getMember(groupID, userID);
	}
	
	/**
	 * 获取群成员数量
	 * 
	 * @param groupId
	 * @return
	 */
	public int getGroupMemberSize(String groupId) {
		Log.info(TAG, "getGroupMemberSize groupId >> " + groupId);
		return GroupDAO.getGroupMemberSize(groupId);
	}
	
	/**
	 * 获取群聊状态 (当前用户)
	 * 
	 * @param groupId
	 * @return
	 */
	public int getGroupState(String groupId) {
		// Returns -1 when no group with this id is stored, otherwise the stored state.
		int result = -1;
		ChatGroup chatGroup = GroupDAO.getGroupById(groupId);
		if (chatGroup != null) {
			result = chatGroup.state;
		} 
		return result;
	}
	
	/**
	 * 群聊消息提醒开关(当前用户)
	 * 
	 * @param groupId
	 * @return
	 */
	public boolean getGroupNotifyFlag(String groupId){
		return GroupDAO.getGroupMessageNotificationFlag(groupId);
	}
}
