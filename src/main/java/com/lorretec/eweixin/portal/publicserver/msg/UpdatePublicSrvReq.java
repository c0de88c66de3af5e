/*
 * Update request for one public account, sent to /publicSrv/getPublicServiceDetail with the
 * PreDefineApp app ID and answered by UpdatePublicSrvRsp.
 */
package com.lorretec.eweixin.portal.publicserver.msg;

import com.lorretec.evterel.portal.app.PreDefineApp;
import com.lorretec.evterel.portal.messageStack.Req;

/**
 * 更新公众帐号请求
 */
public class UpdatePublicSrvReq extends Req{
	
	public UpdatePublicSrvReq() {
		appID = PreDefineApp.getPublicServiceJSSEAppID();
		url = "/publicSrv/getPublicServiceDetail";
		rspClass = UpdatePublicSrvRsp.class;
	}
	
}
