/*
 * Unfollow request: sets the PreDefineApp app ID, the /publicSrv/unfollow path and
 * UnFollowPublicSrvRsp as the response class.
 */
package com.lorretec.eweixin.portal.publicserver.msg;

import com.lorretec.evterel.portal.app.PreDefineApp;
import com.lorretec.evterel.portal.messageStack.Req;

/**
 * 取关公众帐号请求
 */
public class UnFollowPublicSrvReq extends Req{
	
	public UnFollowPublicSrvReq() {
		appID = PreDefineApp.getPublicServiceJSSEAppID();
		url = "/publicSrv/unfollow";
		rspClass = UnFollowPublicSrvRsp.class;
	}

}
