/*
 * parseData stores the search payload as an Object[]; a payload of any other type throws
 * ClassCastException.
 */
package com.lorretec.eweixin.portal.contact.msg;

import com.lorretec.evterel.portal.messageStack.Rsp;

public class SearchContactorRsp extends Rsp {
    public Object[] result;


    @Override
    public void parseData(Object data) {
        result = (Object[])data;
    }
}
