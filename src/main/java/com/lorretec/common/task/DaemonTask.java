package com.lorretec.common.task;

/**
 * 由DaemonTaskRunner在后台线程中执行的任务
 */
public abstract class DaemonTask {
	public abstract void execute();
}
