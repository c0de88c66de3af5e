/*
 * Response to the add-member request; parseData ignores the payload and keeps nothing.
 */
package com.lorretec.eweixin.portal.group.msg;

import com.lorretec.evterel.portal.messageStack.Rsp;

public class AddGroupMembersRsp extends Rsp {

    @Override
    public void parseData(Object data) {

    }
}
