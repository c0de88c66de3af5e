/*
 * Response to group creation that ignores the data payload and reads the new group ID and its
 * lastUpdate version from top-level response fields instead.
 */
package com.lorretec.eweixin.portal.group.msg;

import com.lorretec.evterel.portal.messageStack.Rsp;

import java.util.Map;

public class CreateGroupRsp extends Rsp {
    public String groupId="";
    public String version="";
    @Override
    public void parseData(Object data) {

    }

    @Override
    public void parseOtherParam(Map<String,Object> rsp) {
        groupId=(String)rsp.get("groupID");
        version=(String)rsp.get("lastUpdate");
    }
}
