/*
 * Holds the server's highest message version as a string for MessageStack to compare.
 */
package com.lorretec.evterel.portal.messageStack;

import java.util.Map;

public class MsgReportRsp  extends Rsp{
    public String maxMsgVersion;
    
    @Override
    public void parseData(Object obj) {
        @SuppressWarnings("unchecked")
        Map<String,Object> d = (Map<String,Object>)obj;
        // maxMsgVer must be an Integer; 42 becomes "42", and a missing key becomes the string
        // "null".
        maxMsgVersion = ""+(Integer)d.get("maxMsgVer");
        
        
    }

}
