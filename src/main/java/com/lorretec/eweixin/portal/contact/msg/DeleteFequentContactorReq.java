/*
 * Request to "/contactMgr/deleteFrequentFriend" on the contact manager app; it adds no parameters
 * itself and expects DeleteFequentContactorRsp back.
 */
package com.lorretec.eweixin.portal.contact.msg;

import com.lorretec.evterel.portal.app.PreDefineApp;
import com.lorretec.evterel.portal.messageStack.Req;

public class DeleteFequentContactorReq extends Req{

    public DeleteFequentContactorReq(){
        this.appID = PreDefineApp.getContactorJSSEAppID();
        this.url = "/contactMgr/deleteFrequentFriend";
        this.rspClass = DeleteFequentContactorRsp.class;
    }
}
