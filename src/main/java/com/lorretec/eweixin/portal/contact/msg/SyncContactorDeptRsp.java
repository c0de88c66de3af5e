/*
 * parseData keeps the organisation sync payload in the public data field, cast to
 * HashMap<String,Object>; any other class of payload throws ClassCastException.
 */
package com.lorretec.eweixin.portal.contact.msg;

import com.lorretec.evterel.portal.messageStack.Rsp;

import java.util.HashMap;

public class SyncContactorDeptRsp extends Rsp{
    public HashMap<String,Object> data;


    @Override
    public void parseData(Object o) {
        data = (HashMap<String,Object>)o;
    }
}
