package com.lorretec.evterel.engine.interfaceLayer.bean.transfer;

import LordaVik.PortalType;

/**
 * 客户端升级包下载任务对象，任务ID即版本号
 */
public class ClientPkgTaskInfo implements ITaskInfo {
	/** 任务ID */
	private String taskId;
	/** 客户端版本 */
	private String version;
	/** 客户端类型 */
	private PortalType type;
	/** 文件完整大小 */
	private int size;
	/** 文件已经传输部分，完成时为-2 */
	private int finish_part;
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

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public PortalType getType() {
		return type;
	}

	public void setType(PortalType type) {
		this.type = type;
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

	@Override
	public String toString() {
		return "ClientPkgTaskInfo[" + taskId + "," + type + "," + finish_part + "/" + size + "]";
	}
}
