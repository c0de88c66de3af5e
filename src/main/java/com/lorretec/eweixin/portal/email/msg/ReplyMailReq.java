/*
 * Builds a reply-mail request for the gateway's replyEmail endpoint, with ReplyMailRsp parsing the
 * reply. setReplyMailUID names the mail being answered, and each other setter adds one named
 * parameter. Address and attachment arrays pass through convert2String. A null array is skipped,
 * but an empty array is still sent as an empty string.
 */
package com.lorretec.eweixin.portal.email.msg;

import com.lorretec.evterel.portal.messageStack.Req;
import com.lorretec.eweixin.portal.app.PreDefineApp;

public class ReplyMailReq extends Req {
    public ReplyMailReq(){
        appID = PreDefineApp.getMailJSSEAppID();
        url = "/email_getaway/replyEmail";
        this.rspClass = ReplyMailRsp.class;
    }

    public void setReplyMailUID(String mailUID){
        this.setParam("messageUID",mailUID);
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
        if (toAddress != null) {
            this.setParam("toAddress", convert2String(toAddress));
        }
    }

    public void setCCAddress(String [] ccAddress){
        if (ccAddress != null) {
            this.setParam("ccAddress", convert2String(ccAddress));
        }
    }

    public void setBCCAddress(String [] bccAddress){
        if (bccAddress != null) {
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
        if (attachFiles != null) {
            this.setParam("attachFiles", convert2String(attachFiles));
        }
    }

}
