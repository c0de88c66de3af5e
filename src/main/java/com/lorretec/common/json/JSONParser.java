package com.lorretec.common.json;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON解析与生成。对象解析为HashMap，数组为Object[]，整数为Integer（超出int范围为Long），
 * 小数为Double，true/false为Boolean，null为null。
 */
public class JSONParser {
	private final String s;
	private int pos;

	private JSONParser(String s){
		this.s = s;
	}

	@SuppressWarnings("unchecked")
	public static Map<String, Object> parse(String json) throws JSONException {
		JSONParser p = new JSONParser(json);
		p.skipSpace();
		Object v = p.readValue();
		p.skipSpace();
		if(p.pos != json.length())
			throw p.error("unexpected text");
		if(!(v instanceof Map))
			throw p.error("not a JSON object");
		return (Map<String, Object>)v;
	}

	/**
	 * JSON解析错误
	 */
	public static class JSONException extends Exception {
		JSONException(String msg){
			super(msg);
		}
	}

	private JSONException error(String msg){
		return new JSONException(msg + " at " + pos);
	}

	private void skipSpace(){
		while(pos < s.length() && Character.isWhitespace(s.charAt(pos)))
			pos++;
	}

	private char next() throws JSONException {
		if(pos >= s.length())
			throw error("unexpected end");
		return s.charAt(pos++);
	}

	private Object readValue() throws JSONException {
		char c = next();
		switch(c){
		case '{': {
			Map<String, Object> map = new HashMap<String, Object>();
			skipSpace();
			if(s.startsWith("}", pos)){
				pos++;
				return map;
			}
			while(true){
				skipSpace();
				if(next() != '"')
					throw error("expect key");
				String key = readString();
				skipSpace();
				if(next() != ':')
					throw error("expect ':'");
				skipSpace();
				map.put(key, readValue());
				skipSpace();
				c = next();
				if(c == '}')
					return map;
				if(c != ',')
					throw error("expect ',' or '}'");
			}
		}
		case '[': {
			List<Object> list = new ArrayList<Object>();
			skipSpace();
			if(s.startsWith("]", pos)){
				pos++;
				return list.toArray();
			}
			while(true){
				skipSpace();
				list.add(readValue());
				skipSpace();
				c = next();
				if(c == ']')
					return list.toArray();
				if(c != ',')
					throw error("expect ',' or ']'");
			}
		}
		case '"':
			return readString();
		default:
			pos--;
			if(s.startsWith("true", pos)){
				pos += 4;
				return Boolean.TRUE;
			}
			if(s.startsWith("false", pos)){
				pos += 5;
				return Boolean.FALSE;
			}
			if(s.startsWith("null", pos)){
				pos += 4;
				return null;
			}
			return readNumber();
		}
	}

	private String readString() throws JSONException {
		StringBuilder sb = new StringBuilder();
		while(true){
			char c = next();
			if(c == '"')
				return sb.toString();
			if(c != '\\'){
				sb.append(c);
				continue;
			}
			c = next();
			switch(c){
			case 'b': sb.append('\b'); break;
			case 'f': sb.append('\f'); break;
			case 'n': sb.append('\n'); break;
			case 'r': sb.append('\r'); break;
			case 't': sb.append('\t'); break;
			case 'u':
				if(pos + 4 > s.length())
					throw error("bad unicode escape");
				try{
					sb.append((char)Integer.parseInt(s.substring(pos, pos + 4), 16));
				}catch(NumberFormatException e){
					throw error("bad unicode escape");
				}
				pos += 4;
				break;
			default: sb.append(c);
			}
		}
	}

	private Object readNumber() throws JSONException {
		int start = pos;
		boolean decimal = false;
		while(pos < s.length()){
			char c = s.charAt(pos);
			if(c == '.' || c == 'e' || c == 'E')
				decimal = true;
			else if(!(c == '-' || c == '+' || (c >= '0' && c <= '9')))
				break;
			pos++;
		}
		String num = s.substring(start, pos);
		try{
			if(decimal)
				return Double.valueOf(num);
			long l = Long.parseLong(num);
			if(l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE)
				return Integer.valueOf((int)l);
			return Long.valueOf(l);
		}catch(NumberFormatException e){
			throw error("bad value");
		}
	}

	/**
	 * 生成JSON文本：Map为对象，数组和Collection为数组，其他按字符串、数字、布尔、null输出
	 */
	public static String toJSONString(Object value){
		StringBuilder sb = new StringBuilder();
		write(sb, value);
		return sb.toString();
	}

	private static void write(StringBuilder sb, Object v){
		if(v == null){
			sb.append("null");
		}else if(v instanceof Map){
			sb.append('{');
			boolean first = true;
			for(Map.Entry<?, ?> e : ((Map<?, ?>)v).entrySet()){
				if(!first)
					sb.append(',');
				first = false;
				writeString(sb, String.valueOf(e.getKey()));
				sb.append(':');
				write(sb, e.getValue());
			}
			sb.append('}');
		}else if(v instanceof Object[] || v instanceof Collection){
			Object[] arr = v instanceof Object[] ? (Object[])v : ((Collection<?>)v).toArray();
			sb.append('[');
			for(int i = 0; i < arr.length; i++){
				if(i > 0)
					sb.append(',');
				write(sb, arr[i]);
			}
			sb.append(']');
		}else if(v instanceof Number || v instanceof Boolean){
			sb.append(v);
		}else{
			writeString(sb, v.toString());
		}
	}

	private static void writeString(StringBuilder sb, String str){
		sb.append('"');
		for(int i = 0; i < str.length(); i++){
			char c = str.charAt(i);
			switch(c){
			case '"': sb.append("\\\""); break;
			case '\\': sb.append("\\\\"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '\t': sb.append("\\t"); break;
			default:
				if(c < 0x20)
					sb.append(String.format("\\u%04x", (int)c));
				else
					sb.append(c);
			}
		}
		sb.append('"');
	}
}
