package com.lorretec.common.log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 日志入口，按LogManager的配置分发到各个日志记录器；LogManager未初始化时输出到控制台
 */
public class Log {

	public static void debug(String tag, String msg){
		write(Level.DEBUG, tag, msg, null);
	}

	public static void debug(String tag, String msg, Throwable t){
		write(Level.DEBUG, tag, msg, t);
	}

	public static void info(String tag, String msg){
		write(Level.INFO, tag, msg, null);
	}

	public static void info(String tag, String msg, Throwable t){
		write(Level.INFO, tag, msg, t);
	}

	public static void error(String tag, String msg){
		write(Level.ERROR, tag, msg, null);
	}

	public static void error(String tag, String msg, Throwable t){
		write(Level.ERROR, tag, msg, t);
	}

	public static boolean isDebugEnabled(){
		return LogManager.getInstance().isDebugEnabled();
	}

	private static void write(Level level, String tag, String msg, Throwable t){
		if(t != null){
			StringWriter sw = new StringWriter();
			t.printStackTrace(new PrintWriter(sw));
			msg = msg + "\n" + sw;
		}
		LogManager.getInstance().write(level, tag == null ? "" : tag, msg);
	}
}
