/*
 * Parses a JSON response: errorCode is read first, and only when it is 0 are the data member
 * passed to the subclass's parseData and the whole map passed to parseOtherParam.
 */
package com.lorretec.evterel.portal.messageStack;

import com.lorretec.common.json.JSONParser;

import java.util.Map;

public abstract class Rsp {
	public int errorCode;

	public String errMsg;

	public void parse(String content) throws Exception {
		Map<String, Object> r = JSONParser.parse(content);

		this.errorCode = ((Integer) r.get("errorCode")).intValue();
		if (this.errorCode == 0) {
			Object data = r.get("data");
			parseData(data);
			parseOtherParam(r);
		}
	}

	public void parseOtherParam(Map<String, Object> rsp) {
	}

	public abstract void parseData(Object paramObject);
}
