/*
 * Reply to the registration-code check; parseParam reads nothing from the map.
 */
package com.lorretec.eweixin.portal.user.msg;

import com.lorretec.evterel.engine.httpserver.Rsp;

import java.util.Map;

public class VerifyAuthCodeRsp extends Rsp{

	@Override
	protected void parseParam(Map<String, Object> result) {

	}
}
