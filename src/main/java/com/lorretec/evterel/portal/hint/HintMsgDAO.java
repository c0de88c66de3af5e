/*
 * Looks up one hint message in the hint_msg table of the portalcommon database by operation ID and
 * error code. It returns the msg column of the first matching row, or null when no row matches.
 */
package com.lorretec.evterel.portal.hint;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorretec.common.db.DBHelper;

class HintMsgDAO {

    public static String getHint(int operID, int errorCode) {
        SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
        String msg = null;
        String sql = "select msg from hint_msg where oper_id=? and error_code=?";
        String[] params = {String.valueOf(operID), String.valueOf(errorCode)};
        Cursor cursor = db.rawQuery(sql, params);
        if (cursor.moveToFirst()) {
            msg = cursor.getString(0);
        }

        cursor.close();
        return msg;
    }

}
