/*
 * Holds the forward-mail reply; parseData ignores the data payload and sendUUID is read from the
 * reply's "error" entry.
 */
package com.lorretec.eweixin.portal.email.msg;

import com.lorretec.evterel.portal.messageStack.Rsp;

import java.util.Map;

public class ForwardMailRsp extends Rsp {
    public String sendUUID;

    @Override
    public void parseData(Object data) {

    }

    @Override
    public void parseOtherParam(Map<String, Object> rsp) {
        this.sendUUID = (String)rsp.get("error");
    }
}
