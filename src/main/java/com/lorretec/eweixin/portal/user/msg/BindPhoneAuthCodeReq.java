/*
 * Sets up the phone-binding call with the user app ID, the /userMgr/mobileMgr path, and
 * BindPhoneAuthCodeRsp as the reply type.
 */
package com.lorretec.eweixin.portal.user.msg;

import com.lorretec.evterel.portal.app.PreDefineApp;
import com.lorretec.evterel.portal.messageStack.Req;

public class BindPhoneAuthCodeReq extends Req {

    public BindPhoneAuthCodeReq(){
        appID = PreDefineApp.getUserJSSEAppID();
        url = "/userMgr/mobileMgr";
        rspClass = BindPhoneAuthCodeRsp.class;
    }
}
