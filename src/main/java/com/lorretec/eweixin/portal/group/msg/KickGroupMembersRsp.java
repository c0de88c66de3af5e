/*
 * Response to member removal that ignores the data payload and keeps only the group's new version,
 * read from the top-level lastUpdate field.
 */
package com.lorretec.eweixin.portal.group.msg;

import com.lorretec.evterel.portal.messageStack.Rsp;

import java.util.Map;

public class KickGroupMembersRsp extends Rsp {

    public String version="";
    @Override
    public void parseData(Object data) {

    }

    @Override
    public void parseOtherParam(Map<String,Object> rsp) {
    	version=(String)rsp.get("lastUpdate");
    }
}
