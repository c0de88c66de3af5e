/*
 * Sets up the password-change call with the user app ID, the /userMgr/passMgr path, and
 * ModifyPasswordRsp as the reply type.
 */
package com.lorretec.eweixin.portal.user.msg;

import com.lorretec.evterel.portal.app.PreDefineApp;
import com.lorretec.evterel.portal.messageStack.Req;

public class ModifyPasswordReq extends Req
{
    
    public ModifyPasswordReq()
    {
        
        appID = PreDefineApp.getUserJSSEAppID();
        url = "/userMgr/passMgr";
        rspClass = ModifyPasswordRsp.class;
    }
}
