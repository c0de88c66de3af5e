/*
 * Response to the group-setting request; parseData ignores the payload entirely.
 */
package com.lorretec.eweixin.portal.group.msg;

import com.lorretec.evterel.portal.messageStack.Rsp;

public class ModifyGroupInContactsFlagRsp extends Rsp {
    @Override
    public void parseData(Object data) {

    }
}
