/*
 * Request for the group-chat app that sends a message to a group; it posts to the send path and is
 * answered by SendGroupMessageRsp.
 */
package com.lorretec.eweixin.portal.group.msg;

import com.lorretec.evterel.portal.app.PreDefineApp;
import com.lorretec.evterel.portal.messageStack.Req;

public class SendGroupMessageReq extends Req {
    public SendGroupMessageReq(){
        appID = PreDefineApp.getGroupChatJSSEAppID();
        url = "/groupChat/sendMsg";
        rspClass = SendGroupMessageRsp.class;
    }
}
