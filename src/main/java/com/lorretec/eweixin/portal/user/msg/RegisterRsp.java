/*
 * Reads the ID of the newly registered user from the reply map.
 */
package com.lorretec.eweixin.portal.user.msg;

import com.lorretec.evterel.engine.httpserver.Rsp;

import java.util.Map;

public class RegisterRsp extends Rsp{
	
	public  String userID;//注册用户ID

	@Override
	protected void parseParam(Map<String, Object> result) {
		// A missing key leaves userID null, and a non-String value throws ClassCastException.
		userID = (String) result.get("userID");
	}
}
