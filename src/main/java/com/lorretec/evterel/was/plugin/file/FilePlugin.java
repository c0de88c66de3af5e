/*
 * Serves file requests from web apps: doMethod picks a branch by method name, turns each
 * app-relative path into an OS path with FilePathParser.createFullPath, and answers through
 * sendResult or sendError keyed by callbackID. The helpers deleteFile and saveFileContent return a
 * PluginOperBean whose retCode 0 means success and whose other codes carry an errMsg. listDir
 * sorts entries with the nested FileComparator and formats their times with the shared static sdf.
 * viewdoc either opens DocViewActivity through the host activity and answers in a callback, or
 * copies the file to a temp folder with copy2Temp and launches an ACTION_VIEW intent.
 */
package com.lorretec.evterel.was.plugin.file;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.lorretec.common.crypto.Base64;
import com.lorretec.common.log.Log;
import com.lorretec.common.util.DeviceUtil;
import com.lorretec.common.util.FileUtil;
import com.lorretec.evterel.aidl.AidlManager;
import com.lorretec.evterel.portal.message.AppMessage;
import com.lorretec.evterel.was.plugin.FilePathParser;
import com.lorretec.evterel.was.plugin.Plugin;
import com.lorretec.evterel.was.plugin.PluginRequestCode;
import com.lorretec.evterel.was.plugin.PluginResult;
import com.lorretec.evterel.was.plugin.PluginViewCallback;
import com.lorretec.evterel.was.plugin.PluginViewStartActivity;
import com.lorretec.evterel.was.webruntime.StringUtil;
import com.lorretec.evterel.was.webruntime.WasEngine;
import com.lorretec.evterel.was.webruntime.WasWebview;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

/**
 * 文件操作插件 FilePlugin
 */
public class FilePlugin extends Plugin {
	private static final String TAG = "Plugin";
	/**
	 * Shared by every listDir call; the pattern yields a fourteen-digit year-to-second string with
	 * no separators.
	 */
	private static SimpleDateFormat sdf = null;
	static {
		sdf = new SimpleDateFormat("yyyyMMddHHmmss");
	}

	public FilePlugin() {
		name = "file";
	}

	/**
	 * A method name that matches none of the branches below sends neither a result nor an error,
	 * so the caller's callback never fires.
	 */
	@Override
	public void doMethod(String appID, String method, Map<String, String> args, final String callbackID,
			final WasWebview webview) {
		Log.debug(TAG, "FilePlugin.doMethod(" + method + ")");
		if ("delete".equals(method)) {
			String filepath = args.get("filepath");
			Log.debug(TAG, "delete a file:" + filepath);
			// deleteFile never throws; every outcome comes back as a retCode, and codes other than
			// 0 go to sendError.
			PluginOperBean b = deleteFile(appID, filepath);
			if (b.retCode == 0) {
				sendResult(callbackID, b.r, webview);
			} else {
				sendError(callbackID, b.retCode, b.errMsg, webview);
			}
		} else if ("listDir".equals(method)) {
			String filepath = args.get("filepath");
			final String path = FilePathParser.createFullPath(appID, filepath);
			Log.debug(TAG, "file:" + path);
			File file = new File(path);
			if (!file.exists()) {
				sendError(callbackID, 1, "not exists.", webview);
			} else {
				if (file.isDirectory()) {
					String sortFieldS = args.get("sortField");
					// NAME is the default, and any unrecognised value also falls back to it;
					// matching trims and ignores case, so " Size " selects SIZE.
					FileComparator.SortField sortField = FileComparator.SortField.NAME;
					if (sortFieldS != null) {
						if (sortFieldS.trim().equalsIgnoreCase("lastModifyTime")) {
							sortField = FileComparator.SortField.LAST_MODIFY_TIME;
						} else if (sortFieldS.trim().equalsIgnoreCase("size")) {
							sortField = FileComparator.SortField.SIZE;
						}
					}
					String sortTypeS = args.get("sortType");
					// Only "desc", in any case, gives descending order; any other value or a
					// missing one keeps ascending.
					FileComparator.SortType sortType = FileComparator.SortType.ASC;
					if (sortTypeS != null) {
						if (sortTypeS.trim().equalsIgnoreCase("desc")) {
							sortType = FileComparator.SortType.DESC;
						}
					}
					// 获得文件列表
					FileComparator comparator = new FileComparator(sortField, sortType);
					File[] tempList = null;
					try {
						tempList = file.listFiles();
					} catch (Exception e) {
						Log.error(TAG, "", e);
						sendError(callbackID, 3, e, webview);
						return;
					}
					// File.listFiles returns null rather than throwing when the directory cannot
					// be read, so both failure paths report code 3.
					if (tempList == null) {
						sendError(callbackID, 3, "can't list dir.", webview);
						return;
					}
					// The array is copied into a List because Collections.sort works on lists.
					ArrayList<File> childFiles = new ArrayList<File>(tempList.length);
					for (int i = 0, m = tempList.length; i < m; i++) {
						File tempFile = tempList[i];
						childFiles.add(tempFile);
					}
					// 排序
					Collections.sort(childFiles, comparator);
					PluginResult result = new PluginResult();
					StringBuffer sb = new StringBuffer();
					// Keys are written unquoted, so the result is a JavaScript object literal
					// rather than strict JSON, for example
					// {name:"a.txt",path:"...",isDir:0,size:12,lastModifyTime:"..."}.
					sb.append('['); // 使用json数组
					boolean isFirst = true;
					for (File childFile : childFiles) {
						if (!isFirst) {
							sb.append(',');
						}
						sb.append("{name:\"");
						// Backslashes are doubled before quotes are escaped; reversed, the
						// backslash added in front of each quote would be doubled again.
						sb.append(StringUtil.fitJS(childFile.getName().replace("\\", "\\\\").replace("\"", "\\\"")));// 文件名
						sb.append("\",path:\"");
						// The child's OS path is converted back into the app-relative form, so the
						// caller gets paths it can pass to the other methods.
						sb.append(StringUtil.fitJS(FilePathParser.convertOSPath2EvteRelPath(appID, childFile.getPath()).replace("\\", "\\\\").replace("\"", "\\\"")));// 文件路径
						if (childFile.isDirectory()) {
							// 如果是子目录,隐藏文件大小,仅返回修改日期
							sb.append("\",isDir:1,size:0");
						} else {
							sb.append("\",isDir:0");
							// 文件大小
							long size = childFile.length();
							sb.append(",size:");
							sb.append(size);
						}
						// 最后修改日期
						sb.append(",lastModifyTime:\"");
						// lastModified is a long in milliseconds; it is boxed to a Long, which
						// DateFormat.format(Object) accepts as a Number.
						sb.append(sdf.format(childFile.lastModified()));
						sb.append('"');
						sb.append('}');
						isFirst = false;
					}
					sb.append(']');
					result.addParam("files", sb.toString());
					sendResult(callbackID, result, webview);
				} else {
					sendError(callbackID, 2, "not a dir.", webview);
				}
			}
		} else if ("viewdoc".equals(method)) {
			String filepatho = args.get("filepath");
			if (Log.isDebugEnabled()) {
				Log.debug(TAG, "orginal file:" + filepatho);
			}
			String filepath = FilePathParser.createFullPath(appID, filepatho);
			// When the path cannot be resolved, the error is only logged and no callback is sent.
			if (filepath == null) {
				Log.error(TAG, "file:[" + filepatho + "] not exists.");
			} else {
				// parseBoolean is true only for "true" in any case; a missing or other value takes
				// the external-viewer branch.
				boolean useWebview = Boolean.parseBoolean(args.get("useWebview"));
				if (useWebview) {
					final Activity ac = WasEngine.getInstance().getActivityContext();
					// The host activity must implement PluginViewStartActivity, or this cast
					// throws ClassCastException.
					PluginViewStartActivity activity = (PluginViewStartActivity) ac;
					Intent intent = new Intent(ac, DocViewActivity.class);
					intent.putExtra("filepath", filepath);
					String buttons = args.get("otherButton");
					intent.putExtra("otherButton", buttons);
					String fullScreen = args.get("fullScreen");
					intent.putExtra("fullScreen", fullScreen);
					// Only the callback answers the web page; startPluginView itself sends nothing
					// back.
					activity.startPluginView(PluginRequestCode.GET_LOADURL, intent, new PluginViewCallback() {
						@Override
						public void onActivityResult(int requestCode, int resultCode, Intent data) {
							if (requestCode == PluginRequestCode.GET_LOADURL) {
								if (resultCode == Activity.RESULT_OK) {
									PluginResult r = new PluginResult();
									// Every original argument is echoed back, with the button the
									// user chose added as buttonIndex.
									for (String key : args.keySet()) {
										r.addParam(key, args.get(key));
									}
									r.addParam("buttonIndex", data.getStringExtra("buttonIndex"));
									sendResult(callbackID, r, webview);
								} else {
									// Any result code other than RESULT_OK, including a cancel, is
									// reported as code -2.
									sendError(callbackID, -2, "Load file failed.", webview);
								}
							}
						}
					});
				} else {
					// copy文件到临时目录
					filepath = copy2Temp(appID, filepath);
					String mimeType = args.get("mimeType");
					if (mimeType == null) {
						// The copy keeps the original extension, so guessing the type from the
						// copied path gives the same result as from the original.
						mimeType = getFileMimeType(filepath);
					}
					if (Log.isDebugEnabled()) {
						Log.debug(TAG, "viewdoc:" + filepath + ",mime type:" + mimeType);
					}
					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					// 在现有的Activity启动新的Activity需要添加这个flag
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Uri uri = null;
					// Web URLs go to the viewer as they are; local paths become file URIs.
					if (filepath.toLowerCase().startsWith("http://") || filepath.toLowerCase().startsWith("https://")) {
						uri = Uri.parse(filepath);
					} else {
						uri = Uri.fromFile(new File(filepath));
					}
					intent.setDataAndType(uri, mimeType);
					Context applicationContext = WasEngine.getInstance().getApplicationContext();
					applicationContext.startActivity(intent);
				}
			}
		} else if ("info".equals(method)) {
			String filepath = args.get("filepath");
			String path = FilePathParser.createFullPath(appID, filepath);
			Log.debug(TAG, "file:" + path);
			File file = new File(path);
			if (!file.exists()) {
				sendError(callbackID, 1, "not exists.", webview);
			} else {
				PluginResult result = new PluginResult();
				// getFileInfo fills in the result it is given, and the returned object is the one
				// that gets sent.
				result = FilePathParser.getFileInfo(path, result);
				sendResult(callbackID, result, webview);
			}
		} else if ("exists".equals(method)) {
			String filepath = args.get("filepath");
			String path = FilePathParser.createFullPath(appID, filepath);
			Log.debug(TAG, "file=" + path);
			File file = new File(path);
			if (!file.exists()) {
				sendError(callbackID, 1, "file not exist", webview);
			} else {
				// Success carries no data; only the choice of callback tells the caller that the
				// file exists.
				sendResult(callbackID, null, webview);
			}
		} else if ("getFileOSPath".equals(method)) {// 得到文件绝对路径
			String path = args.get("EvteRelPath");
			String opath = FilePathParser.createFullPath(appID, path);
			PluginResult r = new PluginResult();
			r.addParam("OSPath", opath);
			sendResult(callbackID, r, webview);
		} else if ("getFileContent".equals(method)) {// 获取文件内容
			String path = args.get("filepath");
			String filetype = args.get("filetype");// 1 文本，默认 2二进制
			String ospath = FilePathParser.createFullPath(appID, path);
			File file = new File(ospath);
			if (!file.exists()) {
				sendError(callbackID, 1, "file not exists.", webview);
				return;
			}
			try {
				byte[] content = FileUtil.readFileContent(ospath);
				String str = null;
				if ("2".equals(filetype)) {
					str = Base64.encodeBytes(content);
				} else {
					String encode = args.get("encode");
					// A missing or blank encode means utf-8; an unknown charset name throws
					// UnsupportedEncodingException and is reported as code 9.
					if (encode == null || "".equals(encode.trim())) {
						encode = "utf-8";
					}
					str = new String(content, encode);
				}
				PluginResult r = new PluginResult();
				r.addParam("content", str, true);
				sendResult(callbackID, r, webview);
			} catch (UnsupportedEncodingException e) {
				// Each of these failures is reported the same way, as code 9 carrying the
				// exception.
				sendError(callbackID, 9, e, webview);
			} catch (IOException e) {
				sendError(callbackID, 9, e, webview);
			} catch (Exception e) {
				sendError(callbackID, 9, e, webview);
			}

		} else if ("saveFileContent".equals(method)) {// 保存文本到文件
			String filepath = args.get("filepath");
			// A missing contentType means text (1); a value that cannot be parsed becomes -1,
			// which saveFileContent rejects with retCode 2.
			int contentType = 1;
			if (args.containsKey("contentType")) {
				try {
					contentType = Integer.parseInt(args.get("contentType"));
				} catch (Exception e) {
					contentType = -1;
					Log.error(TAG, "", e);
				}
			}
			String content = args.get("content");
			String encode = args.get("encode");
			// Only a missing encode falls back to utf-8 here; an empty or unknown name makes
			// getBytes throw inside saveFileContent, which reports retCode 9.
			if (encode == null) {
				encode = "utf-8";
			}
			// Existing files are kept unless override is exactly "true", ignoring case.
			boolean override = Boolean.parseBoolean(args.get("override"));
			PluginOperBean b = saveFileContent(appID, filepath, contentType, content, encode, override);
			sendPluginOperBean(b, callbackID, webview);
		} else if ("copy".equals(method)) {
			String source = args.get("source");
			String target = args.get("target");
			String sourceOSPath = FilePathParser.createFullPath(appID, source);
			String targetOSPath = FilePathParser.createFullPath(appID, target);
			File sFile = new File(sourceOSPath);
			if (!sFile.exists()) {
				sendError(callbackID, 1, "source file not exists.", webview);
			} else {
				// Any existing target is removed before the copy; if it cannot be deleted, the
				// copy is not attempted.
				FileUtil.checkAndCreateDirs(targetOSPath);
				File tFile = new File(targetOSPath);
				if (tFile.exists() && !tFile.delete()) {
					sendError(callbackID, 9, "target file exists,but can't delete it.", webview);
				} else {
					try {
						FileUtil.copyFile(sourceOSPath, targetOSPath);
					} catch (Exception e) {
						sendError(callbackID, 9, e, webview);
						return;
					}
					sendResult(callbackID, null, webview);
				}
			}
		}
	}
	
	/**
	 * 保存文件内容到文件
	 */
	private PluginOperBean saveFileContent(String appID, String filepath, int contentType, String content,
			String encode, boolean override) {
		// Runs in two phases: the content is first turned into bytes, and only then is the target
		// path resolved and written, so a bad content argument never touches the file system.
		PluginOperBean b = new PluginOperBean();
		byte[] contentBytes = null;
		try {
			if (contentType == 1) {// 默认为文本
				contentBytes = content.getBytes(encode);
			} else if (contentType == 2) {
				contentBytes = Base64.decode(content);// base64
			} else if (contentType == 3) {// 消息的id
				// With contentType 3, content is a message ID, and the stored message's bytes are
				// written; a lookup that returns null throws inside the try and becomes retCode 9.
				AppMessage msg = AidlManager.getInstance().getAppMsg(appID, content);
				contentBytes = msg.getContent();
			} else {
				b.retCode = 2;
				b.errMsg = "invalid contentType.";
				return b;
			}
		} catch (Exception e) {
			Log.error(TAG, "", e);
			b.retCode = 9;
			b.errMsg = e.getMessage();
			return b;
		}
		try {
			String ospath = FilePathParser.createFullPath(appID, filepath);
			Log.debug(TAG, "saveFileContent ospath:" + ospath);
			// With override off, an existing file gives retCode 1 and is left untouched; with it
			// on, FileUtil.saveFileContent writes over it.
			if (!override) {
				File afile = new File(ospath);
				if (afile.exists()) {
					b.retCode = 1;
					b.errMsg = "file exists.";
					return b;
				}
			}
			FileUtil.saveFileContent(ospath, contentBytes);
		} catch (Exception e) {
			Log.error(TAG, "", e);
			b.retCode = 9;
			b.errMsg = e.getMessage();
			return b;
		}
		b.retCode = 0;
		return b;
	}

	/**
	 * 拷贝文件到本地TMP目录下
	 */
	private static String copy2Temp(String appID, String filepath) {
		// filepath的文件拷贝到临时目录下
		if (!filepath.toLowerCase().startsWith("http://") && !filepath.toLowerCase().startsWith("https://")) {
			// Copying is done only when the external-storage check passes; otherwise the original
			// path is returned.
			if (DeviceUtil.checkSDcard()) {
				String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
				Log.debug(TAG, "sdcardPath:" + sdcardPath);
				if (!filepath.startsWith(sdcardPath)) {// 如果被访问的文件已经在SD卡中，则不复制
					// The temp name is the current time in milliseconds plus the original
					// extension, so "/data/x/report.pdf" becomes
					// ".../evterel/temp/<appID>/<millis>.pdf".
					String filename = String.valueOf(System.currentTimeMillis());
					sdcardPath += "/evterel/temp/" + appID + "/";
					FileUtil.checkAndCreateDirs(sdcardPath);
					int extIndex = filepath.lastIndexOf(".");
					// A path with no dot gets an empty extension.
					String fileext = extIndex >= 0 ? filepath.substring(extIndex) : "";
					String target = sdcardPath + filename + fileext;
					try {
						FileUtil.copyFile(filepath, target);
						filepath = target;
					} catch (Exception e) {
						Log.error(TAG, "", e);
					}
				}
			}
		}
		return filepath;
	}

	/**
	 * get file mime type
	 */
	private static String getFileMimeType(String filepath) {
		String mimeType = null;
		String lowerCasePath = filepath.toLowerCase();
		if (lowerCasePath.endsWith("pdf")) {
			mimeType = "application/pdf";
		} else if (lowerCasePath.endsWith("doc") || lowerCasePath.endsWith("docx")) {
			mimeType = "application/msword";
		} else if (lowerCasePath.endsWith("xls") || lowerCasePath.endsWith("xlsx")) {
			mimeType = "application/vnd.ms-excel";
		} else if (lowerCasePath.endsWith("ppt") || lowerCasePath.endsWith("pptx")) {
			mimeType = "application/vnd.ms-powerpoint";
		} else if (lowerCasePath.endsWith("html") || lowerCasePath.endsWith("htm")) {
			mimeType = "text/html";
		} else if (lowerCasePath.endsWith("txt")) {
			mimeType = "text/plain";
		} else if (lowerCasePath.endsWith("3gp") || lowerCasePath.endsWith("mp4")  // 将音视频文件全部标识为"video/*"
				|| lowerCasePath.endsWith("amr") || lowerCasePath.startsWith("http://")
				|| lowerCasePath.startsWith("https://")) {
			mimeType = "video/*";
		} else if(lowerCasePath.endsWith("png") || lowerCasePath.endsWith("gif") || lowerCasePath.endsWith("jpg") || lowerCasePath.endsWith("jpeg") || lowerCasePath.endsWith("bmp")) {
			mimeType = "image/*";
		} else {
			// Any other suffix is opened as plain text.
			mimeType = "text/plain";
		}
		return mimeType;
	}
	
	/**
	 * 删除文件
	 */
	private PluginOperBean deleteFile(String appID, final String pathName) {
		PluginOperBean bean = new PluginOperBean();
		if (pathName == null || pathName.toLowerCase().startsWith("app://")) {// app://不能删除
			bean.retCode = 1;
		} else {
			try {
				String ospath = FilePathParser.createFullPath(appID, pathName);
				Log.debug(TAG, "ospath:" + ospath);
				File mFile = new File(ospath);
				if (!mFile.exists()) {
					bean.retCode = 2;
					bean.errMsg = "file not exists.";
				} else if (mFile.isFile()) {
					if (mFile.delete()) {
						bean.retCode = 0;
					} else {
						bean.retCode = 9;
						bean.errMsg = "delete failed.";
					}
				} else if (mFile.isDirectory()) {
					// Directories are removed through FileUtil.deleteDir rather than File.delete,
					// which can remove only an empty directory.
					if (FileUtil.deleteDir(ospath)) {
						bean.retCode = 0;
					} else {
						bean.retCode = 9;
						bean.errMsg = "delete failed.";
					}
				} else {
					bean.retCode = 9;
					bean.errMsg = "delete failed.";
				}
			} catch (Exception e) {
				Log.error(TAG, "Exception", e);
				bean.retCode = 9;
				bean.errMsg = e.getMessage();
			}
		}
		return bean;
	}

	/**
	 * 文件比较器
	 */
	private static class FileComparator implements Comparator<File> {
		/**
		 * NAME orders by the last path segment only, SIZE by File.length, and LAST_MODIFY_TIME by
		 * File.lastModified.
		 */
		public enum SortField {
			NAME, SIZE, LAST_MODIFY_TIME
		};

		public enum SortType {
			ASC, DESC
		};

		private SortField sortField;
		/**
		 * Each comparison result is multiplied by sortI, so -1 turns ascending order into
		 * descending.
		 */
		private int sortI;// asc:1,desc:-1

		public FileComparator(SortField sortField, SortType sortType) {
			this.sortField = sortField;
			if (sortType == SortType.DESC) {
				this.sortI = -1;
			} else {
				this.sortI = 1;
			}
		}

		@Override
		public int compare(File file1, File file2) {
			if (sortField == SortField.NAME) {
				// String.compareTo is case-sensitive, so "B.txt" sorts before "a.txt" in ascending
				// order.
				return file1.getName().compareTo(file2.getName()) * sortI;
			} else if (sortField == SortField.SIZE) {
				// Long.compare returns -1, 0 or 1, so multiplying by sortI cannot overflow.
				return Long.compare(file1.length(), file2.length()) * sortI;
			} else if (sortField == SortField.LAST_MODIFY_TIME) {
				return Long.compare(file1.lastModified(), file2.lastModified()) * sortI;
			}
			return 0;
		}

	}

}
