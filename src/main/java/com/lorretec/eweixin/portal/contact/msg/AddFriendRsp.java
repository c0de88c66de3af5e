/*
 * Response for a friend request; parseData discards whatever data comes back.
 */
package com.lorretec.eweixin.portal.contact.msg;

import com.lorretec.evterel.portal.messageStack.Rsp;

public class AddFriendRsp extends Rsp {
    public AddFriendRsp(){

    }

    @Override
    public void parseData(Object data) {

    }
}
