/*
 * Reply to the first-usage call; parseData ignores the payload and keeps no fields.
 */
package com.lorretec.eweixin.portal.user.msg;

import com.lorretec.evterel.portal.messageStack.Rsp;

public class FirstUsageRsp extends Rsp
{
    
    @Override
    public void parseData( Object dataObj )
    {
        
    }
}
