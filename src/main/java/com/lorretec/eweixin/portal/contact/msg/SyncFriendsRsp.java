/*
 * Friend sync response: parseData stores the friend entries as an Object[], and parseOtherParam
 * takes "relLastUpdate" from the whole response map.
 */
package com.lorretec.eweixin.portal.contact.msg;

import com.lorretec.evterel.portal.messageStack.Rsp;

import java.util.Map;

public class SyncFriendsRsp extends Rsp{
    public Object[] result;
    /** 好友更新标识 */
    public String   relLastUpdate;

    public SyncFriendsRsp(){

    }
    @Override
    public void parseData(Object data) {
        result = (Object[]) data;
    }

    @Override
    public void parseOtherParam(Map<String, Object> rsp) {

        // If the map has no such key, relLastUpdate becomes null.
        relLastUpdate = (String)rsp.get("relLastUpdate");
    }
}
