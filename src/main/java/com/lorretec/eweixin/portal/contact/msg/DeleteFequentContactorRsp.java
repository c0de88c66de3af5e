/*
 * Response for removing a frequent contact; both the constructor and parseData are empty.
 */
package com.lorretec.eweixin.portal.contact.msg;

import com.lorretec.evterel.portal.messageStack.Rsp;

public class DeleteFequentContactorRsp extends Rsp{

    public DeleteFequentContactorRsp(){    }

    public void parseData(Object data){    }
}
