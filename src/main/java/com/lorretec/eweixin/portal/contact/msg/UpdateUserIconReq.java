/*
 * Unlike the other requests here, this one targets the user app (getUserJSSEAppID) at
 * "/userMgr/modifyIcon"; setPicUrl sends the picture address as "picUri".
 */
package com.lorretec.eweixin.portal.contact.msg;

import com.lorretec.evterel.portal.app.PreDefineApp;
import com.lorretec.evterel.portal.messageStack.Req;

public class UpdateUserIconReq extends Req {

    public UpdateUserIconReq(){
        this.appID = PreDefineApp.getUserJSSEAppID();
        this.url = "/userMgr/modifyIcon";
        this.rspClass = UpdateUserIconRsp.class;
    }

    public void setPicUrl( String url ){
        setParam("picUri",url);
    }
}
