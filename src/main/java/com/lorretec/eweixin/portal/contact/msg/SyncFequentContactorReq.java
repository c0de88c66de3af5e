/*
 * Request to "/contactMgr/getFrequentFriends" on the contact manager app; no parameters are set
 * here, and the reply is parsed by SyncFequentContactorRsp.
 */
package com.lorretec.eweixin.portal.contact.msg;

import com.lorretec.evterel.portal.app.PreDefineApp;
import com.lorretec.evterel.portal.messageStack.Req;

public class SyncFequentContactorReq extends Req {

    public SyncFequentContactorReq(){
        this.appID = PreDefineApp.getContactorJSSEAppID();
        this.url = "/contactMgr/getFrequentFriends";
        this.rspClass = SyncFequentContactorRsp.class;
    }
}
