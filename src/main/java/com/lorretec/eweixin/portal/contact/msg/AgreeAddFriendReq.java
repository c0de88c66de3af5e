/*
 * Request to the "/contactMgr/agreeAddFriend" endpoint on the contact manager app; setContactID
 * supplies its only parameter, "contactID".
 */
package com.lorretec.eweixin.portal.contact.msg;

import com.lorretec.evterel.portal.app.PreDefineApp;
import com.lorretec.evterel.portal.messageStack.Req;

public class AgreeAddFriendReq extends Req {

    public AgreeAddFriendReq(){
        this.appID = PreDefineApp.getContactorJSSEAppID();
        this.url = "/contactMgr/agreeAddFriend";
        this.rspClass = AgreeAddFriendRsp.class;
    }

    public void setContactID(String userID){
        setParam("contactID",userID);
    }
}
