/*
 * Reply to the email call; parseData ignores the payload and keeps no fields.
 */
package com.lorretec.eweixin.portal.user.msg;

import com.lorretec.evterel.portal.messageStack.Rsp;

public class BindOrModifyEmailRsp extends Rsp{

    @Override
    public void parseData(Object dataObj) {

    }
}
