/*
 * Reply to the user-name call; it exposes the returned data as a map.
 */
package com.lorretec.eweixin.portal.user.msg;

import com.lorretec.evterel.portal.messageStack.Rsp;

import java.util.Map;

public class ModifyUserNameRsp extends Rsp
{
    
    public Map<String, Object> userData;
    
    @SuppressWarnings("unchecked")
    @Override
    public void parseData( Object dataObj )
    {
        
        // This is an unchecked cast, so a non-Map payload throws ClassCastException, and a null
        // payload leaves userData null.
        userData = (Map<String, Object>)dataObj;
    }
}
