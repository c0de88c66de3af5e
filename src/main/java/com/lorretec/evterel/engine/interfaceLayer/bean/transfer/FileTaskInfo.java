package com.lorretec.evterel.engine.interfaceLayer.bean.transfer;

/**
 * 文件上传下载任务对象
 */
public class FileTaskInfo implements ITaskInfo{
	/** 任务ID */
	private String taskId; 

	/** 任务应用ID信息*/
	private String appId;

	/** 任务下载的url */
	private String url;

	/** 任务的控制标志 */
	private int server_endflag;

	/** 任务的类型 */
	private int taskType;

	/** 任务保存的路径信息 */
	private String save_path;

	/** 任务的资源Id */
	private String resourceId;

	
	/** 文件完整大小 */
	private int size;

	/** 文件已经传输部分 */
	private int finish_part;

	/** 任务执行的结果:未开始:0,正执行：1，暂停：2，失败：3，完成:4*/
	private TaskExecResult task_resulte;

	/**
	 * 当前任务的加入时间
	 */
	private long add_time;

	/**
	 * 任务的执行类型，用于区分任务的重要度
	 */
	private ExecuteTaskType execute_TaskType;

	/**
	 * 用户交互动作信息
	 */
	private TranferUserAction user_action;


	/**
	 * This constructor sets neither server_endflag, task_resulte nor execute_TaskType. They stay 0
	 * or null until their setters run.
	 */
	public FileTaskInfo(String taskId, String appId, String url,
						String save_path, int taskType, String resourceId,
						int size, int finish_part, long add_time,
						TranferUserAction user_action) {
		super();
		this.taskId = taskId;
		this.appId = appId;
		this.url = url;
		this.save_path = save_path;
		this.taskType = taskType;
		this.resourceId = resourceId;
		// size and finish_part are int, so a file above Integer.MAX_VALUE bytes (about 2 GiB)
		// cannot be recorded.
		this.size = size;
		this.finish_part = finish_part;
		this.add_time = add_time;
		this.user_action = user_action;
	}

	/**
	 * Leaves every field at its default: strings and enums null, numbers 0.
	 */
	public FileTaskInfo(){}
	
	
	public int getServer_endflag() {
		return server_endflag;
	}

	public void setServer_endflag(int server_endflag) {
		this.server_endflag = server_endflag;
	}

	/**
	 * @return the taskType
	 */
	public int getTaskType() {
		return taskType;
	}
	/**
	 * @param taskType the taskType to set
	 */
	public void setTaskType(int taskType) {
		this.taskType = taskType;
	}
	/**
	 * @return the taskId
	 */
	public String getTaskId() {
		return taskId;
	}
	/**
	 * @param taskId the taskId to set
	 */
	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}
	/**
	 * @return the appId
	 */
	public String getAppId() {
		return appId;
	}
	/**
	 * @param appId the appId to set
	 */
	public void setAppId(String appId) {
		this.appId = appId;
	}
	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}
	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}
	/**
	 * @return the save_path
	 */
	public String getSave_path() {
		return save_path;
	}
	/**
	 * @param save_path the save_path to set
	 */
	public void setSave_path(String save_path) {
		this.save_path = save_path;
	}
	/**
	 * @return the resourceId
	 */
	public String getResourceId() {
		return resourceId;
	}
	/**
	 * @param resourceId the resourceId to set
	 */
	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}
	/**
	 * @return the size
	 */
	public int getSize() {
		return size;
	}
	/**
	 * @param size the size to set
	 */
	public void setSize(int size) {
		this.size = size;
	}
	/**
	 * @return the finish_part
	 */
	public int getFinish_part() {
		return finish_part;
	}
	/**
	 * @param finish_part the finish_part to set
	 */
	public void setFinish_part(int finish_part) {
		this.finish_part = finish_part;
	}

	/**
	 * @return the add_time
	 */
	public long getAdd_time() {
		return add_time;
	}
	/**
	 * @param add_time the add_time to set
	 */
	public void setAdd_time(long add_time) {
		this.add_time = add_time;
	}
	/**
	 * @return the user_action
	 */
	public TranferUserAction getUser_action() {
		return user_action;
	}
	/**
	 * @param user_action the user_action to set
	 */
	public void setUser_action(TranferUserAction user_action) {
		this.user_action = user_action;
	}
	public TaskExecResult getTaskResult() {
		return task_resulte;
	}

	public void setTaskResult(TaskExecResult task_resulte){
		this.task_resulte = task_resulte;
	}

	/**
	 * The accessor names differ from the field: getFileTaskType and setFileTaskType read and write
	 * execute_TaskType.
	 */
	public ExecuteTaskType getFileTaskType() {
		return execute_TaskType;
	}

	public void setFileTaskType(ExecuteTaskType execute_TaskType){
		this.execute_TaskType = execute_TaskType;
	}


	/** 任务的用户交互动作信息:开始、暂停、停止 */
	public static enum TranferUserAction {
		START, PAUSE, STOP
	}

	/** 任务执行的结果:未开始:0,正执行：1，暂停：2，失败：3，完成:4*/
	public static enum TaskExecResult {
		/**
		 * This order matches the numbers 0 to 4 in the comment above, which are each constant's
		 * ordinal(). Reordering or inserting constants changes those numbers.
		 */
		UNSTART, EXECUTTING, PAUSED, FAILED, FINISH
	}
	
	/** 任务执行类型:即时、普通、重要 */
	public static enum ExecuteTaskType {
		IMMIDIATE, STANDARD, IMPORTANT;
	}

}
