/*
 * Reads and writes pushed user messages and application messages in the user_msg and app_msg
 * tables of the portaluser database, mapping rows to UserMessage and AppMessage objects. Enum
 * fields (mode, format, read status) are stored as ordinals and rebuilt by indexing values();
 * status_flag is stored as 1 or 0. Lists come back newest first by push_time. The bulk getters
 * return null rather than an empty list when a table is empty. getAppMsgList always returns a list
 * and reports the total count and an end flag through its output array.
 */
package com.lorretec.evterel.portal.message;

import LordaVik.MsgFormat;
import LordaVik.MsgMode;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lorretec.common.db.DBHelper;

import java.util.ArrayList;

/**
 * 消息数据库操作类
 */
public class MessageDAO {

    /**
     * Created on first getInstance. The class keeps no other state, and each method gets its
     * database from DBHelper.
     */
    private static MessageDAO instance;

    private MessageDAO() {

    }

    public static MessageDAO getInstance() {
        if (instance == null) {
            instance = new MessageDAO();
        }
        return instance;
    }

    /**
     * 获取所有用户消息
     *
     * @return 没有消息时返回null
     */
    public ArrayList<UserMessage> getUserMsgs() {
        SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
        Cursor cursor = db.query("user_msg", null, null, null, null, null, "push_time desc");

        UserMessage userMsg;
        ArrayList<UserMessage> list = null;
        // list stays null for an empty table, so callers must test for null rather than for an
        // empty list.
        if (cursor.getCount() > 0) {
            list = new ArrayList<>();
        }
        while (cursor.moveToNext()) {
            userMsg = new UserMessage();
            userMsg.setMsgId(cursor.getString(cursor.getColumnIndex("msg_id")));
            userMsg.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            userMsg.setContent(cursor.getBlob(cursor.getColumnIndex("content")));
            userMsg.setPushTime(cursor.getString(cursor.getColumnIndex("push_time")));
            userMsg.setStatusFlag(cursor.getInt(cursor.getColumnIndex("status_flag"))==1);
            // read_status holds a Read_Status ordinal, e.g. a stored 1 becomes values()[1]. A
            // value outside the enum throws here.
            userMsg.setRead_Status(UserMessage.Read_Status.values()[cursor.getInt(cursor.getColumnIndex("read_status"))]);
            list.add(userMsg);
        }
        cursor.close();
        return list;
    }

    public boolean  hasUnReadUserMsg(){
        SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
        // Walks the rows until the first one whose read_status equals UNREAD's ordinal. An empty
        // table gives false.
        Cursor cursor = db.query("user_msg", null, null, null, null, null, "push_time desc");
        while (cursor.moveToNext()) {
            if(cursor.getInt(cursor.getColumnIndex("read_status"))==UserMessage.Read_Status.UNREAD.ordinal()){
                cursor.close();
                return true;
            }
        }
        cursor.close();
        return false;
    }

    /**
     * 获取所有应用消息
     *
     * @return 没有消息时返回null
     */
    public ArrayList<AppMessage> getAppMsgs() {
        SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
        Cursor cursor = db.query("app_msg", null, null, null, null, null, "push_time desc");

        AppMessage appMsg;
        ArrayList<AppMessage> list = null;
        if (cursor.getCount() > 0) {
            list = new ArrayList<>();
        }
        while (cursor.moveToNext()) {
            appMsg = new AppMessage();
            appMsg.setMsgId(cursor.getString(cursor.getColumnIndex("msg_id")));
            appMsg.setAppId(cursor.getString(cursor.getColumnIndex("app_id")));
            appMsg.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            appMsg.setContent(cursor.getBlob(cursor.getColumnIndex("content")));
            appMsg.setPushTime(cursor.getString(cursor.getColumnIndex("push_time")));
            // The mode and type columns hold MsgMode and MsgFormat ordinals, as written by
            // insertAppMsg.
            appMsg.setMode(MsgMode.values()[cursor.getInt(cursor.getColumnIndex("mode"))]);
            appMsg.setFormat(MsgFormat.values()[cursor.getInt(cursor.getColumnIndex("type"))]);
            appMsg.setStatusFlag(cursor.getInt(cursor.getColumnIndex("status_flag")) == 1);
            list.add(appMsg);
        }
        cursor.close();
        return list;
    }

    /**
     * 按模式获取应用消息列表
     * outputArgs[0] 返回总条数，outputArgs[1] 为1表示已读到末尾
     */
    public ArrayList<AppMessage> getAppMsgList(String appID, int start, int recordCount,int mode, boolean[] fieldsDefine, int[] outputArgs) {
        // start is a zero-based row offset into the filtered result and recordCount the page size.
        // fieldsDefine needs at least 7 flags, indexed like the selected columns. outputArgs needs
        // at least 2 slots.
        Log.e("","getAppMsgList("+start+","+recordCount+")");
        SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
        // AppShowNum messages are always excluded. mode 1 also keeps only AppConfirmPull and
        // AppPull, 2 only AppPopDlg and 4 only AppIM. Zero, negatives or any other value add no
        // further filter.
        String sql = "select msg_id,app_id,title,content,push_time,mode,type from app_msg where app_id=? and mode!="+MsgMode.AppShowNum.ordinal();
        if(mode>0){
            //0表示全部
            //1 确认推送
            //2 弹框提醒
            //4 IM消息
            if(mode==1){
                sql+=" and (mode="+MsgMode.AppConfirmPull.ordinal()+" or mode="+MsgMode.AppPull.ordinal()+")";
            }else if(mode==2){
                sql+=" and mode="+MsgMode.AppPopDlg.ordinal();
            }else if(mode==4){
                sql+=" and mode="+ MsgMode.AppIM.ordinal();
            }
        }
        sql+=" order by push_time desc";
        Log.e("",sql);
        Cursor cursor = db.rawQuery(sql, new String[]{appID});
        AppMessage appMsg;
        // Total of matching rows before paging.
        outputArgs[0] = cursor.getCount();
        ArrayList<AppMessage> list = new ArrayList<>();
        // pos is the index of the current row. Rows before start are stepped over without building
        // objects; e.g. start 10 with recordCount 5 builds rows 10 to 14.
        int pos = -1;
        // moveToNext runs before recordCount is tested, so once the page is full the cursor still
        // steps one row further. That step is what lets isAfterLast below report whether rows
        // remain. A negative recordCount never reaches zero, so every row from start on is
        // returned.
        while (cursor.moveToNext() && recordCount != 0) {
            pos++;
            if (pos >= start) {
                appMsg = new AppMessage();
                if (fieldsDefine[0]) {
                    appMsg.setMsgId(cursor.getString(0));
                }
                // app_id is copied whatever fieldsDefine[1] holds.
                appMsg.setAppId(cursor.getString(1));

                if (fieldsDefine[2]) {
                    appMsg.setTitle(cursor.getString(2));
                }
                if (fieldsDefine[3]) {
                    appMsg.setContent(cursor.getBlob(3));
                }
                if (fieldsDefine[4]) {
                    appMsg.setPushTime(cursor.getString(4));
                }
                if (fieldsDefine[5]) {
                    appMsg.setMode(MsgMode.values()[cursor.getInt(5)]);
                }
                if (fieldsDefine[6]) {
                    appMsg.setFormat(MsgFormat.values()[cursor.getInt(6)]);
                }

                list.add(appMsg);
                recordCount--;
            }
        }

        // Example: 15 matching rows, start 10, recordCount 5 leaves the cursor past the last row,
        // giving 1. With 20 rows it stops on row 15, giving 0. An empty result also gives 1.
        if (cursor.isAfterLast()) {
            outputArgs[1] = 1;
        } else {
            outputArgs[1] = 0;
        }
        cursor.close();
        return list;
    }

    public boolean hasAppMsg(){
        SQLiteDatabase db=DBHelper.getInstance().getDB("portaluser");
        Cursor cursor=db.query("app_msg",null,null,null,null,null,"push_time desc");

        // Only the existence of a first row matters here; the sort order has no effect on the
        // answer.
        if(cursor.moveToNext()){
            cursor.close();
            return true;
        }else {
            cursor.close();
            return false;
        }
    }

    public AppMessage getAppMessageByMsgId(String msgId) {
        Log.d("==========","msgId:"+msgId);
        SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
        // If several rows share the msg_id, only the first returned is mapped. The method returns
        // null when none match.
        Cursor cursor = db.query("app_msg", null, "msg_id=?", new String[]{msgId}, null, null, null);
        AppMessage appMsg = null;
        if (cursor.moveToNext()) {
            appMsg = new AppMessage();
            appMsg.setMsgId(cursor.getString(cursor.getColumnIndex("msg_id")));
            appMsg.setAppId(cursor.getString(cursor.getColumnIndex("app_id")));
            appMsg.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            appMsg.setContent(cursor.getBlob(cursor.getColumnIndex("content")));
            appMsg.setPushTime(cursor.getString(cursor.getColumnIndex("push_time")));
            appMsg.setMode(MsgMode.values()[cursor.getInt(cursor.getColumnIndex("mode"))]);
            appMsg.setFormat(MsgFormat.values()[cursor.getInt(cursor.getColumnIndex("type"))]);
            appMsg.setStatusFlag(cursor.getInt(cursor.getColumnIndex("status_flag"))==1);
        }
        cursor.close();
        return appMsg;
    }

    /**
     * 删除用户消息
     */
    public boolean deleteUserMsg(String msgId) {
        SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
        int affectCount = db.delete("user_msg", "msg_id=?", new String[]{msgId});
        // true only when exactly one row was removed. No match and duplicate msg_ids both give
        // false.
        return affectCount == 1;
    }

    /**
     * 删除应用消息
     */
    public boolean deleteAppMsg(String msgId) {
        SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
        int affectCount = db.delete("app_msg", "msg_id=?", new String[]{msgId});
        return affectCount == 1;
    }

    /**
     * 删除指定应用的所有消息
     */
    public void deleteAppMsgByAppId(String appId) {
        SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
         // The number of deleted rows is not reported; an unknown appId deletes nothing.
         db.delete("app_msg", "app_id=?", new String[]{appId});
    }

    /**
     * 插入用户消息
     */
    public boolean insertUserMsg(UserMessage msg) {
        SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
        ContentValues cv = new ContentValues();
        cv.put("msg_id", msg.getMsgId());
        cv.put("title", msg.getTitle());
        cv.put("content", msg.getContent());
        cv.put("push_time", msg.getPushTime());
        cv.put("status_flag",msg.isStatusFlag()?1:0);
        // getRead_Status must not be null, since its ordinal is taken directly.
        cv.put("read_status", msg.getRead_Status().ordinal());

        long lastID = db.insert("user_msg", null, cv);
        // SQLiteDatabase.insert reports a failed insert, such as a constraint violation, as -1
        // rather than throwing.
        return lastID != -1;
    }

    /**
     * 插入应用消息
     */
    public boolean insertAppMsg(AppMessage msg) {
        SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");

        ContentValues cv = new ContentValues();
        cv.put("app_id", msg.getAppId());
        cv.put("msg_id", msg.getMsgId());
        cv.put("title", msg.getTitle());
        cv.put("content", msg.getContent());
        cv.put("push_time", msg.getPushTime());
        // Format and mode must both be set, because their ordinals are taken directly.
        cv.put("type", msg.getFormat().ordinal());
        cv.put("mode", msg.getMode().ordinal());
        cv.put("status_flag",msg.isStatusFlag()?1:0);
        long lastID = db.insert("app_msg", null, cv);
        return lastID != -1;
    }

    /**
     * 获取应用消息条数
     */
    public int getAppMsgCount(String appID){
        SQLiteDatabase db=DBHelper.getInstance().getDB("portaluser");
        // Counts every row for the app, including AppShowNum rows that getAppMsgList leaves out.
        Cursor cursor=db.query("app_msg",null,"app_id=?",new String[]{appID},null,null,null);
        int count=cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * 设置消息已读
     */
    public void updateReadState(String msgId) {
        SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");

        String sql = "update user_msg set read_status=? where msg_id=?";
        // The literal 1 is read back by getUserMsgs as Read_Status.values()[1], and
        // hasUnReadUserMsg compares it against UNREAD's ordinal.
        Object[] params = {1, msgId};
        db.execSQL(sql, params);
    }

}
