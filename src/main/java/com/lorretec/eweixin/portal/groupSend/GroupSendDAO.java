/*
 * Stores mass-send records in the portaluser database: one group_send_msg row per record, plus one
 * group_send_msg_person row per recipient, linked by record_id. Saves and deletes write to both
 * tables one after the other. Reads return the 30 newest records in oldest-first order, and return
 * recipients in the order they were saved. GroupSendModule and GroupSendRecord call these static
 * methods.
 */
package com.lorretec.eweixin.portal.groupSend;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorretec.common.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 群发助手dao
 */
class GroupSendDAO {
    /**
     * Deletes every row of both tables; there is no WHERE clause, so all records and all
     * recipients go.
     */
    public static void clearAllData(){
        SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
        db.execSQL("delete from group_send_msg");
        db.execSQL("delete from group_send_msg_person");
    }

    /**
     * 删除群发记录
     * @param id
     */
    public static void delGroupSendRecord(long id){
        SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
        String sql = "delete from group_send_msg where id=?";
        // The same one-element argument array is used for both deletes, so the record row and its
        // recipient rows are matched by the same id.
        Object[] args = new Object[]{id};
        db.execSQL(sql,args);

        sql = "delete from group_send_msg_person where record_id=?";
        db.execSQL(sql,args);
    }

    /**
     * 保存群发记录
     * @param r
     */
    public static void saveGroupSendRecord(GroupSendRecord r){
        SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
        String sql1 = "insert into group_send_msg (id,send_time,content_type,content) values(?,?,?,?)";
        // The content type is stored 1-based, so TEXT is 1, PIC is 2 and AUDIO is 3;
        // getAllGroupSendRecord subtracts 1 to map the number back to the enum.
        Object[] args = new Object[]{r.id,r.sendTime,r.contentType.ordinal() + 1,r.content};
        db.execSQL(sql1,args);

        List<String> personIDList = r.getSendPersonIDList();
        String sql2 = "insert into group_send_msg_person (record_id,user_id,sort_num) values(?,?,?)";
        // sort_num counts from 1 in list order, so getSendPersonList can rebuild the recipients in
        // the order they were given.
        int i = 0;
        for(String userID:personIDList){
            i++;
            args = new Object[]{r.id,userID,i};
            db.execSQL(sql2,args);
        }
    }

    /**
     * 查询群发记录
     * @return
     */
    public static List<GroupSendRecord> getAllGroupSendRecord(){
        SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
        // At most 30 rows are read, newest send_time first; send_time holds fixed-width yyyy-MM-dd
        // HH:mm:ss strings from GroupSendModule, so text order matches time order.
        String sql = "select id,send_time,content_type,content from group_send_msg order by send_time desc limit 0,30";
        Cursor cursor = db.rawQuery(sql,null);
        List<GroupSendRecord> list = new ArrayList<>();
        GroupSendRecord r;
        while (cursor.moveToNext()){
            r = new GroupSendRecord();
            r.id = cursor.getLong(0);
            r.sendTime = cursor.getString(1);
            r.contentType = GroupSendRecord.ContentType.values()[cursor.getInt(2) -1];
            r.content = cursor.getString(3);
            list.add(r);
        }
        cursor.close();
        // Reverses the newest-first rows so the caller gets the same 30 records oldest-first; for
        // example, rows sent at 10:03, 10:02 and 10:01 come back as 10:01, 10:02, 10:03.
        List<GroupSendRecord> realList = new ArrayList<>(list.size());
        for(int i = list.size() -1 ; i >= 0; i--){
            realList.add(list.get(i));
        }
        return realList;
    }

    /**
     * 获取群发到的人员列表
     * @param id
     * @return
     */
    public static List<String> getSendPersonList(long id){
        SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
        String sql = "select user_id from group_send_msg_person where record_id=? order by sort_num";
        // rawQuery takes only string arguments, so the id is bound as text; an id with no rows
        // gives an empty list.
        Cursor cursor = db.rawQuery(sql,new String[]{String.valueOf(id)});
        List<String> list = new ArrayList<>();
        while (cursor.moveToNext()){
            list.add(cursor.getString(0));
        }
        cursor.close();
        return list;
    }
}
