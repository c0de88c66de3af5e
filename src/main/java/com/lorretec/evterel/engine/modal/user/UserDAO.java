/*
 * Persists user records in the user table of the "engine" SQLite database obtained from DBHelper,
 * using static methods that each fetch the database handle themselves. Readers run one of three
 * near-identical 17-column selects and hand each cursor row to buildUserFromRS, which maps columns
 * by position and decodes the stored password. Writers encode passwords with SafeTool's platform
 * key before storing them. The secure.pwdDigest setting, true by default, decides whether the MD5
 * digest or the plain password is encoded and whether password2 is filled. The update-only methods
 * change nothing until saveUser has created the row.
 */
package com.lorretec.evterel.engine.modal.user;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorretec.common.config.Config;
import com.lorretec.common.crypto.MD5;
import com.lorretec.common.db.DBHelper;
import com.lorretec.common.log.Log;
import com.lorretec.evterel.engine.interfaceLayer.bean.user.User;
import com.lorretec.evterel.engine.safe.SafeTool;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless; each method works directly on the shared database and closes any cursor it opens once
 * reading is done.
 */
class UserDAO {
    /**
     * Returns every stored user, the most recent lasttime_login first; an empty table gives an
     * empty array rather than null.
     */
    public static User[] getUsers()
    {
        SQLiteDatabase db = DBHelper.getInstance().getDB("engine");
        String sql = "select user_id,user_name,password,login_type,auto_login,save_password,lasttime_login,xingming,staff_no,"
                +"email,phone,server_status,reg_date,remember_user,xingming,password2,last_onlinelogin_time from user order by lasttime_login desc";
        Cursor cursor = db.rawQuery(sql,null);
        List<User> list = new ArrayList<User>();
        while(cursor.moveToNext())
        {
            User user = buildUserFromRS(cursor);
            list.add(user);
        }
        cursor.close();
        // Because the array is sized to the list, toArray fills and returns this same array.
        User[] result = new User[list.size()];
        return list.toArray(result);
    }

    /**
     * Inserts or updates the row keyed by user ID, writing only the login-side columns; server
     * profile fields are written separately by saveUserServerInfo.
     */
    public static void saveUser(User user)
    {
        SQLiteDatabase db = DBHelper.getInstance().getDB("engine");

        String sql = "select 1 from user where user_id=?";
        String[] params = new String[]{user.getUserId()};
        Cursor cursor = db.rawQuery(sql,params);
        String sql1;
        // A row that already exists switches the statement to an update; both statements list
        // user_id last, so one parameter array fits either.
        if(cursor.moveToFirst())
        {
            sql1 = "update user set user_name=?,password=?,login_type=?,auto_login=?,save_password=?,lasttime_login=?,remember_user=?,password2=? where user_id=?";
        }
        else
        {
            sql1 = "insert into user (user_name,password,login_type,auto_login,save_password,lasttime_login,remember_user,password2,user_id) values(?,?,?,?,?,?,?,?,?)";
        }
        cursor.close();


        // With digest on, the encoded value from getPassWordMD5 goes into both password and
        // password2; with it off, the encoded plain password goes into password and password2
        // stays null, which buildUserFromRS later reads as a plain password.
        boolean pwdDigest = Config.getInstance().getMoudle("Engine").getBooleanItem("secure.pwdDigest",true);
        String encodePwd = null;
        String encodePwd2 = null;
        Log.error("Engine.User","userID:"+user.getUserId()+",pwdDigest:"+pwdDigest);
        try
        {
            //判断是否要摘要用户密码
            if(pwdDigest)
            {
                encodePwd2 = SafeTool.encodeWithPlatformKey(user.getPassWordMD5());
                encodePwd = encodePwd2;
            }
            else
            {
                encodePwd = SafeTool.encodeWithPlatformKey(user.getPassWord());
            }

        }
        catch (Exception e)
        {
            // Encoding failure is only logged and execution continues, so the statement below
            // stores null for any value not yet produced.
            Log.error("Engine.User","encode password failed!",e);
        }

        // ONLINE_LOGIN is stored as 1 and any other type as 2, and flags as 1 or 0; for example,
        // an online user with auto login off stores login_type 1 and auto_login 0.
        db.execSQL(sql1,new Object[]{user.getUserName(),encodePwd,(user.getLoginType()== User.LoginType.ONLINE_LOGIN?1:2)
        ,(user.isAutoLogin()?1:0),(user.isSavePassWord()?1:0),user.getLastLoginTime(),(user.getememberUSerName()?1:0),encodePwd2,user.getUserId()});
    }

    /**
     * Updates only the server-provided profile columns; nothing is inserted here, so if no row has
     * this user ID the table stays unchanged.
     */
    public static void saveUserServerInfo(User user)
    {
        SQLiteDatabase db = DBHelper.getInstance().getDB("engine");
        String sql = "update user set xingming=?,staff_no=?,email=?,phone=?,server_status=?,reg_date=? where user_id=?";
        db.execSQL(sql,new Object[]{user.getUserRealName(),user.getStaffNo(),user.getEmail(),user.getPhone(),user.getServerStatus(),user.getRegDate(),user.getUserId()});
    }

    /**
     * Applies the same pwdDigest rule as saveUser to an existing row, except that the MD5 is
     * computed here from the given plain text with MD5.getHexMD5Str.
     */
    public static void saveUserPassword(String userID,String pwd)
    {
        SQLiteDatabase db = DBHelper.getInstance().getDB("engine");

        boolean pwdDigest = Config.getInstance().getMoudle("Engine").getBooleanItem("secure.pwdDigest",true);
        String encodePwd = null;
        String encodePwd2 = null;

        try
        {
            //判断是否要摘要用户密码
            if(pwdDigest)
            {
                String pwd2 = MD5.getHexMD5Str(pwd);
                encodePwd2 = SafeTool.encodeWithPlatformKey(pwd2);
                encodePwd = encodePwd2;
            }
            else
            {
                encodePwd = SafeTool.encodeWithPlatformKey(pwd);
            }

        }
        catch (Exception e)
        {
            Log.error("Engine.User","encode password failed!",e);
        }

        String sql1 = "update user set password=?,password2=? where user_id=?";
        db.execSQL(sql1,new Object[] {encodePwd,encodePwd2,userID});

    }

    /**
     * Matches on user_name rather than user_id, so every row carrying that name is updated.
     */
    public static void saveUserLastOnlineLoginTime(String username,String lastOnlineLgoninTime)
    {
        SQLiteDatabase db = DBHelper.getInstance().getDB("engine");
        String sql = "update user set last_onlinelogin_time=? where user_name=?";
        db.execSQL(sql,new Object[]{lastOnlineLgoninTime,username});
    }

    /**
     * Also matches on user_name; true is stored as 1 and false as 0.
     */
    public static void saveUserAutoLogin(String username,boolean autoLogin)
    {
        SQLiteDatabase db = DBHelper.getInstance().getDB("engine");
        String sql1 = "update user set auto_login=? where user_name=?";
        db.execSQL(sql1,new Object[]{(autoLogin?1:0),username});
    }

    /**
     * Returns the first row the query yields for that name, or null when none matches.
     */
    public static User getUserByName(String username)
    {
        SQLiteDatabase db = DBHelper.getInstance().getDB("engine");
        String sql = "select user_id,user_name,password,login_type,auto_login,save_password,lasttime_login,xingming,staff_no,"
                +"email,phone,server_status,reg_date,remember_user,xingming,password2,last_onlinelogin_time from user where user_name=?";
        Cursor cursor = db.rawQuery(sql,new String[]{username});
        User user = null;
        if(cursor.moveToNext())
        {
            user = buildUserFromRS(cursor);
        }
        cursor.close();
        return user;

    }

    /**
     * Same lookup keyed by user ID, returning null when no row has it.
     */
    public static User getUserByID(String userID)
    {
        SQLiteDatabase db = DBHelper.getInstance().getDB("engine");
        String sql = "select user_id,user_name,password,login_type,auto_login,save_password,lasttime_login,xingming,staff_no,"
                +"email,phone,server_status,reg_date,remember_user,xingming,password2,last_onlinelogin_time from user where user_id=?";
        Cursor cursor = db.rawQuery(sql,new String[]{userID});
        User user = null;
        if(cursor.moveToNext())
        {
            user = buildUserFromRS(cursor);
        }
        cursor.close();
        return user;
    }

    /**
     * Reads columns by their position in the select lists above, so those lists and these indexes
     * must change together.
     */
    private static User buildUserFromRS(Cursor cursor)
    {
        User user = new User();
        user.setUserId(cursor.getString(0));
        user.setUserName(cursor.getString(1));
        int loginType = cursor.getInt(3);
        // Only 1 means online; the 2 that saveUser writes, and any other value, become
        // OFFLINE_LOGIN.
        user.setLoginType(loginType==1? User.LoginType.ONLINE_LOGIN: User.LoginType.OFFLINE_LOGIN);
        user.setAutoLogin(cursor.getInt(4)==1);
        user.setSavePassWord(cursor.getInt(5)==1 );
        user.setLastLoginTime(cursor.getString(6));
        user.setUserRealName(cursor.getString(7));
        user.setStaffNo(cursor.getString(8));
        user.setEmail(cursor.getString(9));
        user.setPhone(cursor.getString(10));
        user.setServerStatus(cursor.getString(11));
        user.setRegDate(cursor.getString(12));
        user.setRememberUSerName(cursor.getInt(13)==1);
        // Index 14 is xingming again, selected a second time in each query, so this stores the
        // same value as index 7.
        user.setUserRealName(cursor.getString(14));

        //解码用户密码
        String pwd = cursor.getString(2);
        String pwd2 = cursor.getString(15);
        user.setLastOnlineLoginTime(cursor.getString(16));
        // A null or blank password2 means the password column holds the encoded plain password, so
        // only PassWord is set. Otherwise only PassWordMD5 is set. A decode failure is logged and
        // leaves the field unset.
        if(pwd2==null || pwd2.trim().equals(""))
        {
            try
            {
                user.setPassWord(SafeTool.decodeWithPlatformKey(pwd));
            }
            catch (Exception e)
            {
                Log.error("Engine.User","decode password from db failed!",e);
            }

        }
        else
        {
            try
            {
                user.setPassWordMD5(SafeTool.decodeWithPlatformKey(pwd2));
            }
            catch (Exception e)
            {
                Log.error("Engine.User","decode password from db failed!",e);
            }
        }
        return user;
    }
}
