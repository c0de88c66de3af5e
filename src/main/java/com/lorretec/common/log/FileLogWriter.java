package com.lorretec.common.log;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * 日志写入文件，按大小滚动。参数：file（文件名）、path（目录）、encode、count（文件个数）、
 * size（单个文件字节数）、writetag（是否写tag）、logspace（external为SD卡的evterel目录，inner为内部存储）
 */
public class FileLogWriter implements LogWriter {
	private final String filePath;
	private final String encode;
	private final int count;
	private final long size;
	private final boolean writetag;
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

	public FileLogWriter(String tag, Map<String, String> settingParam){
		String file = value(settingParam, "file", tag);
		String path = value(settingParam, "path", "log");
		encode = value(settingParam, "encode", "utf-8");
		count = Math.max(1, Integer.parseInt(value(settingParam, "count", "1")));
		size = Long.parseLong(value(settingParam, "size", "1048576"));
		writetag = Boolean.parseBoolean(value(settingParam, "writetag", "true"));

		String root;
		Context context = LogManager.getInstance().getContext();
		if("external".equals(settingParam.get("logspace"))
				&& Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/evterel";
		else if(context != null)
			root = context.getFilesDir().getAbsolutePath();
		else
			root = System.getProperty("java.io.tmpdir");
		String dir = root + "/" + path;
		FileUtil.checkAndCreateDirs(dir);
		filePath = dir + "/" + file + ".log";
	}

	private static String value(Map<String, String> map, String key, String def){
		String v = map == null ? null : map.get(key);
		return v == null || v.length() == 0 ? def : v;
	}

	String getFilePath(){
		return filePath;
	}

	@Override
	public synchronized void writeLog(Level level, String tag, String msg){
		File file = new File(filePath);
		if(file.length() >= size)
			roll();
		StringBuilder sb = new StringBuilder();
		sb.append(format.format(new Date())).append(' ').append(level.name());
		if(writetag)
			sb.append(" [").append(tag).append(']');
		sb.append(' ').append(msg).append('\n');
		Writer w = null;
		try{
			w = new OutputStreamWriter(new FileOutputStream(file, true), encode);
			w.write(sb.toString());
		}catch(IOException e){
			// 写日志失败时丢弃
		}finally{
			if(w != null)
				try{ w.close(); }catch(IOException e){}
		}
	}

	/**
	 * 滚动：x.log -> x.log.1 -> ... -> x.log.(count-1)，最旧的删除
	 */
	private void roll(){
		new File(filePath + "." + (count - 1)).delete();
		for(int i = count - 1; i > 0; i--){
			File src = new File(i == 1 ? filePath : filePath + "." + (i - 1));
			src.renameTo(new File(filePath + "." + i));
		}
		new File(filePath).delete();
	}
}
