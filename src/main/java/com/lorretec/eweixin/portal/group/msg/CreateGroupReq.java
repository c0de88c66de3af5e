/*
 * Request for the group-chat app that creates a group; it posts to the create-group path and is
 * answered by CreateGroupRsp.
 */
package com.lorretec.eweixin.portal.group.msg;

import com.lorretec.evterel.portal.app.PreDefineApp;
import com.lorretec.evterel.portal.messageStack.Req;

public class CreateGroupReq extends Req {
    public CreateGroupReq(){
        appID = PreDefineApp.getGroupChatJSSEAppID();
        url = "/groupChat/createGroup";
        rspClass = CreateGroupRsp.class;
    }
}
