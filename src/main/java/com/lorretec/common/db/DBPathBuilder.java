package com.lorretec.common.db;

/**
 * 数据库文件路径构造器
 */
public interface DBPathBuilder {
	String getDBPath(String dbName);
}
