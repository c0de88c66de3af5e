/*
 * Static data access over two SQLite databases from DBHelper: "portalcommon" holds the numbered
 * department and contactor tables plus a version table and an index table, and "portaluser" holds
 * the frequent-contactor list. Two static indexes pick which numbered table a method touches:
 * lookups, searches and the icon flag use currentDataIndex, while inserts, updates, deletes and
 * existence checks use optDataIndex. copyIndexDataForUpdate fills the opt tables from the current
 * ones and deleteUpdateTableData empties them, so a copy can be rebuilt while reads keep going
 * against the current set. Department type and contactor sex are stored as enum ordinal plus one
 * and decoded by subtracting one.
 */
package com.lorretec.eweixin.portalUI.system;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorretec.common.db.DBHelper;
import com.lorretec.eweixin.portal.contact.vo.ContactorInfo;
import com.lorretec.eweixin.portal.contact.vo.DeptInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 组织机构与联系人DAO类
 * 
 * 
 */
public class ContactorDeptDAOForMakeData {
	public final static String TABLE_NAME_INFO_INDEX = "info_index";
	/**
	 * Prefix that is completed with an index, so with optDataIndex 2 writes go to dept_info_2.
	 */
	public final static String TABLE_NAME_DEPT_INFO = "dept_info_";
	public final static String TABLE_NAME_DEPT_INFO_VERSION = "dept_info_version";
	public final static String TABLE_NAME_CONTACTOR = "contactor_";
	public final static String TABLE_NAME_FUQUENT_CONTACTOR = "fequent_contactor";

	/**
	 * Suffix of the tables read by the lookup and search methods; this class reads it but never
	 * assigns it, and it starts at 1.
	 */
	public static int currentDataIndex = 1;

	/**
	 * Suffix of the tables used by writes, deletes, existence checks and the copy target; when it
	 * equals currentDataIndex, writes land in the same tables that reads use.
	 */
	public static int optDataIndex = 1;

	//==========DBTransManage==================//

	public static void startCommonDBTrans() {
		SQLiteDatabase db = DBHelper.getInstance().getDB(
				"portalcommon");
		db.beginTransaction();
	}

	public static void endCommonDBTrans(boolean flag) {
		SQLiteDatabase db = DBHelper.getInstance().getDB(
				"portalcommon");
		// Without setTransactionSuccessful, endTransaction rolls back every change made since
		// beginTransaction.
		if (flag) {
			db.setTransactionSuccessful();
		}

		db.endTransaction();
	}

	//==========DeptInfo=======================//

	/**
	 * 读取当前版本信息
	 * 
	 * @return
	 */
	public static String getCurrentDeptInfoVersion() {
		// Returned as is when the version table has no rows; otherwise the first row's version
		// column wins.
		String version = "0";

		SQLiteDatabase db = DBHelper.getInstance().getDB(
				"portalcommon");
		Cursor cursor = db.query(TABLE_NAME_DEPT_INFO_VERSION, null,
				null, null,
				null, null, null);

		if (cursor.moveToNext()) {
			version = cursor.getString(cursor.getColumnIndex("version"));
		}
		cursor.close();

		return version;
	}

	/**
	 * 更新当前部门信息版本
	 * 
	 * @param newVersion
	 */
	public static void updateDeptInfoVersion(String newVersion) {
		SQLiteDatabase db = DBHelper.getInstance().getDB(
				"portalcommon");
		ContentValues cv = new ContentValues();
		cv.put("version", newVersion);

		// No where clause, so every row is rewritten; on an empty table nothing is written and
		// getCurrentDeptInfoVersion keeps returning "0".
		db.update(TABLE_NAME_DEPT_INFO_VERSION, cv, null, null);

	}

	/**
	 * 添加部门/人员信息
	 * 
	 * @param info
	 */
	public static void insertDeptInfo(DeptInfo info) {
		// Existence is checked in the opt table, so an id found there is updated instead of
		// inserted. On that path updateDeptInfo writes every column except dept_id.
		boolean existFlag = isDeptInfoExist(info.id);
		SQLiteDatabase db = DBHelper.getInstance().getDB(
				"portalcommon");
		if (!existFlag) {
			ContentValues cv = new ContentValues();
			cv.put("dept_id", info.id);
			cv.put("parent_id", info.parentId);
			// Stored as ordinal plus one, so the first enum constant is 1; bulidDeptInfoFromRS
			// subtracts one to decode it.
			cv.put("type", info.type.ordinal() + 1);
			cv.put("name", info.name);
			cv.put("title", info.title);
			cv.put("first_letter", info.firstLetter);
			// insertOrThrow raises SQLException on a constraint failure instead of returning -1.
			db.insertOrThrow(TABLE_NAME_DEPT_INFO + optDataIndex, null, cv);
		} else {
			updateDeptInfo(info);
		}

	}

	/**
	 * 更新部门信息
	 * 
	 * @param info
	 */
	public static void updateDeptInfo(DeptInfo info) {
		SQLiteDatabase db = DBHelper.getInstance().getDB(
				"portalcommon");
		ContentValues cv = new ContentValues();
		cv.put("parent_id", info.parentId);
		cv.put("type", info.type.ordinal() + 1);
		cv.put("name", info.name);
		cv.put("title", info.title);
		cv.put("first_letter", info.firstLetter);

		// dept_id is only the match key here and is never rewritten.
		db.update(TABLE_NAME_DEPT_INFO + optDataIndex, cv, "dept_id=?",
				new String[] { info.id });
	}

	public static boolean isDeptInfoExist(String id) {
		SQLiteDatabase db = DBHelper.getInstance().getDB(
				"portalcommon");
		Cursor cursor = db.query(TABLE_NAME_DEPT_INFO + optDataIndex, null,
				"dept_id=?", new String[] { id }, null, null, null);
		boolean existFlag = cursor.moveToNext();
		cursor.close();
		return existFlag;
	}

	/**
	 * 根据父ID读取所有子信息
	 * 
	 * @param parentID
	 * @return
	 */
	public static List<DeptInfo> getDeptInfoFromParentId(String parentID) {
		List<DeptInfo> list = new ArrayList<DeptInfo>();

		SQLiteDatabase db = DBHelper.getInstance().getDB(
				"portalcommon");
		// Children are ordered by name, and by type descending among equal names.
		Cursor cursor = db.query(TABLE_NAME_DEPT_INFO + currentDataIndex, null,
				"parent_id=?", new String[] { parentID }, null, null,
				"name,type desc");
		while (cursor.moveToNext()) {
			DeptInfo deptInfo = bulidDeptInfoFromRS(cursor);
			list.add(deptInfo);
		}
		cursor.close();
		return list;
	}

	/**
	 * 根据部门ID获取部门名称
	 * 
	 * @param deptID
	 * @return
	 */
	public static String getDeptNameFromId(String deptID) {
		// Returned when no department row matches deptID.
		String name = "企业通讯录";
		SQLiteDatabase db = DBHelper.getInstance().getDB(
				"portalcommon");
		Cursor cursor = db.query(TABLE_NAME_DEPT_INFO + currentDataIndex, null,
				"dept_id=?", new String[] { deptID }, null, null, null);
		if (cursor.moveToNext()) {
			// Column 3 is name only while the table keeps the column order dept_id, parent_id,
			// type, name, title, first_letter that bulidDeptInfoFromRS also relies on.
			name = cursor.getString(3);
		}
		cursor.close();
		return name;
	}

	/**
	 * 获取父Id
	 * 
	 * @param nodeID
	 * @return
	 */
	public static String getParentId(String nodeID) {
		// Stays null when nodeID is not in the current table.
		String parentId = null;

		SQLiteDatabase db = DBHelper.getInstance().getDB(
				"portalcommon");
		Cursor cursor = db.query(TABLE_NAME_DEPT_INFO + currentDataIndex, null,
				"dept_id=?", new String[] { nodeID }, null, null, null);
		if (cursor.moveToNext()) {
			parentId = cursor.getString(1);
		}
		cursor.close();

		return parentId;
	}

	/**
	 * 删除部门信息（仅影响到operator遍历表）
	 * 
	 * @param id
	 */
	public static void deleteDeptInfo(String id) {
		SQLiteDatabase db = DBHelper.getInstance().getDB(
				"portalcommon");
		// Only the opt table is touched, so readers of the current table still see the row.
		db.delete(TABLE_NAME_DEPT_INFO + optDataIndex, "dept_id=?",
				new String[] { id });
	}

	/**
	 * Reads columns by position, so it depends on the table's column order; a stored type of 0 or
	 * above the enum size throws ArrayIndexOutOfBoundsException, and a null first_letter becomes
	 * "#".
	 */
	public static DeptInfo bulidDeptInfoFromRS(Cursor cursor) {
		DeptInfo info = new DeptInfo();

		info.id = cursor.getString(0);
		info.parentId = cursor.getString(1);
		info.type = DeptInfo.DeptInfoType.values()[cursor.getInt(2) - 1];
		info.name = cursor.getString(3);
		info.title = cursor.getString(4);
		info.firstLetter = cursor.getString(5) == null ? "#" : cursor
				.getString(5);
		return info;
	}

	/**
	 * 获取根ID
	 * 
	 * @return
	 */
	public static String getRootID() {
		// Empty string when no row has the literal parent_id "root"; with several such rows the
		// first one the query returns is used.
		String rootId = "";

		SQLiteDatabase db = DBHelper.getInstance().getDB(
				"portalcommon");
		Cursor cursor = db.query(TABLE_NAME_DEPT_INFO + currentDataIndex, null,
				"parent_id=?", new String[] { "root" }, null, null, null);
		if (cursor.moveToNext()) {
			rootId = cursor.getString(0);
		}
		cursor.close();

		return rootId;
	}

	//================Contactor====================//

	/**
	 * 插入联系人信息
	 * 
	 * @param cInfo
	 */
	public static void insertContactorInfo(ContactorInfo cInfo) {
		// Existence is checked in the opt table, so a known cid is updated in place rather than
		// inserted twice.
		boolean existFlag = isContactorExist(cInfo.cid);
		SQLiteDatabase db = DBHelper.getInstance().getDB(
				"portalcommon");

		if (!existFlag) {
			ContentValues cv = buildCVFromInfo(cInfo);

			db.insertOrThrow(TABLE_NAME_CONTACTOR + optDataIndex, null, cv);
		} else {
			updateContactorInfo(cInfo);
		}

	}

	/**
	 * 更新联系人信息
	 * 
	 * @param cInfo
	 */
	public static void updateContactorInfo(ContactorInfo cInfo) {
		SQLiteDatabase db = DBHelper.getInstance().getDB(
				"portalcommon");
		ContentValues cv = buildCVFromInfo(cInfo);
		// cid is the match key, so it is dropped to leave the key column untouched.
		cv.remove("cid");

		db.update(TABLE_NAME_CONTACTOR + optDataIndex, cv, "cid=?",
				new String[] { cInfo.cid });
	}

	/**
	 * 查询是否存在表中
	 * 
	 * @param cid
	 * @return
	 */
	public static boolean isContactorExist(String cid) {
		SQLiteDatabase db = DBHelper.getInstance().getDB(
				"portalcommon");
		Cursor cursor = db.query(TABLE_NAME_CONTACTOR + optDataIndex, null,
				"cid=?", new String[] { cid }, null, null, null);
		boolean existFlag = cursor.moveToNext();
		cursor.close();
		return existFlag;
	}

	/**
	 * Returns null when the cid has no row in the current table.
	 */
	public static ContactorInfo getContactorInfo(String cid) {
		SQLiteDatabase db = DBHelper.getInstance().getDB(
				"portalcommon");
		Cursor cursor = db.query(TABLE_NAME_CONTACTOR + currentDataIndex, null,
				"cid=?", new String[] { cid }, null, null, null);
		ContactorInfo cInfo = null;
		if (cursor.moveToNext()) {
			cInfo = buildContactorInfoFromRS(cursor);
		}
		cursor.close();

		return cInfo;
	}

	/**
	 * 根据email获取联系人信息
	 * 
	 * @param email
	 * @return
	 */
	public static ContactorInfo getContactorByEmail(String email) {
		SQLiteDatabase db = DBHelper.getInstance().getDB(
				"portalcommon");
		Cursor cursor = db.query(TABLE_NAME_CONTACTOR + currentDataIndex, null,
				"email=?", new String[] { email }, null, null, null);
		ContactorInfo cInfo = null;
		if (cursor.moveToNext()) {
			cInfo = buildContactorInfoFromRS(cursor);
		}
		cursor.close();

		return cInfo;
	}

	/**
	 * 根据登录名查询联系人信息
	 * 
	 * @param loginName
	 * @return
	 */
	public static ContactorInfo getContactorByLoginName(String loginName) {
		SQLiteDatabase db = DBHelper.getInstance().getDB(
				"portalcommon");
		Cursor cursor = db.query(TABLE_NAME_CONTACTOR + currentDataIndex, null,
				"login_name=?", new String[] { loginName }, null, null, null);
		ContactorInfo cInfo = null;
		if (cursor.moveToNext()) {
			cInfo = buildContactorInfoFromRS(cursor);
		}
		cursor.close();
		return cInfo;
	}

	/**
	 * 删除联系人（仅影响operator索引表）
	 * 
	 * @param cid
	 */
	public static void deleteContactorInfo(String cid) {
		SQLiteDatabase db = DBHelper.getInstance().getDB(
				"portalcommon");
		db.delete(TABLE_NAME_CONTACTOR + optDataIndex, "cid=?",
				new String[] { cid });
	}

	/**
	 * 本地联系人查询
	 * 
	 * @param keyword
	 *            查询关键词
	 * @return
	 */
	public static List<ContactorInfo> nativeSearchContactors(String keyword) {

		SQLiteDatabase db = DBHelper.getInstance().getDB(
				"portalcommon");
		// The keyword is wrapped in % on all three columns, so "li" matches any name, full
		// spelling or short spelling containing it; % and _ typed by the user also act as
		// wildcards.
		Cursor cursor = db.query(TABLE_NAME_CONTACTOR + currentDataIndex, null,
				"name like ? or fullspell like ? or shortspell like ?",
				new String[] { "%" + keyword + "%", "%" + keyword + "%",
						"%" + keyword + "%" }, null, null, null);

		List<ContactorInfo> contactors = new ArrayList<ContactorInfo>();

		while (cursor.moveToNext()) {
			ContactorInfo cInfo = buildContactorInfoFromRS(cursor);
			contactors.add(cInfo);
		}
		cursor.close();

		return contactors;
	}

	// 头像更新标志(1 需下载,2 不需要下载)
	public static void updateUserIconDownloadFlag(String cid, boolean flag) {
		// true becomes 1 and false 2; unlike the other contactor writes this targets the current
		// table, not the opt table.
		int i = flag == true ? 1 : 2;
		SQLiteDatabase db = DBHelper.getInstance().getDB(
				"portalcommon");
		ContentValues cv = new ContentValues();
		cv.put("need_update_icon", i);

		db.update(TABLE_NAME_CONTACTOR + currentDataIndex, cv, "cid=?",
				new String[] { cid });
	}

	/**
	 * Positional reads like bulidDeptInfoFromRS; need_update_icon counts as true only when it is
	 * 1, and a null first_letter becomes "".
	 */
	private static ContactorInfo buildContactorInfoFromRS(Cursor cursor) {
		ContactorInfo c = new ContactorInfo();
		c.cid = cursor.getString(0);
		c.displayName = cursor.getString(1);
		c.name = cursor.getString(2);
		c.iconPath = cursor.getString(3);
		c.url = cursor.getString(4);
		c.need_update_icon = cursor.getInt(5) == 1 ? true : false;
		c.sex = ContactorInfo.ContactorSex.values()[cursor.getInt(6) - 1];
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

	public static ContentValues buildCVFromInfo(ContactorInfo cInfo) {
		ContentValues cv = new ContentValues();
		cv.put("cid", cInfo.cid);
		cv.put("display_name", cInfo.displayName);
		cv.put("name", cInfo.name);
		cv.put("icon_path", cInfo.iconPath);
		cv.put("url", cInfo.url);
		// Stored from the boolean field; when read back, only a stored 1 counts as true.
		cv.put("need_update_icon", cInfo.need_update_icon);
		cv.put("sex", cInfo.sex.ordinal() + 1);
		cv.put("first_letter", cInfo.firstLetter);
		cv.put("version", cInfo.version);
		cv.put("fullspell", cInfo.fullSpell);
		cv.put("shortspell", cInfo.shortspell);
		cv.put("company", cInfo.company);
		cv.put("dept", cInfo.dept);
		cv.put("title", cInfo.title);
		cv.put("phone_1", cInfo.phone1);
		cv.put("phone_2", cInfo.phone2);
		cv.put("cell_phone_1", cInfo.cellPhone1);
		cv.put("cell_phone_2", cInfo.cellPhone2);
		cv.put("email", cInfo.email);
		cv.put("login_name", cInfo.loginName);

		return cv;
	}

	//=============Info_Index======================//
	/**
	 * 获取部门类联系人信息当前部分信息序号
	 * 
	 * @return
	 */
	public static int getCurrentDeptInfoIndex() {
		// Returned when the index table is empty; the value read is not copied into
		// currentDataIndex here.
		int currentIndex = 1;

		SQLiteDatabase db = DBHelper.getInstance().getDB(
				"portalcommon");
		Cursor cursor = db.query(TABLE_NAME_INFO_INDEX, null, null, null, null,
				null, null);

		if (cursor.moveToNext()) {
			currentIndex = cursor.getInt(cursor.getColumnIndex("_index"));
		}
		
		cursor.close();

		return currentIndex;
	}
	
 
	//==============FequentContacts================//
	public static void insertFequentContactor(String cid) {
		// Writes to "portaluser", outside any transaction started by startCommonDBTrans; insert
		// returns -1 rather than throwing on a constraint failure.
		SQLiteDatabase db = DBHelper.getInstance().getDB(
				"portaluser");
		ContentValues cv = new ContentValues();
		cv.put("cid",cid);
		
		db.insert(TABLE_NAME_FUQUENT_CONTACTOR, null, cv);
	}
	
	
	public static void deleteFequentContactor(String cid) {
		SQLiteDatabase db = DBHelper.getInstance().getDB(
				"portaluser");
		db.delete(TABLE_NAME_FUQUENT_CONTACTOR, "cid=?", new String[]{cid});
	}
	
	public static void updateFequentContactor(String cid) {
		DBHelper.getInstance().getDB(
				"portaluser");
	}
	
	/**
	 * 读取常用联系人列表基本信息
	 * @return
	 */
	public static List<ContactorInfo> getFequentContactors(){
		SQLiteDatabase db = DBHelper.getInstance().getDB(
				"portaluser");
		
		List<ContactorInfo> list = new ArrayList<ContactorInfo>();

		// Column 0 of each row is taken as the cid.
		Cursor cursor = db.query(TABLE_NAME_FUQUENT_CONTACTOR, null, null, null, null, null, null);
		
		while (cursor.moveToNext()) {
			String cid = cursor.getString(0);
			// Each cid is resolved against the current contactor table in "portalcommon"; cids
			// with no matching row are left out of the result.
			ContactorInfo cInfo = getContactorInfo(cid);
			if (cInfo != null) {
				list.add(cInfo);
			}
		}
		cursor.close();

		return list;
	}
	/**
	 * 判断是否为常用联系人
	 * @param cid
	 * @return
	 */
	public static boolean isFequentContactor(String cid) {
		SQLiteDatabase db = DBHelper.getInstance().getDB(
				"portaluser");
		
		Cursor cursor = db.query(TABLE_NAME_FUQUENT_CONTACTOR, null, "cid=?", new String[]{cid}, null, null, null);
		boolean flag = cursor.moveToNext();
		cursor.close();
	
		return flag;
	}
	
	

	/**
	 * 初始化数据 将当前表中数据拷贝到优先更新表中
	 */
	public static void copyIndexDataForUpdate(){
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		// insert ... select * copies rows by column position, so both tables need the same column
		// layout; rows already in the opt table are not removed first.
		String sql_dept = "insert into dept_info_"+optDataIndex+" select * from dept_info_"+currentDataIndex+";";
		
		db.execSQL(sql_dept);
		
		String sql_contactor = "insert into contactor_"+optDataIndex+" select * from contactor_"+currentDataIndex+";";
		db.execSQL(sql_contactor);
	}
	
	/**
	 * 删除待更新表中数据
	 */
	public static void deleteUpdateTableData(){
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		// A null where clause deletes every row in both opt tables.
		db.delete(TABLE_NAME_DEPT_INFO + optDataIndex, null, null);
		
		db.delete(TABLE_NAME_CONTACTOR + optDataIndex, null, null);
	}
	
}
