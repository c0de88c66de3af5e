package com.lorretec.evterel.portal.message;

/**
 * 推送给用户的消息（user_msg表）
 */
public class UserMessage {

    /** 阅读状态，以ordinal存库：0未读，1已读 */
    public enum Read_Status {
        UNREAD, READ
    }

    private String msgId;
    private String title;
    private byte[] content;
    private String pushTime;
    private boolean statusFlag;
    private Read_Status read_Status = Read_Status.UNREAD;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    public String getPushTime() {
        return pushTime;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public boolean isStatusFlag() {
        return statusFlag;
    }

    public void setStatusFlag(boolean statusFlag) {
        this.statusFlag = statusFlag;
    }

    public Read_Status getRead_Status() {
        return read_Status;
    }

    public void setRead_Status(Read_Status read_Status) {
        this.read_Status = read_Status;
    }
}
