/*
 * Friend request sent to "/contactMgr/addFriend" on the contact manager app; callers fill in the
 * target contact and a message through the setters before the request goes out.
 */
package com.lorretec.eweixin.portal.contact.msg;

import com.lorretec.evterel.portal.app.PreDefineApp;
import com.lorretec.evterel.portal.messageStack.Req;

public class AddFriendReq extends Req {

    public AddFriendReq(){
        this.appID = PreDefineApp.getContactorJSSEAppID();
        this.url = "/contactMgr/addFriend";
        this.rspClass = AddFriendRsp.class;
    }

    /**
     * The userID argument is sent under the parameter name "contactID".
     */
    public void setContactID( String userID ){
        setParam("contactID",userID);
    }

    public void setMessage(String message){
        setParam("message",message);
    }
}
