/*
 * Copies each element of the reply array into hintSettingList as an untyped map of setting fields,
 * keeping array order; each parse builds a fresh list.
 */
package com.lorretec.eweixin.portal.email.msg;

import com.lorretec.evterel.portal.messageStack.Rsp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetMsgHintRsp extends Rsp {

	public List<Map<String,Object>> hintSettingList;
	@Override
	public void parseData(Object data) {
		Object [] settingArray = (Object [])data;
		hintSettingList = new ArrayList<Map<String, Object>>();
		for (Object o : settingArray) {
			Map<String,Object> settingMap = (Map<String,Object>)o;
			hintSettingList.add(settingMap);
		}
	}

}
