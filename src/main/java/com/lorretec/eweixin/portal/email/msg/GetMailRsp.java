/*
 * Turns the getEmail reply, a map of mail fields, into a new Email held in mail. Scalar fields are
 * copied by key, and the recipient and CC arrays become string lists. Each attachment map becomes
 * an Attachment whose file name and MIME type are derived from the tail of its URL. The status is
 * always set to UNREAD, whatever the reply holds.
 */
package com.lorretec.eweixin.portal.email.msg;

import com.lorretec.common.log.Log;
import com.lorretec.evterel.portal.messageStack.Rsp;
import com.lorretec.eweixin.portal.email.Attachment;
import com.lorretec.eweixin.portal.email.Email;
import com.lorretec.eweixin.portal.email.MimeTypeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetMailRsp extends Rsp {

    public Email mail;

    @Override
    public void parseData(Object data) {
        Map<String,Object> mailMap = (Map<String,Object>)data;
        mail = new Email();
        mail.from = (String)mailMap.get("fromAddress");
        mail.priority = (Integer)mailMap.get("priority");
        mail.subject = (String)mailMap.get("subject");
        mail.summary = (String)mailMap.get("contentRemark");
        mail.sendTime = (String)mailMap.get("sendDate");
        mail.contentUrl = (String)mailMap.get("contentUrl");
        mail.status = Email.Status.UNREAD;

        // A missing toAddress or ccAddress array yields an empty list rather than null, so callers
        // of the Email can iterate without a null check.
        Object[] toAddress = (Object[])mailMap.get("toAddress");
        List<String> recList = new ArrayList<String>();
        if (toAddress != null) {
            for (Object addr : toAddress)
                recList.add((String) addr);
        }
        mail.setRecList(recList);

        Object[] ccAddress = (Object[])mailMap.get("ccAddress");
        List<String> ccList = new ArrayList<String>();
        if (ccAddress != null) {
            for (Object addr : ccAddress)
                ccList.add((String) addr);
        }
        mail.setCCList(ccList);


        Object[] attachments = (Object[])mailMap.get("attachments");
        List<Attachment> attachmentList = new ArrayList<Attachment>();
        // attachmentCount is the raw array length and stays 0 when the reply has no attachments
        // array.
        mail.attachmentCount = 0;
        if (attachments != null) {
            mail.attachmentCount = attachments.length;
            for (Object attachmentObj : attachments) {
                Map<String,Object> attachmentMap = (Map<String,Object>)attachmentObj;
                Log.error("===","attachmentMap:"+attachmentMap);
                Attachment attachment = new Attachment();
                attachment.name = (String) attachmentMap.get("name");
                attachment.url = (String)attachmentMap.get("url");
                attachment.size = (Integer)attachmentMap.get("size");
                // For a url ending in "/files/report.pdf", the file name is "report.pdf" and the
                // extension "pdf" goes to MimeTypeUtil; a file name with no dot leaves mimeType
                // unset.
                int p = attachment.url.lastIndexOf("/");
                if (p > -1) {
                    attachment.filename = attachment.url.substring(p + 1);
                    Log.error("===", "filename:" + attachment.filename);

                    p = attachment.filename.lastIndexOf(".");
                    if (p > -1) {
                        String ext = attachment.filename.substring(p+1);
                        Log.error("===","ext:"+ext);
                        attachment.mimeType = MimeTypeUtil.getMimeTypeByFileExt(ext);
                        Log.error("mimeType","mimeType:"+ attachment.mimeType);
                    }
                }else{
                    // A URL with no slash is used whole as the file name, and no extension is
                    // looked up, so mimeType stays unset.
                    attachment.filename = attachment.url;
                }
                attachmentList.add(attachment);
            }
        }
        mail.setAttachmentList(attachmentList);
    }
}
