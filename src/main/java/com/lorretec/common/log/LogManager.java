package com.lorretec.common.log;

import android.content.Context;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * 日志管理：从asset中的配置文件（如config/log.xml）读取日志记录器，格式：
 * <pre>
 * &lt;log&gt;
 *   &lt;logger name="main" type="file|console" level="DEBUG|INFO|WARN|ERROR" tags="*|tag1,tag2"&gt;
 *     &lt;param name="file" value="was_${i}"/&gt;  (FileLogParams的字段名，${x}取自setNameParams)
 *   &lt;/logger&gt;
 * &lt;/log&gt;
 * </pre>
 */
public class LogManager {
	private static LogManager instance = new LogManager();

	private Context context;
	private Map<String, String> nameParams = new HashMap<String, String>();
	private final List<Logger> loggers = new CopyOnWriteArrayList<Logger>();
	private volatile Set<String> additionalTags = Collections.emptySet();

	private LogManager(){}

	public static LogManager getInstance(){
		return instance;
	}

	/**
	 * 文件日志参数，字段名即配置文件中param的name
	 */
	public static class FileLogParams {
		public String file;
		public String path;
		public String encode;
		public int count;
		public int size;
		public boolean writetag;
		public String logspace;
	}

	public void setNameParams(Map<String, String> params){
		nameParams = new HashMap<String, String>(params);
	}

	public void init(Context context, String assetPath) throws Exception {
		this.context = context;
		InputStream in = context.getAssets().open(assetPath);
		try{
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			NodeList list = root.getElementsByTagName("logger");
			loggers.clear();
			for(int i = 0; i < list.getLength(); i++){
				Element e = (Element)list.item(i);
				Map<String, String> settings = new HashMap<String, String>();
				NodeList ps = e.getElementsByTagName("param");
				for(int j = 0; j < ps.getLength(); j++){
					Element p = (Element)ps.item(j);
					settings.put(p.getAttribute("name"), replaceNameParams(p.getAttribute("value")));
				}
				String name = e.getAttribute("name");
				LogWriter writer = LogWriterBuilder.getLogWriter(name, e.getAttribute("type"), settings);
				String tags = e.getAttribute("tags");
				loggers.add(new Logger(name, Level.valueOf(e.getAttribute("level").trim().toUpperCase()),
						tags.length() == 0 ? null : tags.split(","), writer));
			}
		}finally{
			in.close();
		}
	}

	private String replaceNameParams(String value){
		for(Map.Entry<String, String> en : nameParams.entrySet())
			value = value.replace("${" + en.getKey() + "}", en.getValue());
		return value;
	}

	/**
	 * 附加tag（服务器下发的logtags）：这些tag的日志不受记录器等级限制
	 */
	public void setAddtionalTag(String[] tags){
		if(tags == null)
			additionalTags = Collections.emptySet();
		else
			additionalTags = new HashSet<String>(Arrays.asList(tags));
	}

	public Logger addFileLogger(String loggerName, String level, String[] tags, FileLogParams params){
		Map<String, String> settings = new HashMap<String, String>();
		settings.put("file", params.file);
		settings.put("path", params.path);
		settings.put("encode", params.encode);
		settings.put("count", String.valueOf(params.count));
		settings.put("size", String.valueOf(params.size));
		settings.put("writetag", String.valueOf(params.writetag));
		settings.put("logspace", params.logspace);
		Logger logger = new Logger(loggerName, Level.valueOf(level.toUpperCase()), tags,
				LogWriterBuilder.getLogWriter(loggerName, "file", settings));
		removeFileLogger(loggerName);
		loggers.add(logger);
		return logger;
	}

	public void removeFileLogger(String loggerName){
		for(Logger l : loggers){
			if(l.getName().equals(loggerName))
				loggers.remove(l);
		}
	}

	Context getContext(){
		return context;
	}

	boolean isDebugEnabled(){
		if(loggers.isEmpty() || !additionalTags.isEmpty())
			return true;
		for(Logger l : loggers){
			if(l.getLevel() == Level.DEBUG)
				return true;
		}
		return false;
	}

	void write(Level level, String tag, String msg){
		try{
			if(loggers.isEmpty()){
				ConsoleLogWriter.getInstance().writeLog(level, tag, msg);
				return;
			}
			boolean additional = additionalTags.contains(tag);
			for(Logger l : loggers){
				if(l.accept(level, tag, additional))
					l.write(level, tag, msg);
			}
		}catch(Throwable e){
			// 记日志失败不影响调用者
		}
	}
}
