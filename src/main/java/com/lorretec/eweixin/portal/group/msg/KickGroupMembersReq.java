/*
 * Request for the group-chat app that removes members from a group; it posts to the delete-member
 * path and is answered by KickGroupMembersRsp.
 */
package com.lorretec.eweixin.portal.group.msg;

import com.lorretec.evterel.portal.app.PreDefineApp;
import com.lorretec.evterel.portal.messageStack.Req;

public class KickGroupMembersReq extends Req {
    public KickGroupMembersReq(){
        appID = PreDefineApp.getGroupChatJSSEAppID();
        url = "/groupChat/delMember";
        rspClass = KickGroupMembersRsp.class;
    }
}
