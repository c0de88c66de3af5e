package com.lorretec.evterel.was.webruntime;

public class StringUtil {
	/**
	 * 转义后可放入JS的单引号或双引号字符串中
	 */
	public static String fitJS(String s){
		if(s == null)
			return null;
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for(int i = 0; i < s.length(); i++){
			char c = s.charAt(i);
			switch(c){
			case '\\': sb.append("\\\\"); break;
			case '\'': sb.append("\\'"); break;
			case '"': sb.append("\\\""); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			default:
				if(c < 0x20 || c == '\u2028' || c == '\u2029')
					sb.append(String.format("\\u%04x", (int)c));
				else
					sb.append(c);
			}
		}
		return sb.toString();
	}
}
