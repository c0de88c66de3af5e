/*
 * Followed-accounts response: parseData casts the payload to Object[] into result, and
 * parseOtherParam stores the map's pubRelLastUpdate string as serverTimeStamp.
 */
package com.lorretec.eweixin.portal.publicserver.msg;

import com.lorretec.evterel.portal.messageStack.Rsp;

import java.util.Map;

public class SyncMyPublicServerRsp extends Rsp{

	/**
	 * 服务端的时间戳
	 */
	public String serverTimeStamp;
	
	public Object[] result;
	
	@Override
	public void parseData(Object data) {
		result = (Object[])data;
	}

	@Override
	public void parseOtherParam(Map<String, Object> rsp) {
		serverTimeStamp = (String)rsp.get("pubRelLastUpdate");
	}
}
