/*
 * Request to "/contactMgr/deleteFriend" on the contact manager app, answered by DelFriendRsp;
 * setContactID sends the friend's ID as "contactID".
 */
package com.lorretec.eweixin.portal.contact.msg;

import com.lorretec.evterel.portal.app.PreDefineApp;
import com.lorretec.evterel.portal.messageStack.Req;

public class DelFriendReq extends Req {

    public DelFriendReq(){
        this.appID = PreDefineApp.getContactorJSSEAppID();
        this.url = "/contactMgr/deleteFriend";
        this.rspClass = DelFriendRsp.class;
    }

    public void setContactID(String userID){
        setParam("contactID",userID);
    }
}
