/*
 * Wraps a file transfer between a local path and a URL as a user data sync task, with getData and
 * setData each building a FileTaskInfo, running it through an InnerTask and turning its integer
 * return code into a UserDataSyncResult. Both methods read the same appId, filePath and url, set
 * by the constructor or the setters, and differ in task type (0 for getData, 1 for setData) and in
 * the size they report. The task id is appId and url joined by an underscore, so both directions
 * for one pair share an id.
 */
package com.lorretec.evterel.portal.user;

import com.lorretec.evterel.engine.interfaceLayer.bean.transfer.FileTaskInfo;

import java.io.File;

public class UserFileDataSyncTask extends UserDataSyncTask{
	private String appId;
	private String filePath;
	private String url;
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public UserFileDataSyncTask (String appId,String filePath,String url){
		this.appId = appId;
		this.filePath = filePath;
		this.url = url;
	}
	
	@Override
	public UserDataSyncResult getData() {
		UserDataSyncResult result = new UserDataSyncResult();
		FileTaskInfo info = new FileTaskInfo();
		info.setTaskId(appId+"_"+url);
		info.setAppId(appId);
		info.setUrl(url);
		info.setSave_path(filePath);
		info.setTaskType(0);
		info.setResourceId("");
		info.setSize(0);				
		info.setFinish_part(0);
		info.setAdd_time(System.currentTimeMillis());
		InnerTask innerTask = new InnerTask(info);
		int retCode = innerTask.doTask();
		// A return code of 0 counts as success; any other code is copied into the result as is,
		// with an empty message.
		if (retCode == 0){
			result.isAccessServerSucc = true;
			result.retCode = 0;
		}
		else{
			result.isAccessServerSucc = false;
			result.retCode = retCode;
			result.errMsgString = "" ;
		}
		return result;
	}

	@Override
	public UserDataSyncResult setData() {
		UserDataSyncResult result = new UserDataSyncResult();
		FileTaskInfo info = new FileTaskInfo();
		info.setTaskId(appId+"_"+url);
		info.setAppId(appId);
		info.setUrl(url);
		info.setSave_path(filePath);
		info.setTaskType(1);
		info.setResourceId("");
		// The size is the local file's current length narrowed to int; File.length gives 0 when
		// the file does not exist.
		info.setSize((int)new File(filePath).length());				
		info.setFinish_part(0);
		info.setAdd_time(System.currentTimeMillis());
		info.setServer_endflag(0);
		InnerTask innerTask = new InnerTask(info);
		int retCode = innerTask.doTask();
		if (retCode == 0){
			result.isAccessServerSucc = true;
			result.retCode = 0;
		}
		else{
			result.isAccessServerSucc = false;
			result.retCode = retCode;
			result.errMsgString = "";
		}
		return result;
	}

}
