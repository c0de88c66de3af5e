package com.lorretec.eweixin.portal.chat.task;

/**
 * @describe : 待下载的消息图片
 */
public class NeedDownloadMsgImage {
    /**
     * Also names the message table, as "chat_msg_" + session_id.
     */
    public String session_id;									///<会话ID
    public int msgID;											///<消息ID
    public String download_url;									///<下载地址
    public String savePath;										///<保存地址
    public String update_time;
}
