/*
 * Requests one mail from the gateway's getEmail endpoint, identified by its message UID and
 * mailbox address, with GetMailRsp parsing the reply.
 */
package com.lorretec.eweixin.portal.email.msg;

import com.lorretec.evterel.portal.messageStack.Req;
import com.lorretec.eweixin.portal.app.PreDefineApp;

public class GetMailReq extends Req {
    public GetMailReq(){
        appID = PreDefineApp.getMailJSSEAppID();
        url = "/email_getaway/getEmail";
        this.rspClass = GetMailRsp.class;
    }

    public void setMailUID(String mailUID){
        this.setParam("messageUID",mailUID);
    }

    public void setMailAddress(String mailAddress){
        this.setParam("emailAddress",mailAddress);
    }
}
