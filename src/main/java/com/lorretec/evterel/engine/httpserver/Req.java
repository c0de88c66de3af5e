package com.lorretec.evterel.engine.httpserver;

import com.lorretec.common.json.JSONParser;

import java.util.HashMap;
import java.util.Map;

/**
 * HttpServer的请求：url为相对server.httpServer的路径，参数以JSON对象作为POST内容
 */
public abstract class Req {
	/** 响应类 */
	public Class<? extends Rsp> rspClass;
	/** 请求路径 */
	public String url;

	private Map<String, Object> params = new HashMap<String, Object>();

	public void setParam(String key, String value) {
		params.put(key, value);
	}

	/**
	 * @return 参数的JSON串，如 {"user":"u1","checkCode":"1234"}
	 */
	public String getData() {
		return JSONParser.toJSONString(params);
	}
}
