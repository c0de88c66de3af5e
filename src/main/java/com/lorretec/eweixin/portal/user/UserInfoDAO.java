/*
 * Static helpers that read and write the logged-in user's profile data: the display name in the
 * engine user table and the contact table, phone, email and qht_no in the user_info table of
 * portalcommon, the stored password, and a per-user flag in SharedPreferences. Most methods key
 * their rows on UserManager's current user ID, so they act on whoever is logged in at call time.
 * saveUserPassword and the first-login helpers take an explicit user ID instead. Database handles
 * are fetched from DBHelper on each call, and the class keeps no state beyond its name constants.
 */
package com.lorretec.eweixin.portal.user;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lorretec.common.config.Config;
import com.lorretec.common.crypto.MD5;
import com.lorretec.common.db.DBHelper;
import com.lorretec.common.log.Log;
import com.lorretec.common.util.ChineseUtil;
import com.lorretec.evterel.engine.interfaceLayer.bean.user.User;
import com.lorretec.evterel.engine.modal.user.UserManager;
import com.lorretec.evterel.engine.safe.SafeTool;
import com.lorretec.eweixin.portal.contact.ContactorDeptDAO;

public class UserInfoDAO {

	private static String TAG = "UserInfoDAO";
	private static String TABLE_USER_TABLE = "user";
	private static String TABLE_USER_INFO = "user_info";
	private static String DBNAME_COMMON = "portalcommon";
	
	private static String SHAREDPREFE_NAME="first_login_info";
	
	/**
	 * 修改用户姓名
	 * @param userName
	 */
	public static void modifyUserName(String userName,String fullSpell,String shortSpell){
		SQLiteDatabase db=DBHelper.getInstance().getDB("engine");
		ContentValues cv=new ContentValues();
		cv.put("xingming", userName);
		db.update(TABLE_USER_TABLE, cv, "user_id=?", new String[]{UserManager.getInstance().getCurrUserID()});
		
		//修改通讯录表中的姓名
		String firstLetter = ChineseUtil.getFirstLetter(userName.substring(0, 1));
		SQLiteDatabase db1=DBHelper.getInstance().getDB("portalcommon");
		ContentValues cv1=new ContentValues();
		cv1.put("name", userName);
		cv1.put("first_letter", firstLetter);
		cv1.put("fullspell", fullSpell);
		cv1.put("shortspell", shortSpell);
		// The table name is TABLE_NAME_CONTACTOR followed by currentDataIndex, so only the
		// currently active contact table is updated, matched on cid equal to the user ID.
		db1.update(ContactorDeptDAO.TABLE_NAME_CONTACTOR+ContactorDeptDAO.currentDataIndex, cv1, "cid=?", new String[]{UserManager.getInstance().getCurrUserID()});
	}
	
	/**
	 * 绑定手机号
	 * @param phoneNumber
	 */
	public static void bindPhoneNumber(String phoneNumber){
		//判断是否为空为
		if(TextUtils.isEmpty(phoneNumber)){
			// A null or empty number is ignored. If the user has no user_info row, the update
			// changes zero rows and nothing reports it.
			return;
		}
		
		SQLiteDatabase db = DBHelper.getInstance().getDB(DBNAME_COMMON);
		ContentValues cv=new ContentValues();
		cv.put("phone",phoneNumber);
		db.update(TABLE_USER_INFO, cv, "user_id=?", new String[]{UserManager.getInstance().getCurrUserID()});
	}
	
	/**
	 * 绑定email
	 * @param email
	 * @return
	 */
	public static int bindEmail(String email){
		int r=0;
		if(TextUtils.isEmpty(email)){
			return r;
		}
		
		try{
			SQLiteDatabase db = DBHelper.getInstance().getDB(DBNAME_COMMON);
			ContentValues cv=new ContentValues();
			cv.put("email",email);
			r=db.update(TABLE_USER_INFO, cv, "user_id=?", new String[]{UserManager.getInstance().getCurrUserID()});
		}catch(Exception e){
			Log.error(TAG,"bindEmail error",e);
		}
		
		return r;
	}
	/*
	 * 将用户信息存入数据库
	 * */
	public static long addUserInfo(User user){
		SQLiteDatabase db = DBHelper.getInstance().getDB(DBNAME_COMMON);
		ContentValues cv = new ContentValues();
		cv.put("user_id", user.getUserId());
		cv.put("user_name", user.getUserName());
		cv.put("phone", user.getPhone());
		cv.put("email", user.getEmail());
		return db.insert(TABLE_USER_INFO, null, cv);
	}
	
	/*
	 * 查询用户是否存在数据表中
	 * */
	public static boolean queryUserinfo(){
		boolean flag = false;
		SQLiteDatabase db = DBHelper.getInstance().getDB(DBNAME_COMMON);
		Cursor cursor = db.query(TABLE_USER_INFO, null, "user_id=?", new String[]{UserManager.getInstance().getCurrUserID()}, null, null, null);
		// True when at least one user_info row matches the current user ID; the cursor is closed
		// on both branches.
		if(cursor.moveToNext()){
			flag = true;
			cursor.close();
		}else{
			cursor.close();
		}
		
		return flag;
	}
	/*
	 * 修改用户手机号的DAO层
	 * */
	public static int updateUserInfoPhone(String phone){
		SQLiteDatabase db = DBHelper.getInstance().getDB(DBNAME_COMMON);
		ContentValues cv = new ContentValues();
		cv.put("phone",phone);
		return db.update(TABLE_USER_INFO, cv, "user_id=?", new String[]{UserManager.getInstance().getCurrUserID()});
	}
	/*
	 * 修改用户电子邮箱的DAO层
	 * */
	public static int updateUserInfoEmail(String email){
		SQLiteDatabase db = DBHelper.getInstance().getDB(DBNAME_COMMON);
		ContentValues cv = new ContentValues();
		cv.put("email",email);
		return db.update(TABLE_USER_INFO, cv, "user_id=?", new String[]{UserManager.getInstance().getCurrUserID()});
	}
	
	/*
	 * 得到用户手机号的DAO层
	 * */
	public static String getPhoneNumber(){
		// Returns "" when the user has no row, and null when the row exists but its phone column
		// is NULL; getEmail and getQHTNo follow the same pattern.
		String phoneNumber="";
		SQLiteDatabase db = DBHelper.getInstance().getDB(DBNAME_COMMON);
		Cursor cursor = db.query(TABLE_USER_INFO, null, "user_id=?", new String[]{UserManager.getInstance().getCurrUserID()}, null, null, null);
		if(cursor.moveToNext()){
			phoneNumber=cursor.getString(cursor.getColumnIndex("phone"));
		}
		cursor.close();
		return phoneNumber;
	}
	/*
	 * 得到用户电子邮箱的DAO层
	 * */
	public static String getEmail(){
		String email="";
		SQLiteDatabase db = DBHelper.getInstance().getDB(DBNAME_COMMON);
		Cursor cursor = db.query(TABLE_USER_INFO, null, "user_id=?", new String[]{UserManager.getInstance().getCurrUserID()}, null, null, null);
		if(cursor.moveToNext()){
			email=cursor.getString(cursor.getColumnIndex("email"));
		}
		cursor.close();
		return email;
	}
	
	/**
	 * 获取用户的qht_no
	 */
	public static String getQHTNo(){
		String qhtNo="";
		SQLiteDatabase db = DBHelper.getInstance().getDB(DBNAME_COMMON);
		Cursor cursor = db.query(TABLE_USER_INFO, null, "user_id=?", new String[]{UserManager.getInstance().getCurrUserID()}, null, null, null);
		if(cursor.moveToNext()){
			qhtNo=cursor.getString(cursor.getColumnIndex("qht_no"));
		}
		cursor.close();
		return qhtNo;
	}
	
	/**
	 * 保存用户密码
	 * @param pwd
	 */
	public static void saveUserPassword(String userID,String pwd){
		SQLiteDatabase db= DBHelper.getInstance().getDB("engine");
		// secure.pwdDigest defaults to true when the Engine config does not set it.
		boolean pwdDigest=Config.getInstance().getMoudle("Engine").getBooleanItem("secure.pwdDigest", true);
		String encodePwd=null,encodePwd2=null;
		try {
			// With digest on, the MD5 hex string is encoded with the platform key and written to
			// both password and password2. With digest off, the raw password is encoded into
			// password and password2 is set to null.
			if(pwdDigest){
				encodePwd2=SafeTool.encodeWithPlatformKey(MD5.getHexMD5Str(pwd));
				encodePwd=encodePwd2;
			}else{
				encodePwd=SafeTool.encodeWithPlatformKey(pwd);
			}

		} catch (Exception e) {
			Log.error("Engine.User", "encode password failed!",e);
		}
		String sql1="update user set password=?,password2=? where user_id=?";
		Object[] args=new Object[]{encodePwd,encodePwd2,userID};
		db.execSQL(sql1, args);
	}
	
	/*
	 * 用来记录第一次登陆的用户是否发送过消息
	 * */
	public static void setFirstLoginInfo(Context context,String userID){
		// Mode 0 is private mode. The user ID is the key and "AlreadySend" the value, and commit
		// writes synchronously.
		SharedPreferences config = context.getSharedPreferences(
                SHAREDPREFE_NAME, 0);
		SharedPreferences.Editor editor=config.edit();
		editor.putString(userID, "AlreadySend");
		editor.commit();
	}
	
	/*
	 * 得到第一次登陆所保存的用户对应的是否发送的信息
	 * */
	public static String getFirstLoginInfo(Context context,String userID){
		SharedPreferences config = context.getSharedPreferences(
                SHAREDPREFE_NAME, 0);
		// Returns null for a user who was never marked, so any non-null value means
		// setFirstLoginInfo ran for that ID.
		return config.getString(userID, null);
	}
}
