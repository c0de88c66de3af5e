/*
 * Request for the group-chat app that leaves a group; it posts to the exit path and is answered by
 * QuitGroupRsp.
 */
package com.lorretec.eweixin.portal.group.msg;

import com.lorretec.evterel.portal.app.PreDefineApp;
import com.lorretec.evterel.portal.messageStack.Req;

public class QuitGroupReq extends Req {
    public QuitGroupReq(){
        appID = PreDefineApp.getGroupChatJSSEAppID();
        url = "/groupChat/exitGroup";
        rspClass = QuitGroupRsp.class;
    }
}
