/*
 * Keeps the queue of package download tasks, with a priority rule and a network rule applied when
 * a task is handed out. After the login and command-channel checks, getTaskWithRules sorts idle
 * tasks into type 1 (hybrid) and all others, and works only on the hybrid group while it has any
 * idle task. Within the chosen group, on WIFI the first idle task is taken; on any other network
 * only a task whose net type is ALL qualifies. addTask removes duplicates by id and may change the
 * stored net type of the existing task. getAppAllVersionTask and getNeedStopTask select tasks
 * whose id starts with the app id followed by an underscore.
 */
package com.lorretec.evterel.engine.modal.transfer.taskpool;

import android.content.Context;

import com.lorretec.common.log.Log;
import com.lorretec.common.util.NetworkUtil;
import com.lorretec.evterel.engine.interfaceLayer.CommunicatorManagerInterface;
import com.lorretec.evterel.engine.interfaceLayer.TransferManagerInterface;
import com.lorretec.evterel.engine.interfaceLayer.bean.transfer.PackageTaskInfo;
import com.lorretec.evterel.engine.interfaceLayer.bean.user.User;
import com.lorretec.evterel.engine.modal.communicator.CommunicatorManager;
import com.lorretec.evterel.engine.modal.transfer.TransferDAO;
import com.lorretec.evterel.engine.modal.transfer.task.BaseTask;
import com.lorretec.evterel.engine.modal.transfer.task.PackageTask;
import com.lorretec.evterel.engine.modal.user.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Package任务池
 * 
 */
public class PkgTaskPool extends BaseTaskPool {
	public static final String TAG = "Engine.PkgTaskPool";

	public PkgTaskPool(Context context) {
		this.context = context;
	}

	@Override
	public BaseTask getTaskWithRules() {
		Log.info(TAG, "getTaskWithRules()") ;
		// These two log lines run before the lock is taken.
		Log.debug(TAG, "now the pkgTaskPool has <" + taskList.size() + "> task");
		Log.debug(TAG, "current netType>>" + NetworkUtil.getCurrentNetType(context));
		synchronized (taskList) {
			// 检查网络条件是否满足要求。
			if (UserManager.getInstance().getUserState() != User.UserState.ONLINE_LOGIN
					|| CommunicatorManager.getInstance().getCmdConnectState() != CommunicatorManagerInterface.ConnState.CONNECT) {
				return null;
			}
			// Both lists are rebuilt on each call and hold only tasks whose execute flag is clear.
			List<BaseTask> hybridTaskList = new ArrayList<BaseTask>();
			List<BaseTask> nativeTaskList = new ArrayList<BaseTask>();

			// 把所有任务分类
			for (BaseTask task : taskList) {
				PackageTask pkgTask = (PackageTask) task;
				PackageTaskInfo taskInfo = (PackageTaskInfo) pkgTask.getTaskInfo();

				boolean task_executeFlag = task.isExecuteFlag();
				// 任务类型 1 为 hybrid
				if (taskInfo.getTaskType() == 1) {
					if (!task_executeFlag) {
						hybridTaskList.add(task);
					}
				} else {
					if (!task_executeFlag) {
						nativeTaskList.add(task);
					}
				}
			}
			
			List<BaseTask> EXECUTE_LIST = null;

			// Example: on a mobile network with one idle hybrid task that is not ALL and three
			// idle native tasks that are ALL, the hybrid list is chosen, its only task fails the
			// network test and null is returned. Native tasks are not tried until no hybrid task
			// is idle.
			if (hybridTaskList.size() != 0) {
				EXECUTE_LIST = hybridTaskList;
			} else if (nativeTaskList.size() != 0 && hybridTaskList.size() == 0) {
				EXECUTE_LIST = nativeTaskList;
			}else{
				return null;
			}
			
			//在分好类的列表中取出任务
			for (BaseTask task : EXECUTE_LIST) {
				System.out.println(task.toString());
				Log.debug(TAG, "task " + task.toString());
				boolean task_executeFlag = task.isExecuteFlag();

				if (!task_executeFlag) {
					PackageTask pkgTask = (PackageTask) task;
					PackageTaskInfo taskInfo = (PackageTaskInfo) pkgTask.getTaskInfo();
					System.out.println("get task : the task type is >>" + taskInfo.getNetType());

					// The current network type is read again for each candidate. On WIFI the first
					// idle task is taken whatever its own net type.
					if (NetworkUtil.getCurrentNetType(context) == TransferManagerInterface.NetType.WIFI) {
						//任务满足条件
						task.setExecuteFlag(true);
						Log.debug("ZZ","app_id>>"+taskInfo.getAppId()) ;
						return task;

					} else {
						if (taskInfo.getNetType() == TransferManagerInterface.NetType.ALL) {
							//任务满足条件
							task.setExecuteFlag(true);
							return task;
						}
					}
				}
			}

			return null;
		}
	}

	// 如果内存中存在，则修改任务状态
	@Override
	public synchronized AddTaskResult addTask(BaseTask task) {
		Log.info(TAG, "addTask(" + task + ")");

		PackageTask pkgTask = (PackageTask) task;
		PackageTaskInfo taskInfo = (PackageTaskInfo) pkgTask.getTaskInfo();
		String taskId = taskInfo.getTaskId();
		synchronized (taskList) {
			for (BaseTask exist_task : taskList) {
				PackageTask pkgTask_exist = (PackageTask) exist_task;
				PackageTaskInfo taskInfo_exist = (PackageTaskInfo) pkgTask_exist.getTaskInfo();
				Log.debug(TAG, "new task>>>" + taskInfo.getTaskId());
				Log.debug(TAG, "exist task>>>" + taskInfo_exist.getTaskId());
				if (taskInfo_exist.getTaskId().equals(taskId)) {

					// Once an existing task's net type is ALL it never changes again. Otherwise it
					// takes the new task's net type, which may be narrower or wider, and the
					// database flag is updated to match.
					if (taskInfo_exist.getNetType() != TransferManagerInterface.NetType.ALL) {
						taskInfo_exist.setNetType(taskInfo.getNetType());

						//更新数据库,修改类型,完成修改
						TransferDAO.getInstance().updatePkgDLFlag(taskId, taskInfo.getNetType());
					}

					System.out.println("now the exist task type change to " + taskInfo_exist.getNetType());
					if (task.getCallBack() != null) {
						exist_task.setCallBack(task.getCallBack());
					}
					// The thread pool is notified even for a duplicate, so a task whose net type
					// just became ALL can be handed out again; this happens while both locks are
					// held.
					threadPool.notifyNewTask();
					return AddTaskResult.TASK_EXIST;
				}
			}
			// 若没有，则新添加
			Log.debug(TAG, "taskList : add  a new Task");
			// The row is stored before the task is appended.
			TransferDAO.getInstance().insertPkgTask(taskInfo);// 入DB
			taskList.add(task);
		}
		threadPool.notifyNewTask();
		return AddTaskResult.SUCCESS;
	}

	public BaseTask isTaskExist(String taskId) {
		synchronized (taskList) {
			for (BaseTask task : taskList) {
				PackageTask pkgTask_exist = (PackageTask) task;
				PackageTaskInfo taskInfo_exist = (PackageTaskInfo) pkgTask_exist.getTaskInfo();
				if (taskInfo_exist.getTaskId().equals(taskId)) {
					return pkgTask_exist;
				}
			}
		}
		return null;
	}

	public ArrayList<PackageTask> getAppAllVersionTask(String appId) {
		ArrayList<PackageTask> allVersionTask = new ArrayList<PackageTask>();
		synchronized (taskList) {
			for (BaseTask task : taskList) {
				PackageTask pkgTask_exist = (PackageTask) task;
				PackageTaskInfo taskInfo_exist = (PackageTaskInfo) pkgTask_exist.getTaskInfo();
				// The underscore stops false prefix matches. For example, app id "12" matches task
				// id "12_3" but not "123_3".
				if (taskInfo_exist.getTaskId().startsWith(appId + "_")) {
					allVersionTask.add(pkgTask_exist);
				}
			}
		}
		// Returns a new list, empty when nothing matches. The tasks stay in the pool.
		return allVersionTask;
	}

	/**
	 * 通过比较在TASKPOOL中需要停止的下载任务
	 * @param appId
	 * @param newVersion
	 * @return
	 */
	public ArrayList<PackageTask> getNeedStopTask(String appId, String newVersion) {
		Log.debug(TAG, "getNeedStopTask(" + appId + "," + newVersion + ")") ;
		ArrayList<PackageTask> allVersionTask = new ArrayList<PackageTask>();
		synchronized (taskList) {
			for (BaseTask task : taskList) {
				PackageTask pkgTask_exist = (PackageTask) task;
				PackageTaskInfo taskInfo_exist = (PackageTaskInfo) pkgTask_exist.getTaskInfo();

				Log.debug(TAG, "exist task's version >" + taskInfo_exist.getVersion());
				Log.debug(TAG, "the new task' version>" + newVersion);
				Log.debug(TAG, "task id >" + taskInfo_exist.getTaskId());
				if (taskInfo_exist.getTaskId().startsWith(appId + "_")) {
					// Versions are compared as integers, so "9" counts as lower than "10". A
					// version that is not a number throws NumberFormatException and ends the whole
					// call. Example: with newVersion "5", the app's tasks at versions "3" and "5"
					// give only the "3" task, because equal versions are not included.
					if (Integer.parseInt(taskInfo_exist.getVersion()) < Integer.parseInt(newVersion)) {
						allVersionTask.add(pkgTask_exist);
					}
				}
			}
		}
		return allVersionTask;
	}
}
