/*
 * Sets a mail's read flag through the gateway's flagEmail endpoint, identifying the mail by
 * message UID and mailbox address.
 */
package com.lorretec.eweixin.portal.email.msg;

import com.lorretec.evterel.portal.messageStack.Req;
import com.lorretec.eweixin.portal.app.PreDefineApp;
import com.lorretec.eweixin.portal.email.Email;

public class SetMailStatusReq  extends Req {
    public SetMailStatusReq(){
        appID = PreDefineApp.getMailJSSEAppID();
        url = "/email_getaway/flagEmail";
        this.rspClass = SetMailStatusRsp.class;
    }

    public void setMailUID(String mailUID){
        this.setParam("messageUID",mailUID);
    }

    public void setEmailAddress(String emailAddress){
        this.setParam("emailAddress",emailAddress);
    }

    public void setStatus(Email.Status status){
        // READ is sent as "1" and every other value, UNREAD or a null status included, as "0",
        // since the comparison is by reference and does not dereference status.
        this.setParam("status",status == Email.Status.READ? "1":"0");
    }
}
