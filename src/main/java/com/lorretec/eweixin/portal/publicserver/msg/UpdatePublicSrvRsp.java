/*
 * Update response: parseData casts the payload to a string-keyed map kept in publicSrvData;
 * parseOtherParam reads nothing.
 */
package com.lorretec.eweixin.portal.publicserver.msg;

import com.lorretec.evterel.portal.messageStack.Rsp;

import java.util.Map;

public class UpdatePublicSrvRsp extends Rsp{

	public Map<String , Object> publicSrvData;
	
	@Override
	public void parseData(Object data) {
		this.publicSrvData = (Map<String , Object>)data;
	}

	@Override
	public void parseOtherParam(Map<String, Object> rsp) {
		
	}

}
