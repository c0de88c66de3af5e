/*
 * Sends a bug report by email on a background thread. It zips the /evterel folder on external
 * storage into log.zip, then mails that archive and an uncaught-exception log file, with the
 * device's OS version, model, maker and client version in the body.
 */
package com.lorretec.common.log;

import android.os.Environment;

import com.lorretec.common.mail.MailUtils;
import com.lorretec.common.zip.ZipUtil;
import com.lorretec.evterel.engine.modal.device.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class LogSendTask {
	public static final String TAG="LogSendTask";
	/**
	 * 压缩log文件
	 */
	private void compressLogFile(){
		try{
			// The archive is written next to /evterel rather than inside it, so it is not among the
			// files being zipped.
			ZipUtil.zip(Environment.getExternalStorageDirectory().getAbsolutePath()+"/evterel", Environment.getExternalStorageDirectory().getAbsolutePath()+"/log.zip", null);
		}catch(Exception e){
			// A failed zip is only printed, so the email is still sent with whatever log.zip
			// already exists, if any.
			e.printStackTrace();
		}
	}
	
	/**
	 * 发送log文件到邮箱
	 */
	public void sendBugToEmail(final String title){
		new Thread(){
			public void run(){
				try{
					/**压缩log文件*/
					compressLogFile();
					
					MailUtils mUtils=new MailUtils();
					List<String> fileList=new ArrayList<String>();
					fileList.add(Environment.getExternalStorageDirectory().getAbsolutePath()+"/ZhdUncaughtExceptionLog.txt");
					fileList.add(Environment.getExternalStorageDirectory().getAbsolutePath()+"/log.zip");
					
					String content="";
					content+="操作系统版本号：Android "+DeviceInfo.getAndroidOsVersion()+"\n";
					content+="手机型号："+DeviceInfo.getOsModel()+"\n";
					content+="生产商："+DeviceInfo.getManufatory()+"\n";
					content+="客户端版本："+DeviceInfo.getMosseVersion()+"\n";
					
					mUtils.sendEmail(title, content, fileList);
				}catch(Exception e){
					// Any failure, including the mail send, is logged under TAG and never reaches
					// the caller, which returns as soon as the thread starts.
					Log.error(TAG, "", e);
				}
			}
		}.start();
	}
}
