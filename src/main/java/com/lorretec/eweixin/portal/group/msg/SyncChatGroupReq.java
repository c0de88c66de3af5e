/*
 * Request for the group-chat app that fetches the user's groups; it posts to the get-groups path
 * and is answered by SyncChatGroupRsp.
 */
package com.lorretec.eweixin.portal.group.msg;

import com.lorretec.evterel.portal.app.PreDefineApp;
import com.lorretec.evterel.portal.messageStack.Req;

public class SyncChatGroupReq extends Req {
    public SyncChatGroupReq(){
        appID = PreDefineApp.getGroupChatJSSEAppID();
        url = "/groupChat/getGroups";
        rspClass = SyncChatGroupRsp.class;
    }
}
