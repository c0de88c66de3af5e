package com.lorretec.eweixin.portal.contact.msg;

import com.lorretec.evterel.portal.app.PreDefineApp;
import com.lorretec.evterel.portal.messageStack.Req;

/**
 * The caller sets the local contact version as "ver" (ContactorDeptModule.syncContactors).
 */
public class SyncContactorDeptReq extends Req {
    public SyncContactorDeptReq(){
        this.appID = PreDefineApp.getContactorJSSEAppID();
        this.url = "/contactMgr/orgUserSyn";
        this.rspClass = SyncContactorDeptRsp.class;
    }
}
