/*
 * Request for the group-chat app that fetches one group's details; it posts to the get-info path
 * and is answered by QueryGroupInfoRsp.
 */
package com.lorretec.eweixin.portal.group.msg;

import com.lorretec.evterel.portal.app.PreDefineApp;
import com.lorretec.evterel.portal.messageStack.Req;

public class QueryGroupInfoReq extends Req {
    public QueryGroupInfoReq(){
        appID = PreDefineApp.getGroupChatJSSEAppID();
        url = "/groupChat/getGroupInfo";
        rspClass = QueryGroupInfoRsp.class;
    }
}
