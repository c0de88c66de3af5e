/*
 * Stores and reads chat data through static methods, each of which fetches the database handle
 * from DBHelper for the key "portaluser" and runs its own query, insert, update or delete. The
 * chat_session table holds one summary row per conversation: peer, last message, unread count and
 * pin priority. Each session also owns a message table and a hybrid-item table, named by appending
 * the session ID to a prefix. addChatSessionMessageTable and addChatSessionMessageHybridTable must
 * create those tables before any message or item is stored or read. Two queue tables list pictures
 * still to download, and a draft table keeps unsent text per session. Rows become ChatSession,
 * ChatSessionMessage, HybridChatSessionMessage and download-task objects by column position, so
 * each reader depends on its table's column order.
 */
package com.lorretec.eweixin.portal.chat;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorretec.common.db.DBHelper;
import com.lorretec.common.log.Log;
import com.lorretec.eweixin.portal.chat.task.NeedDownloadMsgImage;
import com.lorretec.eweixin.portal.chat.task.NeedDownloadTextPic;

import java.util.ArrayList;
import java.util.List;

public class ChatDAO {

    /**
     * Log tag used when updateChatSessionMessageContent reports an exception.
     */
    public final static String TAG="ChatDAO";

    /**
     * Summary table with one row per conversation; every reader here takes its columns by position
     * as 0 session_id, 1 pid, 2 ptype, 3 last_time, 4 last_content_type, 5 last_content, 6
     * last_status, 7 unread, 8 priority.
     */
    public final static String TBNAME_CHAT_SESSION = "chat_session";

    /**
     * Prefix only: each session's messages live in a table named this prefix followed by the
     * session ID, e.g. "chat_msg_" + "42" gives chat_msg_42.
     */
    public final static String TBNAME_CHAT_SESSION_MESSAGE = "chat_msg_";

    /**
     * Prefix for each session's table of hybrid items, completed with the session ID just like the
     * message table name.
     */
    public final static String TBNAME_CHAT_SESSION_MESSAGE_HYBRID = "chat_msg_hybrid_";

    /**
     * Queue of message pictures waiting for download; addNeedDownloadMsgImage keys entries by
     * session_id and msg_id.
     */
    public final static String TBNAME_NEED_MESSAGE_PIC = "need_msg_pic";

    /**
     * Holds the unsent text of a session under its session_id, written by saveDraft and
     * updateDraft.
     */
    public final static String TBNAME_DRAFT="draft";

    /**
     * Queue of pictures belonging to hybrid items; addNeedDownloadTextPic keys entries by msg_id
     * and hybrid_id.
     */
    public final static String TBNAME_NEED_DOWNLOAD_TEXT_PIC = "need_download_text_pic";

    /**
     * Returns every session with pinned ones first: a higher priority sorts earlier, and sessions
     * with equal priority, such as all those at 0, fall back to the newest last_time first.
     * Returns an empty list when there are no sessions.
     */
    public static List<ChatSession> getChatSessions() {
        List<ChatSession> list = new ArrayList<ChatSession>();
        SQLiteDatabase db =  DBHelper.getInstance().getDB("portaluser");
        String orderBy = "priority desc,last_time desc";
        Cursor cursor = db.query(TBNAME_CHAT_SESSION,
                null, null, null, null, null, orderBy);
        while(cursor.moveToNext()) {
            ChatSession session = new ChatSession();
            session.sessionID = cursor.getString(0);
            session.pid = cursor.getString(1);
            session.ptype = cursor.getInt(2);
            session.last_time = cursor.getString(3);
            session.last_content_type = cursor.getInt(4);
            session.last_content = cursor.getString(5);
            session.last_status = cursor.getInt(6);
            session.unread = cursor.getInt(7);
            session.priority = cursor.getInt(8); //置顶

            list.add(session);
        }
        if(cursor != null) cursor.close();
        return list;
    }

    /**
     * Returns only sessions whose ptype is 3, newest last_time first; priority is read into each
     * object but plays no part in this ordering.
     */
    public static List<ChatSession> getGroupChatSessions() {
        List<ChatSession> list = new ArrayList<ChatSession>();
        SQLiteDatabase db =  DBHelper.getInstance().getDB("portaluser");
        String orderBy = "last_time desc";
        String where = "ptype=?";
        String[] params = {"3"};
        Cursor cursor = db.query(TBNAME_CHAT_SESSION,
                null, where, params, null, null, orderBy);
        while(cursor.moveToNext()) {
            ChatSession session = new ChatSession();
            session.sessionID = cursor.getString(0);
            session.pid = cursor.getString(1);
            session.ptype = cursor.getInt(2);
            session.last_time = cursor.getString(3);
            session.last_content_type = cursor.getInt(4);
            session.last_content = cursor.getString(5);
            session.last_status = cursor.getInt(6);
            session.unread = cursor.getInt(7);
            session.priority = cursor.getInt(8); //置顶

            list.add(session);
        }
        cursor.close();
        return list;
    }

    /**
     * 查询会话中最大的置顶值
     * 没有会话时返回0
     *
     * @return
     */
    public static int getMaxPriority(){
        int priority = 0;
        SQLiteDatabase db =  DBHelper.getInstance().getDB("portaluser");
        String groupBy = null;
        String having = null;
        // The session with the highest priority decides the result, so this is the largest
        // priority value in the table.
        String orderBy = "priority desc"; //按priority降序
        String limit = "1";//只取一条会话
        Cursor cursor = db.query(TBNAME_CHAT_SESSION, null, null, null, groupBy, having, orderBy, limit);

        if(cursor.moveToNext()){
            // Column 8 is priority in the session row layout used throughout this class.
            priority = cursor.getInt(8);
        }
        cursor.close();
        return priority;
    }

    /**
     * True when at least one session row matches this pid and ptype pair, the same pair
     * updateSessionInfo uses to find its row.
     */
    public static boolean isSessionExist(String senderID, int pType) {
        SQLiteDatabase db =  DBHelper.getInstance().getDB("portaluser");
        boolean isExisted = false;
        String where = "pid=? and ptype=?";
        // The int type is bound as its decimal text, e.g. 3 becomes "3".
        String[] params = {senderID, pType + ""};
        Cursor cursor = db.query(TBNAME_CHAT_SESSION,
                null, where, params,
                null, null, null);
        if(cursor.moveToNext()) isExisted = true;
        cursor.close();

        return isExisted;
    }

    /**
     * Looks a session up by peer ID and type rather than by session ID; returns null when nothing
     * matches, and maps only the first row the cursor yields when several match.
     */
    public static ChatSession getChatSession(String senderID,int pType){
        SQLiteDatabase db =  DBHelper.getInstance().getDB("portaluser");
        ChatSession session = null;
        String where = "pid=? and ptype=?";
        String[] params = {senderID, pType + ""};
        Cursor cursor = db.query(TBNAME_CHAT_SESSION,
                null, where, params, null, null, null);
        if(cursor.moveToNext()){
            session = new ChatSession();
            session.sessionID = cursor.getString(0);
            session.pid = cursor.getString(1);
            session.ptype = cursor.getInt(2);
            session.last_time = cursor.getString(3);
            session.last_content_type = cursor.getInt(4);
            session.last_content = cursor.getString(5);
            session.last_status = cursor.getInt(6);
            session.unread = cursor.getInt(7);
            session.priority = cursor.getInt(8);
        }
        cursor.close();
        return session;
    }

    /**
     * Same row mapping as the pid/ptype lookup but keyed on session_id; null when the ID is
     * unknown.
     */
    public static ChatSession getChatSession(String sessionID) {
        SQLiteDatabase db =  DBHelper.getInstance().getDB("portaluser");
        ChatSession session = null;
        String where = "session_id=?";
        String[] params = {sessionID};
        Cursor cursor = db.query(TBNAME_CHAT_SESSION,
                null, where, params, null, null, null);
        if(cursor.moveToNext()) {
            session = new ChatSession();
            session.sessionID = cursor.getString(0);
            session.pid = cursor.getString(1);
            session.ptype = cursor.getInt(2);
            session.last_time = cursor.getString(3);
            session.last_content_type = cursor.getInt(4);
            session.last_content = cursor.getString(5);
            session.last_status = cursor.getInt(6);
            session.unread = cursor.getInt(7);
            session.priority = cursor.getInt(8);
        }
        cursor.close();
        return session;
    }

    /**
     * Inserts a new summary row. priority is not written here, so the pin state is the column's
     * table default until updateSessionPriority or cancelSessionPriority sets it. The row ID or -1
     * returned by SQLiteDatabase.insert is not passed on to the caller.
     */
    public static void addChatSession(ChatSession session) {
        SQLiteDatabase db =  DBHelper.getInstance().getDB("portaluser");
        ContentValues values = new ContentValues();
        values.put("session_id", session.sessionID);
        values.put("pid", session.pid);
        values.put("ptype", session.ptype);
        values.put("last_time", session.last_time);
        values.put("last_content_type", session.last_content_type);
        values.put("last_content", session.last_content);
        values.put("last_status", session.last_status);
        values.put("unread", session.unread);

        db.insert(TBNAME_CHAT_SESSION, null, values);
    }

    /**
     * Removes only the summary row; the session's message and hybrid tables and its queued
     * downloads stay in place unless deleteChatSessionMessageTable,
     * deleteChatSessionMessageHybridTable, deleteAllNeedDownloadMsgImage and
     * deleteAllNeedDownloadTextPic are also called.
     */
    public static void deleteChatSession(String sessionID) {
        SQLiteDatabase db =  DBHelper.getInstance().getDB("portaluser");
        String whereClause = "session_id=?";
        String[] whereArgs = {sessionID};
        db.delete(TBNAME_CHAT_SESSION, whereClause, whereArgs);
    }

    /**
     * Reads unread by column name rather than position; returns 0 for an unknown session, which
     * looks the same as a session with nothing unread.
     */
    public static int getSessionUnreadCount(String sessionID) {
        int result = 0;
        SQLiteDatabase db =  DBHelper.getInstance().getDB("portaluser");
        String where = "session_id=?";
        String[] params = {sessionID};
        Cursor cursor = db.query(TBNAME_CHAT_SESSION,
                null, where, params, null, null, null);
        if(cursor.moveToNext()) {
            result = cursor.getInt(cursor.getColumnIndex("unread"));
        }
        cursor.close();
        return result;
    }

    /**
     * Sets unread to an absolute value rather than adding to it; an unknown session ID updates no
     * row and nothing reports it.
     */
    public static void updateSessionUnreadCount(String sessionID, int count) {
        SQLiteDatabase db =  DBHelper.getInstance().getDB("portaluser");
        ContentValues values = new ContentValues();
        values.put("unread", count);

        String whereClause = "session_id=?";
        String[] whereArgs = {sessionID};
        db.update(TBNAME_CHAT_SESSION, values, whereClause, whereArgs);
    }

    public static void updateSessionLastMessageStatus(String sessionID, int messageStatus) {
        SQLiteDatabase db =  DBHelper.getInstance().getDB("portaluser");
        ContentValues values = new ContentValues();
        values.put("last_status", messageStatus);

        String whereClause = "session_id=?";
        // Appending "" leaves a non-null ID unchanged and turns a null ID into the text "null".
        String[] whereArgs = {sessionID+""};
        db.update(TBNAME_CHAT_SESSION, values, whereClause, whereArgs);
    }

    /**
     * Writes the preview text and its content type in one update, so both always describe the same
     * message.
     */
    public static void updateSessionLastMessageContent(String sessionID, String content, int contentType) {
        SQLiteDatabase db =  DBHelper.getInstance().getDB("portaluser");
        ContentValues values = new ContentValues();
        values.put("last_content", content);
        values.put("last_content_type", contentType);

        String whereClause = "session_id=?";
        String[] whereArgs = {sessionID+""};
        db.update(TBNAME_CHAT_SESSION, values, whereClause, whereArgs);
    }

    /**
     * Finds the summary row by pid and ptype instead of session_id and writes preview, type,
     * unread count and status in one statement; last_time is left alone and is set through
     * updateSessionLastTime.
     */
    public static void updateSessionInfo(String pid,int pType,int last_content_type,String last_content,int unreadc,int last_status){
        SQLiteDatabase db =  DBHelper.getInstance().getDB("portaluser");
        ContentValues values = new ContentValues();
        values.put("last_content_type", last_content_type);
        values.put("last_content", last_content);
        values.put("unread", unreadc);
        values.put("last_status", last_status);

        String whereClause = "pid=? and ptype=?";
        String[] whereArgs = {pid,pType+""};
        db.update(TBNAME_CHAT_SESSION, values, whereClause, whereArgs);
    }

	/**
	 * last_time is stored exactly as given; getChatSessions and getGroupChatSessions sort on it,
	 * so this call can move the session within those lists.
	 */
	public static void updateSessionLastTime(String sessionID,String last_time){
		SQLiteDatabase db =  DBHelper.getInstance().getDB("portaluser");
        ContentValues values = new ContentValues();
        values.put("last_time", last_time);

        String whereClause = "session_id=?";
        String[] whereArgs = {sessionID};
        db.update(TBNAME_CHAT_SESSION, values, whereClause, whereArgs);
	}
	
    /**
     * Writes the same unread column as updateSessionUnreadCount, again as an absolute count.
     */
    public static void updateSessionMsgCount(String sessionID, int unreadCount) {
        SQLiteDatabase db =  DBHelper.getInstance().getDB("portaluser");
        ContentValues values = new ContentValues();
        values.put("unread", unreadCount);
        String whereClause = "session_id=?";
        String[] whereArgs = {sessionID};
        db.update(TBNAME_CHAT_SESSION, values, whereClause, whereArgs);
    }

    /**
     * 更新会话置顶状态
     * 将会话置顶值priority更新为最大值+1
     * @param sessionID
     */
    public static void updateSessionPriority(String sessionID){
        // Example: if the largest priority in the table is 3, this session gets 4 and sorts in
        // getChatSessions above every session with priority below 4. With no sessions the value is
        // 1.
        int priority = getMaxPriority()+1;
        // The maximum is read before this update, so the session being pinned may itself hold it:
        // pinning a session that already has the top value 4 raises it to 5.
        SQLiteDatabase db =  DBHelper.getInstance().getDB("portaluser");
        ContentValues values = new ContentValues();
        values.put("priority", priority);

        String whereClause = "session_id=?";
        String[] whereArgs = {sessionID};
        db.update(TBNAME_CHAT_SESSION, values, whereClause, whereArgs);
    }

    /**
     * 取消会话置顶状态
     * 设置置顶值为0，相当于是取消置顶
     * @param sessionID
     */
    public static void cancelSessionPriority(String sessionID){
        // At 0 the session sorts with the unpinned ones, which getChatSessions then orders by
        // last_time alone.
        SQLiteDatabase db =  DBHelper.getInstance().getDB("portaluser");
        ContentValues values = new ContentValues();
        values.put("priority", 0);

        String whereClause = "session_id=?";
        String[] whereArgs = {sessionID};
        db.update(TBNAME_CHAT_SESSION, values, whereClause, whereArgs);
    }

    /**
     * Inserts a message into the session's own table and returns its new msg_id, which for the
     * AUTOINCREMENT key is the row ID that insert returns, or -1 if the insert fails. With
     * checkVersion set, a message whose ver is already in the table is not stored and -999 comes
     * back instead. The method is synchronized, so two concurrent callers of it cannot both pass
     * the lookup and then store the same ver.
     */
    public synchronized static long addChatSessionMessage(String sessionID, ChatSessionMessage message, boolean checkVersion) {
        SQLiteDatabase db =  DBHelper.getInstance().getDB("portaluser");
        if(checkVersion) {//先判断存不存在
            String where = "ver=?";
            String[] params = {message.ver};
            Cursor cursor = db.query(TBNAME_CHAT_SESSION_MESSAGE + sessionID,
                    null, where, params, null, null, null);
            if (cursor.moveToNext()) {
                cursor.close();
                return -999;
            }
            cursor.close();
        }
        // content is NOT NULL in the message table, so a message with null content is not stored
        // and insert returns -1; updateChatSessionMessage substitutes "" in that case instead.
        ContentValues values = new ContentValues();
        values.put("msg_type", message.msg_type);
        values.put("sender", message.senderID);
        values.put("status", message.status);
        values.put("content_type", message.content_type);
        values.put("content", message.content);
        values.put("temp1", message.temp1);
        values.put("local_time", message.local_time);
        values.put("server_time", message.server_time);
        values.put("ver", message.ver);
        values.put("divider_time", message.dividerTime);
        values.put("read_status", message.readStatus);
        // The per-session table must already exist, since insert does not create it.
        return db.insert(TBNAME_CHAT_SESSION_MESSAGE + sessionID, null, values);

    }

    /**
     * Rewrites every message whose status is 1 to status 2, one update per row keyed by msg_id,
     * which is column 0 of the message table.
     */
    public static void fixChatSessionMessageStatus(String sessionID) {
        SQLiteDatabase db =  DBHelper.getInstance().getDB("portaluser");
        String where = "status=?";
        String[] params = {"1"};
        Cursor cursor = db.query(TBNAME_CHAT_SESSION_MESSAGE + sessionID,
                null, where, params, null, null, null);
        while(cursor.moveToNext()) {
            int msgID = cursor.getInt(0);
            ContentValues values = new ContentValues();
            values.put("status", 2);
            db.update(TBNAME_CHAT_SESSION_MESSAGE + sessionID, values,
                    "msg_id=?", new String[]{msgID+""});
        }
        cursor.close();
    }

    /**
     * Pages backwards through a session: returns at most limitCount messages whose msg_id is below
     * startMsgID, oldest first, and 0 or less as startMsgID means start from the newest. Example:
     * with ids 1 to 50, getChatMsg(s, 0, 20) reads 50 down to 31 and returns 31..50; passing 31
     * next returns 11..30, and passing 11 returns 1..10.
     */
    public static List<ChatSessionMessage> getChatMsg(String sessionID, int startMsgID, int limitCount) {
        List<ChatSessionMessage> list = new ArrayList<ChatSessionMessage>();
        // A limit of 0 returns at once; a negative limit goes to SQLite, where a negative LIMIT
        // means no upper bound.
        if(limitCount == 0) return list;

        int theStartMsgID = startMsgID;
        // With Integer.MAX_VALUE as the bound, msg_id<? matches every row.
        if(theStartMsgID <= 0) theStartMsgID = Integer.MAX_VALUE;

        SQLiteDatabase db =  DBHelper.getInstance().getDB("portaluser");
        String where = "msg_id<?";
        String[] params = {theStartMsgID + ""};
        String orderBy = "msg_id desc";
        // Descending order with LIMIT picks the newest rows below the bound; the loop after the
        // cursor is closed restores ascending order.
        String limit = limitCount + "";
        Cursor cursor = db.query(TBNAME_CHAT_SESSION_MESSAGE + sessionID,
                null, where, params,
                null, null, orderBy, limit);
        while(cursor.moveToNext()) {
            ChatSessionMessage message = new ChatSessionMessage();
            // Positions follow the column order declared in addChatSessionMessageTable: 0 msg_id
            // through 11 read_status.
            message.msgID = cursor.getInt(0);
            message.msg_type = cursor.getInt(1);
            message.senderID = cursor.getString(2);
            message.status = cursor.getInt(3);
            message.content_type = cursor.getInt(4);
            message.content = cursor.getString(5);
            message.temp1 = cursor.getString(6);
            message.local_time = cursor.getLong(7);
            message.server_time = cursor.getLong(8);
            message.ver = cursor.getString(9);
            message.dividerTime = cursor.getLong(10);
            message.readStatus = cursor.getInt(11);
            list.add(message);


        }
        cursor.close();
        // 查询结果按msg_id降序,反转为升序返回
        List<ChatSessionMessage> returnList = new ArrayList<ChatSessionMessage>();
        for(int i = list.size()-1; i >= 0; i--) {
            ChatSessionMessage message = list.get(i);
            returnList.add(message);
        }
        list = returnList;
        return list;
    }

    /**
     * Returns the single message with this msg_id, or null when there is none.
     */
    public static ChatSessionMessage getChatMsgByMsgID(String sessionId,int msgID){
        ChatSessionMessage message = null;
        SQLiteDatabase db =  DBHelper.getInstance().getDB("portaluser");
        String where = "msg_id=?";
        String[] params = {msgID + ""};
        Cursor cursor = db.query(TBNAME_CHAT_SESSION_MESSAGE + sessionId,
                null, where, params,
                null, null, null);

        if(cursor.moveToNext()) {
            message = new ChatSessionMessage();
            message.msgID = cursor.getInt(0);
            message.msg_type = cursor.getInt(1);
            message.senderID = cursor.getString(2);
            message.status = cursor.getInt(3);
            message.content_type = cursor.getInt(4);
            message.content = cursor.getString(5);
            message.temp1 = cursor.getString(6);
            message.local_time = cursor.getLong(7);
            message.server_time = cursor.getLong(8);
            message.ver = cursor.getString(9);
            message.dividerTime = cursor.getLong(10);
            message.readStatus = cursor.getInt(11);
        }
        cursor.close();
        return message;
    }

    /**
     * True when any message in the session table has this ver, the same test addChatSessionMessage
     * makes when checkVersion is set.
     */
    public static boolean isMsgExist(String sessionID,String msgVer) {
        boolean isExisted = false;
        SQLiteDatabase db =  DBHelper.getInstance().getDB("portaluser");
        String where = "ver=?";
        // Appending "" turns a null ver into the text "null" instead of a null bind argument.
        String[] params = {msgVer + ""};
        Cursor cursor = db.query(TBNAME_CHAT_SESSION_MESSAGE + sessionID,
                null, where, params,
                null, null, null);
        if (cursor.getCount() >= 1)
            isExisted = true;
        cursor.close();
        return isExisted;
    }

    /**
     * Returns the highest msg_id in the session, or -9999 when the table has no rows; the whole
     * table is queried and only its first row is read.
     */
    public static int getLastestChatSessionMessageID(String sessionID) {
        int result = -9999;

        SQLiteDatabase db =  DBHelper.getInstance().getDB("portaluser");
        String orderBy = "msg_id desc";
        Cursor cursor = db.query(TBNAME_CHAT_SESSION_MESSAGE + sessionID,
                null, null, null,
                null, null, orderBy);
        if(cursor.moveToNext()) {
            result = cursor.getInt(0);
        }
        cursor.close();
        return result;
    }

    /**
     * Returns a message with read_status 2 and msg_id above curMsgId, or null when there is none;
     * only the first row the cursor yields is mapped.
     */
    public static ChatSessionMessage getNextUnreadVoiceMsg(String sessionID,int curMsgId){
        ChatSessionMessage message = null;
        SQLiteDatabase db =  DBHelper.getInstance().getDB("portaluser");
        String where = "read_status=? and msg_id>?";
        String[] params = {"2",curMsgId+""};
        Cursor cursor = db.query(TBNAME_CHAT_SESSION_MESSAGE + sessionID,
                null, where, params, null, null, null);
        if(cursor.moveToNext()) {
            message = new ChatSessionMessage();
            message.msgID = cursor.getInt(0);
            message.msg_type = cursor.getInt(1);
            message.senderID = cursor.getString(2);
            message.status = cursor.getInt(3);
            message.content_type = cursor.getInt(4);
            message.content = cursor.getString(5);
            message.temp1 = cursor.getString(6);
            message.local_time = cursor.getLong(7);
            message.server_time = cursor.getLong(8);
            message.ver = cursor.getString(9);
            message.dividerTime = cursor.getLong(10);
            message.readStatus = cursor.getInt(11);
        }
        cursor.close();
        return message;

    }

    /**
     * Returns server_time, column 8, of the row with the highest msg_id, which is the latest
     * stored message and not necessarily the largest server time; -9999 when the table is empty.
     */
    public static long getLastestChatSessionMessageServerTime(String sessionID) {
        long result = -9999;
        SQLiteDatabase db =  DBHelper.getInstance().getDB("portaluser");
        String orderBy = "msg_id desc";
        Cursor cursor = db.query(TBNAME_CHAT_SESSION_MESSAGE + sessionID,
                null, null, null,
                null, null, orderBy);
        if(cursor.moveToNext()) {
            result = cursor.getLong(8);
        }
        cursor.close();
        return result;
    }

    /**
     * Returns the message with this msg_id using the same column mapping as getChatMsgByMsgID, or
     * null when it is absent.
     */
    public static ChatSessionMessage getChatSessionMessageByID(String sessionID,int msgID) {
        ChatSessionMessage message = null;
        SQLiteDatabase db =  DBHelper.getInstance().getDB("portaluser");
        String where = "msg_id=?";
        String[] params = {msgID + ""};
        Cursor cursor = db.query(TBNAME_CHAT_SESSION_MESSAGE + sessionID,
                null, where, params,
                null, null, null);

        if(cursor.moveToNext()) {
            message = new ChatSessionMessage();
            message.msgID = cursor.getInt(0);
            message.msg_type = cursor.getInt(1);
            message.senderID = cursor.getString(2);
            message.status = cursor.getInt(3);
            message.content_type = cursor.getInt(4);
            message.content = cursor.getString(5);
            message.temp1 = cursor.getString(6);
            message.local_time = cursor.getLong(7);
            message.server_time = cursor.getLong(8);
            message.ver = cursor.getString(9);
            message.dividerTime = cursor.getLong(10);
            message.readStatus = cursor.getInt(11);
        }
        cursor.close();
        return message;
    }

    /**
     * Overwrites every column except msg_id in the row found by the msgID argument; the message
     * object's own msgID field plays no part in the match.
     */
    public static void updateChatSessionMessage(String sessionID, int msgID, ChatSessionMessage message) {
        SQLiteDatabase db =  DBHelper.getInstance().getDB("portaluser");
        ContentValues values = new ContentValues();
        values.put("msg_type", message.msg_type);
        values.put("sender", message.senderID);
        values.put("status", message.status);
        values.put("content_type", message.content_type);
        // content is NOT NULL in the message table, so a null content is stored as an empty string
        // and the update still succeeds.
        values.put("content", message.content==null?"":message.content);
        values.put("temp1", message.temp1);
        values.put("local_time", message.local_time);
        values.put("server_time", message.server_time);
        values.put("ver", message.ver);
        values.put("divider_time", message.dividerTime);
        values.put("read_status", message.readStatus);

        String whereClause = "msg_id=?";
        String[] whereArgs = {msgID + ""};
        db.update(TBNAME_CHAT_SESSION_MESSAGE + sessionID, values, whereClause, whereArgs);
    }

    /**
     * Changes only temp1 and leaves the rest of the row as stored.
     */
    public static void updateChatSessionMessageTemp1(String sessionID, int msgID, String temp1) {
        SQLiteDatabase db =  DBHelper.getInstance().getDB("portaluser");
        ContentValues values = new ContentValues();
        values.put("temp1", temp1);
        db.update(TBNAME_CHAT_SESSION_MESSAGE + sessionID, values, "msg_id=?", new String[]{msgID+""});
    }

    public static void updateChatSessionMessageContent(String sessionID, int msgID, String content) {
        SQLiteDatabase db =  DBHelper.getInstance().getDB("portaluser");
        ContentValues values = new ContentValues();
        values.put("content", content);

        String whereClause = "msg_id=?";
        String[] whereArgs = {msgID + ""};
        // Exceptions from the update are caught and logged under TAG, so they never reach the
        // caller.
        try {
            db.update(TBNAME_CHAT_SESSION_MESSAGE + sessionID, values, whereClause, whereArgs);
        }catch(Exception e) {
            e.printStackTrace();
            Log.error(TAG, e.getMessage());
        }
    }

    /**
     * Sets status by msg_id; fixChatSessionMessageStatus later rewrites any status still at 1 to
     * 2.
     */
    public static void updateChatSessionMessageStatus(String sessionID, int msgID, int status) {
        SQLiteDatabase db =  DBHelper.getInstance().getDB("portaluser");
        ContentValues values = new ContentValues(); 
        values.put("status", status);

        String whereClause = "msg_id=?";
        String[] whereArgs = {msgID + ""};
        db.update(TBNAME_CHAT_SESSION_MESSAGE + sessionID, values, whereClause, whereArgs);
    }

    /**
     * For the newest message this is the value getLastestChatSessionMessageServerTime returns.
     */
    public static void updateChatSessionMessageServerTime(String sessionID, int msgID, long serverTime) {
        SQLiteDatabase db =  DBHelper.getInstance().getDB("portaluser");
        ContentValues values = new ContentValues();
        values.put("server_time", serverTime);

        String whereClause = "msg_id=?";
        String[] whereArgs = {msgID + ""};
        db.update(TBNAME_CHAT_SESSION_MESSAGE + sessionID, values, whereClause, whereArgs);
    }

    public static void updateChatSessionMessageDividerTime(String sessionID, int msgID, long dividerTime) {
        SQLiteDatabase db =  DBHelper.getInstance().getDB("portaluser");
        ContentValues values = new ContentValues();
        values.put("divider_time", dividerTime);

        String whereClause = "msg_id=?";
        String[] whereArgs = {msgID + ""};
        db.update(TBNAME_CHAT_SESSION_MESSAGE + sessionID, values, whereClause, whereArgs);
    }

    /**
     * getNextUnreadVoiceMsg searches for read_status 2, so a message set to any other value drops
     * out of that search.
     */
    public static void updateChatSessionReadStatus(String sessionID, int msgID, int readstatus) {
        SQLiteDatabase db =  DBHelper.getInstance().getDB("portaluser");
        ContentValues values = new ContentValues();
        values.put("read_status", readstatus);

        String whereClause = "msg_id=?";
        String[] whereArgs = {msgID + ""};
        db.update(TBNAME_CHAT_SESSION_MESSAGE + sessionID, values, whereClause, whereArgs);
    }

    /**
     * Creates one session's message table; IF NOT EXISTS lets repeated calls pass without error,
     * and the call must come before any other message method on this session. msg_id is
     * AUTOINCREMENT, so ids only grow and are not reused after deletion, which the paging in
     * getChatMsg and the newest-message lookups depend on.
     */
    public static void addChatSessionMessageTable(String sessionID) {
        SQLiteDatabase db =  DBHelper.getInstance().getDB("portaluser");
        String sql = "create table IF NOT EXISTS " + TBNAME_CHAT_SESSION_MESSAGE + sessionID +
                "( msg_id integer primary key AUTOINCREMENT not null " +
                ",msg_type integer not null" +
                ",sender varchar(14)" +
                ",status integer" +
                ",content_type integer" +
                ",content varchar(500) not null" +
                ",temp1 varchar(500) " +
                ",local_time long " +
                ",server_time long" +
                ",ver varchar(30)" +
                ",divider_time long" +
                ",read_status integer not null " +
                " );";

        db.execSQL(sql);
    }

    /**
     * Drops the session's message table with all its rows; the hybrid table is dropped by its own
     * method.
     */
    public static void deleteChatSessionMessageTable(String sessionID) {
        SQLiteDatabase db =  DBHelper.getInstance().getDB("portaluser");
        String sql = " DROP TABLE IF EXISTS " + TBNAME_CHAT_SESSION_MESSAGE + sessionID;
        db.execSQL(sql);
    }

    /**
     * True when a picture is already queued for this session and message.
     */
    public static boolean isNeedDownloadMsgImageExist(String sessionID, String msgID) {
        SQLiteDatabase db =  DBHelper.getInstance().getDB("portaluser");
        boolean isExisted = false;
        String where = "session_id=? and msg_id=?";
        String[] params = {sessionID, msgID};
        Cursor cursor = db.query(TBNAME_NEED_MESSAGE_PIC, null, where, params, null, null, null);
        if(cursor.moveToNext()) isExisted = true;
        cursor.close();

        return isExisted;
    }

    /**
     * Queues the picture only when no entry with the same session and msg_id exists, so repeated
     * calls leave a single entry.
     */
    public static void addNeedDownloadMsgImage(NeedDownloadMsgImage msgImage) {
        if(!isNeedDownloadMsgImageExist(msgImage.session_id, msgImage.msgID + ""))  {
            SQLiteDatabase db =  DBHelper.getInstance().getDB("portaluser");
            ContentValues values = new ContentValues();
            values.put("session_id", msgImage.session_id);
            values.put("download_url", msgImage.download_url);
            values.put("save_path", msgImage.savePath);
            values.put("update_time", msgImage.update_time);
            values.put("msg_id", msgImage.msgID);
            db.insert(TBNAME_NEED_MESSAGE_PIC, null, values);
        }
    }

    /**
     * Returns one queued picture, or null when the queue is empty; with no ORDER BY it is the
     * first row the cursor yields. Columns are read as 0 session_id, 1 msg_id, 2 download_url, 3
     * save_path, 4 update_time.
     */
    public static NeedDownloadMsgImage getLastNeedDownloadMsgImage() {
        NeedDownloadMsgImage msgImage = null;
        SQLiteDatabase db =  DBHelper.getInstance().getDB("portaluser");
        Cursor cursor = db.query(TBNAME_NEED_MESSAGE_PIC, null, null, null, null, null, null);
        if(cursor.moveToNext()) {
            msgImage = new NeedDownloadMsgImage();
            msgImage.session_id = cursor.getString(0);
            msgImage.msgID = cursor.getInt(1);
            msgImage.download_url = cursor.getString(2);
            msgImage.savePath = cursor.getString(3);
            msgImage.update_time = cursor.getString(4);
        }
        cursor.close();
        return msgImage;
    }

    /**
     * Removes the single queue entry matching both this session and this message.
     */
    public static void deleteNeedDownloadMsgImage(String sessionID, int msgID) {
        SQLiteDatabase db =  DBHelper.getInstance().getDB("portaluser");
        db.delete(TBNAME_NEED_MESSAGE_PIC, "session_id=? and msg_id=?", new String[]{sessionID, msgID+""});
    }

    /**
     * Clears every queued message picture of one session.
     */
    public static void deleteAllNeedDownloadMsgImage(String sessionID) {
        SQLiteDatabase db =  DBHelper.getInstance().getDB("portaluser");
        db.delete(TBNAME_NEED_MESSAGE_PIC, "session_id=?", new String[]{sessionID});
    }

    /**
     * Creates one session's hybrid-item table; nothing makes msg_id unique, so several items share
     * one message and carry their own hybrid_id and order_num. pic_status and time are NOT NULL.
     */
    public static void addChatSessionMessageHybridTable(String sessionID) {
        SQLiteDatabase db =  DBHelper.getInstance().getDB("portaluser");
        String sql = "create table IF NOT EXISTS " + TBNAME_CHAT_SESSION_MESSAGE_HYBRID + sessionID +
                "( hybrid_id varchar(40) not null " +
                ",msg_id integer not null" +
                ",title varchar(50)" +
                ",content varchar(500)" +
                ",pic_url varchar(500)" +
                ",pic_path varchar(200)" +
                ",cmd_url varchar(200)" +
                ",pic_status integer not null " +
                ",order_num integer " +
                ",time varchar(20) not null " +
                " );";
        db.execSQL(sql);
    }

    /**
     * Drops the session's hybrid table; the message table is dropped by
     * deleteChatSessionMessageTable.
     */
    public static void deleteChatSessionMessageHybridTable(String sessionID) {
        SQLiteDatabase db =  DBHelper.getInstance().getDB("portaluser");
        String sql = " DROP TABLE IF EXISTS " + TBNAME_CHAT_SESSION_MESSAGE_HYBRID + sessionID;
        db.execSQL(sql);
    }

    /**
     * Adds one item of a hybrid message, tied to its message by msg_id and sorted by order_num
     * when read back. Null title, content and time are stored as empty strings, and for time this
     * keeps the NOT NULL constraint from failing the insert.
     */
    public static void addHybridChatSessionMessage(String sessionID, HybridChatSessionMessage hmsg) {
        SQLiteDatabase db =  DBHelper.getInstance().getDB("portaluser");
        ContentValues values = new ContentValues();
        values.put("hybrid_id", hmsg.hybridID);
        values.put("msg_id", hmsg.msgID);
        values.put("title", hmsg.title==null?"":hmsg.title);
        values.put("content", hmsg.content==null?"":hmsg.content);
        values.put("pic_url", hmsg.pic_url);
        values.put("pic_path", hmsg.pic_path);
        values.put("cmd_url", hmsg.cmd_url);
        values.put("pic_status", hmsg.pic_status);
        values.put("order_num", hmsg.order_num);
        values.put("time", hmsg.time==null?"":hmsg.time);

        db.insert(TBNAME_CHAT_SESSION_MESSAGE_HYBRID + sessionID, null, values);

    }

    /**
     * Sets pic_status on every row with this hybrid_id in the session's table.
     */
    public static void updateHybridChatSessionMessageStatus(String sessionID, String hybridID, int picStatus) {
        SQLiteDatabase db =  DBHelper.getInstance().getDB("portaluser");
        ContentValues values = new ContentValues();
        values.put("pic_status", picStatus);

        String whereClause = "hybrid_id=?";
        String[] whereArgs = {hybridID + ""};
        db.update(TBNAME_CHAT_SESSION_MESSAGE_HYBRID + sessionID, values, whereClause, whereArgs);
    }

    /**
     * Returns the items of one message sorted by order_num ascending, or an empty list when it has
     * none; columns are read in the order declared in addChatSessionMessageHybridTable.
     */
    public static List<HybridChatSessionMessage> getHybridChatSessionMessages(String sessionID, int msgID) {
        List<HybridChatSessionMessage> list = new ArrayList<HybridChatSessionMessage>();
        SQLiteDatabase db =  DBHelper.getInstance().getDB("portaluser");
        Cursor cursor = db.query(TBNAME_CHAT_SESSION_MESSAGE_HYBRID + sessionID,
                null, "msg_id=?", new String[]{msgID+""}, null, null, "order_num");
        while(cursor.moveToNext()) {
            HybridChatSessionMessage hmsg = new HybridChatSessionMessage();
            hmsg.hybridID = cursor.getString(0);
            hmsg.msgID = cursor.getInt(1);
            hmsg.title = cursor.getString(2);
            hmsg.content = cursor.getString(3);
            hmsg.pic_url = cursor.getString(4);
            hmsg.pic_path = cursor.getString(5);
            hmsg.cmd_url = cursor.getString(6);
            hmsg.pic_status = cursor.getInt(7);
            hmsg.order_num = cursor.getInt(8);
            hmsg.time = cursor.getString(9);

            list.add(hmsg);
        }
        cursor.close();
        return list;
    }

    /**
     * Checks msg_id and hybrid_id only; session_id is not part of the test.
     */
    public static boolean isDownloadTextPicExist(String msgID, String hybridId) {
        SQLiteDatabase db =  DBHelper.getInstance().getDB("portaluser");
        boolean isExisted = false;
        String where = "msg_id=? and hybrid_id=?";
        String[] params = {msgID, hybridId};
        Cursor cursor = db.query(TBNAME_NEED_DOWNLOAD_TEXT_PIC, null, where, params, null, null, null);
        if(cursor.moveToNext()) isExisted = true;
        cursor.close();

        return isExisted;
    }

    /**
     * Queues a hybrid-item picture unless an entry with the same msg_id and hybrid_id exists, so
     * this method queues each such pair at most once.
     */
    public static void addNeedDownloadTextPic(NeedDownloadTextPic textPic) {
        if(!isDownloadTextPicExist(textPic.msgID+"", textPic.hybridID))  {
            SQLiteDatabase db =  DBHelper.getInstance().getDB("portaluser");
            ContentValues values = new ContentValues();
            values.put("session_id", textPic.sessionID);
            values.put("msg_id", textPic.msgID);
            values.put("hybrid_id", textPic.hybridID);
            values.put("download_url", textPic.downloadUrl);
            values.put("save_path", textPic.savePath);
            values.put("type", textPic.type);
            db.insert(TBNAME_NEED_DOWNLOAD_TEXT_PIC, null, values);
        }
    }

    /**
     * Deletes by hybrid_id alone, so matching entries of any session are removed.
     */
    public static void deleteNeedDownloadTextPic(String hybridID) {
        SQLiteDatabase db =  DBHelper.getInstance().getDB("portaluser");
        db.delete(TBNAME_NEED_DOWNLOAD_TEXT_PIC, "hybrid_id=?", new String[]{hybridID});
    }

    /**
     * Clears every queued hybrid-item picture whose session_id matches.
     */
    public static void deleteAllNeedDownloadTextPic(String sessionID) {
        SQLiteDatabase db =  DBHelper.getInstance().getDB("portaluser");
        db.delete(TBNAME_NEED_DOWNLOAD_TEXT_PIC, "session_id=?", new String[]{sessionID});
    }

    /**
     * Returns the first queued hybrid picture the cursor yields, or null when the queue is empty;
     * columns are read as 0 session_id, 1 msg_id, 2 hybrid_id, 3 download_url, 4 save_path, 5
     * type.
     */
    public static NeedDownloadTextPic getLastNeedDownloadTextPic() {
        SQLiteDatabase db =  DBHelper.getInstance().getDB("portaluser");
        NeedDownloadTextPic textPic = null;
        Cursor cursor = db.query(TBNAME_NEED_DOWNLOAD_TEXT_PIC, null, null, null, null, null, null);
        if(cursor.moveToNext()) {
            textPic = new NeedDownloadTextPic();
            textPic.sessionID = cursor.getString(0);
            textPic.msgID = cursor.getInt(1);
            textPic.hybridID = cursor.getString(2);
            textPic.downloadUrl = cursor.getString(3);
            textPic.savePath = cursor.getString(4);
            textPic.type = cursor.getInt(5);
        }
        cursor.close();
        return textPic;
    }
    
    
    
    /**
     * 依据表名在user DB中查询是否存在这个表
     * @param tableName
     * @return
     */
    public static boolean checkTableExistInUserDB(String tableName) {
      boolean result = false;
      SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
      // sqlite_master lists every schema object; counting its 'table' rows with this exact name
      // gives 0 or 1 and always returns one row, e.g. for a name built from
      // TBNAME_CHAT_SESSION_MESSAGE plus a session ID.
      String sql = " select count(*) from sqlite_master where type='table' and name = ?";
      // String.valueOf turns a null name into the text "null" instead of a null bind argument.
      Cursor c = db.rawQuery(sql, new String[]{String.valueOf(tableName)});
      if(c != null && c.moveToFirst()) {
        int count = c.getInt(0);
        if(count > 0) {
          result = true;
          c.close();
          return result;
        }
      }
      c.close();
      return result;
    }
    
    /**
     * Totals unread across all sessions in one aggregate query; an aggregate without GROUP BY
     * always returns exactly one row, so moveToNext succeeds even when chat_session is empty and
     * SUM yields NULL.
     */
    public static int getAllUnreadMsgCount(){
        int result = 0;
        SQLiteDatabase db =  DBHelper.getInstance().getDB("portaluser");
        String sql = "select sum(unread) from "+ChatDAO.TBNAME_CHAT_SESSION;
        Cursor cursor = db.rawQuery(sql,null);
        if(cursor.moveToNext()){
            result = cursor.getInt(0);
        }
        cursor.close();
        return result;
    }
    
    /**
     * check is draft exist in db
     * @param sessionID
     * @return
     */
    public static boolean isDraftExist(String sessionID){
        boolean result = false;
        SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
        String where = "session_id=?";
        String[] params = {sessionID};
        // A row counts even when its text is blank; getDraft is what treats blank text as no
        // draft.
        Cursor cursor = db.query(TBNAME_DRAFT, null, where, params, null, null, null);
        if(cursor.moveToNext()){
            result = true;
        }
        cursor.close();
        return result;
    }
    
    /**
     * getDraft
     * @param sessionID
     * @return
     */
    public static String getDraft(String sessionID){
        String result = null;
        SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
        String where = "session_id=?";
        String[] params = {sessionID};
        Cursor cursor = db.query(TBNAME_DRAFT, null, where, params, null, null, null);
        if(cursor.moveToNext()){
            // Column 1 is read as the draft text; e.g. "  " trims to "" and is returned as null.
            result = cursor.getString(1);
            if(result.trim().equals("")) { //空白草稿视为没有草稿
                result = null;
            }
        }
        cursor.close();
        return result;
    }
    
    
    /**
     * save draft
     * insert if not exist,otherwise update
     * @param sessionID
     * @param msg
     */
    public static void saveDraft(String sessionID,String msg){
        SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
        // An existing row is updated in place, so each session keeps a single draft row when
        // drafts go through this method; saving blank text keeps the row, which getDraft then
        // reports as null.
        if(!isDraftExist(sessionID)){
            ContentValues values = new ContentValues();
            values.put("session_id", sessionID);
            values.put("draft", msg);
            db.insert(TBNAME_DRAFT, null, values);
        }else{
            updateDraft(sessionID,msg);
        }
    }
    
    /**
     * update draft,which means 
     * replace msg with newest one
     * @param sessionID
     * @param msg
     */
    public static void updateDraft(String sessionID,String msg){
        SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
        ContentValues values = new ContentValues();
        values.put("draft", msg);
        String whereClause = "session_id=?";
        String[] whereArgs = {sessionID};
        // Matches no row when the session has no draft yet, which is why saveDraft inserts in that
        // case.
        db.update(TBNAME_DRAFT, values, whereClause, whereArgs);
    }
}
