package com.lorretec.common.log;

/**
 * 日志等级，levelValue 按位取值（1/2/4/8），数值越大越严重
 */
public enum Level {
	DEBUG(1), INFO(2), WARN(4), ERROR(8);

	final int levelValue;

	Level(int levelValue){
		this.levelValue = levelValue;
	}
}
