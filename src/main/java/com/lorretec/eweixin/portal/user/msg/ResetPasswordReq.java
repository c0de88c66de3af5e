/*
 * Resets a password through /usrmgr/resetPasword.do, sending the user, the emailed check code and
 * the new password.
 */
package com.lorretec.eweixin.portal.user.msg;

import com.lorretec.evterel.engine.httpserver.Req;

public class ResetPasswordReq extends Req{
	
	public ResetPasswordReq(){
		rspClass = ResetPasswordRsp.class;
		url = "/usrmgr/resetPasword.do";
	}
	
	public void setUser(String user){
		setParam("user",user);
	}
	
	/**
	 * The code goes under checkCode, the same key the verify requests use.
	 */
	public void setPasswordCode(String code){
		setParam("checkCode",code);
	}
	
	public void setPwd(String pwd){
		setParam("password",pwd);
	}
}
