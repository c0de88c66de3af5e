package com.lorretec.eweixin.test;

import android.os.Environment;

import com.lorretec.common.log.Log;
import com.lorretec.common.util.FileUtil;
import com.lorretec.evterel.Constants;

import java.io.IOException;

/**
 * 调试用：把数据库、统计文件复制到SD卡的evterel/test目录下
 */
public class Tester {
	private static final String TAG = "Tester";

	private static String getTestDir(){
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/evterel/test/";
	}

	public static void copyDBFileToSDCard(String userID){
		String dbDir = Constants.ROOTDIR + "db/";
		try{
			FileUtil.copyFile(dbDir + "portal.db", getTestDir() + "portal.db");
			FileUtil.copyFile(dbDir + userID + "/portaluser.db", getTestDir() + "portaluser.db");
			FileUtil.copyFile(dbDir + "engine.db", getTestDir() + "engine.db");
		}catch(IOException e){
			Log.error(TAG, "copy db files failed!", e);
		}
	}

	public static void copyStatsFileToSDCard(){
		FileUtil.copyFolder(Constants.ROOTDIR + "stats", getTestDir() + "stats");
	}
}
