package com.lorretec.evterel.engine.stats;

import com.lorretec.common.log.Log;
import com.lorretec.common.util.FileUtil;
import com.lorretec.evterel.Constants;
import com.lorretec.evterel.engine.interfaceLayer.CommunicatorManagerInterface;
import com.lorretec.evterel.engine.interfaceLayer.bean.user.User;
import com.lorretec.evterel.engine.modal.communicator.CommunicatorManager;
import com.lorretec.evterel.engine.modal.device.DeviceInfo;
import com.lorretec.evterel.engine.modal.device.DeviceManager;
import com.lorretec.evterel.engine.modal.user.UserManager;
import com.lorretec.evterel.portal.app.PreDefineApp;
import com.lorretec.evterel.portal.user.UserDataSync;
import com.lorretec.evterel.portal.user.UserDataSyncResult;
import com.lorretec.evterel.portal.user.UserDataSyncTask;
import com.lorretec.evterel.portal.user.UserFileDataSyncTask;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**客户端的统计
 * 
 * 动作统计按天写到文件;设备信息写到文件;之后利用单开的上传线程，将文件上传到服务器
 * 
 * 
 *
 */
public class StatsManager {
	public static final String TAG = "StatsManager";
	/**
	 * Gives an eight-digit day that also parses as an int, and later days give larger numbers,
	 * which the upload filter relies on.
	 */
	public static SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
	public static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	
	/**
	 * Volatile so that the upload thread's reset is seen by callers on other threads. While set,
	 * new upload requests return early.
	 */
	private static volatile boolean uploadingFlag = false;
	
	/**
	 * Overwrites the single device-info file with one comma-separated line on every call.
	 */
	public static void writeDeviceInfo(){
		String deviceInfoFilePath = Constants.ROOTDIR + "stats/deviceinfo.txt";
		FileUtil.checkAndCreateDirs(deviceInfoFilePath);
		
		PrintWriter writer = null;
		try{
			writer = new PrintWriter(new FileWriter(deviceInfoFilePath,false));
			StringBuffer sb = new StringBuffer();
			
			sb.append(DeviceInfo.getOS());
			sb.append(",");
			sb.append(DeviceInfo.getAndroidOsVersion());
			sb.append(",");
			sb.append(DeviceInfo.getManufatory());
			sb.append(",");
			sb.append(DeviceInfo.getOsModel());
			sb.append(",");
			sb.append(DeviceInfo.getDevType());
			sb.append(",");
			sb.append(DeviceInfo.getMosseVersion());
			sb.append("\n");
			
			writer.append(sb.toString());
			writer.flush();
		}catch(Exception e){
			Log.error(TAG, "写统设备信息文件出错 ",e);
		}finally{
			if(writer != null){
				writer.close();
			}
		}
	}
	
	/**
	 * Each call appends on its own thread to the file for the current day, so one day's records
	 * share one file.
	 */
	public static void writeActionStats(final ActionStats actionStats){
		new Thread(){
			public void run() {
				String day;
				synchronized (dayFormat) {
					day = dayFormat.format(System.currentTimeMillis());
				}
				String fileName = Constants.ROOTDIR 
						+ "stats/action_stats/"+day+".txt";
				FileUtil.checkAndCreateDirs(fileName);
				
				PrintWriter writer = null;
				try{
					writer = new PrintWriter(new FileWriter(fileName,true));
					writer.append(actionStats.toString());
					writer.flush();
				}catch(Exception e){
					Log.error(TAG, "写统计文件出错 ",e);
				}finally{
					if(writer != null){
						writer.close();
					}
				}
			};
		}.start();
	}
	
	/**
	 * 时间格式:yyyymmddhhmmss
	 * @return
	 */
	public static String getTimeStr(){
		// Fourteen digits, from year down to second.
		synchronized (timeFormat) {
			return timeFormat.format(System.currentTimeMillis());
		}
	}
	
	
	public static void uploadStatsFile(){
		// Uploads only when none is running, the user is logged in online, and the command
		// connection is up.
		if(uploadingFlag 
				|| UserManager.getInstance().getUserState() != User.UserState.ONLINE_LOGIN
				|| CommunicatorManager.getInstance().getCmdConnectState() != CommunicatorManagerInterface.ConnState.CONNECT){
			return;
		}
		//没有上传过文件的话，统计目录可能还不存在，先创建出来
		FileUtil.checkAndCreateDirs(Constants.ROOTDIR 
				+ "stats/action_stats/");
		File file = new File(Constants.ROOTDIR + "stats/action_stats/");
		
		String[] files = file.list();
		if(files == null || files.length==0){
			Log.error(TAG, "不存在统计文件");
			return;
		}
		
		final ArrayList<String> needUpdateFiles = new ArrayList<>();
		// Today's file may still be appended to, so only files whose eight-digit name prefix is an
		// earlier day are sent.
		int today;
		synchronized (dayFormat) {
			today = Integer.parseInt(dayFormat.format(System.currentTimeMillis()));
		}
		
		for (String f : files) {
			try{
				// Names shorter than eight characters, or with a non-numeric prefix, throw and are
				// logged and skipped.
				int day = Integer.parseInt(f.substring(0, 8));
				if(day < today){
					//需要上传的文件
					needUpdateFiles.add(f);
				}
			}catch(Exception e){
				Log.error(TAG, "",e);
			}
		}
			
		if(needUpdateFiles == null || needUpdateFiles.size() == 0){
			Log.error(TAG, "不存在统计文件");
			return;
		}
		
		//启动线程去循环上传文件
		uploadingFlag = true;
		new Thread(){
			public void run() {
				
				//上传功能统计信息文件
				for(String path : needUpdateFiles){
					UserDataSyncTask task = new UserFileDataSyncTask(PreDefineApp.getUserJSSEAppID(),
							Constants.ROOTDIR 
							+ "stats/action_stats/" + path, 
							getActionStatsURL(path));
					task.setTaskType(UserDataSyncTask.TaskType.TaskType_SaveData);
					UserDataSyncResult result = UserDataSync.getInstance().doTask(task);
					// Only uploaded files are deleted. A failed file stays and is retried on a
					// later call, since it still matches the earlier-day filter.
					if(result.retCode == 0){
						Log.info(TAG, "上传统计文件成功");
						//删除文件
						File f = new File(Constants.ROOTDIR 
								+ "stats/action_stats/" + path);
						f.delete();
					}else{
						Log.error(TAG, "上传统计文件 <" + path + "> 失败 , retCode : "+result.retCode);
					}
				}
				//上传设备信息文件
				
				String deviceInfoFilePath = Constants.ROOTDIR 
						+ "stats/deviceinfo.txt";
				
				// The device-info file is sent on every run, whether or not any action file
				// succeeded.
				UserDataSyncTask task = new UserFileDataSyncTask(PreDefineApp.getUserJSSEAppID(),
						deviceInfoFilePath, 
						getDeviceInfoURL());
				task.setTaskType(UserDataSyncTask.TaskType.TaskType_SaveData);
				UserDataSyncResult result = UserDataSync.getInstance().doTask(task);
				if(result.retCode == 0){
					Log.info(TAG, "上传设备信息文件成功");
				}else{
					Log.error(TAG, "上传设备信息文件失败 retCode : "+result.retCode);
				}
				
				uploadingFlag = false;
			};
		}.start();
	}
	
	
	/**
	 * Receives the full file name including ".txt". For example, "DAY.txt" maps to
	 * "/stats/action/<deviceId>_DAY.txt".
	 */
	private static String getActionStatsURL(String fileName) {
		return "/stats/action/"+DeviceManager.getInstance().getDeviceID()+"_" + fileName;
	}
	
	private static String getDeviceInfoURL() {
		return "/stats/deviceinfo/"+DeviceManager.getInstance().getDeviceID() + ".txt";
	}
}
