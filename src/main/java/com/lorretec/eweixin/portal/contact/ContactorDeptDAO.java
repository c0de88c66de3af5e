/*
 * Stores a company address book of departments and contacts in two SQLite databases, and keeps a
 * small rollback version string in shared preferences. Departments and contacts each have two
 * physical tables, with suffix 1 and suffix 2. Reads use the suffix in currentDataIndex, while
 * inserts, updates and deletes during a sync go to the other suffix in optDataIndex.
 * switchDeptInfoIndex then saves the new active suffix to the info_index table and swaps the two
 * static fields, so the prepared data becomes visible all at once. Frequent contacts live in the
 * separate "portaluser" database and store only cids, which are resolved against the active
 * contact table when loaded.
 */
package com.lorretec.eweixin.portal.contact;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorretec.common.db.DBHelper;
import com.lorretec.eweixin.portal.contact.vo.ContactorInfo;
import com.lorretec.eweixin.portal.contact.vo.DeptInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 通讯录信息包括部门信息，联系人信息以及常用联系人信息。常用联系人信息独立于部门以及联系人表之外，
 * 常用联系人表只存储id信息，其他的信息来源于部门联系人表<br/>
 * 部门和联系人信息使用双数据表：更新数据写入预备表，写入完成之后切换预备表与活动表的角色。<br/>
 * 
 *
 */
public class ContactorDeptDAO {
	
	//==============================部门信息==========================
	public static final String TABLE_NAME_DEPT_INFO="dept_info_";
	/**
	 * Like the department prefix above, this is only a prefix: every query appends
	 * currentDataIndex or optDataIndex, giving contactor_1 or contactor_2.
	 */
	public static final String TABLE_NAME_CONTACTOR="contactor_";
	/**
	 * Its first row's _index column records which suffix is active, so the choice survives an app
	 * restart.
	 */
	public static final String TABLE_NAME_INFO_INDEX="info_index";
	/**
	 * This table is in the "portaluser" database, not "portalcommon", so the common-database
	 * transaction helpers do not cover it.
	 */
	public static final String TABLE_NAME_FUQUENT_CONTACTOR="fequent_contactor";
	public static final String TABLE_NAME_DEPT_INFO_VERSION="dept_info_version"; //存储部门联系人信息版本
	/**
	 * Shared mutable state for every method: reads use this suffix, and staged writes use
	 * optDataIndex, which must always be the other of 1 and 2.
	 */
	public static int currentDataIndex=1;
	/**
	 * This initializer runs before the static block, so its value here (2) is only provisional
	 * until the block below recomputes it.
	 */
	public static int optDataIndex=currentDataIndex==1?2:1;
	static
	{
		// Loading the class therefore queries the "portalcommon" database, and a stored index of 2
		// makes table 1 the preparatory one.
		currentDataIndex=getCurrentDeptInfoIndex();
		optDataIndex=currentDataIndex==1?2:1;;
	}
	
	/**
	 * 开始一个事务
	 */
	public static void startCommonDBTrans()
	{
		// Only one transaction on the common database can be open per caller, so each call must be
		// paired with endCommonDBTrans on the same thread.
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		db.beginTransaction();
	}
	
	/**
	 * 提交一个事务
	 * @param commit
	 */
	public static void endCommonDBTrans(boolean commit)
	{
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		if(commit)
		{
			// If commit is false this step is skipped, and endTransaction rolls back everything
			// written since startCommonDBTrans.
			db.setTransactionSuccessful();
		}
		db.endTransaction();
	}
	
	/**
	 * 获取当前部门信息版本
	 * @return
	 */
	public static String getCurrentDeptInfoVersion()
	{
		// Returned unchanged when the version table has no row, so an empty install reports
		// version "0".
		String version="0";
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		Cursor cursor = db.query(TABLE_NAME_DEPT_INFO_VERSION, null, null, null, null, null, null);
		if(cursor.moveToNext())
		{
			version = cursor.getString(cursor.getColumnIndex("version"));
		}
		cursor.close();
		return version;
	}
	
	/**
	 * 更新当前部门信息版本
	 * @param newVersion
	 */
	public static void updateDeptInfoVersion(String newVersion)
	{
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		ContentValues cv = new ContentValues();
		cv.put("version", newVersion);
		// The update has no WHERE clause, so it rewrites every row; if the table is empty, no row
		// is changed and the new version is not stored.
		db.update(TABLE_NAME_DEPT_INFO_VERSION, cv, null, null);
	}
	
	/**
	 * 插入一条部门数据<br/>
	 * 如果该部门在数据库中已经存在的话，调用更新操作<br/>
	 * 插入到预备表中
	 * @param info
	 */
	public static void insertDeptInfo(DeptInfo info)
	{
		// The existence check is made on the preparatory table, so a department that exists only
		// in the active table is inserted rather than updated.
		boolean existFlag = isDeptInfoExist(info.id);
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		if(!existFlag)
		{
			ContentValues cv = new ContentValues();
			// The enum is stored 1-based: ordinal 0 is written as 1, and bulidDeptInfoFromRS
			// subtracts 1 when reading it back.
			cv.put("dept_id", info.id);cv.put("parent_id", info.parentId);cv.put("type", info.type.ordinal()+1);
			cv.put("name", info.name);cv.put("title", info.title);cv.put("first_letter", info.firstLetter);
			// insertOrThrow raises an SQLException on a constraint failure instead of returning
			// -1, which lets an enclosing transaction be abandoned.
			db.insertOrThrow(TABLE_NAME_DEPT_INFO+optDataIndex, null, cv);
		}else{
			//record exist
			updateDeptInfo(info);
		}
	}
	
	/**
	 * 更新数据到预备表
	 * @param info
	 */
	public static void updateDeptInfo(DeptInfo info)
	{
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		ContentValues cv = new ContentValues();
		cv.put("parent_id", info.parentId);cv.put("type", info.type.ordinal()+1);
		cv.put("name", info.name);cv.put("title", info.title);cv.put("first_letter", info.firstLetter);
		// dept_id is the match key and is not rewritten; if no row matches, the update silently
		// changes nothing.
		db.update(TABLE_NAME_DEPT_INFO+optDataIndex, cv, "dept_id=?", new String[]{info.id});
	}
	
	/**
	 * 判断表中是否有一条存在并且相应的ID的记录
	 * @param id
	 * @return 如果查到记录，返回true，否则返回false
	 */
	public static boolean isDeptInfoExist(String id)
	{
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		Cursor cursor = db.query(TABLE_NAME_DEPT_INFO+optDataIndex, null, "dept_id=?", new String[]{id}, null, null, null);
		boolean existFlag= cursor.moveToNext()?true:false;
		cursor.close();
		return existFlag;
	}
	
	/**
	 * 通过父节点id获取子节点集合
	 * @param parentID
	 * @return
	 */
	public static List<DeptInfo> getDeptInfoFromParentId(String parentID)
	{
		List<DeptInfo> list = new ArrayList<DeptInfo>();
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		// Children are sorted by name, and then by type in descending order when two names are
		// equal.
		Cursor cursor = db.query(TABLE_NAME_DEPT_INFO+currentDataIndex, null, "parent_id=?", new String[]{parentID}, null, null, "name,type desc");
		while(cursor.moveToNext())
		{
			DeptInfo deptInfo = bulidDeptInfoFromRS(cursor);
			list.add(deptInfo);
		}
		cursor.close();
		return list;
	}
	
	/**
	 * 通过节点id获取名称
	 * @param deptID
	 * @return
	 */
	public static String getDeptNameFromId(String deptID)
	{
		// A fixed label is returned when the id is not found in the active table, so callers never
		// receive null here.
		String name = "企业通讯录";
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		
		Cursor cursor = db.query(TABLE_NAME_DEPT_INFO+currentDataIndex, null, "dept_id=?", new String[]{deptID}, null, null, null);
		if(cursor.moveToNext())
		{
			// Column 3 is the name only because the query selects all columns in the table's own
			// order, which bulidDeptInfoFromRS also relies on.
			name=cursor.getString(3);
		}
		cursor.close();
		return name;
	}
	
	/**
	 * 获取父节点的ID
	 * @param nodeID
	 * @return
	 */
	public static String getParentId(String nodeID)
	{
		// Stays null when nodeID has no row in the active table.
		String parentId = null;
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		
		Cursor cursor = db.query(TABLE_NAME_DEPT_INFO+currentDataIndex, null, "dept_id=?", new String[]{nodeID}, null, null, null);
		if(cursor.moveToNext())
		{
			parentId=cursor.getString(1);
		}
		cursor.close();
		return parentId;
	}
	
	/**
	 * 在预备表中删除数据
	 * @param id
	 */
	public static void deleteDeptInfo(String id)
	{
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		db.delete(TABLE_NAME_DEPT_INFO+optDataIndex, "dept_id=?", new String[]{id});
	}
	
	/**
	 * 从查询结构中创建deptinfo对象
	 * @param cursor
	 * @return
	 */
	public static DeptInfo bulidDeptInfoFromRS(Cursor cursor)
	{
		DeptInfo info = new DeptInfo();
		info.id=cursor.getString(0);
		info.parentId=cursor.getString(1);
		// A stored type of 2 maps to values()[1]; a stored 0 or a value beyond the enum's size
		// throws ArrayIndexOutOfBoundsException.
		info.type=DeptInfo.DeptInfoType.values()[cursor.getInt(2)-1];
		info.name=cursor.getString(3);
		info.title=cursor.getString(4);
		// A missing first letter becomes "#", so grouping by letter always has a key.
		info.firstLetter=cursor.getString(5)==null?"#":cursor.getString(5);
		return info;
	}
	
	/**
	 * 获取根部门ID 已经切换数据表
	 * @return
	 */
	public static String getRootID()
	{
		String rootId="";
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		// The root department is the row whose parent_id is the literal string "root"; if several
		// exist, the first returned wins, and if none exist the result is "".
		Cursor cursor = db.query(TABLE_NAME_DEPT_INFO+currentDataIndex, null, "parent_id=?", new String[]{"root"}, null, null, null);
		if(cursor.moveToNext())
		{
			rootId=cursor.getString(0);
		}
		cursor.close();
		return rootId;
	}
	//==============================部门信息==========================
	
	
	//==============================联系人信息========================
	/**
	 * 插入联系人对象信息<br/>
	 * 保存在预备表中
	 * @param cInfo
	 */
	public static void insertContactorInfo(ContactorInfo cInfo)
	{
		// As with departments, existence is checked in the preparatory table, so a re-sent contact
		// is updated there and not duplicated.
		boolean existFlag = isContactorExist(cInfo.cid);
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		
		if(!existFlag)
		{
			ContentValues cv = buildCVFromInfo(cInfo);
			db.insertOrThrow(TABLE_NAME_CONTACTOR+optDataIndex, null, cv);
		}else{
			//user exist
			updateContactorInfo(cInfo);
		}
	}
	
	/**
	 * 更新联系人信息<br/>
	 * 应用在预备表
	 * @param cInfo
	 */
	public static void updateContactorInfo(ContactorInfo cInfo)
	{
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		
		ContentValues cv = buildCVFromInfo(cInfo);
		// cid is removed so the row key is only used in the WHERE clause and is never overwritten.
		cv.remove("cid");
		db.update(TABLE_NAME_CONTACTOR+optDataIndex, cv, "cid=?", new String[]{cInfo.cid});
	}
	
	/**
	 * 判断联系人对象在表中是否存在
	 * @param cid
	 * @return
	 */
	public static boolean isContactorExist(String cid)
	{
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		
		Cursor cursor = db.query(TABLE_NAME_CONTACTOR+optDataIndex, null, "cid=?", new String[]{cid}, null, null, null);
		boolean existFlag=cursor.moveToNext()?true:false;
		cursor.close();
		return existFlag;
	}
	
	/**
	 * 获取联系人对象信息
	 * @param cid
	 * @return
	 */
	public static ContactorInfo getContactorInfo(String cid)
	{
		ContactorInfo cInfo=null;
		// A null cid returns null without touching the database.
		if(cid!=null)
		{
			SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
			Cursor cursor = db.query(TABLE_NAME_CONTACTOR+currentDataIndex, null, "cid=?", new String[]{cid}, null, null, null);
			
			if(cursor.moveToNext())
			{
				cInfo=buildContactorInfoFromRS(cursor);
			}
			cursor.close();
		}
		return cInfo;
	}
	
	/**
	 * 通过email获取联系人信息
	 * @param email
	 * @return
	 */
	public static ContactorInfo getContactorByEmail(String email)
	{
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		Cursor cursor = db.query(TABLE_NAME_CONTACTOR+currentDataIndex, null, "email=?", new String[]{email}, null, null, null);
		ContactorInfo cInfo=null;
		if(cursor.moveToNext())
		{
			cInfo=buildContactorInfoFromRS(cursor);
		}
		cursor.close();
		return cInfo;
	}
	
	/**
	 * 通过登录的用户名获取联系人信息
	 * @param loginName
	 * @return
	 */
	public static ContactorInfo getContactorByLoginName(String loginName)
	{
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		Cursor cursor = db.query(TABLE_NAME_CONTACTOR+currentDataIndex, null, "login_name=?", new String[]{loginName}, null, null, null);
		ContactorInfo cInfo=null;
		if(cursor.moveToNext())
		{
			cInfo=buildContactorInfoFromRS(cursor);
		}
		cursor.close();
		return cInfo;
	}
	
	
	/**
	 * 预备表中删除用户信息
	 * @param cid
	 */
	public static void deleteContactorInfo(String cid)
	{
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		
		db.delete(TABLE_NAME_CONTACTOR+optDataIndex, "cid=?", new String[]{cid});
	}
	
	/**
	 * 在本地数据中搜索联系人信息<br/>
	 * 对name，fullspell，shortspell，display_name合并查询
	 * @param keyword
	 * @return
	 */
	public static List<ContactorInfo> nativeSearchContactors(String keyword)
	{
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		
		// The keyword is wrapped as "%li%" for input "li" and matched against four columns; any %
		// or _ inside the keyword also acts as a LIKE wildcard.
		Cursor cursor = db.query(TABLE_NAME_CONTACTOR+currentDataIndex, null, "name like ? or fullspell like ? or shortspell like ? or display_name like ?", new String[]{"%"+keyword+"%","%"+keyword+"%","%"+keyword+"%","%"+keyword+"%"}, null, null, null);
		List<ContactorInfo> contactors = new ArrayList<ContactorInfo>();
		while(cursor.moveToNext())
		{
			ContactorInfo cInfo = buildContactorInfoFromRS(cursor);
			contactors.add(cInfo);
		}
		cursor.close();
		return contactors;
	}
	
	/**
	 * 修改用户头像下载标记位
	 * @param cid
	 * @param flag
	 */
	public static void updateUserIconDownloadFlag(String cid,boolean flag)
	{
		// true is stored as 1 and false as 2; buildContactorInfoFromRS treats any value other than
		// 1 as false.
		int need_update_icon_flag=flag?1:2;
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		
		ContentValues cv = new ContentValues();
		cv.put("need_update_icon", need_update_icon_flag);
		// Unlike the other contact writes, this targets the active table directly, so the change
		// is visible at once and is not staged.
		db.update(TABLE_NAME_CONTACTOR+currentDataIndex, cv, "cid=?", new String[]{cid});
	}
	
	
	/**
	 * 通过查询结果创建信息对象
	 * @param cursor
	 * @return
	 */
	private static ContactorInfo buildContactorInfoFromRS(Cursor cursor)
	{
		ContactorInfo c = new ContactorInfo();
		c.cid=cursor.getString(0);c.displayName=cursor.getString(1);c.name=cursor.getString(2);
		// Every value is read by column position, so the table's column order must match indexes 0
		// to 19 exactly.
		c.iconPath=cursor.getString(3);c.url=cursor.getString(4);c.need_update_icon=cursor.getInt(5)==1?true:false;
		// Sex is stored 1-based like department type, so a stored 1 gives values()[0].
		c.sex=ContactorInfo.ContactorSex.values()[cursor.getInt(6)-1];
		c.firstLetter=cursor.getString(7)==null?"":cursor.getString(7);
		c.version=cursor.getString(8);c.fullSpell=cursor.getString(9);c.shortspell=cursor.getString(10);
		
		c.company=cursor.getString(11);c.dept=cursor.getString(12);c.title=cursor.getString(13);
		c.phone1=cursor.getString(14);c.phone2=cursor.getString(15);c.cellPhone1=cursor.getString(16);
		c.cellPhone2=cursor.getString(17);c.email=cursor.getString(18);c.loginName=cursor.getString(19);
		return c;
	}
	
	/**
	 * 从ContactorInfo对象中构造可用于插入数据库操作的ContentValues对象
	 * @param cInfo
	 * @return
	 */
	public static ContentValues buildCVFromInfo(ContactorInfo cInfo)
	{
		ContentValues cv = new ContentValues();
		// Null display name, name, first letter, version, company, dept, title and login name are
		// replaced with the literal marker "ServerNull", while null phones, email, icon path, url
		// and spellings are stored as SQL NULL.
		cv.put("cid", cInfo.cid);cv.put("display_name", cInfo.displayName==null?"ServerNull":cInfo.displayName);cv.put("name", cInfo.name==null?"ServerNull":cInfo.name);
		// The boolean is passed to ContentValues as is, while updateUserIconDownloadFlag writes 1
		// or 2 for the same column.
		cv.put("icon_path",cInfo.iconPath);cv.put("url", cInfo.url);cv.put("need_update_icon", cInfo.need_update_icon);
		cv.put("sex", cInfo.sex.ordinal()+1);cv.put("first_letter",cInfo.firstLetter==null?"ServerNull":cInfo.firstLetter);
		cv.put("version",cInfo.version==null?"ServerNull":cInfo.version);cv.put("fullspell", cInfo.fullSpell);cv.put("shortspell", cInfo.shortspell);
		

		cv.put("company", cInfo.company==null?"ServerNull":cInfo.company);cv.put("dept", cInfo.dept==null?"ServerNull":cInfo.dept);
		cv.put("title", cInfo.title==null?"ServerNull":cInfo.title);cv.put("phone_1", cInfo.phone1);cv.put("phone_2",cInfo.phone2);
		cv.put("cell_phone_1", cInfo.cellPhone1);cv.put("cell_phone_2", cInfo.cellPhone2);cv.put("email", cInfo.email);
		cv.put("login_name", cInfo.loginName==null?"ServerNull":cInfo.loginName);
		return cv;
	}
	
	//=========================联系人信息============================
	/**
	 * 获取当前正在使用的表索引
	 * @return
	 */
	public static int getCurrentDeptInfoIndex()
	{
		int currentIndex=1;
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		
		Cursor cursor = db.query(TABLE_NAME_INFO_INDEX, null, null, null, null, null, null);
		if(cursor.moveToNext())
		{
			// If the table is empty, the default of 1 is kept.
			currentIndex=cursor.getInt(cursor.getColumnIndex("_index"));
		}
		cursor.close();
		return currentIndex;
	}
	
	/**
	 * 切换数据表的角色，使用当前的预备表来做活动表<br/>
	 * 重新设置数据表映射关系
	 */
	public static void switchDeptInfoIndex()
	{
		// Example: with currentDataIndex 1, switchIndex becomes 2, the stored _index becomes 2,
		// and afterwards current is 2 and opt is 1.
		int switchIndex=currentDataIndex==1?2:1;
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		
		ContentValues cv = new ContentValues();
		cv.put("_index", switchIndex);
		// The new index is saved before the static fields change, so a failure here leaves reads
		// on the old table.
		db.update(TABLE_NAME_INFO_INDEX, cv, null, null);
		
		currentDataIndex=switchIndex;
		optDataIndex=currentDataIndex==1?2:1;
	}
	
	//=========================常用联系人============================
	/**
	 * 添加一个联系人为常用联系人
	 * @param cid
	 */
	public static void insertFequentContactor(String cid)
	{
		SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
		
		ContentValues cv = new ContentValues();
		cv.put("cid", cid);
		// Plain insert returns -1 on failure instead of throwing, and the result is ignored.
		db.insert(TABLE_NAME_FUQUENT_CONTACTOR, null, cv);
	}
	
	/**
	 * 删除一个常用联系人
	 * @param cid
	 */
	public static void deleteFequentContactor(String cid)
	{
		SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
		db.delete(TABLE_NAME_FUQUENT_CONTACTOR, "cid=?", new String[]{cid});
	}
	
	/**
	 * 更新常用联系人的访问频率<br/>
	 * (数据表暂未提供相关的字段)
	 * @param cid
	 */
	public static void updateFequentContactor(String cid)
	{
		SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
	}
	
	/**
	 * 加载所有常用联系人
	 * @return
	 */
	public static List<ContactorInfo> getFequentContactors()
	{
		SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
		List<ContactorInfo> list = new ArrayList<ContactorInfo>();
		Cursor cursor = db.query(TABLE_NAME_FUQUENT_CONTACTOR, null, null, null, null, null, null);
		while(cursor.moveToNext())
		{
			String cid = cursor.getString(0);
			// Each cid is looked up in the active contact table; cids with no matching contact
			// there are dropped from the list rather than returned as null.
			ContactorInfo cInfo =getContactorInfo(cid);
			if(cInfo!=null)
			{
				list.add(cInfo);
			}
		}
		cursor.close();
		return list;
	}
	
	/**
	 * 判断一个联系人是否为常用联系人
	 * @param cid
	 * @return
	 */
	public static boolean isFequentContactor(String cid)
	{
		SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
		Cursor cursor = db.query(TABLE_NAME_FUQUENT_CONTACTOR, null, "cid=?", new String[]{cid}, null, null, null);
		boolean flag=false;
		if(cursor.moveToNext())
		{
			flag=true;
		}
		cursor.close();
		return flag;
	}
	
	//===================================更新相关操作==============================
	/**
	 * 复制数据表的数据到操作表中
	 */
	public static void copyIndexDataForUpdate()
	{
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		//复制部门表数据
		String sql_dept="insert into "+ContactorDeptDAO.TABLE_NAME_DEPT_INFO+optDataIndex+" select * from "+ContactorDeptDAO.TABLE_NAME_DEPT_INFO+currentDataIndex+";";
		db.execSQL(sql_dept);
		//复制联系人表数据
		String sql_contactor="insert into "+ContactorDeptDAO.TABLE_NAME_CONTACTOR+optDataIndex+" select * from "+ContactorDeptDAO.TABLE_NAME_CONTACTOR+currentDataIndex+";";
		db.execSQL(sql_contactor);
	}
	
	/**
	 * 删除更新表中的数据
	 */
	public static void deleteUpdateTableData()
	{
		SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
		// Both preparatory tables are emptied completely, while the active tables that readers use
		// are untouched.
		db.delete(TABLE_NAME_DEPT_INFO+optDataIndex, null, null);
		db.delete(TABLE_NAME_CONTACTOR+optDataIndex, null, null);
	}
	
	/**
	 * 保存回滚版本信息
	 * @param context
	 * @param rollbackVersion
	 */
	public static void saveRollbackVersion(Context context,String rollbackVersion)
	{
		// Stored in preferences rather than the database, so it is unaffected by rolling back a
		// database transaction.
		SharedPreferences config = context.getSharedPreferences("ROLL_BACK_VER", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = config.edit();
		editor.putString("roll_back_version", rollbackVersion);
		editor.commit();
	}
	
	/**
	 * 获取当前回滚版本号
	 * @param context
	 * @return
	 */
	public static String getRollbackVersion(Context context)
	{
		SharedPreferences config = context.getSharedPreferences("ROLL_BACK_VER", Context.MODE_PRIVATE);
		// Returns "" when no rollback version has been saved.
		return config.getString("roll_back_version", "");
	}
}
