/*
 * Describes the email bind-or-modify call: the user app ID, the /userMgr/modifyEmail path, and
 * BindOrModifyEmailRsp as the reply type.
 */
package com.lorretec.eweixin.portal.user.msg;

import com.lorretec.evterel.portal.app.PreDefineApp;
import com.lorretec.evterel.portal.messageStack.Req;

public class BindOrModifyEmailReq extends Req {
    public BindOrModifyEmailReq(){
        appID = PreDefineApp.getUserJSSEAppID();
        url = "/userMgr/modifyEmail";
        rspClass = BindOrModifyEmailRsp.class;
    }
}
