/*
 * Response to a group message send that ignores the data payload and keeps the top-level
 * sendMsgTime field as a string.
 */
package com.lorretec.eweixin.portal.group.msg;

import com.lorretec.evterel.portal.messageStack.Rsp;

import java.util.Map;

public class SendGroupMessageRsp extends Rsp {
    public String sendMsgTime = "";
    @Override
    public void parseData(Object data) {

    }
    @Override
    public void parseOtherParam(Map<String,Object> rsp) {
        sendMsgTime=(String)rsp.get("sendMsgTime");
    }
}
