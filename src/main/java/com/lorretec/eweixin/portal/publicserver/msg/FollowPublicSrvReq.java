/*
 * Follow request: the constructor sets the PreDefineApp app ID, the /publicSrv/attention path and
 * FollowPublicSrvRsp as the response class.
 */
package com.lorretec.eweixin.portal.publicserver.msg;

import com.lorretec.evterel.portal.app.PreDefineApp;
import com.lorretec.evterel.portal.messageStack.Req;

/**
 * 关注公众帐号请求
 */
public class FollowPublicSrvReq extends Req{
	
	public FollowPublicSrvReq() {
		appID = PreDefineApp.getPublicServiceJSSEAppID();
		url = "/publicSrv/attention";
		rspClass = FollowPublicSrvRsp.class;
	}

}
