/*
 * Send-message response: parseOtherParam copies the sendMsgTime string from the response map,
 * while parseData ignores the payload.
 */
package com.lorretec.eweixin.portal.publicserver.msg;

import com.lorretec.evterel.portal.messageStack.Rsp;

import java.util.Map;

public class SendPublicMsgRsp extends Rsp{

	//发送成功后的时间
	public String sendMsgTime;
	
	@Override
	public void parseOtherParam(Map<String, Object> rsp) {
		sendMsgTime = (String)rsp.get("sendMsgTime");
	}

	@Override
	public void parseData(Object data) {
		
	}

}
