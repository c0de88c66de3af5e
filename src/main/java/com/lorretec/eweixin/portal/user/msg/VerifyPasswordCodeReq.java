/*
 * Checks a password code at /usrmgr/verifyPasswordCode.do, sending the user and the code under the
 * key checkCode before a reset.
 */
package com.lorretec.eweixin.portal.user.msg;

import com.lorretec.evterel.engine.httpserver.Req;

public class VerifyPasswordCodeReq extends Req{
	
	public VerifyPasswordCodeReq(){
		rspClass = VerifyPasswordCodeRsp.class;
		url = "/usrmgr/verifyPasswordCode.do";
	}
	
	public void setUser(String user){
		setParam("user",user);
	}
	
	public void setPasswordCode(String code){
		setParam("checkCode",code);
	}
}
