/*
 * Writes alert settings through the user service's setAlertMsgFlag endpoint for a scope given by
 * Type and a key, with SetMsgHintRsp parsing the reply.
 */
package com.lorretec.eweixin.portal.email.msg;

import com.lorretec.evterel.portal.app.PreDefineApp;
import com.lorretec.evterel.portal.messageStack.Req;

public class SetMsgHintReq extends Req {
	
	public enum Type {
		ALL, // 总
		PLUGIN, // 插件
		GROUPCHAT, // 群聊
		PUBSRV // 公共号
	}
	
	public SetMsgHintReq() {
		appID = PreDefineApp.getUserJSSEAppID();
		url = "/userMgr/setAlertMsgFlag";
		rspClass = SetMsgHintRsp.class;
	}
	
	public void setType(Type type) {
		this.setParam("type", type.name());
	}
	
	public void setKey(String key) {
		this.setParam("key", key);
	}
	
	public void setIsOn(boolean on) {
		// true is sent as 1 and false as 0.
		this.setParam("alert", on?1:0);
	}
	
	/**
	 * Writes the same "alert" key as setIsOn, plus the sound and vibration flags, passing each int
	 * through unchanged.
	 */
	public void setHintNumber(int allFlag,int soundFlag,int vibFlag) {
		this.setParam("alert", allFlag);
		this.setParam("alert_sound", soundFlag);
		this.setParam("alert_shake", vibFlag);
	}
}
