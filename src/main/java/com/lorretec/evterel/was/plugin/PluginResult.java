package com.lorretec.evterel.was.plugin;

import com.lorretec.evterel.was.webruntime.StringUtil;

/**
 * 插件返回结果，toString()给出JS对象字面量 {name:'value',...}。
 * 名称原样写出；值放在单引号中，默认不转义（调用方自行转义嵌套内容），自由文本用 addParam(name, value, true) 转义。
 */
public class PluginResult {
	private StringBuilder sb = new StringBuilder();

	public PluginResult() {
	}

	public void addParam(String name, String value) {
		if (sb.length() > 0) {
			sb.append(',');
		}
		sb.append(name).append(":'").append(value == null ? "" : value).append('\'');
	}

	/**
	 * @param escape 为true时按JS字符串转义值
	 */
	public void addParam(String name, String value, boolean escape) {
		addParam(name, (escape && value != null) ? StringUtil.fitJS(value) : value);
	}

	@Override
	public String toString() {
		return "{" + sb + "}";
	}
}
