package com.lorretec.common.log;

/**
 * 日志输送器，负责实际的日志写入、打印工作
 *
 */
public interface LogWriter {
	
	/**
	 * 记录日志
	 * @param level	日志等级
	 * @param tag	日志tag
	 * @param msg	日志内容
	 */
	void writeLog(Level level,String tag,String msg);

}
