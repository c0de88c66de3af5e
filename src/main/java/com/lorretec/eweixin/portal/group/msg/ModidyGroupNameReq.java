/*
 * Request for the group-chat app that renames a group; it posts to the modify-name path and is
 * answered by ModidyGroupNameRsp.
 */
package com.lorretec.eweixin.portal.group.msg;

import com.lorretec.evterel.portal.app.PreDefineApp;
import com.lorretec.evterel.portal.messageStack.Req;

public class ModidyGroupNameReq extends Req {
    public ModidyGroupNameReq(){
        appID = PreDefineApp.getGroupChatJSSEAppID();
        url = "/groupChat/modifyGroupName";
        rspClass = ModidyGroupNameRsp.class;
    }
}
