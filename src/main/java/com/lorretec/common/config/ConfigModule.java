package com.lorretec.common.config;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 模块配置项。服务器下发的提前配置项（prior）优先于配置文件中的值
 */
public class ConfigModule {
	private final Map<String, String> items = Collections.synchronizedMap(new HashMap<String, String>());
	private final Map<String, String> priorItems = Collections.synchronizedMap(new HashMap<String, String>());

	void setItem(String key, String value){
		items.put(key, value);
	}

	private String getValue(String key){
		String value = priorItems.get(key);
		if(value == null)
			value = items.get(key);
		return value;
	}

	public String getStringItem(String key, String def){
		String value = getValue(key);
		return value == null ? def : value;
	}

	public int getIntItem(String key, int def){
		String value = getValue(key);
		if(value == null)
			return def;
		try{
			return Integer.parseInt(value.trim());
		}catch(NumberFormatException e){
			return def;
		}
	}

	public boolean getBooleanItem(String key, boolean def){
		String value = getValue(key);
		if(value == null)
			return def;
		value = value.trim();
		if(value.equalsIgnoreCase("true"))
			return true;
		if(value.equalsIgnoreCase("false"))
			return false;
		return def;
	}

	/**
	 * 清空服务器下发的提前配置项
	 */
	public void clearPriorCache(){
		priorItems.clear();
	}

	/**
	 * 添加服务器下发的提前配置项
	 */
	public void addPriorConfigItme(String key, String value){
		priorItems.put(key, value);
	}
}
