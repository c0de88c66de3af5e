/*
 * Builds a registration call to /usrmgr/userRegist.do, with RegisterRsp as the reply type. Its
 * setters pass the user, agent code, check code and password to setParam.
 */
package com.lorretec.eweixin.portal.user.msg;

import com.lorretec.evterel.engine.httpserver.Req;

public class RegisterReq extends Req{
	public RegisterReq(){
		rspClass = RegisterRsp.class;
		url = "/usrmgr/userRegist.do";
	}
	
	public void setUser(String user){
		setParam("user",user);
	}
	
	public void setAgentCode(String agentCode){
		setParam("agentCode",agentCode);
	}
	
	/**
	 * The auth code is sent under the key checkCode, not authCode.
	 */
	public void setAuthCode(String authCode){
		setParam("checkCode",authCode);
	}
	
	public void setPwd(String pwd){
		setParam("password",pwd);
	}
	
	
}
