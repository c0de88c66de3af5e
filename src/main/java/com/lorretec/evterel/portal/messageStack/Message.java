/*
 * Plain holder for one pulled message, filled by GetMsgRsp; content is the raw value for SESSION
 * messages and a Map with CMD, Data and Addition for SYSTEM ones.
 */
package com.lorretec.evterel.portal.messageStack;

public class Message {
    
    public enum MessageType{SESSION/*会话消息*/,SYSTEM/*系统消息*/};
    public enum SenderType{USER,PUBLILC,GROUP,SYSTEM};
    public enum ContentType{TEXT,BASE64PIC,PIC_URL,TEXT_PIC,APP,AUDIO,OTHER,CARD};

  
   
    public MessageType messageType;//消息类型
    public SenderType senderType;//发送者类型
    public String msgVersion;//消息版本
    public String sender;//发送者姓名
    public String senderID;//发送者ID
    public String sendTime;//发送时间
    public ContentType contentType;//内容的展示类型
    public Object content;//消息内容
    
}
