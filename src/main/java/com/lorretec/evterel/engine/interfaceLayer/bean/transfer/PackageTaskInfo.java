package com.lorretec.evterel.engine.interfaceLayer.bean.transfer;

import com.lorretec.evterel.engine.interfaceLayer.TransferManagerInterface.NetType;

/**
 * 应用安装包下载任务对象，任务ID为 appId_version
 */
public class PackageTaskInfo implements ITaskInfo {
	/** 任务ID */
	private String taskId;
	/** 应用ID */
	private String appId;
	/** 应用版本 */
	private String version;
	/** 任务允许的网络环境 */
	private NetType netType;
	/** 文件完整大小 */
	private int size;
	/** 文件已经传输部分 */
	private int finish_part;
	/** 任务类型：1 为hybrid(.zip)，其它为native(.apk) */
	private int taskType;
	/** 任务的加入时间 */
	private long add_time;
	/** 用户交互动作信息 */
	private FileTaskInfo.TranferUserAction user_action;

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public NetType getNetType() {
		return netType;
	}

	public void setNetType(NetType netType) {
		this.netType = netType;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getFinish_part() {
		return finish_part;
	}

	public void setFinish_part(int finish_part) {
		this.finish_part = finish_part;
	}

	public int getTaskType() {
		return taskType;
	}

	public void setTaskType(int taskType) {
		this.taskType = taskType;
	}

	public long getAdd_time() {
		return add_time;
	}

	public void setAdd_time(long add_time) {
		this.add_time = add_time;
	}

	public FileTaskInfo.TranferUserAction getUser_action() {
		return user_action;
	}

	public void setUser_action(FileTaskInfo.TranferUserAction user_action) {
		this.user_action = user_action;
	}

}
