/*
 * Stores and reads the mail module's local data in the "portaluser" SQLite database, with each
 * static method fetching the handle from DBHelper. Messages live in the email table, and their
 * recipients and attachments live in email_receiver and email_attachment under the same uid, so
 * addEmail, deleteEmail and clearAllData work on all three. email_parameter holds the retention
 * period, the notification flag and the new-mail counter; its updates have no where clause and its
 * reads take the first row. The retention period feeds convertPeroidToTime, whose cutoff splits
 * mail into the kept window (getEmails, getLastEmail) and the expired set (getExpiredEmails),
 * while email_task acts as a queue of uids ordered by add_time.
 */
package com.lorretec.eweixin.portal.email;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorretec.common.db.DBHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 邮箱数据接口类.
 *
 */
public class EmailDAO {
    /**
     * Values of email_receiver.type: 1 marks a direct recipient and 2 a CC address; addEmail
     * writes them and getEmailReceiverList sorts rows by them.
     */
    private static final int RECEIVER_TYPE_REC = 1;
    private static final int RECEIVER_TYPE_CC = 2;

    /**
     * 清空所有数据(包括Email,Email_Receiver,Email_Attachment)
     */
    public static void clearAllData() {
        // Empties only the three message tables; email_task, email_parameter and email_signature
        // keep their rows.
        SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");

        db.execSQL("delete from email");
        db.execSQL("delete from email_receiver");
        db.execSQL("delete from email_attachment");
    }


    /**
     * 从本地数据库中获取部分邮件业务对象数据,<br/>
     * 返回的业务对象数量取决于有效维护期内邮件的数量,以及本次需要获取的条数.
     *
     * @param limit 本次需要获取的条数
     *
     * @return
     */
    public static List<Email> getEmails(int limit) {
        SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
        //维护期的起始时间
        String wrapTime = convertPeroidToTime(getMaintainPeroid());
        // Taking the newest rows first lets the limit keep the most recent messages; the order is
        // flipped afterwards.
        String sql = "select uid,from_addr,subject,send_time,summary,status,attachment_count,content_url,content_path,important from email where send_time >= '"
                + wrapTime + "' order by send_time desc limit 0," + limit;
        Cursor cursor = db.rawQuery(sql, null);
        //查询部分邮件,最新的邮件的放在列表的后面,反向列表需要正列表来反向
        List<Email> list = new ArrayList<Email>();
        while (cursor.moveToNext()) {
            Email r = buildEmailFormCursor(cursor);
            list.add(r);
        }
        cursor.close();
        List<Email> realList = new ArrayList<Email>(list.size());
        // Reverses so the result runs oldest to newest: with limit 2 and rows A (newest) then B,
        // the query yields [A, B] and the method returns [B, A].
        for (int i = (list.size() - 1); i >= 0; i--) {
            realList.add(list.get(i));
        }
        return realList;
    }


    /**
     * Returns every message sent before the retention cutoff, unordered and unlimited, which are
     * the rows the >= filter in getEmails leaves out.
     */
    public static List<Email> getExpiredEmails() {
        SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
        String wrapTime = convertPeroidToTime(getMaintainPeroid());
        String sql = "select uid,from_addr,subject,send_time,summary,status,attachment_count,content_url,content_path,important from email where send_time < '"
                + wrapTime + "'";
        Cursor cursor = db.rawQuery(sql, null);
        List<Email> list = new ArrayList<Email>();
        while (cursor.moveToNext()) {
            Email r = buildEmailFormCursor(cursor);
            list.add(r);
        }
        cursor.close();
        return list;
    }

    /**
     * Maps one row by column position, so every caller must select these ten columns in exactly
     * this order.
     */
    private static Email buildEmailFormCursor(Cursor cursor) {
        Email r = new Email();
        r.uid = cursor.getString(0);
        r.from = cursor.getString(1);
        r.subject = cursor.getString(2);
        r.sendTime = cursor.getString(3);
        r.summary = cursor.getString(4);
        // Status is stored one-based (addEmail and modifyEmailStatus write ordinal() + 1), so the
        // value is shifted back; a stored 0 or a value above the enum size makes the index out of
        // range and throws ArrayIndexOutOfBoundsException.
        r.status = Email.Status.values()[cursor.getInt(5) - 1];
        r.attachmentCount = cursor.getInt(6);
        r.contentUrl = cursor.getString(7);
        r.contentPath = cursor.getString(8);
        r.importantFlag = cursor.getInt(9);
        return r;
    }


    /**
     * Updates every row matching uid; a uid with no row changes nothing.
     */
    public static void updateEmailImportant(String uid, int important) {
        SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
        ContentValues cv = new ContentValues();
        cv.put("important", important);

        db.update("email", cv, "uid=?", new String[]{uid});
    }

    /**
     * 从本地数据库中获取邮件业务对象数据.
     *
     * @return 邮件对象
     */
    public static Email getEmail(String uid) {
        SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
        String sql = "select uid,from_addr,subject,send_time,summary,status,attachment_count,content_url,content_path,important from email where uid=?";
        Cursor cursor = db.rawQuery(sql, new String[]{uid});
        Email m = null;
        // Returns null when no row matches uid.
        if (cursor.moveToNext()) {
            m = buildEmailFormCursor(cursor);
        }
        cursor.close();
        return m;
    }

    public static Email getLastEmail() {
        SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
        //查询已存储的邮件中最新的一条
        String wrapTime = convertPeroidToTime(getMaintainPeroid());
        // Same cutoff filter as getEmails but with limit "1", giving the newest message still
        // inside the retention window, or null when there is none.
        Cursor cursor = db
                .query("email", new String[]{"uid", "from_addr", "subject", "send_time", "summary", "status", "attachment_count", "content_url", "content_path", "important"}, "send_time >=?",
                       new String[]{wrapTime}, null, null, "send_time desc", "1");

        Email email = null;
        if (cursor.moveToNext()) {
            email = buildEmailFormCursor(cursor);
        }
        cursor.close();
        return email;
    }

    /**
     * 获取邮件附件属性列表.
     *
     * @param uid
     *
     * @return 此邮件的附件列表
     */
    public static List<Attachment> getEmailAttachmentList(String uid) {
        SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
        // An email with no attachment rows yields an empty list rather than null.
        String sql = "select uid,name,download_url,file_name,size,mime_type from email_attachment where uid=?";
        Cursor cursor = db.rawQuery(sql, new String[]{uid});
        List<Attachment> list = new ArrayList<Attachment>();
        while (cursor.moveToNext()) {
            Attachment r = new Attachment();
            r.uid = cursor.getString(0);
            r.name = cursor.getString(1);
            r.url = cursor.getString(2);
            r.filename = cursor.getString(3);
            r.size = cursor.getInt(4);
            r.mimeType = cursor.getString(5);
            list.add(r);
        }
        cursor.close();
        return list;
    }

    public static void updateAttachmentTransferFlag(String uid, String url, boolean isTransfered) {
        SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
        // The flag is stored as 1 or 0 and the match uses both uid and download_url, so only the
        // attachment with that URL changes.
        String sql = "update email_attachment set is_transfered=? where uid=? and download_url=?";
        db.execSQL(sql, new Object[]{isTransfered ? 1 : 0, uid, url});
    }

    public static List<List<String>> getEmailReceiverList(String uid) {
        SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
        String sql = "select type,addr from email_receiver where uid=?";
        Cursor cursor = db.rawQuery(sql, new String[]{uid});

        // Always returns two lists, recipients at index 0 and CC addresses at index 1, even when
        // either is empty; rows with any other type value are skipped.
        List<List<String>> list = new ArrayList<List<String>>();

        List<String> recList = new ArrayList<String>();
        List<String> ccList = new ArrayList<String>();

        list.add(recList);
        list.add(ccList);

        while (cursor.moveToNext()) {
            int type = cursor.getInt(0);
            if (type == RECEIVER_TYPE_REC) {
                recList.add(cursor.getString(1));
            } else if (type == RECEIVER_TYPE_CC) {
                ccList.add(cursor.getString(1));
            }
        }
        cursor.close();

        return list;
    }

    /**
     * 新增一封邮件的对象数据到本地数据库.
     *
     * @param m
     */
    public static void addEmail(Email m) {
        SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
        // content_path and important are not part of this insert; important is changed later
        // through updateEmailImportant.
        String sql = "insert into email(uid,from_addr,priority,subject,send_time,summary,content_url," +
                "status,attachment_count) values(?,?,?,?,?,?,?,?,?)";
        Object[] args = new Object[]{m.uid, m.from, m.priority, m.subject, m.sendTime, m.summary, m.contentUrl, m
                .status.ordinal() + 1, m.attachmentCount};
        db.execSQL(sql, args);
        // Each recipient and CC address becomes its own email_receiver row tagged with its type,
        // and each attachment its own email_attachment row, all under the message uid.
        for (String addr : m.getRecList()) {
            sql = "insert into email_receiver(uid,type,addr) values(?,?,?)";
            Object[] args1 = new Object[]{m.uid, RECEIVER_TYPE_REC, addr};
            db.execSQL(sql, args1);
        }
        for (String addr : m.getCCList()) {
            sql = "insert into email_receiver(uid,type,addr) values(?,?,?)";
            Object[] args1 = new Object[]{m.uid, RECEIVER_TYPE_CC, addr};
            db.execSQL(sql, args1);
        }

        for (Attachment a : m.getAttachmentList()) {
            sql = "insert into email_attachment(uid,name,download_url,size,file_name,mime_type) values(?,?,?,?,?,?)";
            Object[] args1 = new Object[]{m.uid, a.name, a.url, a.size, a.filename, a.mimeType};
            db.execSQL(sql, args1);
        }
    }

    /**
     * 删除邮件对象.
     *
     * @param uid
     */
    public static void deleteEmail(String uid) {
        // Removes the message together with its receiver and attachment rows by uid; a uid with no
        // rows leaves all three tables unchanged.
        SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
        String sql = "delete from email where uid=?";
        Object[] args = new Object[]{uid};
        db.execSQL(sql, args);

        sql = "delete from email_receiver where uid=?";
        Object[] args1 = new Object[]{uid};
        db.execSQL(sql, args1);

        sql = "delete from email_attachment where uid=?";
        Object[] args2 = new Object[]{uid};
        db.execSQL(sql, args2);
    }


    /**
     * 修改邮件状态.
     *
     * @param uid
     * @param status
     */
    public static void modifyEmailStatus(String uid, Email.Status status) {
        SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
        String sql = "update email set status=? where uid=?";
        Object[] args = new Object[]{status.ordinal() + 1, uid};
        db.execSQL(sql, args);
    }


    public static boolean isNewMailNeedHint() {
        SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
        String sql = "select need_hint from email_parameter";
        Cursor cursor = db.rawQuery(sql, null);
        // Defaults to true when email_parameter has no row; otherwise only a stored 1 means true
        // and any other value means false.
        boolean needHint = true;
        if (cursor.moveToNext()) {
            if (cursor.getInt(0) == 1) {
                needHint = true;
            } else {
                needHint = false;
            }
        }
        cursor.close();
        return needHint;
    }

    /**
     * 设置新邮件到达时,是否需要提示音和震动通知.
     *
     * @param needHint true、false
     */
    public static void setNewMailNeedHint(boolean needHint) {
        SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
        // With no where clause every email_parameter row is updated; when the table has no rows
        // nothing is stored and isNewMailNeedHint keeps returning its default.
        String sql = "update email_parameter set need_hint=?";
        Object[] args = new Object[]{needHint ? 1 : 0};
        db.execSQL(sql, args);
    }


    /**
     * 获取邮箱维护期（单位：天）.
     *
     * @return
     */
    public static int getMaintainPeroid() {
        SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
        String sql = "select maintain_peroid from email_parameter";
        Cursor cursor = db.rawQuery(sql, null);
        // Falls back to 3 days when email_parameter has no row.
        int peroid = 3;
        if (cursor.moveToNext()) {
            peroid = cursor.getInt(0);
        }
        cursor.close();
        return peroid;
    }

    /**
     * 设置本地邮箱维护期.<br/>
     * 维护期指需要在本地保存邮件的最大天数,超出维护期的邮件数据则不在本地保存.
     *
     * @param peroid 维护期,单位:天
     */
    public static void setMaintainPeroid(int peroid) {
        SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
        String sql = "update email_parameter set maintain_peroid=?";
        Object[] args = new Object[]{peroid};
        db.execSQL(sql, args);
    }

    /**
     * 将维护期时间整数转换成具体的时间.
     *
     * @param peroid
     *
     * @return 格式: "yyyy-MM-dd HH:mm:ss"
     */
    public static String convertPeroidToTime(int peroid) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        long nowTime = System.currentTimeMillis();

        // Multiplying by 1000L makes the product a long, so large periods do not overflow int; for
        // a period of 3 the cutoff is now minus 3 × 86,400,000 = 259,200,000 ms, formatted in the
        // device's default time zone.
        long peroidTime = nowTime - peroid * 1000L * 60 * 60 * 24;
        return sdf.format(peroidTime);
    }


    /**
     * 将维护期时间整数转换成具体的时间.
     *
     * @param peroid
     *
     * @return 格式: "yyyy-MM-dd HH:mm:ss"
     */
    public static String convertPeroidToTimeTest(int peroid) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        long nowTime = System.currentTimeMillis();

        // Works like convertPeroidToTime but adds 1000 * 60 * 10 = 600,000 ms, which places the
        // cutoff ten minutes later.
        long peroidTime = nowTime - peroid * 1000L * 60 * 60 * 24 + 1000 * 60 * 10;
        return sdf.format(peroidTime);
    }

    /**
     * 新增邮件任务记录.<br/>
     * 当任务队列中已存在相同的任务记录时,不做任何处理
     *
     * @param uid
     */
    public static void addEmailTask(String uid) {
        // A uid that is already queued is left as it is, so its add_time and its place in the
        // queue do not change.
        boolean exist = isEmailTaskExist(uid);
        if (!exist) {
            SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
            String sql1 = "insert into email_task (uid,add_time) values(?,?)";
            Object[] args = new Object[]{uid, System.currentTimeMillis()};
            db.execSQL(sql1, args);
        }
    }

    /**
     * 获取邮件任务队列中的第一条任务
     *
     * @return 邮件uid
     */
    public static String getEmailTask() {
        SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
        // Ascending add_time makes the first row the oldest task; returns null when the queue is
        // empty.
        String sql = "select uid from email_task order by add_time";
        Cursor cursor = db.rawQuery(sql, null);
        String uid = null;
        if (cursor.moveToNext()) {
            uid = cursor.getString(0);
        }
        cursor.close();
        return uid;
    }

    /**
     * 是否存在相同任务记录.
     *
     * @param uid 邮件uid
     *
     * @return 是否存在
     */
    public static boolean isEmailTaskExist(String uid) {
        SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
        // Selects all columns only to test whether any row exists for uid.
        Cursor cursor = db.query("email_task", null, "uid=?", new String[]{uid}, null, null, null);
        boolean exist = false;
        if (cursor.moveToNext()) {
            exist = true;
        }
        cursor.close();
        return exist;
    }

    /**
     * 修改任务的添加时间.
     *
     * @param uid 邮件uid
     */
    public static void updateEmailTask(String uid) {
        SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
        String sql1 = "update email_task set add_time=? where uid=?";
        // Setting add_time to now moves the task behind every task added earlier, since
        // getEmailTask takes the smallest add_time.
        Object[] args = new Object[]{System.currentTimeMillis(), uid};
        db.execSQL(sql1, args);
    }

    /**
     * 删除邮件任务
     *
     * @param uid
     */
    public static void delEmailTask(String uid) {
        // Once the row is removed, a later addEmailTask can queue the same uid again.
        SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
        String sql1 = "delete from email_task where uid=?";
        Object[] args = new Object[]{uid};
        db.execSQL(sql1, args);
    }


    /**
     * 清除最新邮件计数器
     */
    public static void clearNewCount() {
        SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
        // Resets the counter that increaseNewCount raises and getNewMailCount reads.
        String sql = "update email_parameter set new_count=0";
        db.execSQL(sql);
    }


    /**
     * 增加最新邮件计数器.<br/>
     * 每增加一封最新邮件时,该计数器自增1.
     */
    public static void increaseNewCount() {
        SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
        // Increments inside SQL without a separate read; like the other parameter updates, it
        // changes every row and does nothing when the table is empty.
        String sql = "update email_parameter set new_count=new_count+1";
        db.execSQL(sql);
    }

    /**
     * 获取新邮件数量.
     *
     * @return 新邮件数量
     */
    public static int getNewMailCount() {
        SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
        String sql = "select new_count from email_parameter";
        Cursor cursor = db.rawQuery(sql, null);
        // Returns 0 when email_parameter has no row.
        int newMailCount = 0;
        if (cursor.moveToNext()) {
            newMailCount = cursor.getInt(0);
        }
        cursor.close();
        return newMailCount;
    }

    //获取签名
    public static String getEmailSignatrue() {
        // Default signature returned when email_signature has no row.
        String str = "来自示例移动办公";

        SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
        // The projection is null, so getString(0) reads whichever column the table defines first,
        // from the first row returned.
        Cursor cursor = db.query("email_signature", null, null, null, null, null, null);

        if (cursor.moveToNext()) {
            str = cursor.getString(0);
        }
        cursor.close();
        return str;
    }

    public static void updateEmailSignature(String newSign) {
        SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
        ContentValues cv = new ContentValues();
        cv.put("signature", newSign);
        // With no where clause every email_signature row gets the new text; when the table has no
        // rows nothing is stored and getEmailSignatrue keeps returning the default.
        db.update("email_signature", cv, null, null);
    }
}
