package com.lorretec.evterel.was.plugin;

import android.os.Environment;

import com.lorretec.evterel.was.Constants;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Random;
import java.util.StringTokenizer;

public class FilePathParser {
	/**
	 * Renders times as a 14-digit year-to-second stamp with no separators.
	 */
	private static SimpleDateFormat sdf = null;
	static {
		sdf = new SimpleDateFormat("yyyyMMddHHmmss");
	}

	/**
	 * 单个文件路径
	 * 文件路径格式(不区分大小写)public:// ;private:// ;app:// ;http:// 或https://开头
	 * APPTRANSFILE/common/:为公共路径,APPTRANSFILE/appid/为进程安全路径，
	 * APPDIR/appid/为应用程序路径 ,sdcard://为外部存储卡路径
	 * 
	 * @param path
	 * @return 返回完整的路径,如/mnt/sdcard/appid/fsdfsd/fd/fs/fsdfs.jpg
	 */

	public static String createFullPath(String appId, String path) {
		if (path.trim().substring(0, 1).equals("/")) {
			path = path.trim().substring(1);
		} else {
			path = path.trim();
		}

		String pathStr = null;
		// 创建文件的根目录
		File file = new File(Constants.APPTRANSFILE);
		if (!file.exists()) {
			file.mkdirs();
		}

		if (path.startsWith("public://") || path.startsWith("PUBLIC://")) {// 公共文件
			pathStr = Constants.APPTRANSFILE + "common/";
			path = path.substring(9);
		} else if (path.startsWith("private://")
				|| path.startsWith("PRIVATE://")) {// 私有文件
			pathStr = Constants.APPTRANSFILE + appId + "/";
			path = path.substring(10);
		} else if (path.startsWith("app://") || path.startsWith("APP://")) {// 应用程序路径
			pathStr = Constants.APPDIR + appId + "/";
			path = path.substring(6);
		} else if (path.startsWith("sdcard://") || path.startsWith("SDCARD://")) {// 外部存储卡路径
			pathStr = Environment.getExternalStorageDirectory() + "/";
			path = path.substring(9);
		} else if (path.startsWith("http://") || path.startsWith("https://")) {
			// http and https paths are returned unchanged, without the range check.
			return path;
		} else {
			// A path with no recognised prefix is kept whole under this app's private directory.
			pathStr = Constants.APPTRANSFILE + appId + "/";
		}

		File file1 = new File(pathStr);
		if (!file1.exists()) {
			file1.mkdirs();
		}
		try {
			String root = file1.getCanonicalPath();
			String target = new File(pathStr + path).getCanonicalPath();
			if (!target.equals(root) && !target.startsWith(root + File.separator)) {
				throw new IllegalArgumentException("path out of range: " + path);
			}
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
		return pathStr + path;
	}

	/**
	 * 将文件系统路径转变为easymi路径
	 */

	public static String convertOSPath2EvteRelPath(String appId, String path) {
		if (path == null) {
			return null;
		}
		String s = "";

		String pubPath = Constants.APPTRANSFILE + "common/";
		String privPath = Constants.APPTRANSFILE + appId + "/";
		String appPath = Constants.APPDIR + appId + "/";
		String sdPath = Environment.getExternalStorageDirectory() + "/";

		// Prefixes are compared as plain strings in the order public, private, app, sdcard, first
		// match winning; a path under none yields an empty string.
		if (path.startsWith(pubPath)) {// 公共文件
			s = "public://" + path.substring(pubPath.length());
		} else if (path.startsWith(privPath)) {// 私有文件
			s = "private://" + path.substring(privPath.length());
		} else if (path.startsWith(appPath)) {// 应用程序路径
			s = "app://" + path.substring(appPath.length());
		} else if (path.startsWith(sdPath)) {// 外部存储卡路径
			s = "sdcard://" + path.substring(sdPath.length());
		}
		return s;

	}

	/**
	 * 设置返回信息
	 * 
	 * @param path
	 * @param result
	 * @return
	 */
	public static PluginResult getFileInfo(String path, PluginResult result) {
		File file = new File(path);
		// A missing path counts as a file, so it reports size 0 and modification time 0, formatted
		// as the epoch in local time.
		if (file.isDirectory()) {
			result.addParam("isDir", "1");
		} else {
			result.addParam("isDir", "0");
			long size = file.length();
			result.addParam("size", String.valueOf(size));
			result.addParam("lastModifyTime", sdf.format(file.lastModified()));

		}
		return result;
	}

	/**
	 * 构建文件全路径，用于压缩和解压
	 * 
	 * @param appId
	 * @param fileOutputPath
	 * @param fileInputPath
	 * @param zipOrNot
	 * @return
	 */

	public static String builderFullPath(String appId, String fileOutputPath,
			String fileInputPath, String zipOrNot) {
		if (fileOutputPath == null || fileOutputPath.equals("")) {
			File file = new File(createFullPath(appId, fileInputPath));
			if (zipOrNot.equals("zip")) {
				Random rd = new Random();
				int rId = rd.nextInt(1000);
				// Generated names are the current milliseconds followed directly by a random
				// number from 0 to 999.
				String defualtFileName = String.valueOf(System.currentTimeMillis()) + rId;
				if (file.isFile()) {
					String fileNameNotIncludeExtension = getNameWithoutExtension(fileInputPath);
					String FileParentPath = fileInputPath.substring(0,
							fileInputPath.lastIndexOf("/") + 1);
					fileOutputPath = FileParentPath
							+ fileNameNotIncludeExtension + ".zip";
				} else {
					if (fileInputPath.endsWith("/")) {
						fileOutputPath = fileInputPath.substring(0,
								fileInputPath.length() - 1);
						fileOutputPath = fileOutputPath.substring(0,
								fileOutputPath.lastIndexOf("/") + 1);
					} else {
						fileOutputPath = fileInputPath.substring(0,
								fileInputPath.lastIndexOf("/") + 1);
					}
					fileOutputPath = fileOutputPath + defualtFileName + ".zip";
				}

			} else if (zipOrNot.equals("unzip")) {
				String fileNameNotIncludeExtension = getNameWithoutExtension(fileInputPath);
				String FileParentPath = fileInputPath.substring(0,
						fileInputPath.lastIndexOf("/") + 1);
				fileOutputPath = FileParentPath
						+ fileNameNotIncludeExtension + "/";
			}

		} else {
			// 创建目录
			String path = FilePathParser.createFullPath(appId, fileOutputPath);
			// A supplied output path only has its parent directories created and is returned as
			// given.
			FilePathParser.createDirs(path.substring(0,
					path.lastIndexOf("/") + 1));
		}

		return fileOutputPath;

	}

	/**
	 * 构建sdcard路径，若参数为空，则构建默认的文件名称，用于文件上传和下载。
	 * 
	 * @param appId
	 * @param fileOutputPath
	 * @param fileInputPath
	 * @return
	 */

	public static String builderSdcardPathIfNeed(String appId,
			String fileOutputPath, String fileInputPath) {
		if (fileOutputPath == null || fileOutputPath.equals("")) {
			Random rd = new Random();
			int rId = rd.nextInt(1000);
			String defualtFileName = String.valueOf(System.currentTimeMillis()) + rId;
			String extension = getFileExtension(appId, fileInputPath);
			if (extension.equals("")) {
				extension = ".tmp";
			}
			// The default goes under an evterel folder on external storage, with the input's
			// extension or .tmp.
			fileOutputPath = "sdcard://evterel/" + defualtFileName + extension;
		}
		String path = FilePathParser.createFullPath(appId, fileOutputPath);
		FilePathParser.createDirs(path.substring(0, path.lastIndexOf("/") + 1));
		return fileOutputPath;
	}

	/**
	 * 获取文件的扩展名
	 * 
	 * @param appId
	 * @param fileInputPath
	 * @return
	 */
	private static String getFileExtension(String appId, String fileInputPath) {
		String extension = "";
		if (fileInputPath != null) {
			// Input starting with a dot is the extension itself, e.g. ".jpg"; otherwise only an
			// existing regular file gives one, and only when its last dot follows its last slash.
			if (fileInputPath.startsWith(".")) {
				extension = fileInputPath;
			} else {
				String s = FilePathParser.createFullPath(appId, fileInputPath);
				File file = new File(s);
				if (file.isFile()) {
					int startPos = s.lastIndexOf(".");
					if (startPos > s.lastIndexOf("/")) {
						extension = s.substring(startPos);
					}
				}
			}
		}
		return extension;

	}

	private static String getNameWithoutExtension(String path) {
		String name = path.substring(path.lastIndexOf("/") + 1);
		// Only the final segment is searched, so a/b.tar.gz gives b.tar and a name without a dot
		// is returned whole.
		int dot = name.lastIndexOf(".");
		return dot >= 0 ? name.substring(0, dot) : name;
	}

	public static void createDirs(String path) {
		// Empty segments are skipped; the first segment starts the prefix without being created,
		// then each longer prefix gets mkdir if missing, one level at a time.
		StringTokenizer st = new StringTokenizer(path, "/");
		String segment = st.nextToken() + "/";
		String currentPath = segment;
		while (st.hasMoreTokens()) {
			segment = st.nextToken() + "/";
			currentPath += segment;
			File dir = new File(currentPath);
			if (!dir.exists())
				dir.mkdir();
		}
	}

}
