/*
 * Reply to the user-info query; it keeps the returned data as a HashMap.
 */
package com.lorretec.eweixin.portal.user.msg;

import com.lorretec.evterel.portal.messageStack.Rsp;

import java.util.HashMap;

public class RequestUserInfoRsp extends Rsp
{
    
    public HashMap<String, Object> userInfoData;
    
    @SuppressWarnings("unchecked")
    @Override
    public void parseData( Object dataObj )
    {
        
        // The payload must itself be a HashMap, because any other Map type throws
        // ClassCastException.
        userInfoData = (HashMap<String, Object>)dataObj;
    }
}
