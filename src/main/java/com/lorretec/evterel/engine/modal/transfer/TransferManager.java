/*
 * Runs three transfer queues: app packages, per-app resource files (uploads and downloads) and
 * client installer packages. Each queue pairs a task pool with a thread pool. init links every
 * pool to its partner in both directions and must run before any other call, because the pool
 * fields stay null until then. prepareWork reloads stored tasks from TransferDAO into the pools,
 * beginWork starts the thread pools, and stopWork halts them and empties the pool lists. The
 * interface methods build task records keyed by composite ids (appId_version, appId_url or
 * version), then queue the task, delete it, or write a user action through TransferDAO.
 */
package com.lorretec.evterel.engine.modal.transfer;

import LordaVik.PortalType;

import android.content.Context;
import android.os.Environment;

import com.lorretec.common.log.Log;
import com.lorretec.evterel.engine.Constants;
import com.lorretec.evterel.engine.interfaceLayer.TransferCallBack;
import com.lorretec.evterel.engine.interfaceLayer.TransferManagerInterface;
import com.lorretec.evterel.engine.interfaceLayer.bean.transfer.ClientPkgTaskInfo;
import com.lorretec.evterel.engine.interfaceLayer.bean.transfer.FileTaskInfo;
import com.lorretec.evterel.engine.interfaceLayer.bean.transfer.PackageTaskInfo;
import com.lorretec.evterel.engine.interfaceLayer.bean.user.User;
import com.lorretec.evterel.engine.modal.transfer.task.BaseTask;
import com.lorretec.evterel.engine.modal.transfer.task.ClientPkgTask;
import com.lorretec.evterel.engine.modal.transfer.task.FileTask;
import com.lorretec.evterel.engine.modal.transfer.task.PackageTask;
import com.lorretec.evterel.engine.modal.transfer.taskpool.BaseTaskPool;
import com.lorretec.evterel.engine.modal.transfer.taskpool.ClientPkgTaskPool;
import com.lorretec.evterel.engine.modal.transfer.taskpool.FileTaskPool;
import com.lorretec.evterel.engine.modal.transfer.taskpool.PkgTaskPool;
import com.lorretec.evterel.engine.modal.user.UserManager;

import java.io.File;
import java.util.ArrayList;

public class TransferManager implements TransferManagerInterface {
	private static TransferManager instance;
	public static final String TAG = "Engine.TransferManager";
	private PkgTaskPool pkgTaskPool;
	private FileTaskPool fileTaskpPool;
	private ClientPkgTaskPool clientPkgTaskPool;
	private ThreadPool pkgThreadPool;
	private ThreadPool fileThreadPool;
	private ThreadPool clientPkgThreadPool;
	private TransferDAO transferDAO;
	private Context context;
	private boolean threadBeginFlag;// whether the thread pools have been started
	
	/**
	 * Only the DAO is set here; all pools stay null until init is called.
	 */
	private TransferManager() {
		this.transferDAO = TransferDAO.getInstance();
	}

	public static TransferManager getInstance() {
		// Lazily creates the single shared instance on the first call.
		if (instance == null) {
			instance = new TransferManager();
		}
		return instance;
	}
	
	/**
	 * After the six pools are created, each task pool is given its thread pool and each thread
	 * pool its task pool, so both sides of a queue can reach each other.
	 */
	public void init(Context context){
		this.context = context;
		pkgThreadPool = new ThreadPool("pkgThreadPool");
		fileThreadPool = new ThreadPool("fileThreadPool");
		clientPkgThreadPool = new ClientPkgThreadPool(1);
		pkgTaskPool = new PkgTaskPool(context);
		fileTaskpPool = new FileTaskPool();
		clientPkgTaskPool = new ClientPkgTaskPool(context);
		pkgTaskPool.setThreadPool(pkgThreadPool);
		fileTaskpPool.setThreadPool(fileThreadPool);
		clientPkgTaskPool.setThreadPool(clientPkgThreadPool);
		pkgThreadPool.setTaskPool(pkgTaskPool);
		fileThreadPool.setTaskPool(fileTaskpPool);
		clientPkgThreadPool.setTaskPool(clientPkgTaskPool);
	}
	
	
	
	/**
	 * Loads the stored package, file and client package tasks into their task pools.
	 */
	public void prepareWork(){	
		ArrayList<PackageTaskInfo> pkgList = transferDAO.queryPkgTask();
		for(PackageTaskInfo pInfo : pkgList){
			PackageTask pkgTask = new PackageTask(pkgTaskPool, pInfo);
			pkgTask.setContext(context);
			pkgTaskPool.addTask(pkgTask);
		}
		ArrayList<FileTaskInfo> fileList = transferDAO.queryFileTask();
		for(FileTaskInfo fInfo : fileList){
			FileTask fileTask = new FileTask(fileTaskpPool, fInfo);
			fileTask.setContext(context);
			fileTaskpPool.addTask(fileTask);
		}
		
		ArrayList<ClientPkgTaskInfo> clientList = transferDAO.queryClientPkgTask();
		for(ClientPkgTaskInfo cInfo : clientList){
			// Restored client tasks get a null callback, unlike those made by downloadClientPkg;
			// restored package and file tasks also get no callback here.
			ClientPkgTask cTask = new ClientPkgTask(clientPkgTaskPool, cInfo, null);
			cTask.setContext(context);
			clientPkgTaskPool.addTask(cTask);
		}
	}
	
	/**
	 * Starts the thread pools of this manager.
	 */
	@Override
	public void beginWork(){
		Log.info(TAG,"TransferManager.beginWork()");
		threadBeginFlag = true;
		pkgThreadPool.beginExecute(context);
		fileThreadPool.beginExecute(context);
		clientPkgThreadPool.beginExecute(context);
	}
	
	/**
	 * Stops the thread pools and clears the task pools if they were started.
	 */
	public void stopWork(){
		// If beginWork never ran, nothing is stopped and only the flag is reset. Clearing the
		// lists means prepareWork must run again before beginWork to reload tasks from the DAO.
		if(threadBeginFlag){
			pkgThreadPool.stopExecute();
			fileThreadPool.stopExecute();
			clientPkgThreadPool.stopExecute();
			pkgTaskPool.getTaskList().clear();
			fileTaskpPool.getTaskList().clear();
			clientPkgTaskPool.getTaskList().clear();
		}
		threadBeginFlag = false;
	}
	


	
	/////////////////////////////////////////////////////////////
	//////////////// Interface method  implements  			 ///
	////////////////////////////////////////////////////////////
	@Override
	public int downloadClientPkg(String version, PortalType type, TransferCallBack callBack) {
		Log.info(TAG,"downloadClientPkg("+version+","+type+","+callBack+")");
		ClientPkgTaskInfo info = new ClientPkgTaskInfo();
		// The version string is used as the task id, and removeClientCallBack and
		// deleteClientApkTask look the task up by that same value.
		info.setTaskId(version);
		info.setType(type);
		info.setVersion(version);
		info
				.setSize(0);
		info.setFinish_part(0);
		info.setUser_action(FileTaskInfo.TranferUserAction.START);
		info.setAdd_time(System.currentTimeMillis());
		
		ClientPkgTask task = new ClientPkgTask(clientPkgTaskPool, info, callBack);
		task.setContext(this.context);	
		BaseTaskPool.AddTaskResult result = clientPkgTaskPool.addTask(task);
		// Any add result other than SUCCESS, for example a task that is already queued, is
		// reported as -1.
		return result == BaseTaskPool.AddTaskResult.SUCCESS ? 0 : -1;	
	}
	@Override
	public void removeClientCallBack(String version, TransferCallBack callBack){
		clientPkgTaskPool.removeCallBack(version,callBack);
	}
	
	
	@Override
	public int downloadAppPkg(String appId, String appVer, NetType netType,int taskType, TransferCallBack callBack) {
		Log.info(TAG,"downloadAppPkg("+appId+","+appVer+","+netType+","+callBack+")");
		 
		// Tasks that the pool marks for stopping for this app and version (logged as lower
		// versions) are fully removed by deleteTask before the new task is added.
		ArrayList<PackageTask> stopList = pkgTaskPool.getNeedStopTask(appId, appVer);
		Log.debug(TAG,"stopList"+stopList);
		for (PackageTask task : stopList) {
			PackageTaskInfo info_exist = (PackageTaskInfo)task.getTaskInfo();
			Log.debug(TAG,"lower version app need to be delete>>"+info_exist.getTaskId());
			deleteTask(info_exist.getAppId(),info_exist.getVersion());	
		}

		PackageTaskInfo taskInfo = new PackageTaskInfo();
		// For appId "a1" and appVer "3" the id is "a1_3", the same form that stopPkgTask and
		// deleteTask rebuild.
		taskInfo.setTaskId(appId+"_"+appVer);
		taskInfo.setAdd_time(System.currentTimeMillis());
		taskInfo.setAppId(appId);
		taskInfo.setFinish_part(0);
		taskInfo.setSize(0);
		taskInfo.setNetType(netType);
		taskInfo.setVersion(appVer);
		taskInfo.setTaskType(taskType);
		taskInfo.setUser_action(FileTaskInfo.TranferUserAction.START);

		PackageTask task = new PackageTask(pkgTaskPool,taskInfo);
		task.setCallBack(callBack);
		task.setContext(context);
		BaseTaskPool.AddTaskResult result = pkgTaskPool.addTask(task);
		return result == BaseTaskPool.AddTaskResult.SUCCESS ? 0 : -1;
	}

	
	@Override
	public int stopPkgTask(String appId, String appVer) {
		// Only the stored user action changes to STOP; the task stays in the pool. Returns -1 when
		// no task has this id.
		String taskId = appId + "_" + appVer;		
		BaseTask task = this.pkgTaskPool.isTaskExist(taskId);
		if(task != null){
			transferDAO.updatePkgTaskUserAction(taskId, FileTaskInfo.TranferUserAction.STOP);
			return 0;
		}
		else{
			return -1;
		}
	}
	
	@Override
	public void stopAppAllVersionTask(String appId) {
		Log.info(TAG,"stopAppAllVersionTask("+appId+")");
		// Each version's task is removed completely (pool entry, DB row and zip file) through
		// deleteTask, rather than just marked STOP.
		ArrayList<PackageTask> list = pkgTaskPool.getAppAllVersionTask(appId);
		for (PackageTask task : list) {
			PackageTaskInfo info_exist = (PackageTaskInfo) task.getTaskInfo();
			deleteTask(info_exist.getAppId(), info_exist.getVersion());		
		}
	}

	
	@Override
	public int uploadAppRes(String appId, String url, String savePath,int taskTye, TransferCallBack callBack) {
		Log.info(TAG,"uploadAppRes("+appId+","+url+","+savePath+")");
		int retCode = 0;
		// Without an online login nothing is queued and -1 is returned. Otherwise 0 is returned
		// whatever addTask reports.
		if (UserManager.getInstance().getUserState() != User.UserState.ONLINE_LOGIN) {
			retCode = -1;
		} else {
			File file = new File(savePath);
			FileTaskInfo info = new FileTaskInfo();
			// Uploads and downloads share the appId_url id form, so both look the same to the
			// pause and stop methods.
			info.setTaskId(appId + "_" + url);
			info.setAppId(appId);
			info.setUrl(url);
			info.setSave_path(savePath);
			info.setTaskType(1);// upload
			info.setResourceId("");
			info.setFileTaskType(this.convert2TaskType(taskTye));
			info.setTaskResult(FileTaskInfo.TaskExecResult.UNSTART);
			// The size comes from the file on disk. File.length() gives 0 for a missing file, and
			// the cast to int cannot hold lengths above Integer.MAX_VALUE.
			info.setSize((int)file.length());
			info.setFinish_part(0);
			info.setAdd_time(System.currentTimeMillis());
			info.setUser_action(FileTaskInfo.TranferUserAction.START);
			info.setServer_endflag(0);
			
			FileTask task = new FileTask(fileTaskpPool, info);
			task.setTaskType(convert2TaskType(taskTye));
			task.setContext(context);
			task.setCallBack(callBack);
			fileTaskpPool.addTask(task);
		}
		return retCode;
	}

	// task types passed in by callers start at 1
	private FileTaskInfo.ExecuteTaskType convert2TaskType(int taskType) {
		// Callers count from 1, so 1 maps to the first constant and 2 to the second. A value of 0,
		// or one larger than the number of constants, throws ArrayIndexOutOfBoundsException.
		return FileTaskInfo.ExecuteTaskType.values()[taskType - 1];
	}
	
	@Override
	public int pauseUploadAppRes(String appId, String url, TransferCallBack callBack) {
		Log.info(TAG,"pauseUploadAppRes("+appId+","+url+")");
		String taskId = appId + "_" + url;
		FileTask task  = this.fileTaskpPool.isTaskExist(taskId);
		int retCode = 0;
		if(task==null){
			// -405 signals that no task has this id. Pausing only records PAUSE in the DAO and
			// leaves the task in the pool.
			return -405;
		}
		transferDAO.updateFileTaskUserAction(taskId, FileTaskInfo.TranferUserAction.PAUSE);				
		return retCode;
	}

	@Override
	public int stopUploadAppRes(String appId, String url, TransferCallBack callBack) {
		Log.info(TAG,"stopUploadAppRes("+appId+","+url+")");
		int retCode = 0;
		String taskId = appId + "_" + url;
		FileTask task  = this.fileTaskpPool.isTaskExist(taskId);
		if(task==null){
			return -405;
		}
		// The execute flag is cleared before the task is dropped from the pool and its row is
		// deleted. A stopped task is therefore not reloaded by prepareWork.
		task.setExecuteFlag(false);
		this.fileTaskpPool.getTaskList().remove(task);
		transferDAO.deleteFileTask(taskId);				
		return retCode;
	}



	@Override
	public int downloadAppRes(String appId, String url, String savePath,int taskTye, TransferCallBack callBack) {
		Log.info(TAG,"downloadAppRes("+appId+","+url+","+savePath+","+taskTye+")");
		int retCode = 0;
		if (UserManager.getInstance().getUserState() != User.UserState.ONLINE_LOGIN) {
			retCode = -1;
		} else {
			FileTaskInfo info = new FileTaskInfo();
			info.setTaskId(appId + "_" + url);
			info.setAppId(appId);
			info.setUrl(url);
			info.setSave_path(savePath);
			// 0 marks a download and 1 an upload. The size is 0 because it is not known before the
			// transfer, and unlike an upload no server end flag is set.
			info.setTaskType(0);// download
			info.setFileTaskType(this.convert2TaskType(taskTye));		
			info.setTaskResult(FileTaskInfo.TaskExecResult.UNSTART);
			info.setResourceId("");
			info.setSize(0);
			info.setFinish_part(0);
			info.setAdd_time(System.currentTimeMillis());
			info.setUser_action(FileTaskInfo.TranferUserAction.START);

			FileTask task = new FileTask(fileTaskpPool, info);
			task.setTaskType(convert2TaskType(taskTye));
			task.setContext(context);
			task.setCallBack(callBack);
			fileTaskpPool.addTask(task);		
		}
		return retCode;
	}

	@Override
	public int pauseDownloadAppRes(String appId, String url, TransferCallBack callBack) {
		Log.info(TAG,"pauseDownloadAppRes("+appId+","+url+")");
		String taskId = appId + "_" + url;
		FileTask task  = this.fileTaskpPool.isTaskExist(taskId);
		int retCode = 0;
		if(task==null){
			return -405;
		}

		transferDAO.updateFileTaskUserAction(taskId, FileTaskInfo.TranferUserAction.PAUSE);		
		return retCode;
	
	}

	@Override
	public int stopDownloadAppRes(String appId, String url, TransferCallBack callBack) {
		int retCode = 0;
		String taskId = appId + "_" + url;
		// Same steps as stopUploadAppRes, without the log line.
		FileTask task  = this.fileTaskpPool.isTaskExist(taskId);
		if(task==null){
			return -405;
		}

		task.setExecuteFlag(false);
		this.fileTaskpPool.getTaskList().remove(task);
		transferDAO.deleteFileTask(taskId);		
		return retCode;
	}


	/**
	 * Removes the package task from the pool and the database and deletes its downloaded zip file.
	 */
	private void deleteTask(String appId,String appVer){
		Log.info(TAG,"deleteTask("+appId+","+appVer+")");
		String taskId = appId+"_"+appVer;
		// Nothing is done when the id is not in the pool; in that case any DB row and zip file are
		// left behind.
		BaseTask task = this.pkgTaskPool.isTaskExist(taskId);
		if(task != null){
			PackageTask pkgTask = (PackageTask)task;
			PackageTaskInfo info_exist = (PackageTaskInfo)pkgTask.getTaskInfo();
			this.pkgTaskPool.getTaskList().remove(pkgTask);		
			this.transferDAO.deletePkgTask(info_exist.getTaskId());
			
			// The zip path is Constants.PKG_DIR plus the task id, for example PKG_DIR +
			// "a1_3.zip". The boolean returned by delete is ignored.
			File file = new File(Constants.PKG_DIR+taskId+".zip");
			file.delete();
		}
	}
	
	@Override
	public void deleteClientApkTask(String version){		
		Log.info(TAG,"deleteClientApkTask("+version+")");
		// Unlike deleteTask, the DB row and the apk file are removed even when no pooled task
		// matches the version.
		ClientPkgTask task = this.clientPkgTaskPool.isTaskExist(version);
		if(task != null){
			task.setExecuteFlag(false);
			this.clientPkgTaskPool.getTaskList().remove(task);
		}
		transferDAO.deleteClientPkgTask(version);
		File file = new File(getClientPkgSavePath(version));
		if(file.exists()){
			file.delete();
		}
	}
	

	@Override
	public TaskState getTaskState(String taskId) {
		// The stored integer is used as an index into TaskState, so a value outside the enum's
		// range throws.
		return TaskState.values()[transferDAO.getTaskState(taskId)];
	}
	@Override
	public String getClientPkgSavePath(String version) {
		// For version "2.0" this gives "<external storage dir>/2.0.apk", the same path that
		// deleteClientApkTask removes.
		return Environment.getExternalStorageDirectory()+"/"+version+".apk";
	}
	@Override
	public int getClientPkgProgress(String version) {
		return this.transferDAO.getClientPkgProgress(version);
	}

	
	@Override
	public int pauseFileTaskByAppID(String appId){
		Log.debug(TAG,"pauseFileTaskByAppID>"+appId);
		// The pool performs the pause; this method returns 0 in every case.
		this.fileTaskpPool.pauseFileTaskByAppID(appId);
		return 0;
	}
	
	public int[] getFileTaskFinishPart(String appID, String url){
		// Returns the array from the DAO as it is, looked up by app id and url.
		return transferDAO.getFileTaskFinishPart(appID, url);
		
	}
	public void pauseAllType3FileTask(){
		
	}
	
	@Override
	public void serverEndTrans(String taskID,boolean success){
		Log.info(TAG,"serverEndTrans taskID>>"+taskID);
		// An id with no matching task is ignored; otherwise the file task is told whether the
		// server ended the transfer successfully.
		BaseTask task = fileTaskpPool.getFileTask(taskID);
		if (task != null) {
			FileTask fileTask = (FileTask) task;
			fileTask.notifyTranResult(success);
		}
	}
	
	public void deleteAllServerEndFlagTask(){
		Log.info(TAG,"deleteAllServerEndFlagTask()");
		// Only the DAO rows of tasks carrying the server end flag are deleted; the pool lists are
		// not touched.
		ArrayList<String> endflagTaskIDs = transferDAO.getAllServerEndflagTask();
		for (String taskID : endflagTaskIDs) {
			transferDAO.deleteFileTask(taskID);
		}
	}
}
