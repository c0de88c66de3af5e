/*
 * Eager singleton that sends log entries to the Android system log.
 */
package com.lorretec.common.log;

/**
 * 日志打印到控制台
 *
 */
public class ConsoleLogWriter implements LogWriter {
	private static ConsoleLogWriter instance = new ConsoleLogWriter();
	private ConsoleLogWriter(){}
	static ConsoleLogWriter getInstance(){
		return instance;
	}

	@Override
	public void writeLog(Level level, String tag, String msg) {
		// Values 1, 2, 4 and 8 map to debug, info, warn and error; any other value writes nothing.
		switch(level.levelValue){
		case 1:
			android.util.Log.d(tag, msg);
			break;
		case 2:
			android.util.Log.i(tag, msg);
			break;
		case 4:
			android.util.Log.w(tag, msg);
			break;
		case 8:
			android.util.Log.e(tag, msg);
			break;
		}
	}

}
