package com.lorretec.eweixin.portal.contact.msg;

import com.lorretec.evterel.portal.app.PreDefineApp;
import com.lorretec.evterel.portal.messageStack.Req;

/**
 * Sends no parameters, unlike SyncFriendsReq, which passes a relLastUpdate marker.
 */
public class SyncContactorDeptReq extends Req {
    public SyncContactorDeptReq(){
        this.appID = PreDefineApp.getContactorJSSEAppID();
        this.url = "/contactMgr/orgUserSyn";
        this.rspClass = SyncContactorDeptRsp.class;
    }
}
