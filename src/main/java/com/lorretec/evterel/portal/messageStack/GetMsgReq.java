/*
 * Fetch-messages request; its initializer makes send parse the reply as GetMsgRsp.
 */
package com.lorretec.evterel.portal.messageStack;

import com.lorretec.evterel.portal.app.PreDefineApp;

public class GetMsgReq extends Req{
    {
        appID = PreDefineApp.getMessageJSSEAppID();
        url = "/msgMgr/getMessages";
        rspClass = GetMsgRsp.class;
    }
}
