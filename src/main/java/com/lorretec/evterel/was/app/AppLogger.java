/*
 * Creates a per-app file logger through LogManager, using the appID as logger name, tag and file
 * name. destroy removes the logger by that same appID and clears the field, so getLogger returns
 * null after destroy.
 */
package com.lorretec.evterel.was.app;

import android.os.Environment;

import com.lorretec.common.log.LogManager;
import com.lorretec.common.log.Logger;

/**
 *应用程序日志，输出到日志文件，分别保存在内部存储或者外部存储器的applog目录中，名称以对应的appID命名
 */
public class AppLogger {
	private String appID;
	private Logger logger;

	/**
	 *创建应用程序的日志
	 * @param appID 应用程序id
	 */
	public AppLogger(String appID){
		this.appID = appID;
		String loggerName = appID;
		String[] tags = {appID};
		LogManager.FileLogParams params = new LogManager.FileLogParams();				
		params.file = appID;
		params.path = "applog";
		params.encode = "utf-8";
		// A single log file of at most 1024*1024 = 1,048,576 bytes, written in UTF-8 and without
		// tags.
		params.count = 1;
		params.size = 1024*1024;
		params.writetag = false;
		// Logs go to external storage only when it is mounted and writable; otherwise to inner
		// storage, checked once at construction.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			params.logspace = "external";	
		else 
			params.logspace = "inner";
		logger = LogManager.getInstance().addFileLogger(loggerName, "DEBUG",tags,params);
	}
	
	public Logger getLogger(){
		return logger;
	}
	
	public void destroy(){
		LogManager.getInstance().removeFileLogger(appID);
		logger = null;
	}
}
