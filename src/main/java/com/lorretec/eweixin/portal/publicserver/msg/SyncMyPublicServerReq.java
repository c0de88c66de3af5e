/*
 * Request to sync the public accounts already followed: sets the PreDefineApp app ID, the
 * /publicSrv/getPublicServices path and SyncMyPublicServerRsp as the response class.
 */
package com.lorretec.eweixin.portal.publicserver.msg;

import com.lorretec.evterel.portal.app.PreDefineApp;
import com.lorretec.evterel.portal.messageStack.Req;

/**
 * 同步我已关注的公众帐号请求
 */
public class SyncMyPublicServerReq extends Req{
	
	public SyncMyPublicServerReq() {
		appID = PreDefineApp.getPublicServiceJSSEAppID();
		url = "/publicSrv/getPublicServices";
		rspClass = SyncMyPublicServerRsp.class;
	}
	
}
