/*
 * Response to agreeing to a friend request; parseData keeps nothing from the payload.
 */
package com.lorretec.eweixin.portal.contact.msg;

import com.lorretec.evterel.portal.messageStack.Rsp;

public class AgreeAddFriendRsp extends Rsp {

    public AgreeAddFriendRsp(){

    }

    @Override
    public void parseData(Object data) {

    }
}
