/*
 * Friend list request to "/contactMgr/getFriends"; setRelLastUpdate passes a timestamp as
 * "relLastUpdate", and SyncFriendsRsp reads a value back under the same key.
 */
package com.lorretec.eweixin.portal.contact.msg;

import com.lorretec.evterel.portal.app.PreDefineApp;
import com.lorretec.evterel.portal.messageStack.Req;

public class SyncFriendsReq extends Req {

    public SyncFriendsReq(){
        this.appID = PreDefineApp.getContactorJSSEAppID();
        this.url = "/contactMgr/getFriends";
        this.rspClass = SyncFriendsRsp.class;
    }

    public void setRelLastUpdate( String timeStamp){
        setParam("relLastUpdate",timeStamp);
    }
}
