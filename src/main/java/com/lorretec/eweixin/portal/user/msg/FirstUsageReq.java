/*
 * Sets up the first-usage call with the user app ID, the /userMgr/firstUsage path, and
 * FirstUsageRsp as the reply type.
 */
package com.lorretec.eweixin.portal.user.msg;

import com.lorretec.evterel.portal.app.PreDefineApp;
import com.lorretec.evterel.portal.messageStack.Req;

public class FirstUsageReq extends Req
{
    
    public FirstUsageReq()
    {
        
        appID = PreDefineApp.getUserJSSEAppID();
        url = "/userMgr/firstUsage";
        rspClass = FirstUsageRsp.class;
    }
}
