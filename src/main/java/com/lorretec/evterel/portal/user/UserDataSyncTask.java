package com.lorretec.evterel.portal.user;

/**
 * 数据同步任务，由UserDataSync按任务类型调用getData或setData
 */
public abstract class UserDataSyncTask {

	public enum TaskType {
		TaskType_GetData, TaskType_SaveData
	}

	/**
	 * 任务结果处理：访问到服务器时调用onResult，否则调用onFailed
	 */
	public interface ResultProcessor {
		void onResult(UserDataSyncTask task, int retCode, Object data);

		void onFailed(UserDataSyncTask task, int retCode, String errMsg);
	}

	private TaskType taskType;
	private ResultProcessor resultProcessor;

	public abstract UserDataSyncResult getData();

	public abstract UserDataSyncResult setData();

	public TaskType getTaskType() {
		return taskType;
	}

	public void setTaskType(TaskType taskType) {
		this.taskType = taskType;
	}

	public ResultProcessor getResultProcessor() {
		return resultProcessor;
	}

	public void setResultProcessor(ResultProcessor resultProcessor) {
		this.resultProcessor = resultProcessor;
	}
}
