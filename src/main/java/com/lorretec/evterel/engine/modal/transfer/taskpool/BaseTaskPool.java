package com.lorretec.evterel.engine.modal.transfer.taskpool;

import android.content.Context;

import com.lorretec.evterel.engine.modal.transfer.ThreadPool;
import com.lorretec.evterel.engine.modal.transfer.task.BaseTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 任务池基类：保存待执行的任务，由ThreadPool按规则取出执行
 */
public abstract class BaseTaskPool {

	/** 添加任务的结果 */
	public enum AddTaskResult {
		SUCCESS, TASK_EXIST
	}

	/**
	 * 任务列表。子类在synchronized(taskList)中遍历，工作线程会直接remove，所以使用同步列表
	 */
	protected List<BaseTask> taskList = Collections.synchronizedList(new ArrayList<BaseTask>());

	/** 执行本任务池任务的线程池 */
	protected ThreadPool threadPool;

	protected Context context;

	public void setThreadPool(ThreadPool threadPool) {
		this.threadPool = threadPool;
	}

	public List<BaseTask> getTaskList() {
		return taskList;
	}

	/**
	 * 按规则取一个可执行的任务，并将其标记为执行中；没有则返回null
	 */
	public abstract BaseTask getTaskWithRules();

	/**
	 * 添加任务，已存在时返回TASK_EXIST
	 */
	public abstract AddTaskResult addTask(BaseTask task);
}
