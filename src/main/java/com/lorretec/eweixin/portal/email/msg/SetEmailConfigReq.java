/*
 * Targets the gateway's setConfig endpoint with SetEmailConfigRsp as the parser; the constructor
 * adds no parameters and no setter is defined.
 */
package com.lorretec.eweixin.portal.email.msg;

import com.lorretec.evterel.portal.messageStack.Req;
import com.lorretec.eweixin.portal.app.PreDefineApp;

public class SetEmailConfigReq extends Req {
    public SetEmailConfigReq(){
        appID = PreDefineApp.getMailJSSEAppID();
        url = "/email_getaway/setConfig";
        this.rspClass = SetEmailConfigRsp.class;
    }

}
