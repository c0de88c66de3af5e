/*
 * Keeps the one pending message version in the report_msg_ver table of the portaluser database,
 * where "0" means nothing to re-report.
 */
package com.lorretec.evterel.portal.messageStack;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorretec.common.db.DBHelper;

/**
 * 
 * 描述:消息栈（MessageStack）的数据库操作
 */
public class MessageStackDAO {
    public static void saveReportMsgVersion(String maxMsgVersion) {
        SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
        // Overwrites need_ver in every row and inserts nothing, so it relies on the table already
        // holding its row.
        String sql = "update report_msg_ver set need_ver=?";
        Object[] args = { maxMsgVersion };
        db.execSQL(sql, args);
    }
    
    /**
     * 将  要上报的消息版本 设置为0 
     */
    public static void clearReportMsgVersion(){
        saveReportMsgVersion("0");
    }
    /**
     * 获取需要上报的最大消息版本，当上报消息版本时网络请求失败的时候，将当前的最大消息版本记录下，待有网络后重试
     * @return
     */
    public static String getReportMsgVersion(){
        SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
        String sql = "select need_ver from report_msg_ver";       
        Cursor cursor = db.rawQuery(sql, null);
        // With no row the result is "0"; a NULL column comes back as null, which the worker also
        // treats as nothing pending.
        String reportMsgVersion = "0";
        if (cursor.moveToNext()) {
            reportMsgVersion = cursor.getString(0);
        }
        cursor.close();
        return reportMsgVersion;
    }
}
