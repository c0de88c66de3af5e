/*
 * Send-message request for a public account, aimed at /publicSrv/sendMsgService with the
 * PreDefineApp app ID, answered by SendPublicMsgRsp.
 */
package com.lorretec.eweixin.portal.publicserver.msg;

import com.lorretec.evterel.portal.app.PreDefineApp;
import com.lorretec.evterel.portal.messageStack.Req;

/**
 * 公众号发消息
 */
public class SendPublicMsgReq extends Req {
	
	public SendPublicMsgReq() {
		appID = PreDefineApp.getPublicServiceJSSEAppID();
		url = "/publicSrv/sendMsgService";
		rspClass = SendPublicMsgRsp.class;
	}

}
