/*
 * Reports the last handled message version; send parses the reply as MsgReportRsp.
 */
package com.lorretec.evterel.portal.messageStack;

import com.lorretec.evterel.portal.app.PreDefineApp;

public class MsgReportReq extends Req{

    {
        appID = PreDefineApp.getMessageJSSEAppID();
        url = "/msgMgr/messageReport";
        rspClass = MsgReportRsp.class;
    }
    public MsgReportReq(){

    }
    
    
    public void setMsgVersion(String msgVersion){
        // The version goes out as the maxMsgVersion request parameter.
        setParam("maxMsgVersion", msgVersion);
    }
    
    
}
