/*
 * Static methods keep chat groups and their members in two tables of the "portaluser" database,
 * which is fetched from DBHelper on each call. Groups live in chat_group keyed by group_id, and
 * members live in chat_group_member linked by the same group_id. The readers rebuild ChatGroup
 * objects from rows and attach members through getMembersByGroupId. Whole-group writes replace all
 * member rows, while the single-field updaters touch one column. Booleans are stored as integers
 * and read back as true for any non-zero value.
 */
package com.lorretec.eweixin.portal.group;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorretec.common.db.DBHelper;
import com.lorretec.common.log.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组DAO
 * 
 */
public class GroupDAO {
	
	/**
	 * Log tag, used by updateGroupVersion.
	 */
	public static final String TAG = "GroupDAO";
	
	public static final String TB_NAME_CHAT_GROUP = "chat_group";
	public static final String TB_NAME_CHAT_GROUP_MEMBER = "chat_group_member";

	/**
	 * 添加群组
	 * 
	 * @param chatGroup
	 */
	public static void addChatGroup(ChatGroup chatGroup) {
		SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
		
		// Works as an upsert: a known group_id goes to updateChatGroup, which also replaces its
		// members; otherwise a new row is inserted.
		if (isChatGroupExist(chatGroup.groupId)) {
			updateChatGroup(chatGroup);
		} else {
			ContentValues cv = new ContentValues();
			cv.put("group_id", chatGroup.groupId);
			cv.put("name", chatGroup.groupName);
			cv.put("owner", chatGroup.ownerId);
			// Flags are stored as 1/0; the readers treat any non-zero value as true.
			cv.put("show_in_contacts", chatGroup.showInContacts ? 1 : 0);
			cv.put("new_msg_hint", chatGroup.newMsgHint ? 1 : 0);
			cv.put("state", chatGroup.state);
			cv.put("last_update", chatGroup.version);

			db.insert(TB_NAME_CHAT_GROUP, null, cv);
			// Each member row takes the member's own groupId, so that field must equal
			// chatGroup.groupId or the row is filed under another group; members must not be null.
			addGroupMembers(chatGroup.members);
		}
	}

	/**
	 * 更新群组
	 * 
	 * @param chatGroup
	 */
	public static void updateChatGroup(ChatGroup chatGroup) {
		SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");

		ContentValues cv = new ContentValues();
		cv.put("name", chatGroup.groupName);
		cv.put("owner", chatGroup.ownerId);
		cv.put("show_in_contacts", chatGroup.showInContacts ? 1 : 0);
		cv.put("new_msg_hint", chatGroup.newMsgHint ? 1 : 0);
		cv.put("state", chatGroup.state);
		cv.put("last_update", chatGroup.version);

		// group_id is the match key and is never changed here.
		db.update(TB_NAME_CHAT_GROUP, cv, "group_id=?", new String[] { chatGroup.groupId });

		// Members are replaced, not merged; deleting first keeps old rows from staying beside the
		// new list, e.g. old A,B and new B,C leaves only B,C.
		deleteAllMembersFromGroup(chatGroup.groupId);
		addGroupMembers(chatGroup.members);
	}

	/**
	 * 删除群组
	 * 
	 * @param groupId
	 */
	public static void deleteChatGroup(String groupId) {
		SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
		
		// Only the group row goes; member rows remain until deleteAllMembersFromGroup is called
		// for the same id.
		db.delete(TB_NAME_CHAT_GROUP, "group_id=?", new String[] { groupId });
	}

	/**
	 * 检查群是否存在
	 * 
	 * @param groupId
	 * @return
	 */
	public static boolean isChatGroupExist(String groupId) {
		SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
		
		Cursor cursor = db.query(TB_NAME_CHAT_GROUP, null, "group_id=?", new String[] {groupId}, null, null, null);
		// True as soon as one row matches the id.
		boolean existFlag = cursor.moveToNext();

		cursor.close();
		return existFlag;
	}

	/**
	 * 获取所有群组
	 * 
	 * @return
	 */
	public static ArrayList<ChatGroup> getGroups() {
		ArrayList<ChatGroup> mGroups = new ArrayList<ChatGroup>();
		
		SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
		
		// With a null column list the cursor returns the table's columns, and the indexes below
		// rely on the order group_id, name, owner, show_in_contacts, new_msg_hint, state,
		// last_update.
		Cursor cursor = db.query(TB_NAME_CHAT_GROUP, null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			ChatGroup chatGroup = new ChatGroup();
			chatGroup.groupId = cursor.getString(0);
			chatGroup.groupName = cursor.getString(1);
			chatGroup.ownerId = cursor.getString(2);
			chatGroup.showInContacts = cursor.getInt(3) == 0 ? false : true;
			chatGroup.newMsgHint = cursor.getInt(4) == 0 ? false : true;
			chatGroup.state = cursor.getInt(5);
			chatGroup.version = cursor.getString(6);
			// One extra member query runs for each group row.
			chatGroup.members = getMembersByGroupId(chatGroup.groupId);
			mGroups.add(chatGroup);
		}
		cursor.close();
		return mGroups;
	}
	
	public static ArrayList<ChatGroup> getAvailbeGroup() {
		ArrayList<ChatGroup> mGroups = new ArrayList<ChatGroup>();
		
		SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
		
		// "0" equals GROUP_STATE_NORMAL and "1" means shown, so groups marked
		// GROUP_STATE_NOT_IN_GROUP or hidden from contacts are left out.
		Cursor cursor = db.query(TB_NAME_CHAT_GROUP, null, "state=? and show_in_contacts=?", new String[]{"0", "1"}, null, null, null);
		while (cursor.moveToNext()) {
			ChatGroup chatGroup = new ChatGroup();
			chatGroup.groupId = cursor.getString(0);
			chatGroup.groupName = cursor.getString(1);
			chatGroup.ownerId = cursor.getString(2);
			chatGroup.showInContacts = cursor.getInt(3) == 0 ? false : true;
			chatGroup.newMsgHint = cursor.getInt(4) == 0 ? false : true;
			chatGroup.state = cursor.getInt(5);
			chatGroup.version = cursor.getString(6);
			chatGroup.members = getMembersByGroupId(chatGroup.groupId);
			mGroups.add(chatGroup);
		}
		cursor.close();
		return mGroups;
	}

	/**
	 * 通过群id获取群数据
	 * 
	 * @param groupId
	 * @return
	 */
	public static ChatGroup getGroupById(String groupId) {
		// Stays null when no row matches, and the caller then receives null.
		ChatGroup chatGroup = null;
		
		SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
		
		Cursor cursor = db.query(TB_NAME_CHAT_GROUP, null, "group_id=?", new String[] { groupId }, null, null, null);
		if (cursor.moveToNext()) {
			chatGroup = new ChatGroup();
			chatGroup.groupId = cursor.getString(0);
			chatGroup.groupName = cursor.getString(1);
			chatGroup.ownerId = cursor.getString(2);
			chatGroup.showInContacts = cursor.getInt(3) == 0 ? false : true;
			chatGroup.newMsgHint = (cursor.getInt(4) == 0) ? false : true;
			chatGroup.state = cursor.getInt(5);
			chatGroup.version = cursor.getString(6);
			chatGroup.members = getMembersByGroupId(groupId);
		}
		if(cursor != null)
			cursor.close();
		
		if(chatGroup == null){
			// A missing group is reported on standard output rather than through Log.
			System.out.println("groupId  -"+groupId);
		}
		
		return chatGroup;
	}

	/**
	 * 更新群组的版本号
	 * 
	 * @param groupID
	 * @param version
	 */
	public static void updateGroupVersion(String groupID, String version) {
		Log.info(TAG, "version    - " + version);
		SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
		
		ContentValues cv = new ContentValues();
		cv.put("last_update", version);

		// Only last_update changes; an unknown id matches no row and nothing happens.
		db.update(TB_NAME_CHAT_GROUP, cv, "group_id=?", new String[] { groupID });

	}

	/**
	 * 更新群组状态
	 * 
	 * @param groupID
	 * @param state
	 */
	public static void updateGroupState(String groupID, int state) {
		SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
		
		ContentValues cv = new ContentValues();
		// Expected values are GROUP_STATE_NORMAL or GROUP_STATE_NOT_IN_GROUP from ChatGroup.
		cv.put("state", state);

		db.update(TB_NAME_CHAT_GROUP, cv, "group_id=?", new String[] { groupID });

	}

	// ?需要确认群主是否已退出群
	/**
	 * 更新群主
	 * 
	 * @param groupID
	 * @param newOwnerID
	 */
	public static void updateGroupOwner(String groupID, String newOwnerID) {
		SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
		
		ContentValues cv = new ContentValues();
		// Members are not touched, so the new owner is not checked against the member table.
		cv.put("owner", newOwnerID);

		db.update(TB_NAME_CHAT_GROUP, cv, "group_id=?", new String[] { groupID });
	}

	/**
	 * 修改群名称
	 * 
	 * @param groupID
	 * @param groupName
	 */
	public static void modifyGroupName(String groupID, String groupName) {
		SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
		
		ContentValues cv = new ContentValues();
		cv.put("name", groupName);
		db.update(TB_NAME_CHAT_GROUP, cv, "group_id=?", new String[] { groupID });
	}

	/**
	 * 消息提醒开关
	 * 
	 * @param groupID
	 * @param flag
	 * @return
	 */
	public static boolean modifyGroupMessageNotification(String groupID, boolean flag) {
		SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
		
		ContentValues cv = new ContentValues();
		cv.put("new_msg_hint", flag ? 1 : 0);
		// update returns the number of changed rows, so false means no group has this id.
		return db.update(TB_NAME_CHAT_GROUP, cv, "group_id=?", new String[] { groupID }) > 0;
	}

	/**
	 * 获取群播报消息提醒开关数据
	 * 
	 * @param groupID
	 * @return
	 */
	public static boolean getGroupMessageNotificationFlag(String groupID) {
		// Default true when the group is absent, the same as ChatGroup's default newMsgHint.
		boolean flag = true;
		
		SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");

		Cursor cursor = db.query(TB_NAME_CHAT_GROUP, null, "group_id=?", new String[] { groupID }, null, null, null);
		if (cursor.moveToNext()) {
			// Reads the column by name, unlike the positional readers; 0 gives false and any other
			// value gives true.
			flag = (cursor.getInt(cursor.getColumnIndex("new_msg_hint")) == 0) ? false : true;
		}
		cursor.close();
		return flag;
	}

	/**
	 * 编辑群组联系人可见性
	 * 
	 * @param groupID
	 * @param flag
	 * @return
	 */
	public static boolean modifyGroupInContactsFlag(String groupID, boolean flag) {
		SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");

		ContentValues cv = new ContentValues();
		cv.put("show_in_contacts", flag ? 1 : 0);
		// Returns false when no group row has this id.
		return db.update(TB_NAME_CHAT_GROUP, cv, "group_id=?", new String[] { groupID }) > 0;
	}

	/**
	 * 批量增加群成员
	 * 
	 * @param addedMemebers
	 */
	public static void addGroupMembers(List<ChatGroupMember> addedMemebers) {
		SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");

		// An empty list inserts nothing and a null list throws NullPointerException; no check is
		// made for rows that already exist.
		for (ChatGroupMember member : addedMemebers) {
			ContentValues cv = new ContentValues();
			cv.put("group_id", member.groupId);
			cv.put("user_id", member.userId);
			cv.put("user_name", member.userName);
			cv.put("sort_id", member.sortId);

			db.insert(TB_NAME_CHAT_GROUP_MEMBER, null, cv);
		}
	}

	/**
	 * 获取群成员最后的sortId
	 * 
	 * @param groupId
	 * @return
	 */
	public static int getLastMemberSortId(String groupId) {
		// Returned unchanged when the group has no members.
		int lastSortId = -1;
		
		SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");

		// Sorting by sort_id descending with a limit of "1" fetches only the highest entry, e.g.
		// sort ids 0, 1 and 4 give 4.
		Cursor cursor = db.query(TB_NAME_CHAT_GROUP_MEMBER, null, "group_id=?", new String[] { groupId }, null, null, "sort_id desc",
				"1");
		if (cursor.moveToNext()) {
			lastSortId = cursor.getInt(3);
		}
		cursor.close();

		return lastSortId;
	}

	/**
	 * 获取群成员个数
	 * 
	 * @param groupId
	 * @return
	 */
	public static int getGroupMemberSize(String groupId) {
		SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
		
		Cursor cursor = db.query(TB_NAME_CHAT_GROUP_MEMBER, null, "group_id=?", new String[] { groupId }, null, null, null);
		// Counts the matching rows, so every stored row for the group is counted, including
		// repeats.
		int size = cursor.getCount();
		cursor.close();
		return size;
	}

	/**
	 * 获取群成员
	 * 
	 * @param groupId
	 * @return
	 */
	public static List<ChatGroupMember> getMembersByGroupId(String groupId) {
		List<ChatGroupMember> members = new ArrayList<ChatGroupMember>();
		SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
		
		Cursor cursor = db.query(TB_NAME_CHAT_GROUP_MEMBER, null, "group_id=?", new String[] { groupId }, null, null, null);
		while (cursor.moveToNext()) {
			ChatGroupMember member = new ChatGroupMember();
			// Member columns are read by position in the order group_id, user_id, user_name,
			// sort_id.
			member.groupId = cursor.getString(0);
			member.userId = cursor.getString(1);
			member.userName = cursor.getString(2);
			member.sortId = cursor.getInt(3);
			members.add(member);
		}
		if(cursor != null)
			cursor.close();
		return members;
	}

	
	public static ChatGroupMember getMember(String groupId, String userID) {
		ChatGroupMember member = null;
		SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
		
		// Returns the first row for that group and user, or null when none exists.
		Cursor cursor = db.query(TB_NAME_CHAT_GROUP_MEMBER, null, "group_id=? and user_id=?", new String[] { groupId,userID }, null, null, null);
		if (cursor.moveToNext()) {
			member = new ChatGroupMember();
			member.groupId = cursor.getString(0);
			member.userId = cursor.getString(1);
			member.userName = cursor.getString(2);
			member.sortId = cursor.getInt(3);
		}
		cursor.close();
		return member;
	}

	/**
	 * 从群中删除成员
	 * 
	 * @param groupId
	 * @param removedMemebers
	 */
	public static void removeMembersFromGroup(String groupId, String[] removedMemebers) {
		SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
		
		for (String removedUserID : removedMemebers) {
			// Issues one delete for each id; ids not in the group delete nothing.
			db.delete(TB_NAME_CHAT_GROUP_MEMBER, "group_id=? and user_id=?", new String[] { groupId, removedUserID });
		}
	}

	/**
	 * 从群中删除所有成员
	 * 
	 * @param groupId
	 */
	public static void deleteAllMembersFromGroup(String groupId) {
		SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
		
		// Clears the member rows only; the group row stays.
		db.delete(TB_NAME_CHAT_GROUP_MEMBER, "group_id=?", new String[] { groupId });
	}

	/**
	 * 修改群消息提示
	 * 
	 * @param groupID 
	 * @param newMsgHint 
	 */
	public static void updateGroupNewMsgHint( String groupID, boolean newMsgHint ){
		SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
		
		ContentValues cv = new ContentValues();
		// Writes 3 for true and 0 for false; the readers in this class only compare with 0, so 3
		// reads back as enabled.
		cv.put("new_msg_hint", newMsgHint?3:0);
		db.update(TB_NAME_CHAT_GROUP, cv, "group_id=?", new String[] { groupID });
	}

}
