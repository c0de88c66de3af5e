package com.lorretec.common.log;

import java.util.HashSet;
import java.util.Set;

/**
 * 日志记录器：一个输送器加上等级和tag过滤条件
 */
public class Logger {
	private final String name;
	private final Level level;
	/** null表示接受所有tag */
	private final Set<String> tags;
	private final LogWriter writer;

	Logger(String name, Level level, String[] tags, LogWriter writer){
		this.name = name;
		this.level = level;
		this.writer = writer;
		Set<String> set = null;
		if(tags != null){
			set = new HashSet<String>();
			for(String t : tags){
				if("*".equals(t.trim())){
					set = null;
					break;
				}
				set.add(t.trim());
			}
		}
		this.tags = set;
	}

	String getName(){
		return name;
	}

	Level getLevel(){
		return level;
	}

	/**
	 * 是否记录该日志，additional为true时（服务器下发的附加tag）不受等级限制
	 */
	boolean accept(Level msgLevel, String tag, boolean additional){
		if(tags != null && !tags.contains(tag))
			return false;
		return additional || msgLevel.levelValue >= level.levelValue;
	}

	void write(Level msgLevel, String tag, String msg){
		writer.writeLog(msgLevel, tag, msg);
	}

	/**
	 * 日志文件路径，非文件日志返回null
	 */
	public String getLogFilePath(){
		if(writer instanceof FileLogWriter)
			return ((FileLogWriter)writer).getFilePath();
		return null;
	}
}
