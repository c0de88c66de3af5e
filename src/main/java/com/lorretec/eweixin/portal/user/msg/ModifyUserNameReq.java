/*
 * Sets up the user-name change call with the user app ID, the /userMgr/modifyUserName path, and
 * ModifyUserNameRsp as the reply type.
 */
package com.lorretec.eweixin.portal.user.msg;

import com.lorretec.evterel.portal.app.PreDefineApp;
import com.lorretec.evterel.portal.messageStack.Req;

public class ModifyUserNameReq extends Req
{
    
    public ModifyUserNameReq()
    {
        
        appID = PreDefineApp.getUserJSSEAppID();
        url = "/userMgr/modifyUserName";
        rspClass = ModifyUserNameRsp.class;
    }
}
