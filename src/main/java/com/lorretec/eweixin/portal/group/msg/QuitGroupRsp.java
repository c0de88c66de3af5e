/*
 * Response to the quit-group request; parseData ignores the payload and keeps nothing.
 */
package com.lorretec.eweixin.portal.group.msg;

import com.lorretec.evterel.portal.messageStack.Rsp;

public class QuitGroupRsp extends Rsp {

    @Override
    public void parseData(Object data) {

    }
}
