/*
 * Request message that asks for the user's enabled plugins; the reply is parsed into
 * GetAllPluginStatusRsp.
 */
package com.lorretec.eweixin.portal.featurePlugin.msg;

import com.lorretec.evterel.portal.app.PreDefineApp;
import com.lorretec.evterel.portal.messageStack.Req;

public class GetAllPluginStatusReq extends Req {

    public GetAllPluginStatusReq(){
        appID = PreDefineApp.getUserJSSEAppID();
        url = "/userMgr/getEnabledPlugin";
        rspClass = GetAllPluginStatusRsp.class;
    }

}
