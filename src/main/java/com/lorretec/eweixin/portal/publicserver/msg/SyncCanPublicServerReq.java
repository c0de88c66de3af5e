/*
 * Request for followable public accounts: sets the PreDefineApp app ID, the /publicSrv/querypubSrv
 * path and SyncCanPublicServerRsp as the response class.
 */
package com.lorretec.eweixin.portal.publicserver.msg;

import com.lorretec.evterel.portal.app.PreDefineApp;
import com.lorretec.evterel.portal.messageStack.Req;

/**
 * 获取可关注的公众帐号请求
 */
public class SyncCanPublicServerReq extends Req{
	
	public SyncCanPublicServerReq() {
		appID = PreDefineApp.getPublicServiceJSSEAppID();
		url = "/publicSrv/querypubSrv";
		rspClass = SyncCanPublicServerRsp.class;
	}
	
}
