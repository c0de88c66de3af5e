package com.lorretec.common.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DBHelperTest {

	@Test
	public void createAndUpgradeFromAssets(){
		Context context = RuntimeEnvironment.getApplication();
		final File dir = context.getFilesDir();
		DBPathBuilder builder = new DBPathBuilder(){
			@Override
			public String getDBPath(String dbName){
				return new File(dir, dbName + ".db").getPath();
			}
		};
		DBHelper helper = DBHelper.getInstance();
		helper.init(context, new AssetDBVersionManager(context));

		// 新建：表、按位置读取的列顺序、只更新表的初始行
		helper.initDB("portalcommon", 4, builder);
		SQLiteDatabase db = helper.getDB("portalcommon");
		assertEquals(4, db.getVersion());
		Cursor c = db.query("contactor_2", null, null, null, null, null, null);
		assertEquals("first_letter", c.getColumnName(7));
		assertEquals("login_name", c.getColumnName(19));
		c.close();
		assertEquals(1, count(db, "select _index from info_index"));

		helper.initDB("portaluser", 7, builder);
		db = helper.getDB("portaluser");
		assertEquals(1, count(db, "select need_ver from report_msg_ver"));

		// 升级：旧版本的库中缺少的表在升级时补建，已有数据保留
		db.execSQL("insert into draft (session_id, draft) values (?, ?)", new Object[]{"s1", "hello"});
		db.execSQL("drop table email_signature");
		db.setVersion(5);
		helper.closeDB("portaluser");
		helper.initDB("portaluser", 7, builder);
		db = helper.getDB("portaluser");
		assertEquals(7, db.getVersion());
		assertEquals(1, count(db, "select signature from email_signature"));
		assertEquals(1, count(db, "select draft from draft"));
		assertEquals(1, count(db, "select need_ver from report_msg_ver"));
		helper.closeDB("portaluser");
		helper.closeDB("portalcommon");
	}

	private static int count(SQLiteDatabase db, String sql){
		Cursor c = db.rawQuery(sql, null);
		int n = c.getCount();
		c.close();
		return n;
	}
}
