/*
 * Keeps the queue of file-transfer tasks, with all access locked on the inherited taskList.
 * getTaskWithRules works only while the user is ONLINE_LOGIN and the command channel is CONNECT.
 * It then returns the first idle task whose user action, read from TransferDAO, is START, so
 * paused tasks stay in the list but are skipped. addTask removes duplicates by id: a repeat add
 * with a callback replaces the callback, sets the stored action back to START, sets the callback
 * flag and notifies the thread pool, which lets a paused task run again. pauseFileTaskByAppID goes
 * the other way for every task of an app.
 */
package com.lorretec.evterel.engine.modal.transfer.taskpool;

import com.lorretec.common.log.Log;
import com.lorretec.evterel.engine.interfaceLayer.CommunicatorManagerInterface;
import com.lorretec.evterel.engine.interfaceLayer.bean.transfer.FileTaskInfo;
import com.lorretec.evterel.engine.interfaceLayer.bean.user.User;
import com.lorretec.evterel.engine.modal.communicator.CommunicatorManager;
import com.lorretec.evterel.engine.modal.transfer.TransferDAO;
import com.lorretec.evterel.engine.modal.transfer.task.BaseTask;
import com.lorretec.evterel.engine.modal.transfer.task.FileTask;
import com.lorretec.evterel.engine.modal.user.UserManager;

/**
 * FileTransfer任务池
 * 
 */
public class FileTaskPool extends BaseTaskPool {
	public static final String TAG = "Engine.FileTaskPool";

	@Override
	public BaseTask getTaskWithRules() {
		Log.info(TAG, "getTaskWithRules()") ;
		synchronized (taskList) {

			// 若用户不是登陆状态，或者通道是未链接状态，则不查询任务。
			if (UserManager.getInstance().getUserState() != User.UserState.ONLINE_LOGIN
					|| CommunicatorManager.getInstance().getCmdConnectState() != CommunicatorManagerInterface.ConnState.CONNECT) {

				Log.debug(TAG, "user offline or unconnected..");
				return null;
			}
			for (BaseTask task : taskList) {
				FileTask fileTask = (FileTask) task;
				FileTaskInfo taskInfo = (FileTaskInfo) fileTask.getTaskInfo();
				if (!task.isExecuteFlag()) {
					// The action is read from the database for each idle task instead of from the
					// in-memory info, so a pause written by pauseFileTaskByAppID takes effect on
					// the next call without touching the task object.
					if (TransferDAO.getInstance().getUserAction(taskInfo.getTaskId()) == FileTaskInfo.TranferUserAction.START) {
						Log.debug(TAG, "find a task " + taskInfo.getTaskId());
						task.setExecuteFlag(true);
						return task;
					}
				}
			}
			return null;
		}
	}

	@Override
	public AddTaskResult addTask(BaseTask task) {
		Log.info(TAG, "addTask()") ;
		FileTask file_task = (FileTask) task;
		FileTaskInfo taskInfo = (FileTaskInfo) file_task.getTaskInfo();
		Log.debug(TAG, "taskId " + taskInfo.getTaskId());
		String taskId = taskInfo.getTaskId();
		synchronized (taskList) {
			for (BaseTask exist_task : taskList) {
				FileTask file_exist = (FileTask) exist_task;
				FileTaskInfo taskInfo_exist = (FileTaskInfo) file_exist.getTaskInfo();
				if (taskInfo_exist.getTaskId().equals(taskId)) {
					if (task.getCallBack() != null) {
						Log.debug(TAG, "change callback..");
						// setCallBack replaces the earlier callback; it is not added alongside it.
						exist_task.setCallBack(task.getCallBack());

						// 修改数据，并且给消息，完成修改
						TransferDAO.getInstance().updateFileTaskUserAction(taskId, FileTaskInfo.TranferUserAction.START);
						file_exist.setCallbackFlag(true);
						// On this path the notification is sent while the lock is still held,
						// unlike the new-task path below.
						threadPool.notifyNewTask();
					}

					Log.info(TAG, "task has already exist !") ;
					return AddTaskResult.TASK_EXIST;
				}
			}
			// 若没有，则新添加
			Log.info(TAG, "add a new file task");
			// The row is stored before the task is appended, both under the lock.
			TransferDAO.getInstance().insertFileTask(taskInfo);
			taskList.add(task);
		}
		threadPool.notifyNewTask();
		return AddTaskResult.SUCCESS;
	}

	/**
	 * 根据TaskId查看是否有任务存在
	 * @param taskId
	 * @return
	 */
	public FileTask isTaskExist(String taskId) {
		synchronized (taskList) {
			for (BaseTask task : taskList) {
				FileTask fileTask_exist = (FileTask) task;
				FileTaskInfo taskInfo_exist = (FileTaskInfo) fileTask_exist.getTaskInfo();
				if (taskInfo_exist.getTaskId().equals(taskId)) {
					return fileTask_exist;
				}
			}
		}
		return null;
	}

	/**
	 * 根据appId停止下载某个应用的任务
	 * @param appId
	 * @return
	 */
	public boolean pauseFileTaskByAppID(String appId) {
		synchronized (taskList) {
			for (BaseTask task : taskList) {
				FileTask fileTask_exist = (FileTask) task;
				FileTaskInfo taskInfo_exist = (FileTaskInfo) fileTask_exist.getTaskInfo();
				// Matching is by appId, not task id, and the loop runs to the end, so every task
				// of that app is affected.
				if (taskInfo_exist.getAppId().equals(appId)) {
					// 把任务的callback解除绑定
					fileTask_exist.setCallbackFlag(false);
					// 如果是可以暂停的任务
					if (taskInfo_exist.getFileTaskType() != FileTaskInfo.ExecuteTaskType.IMPORTANT) {
						TransferDAO.getInstance().updateFileTaskUserAction(taskInfo_exist.getTaskId(), FileTaskInfo.TranferUserAction.PAUSE);
					}
				}
			}
		}
		// Returns true in every case, even when no task matched the appId.
		return true;
	}

	/**
	 * 通过taskID获取下载任务
	 * @param taskId
	 * @return
	 */
	public BaseTask getFileTask(String taskId) {
		// Same search as isTaskExist, returning the task as a BaseTask.
		synchronized (taskList) {
			for (BaseTask task : taskList) {
				FileTask fileTask_exist = (FileTask) task;
				FileTaskInfo taskInfo_exist = (FileTaskInfo) fileTask_exist.getTaskInfo();
				if (taskInfo_exist.getTaskId().equals(taskId)) {
					return fileTask_exist;
				}
			}
		}
		return null;
	}
}
