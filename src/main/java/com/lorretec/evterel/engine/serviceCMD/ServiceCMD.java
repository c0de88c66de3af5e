package com.lorretec.evterel.engine.serviceCMD;

import android.content.Context;

import java.util.Map;

/**
 * 由EngineService执行的命令。encode2data/parse 与 ServiceCMDManager 的JSON相互转换
 */
public abstract class ServiceCMD {

	/**
	 * 命令类型，见ServiceCMDManager.CMD_TYPE_*
	 */
	public abstract int getCommandType();

	/**
	 * 执行命令
	 */
	public abstract void execute(Context context);

	/**
	 * 从解码后的数据还原命令
	 */
	public abstract void parse(Map<String, Object> cmdData);

	/**
	 * 命令数据，可为null
	 */
	public abstract Map<String, Object> encode2data();
}
