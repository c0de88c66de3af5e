package com.lorretec.eweixin.portal.email;

import java.io.Serializable;

/**
 * 邮件附件（作为Serializable随Intent传给AttachmentActivity）
 */
public class Attachment implements Serializable {

    private static final long serialVersionUID = 1L;

    public String uid;
    public String name;
    public String url;
    public String filename;
    public String mimeType;
    public long size;//KB
}
