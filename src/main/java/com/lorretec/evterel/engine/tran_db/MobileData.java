package com.lorretec.evterel.engine.tran_db;

/**
 * 单条mobile流量记录
 */
public class MobileData {
	/** 日期，8位字符串 yyyyMMdd */
	private String day_index;
	/** 记录时间 */
	private long time;
	/** 流量大小 */
	private long size;

	public String getDay_index() {
		return day_index;
	}

	public long getTime() {
		return time;
	}

	public long getSize() {
		return size;
	}
}
