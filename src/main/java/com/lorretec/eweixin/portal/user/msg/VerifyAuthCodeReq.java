/*
 * Checks a registration code at /usrmgr/verifyRegistCode.do, sending the user and the code under
 * the key checkCode.
 */
package com.lorretec.eweixin.portal.user.msg;

import com.lorretec.evterel.engine.httpserver.Req;

public class VerifyAuthCodeReq extends Req{
	public VerifyAuthCodeReq(){
		rspClass = VerifyAuthCodeRsp.class;
		url = "/usrmgr/verifyRegistCode.do";
	}
	
	public void setUser(String user){
		setParam("user",user);
	}
	
	public void setAuthCode(String authCode){
		setParam("checkCode",authCode);
	}
}
