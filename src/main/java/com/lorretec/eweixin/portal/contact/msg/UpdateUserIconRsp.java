/*
 * Response for the icon change; parseData ignores the returned data.
 */
package com.lorretec.eweixin.portal.contact.msg;

import com.lorretec.evterel.portal.messageStack.Rsp;

public class UpdateUserIconRsp extends Rsp{
    public UpdateUserIconRsp(){

    }


    @Override
    public void parseData(Object data) {

    }
}
