/*
 * Asks /usrmgr/applyRegistCode.do for a registration code, sending the user and agent code. Unlike
 * the userMgr requests, it sets no app ID.
 */
package com.lorretec.eweixin.portal.user.msg;

import com.lorretec.evterel.engine.httpserver.Req;

public class RequestAuthCodeReq extends Req{
	public RequestAuthCodeReq(){
		rspClass = RequestAuthCodeRsp.class;
		url = "/usrmgr/applyRegistCode.do";
	}
	
	public void setUser(String user){
		setParam("user",user);
	}
	
	public void setAgentCode(String agentCode){
		setParam("agentCode",agentCode);
	}
}
