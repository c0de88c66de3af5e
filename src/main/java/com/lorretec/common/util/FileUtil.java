package com.lorretec.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

	/**
	 * 创建路径中最后一个"/"之前的各级目录：目录请以"/"结尾，文件路径则创建其所在目录
	 */
	public static void checkAndCreateDirs(String path){
		int pos = path.lastIndexOf('/');
		if(pos <= 0)
			return;
		File dir = new File(path.substring(0, pos));
		if(!dir.exists())
			dir.mkdirs();
	}

	/**
	 * 清空目录下的内容，保留目录本身；目录不存在时视为已清空
	 */
	public static boolean cleanDir(String dir){
		File[] files = new File(dir).listFiles();
		boolean result = true;
		if(files != null){
			for(File f : files)
				result &= deleteFile(f);
		}
		return result;
	}

	/**
	 * 删除目录（含目录本身）
	 */
	public static boolean deleteDir(String path){
		return deleteFile(new File(path));
	}

	private static boolean deleteFile(File file){
		File[] files = file.listFiles();
		if(files != null){
			for(File f : files)
				deleteFile(f);
		}
		return file.delete() || !file.exists();
	}

	public static void closeInputStream(InputStream in){
		IOUtil.closeInputStream(in);
	}

	public static void closeOutputStream(OutputStream out){
		IOUtil.closeOutputStream(out);
	}

	/**
	 * 复制文件，目标所在目录不存在时创建，目标已存在时覆盖
	 */
	public static void copyFile(String src, String dst) throws IOException {
		InputStream in = new FileInputStream(src);
		try{
			saveStream2File(in, dst);
		}finally{
			IOUtil.closeInputStream(in);
		}
	}

	/**
	 * 递归复制目录下的全部内容
	 */
	public static void copyFolder(String srcDir, String dstDir){
		File[] files = new File(srcDir).listFiles();
		new File(dstDir).mkdirs();
		if(files == null)
			return;
		for(File f : files){
			String dst = dstDir + "/" + f.getName();
			if(f.isDirectory()){
				copyFolder(f.getPath(), dst);
			}else{
				try{
					copyFile(f.getPath(), dst);
				}catch(IOException e){
					com.lorretec.common.log.Log.error("FileUtil", "copy " + f + " failed", e);
				}
			}
		}
	}

	/**
	 * 扩展名（不含"."），没有时返回""
	 */
	public static String getFileExtFromFilename(String filename){
		if(filename == null)
			return "";
		int dot = filename.lastIndexOf('.');
		if(dot < 0 || dot < filename.lastIndexOf('/'))
			return "";
		return filename.substring(dot + 1);
	}

	/**
	 * 从Content-Disposition头中取filename，没有时返回null
	 */
	public static String getFilenameFromContentDisposition(String contentDisposition){
		if(contentDisposition == null)
			return null;
		for(String value : contentDisposition.split(";")){
			value = value.trim();
			if(value.toLowerCase().startsWith("filename=")){
				String name = value.substring(9).trim();
				if(name.startsWith("\"") && name.endsWith("\"") && name.length() >= 2)
					name = name.substring(1, name.length() - 1);
				return name;
			}
		}
		return null;
	}

	/**
	 * URL路径的最后一段（去掉查询串和锚点）
	 */
	public static String getFilenameFromUrl(String url){
		if(url == null)
			return null;
		int end = url.length();
		int q = url.indexOf('?');
		if(q >= 0)
			end = q;
		int h = url.indexOf('#');
		if(h >= 0 && h < end)
			end = h;
		String path = url.substring(0, end);
		return path.substring(path.lastIndexOf('/') + 1);
	}

	public static byte[] readFileContent(String path) throws IOException {
		InputStream in = new FileInputStream(path);
		try{
			return IOUtil.readStreamBytes(in);
		}finally{
			IOUtil.closeInputStream(in);
		}
	}

	/**
	 * 用data覆盖写入文件
	 */
	public static void saveFileContent(String path, byte[] data) throws IOException {
		checkAndCreateDirs(path);
		OutputStream out = new FileOutputStream(path);
		try{
			out.write(data);
		}finally{
			IOUtil.closeOutputStream(out);
		}
	}

	/**
	 * 把流写入文件（不关闭输入流）
	 */
	public static void saveStream2File(InputStream in, String path) throws IOException {
		checkAndCreateDirs(path);
		OutputStream out = new FileOutputStream(path);
		try{
			IOUtil.copy(in, out);
		}finally{
			IOUtil.closeOutputStream(out);
		}
	}
}
