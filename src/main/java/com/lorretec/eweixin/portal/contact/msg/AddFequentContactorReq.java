/*
 * Request to the contact manager app's "/contactMgr/addFrequentFriend" endpoint; it sets no
 * parameters of its own and is answered by AddFequentContactorRsp.
 */
package com.lorretec.eweixin.portal.contact.msg;

import com.lorretec.evterel.portal.app.PreDefineApp;
import com.lorretec.evterel.portal.messageStack.Req;

public class AddFequentContactorReq extends Req {

    public AddFequentContactorReq(){
        this.appID = PreDefineApp.getContactorJSSEAppID();
        this.url = "/contactMgr/addFrequentFriend";
        this.rspClass = AddFequentContactorRsp.class;
    }
}
