/*
 * Request for the group-chat app that adds members to a group; it posts to the add-member path and
 * is answered by AddGroupMembersRsp.
 */
package com.lorretec.eweixin.portal.group.msg;

import com.lorretec.evterel.portal.app.PreDefineApp;
import com.lorretec.evterel.portal.messageStack.Req;

public class AddGroupMembersReq extends Req {
    public AddGroupMembersReq(){
        appID = PreDefineApp.getGroupChatJSSEAppID();
        url = "/groupChat/addMember";
        rspClass = AddGroupMembersRsp.class;
    }
}
