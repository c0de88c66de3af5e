/*
 * Follow response; parseData ignores the payload and keeps no fields.
 */
package com.lorretec.eweixin.portal.publicserver.msg;

import com.lorretec.evterel.portal.messageStack.Rsp;

public class FollowPublicSrvRsp extends Rsp{

	@Override
	public void parseData(Object data) {
		
	}

}
