/*
 * Requests the mail retention configuration from the gateway's getConfig endpoint, sends no
 * parameters, and has GetEmailConfigRsp parse the reply.
 */
package com.lorretec.eweixin.portal.email.msg;

import com.lorretec.evterel.portal.messageStack.Req;
import com.lorretec.eweixin.portal.app.PreDefineApp;

public class GetEmailConfigReq extends Req {
    public GetEmailConfigReq(){
        appID = PreDefineApp.getMailJSSEAppID();
        url = "/email_getaway/getConfig";
        this.rspClass = GetEmailConfigRsp.class;
    }
}
