/*
 * Transfers one file to or from a server in chunks of up to PACKAGE_SIZE bytes through a
 * ResourceTransfer Ice proxy, driven by the FileTaskInfo passed in. doTask opens a
 * RandomAccessFile, asks the server for a resource ID if the task has none, then loops, moving one
 * chunk per pass and advancing the info's finish_part. When the transfer completes, and on several
 * failure paths, it starts a DeleteServerRecodeTask thread that sends the server a Commit or
 * Cancel end request, with retries. stopCurrentTask may be called from another thread and takes
 * effect at the start of the next loop pass.
 */
package com.lorretec.evterel.portal.user;

import EvteRel.EvteRelException;

import LordaVik.CreateResDownTaskRequest;
import LordaVik.CreateResDownTaskResponse;
import LordaVik.CreateResDownTaskResponseHolder;
import LordaVik.CreateResUpTaskRequest;
import LordaVik.CreateResUpTaskResponse;
import LordaVik.CreateResUpTaskResponseHolder;
import LordaVik.DownResRequest;
import LordaVik.DownResResponse;
import LordaVik.DownResResponseHolder;
import LordaVik.EndResDownTaskRequest;
import LordaVik.EndResDownTaskResponse;
import LordaVik.EndResDownTaskResponseHolder;
import LordaVik.EndResUpTaskRequest;
import LordaVik.EndResUpTaskResponse;
import LordaVik.EndResUpTaskResponseHolder;
import LordaVik.EndType;
import LordaVik.ResourceTransferPrx;
import LordaVik.UpResRequest;
import LordaVik.UpResResponse;
import LordaVik.UpResResponseHolder;

import Ice.ConnectionLostException;
import Ice.TimeoutException;

import com.lorretec.common.log.FileUtil;
import com.lorretec.common.log.Log;
import com.lorretec.evterel.engine.interfaceLayer.CommunicatorManagerInterface;
import com.lorretec.evterel.engine.interfaceLayer.bean.transfer.FileTaskInfo;
import com.lorretec.evterel.engine.interfaceLayer.bean.user.User;
import com.lorretec.evterel.engine.modal.communicator.CommunicatorManager;
import com.lorretec.evterel.engine.modal.device.DeviceManager;
import com.lorretec.evterel.engine.modal.user.UserManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

/**内部下载/上传类*/
public class InnerTask {


	public static final String TAG = "UserIconTask";

	/**
	 * Result codes of doTask; when creating the resource ID fails, the server's non-zero retCode
	 * is returned as is, so callers can also see other values.
	 */
	public static final int CAN_NOT_DOWNLOAD = -4;
	public static final int SUCCESS = 0;
	public static final int ERROR_IO = -1;
	public static final int ERROR_STATE_ILLEGAL = -2;
	public static final int ERROR_SERVER = -3;
	public static final int ERROR_FORCE_STOP = -9999;
	public static final int ERROR_OTHER = -999;
	
	/**
	 * Bytes per chunk request.
	 */
	public static final int PACKAGE_SIZE = 64000;
	
	boolean executeFlag;
	
	/**
	 * For downloads this is the "temp_" file beside the save path; for uploads it is the save path
	 * itself. It is also the path that doDeleteCurrentFile removes.
	 */
	String temp_save_path = "";
	
	String taskId = "";
	
	/**
	 * Copied from info by doTask; doDeleteCurrentFile reads it, so that method depends on doTask
	 * having run first.
	 */
	int taskType = 0;
	
	CommunicatorManager communicatorManager;
	FileTaskInfo info;
	/**
	 * Volatile because stopCurrentTask runs on another thread; a chunk already in flight finishes
	 * before the flag is seen.
	 */
	volatile boolean forceStopFlag = false;
	public void stopCurrentTask(){
		forceStopFlag = true;
	}

	public InnerTask(FileTaskInfo info) {
		this.info = info;
		communicatorManager = CommunicatorManager.getInstance();
	}

	/**
	 * Runs on the caller's thread until the transfer finishes, fails or is force-stopped. Type 0
	 * downloads and type 1 uploads.
	 */
	public int doTask() {
		Log.info(TAG, "doTask()");
		executeFlag = true;
		RandomAccessFile raf = null;
		taskType = info.getTaskType();
		taskId = info.getTaskId();
		// Example: "/a/b/icon.png" gives tmpName "icon.png" and temp path "/a/b/temp_icon.png";
		// with no "/", lastIndexOf is -1, so the temp path is just "temp_icon.png".
		String tmpName = info.getSave_path().substring(info.getSave_path().lastIndexOf("/")+1);
		temp_save_path = info.getSave_path().substring(0, info.getSave_path().lastIndexOf("/")+1)+"temp_"+tmpName;
		Log.info(TAG, "temp_save_path >> " + temp_save_path);
		if(info.getTaskType() == 0){
			Log.debug(TAG, "create randomAcesseFile");
			String dirs = temp_save_path;
			// Parent directories must exist before RandomAccessFile can create the file.
			dirs = dirs.substring(0,dirs.lastIndexOf("/"));
			FileUtil.checkAndCreateDirs(dirs);
			
			File file = new File(temp_save_path);
			try {
				// "rw" creates the file if it is missing and keeps existing bytes, so a resumed
				// download writes into the same temp file.
				raf = new RandomAccessFile(file, "rw");
			} catch (FileNotFoundException e) {
				Log.error(TAG, "", e);
				closeRaf(raf);
				return ERROR_IO;
			}
			
		}else if(info.getTaskType() == 1){ //如果是上传，则获取文件,并算出总size
			ByteArrayOutputStream baos = null;
			FileInputStream fis = null;
			boolean baosOpened = false;
			boolean fisOpened = false;
			try {
				// Uploads read the source file directly and use no temp copy.
				temp_save_path = info.getSave_path();
				File file = new File(temp_save_path);
				// The size recorded when the task was made must still match the file on disk,
				// since chunk ranges and completion are computed from it.
				if (info.getSize() != file.length()) {
					Log.error(TAG, "The length of the upload file has changed , Task will be Delete !");
					return ERROR_OTHER;
				}
				raf = new RandomAccessFile(file, "r");
				
			} catch (Exception e) {
				Log.error(TAG, "", e);
				return ERROR_IO;
			}finally{
				try {
					if(fisOpened)
						fis.close();
					if(baosOpened)
						baos.close();
				} catch (IOException e) {
					Log.error(TAG,"",e);
				}
			}
				
		}
		
		//connect resourcetransfer
		ResourceTransferPrx transPrx = (ResourceTransferPrx) communicatorManager.getDataIceProxy("lordavik.resourcetransfer");
		if(transPrx == null){
			Log.debug(TAG, "ice proxy is null, the task will be paused");
			closeRaf(raf);
			return ERROR_STATE_ILLEGAL;
		}
		
		//领取服务器资源
		if(info.getResourceId().equals("")){
			try {
				if (info.getTaskType() == 0) { 
					CreateResDownTaskRequest d_request = new CreateResDownTaskRequest();
					CreateResDownTaskResponseHolder d_holder = new CreateResDownTaskResponseHolder();
					d_request.appID = info.getAppId();
					d_request.uri = info.getUrl();
					d_request.deviceID = DeviceManager.getInstance().getDeviceID();
					d_request.userID = UserManager.getInstance().getCurrUserID();
					d_request.userVoucher = UserManager.getInstance().getUserVoucher();
					transPrx.createResDownTask(d_request, d_holder);
					
					CreateResDownTaskResponse d_respone = d_holder.value;
					// For downloads the server supplies the total size, which the loop's
					// completion checks rely on.
					if (d_respone.retCode == 0) {
						String resourceId = d_respone.resourceID;
						int size = d_respone.totalBytes;
						info.setResourceId(resourceId);
						info.setSize(size);
					} else {
						// Only 505 is mapped to CAN_NOT_DOWNLOAD; any other non-zero code is
						// returned unchanged.
						if(d_respone.retCode == 505 ){
							Log.error(TAG, "Get ResourceID Failed, RetCode >> " + d_respone.retCode);
							closeRaf(raf);
							return CAN_NOT_DOWNLOAD;
						}else{
							Log.error(TAG, "Get ResourceID Failed, RetCode >> " + d_respone.retCode);
							closeRaf(raf);
							return d_respone.retCode;
						}
					}

				} else if (info.getTaskType() == 1) { // 获取上传资源ID
					CreateResUpTaskRequest u_request = new CreateResUpTaskRequest();
					CreateResUpTaskResponseHolder u_holder = new CreateResUpTaskResponseHolder();
					
					u_request.appID = info.getAppId();
					u_request.uri = info.getUrl();
					u_request.totalBytes = info.getSize();
					u_request.deviceID = DeviceManager.getInstance().getDeviceID();
					u_request.userID = UserManager.getInstance().getCurrUserID();
					u_request.userVoucher = UserManager.getInstance().getUserVoucher();
					transPrx.createResUpTask(u_request, u_holder);
					
					CreateResUpTaskResponse u_respone = u_holder.value;
					if (u_respone.retCode == 0) {
						info.setResourceId(u_respone.resourceID);
					} else {
						Log.error(TAG, "Get ResourceID Failed, RetCode >> " + u_respone.retCode);
						closeRaf(raf);
						return u_respone.retCode;
					}
				} else {
					Log.error(TAG, "IconTask Type Illegal,  type is >> " + info.getTaskType());
					return ERROR_OTHER;
				}
			} catch (EvteRelException e) {
				Log.error(TAG, "", e);
				if(CommunicatorManager.getInstance().getDataConnectState() == CommunicatorManagerInterface.ConnState.UN_CONNECT){
					closeRaf(raf);
					return ERROR_STATE_ILLEGAL;
				}
				if(CommunicatorManager.getInstance().getDataConnectState() == CommunicatorManagerInterface.ConnState.CONNECT){
					closeRaf(raf);
					doDeleteCurrentFile(temp_save_path);
					new DeleteServerRecodeTask(info, false).start();
					return ERROR_STATE_ILLEGAL;
				}
				closeRaf(raf);
				return ERROR_STATE_ILLEGAL;
			} catch (Exception e) {
				Log.error(TAG, "", e);
				closeRaf(raf);
				doDeleteCurrentFile(temp_save_path);
				if (e instanceof TimeoutException
						|| e instanceof ConnectionLostException) {
					CommunicatorManager.getInstance().notifyCommToServerFailed();
				}
				return ERROR_SERVER;
			}
			
		}
		
		int retCode = SUCCESS;
		Log.info(TAG, "Start To Work ..");

		while (executeFlag) {
			//判断是否强行停止
			if(forceStopFlag){
				Log.error(TAG, "Force To Stop the task >> " + info.getSave_path());
				closeRaf(raf);
				return ERROR_FORCE_STOP;
			}
			
			// The size > 0 guard keeps an unknown size of zero from counting as done; this catches
			// a resumed task whose finish_part already reached the size.
			if (info.getSize() > 0 && info.getFinish_part() >= info.getSize()) {
				//任务完成 处理服务器
				new DeleteServerRecodeTask(info, true).start();
				return SUCCESS;
				
			}

			// 状态检查，必须为在线登录，且通信在线，否则跳出
			if (UserManager.getInstance().getUserState() != User.UserState.ONLINE_LOGIN
					|| CommunicatorManager.getInstance().getCmdConnectState() != CommunicatorManagerInterface.ConnState.CONNECT) {
				closeRaf(raf);
				doDeleteCurrentFile(temp_save_path); // 删除临时文件
				return ERROR_STATE_ILLEGAL;
			}

			try {
				// The proxy is fetched again on every pass, so a reconnect during the transfer is
				// picked up.
				transPrx = (ResourceTransferPrx)communicatorManager.getDataIceProxy("lordavik.resourcetransfer");
				if(transPrx == null){
					closeRaf(raf);
					doDeleteCurrentFile(temp_save_path); // 删除临时文件
					return ERROR_STATE_ILLEGAL;
				}
				
				if (info.getTaskType() == 0) { // DownLoad

					DownResRequest request = new DownResRequest();
					DownResResponseHolder holder = new DownResResponseHolder();

					request.appID = info.getAppId();
					request.deviceID = DeviceManager.getInstance().getDeviceID();
					request.userID = UserManager.getInstance().getCurrUserID();
					request.userVoucher = UserManager.getInstance().getUserVoucher();
					request.resourceID = info.getResourceId();
					request.resourceType = 0;

					// finish_part holds the index of the last byte received. Example: the first
					// request asks for 0..64001; if the server answers with endBytes 63999, the
					// next request asks for 64000..128000.
					request.startBytes = info.getFinish_part() == 0 ? 0 : info.getFinish_part()+1;
					request.endBytes = info.getFinish_part() + 1 + PACKAGE_SIZE;
					
					Log.debug(TAG, "request start>"+request.startBytes);
					Log.debug(TAG, "request end>"+request.endBytes);
					
					transPrx.downRes(request, holder);
					DownResResponse response = holder.value;

					if (response.retCode == 0) { // sucess
						
						int retEnd =  holder.value.endBytes;
						Log.debug(TAG, "resopnec endBytes>"+retEnd);

						// Seeks to the same offset that was requested, so the content lands at its
						// byte position in the file.
						raf.seek(info.getFinish_part() == 0 ? 0 : info.getFinish_part()+1);
						raf.write(holder.value.content);
						
						float per = ((float) holder.value.endBytes)	/ (float) info.getSize();
						// The download is done once the returned end reaches the last byte index.
						// Example: with size 100000, an end of 99999 finishes it.
						if(retEnd >= info.getSize()-1){
							Log.debug(TAG, "DownLoad UserIcon Finish !");
							closeRaf(raf);
							File file = new File(temp_save_path);
							// If the rename fails, the server record is cancelled and the temp
							// file is left in place.
							if(!file.renameTo(new File(info.getSave_path()))){
								Log.error(TAG, "Rename temp file failed >> " + temp_save_path);
								new DeleteServerRecodeTask(info, false).start();
								return ERROR_IO;
							}
							new DeleteServerRecodeTask(info, true).start();
							return SUCCESS;
						}else{
							// finish_part advances only after the write succeeds, so a retry
							// starts from the last byte actually stored.
							info.setFinish_part(retEnd);
						}
						
					} else {
						// A non-zero retCode while the data connection is not CONNECT returns
						// nothing, so the same chunk is asked for again on the next pass.
						if(response.retCode != 0 && CommunicatorManager.getInstance().getDataConnectState() == CommunicatorManagerInterface.ConnState.CONNECT){
							Log.error(TAG, "Download UserIcon Failed retCode is >> " + response.retCode);
							closeRaf(raf);
							doDeleteCurrentFile(temp_save_path);
							new DeleteServerRecodeTask(info, false).start();
							return ERROR_SERVER;	
						}
					}

				} else { // UpLoad

					UpResRequest request = new UpResRequest();
					UpResResponseHolder holder = new UpResResponseHolder();
					
					byte[] buff;
					request.appID = info.getAppId();
					request.userID = UserManager.getInstance().getCurrUserID();
					request.deviceID = DeviceManager.getInstance().getDeviceID();
					request.userVoucher = UserManager.getInstance().getUserVoucher();
					request.resourceID = info.getResourceId();
					request.resourceType = 0;
					request.totalBytes = (int)raf.length();
					// Default end only; every branch below sets endBytes again.
					request.endBytes = info.getFinish_part() + PACKAGE_SIZE - 1;
					// The first chunk covers bytes 0..PACKAGE_SIZE-1, or the whole file when it is
					// smaller. Example: size 1000 gives endBytes 999 and a 1000-byte buffer.
					if(info.getFinish_part() == 0){ //第一次上传
						request.startBytes = 0;
						if (info.getSize() < PACKAGE_SIZE) {//小文件，单次传输
							request.endBytes = info.getSize()-1;
							buff = new byte[info.getSize()];
							raf.read(buff);
						} else {
							request.endBytes = info.getFinish_part()+PACKAGE_SIZE-1;
							buff = new byte[PACKAGE_SIZE];
							raf.read(buff);
						}
					}else{
						// Later chunks start at finish_part+1. Example: length 100000 and
						// finish_part 63999 give a default end of 127998; 127999 >= 100000, so
						// this is the last chunk, 64000..99999, 36000 bytes.
						if(request.endBytes + 1 >= raf.length()){ //最后一包,结束位置等于整个文件大小
							request.startBytes = info.getFinish_part()+1;
							request.endBytes = (int) raf.length()-1;
							buff = new byte[(int) (raf.length()-request.startBytes)];
							raf.seek(request.startBytes);
							raf.read(buff);
						}else{ //上传中间包
							// Middle chunk: PACKAGE_SIZE bytes, ending at
							// finish_part+PACKAGE_SIZE. Example: 64000..127999.
							request.startBytes = info.getFinish_part()+1;
							request.endBytes = info.getFinish_part()+PACKAGE_SIZE;
							buff = new byte[PACKAGE_SIZE];
							raf.seek(request.startBytes);
							raf.read(buff);
						}
					}
					
					request.content = buff;
					
					
					Log.debug(TAG, "ResID > " + request.resourceID);
					Log.debug(TAG, "totalBytes > "+request.totalBytes);
					Log.debug(TAG, "update request start>"+request.startBytes);
					Log.debug(TAG, "update request end>"+request.endBytes);
					
					transPrx.uploadRes(request, holder);
					UpResResponse response = holder.value;

					if (response.retCode == 0) { // sucess
						
						float per = ((float) request.endBytes) / ((float) info.getSize());
						// Done once the sent end reaches size-1; otherwise finish_part records the
						// last byte index sent.
						if (request.endBytes >= info.getSize()-1) { // 整个头像上传完毕
							raf.close();
							new DeleteServerRecodeTask(info, true).start();
							return SUCCESS;
						} else {
							info.setFinish_part(request.endBytes);
						}
					} else {
						// As for downloads, a failure while not CONNECT repeats the chunk on the
						// next pass.
						if(response.retCode != 0 && CommunicatorManager.getInstance().getDataConnectState() == CommunicatorManagerInterface.ConnState.CONNECT){
							Log.error(TAG, "Upload UserIcon Failed retCode is >> " + response.retCode);
							closeRaf(raf);
							new DeleteServerRecodeTask(info, false).start();
							return ERROR_SERVER;
						}
					}
				}

			} catch (EvteRelException e) {
				Log.error(TAG, "", e);
				if(CommunicatorManager.getInstance().getDataConnectState() == CommunicatorManagerInterface.ConnState.UN_CONNECT){
					closeRaf(raf);
					doDeleteCurrentFile(temp_save_path);
					return ERROR_STATE_ILLEGAL;
				}
				if(CommunicatorManager.getInstance().getDataConnectState() == CommunicatorManagerInterface.ConnState.CONNECT){
					closeRaf(raf);
					doDeleteCurrentFile(temp_save_path);
					new DeleteServerRecodeTask(info, false).start();
					return ERROR_SERVER;
				}
			} catch (Exception e) {
				Log.error(TAG, "", e);
				closeRaf(raf);
				doDeleteCurrentFile(temp_save_path);
				if (e instanceof TimeoutException
						|| e instanceof ConnectionLostException) {
					CommunicatorManager.getInstance().notifyCommToServerFailed();
				}
				// 通信错误或者其异常
				return ERROR_STATE_ILLEGAL;
			}
		}
		
		return retCode;
	}
	
	/**
	 * Accepts null because the file may not have been opened yet; close errors are only printed.
	 */
	private void closeRaf(RandomAccessFile raf){
		if(raf != null){
			try {
				raf.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Does nothing for uploads, so the user's source file is never deleted, only a download's temp
	 * file.
	 */
	protected void doDeleteCurrentFile(String save_path) {
		try {

			if (taskType == 1) // 如果只是上传临时文件，那么无需删除当前文件
				return;

			File file = new File(save_path);
			if (file.exists())
				file.delete();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**辅助类，在下载或上传完成或失败后，请求服务器删除服务器记录 
	 * @param isFinish 是否真的做完
	 * */
	class DeleteServerRecodeTask extends Thread{
		
		/**
		 * Never cleared; the loop ends only through break.
		 */
		boolean flag = true;
		int error_count = 0;
		FileTaskInfo info = null;
		boolean isFinish = true;
		
		public DeleteServerRecodeTask(FileTaskInfo info, boolean isFinish){
			this.info = info;
			this.isFinish = isFinish;
		}
		
		@Override
		public void run() {
			Log.info(TAG, "DeleteServerRecodeTask.run(),thread is "+this.getId());
			//验证是否成功
			while(flag){
				
				try {
					
					ResourceTransferPrx proxy = (ResourceTransferPrx) communicatorManager.getDataIceProxy("lordavik.resourcetransfer");
					if(proxy == null){
						Thread.sleep(5000);
						continue;
					}
					
					// delete resource
					if (info.getTaskType() == 0) {//下载
						EndResDownTaskRequest reqMsg_d = new EndResDownTaskRequest();
						EndResDownTaskResponseHolder holder_d = new EndResDownTaskResponseHolder();
						reqMsg_d.action = isFinish ? EndType.Commit : EndType.Cancel;
						reqMsg_d.appID = info.getAppId();
						reqMsg_d.resourceID = info.getResourceId();
						reqMsg_d.userID = UserManager.getInstance().getCurrUserID();
						reqMsg_d.userVoucher = UserManager.getInstance().getUserVoucher();
						reqMsg_d.deviceID = DeviceManager.getInstance().getDeviceID();
						
						proxy.endResDownTask(reqMsg_d, holder_d);
						
						EndResDownTaskResponse response_d = holder_d.value;
						
						if (response_d.retCode == 0) {
							Log.debug(TAG,"delete download resource from SCServer successed!");
							Log.debug(TAG,"taskID is >>" +info.getTaskId());
							break;
						} else {
							if (error_count <= 2) {
								error_count++;
								continue;
							} else {
								break;
							}
						}
					} else { // 上传
						EndResUpTaskRequest request_u = new EndResUpTaskRequest();
						EndResUpTaskResponseHolder holder_u = new EndResUpTaskResponseHolder();
						
						request_u.action = isFinish ? EndType.Commit : EndType.Cancel;
						request_u.appID = info.getAppId();
						request_u.deviceID = DeviceManager.getInstance().getDeviceID();
						request_u.resourceID = info.getResourceId();
						request_u.userID = UserManager.getInstance().getCurrUserID();
						request_u.userVoucher = UserManager.getInstance().getUserVoucher();
						
						// Only the upload end request carries this call context.
						Map<String, String> ctx = new HashMap<String, String>();
						ctx.put("transType", "1");
						proxy.endResUpTask(request_u, holder_u,ctx);
						
						EndResUpTaskResponse response = holder_u.value;
						Log.debug(TAG, "fucking return code is >>"+response.retCode);
						if (response.retCode == 0) {
							Log.debug(TAG,"waiting for server tran result");
							break;
						} else {
							if (error_count <= 2) {
								Thread.sleep(3000);
								error_count++;
								continue;
							} else {
								Log.debug(TAG,"failed taskID is >>" +info.getTaskId());
								break;
							}
						}

					}
					
					
				} catch (Exception e) {
					e.printStackTrace();
					if (error_count <= 3) {
						error_count++;
						try {
							Thread.sleep(3000);
							continue;
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
					} else {
						break;
					}
				}
			}
		}
	}

}
