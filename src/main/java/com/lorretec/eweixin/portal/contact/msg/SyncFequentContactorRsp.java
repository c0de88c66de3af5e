/*
 * parseData stores the frequent contact payload as an Object[] in data and throws
 * ClassCastException for any other type.
 */
package com.lorretec.eweixin.portal.contact.msg;

import com.lorretec.evterel.portal.messageStack.Rsp;

public class SyncFequentContactorRsp extends Rsp {
    public Object[] data;


    @Override
    public void parseData(Object o) {
        data = (Object[]) o;
    }
}
