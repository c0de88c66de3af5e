package com.lorretec.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lorretec.common.util.IOUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 按asset中的脚本建立、升级数据库：
 * sql/&lt;dbName&gt;/create.sql 建立当前版本的全部表（可重复执行），
 * sql/&lt;dbName&gt;/upgrade_&lt;n&gt;.sql（可无）把版本n-1的已有表改为版本n。
 * 语句以行尾的";"分隔，"--"开头的行为注释。
 */
public class AssetDBVersionManager {
	private final Context context;

	public AssetDBVersionManager(Context context){
		this.context = context;
	}

	/**
	 * 把数据库从oldVersion升级到newVersion（oldVersion为0表示新库）
	 */
	public void upgrade(SQLiteDatabase db, String dbName, int oldVersion, int newVersion) throws IOException {
		if(oldVersion > 0){
			for(int v = oldVersion + 1; v <= newVersion; v++){
				String script = readScript("sql/" + dbName + "/upgrade_" + v + ".sql");
				if(script != null)
					execScript(db, script);
			}
		}
		String create = readScript("sql/" + dbName + "/create.sql");
		if(create == null)
			throw new FileNotFoundException("sql/" + dbName + "/create.sql");
		execScript(db, create);
	}

	private String readScript(String assetPath) throws IOException {
		InputStream in;
		try{
			in = context.getAssets().open(assetPath);
		}catch(FileNotFoundException e){
			return null;
		}
		try{
			return new String(IOUtil.readStreamBytes(in), "UTF-8");
		}finally{
			IOUtil.closeInputStream(in);
		}
	}

	private static void execScript(SQLiteDatabase db, String script){
		StringBuilder sb = new StringBuilder();
		for(String line : script.split("\n")){
			if(line.trim().startsWith("--"))
				continue;
			sb.append(line).append('\n');
			if(line.trim().endsWith(";")){
				String sql = sb.toString().trim();
				db.execSQL(sql.substring(0, sql.length() - 1));
				sb.setLength(0);
			}
		}
	}
}
