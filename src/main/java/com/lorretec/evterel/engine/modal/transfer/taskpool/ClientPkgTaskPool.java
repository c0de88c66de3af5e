/*
 * Keeps the queue of client-package download tasks in the inherited taskList, and every method
 * here locks on that list before reading or changing it. A worker takes the next task through
 * getTaskWithRules, which hands out the earliest idle task only while the user is ONLINE_LOGIN and
 * a network is connected, and marks it as executing. addTask removes duplicates by task id: a
 * repeat add only merges the caller's callback into the existing task, while a new task is stored
 * through TransferDAO, appended and followed by threadPool.notifyNewTask. removeCallBack and
 * isTaskExist look tasks up by the same id.
 */
package com.lorretec.evterel.engine.modal.transfer.taskpool;

import android.content.Context;

import com.lorretec.common.log.Log;
import com.lorretec.common.util.NetworkUtil;
import com.lorretec.evterel.engine.interfaceLayer.TransferCallBack;
import com.lorretec.evterel.engine.interfaceLayer.bean.transfer.ClientPkgTaskInfo;
import com.lorretec.evterel.engine.interfaceLayer.bean.user.User;
import com.lorretec.evterel.engine.modal.transfer.TransferDAO;
import com.lorretec.evterel.engine.modal.transfer.TransferManager;
import com.lorretec.evterel.engine.modal.transfer.task.BaseTask;
import com.lorretec.evterel.engine.modal.transfer.task.ClientPkgTask;
import com.lorretec.evterel.engine.modal.user.UserManager;

/**
 * ClientPakcage任务池
 * 
 */
public class ClientPkgTaskPool extends BaseTaskPool {
	public static final String TAG = "Engine.ClientPkgTaskPool";

	public ClientPkgTaskPool(Context context) {
		this.context = context;
	}

	/**
	 * 支持所有网络状态，只要在线就能下载
	 */
	@Override
	public BaseTask getTaskWithRules() {
		Log.info(TAG, "getTaskWithRules()") ;
		synchronized (taskList) {
			// 检查网络条件是否满足要求。
			if (UserManager.getInstance().getUserState() != User.UserState.ONLINE_LOGIN || NetworkUtil.getConnectedNetWork(context) == null) {
				return null;
			}
			// 取第一个未在执行的任务
			for (BaseTask task : taskList) {
				System.out.println(task.toString());
				Log.debug(TAG, "task " + task.toString());
				// The flag is set while the lock is held, so two concurrent callers cannot take
				// the same task, and list order means the earliest added idle task wins.
				if (!task.isExecuteFlag()) {
					ClientPkgTask cilentTask = (ClientPkgTask) task;
					System.out.println("get task : the task version is >>" + ((ClientPkgTaskInfo) cilentTask.getTaskInfo()).getVersion());
					task.setExecuteFlag(true);
					return task;
				}  
			}

			return null;
		}
	}

	@Override
	public AddTaskResult addTask(BaseTask task) {
		Log.info(TAG, "addTask(" + task + ")");

		// Every task given here and every task in the list must be a ClientPkgTask carrying
		// ClientPkgTaskInfo, or these casts throw ClassCastException.
		ClientPkgTask cilentTask = (ClientPkgTask) task;
		ClientPkgTaskInfo taskInfo = (ClientPkgTaskInfo) cilentTask.getTaskInfo();
		String taskId = taskInfo.getTaskId();

		synchronized (taskList) {
			for (BaseTask exist_task : taskList) {
				ClientPkgTask clientTask_exist = (ClientPkgTask) exist_task;
				ClientPkgTaskInfo taskInfo_exist = (ClientPkgTaskInfo) clientTask_exist.getTaskInfo();
				Log.debug(TAG, "new task>>>" + taskInfo.getTaskId());
				Log.debug(TAG, "exist task>>>" + taskInfo_exist.getTaskId());
				if (taskInfo_exist.getTaskId().equals(taskId)) {
					// 查找有没有相应的回调，如果没有直接调用。
					if(task.getCallBack() != null){
						// A stored state of 0 makes the new callback get onFinish at once with the
						// apk path, the one getClientPkgSavePath gives. That callback is not
						// attached to the task.
						if (TransferDAO.getInstance().getTaskState(taskId) == 0) {
							task.getCallBack().onFinish(taskId, TransferManager.getInstance().getClientPkgSavePath(taskInfo.getVersion()));
							return AddTaskResult.TASK_EXIST;
						}
						// Callbacks pile up: each repeat add with a non-null callback attaches one
						// more to the existing task, while a repeat add with a null callback
						// changes nothing.
						clientTask_exist.addCallBack(task.getCallBack());
					}
					return AddTaskResult.TASK_EXIST;
				}
			}

			// 若没有，则新添加
			Log.debug(TAG, "taskList : add  a new Task");
			// The row is inserted before the task joins the list, both under the lock, so no
			// worker can pick a task that has no stored row.
			TransferDAO.getInstance().insertClientPkgTask(taskInfo);// 入DB

			taskList.add(task);
		}
		// The notification is sent after the lock is released.
		threadPool.notifyNewTask();
		return AddTaskResult.SUCCESS;
	}

	/**
	 * 删除指定回调
	 * @param taskId
	 * @param callBack
	 */
	public void removeCallBack(String taskId, final TransferCallBack callBack) {
		synchronized (taskList) {
			for (BaseTask task : taskList) {
				ClientPkgTask clientTask_exist = (ClientPkgTask) task;
				ClientPkgTaskInfo taskInfo_exist = (ClientPkgTaskInfo) clientTask_exist.getTaskInfo();
				// The scan does not stop at the first match, so every task with this id loses the
				// callback; a null callback leaves all tasks untouched.
				if (taskInfo_exist.getTaskId().equals(taskId)) {
					// 查看有否回调
					if (callBack != null) {
						clientTask_exist.removeCallBack(callBack);
					}
				}
			}
		}
	}

	/**
	 * 查看ClientPackage更新任务是否存在
	 * @param taskId
	 * @return
	 */
	public ClientPkgTask isTaskExist(String taskId) {
		synchronized (taskList) {
			for (BaseTask task : taskList) {
				ClientPkgTask clientTask_exist = (ClientPkgTask) task;
				ClientPkgTaskInfo taskInfo_exist = (ClientPkgTaskInfo) clientTask_exist.getTaskInfo();
				if (taskInfo_exist.getTaskId().equals(taskId)) {
					// Returns the first task with a matching id, or null when none matches.
					return clientTask_exist;
				}
			}
		}
		return null;
	}
}
