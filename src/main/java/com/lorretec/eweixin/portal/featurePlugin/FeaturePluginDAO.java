/*
 * Reads feature plugin definitions from the function_plugin table of the "portalcommon" database,
 * and reads and writes each plugin's on/off state in the function_plugin_status table of the
 * "portaluser" database. Every method gets its database from the DBHelper singleton, runs one or
 * two SQL statements and closes its cursor before returning. The is_on and default_is_on columns
 * are integers. Only the value 1 reads as on, and a missing row also reads as off.
 * turnFeaturePlugin writes 1 or 0 and chooses between update and insert by first checking whether
 * a row exists.
 */
package com.lorretec.eweixin.portal.featurePlugin;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorretec.common.db.DBHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class FeaturePluginDAO {

    /**
     * Returns every function_plugin row in query order, or an empty list for an empty table. The
     * getString indexes 0 to 5 follow the select list, so reordering the columns means changing
     * both. isTurnOn is left at its default here.
     */
    public static List<FeaturePlugin> getAllFeaturePlugin() {
        SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
        String sql = "select plugin_code,icon,display_name,config_view,main_view,plugin_class from function_plugin";
        Cursor cursor = db.rawQuery(sql, null);
        List<FeaturePlugin> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            FeaturePlugin p = new FeaturePlugin();
            p.pluginCode = cursor.getString(0);
            p.iconResName = cursor.getString(1);
            p.displayName = cursor.getString(2);
            p.configActivity = cursor.getString(3);
            p.mainActivity = cursor.getString(4);
            p.pluginClass = cursor.getString(5);
            list.add(p);
        }
        cursor.close();
        return list;
    }

    /**
     * Maps each plugin code to whether is_on equals 1, so any other stored value maps to false. If
     * a code appears twice, the row read last wins in the map.
     */
    public static Map<String, Boolean> getAllFeaturePluginStatus() {
        SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
        String sql = "select plugin_code,is_on from function_plugin_status";
        Cursor cursor = db.rawQuery(sql, null);
        Map<String,Boolean> map=new HashMap<>();
        while (cursor.moveToNext()) {
            String pluginCode=cursor.getString(0);
            map.put(pluginCode,cursor.getInt(1)==1);
        }
        cursor.close();
        return map;
    }

    /**
     * True when at least one status row exists for the code, whatever its is_on value. This
     * separates a plugin never initialized from one that is switched off, which
     * getFeaturePluginStatus cannot do.
     */
    public static boolean isFeaturePluginStatusInited(String pluginCode) {
        SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
        String sql = "select 1 from function_plugin_status where plugin_code=?";
        Cursor cursor = db.rawQuery(sql, new String[]{pluginCode});
        boolean isInited = false;
        if (cursor.moveToNext()) {
            isInited = true;
        }
        cursor.close();
        return isInited;
    }

    /**
     * Reads only the first matching row. A missing row and an is_on other than 1 both give false.
     */
    public static boolean getFeaturePluginStatus(String pluginCode) {
        SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
        String sql = "select is_on from function_plugin_status where plugin_code=?";
        Cursor cursor = db.rawQuery(sql, new String[]{pluginCode});
        boolean isTurnOn = false;
        if (cursor.moveToNext()) {
            if (cursor.getInt(0) == 1) {
                isTurnOn = true;
            } else {
                isTurnOn = false;
            }
        }
        cursor.close();
        return isTurnOn;
    }

    /**
     * The default comes from the common database, not the user one. An unknown code gives false.
     */
    public static boolean getDefaultPluginStatus(String pluginCode) {
        SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
        String sql = "select default_is_on from function_plugin where plugin_code=?";
        Cursor cursor = db.rawQuery(sql, new String[]{pluginCode});
        boolean isTurnOn = false;
        if (cursor.moveToNext()) {
            if (cursor.getInt(0) == 1) {
                isTurnOn = true;
            } else {
                isTurnOn = false;
            }
        }
        cursor.close();
        return isTurnOn;
    }

    /**
     * Returns null when no row matches. Otherwise it uses the same column mapping as
     * getAllFeaturePlugin and leaves isTurnOn unfilled.
     */
    public static FeaturePlugin getFeaturePlugin(String pluginCode) {
        SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
        String sql = "select plugin_code,icon,display_name,config_view,main_view,plugin_class from function_plugin where plugin_code=?";
        Cursor cursor = db.rawQuery(sql, new String[]{pluginCode});
        FeaturePlugin p = null;
        if (cursor.moveToNext()) {
            p = new FeaturePlugin();
            p.pluginCode = cursor.getString(0);
            p.iconResName = cursor.getString(1);
            p.displayName = cursor.getString(2);
            p.configActivity = cursor.getString(3);
            p.mainActivity = cursor.getString(4);
            p.pluginClass = cursor.getString(5);
        }
        cursor.close();
        return p;
    }

    /**
     * Works as an upsert keyed by plugin code. For example, a first call for "x" with true inserts
     * is_on=1, and a later call with false updates that row to 0.
     */
    public static void turnFeaturePlugin(String pluginCode, boolean isTurnOn) {
        SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
        Cursor cursor = db.rawQuery("select 1 from function_plugin_status where plugin_code=?", new String[]{pluginCode});
        boolean exists = false;
        if (cursor.moveToNext()) {
            exists = true;
        }
        cursor.close();
        if (exists) {
            String sql = "update function_plugin_status set is_on=? where plugin_code=?";
            db.execSQL(sql, new Object[]{
                    isTurnOn ? 1 : 0,
                    pluginCode
            });
        } else {
            String sql = "insert into function_plugin_status(is_on,plugin_code) values(?,?)";
            db.execSQL(sql, new Object[]{
                    isTurnOn ? 1 : 0,
                    pluginCode
            });
        }
    }
}
