/*
 * Picks a LogWriter by type name: "console" gives one shared instance that ignores tag and
 * settings, and "file" gives a new FileLogWriter on each call.
 */
package com.lorretec.common.log;

import java.util.Map;

/**
 * 日志记录器构造器
 *
 */
public class LogWriterBuilder {
	public static LogWriter getLogWriter(String tag,String writerType,Map<String,String> settingParam){
		LogWriter logWriter=null;		
		
		if("console".equals(writerType)){
			logWriter=ConsoleLogWriter.getInstance();
		}else if("file".equals(writerType)){
			logWriter=new FileLogWriter(tag,settingParam);
		}else{
			// Any other type, null included, fails at once.
			throw new RuntimeException("not supported log type:["+writerType+"]");
		}
		
		return logWriter;
	}
}
