/*
 * Response for adding a frequent contact; parseData ignores the payload, so no fields are filled.
 */
package com.lorretec.eweixin.portal.contact.msg;

import com.lorretec.evterel.portal.messageStack.Rsp;

public class AddFequentContactorRsp extends Rsp {

    public AddFequentContactorRsp(){
    }

    @Override
    public void parseData(Object data) {

    }
}
