/*
 * Holds one message's header fields and loads its attachments and recipient lists lazily from
 * EmailDAO by uid, so uid must be set before any list getter runs. getRecList and getCCList share
 * one query that fills both lists at once, and setters bypass loading entirely.
 */
package com.lorretec.eweixin.portal.email;

import java.util.List;

public class Email {

    public enum Status {
        READ, UNREAD;
    }

    public String uid ;
    public String subject ;
    public String from ;
    public int importantFlag = 0;
    public int priority ;
    public String sendTime;

    public int attachmentCount ;
    public Status status;
    public String contentPath ;
    public String summary ;

    public String contentUrl;

    private List<Attachment>    attachmentList;
    private List<String>        recList;
    private List<String>        ccList;

    public void setAttachmentList(List<Attachment> attachmentList) {
        this.attachmentList = attachmentList;
    }

    public void setRecList(List<String> recList) {
        this.recList = recList;
    }
    public void setCCList( List<String> ccList){
        this.ccList = ccList;
    }

    public List<Attachment> getAttachmentList(){
        if( attachmentList == null ){
            this.attachmentList = EmailDAO.getEmailAttachmentList(this.uid);
        }
        return this.attachmentList;
    }

    /**
     * The query result is read by position: element 0 becomes the To list and element 1 the CC
     * list, so the result needs at least two entries.
     */
    public List<String> getRecList(){
        if( this.recList == null ){
            List<List<String>> temp = EmailDAO.getEmailReceiverList(this.uid);
            this.recList = temp.get(0);
            this.ccList = temp.get(1);
        }
        return this.recList;
    }

    public List<String> getCCList(){
        // Loading here also overwrites recList, replacing any list given to setRecList earlier.
        if( this.ccList == null ){
            List<List<String>> temp = EmailDAO.getEmailReceiverList(this.uid);
            this.recList = temp.get(0);
            this.ccList = temp.get(1);
        }
        return this.ccList;
    }
}
