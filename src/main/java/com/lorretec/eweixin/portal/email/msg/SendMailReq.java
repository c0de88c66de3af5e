/*
 * Builds a new-mail request for the gateway's sendEmail endpoint, with SendMailRsp parsing the
 * reply. Unlike the reply and forward requests, it carries no message UID. Its array setters skip
 * both null and empty arrays, so an empty CC list adds no ccAddress parameter at all.
 */
package com.lorretec.eweixin.portal.email.msg;

import com.lorretec.evterel.portal.messageStack.Req;
import com.lorretec.eweixin.portal.app.PreDefineApp;

public class SendMailReq extends Req {
    public SendMailReq(){
        appID = PreDefineApp.getMailJSSEAppID();
        url = "/email_getaway/sendEmail";
        this.rspClass = SendMailRsp.class;
    }

    public void setFromAddress(String fromAddress){
        this.setParam("fromAddress",fromAddress);
    }

    private String convert2String(String[] address){
        StringBuffer addressStr = new StringBuffer();
        boolean isFirst = true;
        for (String addr : address){
            if (!isFirst)
                addressStr.append(';');
            addressStr.append(addr);
            isFirst = false;
        }
        return addressStr.toString();
    }

    public void setToAddress(String [] toAddress){
        if (toAddress != null && toAddress.length > 0) {
            this.setParam("toAddress", convert2String(toAddress));
        }
    }

    public void setCCAddress(String [] ccAddress){
        if (ccAddress != null && ccAddress.length > 0) {
            this.setParam("ccAddress", convert2String(ccAddress));
        }
    }

    public void setBCCAddress(String [] bccAddress){
        if (bccAddress != null && bccAddress.length > 0) {
            this.setParam("bccAddress", convert2String(bccAddress));
        }
    }

    public void setSubject(String subject){
        this.setParam("subject",subject,true);
    }

    public void setContent(String content){
        this.setParam("content",content,true);
    }

    public void setAttachFiles(String[] attachFiles){
        if (attachFiles != null && attachFiles.length > 0) {
            this.setParam("attachFiles", convert2String(attachFiles));
        }
    }
}
