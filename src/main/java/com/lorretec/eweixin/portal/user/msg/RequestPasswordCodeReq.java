/*
 * Asks /usrmgr/applyPasswordCode.do for a password code, sending only the user.
 */
package com.lorretec.eweixin.portal.user.msg;

import com.lorretec.evterel.engine.httpserver.Req;

public class RequestPasswordCodeReq extends Req{
	
	public RequestPasswordCodeReq(){
		rspClass = RequestPasswordCodeRsp.class;
		url = "/usrmgr/applyPasswordCode.do";
	}
	
	public void setUser(String user){
		setParam("user",user);
	}
}
