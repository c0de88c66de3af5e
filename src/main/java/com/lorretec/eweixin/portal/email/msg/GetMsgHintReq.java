/*
 * Queries alert settings from the user service's getAlertMsgFlag endpoint. The query is filtered
 * by a SetMsgHintReq.Type, sent as its constant name, and by a key. GetMsgHintRsp parses the
 * reply.
 */
package com.lorretec.eweixin.portal.email.msg;

import com.lorretec.evterel.portal.app.PreDefineApp;
import com.lorretec.evterel.portal.messageStack.Req;

public class GetMsgHintReq extends Req {


	public GetMsgHintReq() {
		appID = PreDefineApp.getUserJSSEAppID();
		url = "/userMgr/getAlertMsgFlag";
		rspClass = GetMsgHintRsp.class;
	}
	
	public void setType(SetMsgHintReq.Type type) {
		this.setParam("type", type.name());
	}
	
	public void setKey(String key) {
		this.setParam("key", key);
	}
}
