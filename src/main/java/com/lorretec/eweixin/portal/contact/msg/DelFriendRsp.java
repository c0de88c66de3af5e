/*
 * Response for deleting a friend; parseData leaves the payload unused.
 */
package com.lorretec.eweixin.portal.contact.msg;

import com.lorretec.evterel.portal.messageStack.Rsp;

public class DelFriendRsp extends Rsp {

    public DelFriendRsp(){

    }

    public void parseData(Object data){

    }
}
