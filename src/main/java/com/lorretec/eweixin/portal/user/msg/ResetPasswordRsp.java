/*
 * Reads the affected user's ID from the reset reply.
 */
package com.lorretec.eweixin.portal.user.msg;

import com.lorretec.evterel.engine.httpserver.Rsp;

import java.util.Map;

public class ResetPasswordRsp extends Rsp{

	public String userID;
	
	@Override
	protected void parseParam(Map<String, Object> result) {
		// A missing key leaves userID null, and a non-String value throws ClassCastException.
		userID = (String) result.get("userID");
	}
}
