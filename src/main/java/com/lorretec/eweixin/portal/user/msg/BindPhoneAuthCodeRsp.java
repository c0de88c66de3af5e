/*
 * Reply to the phone-binding call; parseData discards the payload and stores nothing.
 */
package com.lorretec.eweixin.portal.user.msg;

import com.lorretec.evterel.portal.messageStack.Rsp;

public class BindPhoneAuthCodeRsp extends Rsp {

    @Override
    public void parseData(Object dataObj) {

    }
}
