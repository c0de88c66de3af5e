package com.lorretec.common.log;

import java.io.File;

public class FileUtil {
	/**
	 * 创建整个路径对应的目录（含最后一级）
	 */
	public static void checkAndCreateDirs(String dir){
		File file = new File(dir);
		if(!file.exists())
			file.mkdirs();
	}
}
