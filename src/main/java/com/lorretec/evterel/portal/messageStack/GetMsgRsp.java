/*
 * Turns the data of a getMessages reply into Message objects for MessageStack's worker. The data
 * is an array of maps. Each map is read for a numeric contentType code, a numeric flag that gives
 * the message type, a one-letter senderType, and the string fields sendTime, msgVersion, sender
 * and senderID.
 */
package com.lorretec.evterel.portal.messageStack;

import com.lorretec.common.log.Log;
import com.lorretec.evterel.portal.messageStack.Message.ContentType;
import com.lorretec.evterel.portal.messageStack.Message.MessageType;
import com.lorretec.evterel.portal.messageStack.Message.SenderType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetMsgRsp  extends Rsp{
    public final static String TAG = "GetMsgRsp";
    /**
     * Rebuilt on each parseData call; entries with unknown codes are left out, so the list can be
     * shorter than the data array.
     */
    public List<Message> messageList;
     @Override
    public void parseData(Object obj) {

        //App需要的业务数据解析
        messageList = new ArrayList<Message>();
        @SuppressWarnings("unchecked")
        Object[] dataList = (Object[])obj;
        
        for(Object o:dataList){
            @SuppressWarnings("unchecked")
            Map<String,Object> d = (Map<String, Object>)o;
            Message msg = new Message();
            
            //contentType 
            String contentTypeStr = (String)d.get("contentType");
            // A missing or non-numeric contentType makes parseInt throw, which aborts the whole
            // list instead of skipping one entry, while an unknown number only skips that entry.
            // Example: "3" gives PIC_URL, "99" gives OTHER, and "8" is logged and skipped.
            int contentType = Integer.parseInt(contentTypeStr);
            if(contentType == 1){
                msg.contentType = ContentType.TEXT;
            }else if(contentType == 2){
                msg.contentType = ContentType.BASE64PIC;
            }else if(contentType == 3){
                msg.contentType = ContentType.PIC_URL;
            }else if(contentType == 4){
                msg.contentType = ContentType.TEXT_PIC;
            }else if(contentType == 5){
                msg.contentType = ContentType.APP;
            }else if(contentType == 6){
                msg.contentType = ContentType.AUDIO;
            }else if(contentType == 7){
                msg.contentType = ContentType.CARD;
            }else if(contentType == 99){
                msg.contentType = ContentType.OTHER;
            }else{
                Log.error("MessageStack", "unknown contentType:"+contentType);
                continue;//去解析下一条消息
            }
            
            //messageType 
            String messageTypeStr = (String)d.get("flag");
            int messageType = Integer.parseInt(messageTypeStr);
            @SuppressWarnings("unused")
            Map<String,Object> contentObj = null;
            // Flag 1 is a session message whose content is kept as it is; flag 2 is a system
            // message whose content must be a Map, which MessageStack later reads for CMD, Data
            // and Addition.
            if(messageType == 1){
                msg.messageType = MessageType.SESSION;
                msg.content =d.get("content");
            }else if(messageType ==2){
                contentObj = (Map<String, Object>)d.get("content");
                msg.messageType = MessageType.SYSTEM;
                msg.content = contentObj;
            }else{
                Log.error("MessageStack", "unknown messageType:"+messageType);
                continue;//去解析下一条消息
            }
            
            //senderType
            String senderType = (String)d.get("senderType");
            // Only U, S and G are accepted; a null or any other senderType drops the message.
            if("U".equals(senderType)){
                msg.senderType = SenderType.USER;
            }else if("S".equals(senderType)){
                msg.senderType = SenderType.PUBLILC;
            }else if("G".equals(senderType)){
                msg.senderType = SenderType.GROUP;
            }else{
                Log.error("MessageStack", "unknown senderType:"+senderType);
                continue;
            }
            
            //sendTime
            msg.sendTime = (String)d.get("sendTime");
            
            //msgVersion
            msg.msgVersion = (String)d.get("msgVersion");
            
            //sender
            msg.sender = (String)d.get("sender");
            
            //senderID
            msg.senderID = (String)d.get("senderID");
            
            
            messageList.add(msg);
        }
    }

}
