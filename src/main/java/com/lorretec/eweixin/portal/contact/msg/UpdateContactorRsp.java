/*
 * Keeps the user detail payload as a Map in contactorData; a non-Map payload throws
 * ClassCastException, while wrong value types fail only when entries are read.
 */
package com.lorretec.eweixin.portal.contact.msg;

import com.lorretec.evterel.portal.messageStack.Rsp;

import java.util.Map;

public class UpdateContactorRsp extends Rsp{
    public Map<String,Object> contactorData;

    public UpdateContactorRsp(){

    }
    @Override
    public void parseData(Object data) {
        this.contactorData = (Map<String,Object>)data;
    }
}
