/*
 * Targets the gateway's flagImportant endpoint with MarkImportantRsp as the reply parser; the
 * constructor adds no parameters of its own.
 */
package com.lorretec.eweixin.portal.email.msg;

import com.lorretec.evterel.portal.messageStack.Req;
import com.lorretec.eweixin.portal.app.PreDefineApp;

public class MarkImportantReq extends Req {
    public MarkImportantReq(){
        appID = PreDefineApp.getMailJSSEAppID();
        url = "/email_getaway/flagImportant";
        this.rspClass = MarkImportantRsp.class;
    }
}
