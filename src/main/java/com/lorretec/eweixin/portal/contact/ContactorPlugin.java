/*
 * Exposes a contact picker to web pages under the plugin name contactor. A chooseContactors call
 * resolves a comma-separated list of login names to contact ids through the local contact
 * database. It then opens the picker with those ids preselected and registers a callback that
 * answers the caller's webview with either a cancel error or a JavaScript array literal of the
 * chosen contacts. The database handle opened in init serves every lookup and is closed in
 * destroy, so requests are handled only between those two calls.
 */
package com.lorretec.eweixin.portal.contact;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorretec.common.log.Log;
import com.lorretec.evterel.portal.Constants;
import com.lorretec.evterel.was.plugin.Plugin;
import com.lorretec.evterel.was.plugin.PluginResult;
import com.lorretec.evterel.was.webruntime.StringUtil;
import com.lorretec.evterel.was.webruntime.WasEngine;
import com.lorretec.evterel.was.webruntime.WasWebview;
import com.lorretec.eweixin.portal.contact.vo.ContactorInfo;
import com.lorretec.eweixin.portalUI.contactor.ChooseUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContactorPlugin extends Plugin
{

    public ContactorPlugin()
    {
        name = "contactor";
    }

    /**
     * Handle to portal.db under Constants.DBDIR; null until init runs, and closed by destroy.
     */
    SQLiteDatabase db;

    @Override
    public void init()
    {
        super.init();
        // openOrCreateDatabase creates the database file if it does not exist yet.
        db = SQLiteDatabase.openOrCreateDatabase(Constants.DBDIR + "portal.db", null);
        Context context = WasEngine.getInstance().getApplicationContext();
        ChooseUtil.getInstance().init(context);
    }

    @Override
    public void destroy()
    {
        // Releases the chooser first, then closes the database used by the lookup methods.
        ChooseUtil.getInstance().destory();
        db.close();
    }

    @Override
    public void doMethod(String appID, String method, final Map<String, String> args, final String callbackID, final WasWebview webview)
    {
        // Any other method name is ignored and no callback is sent for it.
        if (method.equals("chooseContactors"))
        {
            String initListStr = args.get("initList");
            String isStickyStr = args.get("isSticky");
            // A missing isSticky means false, and so does any text other than "true" in any letter
            // case, per Boolean.parseBoolean.
            boolean isSticky = false;
            if (isStickyStr != null)
            {
                isSticky = Boolean.parseBoolean(isStickyStr);
            }
            // initList stays null when no initList argument is given and is passed to the chooser
            // that way; if names are given but none resolve, an empty list is passed instead.
            ArrayList<String> initList = (initListStr == null) ? null : new ArrayList<String>();
            if (initListStr != null)
            {
                // No trimming is done, so "u1,u2" gives lookups for "u1" and "u2", while "u1, u2"
                // looks up " u2". A name with no row is skipped, so the preselection can be
                // shorter than the input.
                String[] initContactorStr = initListStr.split(",");
                for (String loginName : initContactorStr)
                {
                    ContactorInfo info = getContactorInfoByLoginName(loginName);
                    if (info != null)
                    {
                        initList.add(info.cid);
                    }
                }
            }
            Activity act = WasEngine.getInstance().getActivityContext();
            ChooseUtil.getInstance().choose(act, initList, isSticky);
            // The callback is registered after choose returns and removes itself on its first
            // result, so later picker results are not delivered to this callbackID.
            ChooseUtil.getInstance().addCallback(new ChooseUtil.ChooseCallback()
            {
                @Override
                public void onChooseResult(List<String> result)
                {
                    ChooseUtil.getInstance().removeCallBack(this);
                    // A null result stands for a cancelled pick and is reported as error code -1.
                    if (result == null)
                    {
                        ContactorPlugin.this.sendError(callbackID, -1, "user cancel", webview);
                    }
                    else
                    {
                        Log.info("Plugin", "result size >> " + result.size());
                        // isSimple defaults to true and is read from the request args only when
                        // the result arrives.
                        boolean isSimple = true;
                        String isSimpleStr = args.get("isSimple");
                        if (isSimpleStr != null)
                        {
                            isSimple = Boolean.parseBoolean(isSimpleStr);
                        }

                        String jsObjStr = convertContactorToJSObjStr(result, isSimple);
                        PluginResult pluginResult = new PluginResult();
                        // retCode "0" marks success; selects carries the array text built by
                        // convertContactorToJSObjStr.
                        pluginResult.addParam("retCode", "0");
                        pluginResult.addParam("selects", jsObjStr);
                        sendResult(callbackID, pluginResult, webview);
                    }
                }
            });
        }
    }

    /**
     * Joins one object literal per cid with commas in list order and wraps them in brackets. For
     * example, two ids give "[{...},{...}]" and an empty list gives "[]".
     */
    private String convertContactorToJSObjStr(List<String> resutList, boolean isSimple)
    {
        String convertContactorObjStr = null;

        for (String cid : resutList)
        {
            String contactJsObj;
            if (isSimple)
            {
                contactJsObj = getContactorJSObjectSimple(cid);
            }
            else
            {
                contactJsObj = getContactorJsObject(cid);
            }
            if (convertContactorObjStr == null)
            {
                convertContactorObjStr = contactJsObj;
            }
            else
            {
                convertContactorObjStr += ("," + contactJsObj);
            }
        }
        if (convertContactorObjStr == null)
        {
            convertContactorObjStr = "";
        }
        convertContactorObjStr = "[" + convertContactorObjStr + "]";
        return convertContactorObjStr;
    }

    /**
     * The contact table is chosen by the first row of info_index: an _index of 3 queries
     * contactor_3, and an empty info_index falls back to contactor_1. Returns the first row whose
     * cid matches, or null.
     */
    private ContactorInfo getContactorInfo(String cid)
    {
        ContactorInfo info = null;
        int currentIndex = 1;
        Cursor cursor = db.query("info_index", null, null, null, null, null, null);
        if (cursor.moveToNext())
        {
            currentIndex = cursor.getInt(cursor.getColumnIndex("_index"));
        }
        cursor.close();

        Cursor contactorCursor = db.query("contactor_" + currentIndex, null, "cid=?", new String[]
        {
            cid
        }, null, null, null);
        if (contactorCursor.moveToNext())
        {
            info = buildContactorInfoFromRS(contactorCursor);
        }
        contactorCursor.close();
        return info;
    }

    /**
     * Uses the same table choice as getContactorInfo but matches login_name, returning the first
     * matching row or null.
     */
    private ContactorInfo getContactorInfoByLoginName(String loginName)
    {
        ContactorInfo info = null;
        int currentIndex = 1;
        Cursor cursor = db.query("info_index", null, null, null, null, null, null);
        if (cursor.moveToNext())
        {
            currentIndex = cursor.getInt(cursor.getColumnIndex("_index"));
        }
        cursor.close();

        Cursor contactorCursor = db.query("contactor_" + currentIndex, null, "login_name=?", new String[]
        {
            loginName
        }, null, null, null);
        if (contactorCursor.moveToNext())
        {
            info = buildContactorInfoFromRS(contactorCursor);
        }
        contactorCursor.close();
        return info;
    }

    /**
     * Columns are read by position, so the contactor table must keep this order, from cid at 0 to
     * the login name at 19.
     */
    private static ContactorInfo buildContactorInfoFromRS(Cursor cursor)
    {
        ContactorInfo c = new ContactorInfo();
        c.cid = cursor.getString(0);
        c.displayName = cursor.getString(1);
        c.name = cursor.getString(2);
        c.iconPath = cursor.getString(3);
        c.url = cursor.getString(4);
        c.need_update_icon = cursor.getInt(5) == 1 ? true : false;
        // Stored sex codes start at 1: code 1 gives the first ContactorSex constant, 2 the second.
        // A code of 0 or past the last constant throws ArrayIndexOutOfBoundsException.
        c.sex = ContactorInfo.ContactorSex.values()[cursor.getInt(6) - 1];
        // Only the first letter is turned from null into an empty string; the other text columns
        // may stay null.
        c.firstLetter = cursor.getString(7) == null ? "" : cursor.getString(7);
        c.version = cursor.getString(8);
        c.fullSpell = cursor.getString(9);
        c.shortspell = cursor.getString(10);
        c.company = cursor.getString(11);
        c.dept = cursor.getString(12);
        c.title = cursor.getString(13);
        c.phone1 = cursor.getString(14);
        c.phone2 = cursor.getString(15);
        c.cellPhone1 = cursor.getString(16);
        c.cellPhone2 = cursor.getString(17);
        c.email = cursor.getString(18);
        c.loginName = cursor.getString(19);
        return c;
    }

    /**
     * Builds an object literal with the keys loginName, userName from the display name, position
     * from the title, and depart from the department. Each value is passed twice through
     * StringUtil.fitJS and then wrapped in double quotes.
     */
    private String getContactorJSObjectSimple(String cid)
    {
        StringBuffer sb = new StringBuffer();
        String jsLoginName;
        String jsName;
        String jsTitle;
        String jsDept;
        // Precondition: the cid must exist in the current contact table, because info is
        // dereferenced without a null check.
        ContactorInfo info = getContactorInfo(cid);
        sb.append('{');
        // loginName
        sb.append("loginName:\"");
        jsLoginName = info.loginName;
        jsLoginName = StringUtil.fitJS(StringUtil.fitJS(jsLoginName));
        sb.append(jsLoginName + "\"");
        // userName
        sb.append(",userName:\"");
        jsName = info.displayName;
        jsName = StringUtil.fitJS(StringUtil.fitJS(jsName));
        sb.append(jsName + "\"");
        // position
        sb.append(",position:\"");
        jsTitle = info.title;
        jsTitle = StringUtil.fitJS(StringUtil.fitJS(jsTitle));
        sb.append(jsTitle + "\"");
        // deptName
        sb.append(",depart:\"");
        jsDept = info.dept;
        jsDept = StringUtil.fitJS(StringUtil.fitJS(jsDept));
        sb.append(jsDept + "\"");

        sb.append('}');
        return sb.toString();
    }

    /**
     * Builds the object used when isSimple is false, from the same lookup and with the keys
     * loginName, userName, position and depart.
     */
    private String getContactorJsObject(String cid)
    {
        StringBuffer sb = new StringBuffer();
        String jsLoginName;
        String jsName;
        String jsTitle;
        String jsDept;
        ContactorInfo info = getContactorInfo(cid);
        sb.append('{');
        // loginName
        sb.append("loginName:\"");
        jsLoginName = info.loginName;
        jsLoginName = StringUtil.fitJS(StringUtil.fitJS(jsLoginName));
        sb.append(jsLoginName + "\"");
        // userName
        sb.append(",userName:\"");
        jsName = info.displayName;
        jsName = StringUtil.fitJS(StringUtil.fitJS(jsName));
        sb.append(jsName + "\"");
        // position
        sb.append(",position:\"");
        jsTitle = info.title;
        jsTitle = StringUtil.fitJS(StringUtil.fitJS(jsTitle));
        sb.append(jsTitle + "\"");
        // deptName
        sb.append(",depart:\"");
        jsDept = info.dept;
        jsDept = StringUtil.fitJS(StringUtil.fitJS(jsDept));
        sb.append(jsDept + "\"");

        sb.append('}');
        return sb.toString();
    }

}
