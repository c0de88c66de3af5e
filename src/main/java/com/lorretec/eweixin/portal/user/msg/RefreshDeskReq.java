/*
 * Sets up the desktop refresh call with the user app ID, the /userMgr/refreshDesktop path, and
 * RefreshDeskRsp as the reply type.
 */
package com.lorretec.eweixin.portal.user.msg;

import com.lorretec.evterel.portal.app.PreDefineApp;
import com.lorretec.evterel.portal.messageStack.Req;

public class RefreshDeskReq extends Req
{
    
    public RefreshDeskReq()
    {
        
        appID = PreDefineApp.getUserJSSEAppID();
        url = "/userMgr/refreshDesktop";
        rspClass = RefreshDeskRsp.class;
    }
}
