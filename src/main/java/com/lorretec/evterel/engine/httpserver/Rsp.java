package com.lorretec.evterel.engine.httpserver;

import java.util.Map;

/**
 * HttpServer的响应：JSON对象 {"errorCode":int, "errMsg":..., 其它参数}
 */
public abstract class Rsp {
	public int errorCode;

	public String errMsg;

	/**
	 * 设置服务器返回的结果，errorCode为0时解析其它参数
	 */
	public void setResult(Map<String, Object> result) {
		this.errorCode = ((Integer) result.get("errorCode")).intValue();
		this.errMsg = (String) result.get("errMsg");
		if (this.errorCode == 0) {
			parseParam(result);
		}
	}

	protected abstract void parseParam(Map<String, Object> result);
}
