/*
 * Plain data holder for a picture in a text message that awaits download. type is 1 for single
 * chat or 2 for group chat, and single is the default.
 */
package com.lorretec.eweixin.portal.chat.task;

/**
 * @describe : 待下载的文本图片
 */
public class NeedDownloadTextPic {
    public static final int TYPE_SINGLE = 1;//单聊图片
    public static final int TYPE_MUTIL = 2;//群聊图片

    public String sessionID;
    public int msgID;
    public String hybridID;
    public String downloadUrl;//下载地址
    public String savePath;//保存路径
    public int type = TYPE_SINGLE;//图片类型，单聊图片或者多人图片
}
