/*
 * Reply to the desktop refresh call; parseData ignores the payload and keeps no fields.
 */
package com.lorretec.eweixin.portal.user.msg;

import com.lorretec.evterel.portal.messageStack.Rsp;

public class RefreshDeskRsp extends Rsp
{
    
    @Override
    public void parseData( Object dataObj )
    {
        
    }
}
