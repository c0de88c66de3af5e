/*
 * Casts the payload given to parseData to Object[] and keeps it in result.
 */
package com.lorretec.eweixin.portal.publicserver.msg;

import com.lorretec.evterel.portal.messageStack.Rsp;

public class SyncCanPublicServerRsp extends Rsp{

	public Object[] result;
	
	@Override
	public void parseData(Object data) {
		result = (Object[])data;
	}

}
