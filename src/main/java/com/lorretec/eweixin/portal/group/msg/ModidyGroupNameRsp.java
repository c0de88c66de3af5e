/*
 * Response to a group rename that ignores the data payload and keeps the top-level lastUpdate
 * value as a string.
 */
package com.lorretec.eweixin.portal.group.msg;

import com.lorretec.evterel.portal.messageStack.Rsp;

import java.util.Map;

public class ModidyGroupNameRsp extends Rsp {
    public String lastUpdate="";
    @Override
    public void parseData(Object data) {

    }

    @Override
    public void parseOtherParam(Map<String,Object> rsp) {
        lastUpdate=(String)rsp.get("lastUpdate");
    }
}
