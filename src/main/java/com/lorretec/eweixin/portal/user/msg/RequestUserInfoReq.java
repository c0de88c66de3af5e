/*
 * Sets up the user-info query with the user app ID, the /userMgr/queryUserInfo path, and
 * RequestUserInfoRsp as the reply type.
 */
package com.lorretec.eweixin.portal.user.msg;

import com.lorretec.evterel.portal.app.PreDefineApp;
import com.lorretec.evterel.portal.messageStack.Req;

public class RequestUserInfoReq extends Req
{
    
    public RequestUserInfoReq()
    {
        
        appID = PreDefineApp.getUserJSSEAppID();
        url = "/userMgr/queryUserInfo";
        rspClass = RequestUserInfoRsp.class;
    }
}
