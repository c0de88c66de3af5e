/*
 * Response to a group-info query that keeps the whole payload, cast to a map, as dataMap without
 * parsing it further.
 */
package com.lorretec.eweixin.portal.group.msg;

import com.lorretec.evterel.portal.messageStack.Rsp;

import java.util.HashMap;

public class QueryGroupInfoRsp extends Rsp {
    public HashMap<String,Object> dataMap;


    @Override
    public void parseData(Object data) {
        dataMap=(HashMap<String,Object> )data;


    }
}
