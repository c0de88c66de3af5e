/*
 * Carries out the "zip" and "unzip" calls from a web view, turning app-relative paths into OS
 * paths through FilePathParser. Inputs are checked at once on the calling thread, and any failure
 * there is sent back through sendError. The archive work then runs on a new background thread,
 * which answers later through sendResult or sendError with the same callbackID. For "zip", either
 * a whole folder is archived, or the listed files are first copied into a temporary folder. In
 * both cases the archive is written to a temporary .tmp file and then copied to its target. Any
 * other method name gets no reply at all.
 */
package com.lorretec.evterel.was.plugin.zip;

import com.lorretec.common.log.Log;
import com.lorretec.common.util.FileUtil;
import com.lorretec.common.zip.ZipUtil;
import com.lorretec.evterel.was.Constants;
import com.lorretec.evterel.was.plugin.FilePathParser;
import com.lorretec.evterel.was.plugin.Plugin;
import com.lorretec.evterel.was.plugin.PluginResult;
import com.lorretec.evterel.was.webruntime.WasWebview;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * zip文件操作接口
 */
public class ZipPlugin extends Plugin {
	private static String TAG = "Plugin";

	public ZipPlugin(){
		name="zip";
		
	}
	@Override
	public void doMethod(String appID, String method, Map<String, String> args,
			String callbackID, WasWebview webview) {
		Log.debug(TAG, "AppPlugin.doMethod(" + method + ")");
		
		if ("zip".equals(method)) {
			//压缩
			/*
			 * 压缩方式，文件夹,或者多个文件
			 * 方式1) FolderPath 参数存在,只会压缩文件夹
			 * 方式2) FolderPath 参数不存在,则必须指定 toZipFiles 和 zipFilePath,
			 * 		将这些文件复制到一个临时文件夹后压缩到一个文件
			 * */
			String zipFileOSPath;
			String zipFileEvterelPath;
			String FolderPath = args.get("FolderPath");
			String toZipFiles = args.get("toZipFiles");
			String zipFilePath = args.get("zipFilePath");	//相对于app的路径.
			
			String toZipFolder;
			boolean removeToZipFolder = false;				//是否需要在压缩完成后 删除 被压缩的文件夹
			if(FolderPath==null){
				if(toZipFiles==null){
					sendError(callbackID, 9, "", webview);
					return;
				}
				
				if(zipFilePath==null){
					sendError(callbackID, 8, "zipFilePath参数未指定", webview);
					return;
				}
				zipFileEvterelPath = zipFilePath;
				zipFileOSPath = FilePathParser.createFullPath(appID, zipFileEvterelPath);
				
				// The staging folder sits under the app's temp directory and is named "z" plus the
				// current time in milliseconds; the flag below marks it for removal once the
				// thread finishes.
				toZipFolder = Constants.APPTMPDIR+appID+"/z"+System.currentTimeMillis();
			    FileUtil.checkAndCreateDirs(toZipFolder);		//先检查并创建 一个用户保存待压缩文件的 临时文件夹
			    removeToZipFolder =true;//压缩完成后删除这个临时文件夹
			    
				// The list is split on commas only, so "a.txt,b/c.txt" gives two app-relative
				// paths, each checked for existence before its copy.
				String[] toZipFileList = toZipFiles.split(",");
				String toZipFile,toZipFileOSPath, targetFile;
				for(String __file : toZipFileList){
					toZipFile = __file;
					toZipFileOSPath = FilePathParser.createFullPath(appID, toZipFile);
					
					File f  = new File(toZipFileOSPath);
					if(!f.exists()){
						sendError(callbackID, 1, "需要压缩的文件["+toZipFile+"]不存在", webview);
						return;
					}
					// Only the part after the last "/" is kept, so "docs/a.txt" is staged as
					// "a.txt".
					String __name = toZipFileOSPath.substring(toZipFileOSPath.lastIndexOf("/")+1);
					targetFile = toZipFolder+"/"+__name;
					// Name clashes get a numeric prefix: a second "a.txt" becomes "1_a.txt", and a
					// third becomes "2_a.txt".
					for(int n = 1; new File(targetFile).exists(); n++)
						targetFile = toZipFolder+"/"+n+"_"+__name;
					try {
						FileUtil.copyFile(toZipFileOSPath, targetFile);
					} catch (IOException e) {
						Log.error(TAG, "", e);
						// Files already copied go away with the staging folder, so a failed copy
						// leaves nothing behind in it.
						sendError(callbackID, 9, e, webview);
						//删除 压缩源文件夹
						FileUtil.deleteDir(toZipFolder);
						return;
					}
				}
				
			}else{
				// The app-relative archive path comes from builderFullPath, given zipFilePath,
				// FolderPath and the "zip" kind; that same path is reported back on success.
				zipFileEvterelPath = FilePathParser.builderFullPath(appID, zipFilePath, FolderPath, "zip");
				zipFileOSPath = FilePathParser.createFullPath(appID, zipFileEvterelPath);
				
				toZipFolder=FilePathParser.createFullPath(appID, FolderPath);
				File f  = new File(toZipFolder);
				if(!f.exists()){
					sendError(callbackID, 1, "需要压缩的文件不存在", webview);
					return;
				}
			}
			
			// The archive is built under the app's temp directory first and only then copied to
			// the target path.
			String tmpZipFile = Constants.APPTMPDIR+appID+"/"+System.currentTimeMillis()+".tmp";
			//先检查并创建 用户保存zip文件的 文件夹(如果zipFilePath 是多层文件夹)
		    FileUtil.checkAndCreateDirs(tmpZipFile); 
		    
		    // 匿名内部类只能引用不再改变的变量，因此先复制一份
		    String __toZipFolder = toZipFolder;
		    String __tmpZipFile = tmpZipFile;
		    String __zipFileOSPath = zipFileOSPath;
		    String __zipFileEvterelPath = zipFileEvterelPath;
		    final boolean __removeToZipFolder = removeToZipFolder;
		    
		    // doMethod returns before the archive exists; the caller learns the outcome only
		    // through callbackID.
		    new Thread(new Runnable() {
				
				@Override
				public void run() {
				    try{
				    	//进行压缩
					    ZipUtil.zip(__toZipFolder, __tmpZipFile, null);
						
					    //将得到的压缩文件，拷贝到指定路径
					    FileUtil.copyFile(__tmpZipFile, __zipFileOSPath);
					    //***临时文件，在结束的时候删除
					    File f = new File(__tmpZipFile);
					    if(f.exists())
					    	f.delete();
					    
					    PluginResult result =new PluginResult();
					    // The result gives the app-relative path, not the OS path.
					    result.addParam("zipFilePath", __zipFileEvterelPath);
					    sendResult(callbackID, result, webview);
					    
					    Log.debug(TAG,"==============");
				    }catch (Exception e) {
						Log.error(TAG, "Zip Exception", e);
						sendError(callbackID, 9, e, webview);
					}finally{
						// This runs on success and failure alike, but only a staging folder is
						// removed; a folder named by FolderPath keeps its flag false and is left
						// untouched.
						if(__removeToZipFolder)//需删除 压缩源文件夹
							FileUtil.deleteDir(__toZipFolder);
					}
				}
		    }).start();
		    
		}else if ("unzip".equals(method)) {
			//解压
			String s = args.get("outPath");
			// The output directory is derived by builderFullPath from outPath and zipFilePath with
			// the "unzip" kind, and this app-relative form is what the reply returns.
			String tempOutPath = FilePathParser.builderFullPath(appID, args.get("outPath"), args.get("zipFilePath"), "unzip");
			String outPath = FilePathParser.createFullPath(appID, tempOutPath);
			String zipFilePath = FilePathParser.createFullPath(appID, args.get("zipFilePath"));
			
			File f = new File(zipFilePath);
			if(!f.exists()){
				sendError(callbackID, 1, "需要解压的文件不存在", webview);
				return;
			}
			
		    new Thread(new Runnable() {
				@Override
				public void run() {
					try{
				    	//进行解压
						ZipUtil.unzip(zipFilePath, outPath, null);
						PluginResult result =new PluginResult();
					    result.addParam("outPath", tempOutPath);
					    sendResult(callbackID, result, webview);
					}catch(Exception e){
						Log.error(TAG, "UnZip Exception", e);
						sendError(callbackID, 9, e, webview);
					}
				}
				
			}).start();
		}
	}

}
