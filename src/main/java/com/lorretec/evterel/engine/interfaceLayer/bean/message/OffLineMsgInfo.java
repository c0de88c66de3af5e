/*
 * Holds a batch of offline user messages, the count of messages still left and a result code. It
 * has no constructor of its own, so fields stay null or zero until they are set.
 */
package com.lorretec.evterel.engine.interfaceLayer.bean.message;

import LordaVik.UserMsg;

public class OffLineMsgInfo {
	private UserMsg[] offlineMsgs;
	private int leftMsgCount;
	private int retCode;
	
	public UserMsg[] getOfflineMsgs() {
		return offlineMsgs;
	}
	public void setOfflineMsgs(UserMsg[] offlineMsgs) {
		this.offlineMsgs = offlineMsgs;
	}
	public int getLeftMsgCount() {
		return leftMsgCount;
	}
	public void setLeftMsgCount(int leftMsgCount) {
		this.leftMsgCount = leftMsgCount;
	}
	public int getRetCode() {
		return retCode;
	}
	public void setRetCode(int retCode) {
		this.retCode = retCode;
	}
	
}
